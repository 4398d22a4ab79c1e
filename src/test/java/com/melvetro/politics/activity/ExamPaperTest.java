/*
 * Walks the past-exam flow from the 真题 tab's year list. The objective or subjective paper opens,
 * answers are picked and submitted on the answer sheet, the paper reopens in review and can be
 * redone, and starred and wrong questions appear in their books by year. The static helpers drive
 * the activity lifecycle by hand. next pauses the current screen before opening the one it
 * started, and back returns a finished screen's result and then resumes the caller. submitted and
 * direct ExamApi calls create history on the server, so a test can begin with work already done.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.exam.api.AnswerSubmission;
import app.exam.api.ExamApi;
import com.melvetro.politics.JobTest;
import com.melvetro.politics.R;

/** Past exams from the 真题 tab: a paper, its answer sheet, redo, and the favourite / error books. */
public class ExamPaperTest extends JobTest {
    /** Taps the first year row (2019) on the 真题 tab and choice (R.id.left 客观题, R.id.right 主观题). */
    static ExamQuestionActivity openPaper(ExamActivity tabs, int choice) throws Exception {
        // Row 0 is 2019. The click shows a dialog whose choice button starts the paper.
        ListView years = tabs.findViewById(R.id.list_view);
        years.performItemClick(years.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return open(tabs);
    }

    /** Opens the screen from started, pausing from as the system does when the new one covers it. */
    static <T extends Activity> T next(Activity from) throws Exception {
        // The pause comes before open, so the covered screen has run onPause by the time the new
        // one is created.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        return open(from);
    }

    /** Hands the result finished set back to caller and resumes caller, as the system does. */
    static void back(Activity caller, Activity finished) throws Exception {
        // The result code and data are read from the finished screen's shadow, so whatever it set
        // before finishing is delivered.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Resuming after the result keeps the system's order, onActivityResult first and then
        // onResume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
        settle();
    }

    /** Sends the user's answers (id, option, …) as a submitted answer sheet does: work done earlier. */
    static void submitted(String... idAndAnswer) {
        ArrayList<AnswerSubmission> answers = new ArrayList<>();
        // Arguments come in id and option pairs, so ("2001", "B") makes one submission of B for
        // 2001. An odd count would index past the end at i + 1.
        for (int i = 0; i < idAndAnswer.length; i += 2) {
            AnswerSubmission a = new AnswerSubmission();
            a.questionId = idAndAnswer[i];
            a.selectedOption = idAndAnswer[i + 1];
            answers.add(a);
        }
        // Asserting success makes a failed setup fail here rather than later in the UI checks.
        assertTrue(new ExamApi().commitExam(answers).isSuccess());
    }

    static void tap(Activity activity, int id) throws Exception {
        // settle() runs after every click, so callers assert only once the work the click started
        // has settled.
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void j10_yearRowOpensThePaperToAnswer() throws Exception {
        login("13800000010");
        ExamActivity tabs = tabs(0);
        ListView years = tabs.findViewById(R.id.list_view);
        years.performItemClick(years.getChildAt(0), 0, 0);
        // The year row offers 客观题 (R.id.left) and 主观题 (R.id.right).
        assertEquals("[客观题, 主观题]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.left).performClick();
        ExamQuestionActivity paper = open(tabs);
        assertEquals("2019", last("/api/v1/exam_question_list").get("question_year"));
        assertTrue(texts(paper).contains("1.党在社会主义初级阶段基本路线的核心内容是（ ）"));

        // Single choice: B replaces A.
        paper.optionACheck.performClick();
        paper.optionBCheck.performClick();
        assertFalse(paper.optionACheck.isChecked());
        assertTrue(paper.optionBCheck.isChecked());
        // On question 1 there is nothing before, so btn_prev only shows a toast.
        tap(paper, R.id.btn_prev);
        assertEquals("前面没有题目啦！", ShadowToast.getTextOfLatestToast());
        // A swipe to the left turns to the next question, then the button to the last one.
        View page = paper.findViewById(R.id.analysis_content);
        // The finger goes down at x 600 and lifts at x 100. That is a 500-pixel leftward swipe
        // with 10 pixels of vertical drift, and it turns to question 2.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 310, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 310, 0));
        assertEquals("2/3", paper.indexView.getText().toString());
        tap(paper, R.id.btn_next);
        assertTrue(texts(paper).contains("3.中国特色社会主义的“四个自信”是指（ ）"));
        // Multiple choice: each tap toggles its option.
        paper.optionACheck.performClick();
        paper.optionCCheck.performClick();
        paper.optionACheck.performClick();
        assertFalse(paper.optionACheck.isChecked());
        assertTrue(paper.optionCCheck.isChecked());
        // userAnswers is indexed from 0, so index 2 is question 3. It holds only C, because A was
        // toggled on and then off.
        assertEquals("C", paper.userAnswers.get(2));
        tap(paper, R.id.btn_next);
        assertEquals("后面没有题目啦！", ShadowToast.getTextOfLatestToast());

        // 主观题: the analysis shows after 查看解析.
        ExamQuestionActivity essay = openPaper(tabs, R.id.right);
        // The 主观题 paper is requested with question_unit 2.
        assertEquals("2", last("/api/v1/exam_question_list").get("question_unit"));
        assertFalse(texts(essay).contains("答题时先点明原理，再联系材料中“发展不平衡不充分”的表述展开。"));
        tap(essay, R.id.btn_show_analysis);
        assertTrue(texts(essay).contains("答题时先点明原理，再联系材料中“发展不平衡不充分”的表述展开。"));
    }

    @Test
    public void j11_answerSheetSubmitsThenReviews() throws Exception {
        String uid = login("13800000011").uid;
        ExamActivity tabs = tabs(0);
        ExamQuestionActivity paper = openPaper(tabs, R.id.left);
        // Questions 1 and 2 get A and B and question 3 is left blank, so the sheet reports 2/3
        // answered with one unanswered.
        paper.optionACheck.performClick();
        tap(paper, R.id.btn_next);
        paper.optionBCheck.performClick();
        tap(paper, R.id.btn_extra);
        ExamAnswerSheetActivity sheet = next(paper);
        assertTrue(texts(sheet).containsAll(Arrays.asList("2/3", "您还有1道题未作答，灰色标记的颜色表示未作答", "提交答案")));
        sheet.submitButton.performClick();
        settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The commit lists only the two answered questions, in question order.
        assertEquals("[{\"question_id\":\"2001\",\"user_select_option\":\"A\"},"
                + "{\"question_id\":\"2002\",\"user_select_option\":\"B\"}]", last("/api/v1/exam_commit").get("result"));
        // Review: one right of three, and number 2 returns to that question with its answer shown.
        assertEquals("33%", sheet.rateText.getText().toString());
        // Once submitted, the sheet's button switches from 提交答案 to the review action.
        assertEquals("查看解析(错题自动添加错题本)", sheet.submitButton.getText().toString());
        // Grid position 1 is question 2. The paper then shows the correct A beside the chosen B
        // and locks the options.
        sheet.answerGrid.performItemClick(null, 1, 1);
        back(paper, sheet);
        assertEquals("2/3", paper.indexView.getText().toString());
        assertEquals("A", paper.correctView.getText().toString());
        assertEquals("B", paper.answerView.getText().toString());
        assertFalse(paper.optionBCheck.isClickable());

        // Back on the 真题 tab the years are fetched as the user, and the paper reopens in review.
        paper.finish();
        back(tabs, paper);
        assertEquals(uid, last("/api/v1/exam_year_list").get("uid"));
        ListView years = tabs.findViewById(R.id.list_view);
        years.performItemClick(years.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.left).performClick();
        // Reopening the submitted paper starts it with the mode extra set to 2; the getIntExtra
        // default of 0 would show if the extra were missing.
        assertEquals(2, shadowOf(tabs).getNextStartedActivity().getIntExtra("mode", 0));
    }

    @Test
    public void j12_favouriteAndErrorBooksListYearsThenQuestions() throws Exception {
        login("13800000012");
        // Earlier the user starred 2020's question 2006 and submitted a wrong answer to 2019's 2001.
        assertTrue(new ExamApi().addFavorite("2006").isSuccess());
        // B is wrong for 2001, whose correct answer is A, so 2001 lands in the error book.
        submitted("2001", "B");
        ExamActivity tabs = tabs(0);

        tap(tabs, R.id.btn_exam_favorite);
        ExamFavoriteOrErrorActivity favourites = open(tabs);
        // Each book lists one row per year, with that year's question count.
        assertTrue(texts(favourites).containsAll(Arrays.asList("收藏(真题)", "2020年考研政治真题", "1题")));
        favourites.listView.performItemClick(favourites.listView.getChildAt(0), 0, 0);
        ExamQuestionActivity starred = open(favourites);
        // Opening a year's row fetches that year's starred questions, and the error book below
        // does the same with exam_error_list.
        assertEquals("2020", last("/api/v1/favorite_exam_list").get("exam_year"));
        assertTrue(texts(starred).contains("1.五四运动的直接导火索是（ ）"));

        tap(tabs, R.id.btn_exam_error);
        ExamFavoriteOrErrorActivity errors = open(tabs);
        assertTrue(texts(errors).containsAll(Arrays.asList("错题(真题)", "2019年考研政治真题", "1题")));
        errors.listView.performItemClick(errors.listView.getChildAt(0), 0, 0);
        ExamQuestionActivity wrongOnes = open(errors);
        assertEquals("2019", last("/api/v1/exam_error_list").get("exam_year"));
        assertTrue(texts(wrongOnes).contains("1.党在社会主义初级阶段基本路线的核心内容是（ ）"));
    }

    @Test
    public void j27_redoAfterSubmitAnswersThePaperAgain() throws Exception {
        login("13800000027");
        ExamActivity tabs = tabs(0);
        ExamQuestionActivity paper = openPaper(tabs, R.id.left);
        // Only question 1 is answered, with the wrong B.
        paper.optionBCheck.performClick();
        tap(paper, R.id.btn_extra);
        ExamAnswerSheetActivity sheet = next(paper);
        sheet.submitButton.performClick();
        settle();
        paper.finish();
        back(tabs, paper);
        // The submitted paper reopens from the year list in review.
        paper = openPaper(tabs, R.id.left);
        assertEquals(2, paper.getIntent().getIntExtra("mode", 0));
        // In review mode the options cannot be clicked until the paper is redone.
        assertFalse(paper.optionACheck.isClickable());

        // btn_redo asks for confirmation, and R.id.multiple confirms it, which deletes the year's
        // answers on the server.
        tap(paper, R.id.btn_redo);
        assertTrue(texts(paper.dialog.getWindow().getDecorView()).contains("是否重做本套题目!"));
        paper.dialog.findViewById(R.id.multiple).performClick();
        settle();
        assertEquals("2019", last("/api/v1/del_user_year_question").get("exam_year"));
        // The paper is answered afresh and submitted again.
        assertEquals("1/3", paper.indexView.getText().toString());
        assertTrue(paper.optionACheck.isClickable());
        paper.optionACheck.performClick();
        assertTrue(paper.optionACheck.isChecked());
        tap(paper, R.id.btn_extra);
        sheet = next(paper);
        // The sheet shows 提交答案 again, so the paper is back to unsubmitted.
        assertEquals("提交答案", sheet.submitButton.getText().toString());
        sheet.submitButton.performClick();
        settle();
        // There are two commits in all, and the second carries only the new A, so the earlier B
        // was not kept.
        assertEquals(2, count("/api/v1/exam_commit"));
        assertEquals("[{\"question_id\":\"2001\",\"user_select_option\":\"A\"}]", last("/api/v1/exam_commit").get("result"));
    }
}
