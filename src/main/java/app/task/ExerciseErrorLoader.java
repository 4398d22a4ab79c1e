/*
 * Loads the chapter tree of wrongly answered questions for the signed-in account. It builds token
 * parameters through QuestionApi and issues a GET to the error chapter list endpoint. From the
 * response it parses the top chapters, plus for each one the sub-chapter records from
 * second_chapter. The result carries the top chapters as items and a map from chapter id to
 * records as extra. The result is posted to the UI thread, which calls bindData or shows a server
 * error toast.
 */
package app.task;

import android.util.ArrayMap;

import app.exam.api.ExerciseRecord;
import app.exam.api.ListResult;
import app.exam.api.QuestionApi;
import app.exam.api.TopChapter;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseFavoriteOrErrorActivity;
import app.api.AppConfig;
import json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExerciseErrorLoader implements Runnable {
    public final ExerciseFavoriteOrErrorActivity activity;

    @Override
    public final void run() {
        QuestionApi api = new QuestionApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        String params = api.buildTokenParams(account.id, account.expires);
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> headers = new ArrayMap<>();
        HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
        StringBuilder builder = new StringBuilder();
        Objects.requireNonNull(AppConfig.getInstance());
        String url = StringHelper.appendTriple(builder, AppConfig.baseUrl, "/api/v1/error_chapter_list?",
                params);
        // The GET goes out with no extra headers, and the response is returned directly.
        final StringResponse response = httpHelper.request(type, headers, url);
        final ListResult listResult;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            int code = JsonUtils.getInt(json, "code", -1);
            // This branch is also taken when code is 0 but data is absent.
            if (code != 0 || !JsonUtils.has(json, "data")) {
                code = JsonUtils.getInt(json, "code", -1);
                // -200: the login is no longer valid
                if (code == -200) {
                    // The stored login is cleared here, before the failure toast is posted. Any
                    // other nonzero code only fails.
                    UserManager.getInstance().clearLogin();
                }
                listResult = new ListResult(-1);
            } else {
                JSONObject data = JsonUtils.getObject(json, "data");
                JSONArray array = JsonUtils.getArray(data, "top_chapter");
                ArrayList list = null;
                HashMap map = null;
                // If top_chapter is missing, list and map stay null while the result still has
                // code 0. The UI then skips bindData and shows no toast.
                if (array != null) {
                    list = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        // Keys map to fields: chapter_id to chapterId, chapter_name to chapterName,
                        // question_num to questionCount. The parent id is read but not kept.
                        TopChapter topChapter = new TopChapter();
                        JSONObject item = JsonUtils.getObject(array, i);
                        topChapter.chapterId = JsonUtils.getString(item, "chapter_id", "");
                        topChapter.chapterName = JsonUtils.getString(item, "chapter_name", "");
                        JsonUtils.getString(item, "chapter_parent_id", "");
                        topChapter.questionCount = JsonUtils.getInt(item, "question_num", -1);
                        list.add(topChapter);
                    }
                    map = new HashMap();
                    String key;
                    JSONArray jsonArray;
                    ArrayList<ExerciseRecord> cList;
                    ExerciseRecord record;
                    JSONObject cObject;
                    // A repeated chapter id appears twice in items but only once in the map. Both
                    // entries would get the same list anyway, since both are read from the same
                    // key.
                    JSONObject dataSub = JsonUtils.getObject(data, "second_chapter");
                    // Sub-chapters are looked up in second_chapter by each top chapter's id, and
                    // the map uses that id as its key; a chapter without an entry gets an empty list.
                    for (Object chapter : list) {
                        key = ((TopChapter) chapter).chapterId;
                        jsonArray = JsonUtils.getArray(dataSub, key);
                        cList = new ArrayList<>();
                        // A chapter with no array under its id gets zero iterations, which yields
                        // the empty list.
                        for (int c = 0; jsonArray != null && c < jsonArray.length(); c++) {
                            record = new ExerciseRecord();
                            cObject = JsonUtils.getObject(jsonArray, c);
                            record.recordKey = JsonUtils.getString(cObject, "chapter_id", "");
                            record.recordTitle = JsonUtils.getString(cObject, "chapter_name", "");
                            JsonUtils.getString(cObject, "chapter_parent_id", "");
                            record.questionCount = JsonUtils.getInt(cObject, "question_num", -1);
                            JsonUtils.getInt(cObject, "question_num_single", -1);
                            JsonUtils.getInt(cObject, "question_num_multiple", -1);
                            record.attemptCount = JsonUtils.getInt(cObject, "is_free", -1);
                            // Missing counts default to -1, but a missing percent defaults to 0,
                            // so accuracyRate is 0 when the key is absent.
                            record.accuracyRate = JsonUtils.getInt(cObject, "percent", 0);
                            cList.add(record);
                        }
                        map.put(key, cList);
                    }
                }
                listResult = new ListResult(0);
                listResult.items = list;
                listResult.extra = map;
            }
        } else {
            listResult = new ListResult(-1);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // A successful result with null items does nothing at all on screen.
                if (listResult.isSuccess()) {
                    if (listResult.items != null) {
                        ExerciseFavoriteOrErrorActivity.bindData(activity, listResult.items, (HashMap)listResult.extra);
                    }
                } else {
                    activity.showLongToastRes(R.string.toast_server_error);
                }
            }
        });
    }

    public ExerciseErrorLoader(ExerciseFavoriteOrErrorActivity activity) {
        this.activity = activity;
    }
}
