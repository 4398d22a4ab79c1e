/*
 * Exercises the community tab against the test backend: each test seeds the server's store, clicks
 * through the list, detail, editor and message screens, and checks both the views and the
 * parameters of the last request sent to each endpoint. Every click that sends a request is
 * followed by settle() before anything is asserted. Results of started screens are handed back by
 * hand with receiveResult, because the tests drive activity results themselves. The message test
 * relies on seed user 10001 and its post 701.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;

import com.melvetro.politics.JobTest;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.InvitationFragment;

import json.JsonUtils;

/** The community tab (干货): articles and posts, their details, likes and comments, publishing, the message centre. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CommunityTest extends JobTest {

    @Test
    public void articlesPageLoadMoreDetailLikesAndComments() throws Exception {
        login("13700000032");
        // Each copy is parsed afresh from the seed's JSON text, so changing its art_id and title
        // leaves the seed article unchanged.
        JSONObject first = server.store.study.articles.get(0);
        // Fourteen copies bring the store to 17 articles. With a page size of 15, the first page
        // fills to 15 and the second holds the remaining 2, which is what the asserts below check.
        for (int i = 0; i < 14; i++) {
            server.store.study.articles.add(new JSONObject(first.toString()).put("art_id", "65" + i)
                    .put("title", "文章" + i));
        }
        ExamActivity tabs = tabs(3);
        InvitationFragment list = (InvitationFragment) tabs.fragments[3];
        assertEquals(15, list.articles.size());
        assertEquals("15", last("/api/v2/article_list").get("pagesize"));
        // Loading more asks for page 2 and appends its 2 rows to the 15 already listed.
        list.refreshListView.loadMore();
        settle();
        assertEquals(17, list.articles.size());
        assertEquals("2", last("/api/v2/article_list").get("page"));

        // Detail of the oldest article (601), with its comment.
        list.listView.performItemClick(null, 16, 16);
        // The ten comments are seeded before open(tabs), so article 601 has more comments than fit
        // on its first page, for the loadMore at the end of the test.
        for (int i = 0; i < 10; i++) {
            server.store.study.comments.add(new JSONObject().put("comment_id", "k" + i).put("system", 4).put("link_id", "601")
                    .put("operator_uid", "10001").put("operator_nickname", "考研小白").put("content", "打卡" + i));
        }
        InvitationDetail2Activity detail = open(tabs);
        assertTrue(texts(detail).contains("考研政治选择题如何拿高分"));

        // The like button toggles. The first click sends incr_article_up and sets isUp, and the
        // second sends decr_article_up and clears it, both with art_id 601.
        detail.likeButton.performClick();
        settle();
        assertEquals("601", last("/api/v2/incr_article_up").get("art_id"));
        assertTrue(detail.article.isUp());
        detail.likeButton.performClick();
        settle();
        assertEquals("601", last("/api/v2/decr_article_up").get("art_id"));
        assertFalse(detail.article.isUp());

        // An empty comment is refused with a toast and the editor stays open; only after text is
        // entered does submitting finish it.
        detail.findViewById(R.id.comment_label).performClick();
        EditActivity edit = open(detail);
        edit.submitButton.performClick();
        settle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        edit.editText.setText("选择题先看限定词");
        edit.submitButton.performClick();
        settle();
        assertTrue(edit.isFinishing());
        // The editor's result is delivered to the detail screen by hand, and only then does the
        // detail show the new comment.
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        settle();
        assertTrue(texts(detail).contains("选择题先看限定词"));

        // findViewById on the list clicks the first like area it finds among the comment rows; the
        // assert checks only that a comment_id was sent.
        detail.listView.findViewById(R.id.comment_up_layout).performClick();
        settle();
        assertTrue(last("/api/v2/incr_comment_up").has("comment_id"));

        // The like on a list row.
        View row = list.listView.getChildAt(0);
        // The count goes from 12 to 13 and back to 12. This shows that the first article starts
        // with 12 likes and that row 0 reflects each toggle.
        row.findViewById(R.id.up_layout).performClick();
        settle();
        assertEquals(list.articles.get(0).articleId, last("/api/v2/incr_article_up").get("art_id"));
        assertEquals("13", ((TextView) list.listView.getChildAt(0).findViewById(R.id.up_count)).getText().toString());
        // The row is looked up again from the list rather than reusing row, and this second click
        // undoes the like.
        list.listView.getChildAt(0).findViewById(R.id.up_layout).performClick();
        settle();
        assertEquals(list.articles.get(0).articleId, last("/api/v2/decr_article_up").get("art_id"));
        assertEquals("12", ((TextView) list.listView.getChildAt(0).findViewById(R.id.up_count)).getText().toString());

        // With the network gone, a load of the detail's second page of comments ends.
        server.stop();
        detail.refreshList.loadMore();
        settle();
        // The check is that loading is false again after the request fails, so a later loadMore
        // can still start.
        assertFalse(detail.refreshList.loading);
    }

    @Test
    public void publishesAPostWithTwoPictures() throws Exception {
        login("13700000033");
        ExamActivity tabs = tabs(0);
        // The post tab, chosen while the first articles' reply waits on the main thread, shows the posts.
        tabs.findViewById(ExamActivity.TAB_IDS[3]).performClick();
        // Pending transactions run at once, so fragments[3] holds the post tab's fragment before
        // it is read.
        tabs.getSupportFragmentManager().executePendingTransactions();
        InvitationFragment list = (InvitationFragment) tabs.fragments[3];
        Thread.sleep(500);
        // The post toggle switches the list to the posts adapter, checked by identity with
        // assertSame.
        tabs.findViewById(R.id.post).performClick();
        settle();
        assertSame(list.postAdapter, list.listView.getAdapter());
        tabs.findViewById(R.id.post_invite).performClick();
        EditTextAndBitmapActivity edit = open(tabs);
        // The gallery is answered with this image file from the test data.
        Uri picture = Uri.fromFile(new File("stubs/data/upload/banner_vip.png"));
        // The crop goes through the FileProvider's external root, which on a phone holds Android/data/<package>.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(JsonUtils.rootDir.replaceAll("/Android/data/.*", "")));
        // Each round adds one picture: open the source chooser, pick its first entry, answer the
        // gallery intent with the picture, then answer the crop intent with no data.
        for (int i = 0; i < 2; i++) {
            edit.addPictureView.performClick();
            ListView sources = edit.chooserDialog.findViewById(R.id.dialog_list);
            sources.performItemClick(null, 0, 0);
            // The gallery answers the picked picture, then the crop app its result.
            Intent pick = shadowOf(edit).getNextStartedActivity();
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
            Intent crop = shadowOf(edit).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
            settle();
        }
        assertEquals(2, edit.pictures.size());
        edit.titleEdit.setText("晒晒我的笔记");
        edit.contentEdit.setText("两张图，马原和史纲");
        edit.submitButton.performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // There is one upload_img request per picture, and add_post's pic parameter is a JSON
        // array holding both.
        assertEquals(2, count("/api/v2/upload_img"));
        assertEquals(2, new JSONArray(last("/api/v2/add_post").get("pic")).length());
        assertTrue(edit.isFinishing());

        // Handing the editor's result back to the tabs reloads the posts, which puts the new post
        // first.
        shadowOf(tabs).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        settle();
        assertEquals("晒晒我的笔记", list.posts.get(0).title);
        assertTrue(texts(list.listView).contains("晒晒我的笔记"));
    }

    @Test
    public void messageCentreMovesUnreadToRead() throws Exception {
        // The seed user 10001 has a comment from 10002 on its post 701.
        signIn("10001");
        ExamActivity tabs = tabs(4);
        tabs.findViewById(R.id.message_layout).performClick();
        InvitationCommentsActivity messages = open(tabs);
        // radioKind5 first lists unread notices, requested with is_read 0, and the label counts
        // the one seeded comment.
        messages.radioKind5.performClick();
        settle();
        assertEquals("0", last("/api/v2/comment_notice_list").get("is_read"));
        assertEquals("未读消息(1条)", messages.unreadLabel.getText().toString());
        assertTrue(texts(messages.listView).contains("我也是二战，一起加油！"));

        // Switching to read notices requests is_read 1, and the same comment is listed there.
        messages.readLabel.performClick();
        settle();
        assertEquals("1", last("/api/v2/comment_notice_list").get("is_read"));
        assertEquals("已读消息(1条)", messages.readLabel.getText().toString());
        assertTrue(texts(messages.listView).contains("我也是二战，一起加油！"));
        // A fresh screen shows the unread label with no count and the empty layout, so a comment
        // listed once as unread no longer counts as unread.
        messages = start(InvitationCommentsActivity.class, new Intent());
        messages.radioKind5.performClick();
        settle();
        assertEquals("未读消息", messages.unreadLabel.getText().toString());
        assertEquals(View.VISIBLE, messages.emptyLayout.getVisibility());

        // Sixteen new comments on the post: two pages.
        for (int i = 0; i < 16; i++) {
            server.store.study.comments.add(new JSONObject().put("comment_id", "n" + i).put("system", 5).put("link_id", "701")
                    .put("content", "同去自习" + i).put("operator_uid", "10002").put("operator_nickname", "政治冲刺"));
        }
        messages = start(InvitationCommentsActivity.class, new Intent());
        messages.radioKind5.performClick();
        settle();
        // A failed load ends; the next page, empty now that the first was read, keeps the rows loaded.
        loadMoreWithSessionEnded("10001", messages.refreshList);
        assertFalse(messages.refreshList.loading);
        messages.refreshList.loadMore();
        settle();
        // The rows under key "50" stay at the first page's 15, so the empty second page added
        // nothing.
        assertEquals(15, messages.commentsByKey.get("50").size());
        // Back from a post the list reloads; a tap meanwhile opens nothing.
        messages.listView.performItemClick(messages.listView.getChildAt(0), 0, 0);
        shadowOf(messages).receiveResult(shadowOf(messages).getNextStartedActivity(), Activity.RESULT_OK, null);
        messages.listView.performItemClick(messages.listView.getChildAt(0), 0, 0);
        assertNull(shadowOf(messages).getNextStartedActivity());
        settle();
    }
}
