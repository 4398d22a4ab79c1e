/*
 * Fetches scholarship info for the signed-in account and hands it to the screen. On the calling
 * thread it signs the account id and expiry, sends a GET to the group_share endpoint, and turns
 * the JSON into a PostDraft inside a DataResult. The result has code -1 on an HTTP failure, a
 * non-zero code or missing data, and 0 otherwise. On success it starts ScholarshipImageLoadTask on
 * a new thread with the picture URLs and posts the title and content to the UI thread. On failure
 * it posts an error toast.
 */
package app.task;

import android.util.ArrayMap;
import android.widget.TextView;

import app.base.ApiRequest;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ScholarshipsActivity;

import app.api.AppConfig;
import app.exam.api.DataResult;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import json.JsonUtils;
import app.post.PostDraft;
import app.session.AccountInfo;
import app.session.UserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScholarshipLoadTask implements Runnable {
    public final ScholarshipsActivity activity;

    @Override
    public final void run() {
        ApiRequest apiRequest = new ApiRequest();
        HttpHelper httpHelper = HttpHelper.getInstance();
        // Empty parameter map; the request data travels in the query string built from the
        // signature.
        ArrayMap map = new ArrayMap<>();
        AccountInfo account = UserManager.getInstance().getAccount();
        String signature = apiRequest.sign(account.id, account.expires);
        AppConfig.getInstance();
        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, map, AppConfig.baseUrl + "/api/v2/group_share?" + signature);
        DataResult result;
        if (!response.isSuccess()) {
            result = new DataResult(-1);
        } else {
            JSONObject json = JsonUtils.parseObject(response.text);
            // -1 is the fallback for code, so a missing code counts as failure just like a
            // non-zero one.
            if (JsonUtils.getInt(json, "code", -1) != 0 || !JsonUtils.has(json, "data")) {
                result = new DataResult(-1);
            } else {
                JSONObject data = JsonUtils.getObject(json, "data");
                result = new DataResult(0);
                PostDraft postDraft = new PostDraft();
                postDraft.title = JsonUtils.getString(data, "title_fir", "");
                postDraft.content = JsonUtils.getString(data, "title_sec", "");
                JSONArray picArray = JsonUtils.getArray(data, "pic_list");
                ArrayList pics = new ArrayList<>();
                // If pic_list is absent or empty, pics is not assigned and keeps whatever
                // PostDraft starts with; an element without img_url adds an empty string.
                if (picArray != null && picArray.length() > 0) {
                    for (int i = 0; i < picArray.length(); i++) {
                        pics.add(JsonUtils.getString(JsonUtils.getObject(picArray, i), "img_url", ""));
                    }
                    postDraft.pics = pics;
                }
                result.data = postDraft;
            }
        }
        // The dialog is dismissed on both outcomes, before either result is posted.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        if (result.isSuccess()) {
            // Images load on their own thread while the text is posted separately.
            new Thread(new ScholarshipImageLoadTask(this.activity, ((PostDraft) result.data).pics)).start();
            final DataResult loaded = result;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    String title = ((PostDraft) loaded.data).title;
                    String content = ((PostDraft) loaded.data).content;
                    ((TextView) ScholarshipLoadTask.this.activity.findViewById(R.id.title_info)).setText(title);
                    ((TextView) ScholarshipLoadTask.this.activity.findViewById(R.id.title_info_content)).setText(content);
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ScholarshipLoadTask.this.activity.showLongToastRes(R.string.loading_data_error);
                }
            });
        }
    }

    public ScholarshipLoadTask(ScholarshipsActivity activity) {
        this.activity = activity;
    }
}
