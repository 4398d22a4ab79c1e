/*
 * Fetches the random-practice options off the UI thread, then on the UI thread stores them in the
 * activity and rebuilds its chapter label row. Each top-level entry becomes a RandChapter holding
 * its sub-chapters, question types and question counts, parsed from chapter_list,
 * question_type_list and question_num_list. After the rebuild the first label is selected and the
 * selectors are updated for index 0, so the label row, chapterList and selectedIndex stay in step.
 * A failed request, a bad code or missing data leaves the screen as it was and shows a
 * loading-error toast.
 */
package app.task;

import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.exam.model.ExamListResult;
import app.api.AppConfig;
import app.exam.api.QuestionTypeItem;
import app.exam.api.QuestionApi;
import app.exam.api.RandChapter;
import app.exam.api.OptionItem;
import app.exam.api.QuestionCountItem;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.widget.LabelClickListener;

import com.melvetro.politics.activity.ExerciseRandActivity;
import com.melvetro.politics.R;
import com.dorvavan.ui.layout.LineBreakLayout;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the chapter list for random practice off the UI thread, then rebuilds the label row on the
 * UI thread.
 */
public final class RandQuestionOptionLoadTask implements Runnable {
    public final ExerciseRandActivity activity;

    public RandQuestionOptionLoadTask(ExerciseRandActivity exerciseRandActivity) {
        this.activity = exerciseRandActivity;
    }

    @Override
    public final void run() {
        QuestionApi questionApi = new QuestionApi();
        AccountInfo accountInfo = UserManager.getInstance().getAccount();
        // buildTokenParams produces the signed query from the account's id and expires; no other
        // parameters are sent.
        String query = questionApi.buildTokenParams(accountInfo.id, accountInfo.expires);
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap arrayMap = new ArrayMap<>();
        HttpHelper.NetworkType networkType = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
        StringBuilder builder = new StringBuilder();
        // The instance is only checked for null here; the URL itself is read from
        // AppConfig.baseUrl.
        Objects.requireNonNull(AppConfig.getInstance());
        // A plain GET to the base URL plus the rand_question_option path, with the user id and
        // token in the query.
        StringResponse response = httpHelper.request(networkType, arrayMap, StringHelper.appendTriple(builder, AppConfig.baseUrl, "/api/v1/rand_question_option?", query));
        ExamListResult listResult;
        // Only the full-success path breaks out of this block. Every other path, including a bad
        // code or an HTTP failure, falls through to a -1 result.
        parse: {
            if (response.isSuccess()) {
                JSONObject jsonObject = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(jsonObject, "code", -1) == 0 && JsonUtils.has(jsonObject, "data")) {
                    String data = JsonUtils.getString(jsonObject, "data", "");
                    ArrayList list = new ArrayList<>();
                    // The data text is parsed back into an array, and the array's length drives
                    // the loop, so an empty array gives a successful, empty list.
                    JSONArray jsonArray = JsonUtils.parseArray(data);
                    // Each entry becomes one RandChapter with its chapter name.
                    // That text later serves as both label and tag.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RandChapter randChapter = new RandChapter();
                        JSONObject itemObject = JsonUtils.getObject(jsonArray, i);
                        // The entry's own chapter_id and chapter_name describe the top-level
                        // chapter, while the same field names inside chapter_list describe its
                        // sub-chapters.
                        randChapter.chapterId = JsonUtils.getString(itemObject, "chapter_id", "");
                        randChapter.chapterName = JsonUtils.getString(itemObject, "chapter_name", "");
                        JSONArray chapterArray = JsonUtils.getArray(itemObject, "chapter_list");
                        ArrayList<OptionItem> chapters = new ArrayList<>();
                        for (int j = 0; j < chapterArray.length(); j++) {
                            JSONObject chapterObject = JsonUtils.getObject(chapterArray, j);
                            // Each sub-chapter becomes an OptionItem, with chapter_id as optionKey
                            // and chapter_name as optionText.
                            OptionItem chapterItem = new OptionItem();
                            chapterItem.optionKey = JsonUtils.getString(chapterObject, "chapter_id", "");
                            chapterItem.optionText = JsonUtils.getString(chapterObject, "chapter_name", "");
                            chapters.add(chapterItem);
                        }
                        randChapter.chapters = chapters;
                        JSONArray typeArray = JsonUtils.getArray(itemObject, "question_type_list");
                        ArrayList<QuestionTypeItem> questionTypes = new ArrayList<>();
                        for (int j = 0; j < typeArray.length(); j++) {
                            JSONObject typeObject = JsonUtils.getObject(typeArray, j);
                            QuestionTypeItem typeItem = new QuestionTypeItem();
                            // question_type is kept as the type code, and question_type_desc is
                            // kept as its display name.
                            typeItem.questionType = JsonUtils.getString(typeObject, "question_type", "");
                            typeItem.typeName = JsonUtils.getString(typeObject, "question_type_desc", "");
                            questionTypes.add(typeItem);
                        }
                        randChapter.questionTypes = questionTypes;
                        JSONArray numArray = JsonUtils.getArray(itemObject, "question_num_list");
                        ArrayList<QuestionCountItem> questionNums = new ArrayList<>();
                        for (int j = 0; j < numArray.length(); j++) {
                            JSONObject numObject = JsonUtils.getObject(numArray, j);
                            QuestionCountItem countItem = new QuestionCountItem();
                            // A missing question_num reads as 0 and missing strings read as "", so
                            // partial entries still load.
                            countItem.count = JsonUtils.getInt(numObject, "question_num", 0);
                            countItem.countName = JsonUtils.getString(numObject, "question_num_desc", "");
                            questionNums.add(countItem);
                        }
                        randChapter.questionCounts = questionNums;
                        // Entries keep the server's order, which later fixes both the label order
                        // and the index the selectors use.
                        list.add(randChapter);
                    }
                    // ExamListResult(0) marks success, and data carries the built list.
                    listResult = new ExamListResult(0);
                    listResult.data = list;
                    break parse;
                }
                // -200 means the login is no longer valid
                if (-200 == JsonUtils.getInt(jsonObject, "code", -1)) {
                    // The user is logged out here, but the result is still reported as a failure
                    // below.
                    UserManager.getInstance().clearLogin();
                }
            }
            // Every path that did not break out of the block ends here, so listResult is always
            // assigned before it is used.
            listResult = new ExamListResult(-1);
        }
        // listResult is assigned on two paths, so it is not effectively final; this
        // single-assignment copy is what the UI runnable captures.
        ExamListResult result = listResult;
        // Views may only be touched on the UI thread, so the result is handed over there.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (result.isSuccess()) {
                    // The activity is taken from the outer task, so this block updates the same
                    // screen that started the load.
                    ExerciseRandActivity exerciseRandActivity = RandQuestionOptionLoadTask.this.activity;
                    // chapterList is replaced by the new data before the labels are built. A null
                    // list leaves the label row and selection untouched.
                    if ((exerciseRandActivity.chapterList = result.data) != null) {
                        ArrayList<String> labels = new ArrayList<>();
                        for (RandChapter randChapter : exerciseRandActivity.chapterList) {
                            // Labels follow chapterList order, so a label's position matches the
                            // chapter index that a tag click resolves.
                            labels.add(randChapter.chapterName);
                        }
                        LineBreakLayout labelLayout = exerciseRandActivity.modeLayout;
                        // firstLabel is read before the label list is swapped in. With an empty
                        // list it is null, no views are built, and index 0 is still selected.
                        String firstLabel = labels.isEmpty() ? null : labels.get(0);
                        if (labelLayout.labels == null) {
                            labelLayout.labels = new ArrayList<>();
                        }
                        // The old list is cleared before its reference is replaced, so anything
                        // else still holding that old list sees it empty.
                        labelLayout.labels.clear();
                        labelLayout.labels = labels;
                        // All previous label views and selection state are dropped before the new
                        // views are added, so a reload never duplicates labels.
                        labelLayout.removeAllViews();
                        labelLayout.selectedLabels.clear();
                        labelLayout.selectedViews.clear();
                        // The first label is preselected unless it is null or empty.
                        if (firstLabel != null && !"".equals(firstLabel)) {
                            // Only selectedLabels is set here; the matching view is marked
                            // selected in the loop below, once its text matches.
                            labelLayout.selectedLabels.add(firstLabel);
                        }
                        if (labels.size() > 0) {
                            LayoutInflater inflater = LayoutInflater.from(labelLayout.getContext());
                            for (String label : labels) {
                                // itemLayoutId 0 means none was configured, so the default label
                                // item layout is used.
                                if (labelLayout.itemLayoutId == 0) {
                                    labelLayout.itemLayoutId = R.layout.layout_lable_item;
                                }
                                // The label is inflated without a parent, so its root layout
                                // attributes are not applied, and addView then gives it the
                                // layout's default params.
                                TextView textView = (TextView) inflater.inflate(labelLayout.itemLayoutId, null);
                                textView.setText(label);
                                // The tag holds the label text, which ExerciseRandTagClickListener
                                // matches against chapter descriptions.
                                textView.setTag(label);
                                // Matching is by text, so if another chapter has the same name as
                                // the first, both labels are marked selected.
                                if (labelLayout.selectedLabels.contains(label)) {
                                    textView.setSelected(true);
                                    labelLayout.selectView(textView);
                                } else {
                                    textView.setSelected(false);
                                }
                                textView.setOnClickListener(new LabelClickListener(labelLayout, textView));
                                labelLayout.addView(textView);
                            }
                        }
                        // Index 0 matches the preselected first label, keeping the selectors and
                        // the label highlight in step.
                        exerciseRandActivity.selectedIndex = 0;
                        exerciseRandActivity.updateSelectors(0);
                    }
                } else {
                    // Nothing in the activity changes on failure; the previous chapterList and
                    // labels stay as they were.
                    RandQuestionOptionLoadTask.this.activity.showLongToastRes(R.string.loading_data_error);
                }
            }
        });
    }
}
