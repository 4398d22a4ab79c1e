/*
 * Client for the comment endpoints: liking and unliking a comment, listing comment notices, and
 * listing root comments with their replies. Each request takes the session key as operator uid and
 * the current account's expires value, stamps the time in seconds, and digests its fields in
 * alphabetical key order followed by that uid. The digest is hashed again and combined with the
 * shared key and the local date into a token, which is sent with the fields and the time as the
 * query string. The reply's code and data members then decide success or failure.
 */
package comment;

import android.util.ArrayMap;

import app.net.StringHelper;
import app.sign.SignHelper;
import app.api.ApiClient;
import app.api.ApiConstants;
import json.JsonUtils;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.exam.api.ScoredResult;
import app.session.UserManager;
import app.util.HashUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentApi extends ApiClient {
    // Builds the signed query string for a request on a single comment.
    public final String buildSignature(String operatorUid, String expires, String commentId) {
        // t is whole seconds since the epoch, truncated: a clock reading of 1234567 ms gives t =
        // 1234.
        long now = System.currentTimeMillis();
        long t = now / 1000;

        // The day is formatted from t * 1000 rather than from now, so the date and the signed t
        // describe the same second; SimpleDateFormat here uses the device's default time zone and
        // locale.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));
        // The digested text lists its keys alphabetically, comment_id, expires, t, uid, each with
        // its value, an order that differs from the query actually sent below.
        StringBuilder builder = SignHelper.startBuilderQuint("comment_id=", commentId, "&", "expires", "=");
        builder = SignHelper.appendStringFields(builder, expires, "&", "t", "=");
        builder = SignHelper.appendLongFields(builder, t, "&", "uid");
        String md5 = SignHelper.digestAppended(builder, "=", operatorUid);
        // The digestAppended result passes through digest again before digestLower combines it
        // with the shared key and day.
        String str1 = StringHelper.digestLower(HashUtil.digest(md5), ApiConstants.sharedKey, day);

        // The sent query starts with uid, then expires and comment_id, carries the derived value
        // as token, and ends with the raw number t.
        StringBuilder signature = SignHelper.startBuilderQuint("uid=", operatorUid, "&", "expires", "=");
        signature = SignHelper.appendStringFields(signature, expires, "&", "comment_id", "=");
        signature = SignHelper.appendStringFields(signature, commentId, "&", "token", "=");
        signature = SignHelper.appendStringFields(signature, str1, "&", "t", "=");
        return signature.append(t).toString();
    }

    /**
     * Likes commentId with a POST to incr_comment_up, sending the signed query and an empty body
     * map. The result is 0 only when the reply has code 0 and a data member; any other code or
     * missing data gives -1 with the server msg (empty when absent), and a failed request gives -1
     * with no message.
     */
    public final ActionResult addLike(String commentId) {
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> arrayMap = new ArrayMap();
        String key = SignHelper.sessionKey();
        // expires is read from the current account on each call, so the value signed is whatever
        // the account holds at that moment.
        String expires = UserManager.getInstance().getAccount().expires;
        StringResponse response = StringHelper.executeRequest("/api/v2/incr_comment_up?", buildSignature(key, expires, commentId), httpHelper, HttpHelper.NetworkType.NET_WORK_TYPE_POST, arrayMap);

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            int code = JsonUtils.getInt(json, "code", -1);
            if (code != 0 || !JsonUtils.has(json, "data")) {
                return new ActionResult(-1, JsonUtils.getString(json, "msg", ""));
            }
            return new ActionResult(0);
        }
        return new ActionResult(-1);
    }

    /**
     * Same signing, request shape and result rules as addLike, but sent to decr_comment_up to
     * remove the like.
     */
    public final ActionResult cancelLike(String commentId) {
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> arrayMap = new ArrayMap();
        String key = SignHelper.sessionKey();
        String expires = UserManager.getInstance().getAccount().expires;
        StringResponse response = StringHelper.executeRequest("/api/v2/decr_comment_up?", buildSignature(key, expires, commentId), httpHelper, HttpHelper.NetworkType.NET_WORK_TYPE_POST, arrayMap);

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            int code = JsonUtils.getInt(json, "code", -1);
            if (code != 0 || !JsonUtils.has(json, "data")) {
                return new ActionResult(-1, JsonUtils.getString(json, "msg", ""));
            }
            return new ActionResult(0);
        }
        return new ActionResult(-1);
    }

    /**
     * Fetches one page of comment notices; the response count is stored via setTotalCount and defaults
     * to 0.
     */
    public final ScoredResult getNotices(int system, int isRead, int page, int pageSize) {
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> arrayMap = new ArrayMap();

        String operatorUid = SignHelper.sessionKey();
        String expires = UserManager.getInstance().getAccount().expires;
        // As in buildSignature, the day string is derived from t so the date and the signed time
        // always agree.
        long t = System.currentTimeMillis() / 1000;
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        // Digested keys run alphabetically: expires, is_read, page, pagesize, system, t, and
        // finally uid with the operator uid.
        StringBuilder builder = SignHelper.startBuilderQuint("expires=", expires, "&", "is_read", "=");
        builder = SignHelper.appendIntFields(builder, isRead, "&", "page", "=");
        builder = SignHelper.appendIntFields(builder, page, "&", "pagesize", "=");
        builder = SignHelper.appendIntFields(builder, pageSize, "&", "system", "=");
        builder = SignHelper.appendIntFields(builder, system, "&", "t", "=");
        builder = SignHelper.appendLongFields(builder, t, "&", "uid");
        String md5 = SignHelper.digestAppended(builder, "=", operatorUid);

        String str1 = StringHelper.digestLower(HashUtil.digest(md5), ApiConstants.sharedKey, day);

        // The sent order differs from the digested one: uid first, then expires, is_read, page,
        // pagesize, system, the derived token, and t last.
        StringBuilder signature = SignHelper.startBuilderQuint("uid=", operatorUid, "&", "expires", "=");
        signature = SignHelper.appendStringFields(signature, expires, "&", "is_read", "=");
        signature = SignHelper.appendIntFields(signature, isRead, "&", "page", "=");
        signature = SignHelper.appendIntFields(signature, page, "&", "pagesize", "=");
        signature = SignHelper.appendIntFields(signature, pageSize, "&", "system", "=");
        signature = SignHelper.appendIntFields(signature, system, "&", "token", "=");
        signature = SignHelper.appendStringFields(signature, str1, "&", "t", "=");
        signature = signature.append(t);
        // Unlike the like calls this is a GET, with the whole signed string placed after the
        // question mark of the path.
        StringResponse response = StringHelper.executeRequest("/api/v2/comment_notice_list?", signature.toString(), httpHelper, HttpHelper.NetworkType.NET_WORK_TYPE_GET, arrayMap);
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            int code = JsonUtils.getInt(json, "code", -1);
            if (code != 0 || !JsonUtils.has(json, "data")) {
                return new ScoredResult(-1, JsonUtils.getString(json, "msg", ""), 3);
            }
            // data is taken as a string and then parsed again as a JSON array of notice objects.
            String data = JsonUtils.getString(json, "data", "");

            ArrayList list = new ArrayList<>();
            JSONArray array = JsonUtils.parseArray(data);
            // Each notice becomes a CommentItem holding link id, title, content, operator avatar
            // and nickname, creation time and source, in the order the array lists them.
            for (int i = 0; i < array.length(); i++) {
                CommentItem result = new CommentItem();
                JSONObject jobj = JsonUtils.getObject(array, i);
                String commentId = JsonUtils.getString(jobj, "comment_id", "");
                String text = JsonUtils.getString(jobj, "content", "");
                String title = JsonUtils.getString(jobj, "title", "");
                result.linkId = JsonUtils.getString(jobj, "link_id", "");
                String opIconUrl = JsonUtils.getString(jobj, "operator_headimgurl", "");
                String itemOperatorUid = JsonUtils.getString(jobj, "operator_uid", "");
                String operatorName = JsonUtils.getString(jobj, "operator_nickname", "");
                String createTime = JsonUtils.getString(jobj, "create_time", "");
                String source = JsonUtils.getString(jobj, "source", "");

                result.title = title;
                result.content = text;
                result.operatorHeadImgUrl = opIconUrl;
                result.operatorNickname = operatorName;
                result.createTime = createTime;
                result.source = source;
                list.add(result);
            }
            int count = JsonUtils.getInt(json, "count", 0);
            // The successful result carries the built list as items and the count read just above
            // as its total.
            ScoredResult scoredResult = new ScoredResult(0, 3);
            scoredResult.items = list;
            scoredResult.setTotalCount(count);
            return scoredResult;
        }
        // A failed request yields -1 with no message, while a server rejection above also carries
        // msg.
        return new ScoredResult(-1, 3);
    }

    /**
     * Maps one comment object to a Comment; absent string members default to empty and absent
     * numeric members to 0, so a comment without up reads as up 0. getRootComments uses it for
     * both a root comment and its reply.
     */
    public final Comment parseComment(JSONObject src) {
        Comment result = new Comment();
        result.commentId = JsonUtils.getString(src, "comment_id", "");
        result.content = JsonUtils.getString(src, "content", "");
        result.at = JsonUtils.getString(src, "at", "");

        result.linkId = JsonUtils.getString(src, "link_id", "");
        String operatorUid = JsonUtils.getString(src, "operator_uid", "");
        result.operatorNickname = JsonUtils.getString(src, "operator_nickname", "");
        result.operatorHeadImgUrl = JsonUtils.getString(src, "operator_headimgurl", "");
        String reply_comment_id = JsonUtils.getString(src, "reply_comment_id", "");
        result.createTime = JsonUtils.getString(src, "create_time", "");
        String updateTime = JsonUtils.getString(src, "update_time", "");
        String rootId = JsonUtils.getString(src, "root_id", "");
        result.up = JsonUtils.getInt(src, "up", 0);
        result.isUp = JsonUtils.getInt(src, "is_up", 0);
        result.isOfficial = JsonUtils.getInt(src, "is_official", 0);
        result.system = JsonUtils.getInt(src, "system", 0);
        int status = JsonUtils.getInt(src, "status", 0);
        result.childCount = JsonUtils.getInt(src, "child_count", 0);
        return result;
    }

    /**
     * Fetches page page of root comments for link_id under system, each paired with its reply,
     * using the same signing scheme and the same code and data checks as the other requests.
     */
    public final ScoredResult getRootComments(int system, String link_id, int page) {
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> arrayMap = new ArrayMap();

        String operatorUid = SignHelper.sessionKey();
        String expires = UserManager.getInstance().getAccount().expires;

        long t = System.currentTimeMillis() / 1000;
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        // Digested keys run alphabetically: expires, link_id, page, system, t, and finally uid
        // with the operator uid.
        StringBuilder builder = SignHelper.startBuilderQuint("expires=", expires, "&", "link_id", "=");
        builder = SignHelper.appendStringFields(builder, link_id, "&", "page", "=");
        builder = SignHelper.appendIntFields(builder, page, "&", "system", "=");
        builder = SignHelper.appendIntFields(builder, system, "&", "t", "=");
        builder = SignHelper.appendLongFields(builder, t, "&", "uid");
        String md5 = SignHelper.digestAppended(builder, "=", operatorUid);

        String str1 = StringHelper.digestLower(HashUtil.digest(md5), ApiConstants.sharedKey, day);

        // The sent query instead begins with uid, then expires, link_id, page, system, the derived
        // token, and ends with t.
        StringBuilder signature = SignHelper.startBuilderQuint("uid=", operatorUid, "&", "expires", "=");
        signature = SignHelper.appendStringFields(signature, expires, "&", "link_id", "=");
        signature = SignHelper.appendStringFields(signature, link_id, "&", "page", "=");
        signature = SignHelper.appendIntFields(signature, page, "&", "system", "=");
        signature = SignHelper.appendIntFields(signature, system, "&", "token", "=");
        signature = SignHelper.appendStringFields(signature, str1, "&", "t", "=");
        signature = signature.append(t);
        StringResponse response = StringHelper.executeRequest("/api/v2/comment_root_list?", signature.toString(), httpHelper,
                HttpHelper.NetworkType.NET_WORK_TYPE_GET, arrayMap);
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            int code = JsonUtils.getInt(json, "code", -1);
            if (code != 0 || !JsonUtils.has(json, "data")) {
                return new ScoredResult(-1, JsonUtils.getString(json, "msg", ""), 4);
            }
            JSONArray array = JsonUtils.getArray(json, "data");
            // list stays null when data is not an array or is empty, so an empty page reaches
            // callers as null items rather than an empty list.
            ArrayList list = null;
            if (array != null && array.length() > 0) {
                list = new ArrayList(array.length());

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jobj = JsonUtils.getObject(array, i);
                    Comment comment = parseComment(jobj);
                    // Each root's reply_data object goes through the same parseComment and is
                    // stored beside its root in one CommentPair.
                    JSONObject jsonReply = JsonUtils.getObject(jobj, "reply_data");
                    Comment replyComment = parseComment(jsonReply);

                    CommentPair pair = new CommentPair();
                    pair.comment = comment;
                    pair.replyComment = replyComment;

                    list.add(pair);
                }
            }
            // count defaults to 0 and is stored via setTotalCount.
            int count = JsonUtils.getInt(json, "count", 0);

            ScoredResult scoredResult = new ScoredResult(0, 4);
            scoredResult.items = list;
            scoredResult.setTotalCount(count);
            return scoredResult;
        }
        // A failed request yields -1 without a message, unlike a server rejection, which carries
        // msg.
        return new ScoredResult(-1, 4);
    }
}
