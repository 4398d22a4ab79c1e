/*
 * Fetches the user's favorite exercise chapters on a worker thread and turns the reply into a list
 * of top chapters plus a map from each top chapter id to its sub-chapters. Both are handed to the
 * activity on the UI thread. The request carries token parameters built from the current account's
 * id and expiry. A reply code of -200 clears the stored login, and any failure, including a failed
 * request, shows a load-failure toast.
 */
package app.task;

import android.util.ArrayMap;

import app.api.AppConfig;
import app.exam.api.ExerciseRecord;
import app.exam.api.ListResult;
import app.exam.api.QuestionApi;
import app.exam.api.TopChapter;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseFavoriteOrErrorActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FavoriteChapterLoader implements Runnable {

  public final ExerciseFavoriteOrErrorActivity activity;

  @Override
  public void run() {
    final ListResult data;
    QuestionApi api = new QuestionApi();
    // The account's id and expires are read without a null check, so a signed-in account is
    // required before this task starts.
    AccountInfo accountInfo = UserManager.getInstance().getAccount();
    String query = api.buildTokenParams(accountInfo.id, accountInfo.expires);
    // The URL comes from the configured base URL, the favorite-chapter path and the token query;
    // an empty header map is passed.
    StringResponse res = HttpHelper.getInstance().request(
            HttpHelper.NetworkType.NET_WORK_TYPE_GET,
            new ArrayMap<>(),
            StringHelper.appendTriple(
                    new StringBuilder(),
                    AppConfig.getInstance().baseUrl,
                    "/api/v1/favorite_exercise_chapter?",
                    query));
    if (res.isSuccess()) {
      JSONObject body = JsonUtils.parseObject(res.text);
      // A missing code reads as -1 and so counts as failure.
      int code = JsonUtils.getInt(body, "code", -1);
      if (code == 0 && JsonUtils.has(body, "data")) {
        JSONObject descriptor = JsonUtils.getObject(body, "data");
        JSONArray first = JsonUtils.getArray(descriptor, "top_chapter");

        // topList stays null when data has no top_chapter array; map then stays null too, and the
        // UI binds nothing even though the result counts as success.
        ArrayList<TopChapter> topList = null;
        if (first != null) {
          topList = new ArrayList<>();
          for (int i = 0; i < first.length(); i += 1) {
            // TopChapter fields carry chapter data here: chapterId is chapter_id, chapterName is the
            // name, questionCount is favorite_num (-1 when absent).
            TopChapter item = new TopChapter();
            JSONObject parent = JsonUtils.getObject(first, i);
            String chapterId = JsonUtils.getString(parent, "chapter_id", "");
            item.chapterId = chapterId;
            item.chapterName = JsonUtils.getString(parent, "chapter_name", "");
            JsonUtils.getString(parent, "chapter_parent_id", "");
            item.questionCount = JsonUtils.getInt(parent, "favorite_num", -1);
            topList.add(item);
          }
        }

        // For example, top chapters "3" and "7" where second_chapter holds only a "3" array give
        // map {"3": [its entries], "7": []}.
        HashMap<String, ArrayList<ExerciseRecord>> map = null;
        if (topList != null) {
          map = new HashMap<>();
          JSONObject base = JsonUtils.getObject(body, "data");
          JSONObject second = JsonUtils.getObject(base, "second_chapter");
          for (TopChapter parentInfo : topList) {
            // Each top chapter id is the key into "second_chapter"; a top chapter without a
            // matching array gets an empty list.
            JSONArray group = JsonUtils.getArray(second, parentInfo.chapterId);
            ArrayList<ExerciseRecord> children = new ArrayList<>();
            // Sub-chapter entries without favorite_num get questionCount -1, as top chapters do.
            for (int i = 0; group != null && i < group.length(); i += 1) {
              ExerciseRecord item = new ExerciseRecord();
              JSONObject parent = JsonUtils.getObject(group, i);
              String chapterId = JsonUtils.getString(parent, "chapter_id", "");
              // recordKey is chapter_id, recordTitle is the name, questionCount is favorite_num.
              item.recordKey = chapterId;
              item.recordTitle = JsonUtils.getString(parent, "chapter_name", "");
              JsonUtils.getString(parent, "chapter_parent_id", "");
              item.questionCount = JsonUtils.getInt(parent, "favorite_num", -1);
              JsonUtils.getInt(parent, "favorite_num_single", -1);
              JsonUtils.getInt(parent, "favorite_num_multiple", -1);
              children.add(item);
            }
            // The map key equals the TopChapter.chapterId of the parent in topList.
            map.put(parentInfo.chapterId, children);
          }
        }
        data = new ListResult(0);
        data.items = topList;
        data.extra = map;
      } else {
        // Only -200 clears the login; any other non-zero code just fails.
        if (-200 == JsonUtils.getInt(body, "code", -1)) {
          UserManager.getInstance().clearLogin();
        }
        data = new ListResult(-1);
      }
    } else {
      data = new ListResult(-1);
    }
    // All view work runs on the UI thread; data is final so the posted Runnable can read it.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (data.isSuccess()) {
          if (data.items != null) {
            // extra is cast back to the HashMap built above, which is non-null whenever items is
            // non-null.
            ExerciseFavoriteOrErrorActivity.bindData(activity, data.items, (HashMap) data.extra);
          }
        } else {
          activity.showLongToastRes(R.string.load_failure);
        }
      }
    });
  }

  public FavoriteChapterLoader(ExerciseFavoriteOrErrorActivity activity) {
    this.activity = activity;
  }
}
