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

/**
 * Builds signed query strings for question endpoints and sends them. Each token covers one
 * whole-second timestamp and the local calendar date, so a built string belongs to the moment it
 * was made.
 */
public final class QuestionApi {
    /**
     * Returns the query for one page of a chapter's questions. The signed string lists keys
     * alphabetically. The returned query starts with uid and puts token before t. Both carry the
     * same values.
     */
    public final String buildQuestionListUrl(String uid, String exp, int type, String id, int pg) {
        // Seconds since the epoch. This same t goes into both the signed string and the query.
        long t = System.currentTimeMillis() / 1000L;
        // Converted back to milliseconds with the sub-second part dropped. For example,
        // t=1700000123 gives 1700000123000, so the date comes from the same instant as t.
        long t1 = t * 1000L;
        // SimpleDateFormat uses the device's default time zone, so the date mixed into the token
        // is the local date.
        String mo1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t1));
        StringBuilder sb = StringHelper.newBuilderQuint("chapter_id=", id, "&", "expires", "=");
        StringHelper.appendAll(sb, exp, "&", "is_filter_options", "=1&");
        sb.append("page");
        sb.append("=");
        sb.append(pg);
        sb.append("&");
        sb.append("pagesize");
        sb.append("=");
        // Page size is fixed at 150 per page.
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
        String m2Raw = sb.toString();
        String k = "SIGNING_KEY_PLACEHOLDER";
        // Only what was appended to sb is signed. A key added to the query must also go into sb at
        // its alphabetical place to be covered by the token.
        String token = StringHelper.digestLower(m2Raw, k, mo1);
        StringBuilder sb2 = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(sb2, exp, "&", "is_filter_options", "=1&");
        StringHelper.appendAll(sb2, "chapter_id", "=", id, "&");
        sb2.append("page");
        sb2.append("=");
        sb2.append(pg);
        sb2.append("&");
        sb2.append("pagesize");
        sb2.append("=");
        sb2.append(150);
        sb2.append("&");
        sb2.append("question_type");
        sb2.append("=");
        sb2.append(type);
        sb2.append("&");
        // token is placed before t in the query, though it is not part of the signed string
        // itself.
        StringHelper.appendAll(sb2, "token", "=", token, "&");
        sb2.append("t");
        sb2.append("=");
        sb2.append(t);
        return sb2.toString();
    }

    /**
     * Builds token-only parameters. A null or empty uid drops uid and expires from both the signed
     * string and the sent string.
     */
    public final String buildTokenParams(String uid, String exp) {
        long t = System.currentTimeMillis() / 1000L;
        long t1 = t * 1000L;
        String mo1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t1));
        String k = "SIGNING_KEY_PLACEHOLDER";
        if (uid != null) {
            if (!"".equals(uid)) {
                StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "t", "=");
                StringHelper.appendLongFields(sb, t, "&", "uid");
                String m2Raw = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), k, mo1);
                StringBuilder sb2 = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
                StringHelper.appendAll(sb2, exp, "&", "token", "=");
                StringHelper.appendAll(sb2, m2Raw, "&", "t", "=");
                sb2.append(t);
                return sb2.toString();
            }
        }
        // Without a user only the timestamp is signed
        String m2Raw2 = StringHelper.digestLower(StringHelper.concatLong("t=", t), k, mo1);
        StringBuilder sb6 = StringHelper.newBuilderQuint("token=", m2Raw2, "&", "t", "=");
        sb6.append(t);
        return sb6.toString();
    }

    /**
     * Maps a JSON array of questions. Missing fields fall back to "", 0, 1 for is_favorite and -1
     * for question_type. An empty array gives an empty list.
     */
    public final ArrayList<ChoiceQuestion> parseQuestionList(String dataStr) {
        ArrayList<ChoiceQuestion> questionList = new ArrayList<>();
        JSONArray qList = JsonUtils.parseArray(dataStr);
        for (int i = 0; i < qList.length(); i++) {
            ChoiceQuestion q = new ChoiceQuestion();
            JSONObject item = JsonUtils.getObjectAt(qList, i);
            q.chapterId = JsonUtils.optString(item, "chapter_id", "");
            JsonUtils.optString(item, "chapter_parent_id", "");
            // An absent is_favorite reads as 1, not 0.
            q.favorite = JsonUtils.optInt(item, "is_favorite", 1);
            q.title = JsonUtils.optString(item, "question_title", "");
            q.analysis = JsonUtils.optString(item, "question_explain", "");
            q.questionId = JsonUtils.optString(item, "question_id", "");
            JsonUtils.optString(item, "question_order", "");
            // -1 matches neither choice type, so such a question is neither single nor multi
            // choice.
            q.questionType = JsonUtils.optInt(item, "question_type", -1);
            q.optionA = JsonUtils.optString(item, "question_options_a", "");
            q.optionB = JsonUtils.optString(item, "question_options_b", "");
            q.optionC = JsonUtils.optString(item, "question_options_c", "");
            q.optionD = JsonUtils.optString(item, "question_options_d", "");
            q.correctAnswer = JsonUtils.optString(item, "question_right_option", "");
            q.userAnswer = JsonUtils.optString(item, "user_select_option", "");
            q.correctRate = JsonUtils.optInt(item, "right_rate", 0);
            q.answerCount = JsonUtils.optInt(item, "user_total_num", 0);
            q.note = JsonUtils.optString(item, "note_content", "");
            questionList.add(q);
        }
        return questionList;
    }

    /**
     * Posts a favorite for question id s. Only code 0 with a data field counts as success (0).
     * Anything else, including -200, returns -1 without clearing the login.
     */
    public final ActionResult addFavoriteExercise(String s) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String m1Raw = buildAuthParams(info.id, info.expires, s);
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/favorite_add_exercise?",
                        m1Raw
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.optInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            }
        }
        return new ActionResult(-1);
    }

    // The token signs the alphabetically ordered parameters together with the key and the current date
    public final String buildAuthParams(String uid, String exp, String id) {
        long t = System.currentTimeMillis() / 1000L;
        long t1 = t * 1000L;
        String mo1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t1));
        StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "question_id", "=");
        StringHelper.appendAll(sb, id, "&", "t", "=");
        StringHelper.appendLongFields(sb, t, "&", "uid");
        // Signed keys, in order: expires, question_id, t, uid.
        String m2Raw = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), "SIGNING_KEY_PLACEHOLDER", mo1);
        StringBuilder sb2 = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(sb2, exp, "&", "question_id", "=");
        StringHelper.appendAll(sb2, id, "&", "token", "=");
        StringHelper.appendAll(sb2, m2Raw, "&", "t", "=");
        sb2.append(t);
        return sb2.toString();
    }

    /**
     * Same request shape as adding a favorite. A -200 code also clears the stored login before -1
     * is returned.
     */
    public final ActionResult deleteFavoriteExercise(String s) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String m1Raw = buildAuthParams(info.id, info.expires, s);
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/favorite_del_exercise?",
                        m1Raw
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.optInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            } else if (-200 == JsonUtils.optInt(obj, "code", -1)) {
                /* code: -200 */
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Clears the user's answers for one chapter and question type. Signed keys: chapter_id,
     * expires, question_type, t, uid.
     */
    public final ActionResult clearUserAnswer(String id, int type) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String uid = info.id;
        String exp = info.expires;
        long t = System.currentTimeMillis() / 1000L;
        long t1 = t * 1000L;
        String mo1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t1));
        StringBuilder sb = StringHelper.newBuilderQuint("chapter_id=", id, "&", "expires", "=");
        StringHelper.appendAll(sb, exp, "&", "question_type", "=");
        StringHelper.appendIntFields(sb, type, "&", "t", "=");
        StringHelper.appendLongFields(sb, t, "&", "uid");
        String m2Raw = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), "SIGNING_KEY_PLACEHOLDER", mo1);
        StringBuilder sb2 = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(sb2, exp, "&", "chapter_id", "=");
        StringHelper.appendAll(sb2, id, "&", "question_type", "=");
        StringHelper.appendIntFields(sb2, type, "&", "token", "=");
        StringHelper.appendAll(sb2, m2Raw, "&", "t", "=");
        String m5Raw = sb2.append(t).toString();
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/clear_user_answer?",
                        m5Raw
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.optInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            } else if (-200 == JsonUtils.optInt(obj, "code", -1)) {
                /* code: -200 */
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Submits one selected option. user_select_option sorts last, so it closes the signed string,
     * but in the query it sits before token.
     */
    public final ActionResult commitExercise(AnswerSubmission s) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String uid = info.id;
        String exp = info.expires;
        String id = s.questionId;
        String sel = s.selectedOption;
        long t = System.currentTimeMillis() / 1000L;
        long t1 = t * 1000L;
        String mo1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t1));
        StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "question_id", "=");
        StringHelper.appendAll(sb, id, "&", "t", "=");
        StringHelper.appendLongFields(sb, t, "&", "uid");
        StringHelper.appendAll(sb, "=", uid, "&", "user_select_option");
        String m2Raw = StringHelper.digestLower(StringHelper.appendPair(sb, "=", sel), "SIGNING_KEY_PLACEHOLDER", mo1);
        StringBuilder sb3 = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(sb3, exp, "&", "question_id", "=");
        StringHelper.appendAll(sb3, id, "&", "user_select_option", "=");
        StringHelper.appendAll(sb3, sel, "&", "token", "=");
        StringHelper.appendAll(sb3, m2Raw, "&", "t", "=");
        String m3Raw = sb3.append(t).toString();
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/exercise_commit?",
                        m3Raw
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.optInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            } else if (-200 == JsonUtils.optInt(obj, "code", -1)) {
                /* code: -200 */
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Removes id from the error-question list. Signing and -200 handling are the same as for
     * deleting a favorite.
     */
    public final ActionResult deleteErrorQuestion(String s) {
        AccountInfo info = UserManager.getInstance().getAccount();
        String m1Raw = buildAuthParams(info.id, info.expires, s);
        StringResponse resp = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(
                        new StringBuilder(),
                        AppConfig.getInstance().baseUrl,
                        "/api/v1/del_error_question?",
                        m1Raw
                )
        );
        if (resp.isSuccess()) {
            JSONObject obj = JsonUtils.parseObject(resp.text);
            if (JsonUtils.optInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                return new ActionResult(0);
            } else if (-200 == JsonUtils.optInt(obj, "code", -1)) {
                /* code: -200 */
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }
}
