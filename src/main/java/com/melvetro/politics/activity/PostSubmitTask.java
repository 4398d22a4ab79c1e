/*
 * Runs on a worker thread started by EditTextAndBitmapActivity. It saves each picture as
 * post_<i>.jpg under the app's camera folder, uploads it with the current account's auth query,
 * and collects each returned cdn URL in order. Once every picture has a URL, it publishes title,
 * content and URLs. Success toasts and finishes the activity with RESULT_OK. Every failure goes
 * through showFailure, which toasts and re-enables the submit button on the UI thread.
 */
package com.melvetro.politics.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import app.api.AppConfig;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.post.PostApi;
import app.post.PostDraft;
import app.result.ActionResult;
import app.session.AccountInfo;
import app.session.UserManager;
import json.JsonUtils;
import util.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Uploads the post's pictures (/api/v2/upload_img, each answering its cdn URL), then publishes the
 * post with those URLs (PostApi.addPost). A picture that fails to upload stops the post.
 */
public final class PostSubmitTask implements Runnable {
    public final EditTextAndBitmapActivity activity;
    public final String title;
    public final String content;

    public PostSubmitTask(EditTextAndBitmapActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public final void run() {
        // Holds one URL per picture in picture order, because the loop stops before adding
        // anything once an upload fails.
        ArrayList<String> urls = new ArrayList<>();
        String dir = JsonUtils.rootDir + "/camera/";
        for (int i = 0; i < activity.pictures.size(); i++) {
            Bitmap bitmap = activity.pictures.get(i);
            // The name depends only on the index, so each submission overwrites the files of the
            // previous one: the first picture is always post_0.jpg.
            FileUtil.saveBitmap(dir, "post_" + i + ".jpg", bitmap);
            // The account and auth query are read again for every picture.
            AccountInfo account = UserManager.getInstance().getAccount();
            String query = UserManager.getInstance().buildAuthParams(account.id, account.expires);
            StringResponse response = HttpHelper.getInstance().uploadFile(new File(dir, "post_" + i + ".jpg"),
                    AppConfig.getInstance().getBaseUrl() + "/api/v2/upload_img?" + query);
            String url = "";
            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                    // Only the "cdn" field of the first element of the "data" array is used. A
                    // missing array, element or field leaves url empty.
                    url = JsonUtils.getString(JsonUtils.getObject(JsonUtils.getArray(json, "data"), 0), "cdn", "");
                }
            }
            // The first failed picture ends the task. Pictures before it have already been
            // uploaded, but no post is sent.
            if ("".equals(url)) {
                showFailure("图片上传失败");
                return;
            }
            urls.add(url);
        }
        PostDraft draft = new PostDraft();
        draft.title = title;
        draft.content = content;
        draft.pics = urls;
        // With no pictures the loop is skipped and the post is sent with an empty URL list.
        final ActionResult result = new PostApi().addPost(draft);
        if (result.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.showToast("发布成功");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        } else {
            // The server's message is shown when it is non-empty; otherwise a generic retry
            // message is shown.
            showFailure(result.message == null || "".equals(result.message) ? "发布失败，请稍后重试" : result.message);
        }
    }

    /**
     * The only path that re-enables the submit button that onClick disabled, so the user can try
     * again.
     */
    public final void showFailure(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.showToast(message);
                activity.submitButton.setEnabled(true);
            }
        });
    }
}
