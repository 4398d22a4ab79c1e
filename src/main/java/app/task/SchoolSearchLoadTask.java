/*
 * Runs a school search for the activity's type, area and word, and shows the results. On the
 * calling thread it builds a token from the request fields, the shared key and today's date, sends
 * a GET to the school endpoint, and parses the reply into SchoolItem objects. On success the UI
 * thread stores the list in the activity and sets a fresh SchoolSearchResultAdapter on its list
 * view. On failure it shows an error toast.
 */
package app.task;

import android.net.Uri;
import android.widget.BaseAdapter;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolSearchResultActivity;

import app.exam.model.ExamListResult;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import json.JsonUtils;
import app.net.StringHelper;
import app.api.ApiConstants;
import app.model2.SchoolItem;
import app.session.AccountInfo;
import app.session.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SchoolSearchLoadTask implements Runnable {
    public final SchoolSearchResultActivity activity;

    @Override
    public final void run() {
        // The search inputs are read from the activity once, at the start, so later changes there
        // do not affect this request.
        int type = this.activity.type;
        int areaId = this.activity.areaId;
        String word = this.activity.word;
        AccountInfo account = UserManager.getInstance().getAccount();
        String uid = account.id;
        String expires = account.expires;
        // Whole seconds: for example, 12345 ms gives 12. This value is t in both the token and the
        // query.
        long seconds = System.currentTimeMillis() / 1000;
        // The date comes from the same truncated seconds, formatted as yyyy-MM-dd in the default
        // time zone, so the token and t refer to the same instant.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000 * seconds));
        // The signed string lists keys alphabetically (area_id, expires, t, type, uid, word). The
        // query below uses another order; this sorted form is what the token is built from. The
        // query carries the word URL-encoded, the signed string the word itself.
        String token = StringHelper.digestLower("area_id=" + areaId + "&expires=" + expires + "&t=" + seconds + "&type=" + type + "&uid=" + uid + "&word=" + word, ApiConstants.sharedKey, date);
        StringResponse response = StringHelper.executeRequest("/api/v2/school?",
                "uid=" + uid + "&expires=" + expires + "&area_id=" + areaId + "&word=" + Uri.encode(word) + "&token=" + token + "&t=" + seconds + "&type=" + type,
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);
        ExamListResult result;
        if (!response.isSuccess()) {
            result = new ExamListResult(-1);
        } else {
            JSONObject json = JsonUtils.parseObject(response.text);
            // An HTTP failure, a code other than 0 or a missing data field each produce result
            // code -1.
            if (JsonUtils.getInt(json, "code", -1) != 0 || !JsonUtils.has(json, "data")) {
                result = new ExamListResult(-1);
            } else {
                // data is read as a string and then parsed again as a JSON array of schools.
                String data = JsonUtils.getString(json, "data", "");
                ArrayList<SchoolItem> schools = new ArrayList<>();
                JSONArray schoolArray = JsonUtils.parseArray(data);
                for (int i = 0; i < schoolArray.length(); i++) {
                    JSONObject schoolJson = JsonUtils.getObject(schoolArray, i);
                    SchoolItem schoolItem = new SchoolItem();
                    // school_id falls back to 0 and title to an empty string when absent.
                    schoolItem.id = JsonUtils.getInt(schoolJson, "school_id", 0);
                    schoolItem.name = JsonUtils.getString(schoolJson, "title", "");
                    schools.add(schoolItem);
                }
                result = new ExamListResult(0);
                result.data = schools;
            }
        }
        if (result.isSuccess()) {
            final ExamListResult loaded = result;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SchoolSearchResultActivity searchActivity = SchoolSearchLoadTask.this.activity;
                    // Assigned on the UI thread before the adapter is built from it.
                    searchActivity.schools = loaded.data;
                    BaseAdapter schoolSearchResultAdapter = new SchoolSearchResultAdapter(searchActivity, searchActivity.schools);
                    searchActivity.listView.setAdapter(schoolSearchResultAdapter);
                    schoolSearchResultAdapter.notifyDataSetChanged();
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SchoolSearchLoadTask.this.activity.showLongToastRes(R.string.loading_data_error);
                }
            });
        }
    }

    public SchoolSearchLoadTask(SchoolSearchResultActivity activity) {
        this.activity = activity;
    }
}
