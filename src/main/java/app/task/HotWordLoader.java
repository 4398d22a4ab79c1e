/*
 * Loads the hot search words for ExerciseSearchActivity on a background thread and shows them as
 * labels. The query is signed by ApiRequest.sign with the account id and expiry. The response's
 * data field is itself a JSON object whose hot_word array is copied string by string into the
 * result. Only a success updates the label layout on the UI thread. A failure leaves the existing
 * labels as they are and shows no message.
 */
package app.task;

import android.util.ArrayMap;

import app.api.AppConfig;
import app.base.ApiRequest;
import app.exam.model.ExamListResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import json.JsonUtils;
import com.melvetro.politics.activity.ExerciseSearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotWordLoader implements Runnable {

    public final ExerciseSearchActivity activity;

    public HotWordLoader(ExerciseSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ExamListResult result;
        JSONObject json;
        StringResponse resp;

        ApiRequest api = new ApiRequest();
        AccountInfo info = UserManager.getInstance().getAccount();
        String query = api.sign(info.id, info.expires);
        String url = StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/v1/search_hot_word?", query);
        resp = HttpHelper.getInstance().request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, new ArrayMap<String, String>(), url);
        // The short-circuit order means json is assigned only after the HTTP check passes, and
        // code and data are read only from a parsed body.
        if (resp.isSuccess() && JsonUtils.getInt(json = JsonUtils.parseObject(resp.text), "code", -1) == 0 && JsonUtils.has(json, "data")) {
            ArrayList<String> hotWords = new ArrayList();
            // The data value is taken as a string and parsed a second time, so the object is read
            // through its text form.
            JSONObject data = JsonUtils.parseObject(JsonUtils.getString(json, "data", ""));
            JSONArray list = JsonUtils.getArray(data, "hot_word");
            // Order is kept: a hot_word array of "a" then "b" gives a two-element list with "a"
            // first.
            for (int i = 0; i < list.length(); ++i) {
                hotWords.add(JsonUtils.getString(list, i));
            }
            result = new ExamListResult(0);
            result.data = hotWords;
        }else {
            result = new ExamListResult(-1);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // A failed load leaves the activity untouched.
                if (result.isSuccess()) {
                    activity.hotTagLayout.setLabels(result.data, true);
                }
            }
        });
    }
}
