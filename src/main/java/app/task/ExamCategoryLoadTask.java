/*
 * Fetches the mock-exam category tree on the calling thread and parses it into ChapterGroup
 * objects, each holding a list of ChapterQuestion children. The outcome goes to the UI thread as a
 * final ExamListResult. On success the UI step indexes the children by chapterKey and stores
 * questionsByChapter, chapters and expandedStates on ExamMockActivity. It then installs the
 * expandable adapter and its listeners, and expands and scrolls to any preselected chapter and
 * exam. Every failure, whether from the HTTP call, the reply code or a missing data field, ends in
 * a network-failure toast instead.
 */
package app.task;

import android.util.ArrayMap;
import android.widget.BaseExpandableListAdapter;

import app.exam.model.ExamListResult;
import app.api.AppConfig;
import app.exam.api.ChapterGroup;
import app.exam.api.ChapterQuestion;
import app.exam.api.ExamApi;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.ui.helper.ExpandStateHelper;
import json.JsonUtils;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamMockActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExamCategoryLoadTask implements Runnable {
    public final ExamMockActivity activity;

    public ExamCategoryLoadTask(ExamMockActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        ExamApi api = new ExamApi();
        AccountInfo info = UserManager.getInstance().getAccount();
        // The signed query is built from the current account's id and expires, so an account must
        // be present when the task runs.
        String query = api.signTokenUrl(info.id, info.expires);
        HttpHelper httpHelper = HttpHelper.getInstance();
        // This is a GET with an empty parameter map; the URL is baseUrl, then the fixed path
        // ending in ?, then the signed query.
        StringResponse response = httpHelper.request(
                                    HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                                    new ArrayMap(),
                                    StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/mock/exam_category?", query)
                                    );
        // result is final and assigned once on each branch, so the UI Runnable can capture it.
        final ExamListResult result;
        if (response.isSuccess()) {
            JSONObject resultJson = JsonUtils.parseObject(response.text);
            // A reply without a code field reads as -1 and fails like any other nonzero code.
            if (JsonUtils.getInt(resultJson, "code", -1) == 0) {
                if (JsonUtils.has(resultJson, "data")) {
                    // data is read as a string and parsed a second time as an array; groups keep
                    // server order, which becomes their group index.
                    String dataJson = JsonUtils.getString(resultJson, "data", "");
                    ArrayList groups = new ArrayList();
                    JSONArray groupArr = JsonUtils.parseArray(dataJson);
                    for (int i = 0; i < groupArr.length(); i++) {
                        ChapterGroup g = new ChapterGroup();
                        JSONObject item = JsonUtils.getObject(groupArr, i);
                        // category_id becomes chapterKey. It is later both the map key and the
                        // value matched against selectedChapterKey.
                        g.chapterKey = JsonUtils.getString(item, "category_id", "");
                        g.chapterName = JsonUtils.getString(item, "category_name", "");

                        // Each group's college_list becomes its child list in server order, so
                        // child indexes follow the JSON array.
                        JSONArray collegeArr = JsonUtils.getArray(item, "college_list");
                        ArrayList questions = new ArrayList();
                        for (int j = 0; j < collegeArr.length(); j++) {
                            ChapterQuestion question = new ChapterQuestion();
                            JSONObject examItem = JsonUtils.getObject(collegeArr, j);
                            // exam_id becomes questionKey, which is later matched against
                            // selectedQuestionKey.
                            question.questionKey = JsonUtils.getString(examItem, "exam_id", "");
                            question.questionTitle = JsonUtils.getString(examItem, "exam_title", "");
                            question.examYear = JsonUtils.getString(examItem, "exam_year", "");
                            // Field names differ from the JSON keys: question_total goes to
                            // questionTotal, user_done to userDone, and favorite_num (default
                            // -1) to markedCount.
                            question.questionTotal = JsonUtils.getInt(examItem, "question_total", 0);
                            question.userDone = JsonUtils.getInt(examItem, "user_done", 0);
                            question.markedCount = JsonUtils.getInt(examItem, "favorite_num", -1);
                            questions.add(question);
                        }
                        g.questions = questions;
                        groups.add(g);
                    }
                    // An empty data array still counts as success and gives an adapter with no
                    // groups.
                    result = new ExamListResult(0);
                    result.list = groups;
                } else result = new ExamListResult(-1);
            } else result = new ExamListResult(-1);
        } else result = new ExamListResult(-1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (result.isSuccess() && result.list != null) {
                    // Keyed by chapterKey; if two groups share a key, the later group's questions
                    // replace the earlier ones here.
                    HashMap questionsByChapter = new HashMap();
                    ArrayList chList = result.list;
                    for (int i = 0; i < chList.size(); i++) {
                        ChapterGroup g = (ChapterGroup) chList.get(i);
                        questionsByChapter.put(g.chapterKey, g.questions);
                    }
                    // questionsByChapter, chapters and expandedStates are assigned before the
                    // adapter is created from the activity.
                    activity.questionsByChapter = questionsByChapter;
                    activity.chapters = chList;
                    // One collapsed flag per group, index-aligned with chapters.
                    activity.expandedStates = new ArrayList(activity.chapters.size());
                    for (int i = 0; i < activity.chapters.size(); i++) activity.expandedStates.add(Boolean.FALSE);
                    BaseExpandableListAdapter adapter = new ExamMockExpandableAdapter(activity);
                    // The adapter is set before expandGroup below, which needs the adapter's
                    // groups to exist.
                    activity.expandableList.setAdapter(adapter);
                    ExpandStateHelper.refresh(activity.expandableList);
                    // The listeners are registered before preselection, so the expandGroup call
                    // below also reaches ExamMockGroupExpandListener.
                    activity.expandableList.setOnGroupExpandListener(new ExamMockGroupExpandListener(activity));
                    activity.expandableList.setOnGroupCollapseListener(new ExamMockGroupCollapseListener(activity));
                    activity.expandableList.setOnItemClickListener(new ExamMockEmptyItemClickListener());
                    // The child click listener gets chList, the same list object now held in
                    // activity.chapters.
                    activity.expandableList.setOnChildClickListener(new ExamMockChildClickListener(activity, chList));

                    // Expand the preselected group and scroll to the preselected exam in it
                    int defGroupIndex = -1;
                    // A null or empty selectedChapterKey skips preselection, and only the first matching
                    // group is used.
                    if (activity.selectedChapterKey != null && !"".equals(activity.selectedChapterKey))
                        for (int i = 0; i < chList.size(); i++)
                            if (activity.selectedChapterKey.equals(((ChapterGroup) chList.get(i)).chapterKey)) {
                                defGroupIndex = i;
                                break;
                            }
                    // -1 means either no key was given or no group matched; then nothing is
                    // expanded or scrolled.
                    if (-1 != defGroupIndex) {
                        ChapterGroup g = (ChapterGroup) chList.get(defGroupIndex);
                        String groupKey = g.chapterKey;
                        // The group is expanded even when no child matches selectedQuestionKey.
                        activity.expandableList.expandGroup(defGroupIndex);
                        // Children come from the map by key, so with duplicate keys they are those
                        // of the last group with that key.
                        ArrayList childList = (ArrayList) questionsByChapter.get(groupKey);
                        int defChildIndex = -1;
                        // selectedQuestionKey is compared with exam ids (questionKey), not with titles.
                        if (activity.selectedQuestionKey != null && !"".equals(activity.selectedQuestionKey))
                            for (int i = 0; i < childList.size(); i++)
                                if (activity.selectedQuestionKey.equals(((ChapterQuestion) childList.get(i)).questionKey)) {
                                    defChildIndex = i;
                                    break;
                                }
                        // The scroll position is the group index plus the child index, plus the
                        // group's own header row; group 2, child 3 scrolls to 6.
                        if (-1 != defChildIndex) activity.expandableList.smoothScrollToPosition(defGroupIndex + defChildIndex + 1);
                    }
                    adapter.notifyDataSetChanged();
                } else activity.showLongToastRes(R.string.network_failure);
            }
        });
    }
}
