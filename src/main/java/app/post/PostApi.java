/*
 * Calls the post and article endpoints and signs each request. For every call the parameters are
 * joined as key=value pairs in sorted key order and passed, with the shared key and the current
 * local date, to SignHelper.digestAppended; the result is sent as token along with the plain
 * parameters and the timestamp t. addPost sends a POST with the fields in a map, while fetchPost
 * and fetchArticle build a GET query string and leave the map empty. A reply counts as successful
 * only with code 0 and a non-null data field, and parsePost or parseArticle then turn data into a
 * model object.
 */
package app.post;

import android.util.ArrayMap;

import app.api.ApiClient;
import app.api.ApiConstants;
import app.api.AppConfig;
import app.exam.api.DataResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.UserManager;
import app.sign.SignHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonUtils;
import app.result.ActionResult;

public final class PostApi extends ApiClient {
    public PostApi() {}

    /**
     * Missing keys fall back to an empty string or 0, so a Post built from a partial object has no
     * null strings; pics is the exception.
     */
    public final Post parsePost(JSONObject packObj) {
        Post post = new Post();
        post.postId = JsonUtils.getString(packObj, "p_id", "");
        post.upState = JsonUtils.getInt(packObj, "is_up", 0);
        post.upCount = JsonUtils.getInt(packObj, "up", 0);
        post.viewCount = JsonUtils.getInt(packObj, "view", 0);
        post.commentCount = JsonUtils.getInt(packObj, "comment_num", 0);
        post.title = JsonUtils.getString(packObj, "title", "");

        JSONArray picsArr = JsonUtils.getArray(packObj, "pic");
        // pics stays null when the array is absent or empty, so callers must check for null rather
        // than for an empty list.
        if (picsArr != null && picsArr.length() > 0) {
            ArrayList<String> pics = new ArrayList<>(picsArr.length());
            for (int i = 0; i < picsArr.length(); i++) {
                String pic = JsonUtils.getString(picsArr, i);
                pics.add(pic);
            }
            post.pics = pics;
        }

        post.content = JsonUtils.getString(packObj, "content", "");
        JsonUtils.getString(packObj, "operator_uid", "");
        post.operatorAvatar = JsonUtils.getString(packObj, "operator_headimgurl", "");
        post.operatorName = JsonUtils.getString(packObj, "operator_nickname", "");
        post.createTime = JsonUtils.getString(packObj, "create_time", "");

        return post;
    }

    /**
     * Chooses between two signed layouts depending on whether the draft has pictures, then posts
     * to add_post. Returns ActionResult(-1) when the request fails, ActionResult(0) when code is 0
     * and data is present, and otherwise -1 with the server message.
     */
    public final ActionResult addPost(PostDraft draft) {
        HttpHelper helper = HttpHelper.getInstance();
        ArrayMap<String, String> params = new ArrayMap<>();
        String uid = SignHelper.sessionKey();
        String expires = UserManager.getInstance().getAccount().expires;
        // Seconds, not milliseconds: 5999 ms gives 5, and the same value is used both as t and,
        // multiplied back to 5000 ms, for the signing date, so t and the date always agree.
        long currentTs = System.currentTimeMillis() / 1000L;

        // A null or empty picture list leaves pic out of both the signed string and the sent
        // fields.
        if (draft.pics == null || draft.pics.size() <= 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(new Date(currentTs * 1000L));

            // Parameters are signed in alphabetical key order.
            StringBuilder sb = SignHelper.startBuilder("content=");
            StringHelper.appendAll(sb, draft.content, "&", "expires", "=");
            SignHelper.appendStringFields(sb, expires, "&", "t", "=");
            SignHelper.appendLongFields(sb, currentTs, "&", "title");
            sb.append("=");
            StringHelper.appendAll(sb, draft.title, "&", "uid", "=");
            sb.append(uid);
            String params2Sign = sb.toString();

            // The joined string is passed with the shared key and the yyyy-MM-dd date to
            // digestAppended; changing any value, key or order above changes the token.
            StringBuilder sb2 = SignHelper.startBuilder(params2Sign);
            String token = SignHelper.digestAppended(sb2, ApiConstants.sharedKey, date);

            // The sent fields must carry exactly the values that were signed, so content, title,
            // expires, uid and t here mirror the string above.
            params.put("uid", uid);
            params.put("expires", expires);
            params.put("content", draft.content);
            params.put("title", draft.title);
            params.put("token", token);
            params.put("t", currentTs + "");
        } else {
            JSONArray picsJsonArr = new JSONArray();
            for (String pic : draft.pics) {
                // Null entries are skipped, so a list holding only nulls still signs and sends pic
                // as an empty JSON array.
                if (pic == null) {
                    continue;
                }
                picsJsonArr.put(pic);
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(new Date(currentTs * 1000L));

            StringBuilder sb = SignHelper.startBuilder("content=");
            StringHelper.appendAll(sb, draft.content, "&", "expires", "=");
            // With pictures, pic sorts between expires and t, so the signed order becomes content,
            // expires, pic, t, title, uid.
            SignHelper.appendStringFields(sb, expires, "&", "pic", "=");
            sb.append(picsJsonArr.toString());
            sb.append("&");
            sb.append("t");
            sb.append("=");
            SignHelper.appendLongFields(sb, currentTs, "&", "title");
            sb.append("=");
            StringHelper.appendAll(sb, draft.title, "&", "uid", "=");
            sb.append(uid);
            String params2Sign = sb.toString();

            StringBuilder sb2 = SignHelper.startBuilder(params2Sign);
            String token = SignHelper.digestAppended(sb2, ApiConstants.sharedKey, date);

            params.put("uid", uid);
            params.put("expires", expires);
            params.put("content", draft.content);
            // The same JSONArray is serialized for signing and for sending, so the signed pic
            // value matches the sent one.
            params.put("pic", picsJsonArr.toString());
            params.put("title", draft.title);
            params.put("token", token);
            params.put("t", currentTs + "");
        }

        // The endpoint is appended to the configured base URL at call time, so a base URL change
        // takes effect on the next request.
        StringResponse resp = helper.request(HttpHelper.NetworkType.NET_WORK_TYPE_POST, params, AppConfig.getInstance().getBaseUrl() + "/api/v2/add_post");
        if (!resp.isSuccess()) {
            return new ActionResult(-1);
        }
        JSONObject respObj = JsonUtils.parseObject(resp.text);
        int respCode = JsonUtils.getInt(respObj, "code", -1);
        // A code of 0 without a non-null data field still counts as failure; a missing code
        // defaults to -1 and also fails.
        if (respCode == 0 && JsonUtils.hasNonNull(respObj, "data")) {
            return new ActionResult(0);
        }
        String respMsg = JsonUtils.getString(respObj, "msg", "");
        return new ActionResult(-1, respMsg);
    }

    /**
     * Builds the post-detail query string. The signed part is sorted as expires, p_id, t, uid. The
     * returned string lists uid first and adds the signature as token, because only the signed
     * string needs sorted keys.
     */
    public final String signPostQuery(String uid, String expires, String id) {
        // The signature depends on the current second and date, so calling twice can give
        // different strings.
        long currentTs = System.currentTimeMillis() / 1000L;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date(currentTs * 1000L));

        // p_id sorts after expires, so the signed string starts with expires rather than uid.
        StringBuilder sb1 = SignHelper.startBuilderQuint("expires=", expires, "&", "p_id", "=");
        SignHelper.appendStringFields(sb1, id, "&", "t", "=");
        SignHelper.appendLongFields(sb1, currentTs, "&", "uid");
        sb1.append("=");
        sb1.append(uid);
        String params2Sign = sb1.toString();

        StringBuilder sb2 = SignHelper.startBuilder(params2Sign);
        String sign = SignHelper.digestAppended(sb2, ApiConstants.sharedKey, date);

        StringBuilder sb = SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "=");
        SignHelper.appendStringFields(sb, expires, "&", "p_id", "=");
        SignHelper.appendStringFields(sb, id, "&", "token", "=");
        SignHelper.appendStringFields(sb, sign, "&", "t", "=");
        // t goes last and unsigned in form, but it holds the same seconds value that went into the
        // signed string.
        sb.append(currentTs);
        return sb.toString();
    }

    /**
     * A from value of 1 adds from to both the signed string and the query; any other value leaves
     * it out entirely. Returns DataResult(-1) when the request fails, DataResult with the server
     * message when code is not 0 or data is missing, and otherwise DataResult(0) carrying a Post.
     */
    public final DataResult fetchPost(String id, int from) {
        HttpHelper helper = HttpHelper.getInstance();
        ArrayMap<String, String> params = new ArrayMap<>();
        String uid = SignHelper.sessionKey();
        // The account's expires value is what is signed and sent under expires.
        String sessionToken = UserManager.getInstance().getAccount().expires;
        StringBuilder sb;

        if (1 == from) {
            long currentTs = System.currentTimeMillis() / 1000L;

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(new Date(currentTs * 1000L));

            // from sorts between expires and p_id, giving the signed order expires, from, p_id, t,
            // uid.
            StringBuilder sb1 = SignHelper.startBuilderQuint("expires=", sessionToken, "&", "from", "=");
            SignHelper.appendIntFields(sb1, from, "&", "p_id", "=");
            SignHelper.appendStringFields(sb1, id, "&", "t", "=");
            SignHelper.appendLongFields(sb1, currentTs, "&", "uid");
            sb1.append("=");
            sb1.append(uid);
            String params2Sign = sb1.toString();

            StringBuilder sb2 = SignHelper.startBuilder(params2Sign);
            String sign = SignHelper.digestAppended(sb2, ApiConstants.sharedKey, date);

            // In the sent query from follows p_id; the order here only needs to list every signed
            // field with the same values.
            sb = SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "=");
            SignHelper.appendStringFields(sb, sessionToken, "&", "p_id", "=");
            SignHelper.appendStringFields(sb, id, "&", "from", "=");
            SignHelper.appendIntFields(sb, from, "&", "token", "=");
            SignHelper.appendStringFields(sb, sign, "&", "t", "=");
            sb.append(currentTs);
        } else {
            long currentTs = System.currentTimeMillis() / 1000L;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String date = df.format(new Date(currentTs * 1000L));

            // Without from, the signed order is expires, p_id, t, uid, the same layout
            // signPostQuery builds.
            StringBuilder sb1 = SignHelper.startBuilderQuint("expires=", sessionToken, "&", "p_id", "=");
            SignHelper.appendStringFields(sb1, id, "&", "t", "=");
            SignHelper.appendLongFields(sb1, currentTs, "&", "uid");
            sb1.append("=");
            sb1.append(uid);
            String params2Sign = sb1.toString();

            StringBuilder sb2 = SignHelper.startBuilder(params2Sign);
            String sign = SignHelper.digestAppended(sb2, ApiConstants.sharedKey, date);

            sb = SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "=");
            SignHelper.appendStringFields(sb, sessionToken, "&", "p_id", "=");
            SignHelper.appendStringFields(sb, id, "&", "token", "=");
            SignHelper.appendStringFields(sb, sign, "&", "t", "=");
            sb.append(currentTs);
		}

        String query = "/api/v2/post_detail?";
        // The query string carries every field, so params is passed empty.
        StringResponse resp = StringHelper.executeRequest(query, sb.toString(), helper, HttpHelper.NetworkType.NET_WORK_TYPE_GET, params);
        if (!resp.isSuccess()) {
            return new DataResult(-1);
        }
        JSONObject respObj = JsonUtils.parseObject(resp.text);
        int respCode = JsonUtils.getInt(respObj, "code", -1);
        // Failure returns the server msg, or an empty string when msg is missing.
        if (respCode != 0 || !JsonUtils.hasNonNull(respObj, "data")) {
            String respMsg = JsonUtils.getString(respObj, "msg", "");
            return new DataResult(respMsg);
        }

        JSONObject dataObj = JsonUtils.getObject(respObj, "data");
        Post post = parsePost(dataObj);
        DataResult result = new DataResult(0);
        result.data = post;
        return result;
	}

    /**
     * Same scheme as signPostQuery for articles; art_id sorts before expires, so it opens the
     * signed string while uid still opens the returned query.
     */
    public final String signArticleQuery(String uid, String expires, String id) {
        long currentTs = System.currentTimeMillis() / 1000L;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date(currentTs * 1000L));

        // Signed order is art_id, expires, t, uid.
        StringBuilder sb1 = SignHelper.startBuilderQuint("art_id=", id, "&", "expires", "=");
        SignHelper.appendStringFields(sb1, expires, "&", "t", "=");
        SignHelper.appendLongFields(sb1, currentTs, "&", "uid");
        sb1.append("=");
        sb1.append(uid);
        String params2Sign = sb1.toString();

        StringBuilder sb2 = SignHelper.startBuilder(params2Sign);
        String sign = SignHelper.digestAppended(sb2, ApiConstants.sharedKey, date);

        // The returned query adds the signature as token after art_id and ends with t.
        StringBuilder sb = SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "=");
        SignHelper.appendStringFields(sb, expires, "&", "art_id", "=");
        SignHelper.appendStringFields(sb, id, "&", "token", "=");
        SignHelper.appendStringFields(sb, sign, "&", "t", "=");
        sb.append(currentTs);
        return sb.toString();
    }

    /**
     * Strings fall back to an empty string and counts to 0.
     */
    public final ArticleDetail parseArticle(JSONObject dataObj) {
        ArticleDetail article = new ArticleDetail();
        article.articleId = JsonUtils.getString(dataObj, "art_id", "");
        article.upState = JsonUtils.getInt(dataObj, "is_up", 0);
        article.upCount = JsonUtils.getInt(dataObj, "up", 0);
        article.viewCount = JsonUtils.getInt(dataObj, "view", 0);
        article.commentCount = JsonUtils.getInt(dataObj, "comment_num", 0);
        article.title = JsonUtils.getString(dataObj, "title", "");
        article.masterPic = JsonUtils.getString(dataObj, "master_pic", "");
        article.content = JsonUtils.getString(dataObj, "content", "");
        article.operatorAvatar = JsonUtils.getString(dataObj, "operator_headimgurl", "");
        article.operatorName = JsonUtils.getString(dataObj, "operator_nickname", "");
        // type is the one field that defaults to 1 rather than 0 when missing.
        article.type = JsonUtils.getInt(dataObj, "type", 1);
        article.url = JsonUtils.getString(dataObj, "url", "");
        article.publishTime = JsonUtils.getString(dataObj, "publish_time", "");

        return article;
    }

    /**
     * Mirrors fetchPost for article_detail, with art_id in place of p_id, and returns an
     * ArticleDetail in the result's data on success.
     */
    public final DataResult fetchArticle(String id, int from) {
        HttpHelper helper = HttpHelper.getInstance();
        ArrayMap<String, String> params = new ArrayMap<>();
        String uid = SignHelper.sessionKey();
        String sessionToken = UserManager.getInstance().getAccount().expires;
        StringBuilder sb;

        if (1 == from) {
            long currentTs = System.currentTimeMillis() / 1000L;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String date = df.format(new Date(currentTs * 1000L));

            // With from 1 the signed order is art_id, expires, from, t, uid.
            StringBuilder sb1 = SignHelper.startBuilderQuint("art_id=", id, "&", "expires", "=");
            SignHelper.appendStringFields(sb1, sessionToken, "&", "from", "=");
            SignHelper.appendIntFields(sb1, from, "&", "t", "=");
            SignHelper.appendLongFields(sb1, currentTs, "&", "uid");
            sb1.append("=");
            sb1.append(uid);
            String params2Sign = sb1.toString();

            StringBuilder sb2 = SignHelper.startBuilder(params2Sign);
            String sign = SignHelper.digestAppended(sb2, ApiConstants.sharedKey, date);

            // from is sent after art_id and before token, again with every signed field present.
            sb = SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "=");
            SignHelper.appendStringFields(sb, sessionToken, "&", "art_id", "=");
            SignHelper.appendStringFields(sb, id, "&", "from", "=");
            SignHelper.appendIntFields(sb, from, "&", "token", "=");
            SignHelper.appendStringFields(sb, sign, "&", "t", "=");
            sb.append(currentTs);
        } else {
            long currentTs = System.currentTimeMillis() / 1000L;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String date = df.format(new Date(currentTs * 1000L));

            // Without from the signed order is art_id, expires, t, uid.
            StringBuilder sb1 = SignHelper.startBuilderQuint("art_id=", id, "&", "expires", "=");
            SignHelper.appendStringFields(sb1, sessionToken, "&", "t", "=");
            SignHelper.appendLongFields(sb1, currentTs, "&", "uid");
            sb1.append("=");
            sb1.append(uid);
            String params2Sign = sb1.toString();

            StringBuilder sb2 = SignHelper.startBuilder(params2Sign);
            String sign = SignHelper.digestAppended(sb2, ApiConstants.sharedKey, date);

            sb = SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "=");
            SignHelper.appendStringFields(sb, sessionToken, "&", "art_id", "=");
            SignHelper.appendStringFields(sb, id, "&", "token", "=");
            SignHelper.appendStringFields(sb, sign, "&", "t", "=");
            sb.append(currentTs);
		}

		String query = "/api/v2/article_detail?";
		StringResponse resp = StringHelper.executeRequest(query, sb.toString(), helper, HttpHelper.NetworkType.NET_WORK_TYPE_GET, params);
        if (!resp.isSuccess()) {
            return new DataResult(-1);
        }
        JSONObject respObj = JsonUtils.parseObject(resp.text);
        int respCode = JsonUtils.getInt(respObj, "code", -1);
        // Same success rule as fetchPost: code 0 and non-null data, or the server msg is returned.
        if (respCode != 0 || !JsonUtils.hasNonNull(respObj, "data")) {
            String respMsg = JsonUtils.getString(respObj, "msg", "");
            return new DataResult(respMsg);
        }

        JSONObject dataObj = JsonUtils.getObject(respObj, "data");
        ArticleDetail art = parseArticle(dataObj);
        DataResult result = new DataResult(0);
        result.data = art;
        return result;
    }
}
