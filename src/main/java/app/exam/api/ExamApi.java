/*
 * Builds signed query strings for the exam service, turns its JSON list replies into model
 * objects, and sends favorite and answer-commit requests. Each sign method reads the clock once in
 * seconds and derives a day string from that same instant. It spells out a parameter string with
 * keys in sorted order and passes it to StringHelper.digestLower with the key and the day to get a
 * token. It then rebuilds a query string that starts with uid and puts the token just before t.
 * The request methods take uid and expires from the UserManager account, call a sign method, POST
 * to AppConfig's base URL plus an endpoint path, and turn the JSON reply into an ActionResult of 0
 * or -1, clearing the stored login on code -200.
 */
package app.exam.api;

import android.util.ArrayMap;

import app.result.ActionResult;
import app.api.AppConfig;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields, so one instance can serve any number of calls in any order; its inputs
 * come from the clock, UserManager and AppConfig.
 */
public final class ExamApi {

    // Key mixed into every request token together with the current date
    private static final String SECRET_KEY = "YOUR_SIGNING_KEY";

    // ========== Token Signing ==========

    public final String signTokenUrl(String uid, String expires) {
        // Seconds since the epoch, read once so the signed string, the sent string and the day
        // string all use the same instant; a second clock read could land in a different second or
        // on a different day.
        long t = System.currentTimeMillis() / 1000;
        // Day of t in the default time zone, passed with the key to digestLower, so a token
        // depends on the calendar day as well as on its parameters.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        String urlString;
        // With a uid, the signed string is expires=<expires>&t=<t>&uid=<uid>. With a null or empty
        // uid, only t=<t> is signed and the URL carries just token and t, so expires is left out.
        if (uid != null && !"".equals(uid)) {
            StringBuilder builder = StringHelper.newBuilderQuint("expires=", expires, "&", "t", "=");
            StringHelper.appendLongFields(builder, t, "&", "uid");
            // The pieces passed in order spell the signed string with keys sorted (expires, t,
            // uid); the token itself is never part of what it signs. Example: uid 42, expires 99
            // and t 1000 give expires=99&t=1000&uid=42.
            String token = StringHelper.digestLower(StringHelper.appendPair(builder, "=", uid), SECRET_KEY, dateStr);
            // A fresh builder for the sent query, ordered uid, expires, token, t; for the example
            // above it reads uid=42&expires=99&token=<digest>&t=1000. The two strings are built
            // separately, so any new parameter must be added to both.
            builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
            StringHelper.appendAll(builder, expires, "&", "token", "=");
            StringHelper.appendAll(builder, token, "&", "t", "=");
            urlString = builder.append(t).toString();
        } else {
            // Signs the text t=<t> alone, e.g. t=1000, and sends token=<digest>&t=1000.
            StringBuilder builder = StringHelper.newBuilderQuint("token=", StringHelper.digestLower(StringHelper.concatLong("t=", t), SECRET_KEY, dateStr), "&", "t", "=");
            builder.append(t);
            urlString = builder.toString();
        }
        return urlString;
    }

    public final String signExamYearUrl(String uid, String expires, String examYear) {
        long t = System.currentTimeMillis() / 1000;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        // Signed order is exam_year, expires, t, uid. The sent order below is uid, expires,
        // exam_year, token, t.
        StringBuilder builder = StringHelper.newBuilderQuint("exam_year=", examYear, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "t", "=");
        StringHelper.appendLongFields(builder, t, "&", "uid");
        String token = StringHelper.digestLower(StringHelper.appendPair(builder, "=", uid), SECRET_KEY, dateStr);
        builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "exam_year", "=");
        StringHelper.appendAll(builder, examYear, "&", "token", "=");
        StringHelper.appendAll(builder, token, "&", "t", "=");
        builder.append(t);
        return builder.toString();
    }

    /**
     * Signs exam_year, expires, page, pagesize, t and uid in that order. page is used as given,
     * with no range check, and the same value is sent.
     */
    public final String signExamPageUrl(String uid, String expires, String examYear, int page) {
        long t = System.currentTimeMillis() / 1000;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        StringBuilder builder = StringHelper.newBuilderQuint("exam_year=", examYear, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "page", "=");
        StringHelper.appendIntFields(builder, page, "&", "pagesize", "=");
        // pagesize is fixed at 15 here and again in the sent query; changing only one of them
        // would make the token cover a value that is not sent.
        StringHelper.appendIntFields(builder, 15, "&", "t", "=");
        StringHelper.appendLongFields(builder, t, "&", "uid");

        String token = StringHelper.digestLower(StringHelper.appendPair(builder, "=", uid), SECRET_KEY, dateStr);
        builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "exam_year", "=");
        StringHelper.appendAll(builder, examYear, "&", "page", "=");
        StringHelper.appendIntFields(builder, page, "&", "pagesize", "=");
        StringHelper.appendIntFields(builder, 15, "&", "token", "=");
        StringHelper.appendAll(builder, token, "&", "t", "=");
        builder.append(t);
        return builder.toString();
    }

    public final String signCategoryUrl(String uid, String expires, int categoryId) {
        long t = System.currentTimeMillis() / 1000;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        // The cid prefix is built by hand because categoryId is an int. The signed string reads
        // cid=<id>&expires=<e>&t=<t>&uid=<uid>, e.g. cid=7&expires=99&t=1000&uid=42.
        StringBuilder builder = new StringBuilder();
        builder.append("cid=").append(categoryId).append("&");
        builder.append("expires").append("=");
        StringHelper.appendAll(builder, expires, "&", "t", "=");
        StringHelper.appendLongFields(builder, t, "&", "uid");

        String token = StringHelper.digestLower(StringHelper.appendPair(builder, "=", uid), SECRET_KEY, dateStr);
        builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "cid", "=");
        // cid comes after expires in the sent query but first in the signed one; both carry the
        // same integer.
        StringHelper.appendIntFields(builder, categoryId, "&", "token", "=");
        StringHelper.appendAll(builder, token, "&", "t", "=");
        builder.append(t);
        return builder.toString();
    }

    /**
     * Used by all four favorite calls. The signed text holds only expires, question_id, t and uid,
     * never the endpoint path, so add and remove requests for one question sign the same way.
     */
    public final String signQuestionUrl(String uid, String expires, String questionId) {
        long t = System.currentTimeMillis() / 1000;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        StringBuilder builder = StringHelper.newBuilderQuint("expires=", expires, "&", "question_id", "=");
        StringHelper.appendAll(builder, questionId, "&", "t", "=");
        StringHelper.appendLongFields(builder, t, "&", "uid");

        String token = StringHelper.digestLower(StringHelper.appendPair(builder, "=", uid), SECRET_KEY, dateStr);
        builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "question_id", "=");
        StringHelper.appendAll(builder, questionId, "&", "token", "=");
        StringHelper.appendAll(builder, token, "&", "t", "=");
        builder.append(t);
        return builder.toString();
    }

    public final String signYearUnitUrl(String uid, String expires, String examYear, int unit) {
        long t = System.currentTimeMillis() / 1000;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        // is_filter_options is always 1. The literal "=1&" supplies both its value and the next
        // separator, so question_unit follows directly.
        StringBuilder builder = StringHelper.newBuilderQuint("expires=", expires, "&", "is_filter_options", "=1&");
        builder.append("question_unit").append("=").append(unit).append("&");
        // Here appendAll takes key, "=", value, "&", so each call closes its own pair. The signed
        // string becomes
        // expires=<e>&is_filter_options=1&question_unit=<unit>&question_year=<year>&t=<t>&uid=<uid>.
        StringHelper.appendAll(builder, "question_year", "=", examYear, "&");
        // t and uid are appended inline to finish the signed string before digesting; the builder
        // is then replaced for the sent query.
        String token = StringHelper.digestLower(builder.append("t").append("=").append(t).append("&").append("uid").append("=").append(uid).toString(), SECRET_KEY, dateStr);

        // The sent query keeps the same unit and year values as the signed one and adds the token
        // just before t.
        builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "is_filter_options", "=1&");
        builder.append("question_unit").append("=").append(unit).append("&");
        StringHelper.appendAll(builder, "question_year", "=", examYear, "&");
        StringHelper.appendAll(builder, "token", "=", token, "&");
        builder.append("t").append("=").append(t);
        return builder.toString();
    }

    public final String signFilteredExamYearUrl(String uid, String expires, String examYear) {
        long t = System.currentTimeMillis() / 1000;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        StringBuilder builder = StringHelper.newBuilderQuint("exam_year=", examYear, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "is_filter_options", "=1&");
        // Signed string: exam_year=<year>&expires=<e>&is_filter_options=1&t=<t>&uid=<uid>. The
        // sent order is uid, expires, is_filter_options, exam_year, token, t.
        String token = StringHelper.digestLower(builder.append("t").append("=").append(t).append("&").append("uid").append("=").append(uid).toString(), SECRET_KEY, dateStr);

        builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "is_filter_options", "=1&");
        StringHelper.appendAll(builder, "exam_year", "=", examYear, "&");
        StringHelper.appendAll(builder, "token", "=", token, "&");
        builder.append("t").append("=").append(t);
        return builder.toString();
    }

    public final String signFilteredQuestionUrl(String uid, String expires, String questionId) {
        long t = System.currentTimeMillis() / 1000;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        // from is fixed at 1, passed as an int on the next line, and is followed by
        // is_filter_options=1. Signed order: expires, from, is_filter_options, question_id, t,
        // uid.
        StringBuilder builder = StringHelper.newBuilderQuint("expires=", expires, "&", "from", "=");
        StringHelper.appendIntFields(builder, 1, "&", "is_filter_options", "=1&");
        StringHelper.appendAll(builder, "question_id", "=", questionId, "&");
        String token = StringHelper.digestLower(builder.append("t").append("=").append(t).append("&").append("uid").append("=").append(uid).toString(), SECRET_KEY, dateStr);

        builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "from", "=");
        StringHelper.appendIntFields(builder, 1, "&", "is_filter_options", "=1&");
        StringHelper.appendAll(builder, "question_id", "=", questionId, "&");
        StringHelper.appendAll(builder, "token", "=", token, "&");
        builder.append("t").append("=").append(t);
        return builder.toString();
    }

    public final String signCommitUrl(String uid, String expires, ArrayList<AnswerSubmission> submissions) {
        long t = System.currentTimeMillis() / 1000;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

        // Each submission becomes an object with question_id and user_select_option. An empty list
        // gives [], and a null list throws NullPointerException in the for-each.
        JSONArray resultArray = new JSONArray();
        for (AnswerSubmission submission : submissions) {
            JSONObject entry = new JSONObject();
            JsonUtils.put(entry, "question_id", submission.questionId);
            JsonUtils.put(entry, "user_select_option", submission.selectedOption);
            resultArray.put(entry);
        }
        // Serialized once and reused, so the token is computed over exactly the text sent in
        // result.
        String result = resultArray.toString();

        // Signed string: expires=<e>&result=<json>&t=<t>&uid=<uid>, with the JSON text inserted as
        // is.
        StringBuilder builder = StringHelper.newBuilderQuint("expires=", expires, "&", "result", "=");
        StringHelper.appendAll(builder, result, "&", "t", "=");
        StringHelper.appendLongFields(builder, t, "&", "uid");

        String token = StringHelper.digestLower(StringHelper.appendPair(builder, "=", uid), SECRET_KEY, dateStr);

        builder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "result", "=");
        StringHelper.appendAll(builder, result, "&", "token", "=");
        StringHelper.appendAll(builder, token, "&", "t", "=");
        builder.append(t);
        return builder.toString();
    }

    // ========== Parsing ==========

    public final ArrayList<ChapterQuestion> parseExamSummaries(String rawJson) {
        // Maps each array element to a ChapterQuestion from exam_id, exam_title, exam_year and
        // total. The last argument of each JsonUtils getter is its fallback, so missing text
        // becomes an empty string and a missing total becomes 0.
        ArrayList<ChapterQuestion> list = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.parseArray(rawJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            ChapterQuestion item = new ChapterQuestion();
            JSONObject json = JsonUtils.getObject(jsonArray, i);
            item.questionKey = JsonUtils.getString(json, "exam_id", "");
            item.questionTitle = JsonUtils.getString(json, "exam_title", "");
            item.examYear = JsonUtils.getString(json, "exam_year", "");
            item.questionTotal = JsonUtils.getInt(json, "total", 0);
            list.add(item);
        }
        return list;
    }

    /**
     * Unlike the other exam parsers, this one leaves questionKey and questionTotal unset and fills
     * examYear from question_year.
     */
    public final ArrayList<ChapterQuestion> parseExamList(String rawJson) {
        ArrayList<ChapterQuestion> list = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.parseArray(rawJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            ChapterQuestion item = new ChapterQuestion();
            JSONObject json = JsonUtils.getObject(jsonArray, i);
            item.questionTitle = JsonUtils.getString(json, "exam_title", "");
            item.examYear = JsonUtils.getString(json, "question_year", "");
            // Falls back to -1, not 0, so a missing question_num can be told apart from a real
            // count of zero.
            item.markedCount = JsonUtils.getInt(json, "question_num", -1);
            list.add(item);
        }
        return list;
    }

    /**
     * Reads the same fields as parseExamSummaries, but takes the total from question_total and
     * adds user_done and favorite_num. userDone falls back to 0 and markedCount to -1.
     */
    public final ArrayList<ChapterQuestion> parseExamsWithStats(String rawJson) {
        ArrayList<ChapterQuestion> list = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.parseArray(rawJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            ChapterQuestion item = new ChapterQuestion();
            JSONObject json = JsonUtils.getObject(jsonArray, i);
            item.questionKey = JsonUtils.getString(json, "exam_id", "");
            item.questionTitle = JsonUtils.getString(json, "exam_title", "");
            item.examYear = JsonUtils.getString(json, "exam_year", "");
            item.questionTotal = JsonUtils.getInt(json, "question_total", 0);
            item.userDone = JsonUtils.getInt(json, "user_done", 0);
            item.markedCount = JsonUtils.getInt(json, "favorite_num", -1);
            list.add(item);
        }
        return list;
    }

    /**
     * One AnalysisQuestion per element, carrying the texts, options A to D, the correct and user
     * answers, the stats and the note.
     */
    public final ArrayList<AnalysisQuestion> parseQuestions(String rawJson) {
        ArrayList<AnalysisQuestion> list = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.parseArray(rawJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            AnalysisQuestion question = new AnalysisQuestion();
            JSONObject json = JsonUtils.getObject(jsonArray, i);
            // favorite falls back to 1 when is_favorite is absent, and questionType falls back to
            // -1. Text fields fall back to empty strings, and the rate and count fall back to 0.
            question.favorite = JsonUtils.getInt(json, "is_favorite", 1);
            question.title = JsonUtils.getString(json, "question_title", "");
            question.analysis = JsonUtils.getString(json, "question_explain", "");
            question.topic = JsonUtils.getString(json, "question_ask", "");
            question.questionId = JsonUtils.getString(json, "question_id", "");
            JsonUtils.getString(json, "question_order", "");
            question.questionType = JsonUtils.getInt(json, "question_type", -1);
            question.correctAnswer = JsonUtils.getString(json, "question_right_answer", "");
            question.userAnswer = JsonUtils.getString(json, "user_select_option", "");
            question.correctRate = JsonUtils.getInt(json, "right_rate", 0);
            question.answerCount = JsonUtils.getInt(json, "user_total_num", 0);
            question.optionA = JsonUtils.getString(json, "question_options_a", "");
            question.optionB = JsonUtils.getString(json, "question_options_b", "");
            question.optionC = JsonUtils.getString(json, "question_options_c", "");
            question.optionD = JsonUtils.getString(json, "question_options_d", "");
            question.note = JsonUtils.getString(json, "note_content", "");
            list.add(question);
        }
        return list;
    }

    public final ArrayList<StreamHolder> parseQuestionStatuses(String rawJson) {
        ArrayList<StreamHolder> list = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.parseArray(rawJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            StreamHolder holder = new StreamHolder();
            JSONObject json = JsonUtils.getObject(jsonArray, i);
            // Each StreamHolder has only its source set, from the element's question_id.
            holder.source = JsonUtils.getString(json, "question_id", "");
            JsonUtils.getInt(json, "status", 0);
            list.add(holder);
        }
        return list;
    }

    // ========== Public API ==========

    public final ActionResult addFavorite(String questionId) {
        // Needs a logged-in account: its id and expires are read directly and become the uid and
        // expires of the signed query.
        AccountInfo account = UserManager.getInstance().getAccount();
        String signedUrl = signQuestionUrl(account.id, account.expires, questionId);

        // POST with an empty map. The signed parameters travel in the URL, built as base URL +
        // endpoint path + signed query, so each path ends with "?".
        StringResponse response = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST, new ArrayMap<>(),
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/v1/favorite_add_exam?", signedUrl));

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            // Success needs all three: an HTTP success, code 0 and a data field. A code-0 reply
            // without data still falls through to -1.
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                return new ActionResult(0);
            }
            // Code -200 also clears the stored login through UserManager. The result is still -1,
            // so a caller cannot tell this case from other failures by the code alone.
            if (-200 == JsonUtils.getInt(json, "code", -1)) {
                UserManager.getInstance().clearLogin();
            }
        }
        // Any other outcome, such as a failed HTTP response or another code, returns -1.
        return new ActionResult(-1);
    }

    /**
     * Same flow as addFavorite against the /api/mock path; the signed query is identical and only
     * the endpoint differs.
     */
    public final ActionResult addMockFavorite(String questionId) {
        AccountInfo account = UserManager.getInstance().getAccount();
        String signedUrl = signQuestionUrl(account.id, account.expires, questionId);

        StringResponse response = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST, new ArrayMap<>(),
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/mock/favorite_add_exam?", signedUrl));

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                return new ActionResult(0);
            }
            if (-200 == JsonUtils.getInt(json, "code", -1)) {
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Identical to addFavorite except for the favorite_del_exam path, which works because
     * signQuestionUrl does not sign the endpoint.
     */
    public final ActionResult removeFavorite(String questionId) {
        AccountInfo account = UserManager.getInstance().getAccount();
        String signedUrl = signQuestionUrl(account.id, account.expires, questionId);

        StringResponse response = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST, new ArrayMap<>(),
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/v1/favorite_del_exam?", signedUrl));

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                return new ActionResult(0);
            }
            if (-200 == JsonUtils.getInt(json, "code", -1)) {
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Mock counterpart of removeFavorite, differing only in the /api/mock path.
     */
    public final ActionResult removeMockFavorite(String questionId) {
        AccountInfo account = UserManager.getInstance().getAccount();
        String signedUrl = signQuestionUrl(account.id, account.expires, questionId);

        StringResponse response = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST, new ArrayMap<>(),
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/mock/favorite_del_exam?", signedUrl));

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                return new ActionResult(0);
            }
            if (-200 == JsonUtils.getInt(json, "code", -1)) {
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    public final ActionResult commitExam(ArrayList<AnswerSubmission> submissions) {
        AccountInfo account = UserManager.getInstance().getAccount();
        // The submissions are signed and sent as the JSON result parameter. The reply is handled
        // exactly as in the favorite calls.
        String signedUrl = signCommitUrl(account.id, account.expires, submissions);

        StringResponse response = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST, new ArrayMap<>(),
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/v1/exam_commit?", signedUrl));

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                return new ActionResult(0);
            }
            if (-200 == JsonUtils.getInt(json, "code", -1)) {
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

    /**
     * Mock counterpart of commitExam, differing only in the /api/mock path.
     */
    public final ActionResult commitMockExam(ArrayList<AnswerSubmission> submissions) {
        AccountInfo account = UserManager.getInstance().getAccount();
        String signedUrl = signCommitUrl(account.id, account.expires, submissions);

        StringResponse response = HttpHelper.getInstance().request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST, new ArrayMap<>(),
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/mock/exam_commit?", signedUrl));

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                return new ActionResult(0);
            }
            if (-200 == JsonUtils.getInt(json, "code", -1)) {
                UserManager.getInstance().clearLogin();
            }
        }
        return new ActionResult(-1);
    }

}
