/*
 * Lets the user build a practice set by picking a mode, a question type, a chapter and a question
 * count from tag rows, then loads the questions on a background thread. RandQuestionOptionLoadTask
 * fills chapterList off the main thread. updateSelectors rewrites the type, chapter and count rows
 * from the RandChapter at a given index. A tap on startNow checks the user's VIP level, maps each
 * row's first selected label back to its key, and passes them to RandQuestionListLoadTask.
 * chapterList and selectedIndex are the state shared between these steps.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.view.View;

import app.exam.api.QuestionTypeItem;
import app.exam.api.OptionItem;
import app.exam.api.RandChapter;
import app.exam.api.QuestionCountItem;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.ui.layout.LineBreakLayout;

import app.dialog.ChooseTypeDialog;

import java.util.ArrayList;

import app.session.UserManager;

import app.task.ExerciseRandTagClickListener;
import app.task.ExerciseRandVipClickListener;
import app.task.RandQuestionOptionLoadTask;
import app.task.RandQuestionListLoadTask;

public class ExerciseRandActivity extends BaseMitiCompatActivity implements View.OnClickListener{


    public static final int DEFAULT_VALUE = 0;

    /**
     * Created anew on each start tap by a user whose vipLevel is 1.
     */
    public ChooseTypeDialog vipDialog;

    //模式
    public LineBreakLayout modeLayout;

    //数量
    public LineBreakLayout countLayout;

    //章节
    public LineBreakLayout chapterLayout;

     //类型
    public LineBreakLayout typeLayout;

    /**
     * Null until it is filled by loading. While it is null, onClick and updateSelectors return
     * early.
     */
    public ArrayList<RandChapter> chapterList;

    /**
     * Index into chapterList of the group whose lists are used when start is tapped.
     */
    public int selectedIndex = 0; //当前默认选中

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rand_question_layout);
        setupTitleBar("章节精炼");
        findViewById(R.id.startNow).setOnClickListener(this);
        modeLayout = findViewById(R.id.modeId);
        modeLayout.setLayoutResource(R.layout.laybel);
        modeLayout.setSelectedNum(true);
        // Only the mode row gets a click listener here; the other rows just hold a selection.
        modeLayout.setOnClickListener(new ExerciseRandTagClickListener(this));

        typeLayout = findViewById(R.id.typeId);
        typeLayout.setLayoutResource(R.layout.laybel);
        typeLayout.setSelectedNum(true);

        chapterLayout = findViewById(R.id.chapterId);
        chapterLayout.setLayoutResource(R.layout.laybel);
        chapterLayout.setSelectedNum(true);

        countLayout = findViewById(R.id.countId);
        countLayout.setLayoutResource(R.layout.laybel);
        countLayout.setSelectedNum(true);

        // Fixed count labels shown before any chapter data arrives. updateSelectors replaces them
        // with the group's own count names.
        ArrayList<String> numList = new ArrayList<>(4);
        numList.add("10题");
        numList.add("15题");
        numList.add("20题");
        numList.add("30题");
        countLayout.setLabels(numList, true);
        // Chapter options are fetched off the main thread, so onCreate returns before they arrive.
        new Thread(new RandQuestionOptionLoadTask(this)).start();
    }

    /**
     * 处理类型、章节和题目数量的联动
     */
    public final void updateSelectors(int index) {
        // No chapters loaded, or an index past them, leaves the selectors as they are.
        if (chapterList == null || index >= chapterList.size()) return;
        // All three rows are rebuilt from this single group, which keeps their labels consistent
        // with each other.
        RandChapter childChapter = chapterList.get(index);
        ArrayList<QuestionTypeItem> typeList = childChapter.questionTypes;
        ArrayList<String> typeNames = new ArrayList<>();
        for (QuestionTypeItem item : typeList) {
            typeNames.add(item.typeName);
        }
        typeLayout.setLabels(typeNames, false);
        // 更新章节数据
        ArrayList<OptionItem> chapters = childChapter.chapters;
        ArrayList<String> chapterExtList = new ArrayList<>();
        for (OptionItem item : chapters) {
            chapterExtList.add(item.optionText);
        }
        chapterLayout.setLabels(chapterExtList, false);
        // 更新题目数量数据
        ArrayList<QuestionCountItem> questions = childChapter.questionCounts;
        ArrayList<String> questionList = new ArrayList<>();
        for (QuestionCountItem item : questions) {
            questionList.add(item.countName);
        }
        countLayout.setLabels(questionList, false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.startNow){
            // vipLevel 1 gets the upgrade dialog instead of starting; any other level goes on to
            // build the set.
            if(UserManager.getInstance().getUserInfo().vipLevel == 1){
                vipDialog = new ChooseTypeDialog(ExerciseRandActivity.this, new ExerciseRandVipClickListener(ExerciseRandActivity.this), "此为付费功能，开通VIP后即可进行对应习题的智能组题练习", "我知道了", "立即开通");
                vipDialog.multipleTextColor = R.color.appColor;
                vipDialog.setCancelable(true);
                vipDialog.show();
            }else{
                //点击立即开始,子线程执行采题操作
                if (chapterList == null || selectedIndex >= chapterList.size()) return;
                // Selected labels are turned back into keys by exact text match against this
                // group's lists.
                RandChapter childChapter = chapterList.get(selectedIndex);
                ArrayList<QuestionTypeItem> typeList = childChapter.questionTypes;
                ArrayList<OptionItem> chapters = childChapter.chapters;
                ArrayList<QuestionCountItem> questions = childChapter.questionCounts;
                // 获取用户当前选择的状态
                if (typeLayout.getSelectedLabels() == null || typeLayout.getSelectedLabels().size() == 0) {
                    showShortToast("请选择题目类型");
                    return;
                }
                // Falls back to type "1" when the selected label matches no type name. Only the
                // first selected label is used.
                String questionType = "1";
                for (QuestionTypeItem item : typeList) {
                    if (item.typeName.equals(typeLayout.getSelectedLabels().get(0))) {
                        questionType = item.questionType;
                        break;
                    }
                }
                if (chapterLayout.getSelectedLabels() == null || chapterLayout.getSelectedLabels().size() == 0) {
                    showShortToast("请选择章节");
                    return;
                }
                // With no matching optionText, chapterKey and chapterText keep these initial
                // values. The chapter has no fallback of its own.
                String chapterKey = "";
                String chapterText = "";
                for (OptionItem item : chapters) {
                    if (item.optionText.equals(chapterLayout.getSelectedLabels().get(0))) {
                        chapterKey = item.optionKey;
                        chapterText = item.optionText;
                        break;
                    }
                }
                if (countLayout.getSelectedLabels() == null || countLayout.getSelectedLabels().size() == 0) {
                    showShortToast("请选择题目数量");
                    return;
                }
                // Falls back to a count of 1 when no count name matches the selected count.
                int questionCount = 1;
                // Example: if the selected label is "20题" and a QuestionCountItem has countName
                // "20题", that item's count becomes questionCount. Labels are compared with equals,
                // so any difference in wording misses.
                for (QuestionCountItem item : questions) {
                    if (item.countName.equals(countLayout.getSelectedLabels().get(0))) {
                        questionCount = item.count;
                        break;
                    }
                }
                // The chapter's id is what gets sent as the parent id.
                String parentId = childChapter.chapterId;
                // The task receives this activity with type, chapter key, parent id, count and
                // chapter text, in that order, and runs on a new thread.
                new Thread(new RandQuestionListLoadTask(ExerciseRandActivity.this, questionType, chapterKey, parentId, questionCount, chapterText)).start();
            }
        }
    }
}
