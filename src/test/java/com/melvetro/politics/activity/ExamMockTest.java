/*
 * Covers the paid mock papers. A user without VIP gets a paywall dialog, while a VIP user opens
 * the paper, answers it and submits it on its answer sheet. The favourite and error books then
 * list the questions starred or answered wrongly. mockPapers and answerAndSubmit chain the steps
 * the tests share, and each test checks the views, the toasts and the last request received on
 * each endpoint.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import com.melvetro.politics.R;
import server.BackendServer;
import server.Request;

/** J13–J15: the mock papers (冲刺卷) of the 真题 tab, their answer sheet, favourites and error book. */
public class ExamMockTest extends StudyJobTest {
    /**
     * This is the first question of paper 2025-1, expected both in the paper and in its
     * favourites.
     */
    static final String Q1 = "1.马克思主义中国化时代化的最新理论成果是（ ）";

    /** The 冲刺卷 screen from the 真题 tab. */
    ExamMockActivity mockPapers() throws Exception {
        ExamActivity tabs = tabs(0);
        tap(tabs, R.id.btn_exam_mock);
        return open(tabs);
    }

    /**
     * Answers the paper's first two questions (A, then B) and submits them on its answer sheet. The
     * paper pauses as the sheet comes up, which counts its time.
     */
    ExamMockAnswerSheetActivity answerAndSubmit(ActivityController<ExamMockQuestionActivity> paper) throws Exception {
        tap(paper.get(), R.id.checkbox_option_a);
        tap(paper.get(), R.id.btn_next);
        tap(paper.get(), R.id.checkbox_option_b);
        tap(paper.get(), R.id.btn_extra);
        paper.pause();
        ExamMockAnswerSheetActivity sheet = open(paper.get());
        sheet.submitButton.performClick();
        settle();
        return sheet;
    }

    @Test
    public void mockPapersArePaidAndOpenForVip() throws Exception {
        BackendServer.Session session = login("13800000013");
        ExamMockActivity mock = mockPapers();
        assertTrue(texts(mock).containsAll(List.of("冲刺卷", "考前冲刺卷", "全真模拟卷")));

        // Child 0 of group 0 is the first paper. Without VIP the tap shows a paid dialog instead
        // of the paper.
        tapChild(mock.expandableList, 0, 0);
        Dialog paid = dialog();
        assertEquals(List.of("此为付费模块，开通VIP后即可解锁冲刺卷模块", "我知道了", "立即开通"), texts(paid));
        // R.id.single is 我知道了: it closes the dialog and starts nothing. R.id.multiple, 立即开通,
        // starts the VIP payment screen.
        tap(paid, R.id.single);
        assertFalse(paid.isShowing());
        assertNull(next(mock));
        tapChild(mock.expandableList, 0, 0);
        tap(dialog(), R.id.multiple);
        assertEquals(VIPPayActivity.class.getName(), started(mock));

        // Once VIP is granted, the same tap opens paper 2025-1 with its 3 questions.
        vip(session);
        tapChild(mock.expandableList, 0, 0);
        ExamMockQuestionActivity paper = open(mock);
        assertEquals("2025-1", paper.year);
        assertEquals(3, paper.questionCount);
        assertTrue(texts(paper).containsAll(List.of("考研政治冲刺模拟卷（一）", "1/3", Q1)));
    }

    @Test
    public void answerSheetSubmitsThenShowsRateAndScore() throws Exception {
        vip(login("13800000014"));
        ExamMockActivity mock = mockPapers();
        tapChild(mock.expandableList, 0, 0);
        ExamMockAnswerSheetActivity sheet = answerAndSubmit(launch(mock));
        assertEquals("提交成功", toast());
        // Only the two answered questions are sent; the unanswered third is left out of result.
        assertEquals("[{\"question_id\":\"3001\",\"user_select_option\":\"A\"},"
                + "{\"question_id\":\"3002\",\"user_select_option\":\"B\"}]", last("/api/mock/exam_commit").get("result"));
        Request result = last("/api/mock/get_user_question_result");
        assertEquals("2025-1", result.get("exam_year"));
        // The order in server.received proves the score is fetched only after the commit.
        assertTrue(server.received.indexOf(last("/api/mock/exam_commit")) < server.received.indexOf(result));
        // One of the paper's three choice questions right: 33%, one point.
        assertEquals(List.of("33%", "总分：", "1", "查看解析(错题自动添加错题本)"), List.of(text(sheet.rateText),
                text(sheet.scoreLabel), text(sheet.countText), text(sheet.submitButton)));
    }

    @Test
    public void favouritesAndErrorBookOpenTheirQuestions() throws Exception {
        vip(login("13800000015"));
        ExamMockActivity mock = mockPapers();
        tapChild(mock.expandableList, 0, 0);
        ActivityController<ExamMockQuestionActivity> paper = launch(mock);
        // On the paper, btn_retry stars the current question, 3001. answerAndSubmit then answers
        // 3002 with B, and the error book later shows 3002.
        tap(paper.get(), R.id.btn_retry);
        assertEquals("收藏成功", toast());
        assertEquals("3001", last("/api/mock/favorite_add_exam").get("question_id"));
        answerAndSubmit(paper);

        tap(mock, R.id.exam_mock_favorite);
        ExamMockFavoriteOrErrorActivity favourites = open(mock);
        assertTrue(texts(favourites).containsAll(List.of("收藏(冲刺卷)", "考研政治冲刺模拟卷（一）")));
        tapRow(favourites.listView, 0);
        ExamMockQuestionActivity favourite = open(favourites);
        assertEquals("favorite", favourite.kind);
        assertTrue(texts(favourite).containsAll(List.of("1/1", Q1)));

        tap(mock, R.id.exam_mock_error);
        ExamMockFavoriteOrErrorActivity errors = open(mock);
        assertTrue(texts(errors).containsAll(List.of("错题(冲刺卷)", "考研政治冲刺模拟卷（一）")));
        tapRow(errors.listView, 0);
        ExamMockQuestionActivity error = open(errors);
        assertTrue(texts(error).containsAll(List.of("1/1", "1.中国特色社会主义进入新时代，我国社会主要矛盾已经转化为人民日益增长的美好生活需要和（ ）之间的矛盾")));
        // In the error book the same button id removes the question instead, sending 3002.
        tap(error, R.id.btn_retry);
        assertEquals("已移出错题本", toast());
        assertEquals("3002", last("/api/mock/del_exam_error_question").get("question_id"));
    }
}
