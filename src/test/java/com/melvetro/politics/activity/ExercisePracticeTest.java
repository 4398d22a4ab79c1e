/*
 * Drives the study screens through Robolectric against the in-process backend. It covers the
 * key-point reader with its saved position and paged favourites, the banners, and chapter
 * exercises that commit each answer and can clear the record. It also covers the favourite and
 * wrong-answer books, the VIP-only smart practice and chapter drill, question search with history,
 * and the group button. Each test signs a user in or edits server.store first, then opens the tab
 * screen and walks from screen to screen. Checks are made on shown text, toasts and the last
 * request the server recorded for an endpoint. Store edits are always made before the screen that
 * requests that data is opened.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.ExamFragment;
import com.melvetro.politics.activity.fragment.ExerciseFragment;
import server.BackendServer;
import server.Request;
import util.FileUtil;

/** J16–J23: key points, banners, and the 习题 tab's practice modes, search and QQ group. */
public class ExercisePracticeTest extends StudyJobTest {
    /**
     * Endpoint that takes a single answer; its question_id and user_select_option are read back
     * after each tap on an option.
     */
    static final String COMMIT = "/api/v1/exercise_commit";
    /**
     * Notice that the smart practice and the chapter drill both show to a non-VIP user; the locked
     * chapter at the third child uses a different text.
     */
    static final String PAID = "此为付费功能，开通VIP后即可进行对应习题的智能组题练习";

    /** The answer sheet of the first free chapter's single-choice questions, from the 习题 tab. */
    static ActivityController<ExerciseAnswerSheetActivity> freeChapter(ExamActivity tabs) throws Exception {
        // Child 0 of group 0 is the free chapter, so it goes straight to the type chooser instead
        // of the VIP notice that child 2 shows.
        tapChild(((ExerciseFragment) tabs.fragments[1]).expandableList, 0, 0);
        Dialog type = dialog();
        assertEquals(List.of("请选择习题类型", "单选题", "多选题"), texts(type));
        // Single choice is picked, which is why the later clear request carries question_type 1
        // and the sheet holds the chapter's two single-choice questions.
        tap(type, R.id.single);
        return launch(tabs);
    }

    @Test
    public void keyPointsStepStarResumeAndListFavourites() throws Exception {
        // The session is kept so favourites can be added straight through the backend below,
        // without the UI.
        BackendServer.Session session = login("13800000016");
        // An empty category is added, so the list shows it with 0 questions and tapping its row
        // (3) starts nothing.
        server.store.study.array("point_cates").put(new JSONObject().put("point_cate_id", "9").put("point_cate_name", "时政热点"));
        // More favourite points in one category than a page (20) holds.
        for (int i = 1; i <= 22; i++) {
            // Point ids run "6101".."6122" ("6" + 101 for i = 1), all in category 2, each
            // favourited at once, so category 2 ends with 22 favourites across two pages.
            server.store.study.array("points").put(new JSONObject().put("point_id", "6" + (100 + i))
                    .put("point_cate_id", "2").put("point_order", 2 + i).put("point_content", "毛中特考点" + i));
            call(session, "/api/v1/favorite_add_point?point_id=6" + (100 + i));
        }
        ExamActivity tabs = tabs(0);
        tap(tabs, R.id.btn_exam_point);
        ExamPointCateActivity cates = open(tabs);
        assertTrue(texts(cates).containsAll(List.of("马原核心考点", "3题", "时政热点", "0题")));
        tapRow(cates.pointListView, 3);
        assertNull(next(cates));

        // Row 0 is the seeded category with three points, so the reader opens at 1/3.
        tapRow(cates.pointListView, 0);
        ActivityController<ExamPointActivity> reading = launch(cates);
        ExamPointActivity points = reading.get();
        assertEquals("1/3", text(points.progressText));
        // The three taps end on the second point, 2/3, whose numbered text is checked.
        tap(points, R.id.id_exit_button);
        tap(points, R.id.id_exit_button);
        tap(points, R.id.id_question_card_button);
        assertEquals("2/3", text(points.progressText));
        assertEquals("2.对立统一规律是唯物辩证法的实质和核心，矛盾是事物发展的源泉和动力。", text(points.pointText));
        // Favouriting the shown point sends its id, 402, and the toast confirms it.
        tap(points, R.id.collect_button);
        assertEquals("收藏成功", toast());
        assertEquals("402", last("/api/v1/favorite_add_point").get("point_id"));
        // Destroying the reader saves the position: category 1 maps to index 1, the zero-based
        // form of 2/3.
        reading.pause().stop().destroy();
        assertEquals("{\"point_cate\":{\"1\":1}}", FileUtil.readString("studyinfo"));

        tapRow(cates.pointListView, 0);
        // With a saved position the row now asks first; R.id.multiple is the second button of this
        // shared two-button dialog, here "continue".
        assertEquals(List.of("是否继续上次位置开始学习", "重新开始", "继续学习"), texts(cates.dialog));
        tap(cates.dialog, R.id.multiple);
        // Continuing passes the saved index 1 to the reader.
        assertEquals(1, next(cates).getIntExtra("index", 0));

        // type_cate switches to favourites grouped by category, where category 2 shows all 22.
        tap(cates, R.id.type_cate);
        assertTrue(texts(cates).containsAll(List.of("毛中特核心考点", "22题")));
        tapRow(cates.cateListView, 1);
        ExamPointActivity favourites = open(cates);
        // 22 means page two was fetched once and appended after page one, with no page repeated.
        assertEquals(22, favourites.points.size()); // both pages, each once
        assertEquals("1/22", text(favourites.progressText));
        // 21 taps of next from 1/22 reach the last point, 22/22.
        for (int i = 0; i < 21; i++) {
            favourites.nextButton.performClick();
        }
        assertEquals("22/22", text(favourites.progressText));
        assertEquals("22.毛中特考点22", text(favourites.pointText));
    }

    @Test
    public void bannersOpenTheirPageOrTheBrowser() throws Exception {
        // Seed banner 2 gets type 2; the exercise tab's banner is expected to open outside the app
        // through ACTION_VIEW.
        server.store.seed.getJSONArray("carousel").getJSONObject(2).put("type", 2);
        // Banners without a link or an image come first; they are not shown, and each page still opens its own.
        JSONArray carousel = new JSONArray().put(new JSONObject().put("screen", 1).put("img_url", "/upload/banner_exam.png"))
                .put(new JSONObject().put("screen", 2).put("link", "http://m.app.example/mt/zz_share.html"));
        // The three seed banners are appended after the two incomplete ones, and the whole list
        // replaces the seed before the tabs load it.
        for (int i = 0; i < 3; i++) {
            carousel.put(server.store.seed.getJSONArray("carousel").get(i));
        }
        server.store.seed.put("carousel", carousel);
        ExamActivity tabs = tabs(0);
        // Page 2 of the looping banner is its second image.
        ((ExamFragment) tabs.fragments[0]).bannerPager.imageViews.get(2).performClick();
        // The exam tab's banner link opens in WebViewActivity, with the link passed as the url
        // extra.
        Intent page = next(tabs);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.app.example/mt/zz_share.html", page.getStringExtra("url"));

        // Tab 1 is the exercise tab; its banner pager is separate from the exam tab's.
        tap(tabs, ExamActivity.TAB_IDS[1]);
        ((ExerciseFragment) tabs.fragments[1]).bannerPager.imageViews.get(0).performClick();
        Intent view = next(tabs);
        // Unlike the exam tab's banner, this one leaves the app: the link is the intent's data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.app.example/mt/guide.html", view.getDataString());
    }

    @Test
    public void chapterExercisesCommitEachAnswerAndClearTheRecord() throws Exception {
        BackendServer.Session session = login("13800000018");
        ExamActivity tabs = tabs(1);
        // Child 2 is a paid chapter: a non-VIP user gets the notice, and its second button opens
        // VIPPayActivity.
        tapChild(((ExerciseFragment) tabs.fragments[1]).expandableList, 0, 2);
        assertEquals(List.of("此为付费功能，开通VIP后即可解锁全部习题及解析", "我知道了", "立即开通"), texts(dialog()));
        tap(dialog(), R.id.multiple);
        assertEquals(VIPPayActivity.class.getName(), started(tabs));

        ActivityController<ExerciseAnswerSheetActivity> sheet = freeChapter(tabs);
        // The sheet counts answered questions out of the chapter's two.
        assertEquals("0/2", text(sheet.get().progressText));
        tapRow(sheet.get().answerGrid, 0);
        ExerciseQuestionActivity questions = open(sheet.get());
        // Tapping option A commits at once: question 1001 with "A".
        tap(questions, R.id.checkbox_option_a);
        assertEquals(List.of("1001", "A"), List.of(last(COMMIT).get("question_id"), last(COMMIT).get("user_select_option")));
        tap(questions, R.id.btn_next);
        tap(questions, R.id.checkbox_option_a);
        assertEquals(List.of("1002", "A"), List.of(last(COMMIT).get("question_id"), last(COMMIT).get("user_select_option")));
        // Exactly two commits, so each answer is sent once and never resent when the next question
        // shows.
        assertEquals(2, count(COMMIT));
        // Pausing and resuming the sheet reloads it, now 2/2, with one entry per answered question
        // in correctFlags.
        sheet.pause().resume();
        settle();
        assertEquals("2/2", text(sheet.get().progressText));
        assertEquals(List.of(1, 2), sheet.get().correctFlags);

        tap(sheet.get(), R.id.btn_submit);
        // The dialog's second button, R.id.multiple, is "OK"; the first dismisses it.
        assertEquals(List.of("是否清除做题记录", "按错啦", "确定"), texts(sheet.get().clearDialog));
        tap(sheet.get().clearDialog, R.id.multiple);
        settle();
        assertEquals("做题记录已清除", toast());
        // The clear request names chapter 1011 and type 1, the single choice picked in
        // freeChapter, and the sheet goes back to 0/2.
        assertEquals(List.of("1011", "1"), List.of(last("/api/v1/clear_user_answer").get("chapter_id"),
                last("/api/v1/clear_user_answer").get("question_type")));
        assertEquals("0/2", text(sheet.get().progressText));

        // After the session turns VIP the tabs are rebuilt, and the same paid child now opens the
        // type chooser.
        vip(session);
        tabs = tabs(1);
        tapChild(((ExerciseFragment) tabs.fragments[1]).expandableList, 0, 2);
        assertEquals("请选择习题类型", texts(dialog()).get(0));
    }

    @Test
    public void exerciseFavouritesAndErrorBookOpenTheirQuestions() throws Exception {
        login("13800000019");
        ExamActivity tabs = tabs(1);
        ActivityController<ExerciseAnswerSheetActivity> sheet = freeChapter(tabs);
        tapRow(sheet.get().answerGrid, 0);
        ExerciseQuestionActivity questions = open(sheet.get());
        // On the question screen btn_retry favourites the question; on a question opened from the
        // error book it removes it instead (see the end).
        tap(questions, R.id.btn_retry);
        assertEquals("收藏成功", toast());
        tap(questions, R.id.btn_next);
        // Question 1002 answered with A then shows in the error book, so A counts as wrong there.
        tap(questions, R.id.checkbox_option_a);

        // Each row is the question kind, the book's title and the numbered question text expected
        // inside it, in the same order as buttons.
        String[][] books = {{"favorite", "收藏(习题)", "1.马克思主义最根本的世界观和方法论是（ ）"},
                {"error", "错题(习题)", "1.马克思主义最鲜明的政治立场是（ ）"}};
        int[] buttons = {R.id.btn_exercise_favorite, R.id.btn_exercise_error};
        ExerciseQuestionActivity question = null;
        for (int i = 0; i < 2; i++) {
            tap(tabs, buttons[i]);
            ExerciseFavoriteOrErrorActivity book = open(tabs);
            // The group is expanded and laid out so its child rows exist before texts and tapChild
            // read them.
            book.listView.expandGroup(0);
            layout();
            assertTrue(texts(book).containsAll(List.of(books[i][1], "马克思主义基本原理", "马克思主义是关于无产阶级和人类解放的科学", "1题")));
            tapChild(book.listView, 0, 0);
            question = open(book);
            assertEquals(books[i][0], question.kind);
            assertTrue(texts(question).containsAll(List.of("1/1", books[i][2])));
        }
        // question is the last one opened, from the error book, so btn_retry removes 1002 from it.
        tap(question, R.id.btn_retry);
        assertEquals("已移出错题本", toast());
        assertEquals("1002", last("/api/v1/del_error_question").get("question_id"));
    }

    @Test
    public void smartPracticeIsForVipAndSubmitsItsAnswersAtOnce() throws Exception {
        BackendServer.Session session = login("13800000020");
        ExamActivity tabs = tabs(1);
        tap(tabs, R.id.btn_exercise_intelligence);
        ExerciseIntelligenceActivity smart = open(tabs);
        // Mode one for a non-VIP user shows the paid notice; its second button opens
        // VIPPayActivity.
        tap(smart, R.id.exercise_intelligence_mode_one_btn);
        assertEquals(List.of(PAID, "我知道了", "立即开通"), texts(smart.vipDialog));
        tap(smart.vipDialog, R.id.multiple);
        assertEquals(VIPPayActivity.class.getName(), started(smart));

        vip(session);
        // After VIP, mode two sends mode 2; the screen it opens is not used further.
        tap(smart, R.id.exercise_intelligence_mode_two_btn);
        open(smart);
        assertEquals("2", last("/api/v1/intelligence_question").get("mode"));
        tap(smart, R.id.exercise_intelligence_mode_one_btn);
        ActivityController<ExerciseIntelligenceQuestionActivity> practice = launch(smart);
        assertEquals("1", last("/api/v1/intelligence_question").get("mode"));
        // Mode 1 draws ten questions.
        assertTrue(texts(practice.get()).contains("1/10"));
        tap(practice.get(), R.id.checkbox_option_a);
        // btn_extra opens the answer sheet; the practice screen is paused before the started sheet
        // is built from it.
        tap(practice.get(), R.id.btn_extra);
        practice.pause();
        ExerciseIntelligenceAnswerSheetActivity sheet = open(practice.get());
        // One of the ten has been answered.
        assertEquals("1/10", text(sheet.progressText));
        sheet.submitButton.performClick();
        settle();
        assertEquals("提交成功", toast());
        // Submitting sends every answer at once as a JSON array in exercise_batch_commit; here
        // only the single answered question is in it.
        assertEquals("[{\"question_id\":\"" + practice.get().questions.get(0).questionId + "\",\"user_select_option\":\"A\"}]",
                last("/api/v1/exercise_batch_commit").get("result"));
    }

    @Test
    public void chapterDrillAsksForEachChoiceInTurn() throws Exception {
        BackendServer.Session session = login("13800000021");
        ExamActivity tabs = tabs(1);
        tap(tabs, R.id.btn_exercise_rand);
        ExerciseRandActivity drill = open(tabs);
        // A non-VIP user gets the paid notice on start.
        tap(drill, R.id.startNow);
        assertEquals(List.of(PAID, "我知道了", "立即开通"), texts(drill.vipDialog));
        tap(drill.vipDialog, R.id.multiple);
        assertEquals(VIPPayActivity.class.getName(), started(drill));

        vip(session);
        String[] asks = {"请选择题目类型", "请选择章节", "请选择题目数量"};
        TextView[] labels = {(TextView) drill.typeLayout.getChildAt(0), (TextView) drill.chapterLayout.getChildAt(0),
                (TextView) drill.countLayout.getChildAt(0)};
        // Each press of start toasts the first choice still missing, in order type, chapter,
        // count; clicking that label fills it before the next round.
        for (int i = 0; i < 3; i++) {
            tap(drill, R.id.startNow);
            assertEquals(asks[i], toast());
            labels[i].performClick();
        }
        assertEquals(List.of("单选题", "马克思主义是关于无产阶级和人类解放的科学", "10题"),
                List.of(text(labels[0]), text(labels[1]), text(labels[2])));
        tap(drill, R.id.startNow);
        Request asked = last("/api/v1/rand_question");
        // The request carries the filled choices: single choice, chapter 1011 and 10 questions.
        assertEquals(List.of("1", "1011", "10"), List.of(asked.get("question_type"), asked.get("chapter_id"), asked.get("num")));
        ExerciseQuestionRandActivity questions = open(drill);
        // Only 2 come back though 10 were asked for; the chapter holds two.
        assertEquals(2, questions.questionCount);
        tap(questions, R.id.checkbox_option_a);
        // Drill answers go through the per-answer commit, like chapter exercises.
        assertEquals(List.of(questions.questions.get(0).questionId, "A"),
                List.of(last(COMMIT).get("question_id"), last(COMMIT).get("user_select_option")));

        // With no chapters to draw from the screen opens empty.
        JSONArray chapters = server.store.study.array("chapters");
        while (chapters.length() > 0) chapters.remove(0);
        tap(tabs, R.id.btn_exercise_rand);
        // With the chapter list emptied in the store, the reopened drill builds no mode rows.
        assertEquals(0, ((ExerciseRandActivity) open(tabs)).modeLayout.getChildCount());
    }

    @Test
    public void searchKeepsHistoryAndAFoundQuestionIsAnswered() throws Exception {
        login("13800000022");
        ExamActivity tabs = tabs(1);
        tap(tabs, R.id.btn_exercise_search);
        ActivityController<ExerciseSearchActivity> search = launch(tabs);
        // The hot tags come from the server's seed.
        assertTrue(texts(search.get().hotTagLayout).containsAll(List.of("矛盾", "实践", "新民主主义革命", "唯物辩证法", "鸦片战争")));
        search.get().searchEdit.setText("矛盾");
        // The send action on the keyboard starts the search; no button is pressed.
        search.get().searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ExerciseSearchResultActivity found = open(search.get());
        // The keyword goes out as question_title, and one match comes back.
        assertEquals("矛盾", last("/api/v1/question_search").get("question_title"));
        assertTrue(texts(found).containsAll(List.of("总共为您搜索到1条数据", "近代中国社会的主要矛盾是（ ）")));
        // Resuming the search screen reloads the history, which holds the keyword once.
        search.pause().resume();
        assertEquals(List.of("矛盾"), texts(search.get().historyLayout));

        // Child 4 is the fifth tag, "鸦片战争"; tapping a tag searches it as the keyword.
        search.get().hotTagLayout.getChildAt(4).performClick();
        found = open(search.get());
        assertEquals("鸦片战争", found.keyword);
        assertTrue(texts(found).containsAll(List.of("总共为您搜索到1条数据", "中国近代史的起点是（ ）")));
        tapRow(found.resultList, 0);
        ExerciseQuestionSearchActivity question = open(found);
        assertTrue(texts(question).contains("1.中国近代史的起点是（ ）"));
        tap(question, R.id.checkbox_option_a);
        // A found question commits its answer like any other: 1012 with "A".
        assertEquals(List.of("1012", "A"), List.of(last(COMMIT).get("question_id"), last(COMMIT).get("user_select_option")));
        // Answering must not end in the internal-error toast.
        assertNotEquals("程序内部错误", toast());
    }

    @Test
    public void qqButtonJoinsTheGroupBeforeMineWasOpened() throws Exception {
        login("13800000023");
        ExamActivity tabs = tabs(1);
        tap(tabs, R.id.qq_button);
        // The group is opened by a deep link that ends with qq_group from the seeded app_status;
        // the Mine tab is never visited first.
        assertEquals("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin="
                + server.store.seed.getJSONObject("app_status").getString("qq_group"), next(tabs).getDataString());
    }
}
