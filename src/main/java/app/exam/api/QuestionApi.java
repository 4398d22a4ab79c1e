/*
 * Sends the signed question requests: adding and deleting a favorite, clearing a chapter's
 * answers, committing an answer and deleting an error question. It also builds the signed query
 * for the question list, whose data parseQuestionList turns into ChoiceQuestion objects. Every
 * signed query follows one pattern. The parameters are written in alphabetical key order with the
 * current time in seconds, and that text goes with the key and the local date to digestLower for
 * the token. A second query, starting with uid, is then appended after the endpoint path. Each
 * request is a POST through HttpHelper with an empty map, and only code 0 with a data field counts
 * as success. Most requests also clear the login on code -200.
 */
package app.exam.api;

import android.util.ArrayMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.AppConfig;
import json.JsonUtils;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.session.AccountInfo;
import app.session.UserManager;
import app.net.StringHelper;

public final class QuestionApi {
    /**
     * Every call reads the clock, so calls made in different seconds give different t and token
     * values.
     */
    public final String buildQuestionListUrl(String uid, String exp, int type, String id, int pg) {
        long t = System.currentTimeMillis() / 1000L;
        // Converted back to milliseconds with the sub-second part dropped. For example,
        // t=1700000123 gives 1700000123000, so the date comes from the same instant as t.
        // SimpleDateFormat uses the device's default time zone, so the date mixed into the token
        // is the local date.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
        // The signed text is written in alphabetical key order; for id "12", exp "E", pg 2 and
        // type 1 it reads
        // chapter_id=12&expires=E&is_filter_options=1&page=2&pagesize=150&question_type=1&t=<t>&uid=<uid>.
        StringBuilder sb = StringHelper.newBuilderQuint("chapter_id=", id, "&", "expires", "=");
        StringHelper.appendAll(sb, exp, "&", "is_filter_options", "=1&");
        sb.append("page");
        sb.append("=");
        sb.append(pg);
        sb.append("&");
        sb.append("pagesize");
        sb.append("=");
        // The page size is fixed at 150 here and again in the query; both must match, because the
        // token covers the signed text while the request sends the query.
        sb.append(150);
        sb.append("&");
        sb.append("question_type");
        sb.append("=");
        sb.append(type);
        sb.append("&");
        sb.append("t");
        sb.append("=");
        sb.append(t);
        sb.append("&");
        sb.append("uid");
        sb.append("=");
        sb.append(uid);
        String signedText = sb.toString();
        String k = "SIGNING_KEY_PLACEHOLDER";
        String token = StringHelper.digestLower(signedText, k, dateStr);
        // The query reorders the keys: uid comes first, then expires, is_filter_options,
        // chapter_id, page, pagesize, question_type, token, and t last, so it sends exactly the
        // signed values plus token.
        StringBuilder query = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(query, exp, "&", "is_filter_options", "=1&");
        StringHelper.appendAll(query, "chapter_id", "=", id, "&");
        query.append("page");
        query.append("=");
        query.append(pg);
        query.append("&");
        query.append("pagesize");
        query.append("=");
        query.append(150);
        query.append("&");
        query.append("question_type");
        query.append("=");
        query.append(type);
        query.append("&");
        StringHelper.appendAll(query, "token", "=", token, "&");
        query.append("t");
        query.append("=");
        query.append(t);
        return query.toString();
    }

    /**
     * A null or empty uid goes to the anonymous branch, which sends only token and t; otherwise
     * expires, t and uid are signed, and the query sends uid, expires, token and t.
     */
    public final String buildTokenParams(String uid, String exp) {
        long t = System.currentTimeMillis() / 1000L;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
        String k = "SIGNING_KEY_PLACEHOLDER";
        if (uid != null) {
            if (!"".equals(uid)) {
                StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "t", "=");
                StringHelper.appendLongFields(sb, t, "&", "uid");
                String token = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), k, dateStr);
                StringBuilder query = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
                StringHelper.appendAll(query, exp, "&", "token", "=");
                StringHelper.appendAll(query, token, "&", "t", "=");
                query.append(t);
                return query.toString();
            }
        }
        // Without a user only the timestamp is signed
        String token = StringHelper.digestLower(StringHelper.concatLong("t=", t), k, dateStr);
        StringBuilder query = StringHelper.newBuilderQuint("token=", token, "&", "t", "=");
        query.append(t);
        return query.toString();
    }

    /**
     * Each array element becomes one ChoiceQuestion in array order, and an empty array gives an
     * empty list.
     */
    public final ArrayList<ChoiceQuestion> parseQuestionList(String dataStr) {
        ArrayList<ChoiceQuestion> questionList = new ArrayList<>();
        JSONArray qList = JsonUtils.parseArray(dataStr);
        for (int i = 0; i < qList.length(); i++) {
            ChoiceQuestion q = new ChoiceQuestion();
            JSONObject item = JsonUtils.getObject(qList, i);
            q.chapterId = JsonUtils.getString(item, "chapter_id", "");
            JsonUtils.getString(item, "chapter_parent_id", "");
            // Missing fields fall back to defaults: is_favorite to 1, question_type to -1 so that
            // neither isSingleChoice nor isMultiChoice holds, right_rate and user_total_num to 0,
            // and strings to empty.
            q.favorite = JsonUtils.getInt(item, "is_favorite", 1);
            q.title = JsonUtils.getString(item, "question_title", "");
            q.analysis = JsonUtils.getString(item, "question_explain", "");
            q.questionId = JsonUtils.getString(item, "question_id", "");
            JsonUtils.getString(item, "question_order", "");
            q.questionType = JsonUtils.getInt(item, "question_type", -1);
            q.optionA = JsonUtils.getString(item, "question_options_a", "");
            q.optionB = JsonUtils.getString(item, "question_options_b", "");
            q.optionC = JsonUtils.getString(item, "question_options_c", "");
            q.optionD = JsonUtils.getString(item, "question_options_d", "");
            q.correctAnswer = JsonUtils.getString(item, "question_right_option", "");
            q.userAnswer = JsonUtils.getString(item, "user_select_option", "");
            q.correctRate = JsonUtils.getInt(item, "right_rate", 0);
            q.answerCount = JsonUtils.getInt(item, "user_total_num", 0);
            q.note = JsonUtils.getString(item, "note_content", "");
            questionList.add(q);
        }
        return questionList;
    }

    /**
     * Posts a favorite for questionId. Only code 0 with a data field counts as success (0).
     * Anything else, including -200, returns -1 without clearing the login.
     */
    public final ActionResult addFavoriteExercise(String questionId) {
        // The account must be present, because its id and expires are read with no null check.
        AccountInfo info = UserManager.getInstance().getAccount();
        String signedUrl = buildAuthParams(info.id, info.expires, questionId);
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/favorite_add_exercise?",
                        signedUrl
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.getInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            }
        }
        return new ActionResult(-1);
    }

    // The token signs the alphabetically ordered parameters together with the key and the current date
    public final String buildAuthParams(String uid, String exp, String id) {
        long t = System.currentTimeMillis() / 1000L;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
        // For id "42" the signed text runs expires, question_id=42, t, uid, and the query runs
        // uid, expires, question_id, token, t.
        StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "question_id", "=");
        StringHelper.appendAll(sb, id, "&", "t", "=");
        StringHelper.appendLongFields(sb, t, "&", "uid");
        String token = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), "SIGNING_KEY_PLACEHOLDER", dateStr);
        StringBuilder query = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(query, exp, "&", "question_id", "=");
        StringHelper.appendAll(query, id, "&", "token", "=");
        StringHelper.appendAll(query, token, "&", "t", "=");
        query.append(t);
        return query.toString();
    }

    /**
     * Sends the same signed query as addFavoriteExercise to the delete path, but a -200 code
     * clears the login before returning -1.
     */
    public final ActionResult deleteFavoriteExercise(String questionId) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String signedUrl = buildAuthParams(info.id, info.expires, questionId);
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/favorite_del_exercise?",
                        signedUrl
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.getInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            } else if (-200 == JsonUtils.getInt(obj, "code", -1)) {
                /* code: -200 */
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Signs its parameters inline rather than through buildAuthParams, since it sends a chapter id
     * and a question type instead of a question id.
     */
    public final ActionResult clearUserAnswer(String id, int type) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String uid = info.id;
        String exp = info.expires;
        long t = System.currentTimeMillis() / 1000L;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
        // For id "12" and type 1 the signed text reads
        // chapter_id=12&expires=<exp>&question_type=1&t=<t>&uid=<uid>.
        StringBuilder sb = StringHelper.newBuilderQuint("chapter_id=", id, "&", "expires", "=");
        StringHelper.appendAll(sb, exp, "&", "question_type", "=");
        StringHelper.appendIntFields(sb, type, "&", "t", "=");
        StringHelper.appendLongFields(sb, t, "&", "uid");
        String token = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), "SIGNING_KEY_PLACEHOLDER", dateStr);
        // The query moves uid to the front and puts token just before t, with the same values as
        // the signed text.
        StringBuilder query = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(query, exp, "&", "chapter_id", "=");
        StringHelper.appendAll(query, id, "&", "question_type", "=");
        StringHelper.appendIntFields(query, type, "&", "token", "=");
        StringHelper.appendAll(query, token, "&", "t", "=");
        String signedUrl = query.append(t).toString();
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/clear_user_answer?",
                        signedUrl
                )
        );
        // Code 0 with data gives 0; code -200 clears the login and then, like a failed response,
        // gives -1.
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.getInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            } else if (-200 == JsonUtils.getInt(obj, "code", -1)) {
                /* code: -200 */
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Sends one answer; user_select_option sorts after uid, so the selection is the last signed
     * value, while the query places it right after question_id.
     */
    public final ActionResult commitExercise(AnswerSubmission submission) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String uid = info.id;
        String exp = info.expires;
        String id = submission.questionId;
        String sel = submission.selectedOption;
        long t = System.currentTimeMillis() / 1000L;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
        StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "question_id", "=");
        StringHelper.appendAll(sb, id, "&", "t", "=");
        StringHelper.appendLongFields(sb, t, "&", "uid");
        // uid is written here, followed by the user_select_option key, and appendPair then adds
        // =sel, so for sel "AB" the signed text ends uid=<uid>&user_select_option=AB.
        StringHelper.appendAll(sb, "=", uid, "&", "user_select_option");
        String token = StringHelper.digestLower(StringHelper.appendPair(sb, "=", sel), "SIGNING_KEY_PLACEHOLDER", dateStr);
        StringBuilder query = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(query, exp, "&", "question_id", "=");
        StringHelper.appendAll(query, id, "&", "user_select_option", "=");
        StringHelper.appendAll(query, sel, "&", "token", "=");
        StringHelper.appendAll(query, token, "&", "t", "=");
        String signedUrl = query.append(t).toString();
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/exercise_commit?",
                        signedUrl
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.getInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            } else if (-200 == JsonUtils.getInt(obj, "code", -1)) {
                /* code: -200 */
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Reuses buildAuthParams with the question id; it differs from deleteFavoriteExercise only in
     * its endpoint path, and it also clears the login on -200.
     */
    public final ActionResult deleteErrorQuestion(String questionId) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String signedUrl = buildAuthParams(info.id, info.expires, questionId);
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/del_error_question?",
                        signedUrl
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.getInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            } else if (-200 == JsonUtils.getInt(obj, "code", -1)) {
                /* code: -200 */
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }
}
