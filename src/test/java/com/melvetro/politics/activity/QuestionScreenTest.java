/*
 * Runs a question screen through its side features, each test against a fresh login and its own
 * server data. Favourites, error-book removal, feedback, comments with replies and likes, notes,
 * and the comment notices that reopen their questions each get a test. Server settings are changed
 * before login, since the app reads them only then. Comments are seeded straight into the server
 * store as JSON, and requests are checked by the fields of the last call to a path. Shared tap,
 * next and back helpers come from ExamPaperTest.
 */
package com.melvetro.politics.activity;

import static com.melvetro.politics.activity.ExamPaperTest.back;
import static com.melvetro.politics.activity.ExamPaperTest.next;
import static com.melvetro.politics.activity.ExamPaperTest.openPaper;
import static com.melvetro.politics.activity.ExamPaperTest.submitted;
import static com.melvetro.politics.activity.ExamPaperTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import com.melvetro.politics.JobTest;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseQuestionActivity;
import server.Request;

/**
 * Any question screen: favourites, the error book, feedback, comments, notes, and the comment
 * notices. A phone-sized screen, so the comment screens show their rows.
 */
@Config(qualifiers = "w360dp-h780dp")
public class QuestionScreenTest extends JobTest {
    /** A comment of uid's on question id of system, and another user's reply to it. */
    void repliedTo(String uid, int system, String id) throws Exception {
        // The root comment's root_id is its own id "m"+system, so it lists as a root. The reply
        // points at it by both reply_comment_id and root_id. Ids carry the system number, so calls
        // for systems 1, 2 and 3 add six comments that do not clash.
        server.store.study.comments.add(new JSONObject().put("comment_id", "m" + system).put("system", system)
                .put("link_id", id).put("operator_uid", uid).put("content", "我的评论").put("root_id", "m" + system));
        server.store.study.comments.add(new JSONObject().put("comment_id", "r" + system).put("system", system)
                .put("link_id", id).put("reply_comment_id", "m" + system).put("root_id", "m" + system)
                .put("operator_uid", "10002").put("operator_nickname", "政治冲刺").put("content", "说得对"));
    }

    /**
     * Taps row 0 of the notices and opens the question screen it starts. The screen gets a copy of
     * the intent, as from the system, that is slow to give its question_id, as on a busy phone: the
     * screen's loader is under way by then.
     */
    static BaseQuestionActivity openNotice(CommentsActivity notices) throws Exception {
        // getNextStartedActivity removes the intent it returns, so later checks on notices see
        // only screens started after this tap.
        notices.listView.performItemClick(notices.listView.getChildAt(0), 0, 0);
        Intent started = shadowOf(notices).getNextStartedActivity();
        // Only the question_id lookup waits 300 ms; every other extra returns at once. An
        // interrupt during the wait ends the test with an IllegalStateException.
        Intent slow = new Intent(started) {
            @Override
            public String getStringExtra(String name) {
                if ("question_id".equals(name)) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getStringExtra(name);
            }
        };
        // The class comes from the started intent's component, so the caller learns which screen a
        // notice opens by checking screen.getClass(); a screen that is not a BaseQuestionActivity
        // fails here with a ClassCastException.
        BaseQuestionActivity screen = (BaseQuestionActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), slow).setup().get();
        settle();
        return screen;
    }

    /** Sets the server's app setting id (2 exam mode, 4 error mode), which the app reads at login. */
    void serverSetting(String id, String value) throws Exception {
        // Every entry with a matching config_id is overwritten; an id with no entry adds nothing
        // and leaves the settings as they were.
        JSONArray settings = server.store.array("app_config");
        for (int i = 0; i < settings.length(); i++) {
            if (id.equals(settings.getJSONObject(i).getString("config_id"))) settings.getJSONObject(i).put("config_value", value);
        }
    }

    /** Taps view id in row position of the question screen's comment list. */
    static void tapRow(BaseQuestionActivity screen, int position, int id) throws Exception {
        // position is a child index of the comment list, so it counts only rows that are laid out
        // now, with no scrolling. A row off screen gives a NullPointerException; the phone-sized
        // config keeps rows 0 to 4 on screen.
        screen.commentFragment.listView.getChildAt(position).findViewById(id).performClick();
        settle();
    }

    @Test
    public void j25_starAndUnstarAQuestion() throws Exception {
        login("13800000025");
        ExamQuestionActivity paper = openPaper(tabs(0), R.id.left);
        // On the paper, btn_retry toggles the star: the first tap adds the favourite, the second
        // removes it. Each state is checked by the request path, the toast and the drawable's
        // resource id.
        tap(paper, R.id.btn_retry);
        assertEquals("2001", last("/api/v1/favorite_add_exam").get("question_id"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.star, shadowOf(paper.starIcon.getDrawable()).getCreatedFromResId());
        tap(paper, R.id.btn_retry);
        assertEquals("2001", last("/api/v1/favorite_del_exam").get("question_id"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.star_outline, shadowOf(paper.starIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void j26_errorBookRemovesByTheCrossAndInErrorMode1AfterARightAnswer() throws Exception {
        // Error mode is set to 1 before login so the app reads it, which lets the right answer
        // below remove question 2002 from the error book.
        serverSetting("4", "1");
        login("13800000026");
        submitted("2001", "B", "2002", "C");
        ExamActivity tabs = tabs(0);
        tap(tabs, R.id.btn_exam_error);
        ExamFavoriteOrErrorActivity errors = open(tabs);
        errors.listView.performItemClick(errors.listView.getChildAt(0), 0, 0);
        ExamQuestionActivity wrong = open(errors);
        // "1/2" shows that the row opened the first of two questions in the error book.
        assertEquals("1/2", wrong.indexView.getText().toString());
        tap(wrong, R.id.btn_retry);
        assertEquals("2001", last("/api/v1/del_exam_error_question").get("question_id"));
        assertEquals("已移出错题本", ShadowToast.getTextOfLatestToast());
        // The cross hides retryLayout right after the removal request.
        assertEquals(View.GONE, wrong.retryLayout.getVisibility());

        // Error mode 1: a right answer takes the question out by itself.
        tap(wrong, R.id.btn_next);
        // Moving to the next question shows retryLayout again, so the second removal below is
        // checked from a visible cross.
        assertEquals(View.VISIBLE, wrong.retryLayout.getVisibility());
        wrong.optionACheck.performClick();
        // The removal request runs after the click returns, so settle has to run before last() can
        // see it.
        settle();
        assertEquals("2002", last("/api/v1/del_exam_error_question").get("question_id"));
        assertEquals(View.GONE, wrong.retryLayout.getVisibility());
    }

    @Test
    public void j28_reportAQuestionError() throws Exception {
        login("13800000028");
        ExamQuestionActivity paper = openPaper(tabs(0), R.id.left);
        tap(paper, R.id.btn_feedback);
        FeedBackActivity feedback = next(paper);
        assertTrue(texts(feedback).contains("题目纠错"));
        EditText content = feedback.findViewById(R.id.content);
        content.setText("abc");
        tap(feedback, R.id.submit);
        // "abc" is three characters, one short of the minimum, so the submit stops at a toast and
        // the count stays 0.
        assertEquals("请输入至少4个字的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("/api/v2/add_feedback"));

        content.setText("选项B的表述有误");
        ((EditText) feedback.findViewById(R.id.phoneNo)).setText("123456");
        tap(feedback, R.id.submit);
        Request sent = last("/api/v2/add_feedback");
        // The phone number typed in phoneNo is sent as the qq field, and system is "1" for an
        // exam-paper question.
        assertEquals(Arrays.asList("1", "2001", "选项B的表述有误", "123456"),
                Arrays.asList(sent.get("system"), sent.get("question_id"), sent.get("content"), sent.get("qq")));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void j29_commentReplyLikeAndTheCommentScreens() throws Exception {
        serverSetting("2", "1");
        login("13800000029");
        // Question 2002 has the official comment 803; another user adds a root comment and a reply to 803.
        server.store.study.comments.add(new JSONObject().put("comment_id", "x1").put("system", 1).put("link_id", "2002")
                .put("root_id", "x1").put("operator_uid", "10001").put("operator_nickname", "考研小白").put("content", "记住了"));
        server.store.study.comments.add(new JSONObject().put("comment_id", "x2").put("system", 1).put("link_id", "2002")
                .put("reply_comment_id", "803").put("root_id", "803").put("operator_uid", "10001")
                .put("operator_nickname", "考研小白").put("content", "谢谢官方"));
        ExamQuestionActivity paper = openPaper(tabs(0), R.id.left);
        tap(paper, R.id.btn_next);
        tap(paper, R.id.comment_tab);
        // Moving on to question 2002 before opening the comment tab makes the root-list request
        // carry 2002, not 2001.
        assertEquals("2002", last("/api/v2/comment_root_list").get("link_id"));
        assertTrue(texts(paper).contains("官方解析(官方回复)"));

        // Write a comment.
        tap(paper, R.id.btn_comment);
        EditActivity edit = next(paper);
        edit.editText.setText("人大制度是根本政治制度");
        tap(edit, R.id.edit_submit);
        assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
        // The comment list is only checked after back(), so the new comment has to show in the
        // paper's own list once the edit screen is closed.
        back(paper, edit);
        assertEquals("人大制度是根本政治制度", last("/api/v2/add_comment").get("content"));
        assertTrue(texts(paper).contains("人大制度是根本政治制度"));
        // Rows now: 0 mine, 1 x1, 2 803, 3 its latest reply, 4 all comments. Reply to 803.
        tapRow(paper, 2, R.id.comment_reply);
        edit = next(paper);
        edit.editText.setText("同意官方解析");
        tap(edit, R.id.edit_submit);
        back(paper, edit);
        // Replying from row 2 must send 803 as reply_comment_id, the comment on that row.
        assertEquals("803", last("/api/v2/add_comment").get("reply_comment_id"));
        // Like, then unlike, 803.
        tapRow(paper, 2, R.id.comment_up_layout);
        assertEquals("803", last("/api/v2/incr_comment_up").get("comment_id"));
        // The count is read again from row 2 after each tap: one like raises it from 6 to 7, and
        // one unlike brings it back to 6.
        assertEquals("7", ((TextView) paper.commentFragment.listView.getChildAt(2).findViewById(R.id.comment_up_count)).getText());
        tapRow(paper, 2, R.id.comment_up_layout);
        assertEquals("803", last("/api/v2/decr_comment_up").get("comment_id"));
        assertEquals("6", ((TextView) paper.commentFragment.listView.getChildAt(2).findViewById(R.id.comment_up_count)).getText());

        // The reply row opens 803's replies; the last row all the question's comments.
        tapRow(paper, 3, R.id.comment_reply);
        CommentReplyDetailActivity replies = next(paper);
        assertTrue(texts(replies).contains("谢谢官方"));
        assertTrue(texts(replies).contains("同意官方解析"));
        // The detail screen keeps one expand state per reply, so the two lists must stay the same
        // length.
        assertEquals(replies.replies.size(), replies.expandStates.size());
        back(paper, replies);
        tapRow(paper, 4, R.id.comment_reply);
        CommentDetailActivity all = next(paper);
        assertTrue(texts(all).containsAll(Arrays.asList("人大制度是根本政治制度", "记住了", "根本政治制度和基本政治制度要区分清楚。")));

        // Fifteen more comments make two pages; with the network gone, a load of the second ends.
        for (int i = 0; i < 15; i++) {
            server.store.study.comments.add(new JSONObject().put("comment_id", "y" + i).put("system", 1).put("link_id", "2002")
                    .put("operator_uid", "10001").put("operator_nickname", "考研小白").put("content", "打卡" + i));
        }
        // A fresh screen started from the same intent loads the fifteen new comments. The server
        // is then stopped, so the second-page load fails, and loading must still be false
        // afterwards.
        all = start(CommentDetailActivity.class, all.getIntent());
        server.stop();
        all.refreshLayout.loadMore();
        settle();
        assertFalse(all.refreshLayout.loading);
    }

    @Test
    public void j30_writeANoteThenEditIt() throws Exception {
        serverSetting("2", "1");
        login("13800000030");
        ExamQuestionActivity paper = openPaper(tabs(0), R.id.left);
        tap(paper, R.id.btn_note);
        assertTrue(texts(paper).contains("点击输入笔记"));
        tap(paper, R.id.action_right_text);
        EditActivity edit = next(paper);
        assertEquals("写笔记", ((TextView) edit.findViewById(R.id.title_name)).getText());
        edit.editText.setText("一个中心、两个基本点");
        tap(edit, R.id.edit_submit);
        assertEquals("提交笔记成功", ShadowToast.getTextOfLatestToast());
        Request sent = last("/api/v2/add_note");
        assertEquals(Arrays.asList("2001", "一个中心、两个基本点", "1"),
                Arrays.asList(sent.get("question_id"), sent.get("note_content"), sent.get("type")));
        back(paper, edit);
        assertTrue(texts(paper).containsAll(Arrays.asList("一个中心、两个基本点", "点击修改笔记")));

        tap(paper, R.id.action_right_text);
        edit = next(paper);
        assertEquals("一个中心、两个基本点", edit.editText.getText().toString());
    }

    @Test
    public void j35_myCommentNoticesOpenTheirQuestions() throws Exception {
        // login returns the session whose uid owns the seeded root comments, so the notices are
        // replies to this user.
        String uid = login("13800000035").uid;
        repliedTo(uid, 1, "2002");
        repliedTo(uid, 2, "1009");
        repliedTo(uid, 3, "3002");
        // Fifteen more replies to the exam comment, the newest from a user with an avatar: two pages.
        for (int i = 0; i < 15; i++) {
            // All fifteen replies go under m1, the exam comment. Only s14 has an avatar URL on the
            // server, and the others have an empty one.
            server.store.study.comments.add(new JSONObject().put("comment_id", "s" + i).put("system", 1).put("link_id", "2002")
                    .put("reply_comment_id", "m1").put("root_id", "m1").put("operator_uid", "10002").put("operator_nickname", "政治冲刺")
                    .put("operator_headimgurl", i == 14 ? server.store.baseUrl + "/upload/banner_vip.png" : "").put("content", "说得对"));
        }
        ExamActivity tabs = tabs(4);
        tap(tabs, R.id.comments_layout);
        CommentsActivity notices = open(tabs);
        RadioButton[] kinds = {notices.typeOneRadio, notices.typeTwoRadio, notices.typeThreeRadio};
        // Index i lines up the radio, screen class, list path, question id and title for systems
        // 1, 2 and 3.
        Class<?>[] screens = {ExamOneQuestionActivity.class, ExerciseOneQuestionActivity.class, ExamMockOneQuestionActivity.class};
        String[] paths = {"/api/v1/exam_question_list", "/api/v1/exercise_question_list", "/api/mock/exam_question_list"};
        String[] ids = {"2002", "1009", "3002"};
        String[] titles = {"我国的根本政治制度是（ ）", "贯穿于毛泽东思想各个组成部分的立场、观点和方法，即毛泽东思想活的灵魂，其三个基本方面是（ ）",
                "中国特色社会主义进入新时代，我国社会主要矛盾已经转化为人民日益增长的美好生活需要和（ ）之间的矛盾"};
        for (int i = 0; i < 3; i++) {
            tap(notices, kinds[i].getId());
            assertTrue(texts(notices).containsAll(Arrays.asList("政治冲刺", "回复了你的评论", "说得对", titles[i])));
            BaseQuestionActivity screen = openNotice(notices);
            assertEquals(screens[i], screen.getClass());
            // Even with the slow question_id extra, the screen's list request must still carry the
            // right id.
            assertEquals(ids[i], last(paths[i]).get("question_id"));
            // The question screen shows the title numbered "1." as the first question.
            assertTrue(texts(screen).contains("1." + titles[i]));
        }

        tap(notices, kinds[0].getId());
        // A row reused for a notice whose avatar isn't cached shows no other user's avatar.
        View row = notices.adapter.getView(0, null, notices.listView);
        ImageView icon = row.findViewById(R.id.head_img);
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        // Passing the same row back for position 1 reuses it, so icon is the same ImageView, and
        // its bitmap must be cleared because that notice has no cached avatar.
        notices.adapter.getView(1, row, notices.listView);
        assertNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        // A failed load ends; the next page, empty now that the first was read, keeps the rows loaded.
        loadMoreWithSessionEnded(uid, notices.refreshLayout);
        assertFalse(notices.refreshLayout.loading);
        notices.refreshLayout.loadMore();
        settle();
        // After the failed load and an empty next page, the fifteen rows held under key "10" must
        // still be there.
        assertEquals(15, notices.itemsMap.get("10").size());
        assertEquals(View.VISIBLE, notices.refreshLayout.getVisibility());
        // Back from a question the list reloads; a tap meanwhile opens nothing.
        notices.listView.performItemClick(notices.listView.getChildAt(0), 0, 0);
        // Returning RESULT_OK from the opened question starts the list reload.
        shadowOf(notices).receiveResult(shadowOf(notices).getNextStartedActivity(), Activity.RESULT_OK, null);
        notices.listView.performItemClick(notices.listView.getChildAt(0), 0, 0);
        // A second tap while that reload runs must not start a screen; settle then lets the reload
        // finish inside this test.
        assertNull(shadowOf(notices).getNextStartedActivity());
        settle();
    }
}
