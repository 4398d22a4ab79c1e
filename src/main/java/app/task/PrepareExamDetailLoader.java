/*
 * Runs off the UI thread to fetch the content of one exam-prep item for the activity's preId, then
 * posts the outcome back to the UI thread. The request is signed with the logged-in account's id
 * and expires plus the current second. On the UI thread the fetched text goes into contentText, or
 * an error toast shows instead.
 */
package app.task;

import android.util.ArrayMap;

import app.api.ApiConstants;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.PrepareExamDetailActivity;

import json.JsonUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Loads the text of the exam-prep item preId (GET /api/v2/prepare_exam_detail, signed like the
 * other calls: expires, pre_id, t, uid) and shows it in contentText.
 */
public final class PrepareExamDetailLoader implements Runnable {
    public final PrepareExamDetailActivity activity;

    public PrepareExamDetailLoader(PrepareExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AccountInfo account = UserManager.getInstance().getAccount();
        // t is the current Unix time in whole seconds, and today is that same instant as a
        // yyyy-MM-dd date in the device time zone. Both go into the signature.
        long t = System.currentTimeMillis() / 1000;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));
        String token = StringHelper.digestLower("expires=" + account.expires + "&pre_id=" + activity.preId
                + "&t=" + t + "&uid=" + account.id, ApiConstants.sharedKey, today);
        // The query carries the same values as the signed string, in a different order, plus the
        // token.
        String query = "uid=" + account.id + "&expires=" + account.expires + "&pre_id=" + activity.preId
                + "&token=" + token + "&t=" + t;
        StringResponse response = StringHelper.executeRequest("/api/v2/prepare_exam_detail?", query,
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, new ArrayMap<String, String>());

        String content = null;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            // Content is taken only when code is 0 and data is present. A missing content field
            // yields an empty string, which still counts as success and empties the text view.
            if (0 == JsonUtils.getInt(json, "code", -1) && JsonUtils.has(json, "data")) {
                content = JsonUtils.getString(JsonUtils.getObject(json, "data"), "content", "");
            } else if (-200 == JsonUtils.getInt(json, "code", -1)) {
                UserManager.getInstance().clearLogin();
            }
        }
        final String text = content;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (text != null) {
                    activity.contentText.setText(text);
                } else {
                    activity.showLongToastRes(R.string.loading_data_error);
                }
            }
        });
    }
}
