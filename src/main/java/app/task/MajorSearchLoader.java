/*
 * Searches majors for the activity's word and type and fills its list with the matches. The query
 * is signed in one of two shapes. With no uid, the token is built over t, type and word. With a
 * uid, it is built over expires, t, type, uid and word. Both shapes also pass the shared key and
 * today's date to the digest. Each element of the returned data array becomes a Major, and the UI
 * thread either installs a new SchoolMajorResultAdapter or shows an error toast.
 */
package app.task;

import android.net.Uri;
import android.widget.BaseAdapter;

import app.exam.model.ExamListResult;
import app.model2.Major;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.sign.SignHelper;
import app.api.ApiConstants;
import json.JsonUtils;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolMajorSearchResultActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MajorSearchLoader implements Runnable {

    public MajorSearchLoader(SchoolMajorSearchResultActivity activity) {
        this.activity = activity;
    }

    public final SchoolMajorSearchResultActivity activity;

    @Override
    public void run() {
        ExamListResult result;
        JSONObject json;
        // type and word are read once here, so changes on the activity while the request runs do
        // not affect this search.
        final int type = activity.type;
        final String word = activity.word;
        final AccountInfo account = UserManager.getInstance().getAccount();
        final String uid = account.id;
        final String expire = account.expires;
        // Whole seconds serve both as the t parameter and, multiplied back to milliseconds, as the
        // source of the date, so both come from the same instant.
        final long seconds = System.currentTimeMillis() / 1000;
        // The date uses the device's default time zone and goes to digestAppended together with
        // sharedKey.
        final String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
        final String query;
        // A null or empty uid selects the anonymous form, which sends neither uid nor expires.
        if (null == uid || "".equals(uid)) {
            // The token is computed from a string holding the raw word, while the query that is
            // sent ends with the word passed through Uri.encode.
            query = SignHelper.buildPair(
                    SignHelper.appendLongFields(
                            SignHelper.startBuilderQuint("token=",
                                    SignHelper.digestAppended(
                                            SignHelper.startBuilder(SignHelper.buildPair(new StringBuilder().append("t=").append(seconds)
                                                    .append("&").append("type").append("=").append(type).append("&").append("word"), "=", word)),
                                            ApiConstants.sharedKey, now),
                                    "&", "t", "="),
                            seconds, "&", "type")
                            .append("=").append(type).append("&").append("word"),
                    "=", Uri.encode(word));
        } else {
            // For a known uid the signed string lists expires, t, type, uid and word in that
            // order, again with the raw word.
            final String token = SignHelper.digestAppended(
                    SignHelper.startBuilder(
                            SignHelper.buildPair(
                                    SignHelper.appendStringFields(
                                            SignHelper.appendLongFields(SignHelper.startBuilderQuint("expires=", expire, "&", "t", "="), seconds, "&", "type")
                                                    .append("=").append(type).append("&").append("uid"),
                                            "=", uid, "&", "word"),
                                    "=", word)),
                    ApiConstants.sharedKey, now);
            // The sent query lists uid, expires, token, t, type and word, which is a different
            // order from the signed string.
            query = SignHelper.buildPair(
                    SignHelper.appendLongFields(
                            SignHelper.appendStringFields(
                                    SignHelper.appendStringFields(SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "="), expire, "&", "token", "="),
                                    token, "&", "t", "="),
                            seconds, "&", "type")
                            .append("=").append(type).append("&").append("word"),
                    "=", Uri.encode(word));
        }
        // Only the path and the query are passed here, not an address joined from the base URL.
        StringResponse resp = StringHelper.executeRequest("/api/v2/major?", query, HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);
        if (resp.isSuccess() && JsonUtils.getInt(json = JsonUtils.parseObject(resp.text), "code", -1) == 0 && JsonUtils.has(json, "data")) {
            String text = JsonUtils.getString(json, "data", "");
            ArrayList list = new ArrayList<Major>();
            JSONArray array = JsonUtils.parseArray(text);
            Major major;
            // Missing fields fall back to defaults. For example, an element holding major_id 5 and
            // title Law becomes a Major with majorId 5, have 0 and title Law.
            for (int i = 0; i < array.length(); ++i) {
                json = JsonUtils.getObject(array, i);
                major = new Major();
                major.majorId = JsonUtils.getInt(json, "major_id", 0);
                major.have = JsonUtils.getInt(json, "have", 0);
                major.title = JsonUtils.getString(json, "title", "");
                list.add(major);
            }
            result = new ExamListResult(0);
            result.data = list;
        }else {
            result = new ExamListResult(-1);
        }
        if (result.isSuccess()) {
            final ExamListResult finalResult = result;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The adapter is given the same list just stored in results, so both refer to
                    // one list.
                    MajorSearchLoader.this.activity.results = finalResult.data;
                    BaseAdapter adapter = new SchoolMajorResultAdapter(MajorSearchLoader.this.activity, MajorSearchLoader.this.activity.results);
                    activity.listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });
        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    MajorSearchLoader.this.activity.showLongToastRes(R.string.default_fail_data_error_tips);
                }
            });
        }
    }
}
