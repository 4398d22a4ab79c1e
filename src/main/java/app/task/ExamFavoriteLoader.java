/*
 * Fetches the user's favorited mock-exam list in the background and shows it in
 * ExamMockFavoriteOrErrorActivity's list. The query is signed from the account id and expiry and
 * appended to the base URL and the favorites path. A code-0 response with data is parsed through
 * parseExamsWithStats, code -200 clears the saved login, and every other outcome becomes status
 * -1. On the UI thread a success replaces questionList and sets a new ExamFavoriteAdapter over the
 * same list, and a failure shows the error toast.
 */
package app.task;

import android.util.ArrayMap;
import android.widget.BaseAdapter;

import app.api.AppConfig;
import app.exam.api.ChapterQuestion;
import app.exam.api.ExamApi;
import app.exam.model.ExamListResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import json.JsonUtils;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamMockFavoriteOrErrorActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ExamFavoriteLoader implements Runnable {

    public final ExamMockFavoriteOrErrorActivity activity;

    public ExamFavoriteLoader(ExamMockFavoriteOrErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ExamApi api = new ExamApi();
        UserManager um = UserManager.getInstance();
        // Only the id and expires of the account are used, and both are read before the request,
        // so an account must exist.
        final AccountInfo info = um.getAccount();
        String query = api.signTokenUrl(info.id, info.expires);
        String url = StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/mock/favorite_exam_year?", query);
        HttpHelper httpHelper = HttpHelper.getInstance();
        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, new ArrayMap<String, String>(), url);
        ExamListResult loaded = null;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            // The code defaults to -1 when absent, which keeps malformed replies on the failure
            // path.
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                ArrayList<ChapterQuestion> questions = api.parseExamsWithStats(JsonUtils.getString(json, "data", ""));
                loaded = new ExamListResult(0);
                loaded.data = questions;
            } else if (-200 == JsonUtils.getInt(json, "code", -1)) {
                um.clearLogin();
            }
        }
        // Folds every unparsed outcome into one failed result so the UI runnable never sees null.
        final ExamListResult result = null != loaded ? loaded : new ExamListResult(-1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (result.isSuccess() && null != result.data) {
                    // The activity's questionList and the adapter share this list, so later
                    // changes to one show in the other.
                    ExamFavoriteLoader.this.activity.questionList = result.data;
                    BaseAdapter adapter = new ExamFavoriteAdapter(ExamFavoriteLoader.this.activity, result.data);
                    activity.listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else {
                    activity.showLongToastRes(R.string.default_fail_data_error_tips);
                }
            }
        });
    }
}
