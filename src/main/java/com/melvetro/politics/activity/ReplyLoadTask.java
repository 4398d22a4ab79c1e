/*
 * Fetches one page of replies for the activity's comment on a worker thread. It builds a signed
 * GET query and parses the response into a ListResult, whose extra holds the main comment and
 * whose items hold the replies. It then posts either ReplyLoadUiUpdater or ReplyLoadErrorNotifier
 * to the UI thread.
 */
package com.melvetro.politics.activity;

import android.util.ArrayMap;

import comment.Comment;
import comment.CommentApi;

import app.net.StringHelper;
import app.api.ApiConstants;
import app.sign.SignHelper;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import json.JsonUtils;

import app.exam.api.ListResult;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session.UserManager;

public final class ReplyLoadTask implements Runnable {
    public final CommentReplyDetailActivity activity;
    /**
     * Page requested. The updater uses 1 to tell a fresh load from an appended page.
     */
    public final int page;

    public ReplyLoadTask(CommentReplyDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        String commentId = this.activity.commentId;
        int requestPage = this.page;
        CommentApi commentApi = new CommentApi();
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap params = new ArrayMap();
        String uid = SignHelper.sessionKey();
        String expires = UserManager.getInstance().getAccount().expires;
        // Unix time in seconds. The date below comes from the same value, so both describe one
        // moment, and SimpleDateFormat renders the date in the device's default time zone.
        long timestamp = System.currentTimeMillis() / 1000L;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date(1000L * timestamp));
        // Request token: signature over the query parameters, the shared key and the current date
        StringBuilder signBuilder = SignHelper.startBuilderQuint("comment_id=", commentId, "&", "expires", "=");
        signBuilder = SignHelper.appendStringFields(signBuilder, expires, "&", "page", "=");
        signBuilder = SignHelper.appendIntFields(signBuilder, requestPage, "&", "t", "=");
        signBuilder = SignHelper.appendLongFields(signBuilder, timestamp, "&", "uid");
        String signSource = SignHelper.buildPair(signBuilder, "=", uid);
        String token = SignHelper.digestAppended(SignHelper.startBuilder(signSource), ApiConstants.sharedKey, date);
        // The query sends the same values in a different order, adds the token, and ends with the
        // timestamp appended as the value of t.
        StringBuilder queryBuilder = SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "=");
        queryBuilder = SignHelper.appendStringFields(queryBuilder, expires, "&", "comment_id", "=");
        queryBuilder = SignHelper.appendStringFields(queryBuilder, commentId, "&", "page", "=");
        queryBuilder = SignHelper.appendIntFields(queryBuilder, requestPage, "&", "token", "=");
        queryBuilder = SignHelper.appendStringFields(queryBuilder, token, "&", "t", "=");
        String query = queryBuilder.append(timestamp).toString();
        StringResponse response = StringHelper.executeRequest("/api/v2/comment_reply_list?", query, httpHelper,
                HttpHelper.NetworkType.NET_WORK_TYPE_GET, params);
        ListResult result;
        // There are three outcomes. A transport failure gives ListResult(-1). A body whose code is
        // non-zero or missing (read as -1), or that has no data, gives a ListResult built from
        // msg, which is empty if absent. Success gives code 0 with the detail and the replies.
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            int code = JsonUtils.getInt(json, "code", -1);
            if (code == 0 && JsonUtils.has(json, "data")) {
                JSONObject data = JsonUtils.getObject(json, "data");
                JSONObject detailJson = JsonUtils.getObject(data, "detail");
                Comment detail = commentApi.parseComment(detailJson);
                JSONArray replyArray = JsonUtils.getArray(data, "reply_list");
                ArrayList replyList;
                // An empty or missing reply_list yields null items, not an empty list.
                if (replyArray != null && replyArray.length() > 0) {
                    replyList = new ArrayList(replyArray.length());

                    for(int index = 0; index < replyArray.length(); ++index) {
                        JSONObject replyJson = JsonUtils.getObject(replyArray, index);
                        Comment reply = commentApi.parseComment(replyJson);
                        replyList.add(reply);
                    }
                } else {
                    replyList = null;
                }

                result = new ListResult(0);
                result.extra = detail;
                result.items = replyList;
            } else {
                String message = JsonUtils.getString(json, "msg", "");
                result = new ListResult(message);
            }
        } else {
            result = new ListResult(-1);
        }

        // The activity's page changes only here, so a failed request keeps the previous page
        // number.
        if (result.isSuccess()) {
            activity.page = page;
            activity.runOnUiThread(new ReplyLoadUiUpdater(this, result));
        } else {
            activity.runOnUiThread(new ReplyLoadErrorNotifier(this));
        }

    }
}
