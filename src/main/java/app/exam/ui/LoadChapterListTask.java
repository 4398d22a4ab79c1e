/*
 * Fetches the exercise chapter tree over HTTP. It turns the top_chapter array and the
 * second_chapter object into a chapter list and a map from chapterId to sub-chapter records, then
 * posts the result to the fragment through runOnUi. On the UI side it installs that data, a new
 * ExerciseListAdapter and the group and child listeners on fragment.expandableList. It then
 * re-expands the group and scrolls to the child saved in fragment.chapterId and
 * fragment.subChapterKey. A network failure, a non-zero code or missing data all end in one error
 * toast and leave the fragment's lists untouched.
 */
package app.exam.ui;

import android.util.ArrayMap;

import app.exam.api.ExerciseRecord;
import app.exam.api.ListResult;
import app.exam.api.QuestionApi;
import app.exam.api.TopChapter;
import com.melvetro.politics.R;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.api.AppConfig;
import app.session.AccountInfo;
import app.session.UserInfo;
import app.session.UserManager;
import app.ui.helper.ExpandStateHelper;

import com.melvetro.politics.activity.fragment.ExerciseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads exercise chapters and their sub-chapters, then populates the ExerciseFragment UI.
 */
public final class LoadChapterListTask implements Runnable {

    public final ExerciseFragment fragment;

    public LoadChapterListTask(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        QuestionApi api = new QuestionApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        // Without an account the token parameters are built from nulls; otherwise they come from
        // the account id and expiry.
        String token = account == null
                ? api.buildTokenParams(null, null)
                : api.buildTokenParams(account.id, account.expires);

        HttpHelper http = HttpHelper.getInstance();
        ArrayMap headers = new ArrayMap<>();
        HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
        StringBuilder sb = new StringBuilder();
        // Throws a NullPointerException if the config instance is missing, before the static
        // baseUrl is read.
        Objects.requireNonNull(AppConfig.getInstance());
        String url = StringHelper.appendTriple(sb, AppConfig.baseUrl, "/api/v1/exercise_chapter_list?", token);
        StringResponse resp = http.request(type, headers, url);

        ListResult data;
        if (resp.isSuccess()) {
            JSONObject root = JsonUtils.parseObject(resp.text);
            // A missing code reads as -1, so only an explicit 0 continues; -200 is handled in the
            // else branch.
            if (0 == JsonUtils.getInt(root, "code", -1)) {
                if (JsonUtils.has(root, "data")) {
                    JSONObject dataObj = JsonUtils.getObject(root, "data");
                    JSONArray topChapters = JsonUtils.getArray(dataObj, "top_chapter");
                    ArrayList chapterList = new ArrayList();
                    // A missing top_chapter array skips the loop and yields an empty chapter list
                    // that still counts as success.
                    for (int i = 0; topChapters != null && i < topChapters.length(); i++) {
                        // TopChapter fields: chapterId holds chapter_id, chapterName the chapter name,
                        // and questionCount the question total (-1 if absent).
                        TopChapter item = new TopChapter();
                        JSONObject o = JsonUtils.getObject(topChapters, i);
                        item.chapterId = JsonUtils.getString(o, "chapter_id", "");
                        item.chapterName = JsonUtils.getString(o, "chapter_name", "");
                        JsonUtils.getString(o, "chapter_parent_id", "");
                        item.questionCount = JsonUtils.getInt(o, "chapter_question_total", -1);
                        chapterList.add(item);
                    }

                    HashMap map = new HashMap<>();
                    // second_chapter maps each top chapter's chapter_id to an array of its
                    // sub-chapters.
                    JSONObject secondChapters = JsonUtils.getObject(JsonUtils.getObject(root, "data"), "second_chapter");
                    for (Object itemObj : chapterList) {
                        TopChapter chapter = (TopChapter) itemObj;
                        JSONArray arr = JsonUtils.getArray(secondChapters, chapter.chapterId);
                        // A fresh list is stored for every chapter even when its array is missing,
                        // so adapter lookups by chapterId find a list rather than null.
                        ArrayList chapters = new ArrayList();
                        if (arr != null) {
                            for (int j = 0; j < arr.length(); j++) {
                                ExerciseRecord vRecord = new ExerciseRecord();
                                JSONObject obj = JsonUtils.getObject(arr, j);
                                vRecord.recordKey = JsonUtils.getString(obj, "chapter_id", "");
                                vRecord.recordTitle = JsonUtils.getString(obj, "chapter_name", "");
                                JsonUtils.getString(obj, "chapter_parent_id", "");
                                vRecord.questionCount = JsonUtils.getInt(obj, "chapter_question_total", -1);
                                // is_free is stored in attemptCount, or -1 when absent; the
                                // adapter and the child click listener treat only 1 as unlocked.
                                vRecord.attemptCount = JsonUtils.getInt(obj, "is_free", -1);
                                // percent defaults to 0.0 and stays there if the key is absent or
                                // its value cannot be read as a double.
                                vRecord.accuracyRate = 0.0;
                                if (JsonUtils.has(obj, "percent")) {
                                    try {
                                        vRecord.accuracyRate = obj.getDouble("percent");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                chapters.add(vRecord);
                            }
                        }

                        // Logged-in users with VIP level 2 get every sub-chapter unlocked
                        AccountInfo acct = UserManager.getInstance().getAccount();
                        // The account and user info are read again for each chapter; an empty id
                        // counts as logged out.
                        if (acct != null && acct.id != null && !"".equals(acct.id)) {
                            UserInfo user = UserManager.getInstance().getUserInfo();
                            if (user != null && user.vipLevel == 2) {
                                Iterator it = chapters.iterator();
                                while (it.hasNext()) {
                                    ((ExerciseRecord) it.next()).attemptCount = 1;
                                }
                            }
                        }
                        map.put(chapter.chapterId, chapters);
                    }
                    // Code 0 marks success: the chapter list goes in items and the map goes in
                    // extra, which the UI block casts back to HashMap.
                    data = new ListResult(0);
                    data.items = chapterList;
                    data.extra = map;
                } else {
                    data = new ListResult(-1);
                }
            } else {
                // -200 also clears the stored login before reporting failure; any other non-zero
                // code only fails.
                if (-200 == JsonUtils.getInt(root, "code", -1)) {
                    UserManager.getInstance().clearLogin();
                }
                data = new ListResult(-1);
            }
        } else {
            data = new ListResult(-1);
        }

        // Copied to a final local so the anonymous Runnable can read it.
        final ListResult ref = data;
        fragment.runOnUi(new Runnable() {
            @Override
            public final void run() {
                if (ref.isSuccess() && ref.items != null) {
                    fragment.questionsByChapter = (HashMap) ref.extra;
                    fragment.chapters = ref.items;
                    // flags gets one FALSE per chapter. getGroupView indexes it by group position,
                    // so it is rebuilt whenever chapters is replaced.
                    fragment.flags = new ArrayList<>(fragment.chapters.size());
                    for (int k = 0; k < fragment.chapters.size(); k++) {
                        fragment.flags.add(Boolean.FALSE);
                    }
                    ExerciseListAdapter adapter = new ExerciseListAdapter(fragment);
                    fragment.expandableList.setAdapter(adapter);
                    ExpandStateHelper.refresh(fragment.expandableList);
                    // The expand listener is attached before the restore below, so expandGroup
                    // there also sets the flag and collapses the other groups.
                    fragment.expandableList.setOnGroupExpandListener(new ExerciseGroupExpandListener(fragment));
                    fragment.expandableList.setOnGroupCollapseListener(new ExerciseGroupCollapseListener(fragment));
                    fragment.expandableList.setOnItemClickListener(new NoopChapterItemClickListener());
                    fragment.expandableList.setOnChildClickListener(new ExerciseChildClickListener(fragment, fragment.questionsByChapter, fragment.chapters));

                    // Re-open the group and scroll to the child that was last chosen
                    int groupIndex = -1;
                    // chapterId holds the chapter_id and subChapterKey the sub-chapter key saved by
                    // ExerciseChildClickListener. If either is null or empty, restoring stops
                    // there.
                    if (fragment.chapterId != null && !"".equals(fragment.chapterId)) {
                        for (int i = 0; i < fragment.chapters.size(); i++) {
                            if (fragment.chapterId.equals(fragment.chapters.get(i).chapterId)) {
                                groupIndex = i;
                                break;
                            }
                        }
                    }
                    // If the saved chapter is absent from the new list, groupIndex stays -1 and
                    // nothing is expanded or scrolled.
                    if (-1 != groupIndex) {
                        String gid = fragment.chapters.get(groupIndex).chapterId;
                        fragment.expandableList.expandGroup(groupIndex);
                        ArrayList children = fragment.questionsByChapter.get(gid);
                        int childIndex = -1;
                        // A saved key that is not found among the children leaves childIndex at
                        // -1: the group stays open but no scroll happens.
                        if (fragment.subChapterKey != null && !"".equals(fragment.subChapterKey)) {
                            for (int j = 0; j < children.size(); j++) {
                                if (fragment.subChapterKey.equals(((ExerciseRecord) children.get(j)).recordKey)) {
                                    childIndex = j;
                                    break;
                                }
                            }
                        }
                        if (-1 != childIndex) {
                            // The scroll target counts the group rows up to and including this
                            // group's header, e.g. group 2 and child 3 give position 6.
                            fragment.expandableList.smoothScrollToPosition(groupIndex + childIndex + 1);
                        }
                    }
                    // Redraws the rows so the group arrows reflect any flags the restore changed.
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the fragment's existing chapters, map and adapter are left as
                    // they were.
                    fragment.showToastRes(R.string.loading_data_error);
                }
            }
        });
    }
}
