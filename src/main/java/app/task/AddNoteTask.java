/*
 * Submits a note for a question to the add_note endpoint and reports the outcome on the editing
 * activity. run reads the type and target id from the EditActivity, signs the parameters with a
 * token built from the shared key and the current date, and posts them. A reply counts as success
 * only when its code is 0 and it carries data; the activity then finishes with RESULT_OK.
 * Otherwise a toast shows the server message or a generic error. Each outcome re-enables the
 * activity's submit button.
 */
package app.task;

import android.app.Activity;
import android.util.ArrayMap;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.EditActivity;

import comment.CommentApi;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.result.ActionResult;
import app.api.ApiConstants;
import app.api.AppConfig;
import json.JsonUtils;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.UserManager;
import app.sign.SignHelper;

public final class AddNoteTask implements Runnable {
    /**
     * Supplies the question id (targetId) and the request type (system), and is the UI that shows
     * the result.
     */
    public final EditActivity activity;
    public final String content;
    /**
     * Sent as the is_sync_comment parameter, both in the signed text and in the posted form.
     */
    public final int isSyncComment;

    public AddNoteTask(EditActivity activity, String content, int isSyncComment) {
        this.activity = activity;
        this.content = content;
        this.isSyncComment = isSyncComment;
    }

    @Override
    public final void run() {
        ActionResult actionResult;
        new CommentApi();
        int type = activity.system;
        String questionId = activity.targetId;
        String noteContent = content;
        int isSyncComment = this.isSyncComment;
        
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap requestParams = new ArrayMap<>();

        String userId = SignHelper.sessionKey();
        String expires = UserManager.getInstance().getAccount().expires;
        // Seconds since the epoch. The same value is signed and sent as t. Multiplied back to
        // milliseconds, it gives the yyyy-MM-dd date, in the device's default time zone, that is
        // mixed into the token.
        long timestamp = System.currentTimeMillis() / 1000L;
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
        String isoDate = isoFormat.format(new Date(timestamp * 1000));

        // Token signed over the request parameters
        String signedToken = SignHelper.digestAppended(SignHelper.startBuilder(SignHelper.buildPair(
                SignHelper.appendLongFields(SignHelper.appendStringFields(SignHelper.appendStringFields(
                        SignHelper.appendIntFields(
                                SignHelper.startBuilderQuint("expires=", expires, "&", "is_sync_comment", "="),
                                isSyncComment, "&", "note_content", "="),
                        noteContent, "&", "question_id", "="), questionId, "&", "t", "="), timestamp, "&", "type")
                        .append("=").append(type).append("&").append("uid"), "=", userId)),
                ApiConstants.sharedKey, isoDate);
        
        // Each value posted here must equal the one in the signed text, whose keys run in
        // alphabetical order: expires, is_sync_comment, note_content, question_id, t, type, uid.
        requestParams.put("uid", userId);
        requestParams.put("expires", expires);
        requestParams.put("is_sync_comment", "" + isSyncComment);
        requestParams.put("note_content", "" + noteContent);
        requestParams.put("type", "" + type);
        requestParams.put("question_id", questionId);
        requestParams.put("token", signedToken);
        requestParams.put("t", "" + timestamp);

        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_POST, requestParams, AppConfig.getInstance().getBaseUrl() + "/api/v2/add_note");
        
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            // A missing code defaults to -1 and so counts as failure.
            int code = JsonUtils.getInt(json, "code", -1);
            if (code == 0 && JsonUtils.has(json, "data")) {
                actionResult = new ActionResult(0);
            } else {
                String errMsg = JsonUtils.getString(json, "msg", "");
                actionResult = new ActionResult(-1, errMsg);
            }
        } else {
            actionResult = new ActionResult(-1);
        }

        if (actionResult.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.showLongToast("\u63d0\u4ea4\u7b14\u8bb0\u6210\u529f");
                    // The caller receives the activity's own intent with the type and the
                    // submitted content added as extras.
                    activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("type", activity.type).putExtra("content", content));
                    activity.submitButton.setEnabled(true);
                    activity.finish();
                }
            });
        } else {
            String errorMsg = actionResult.message;
            // A null or empty message, which includes every failed HTTP request, falls back to the
            // generic loading error string.
            if (errorMsg == null || "".equals(errorMsg)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        activity.showLongToastRes(R.string.loading_data_error);
                        activity.submitButton.setEnabled(true);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        activity.showLongToast(actionResult.message);
                        activity.submitButton.setEnabled(true);
                    }
                });
            }
        }
    }
}
