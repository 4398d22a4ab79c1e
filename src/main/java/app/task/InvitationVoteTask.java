/*
 * Sends an up-vote, or removes one, for the article or post open in InvitationDetail2Activity. The
 * endpoint depends on the kind and the current up state. Each branch signs a query with the
 * session key, the account's expires value and the detail id, posts it, and turns the reply into
 * an ActionResult. The local upState and upCount change only after the server confirms, and then a
 * UI refresh is queued. A failed request leaves local state untouched and shows nothing.
 */
package app.task;

import android.util.ArrayMap;

import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.post.ArticleDetail;
import app.post.Post;
import app.post.PostApi;
import app.result.ActionResult;
import app.session.UserManager;
import app.sign.SignHelper;

import com.melvetro.politics.activity.InvitationDetail2Activity;

import org.json.JSONObject;

public final class InvitationVoteTask implements Runnable {
    public final InvitationDetail2Activity activity;

    public InvitationVoteTask(InvitationDetail2Activity invitationDetail2Activity) {
        this.activity = invitationDetail2Activity;
    }

    // Toggles the up vote of the shown article (type 1) or post and refreshes the button on success.
    @Override
    public final void run() {
        InvitationDetail2Activity invitationDetail2Activity = this.activity;
        // kind 1 selects the article endpoints and ArticleDetail. Every other value is
        // treated as a post.
        if (1 == invitationDetail2Activity.kind) {
            PostApi postApi = new PostApi();
            // The article is not yet up-voted, so this branch adds a vote; the else branch removes
            // it.
            if (!invitationDetail2Activity.article.isUp()) {
                String detailId = invitationDetail2Activity.id;
                HttpHelper httpHelper = HttpHelper.getInstance();
                ArrayMap arrayMap = new ArrayMap<>();
                // The query is signed on each call from SignHelper.sessionKey() and the account's
                // expires value. The ArrayMap passed along is empty.
                StringResponse response = StringHelper.executeRequest("/api/v2/incr_article_up?", postApi.signArticleQuery(SignHelper.sessionKey(), UserManager.getInstance().getAccount().expires, detailId), httpHelper,
                        HttpHelper.NetworkType.NET_WORK_TYPE_POST, arrayMap);
                ActionResult actionResult;
                if (response.isSuccess()) {
                    JSONObject jsonObject = JsonUtils.parseObject(response.text);
                    // Success needs all three: HTTP success, a code of 0 (a missing code reads as
                    // -1) and a data key. A code-0 reply without data still counts as a failure.
                    if (JsonUtils.getInt(jsonObject, "code", -1) == 0 && JsonUtils.has(jsonObject, "data")) {
                        actionResult = new ActionResult(0);
                    } else {
                        // The server's msg is kept in the result, but nothing here displays it.
                        String msg = JsonUtils.getString(jsonObject, "msg", "");
                        actionResult = new ActionResult(-1, msg);
                    }
                } else {
                    actionResult = new ActionResult(-1);
                }
                if (actionResult.isSuccess()) {
                    ArticleDetail articleDetail = invitationDetail2Activity.article;
                    // Local state follows the server only after confirmation: upState becomes 1
                    // and upCount rises by one, for example from 7 to 8.
                    articleDetail.upState = 1;
                    articleDetail.upCount++;
                    // View changes run on the UI thread through InvitationRefreshTask, which reads
                    // the article's updated state.
                    invitationDetail2Activity.runOnUiThread(new InvitationRefreshTask(invitationDetail2Activity));
                }
            } else {
                String detailId = invitationDetail2Activity.id;
                HttpHelper httpHelper = HttpHelper.getInstance();
                ArrayMap arrayMap = new ArrayMap<>();
                StringResponse response = StringHelper.executeRequest("/api/v2/decr_article_up?", postApi.signArticleQuery(SignHelper.sessionKey(), UserManager.getInstance().getAccount().expires, detailId), httpHelper,
                        HttpHelper.NetworkType.NET_WORK_TYPE_POST, arrayMap);
                ActionResult actionResult;
                if (response.isSuccess()) {
                    JSONObject jsonObject = JsonUtils.parseObject(response.text);
                    if (JsonUtils.getInt(jsonObject, "code", -1) == 0 && JsonUtils.has(jsonObject, "data")) {
                        actionResult = new ActionResult(0);
                    } else {
                        String msg = JsonUtils.getString(jsonObject, "msg", "");
                        actionResult = new ActionResult(-1, msg);
                    }
                } else {
                    actionResult = new ActionResult(-1);
                }
                if (actionResult.isSuccess()) {
                    ArticleDetail articleDetail = invitationDetail2Activity.article;
                    // Removal clears upState and lowers upCount by one, for example from 8 back to
                    // 7.
                    articleDetail.upState = 0;
                    articleDetail.upCount--;
                    invitationDetail2Activity.runOnUiThread(new InvitationRefreshTask(invitationDetail2Activity));
                }
            }
        } else {
            PostApi postApi = new PostApi();
            // Post branch: the same flow, but it reads postInfo, signs with signPostQuery and
            // calls the post endpoints.
            if (!invitationDetail2Activity.postInfo.isUp()) {
                String detailId = invitationDetail2Activity.id;
                HttpHelper httpHelper = HttpHelper.getInstance();
                ArrayMap arrayMap = new ArrayMap<>();
                StringResponse response = StringHelper.executeRequest("/api/v2/incr_post_up?", postApi.signPostQuery(SignHelper.sessionKey(), UserManager.getInstance().getAccount().expires, detailId), httpHelper,
                        HttpHelper.NetworkType.NET_WORK_TYPE_POST, arrayMap);
                ActionResult actionResult;
                if (response.isSuccess()) {
                    JSONObject jsonObject = JsonUtils.parseObject(response.text);
                    if (JsonUtils.getInt(jsonObject, "code", -1) == 0 && JsonUtils.has(jsonObject, "data")) {
                        actionResult = new ActionResult(0);
                    } else {
                        String msg = JsonUtils.getString(jsonObject, "msg", "");
                        actionResult = new ActionResult(-1, msg);
                    }
                } else {
                    actionResult = new ActionResult(-1);
                }
                if (actionResult.isSuccess()) {
                    Post post = invitationDetail2Activity.postInfo;
                    post.upState = 1;
                    post.upCount++;
                    // Posts refresh through InvitationDetailSyncTask instead of
                    // InvitationRefreshTask.
                    invitationDetail2Activity.runOnUiThread(new InvitationDetailSyncTask(invitationDetail2Activity));
                }
            } else {
                String detailId = invitationDetail2Activity.id;
                HttpHelper httpHelper = HttpHelper.getInstance();
                ArrayMap arrayMap = new ArrayMap<>();
                StringResponse response = StringHelper.executeRequest("/api/v2/decr_post_up?", postApi.signPostQuery(SignHelper.sessionKey(), UserManager.getInstance().getAccount().expires, detailId), httpHelper,
                        HttpHelper.NetworkType.NET_WORK_TYPE_POST, arrayMap);
                ActionResult actionResult;
                if (response.isSuccess()) {
                    JSONObject jsonObject = JsonUtils.parseObject(response.text);
                    if (JsonUtils.getInt(jsonObject, "code", -1) == 0 && JsonUtils.has(jsonObject, "data")) {
                        actionResult = new ActionResult(0);
                    } else {
                        String msg = JsonUtils.getString(jsonObject, "msg", "");
                        actionResult = new ActionResult(-1, msg);
                    }
                } else {
                    actionResult = new ActionResult(-1);
                }
                if (actionResult.isSuccess()) {
                    Post post = invitationDetail2Activity.postInfo;
                    // Removal on a post mirrors the article case: upState becomes 0 and upCount
                    // drops by one.
                    post.upState = 0;
                    post.upCount--;
                    invitationDetail2Activity.runOnUiThread(new InvitationDetailSyncTask(invitationDetail2Activity));
                }
            }
        }
    }
}
