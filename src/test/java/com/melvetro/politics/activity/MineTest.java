/*
 * Walks the Mine tab: notes, VIP purchase with coupons, income and withdrawal, the scholarship
 * share, the group counters and feedback. Each test signs in a new user or the seed user 10001,
 * may add records to server.store, then opens tab 4 and moves from screen to screen. It checks on
 * shown text, toasts and the last request recorded for each endpoint. Returning to a list after a
 * child screen closes is simulated with receiveResult, which makes the list reload.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

import com.melvetro.politics.JobTest;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.MineFragment;

import app.session.UserManager;
import server.BackendServer;
import server.User;

/** The Me tab: notes, VIP purchase and coupons, income and withdrawal, scholarships, group counters, feedback. */
public class MineTest extends JobTest {

    @Test
    public void myNotesOpenTheNotedQuestionsOfEachTab() throws Exception {
        login("13700000036");
        String[][] notes = {{"2001", "党在社会主义初级阶段基本路线的核心内容是"}, {"1001", "马克思主义最根本的世界观和方法论是"},
                {"3001", "马克思主义中国化时代化的最新理论成果是"}};
        // Each note is saved on a question of system 1 to 3, so notes[system - 1] pairs the
        // question id with the text expected later.
        for (int system = 1; system <= 3; system++) {
            EditActivity edit = start(EditActivity.class, new Intent().putExtra("type", 2).putExtra("system", system)
                    .putExtra("id", notes[system - 1][0]));
            edit.editText.setText("我的笔记");
            edit.submitButton.performClick();
            settle();
        }
        ExamActivity tabs = tabs(4);
        tabs.findViewById(R.id.note_layout).performClick();
        MyNoteActivity mine = open(tabs);
        ListView[] lists = {mine.listOne, mine.listTwo, mine.listThree};
        int[] buttons = {R.id.tab_mynote_1, R.id.tab_mynote_2, R.id.tab_mynote_3};
        // Tab button i must turn the pager to page i, and row 0 of that page's list opens the
        // noted question.
        for (int i = 0; i < 3; i++) {
            mine.findViewById(buttons[i]).performClick();
            assertEquals(i, mine.pager.getCurrentItem());
            lists[i].performItemClick(null, 0, 0);
            ExamNoteQuestionAcitivity questions = open(mine);
            assertTrue(String.join("|", texts(questions)).contains(notes[i][1]));
        }

        // Signed out, as after a -200 reply to one of the lists, each list reports its failure.
        UserManager.getInstance().clearLogin();
        ShadowToast.reset();
        start(MyNoteActivity.class, new Intent());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void vipPayAppliesCouponsOnAllFourPlansAndAnUnpaidOrderStaysUnpaid() throws Exception {
        BackendServer.Session user = login("13700000037");
        // Coupon 904 takes 10 off the plan with vip_extra_id 13, the three-year one, as the later
        // order shows.
        server.store.study.content.getJSONArray("coupons").put(new JSONObject().put("coupon_id", "904")
                .put("title", "三年会员立减10元").put("coupon_fee", "10").put("vip_id", "1").put("vip_extra_id", "13")
                .put("expire_time", "2030-12-31"));
        ExamActivity tabs = tabs(4);
        tabs.findViewById(R.id.vip_pay_layout).performClick();
        VIPPayActivity pay = open(tabs);
        // The default plan (年度 128) with its best coupon.
        assertEquals(List.of("年度会员立减20元", "¥108.0"), List.of(text(pay, R.id.coupon), text(pay, R.id.price)));
        pay.findViewById(R.id.threeyear2).performClick();
        // Three-year picks its best coupon too: 198 − 30 = 168.
        assertEquals(List.of("三年会员立减30元", "¥168.0"), List.of(text(pay, R.id.coupon), text(pay, R.id.price)));
        pay.findViewById(R.id.forever2).performClick();
        // Index 3 has no coupon, so the discount line hides.
        assertEquals(3, pay.selectedIndex);
        assertEquals("暂无优惠券", text(pay, R.id.coupon));
        assertEquals(View.GONE, pay.findViewById(R.id.discount).getVisibility());

        // On 三年 the picker swaps in the other coupon.
        pay.findViewById(R.id.threeyear2).performClick();
        pay.findViewById(R.id.coupon_layout).performClick();
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.coupon_list_view)).getChildAt(1).findViewById(R.id.rl_item).performClick();
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals(List.of("三年会员立减10元", "¥188.0"), List.of(text(pay, R.id.coupon), text(pay, R.id.price)));

        // WeChat: the order carries plan and coupon; WeChat is absent, so nothing is paid.
        pay.findViewById(R.id.pay).performClick();
        settle();
        // The order carries the plan's extra id 13 and coupon 904; with no WeChat client nothing
        // is paid, and the server's vip stays 1.
        assertEquals(List.of("13", "904"), List.of(last("/api/v1/wx_order").get("vip_extra_id"),
                last("/api/v1/wx_order").get("coupon_id")));
        assertFalse(pay.isFinishing());
        assertEquals(1, server.userJson(user.uid).getInt("vip"));

        // Alipay answers unpaid: the result page says so, and the backend's status check keeps the user as is.
        pay.findViewById(R.id.alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        settle();
        // The Alipay order carries the same coupon.
        assertEquals("904", last("/api/v2/ali_order").get("coupon_id"));
        VIPPaySuccessActivity result = open(pay);
        // The result page asks the backend for the status by out_trade_no and shows failure; the
        // server's vip stays 1 and the client does not mark the user VIP.
        assertTrue(last("/api/v2/pay_status").has("out_trade_no"));
        assertFalse(texts(result).contains("支付成功"));
        assertTrue(texts(result).contains("支付失败"));
        assertEquals(1, server.userJson(user.uid).getInt("vip"));
        assertFalse(UserManager.getInstance().getUserInfo().isVip());
    }

    @Test
    public void couponUseNowOpensThePaymentWithThatCoupon() throws Exception {
        login("13700000038");
        ExamActivity tabs = tabs(4);
        tabs.findViewById(R.id.coupon_layout).performClick();
        CouponActivity coupons = open(tabs);
        // The third coupon has expired; tapping it starts nothing.
        assertEquals(List.of("立即使用", "立即使用", "已过期"), List.of(use(coupons, 0).getText().toString(),
                use(coupons, 1).getText().toString(), use(coupons, 2).getText().toString()));
        use(coupons, 2).performClick();
        assertNull(shadowOf(coupons).getNextStartedActivity());

        use(coupons, 1).performClick();
        VIPPayActivity pay = open(coupons);
        // Using coupon row 1 opens the pay screen on plan index 2 with that coupon picked, 198 −
        // 30 = 168.
        assertEquals(2, pay.selectedIndex);
        assertEquals(List.of("三年会员立减30元", "¥168.0"), List.of(text(pay, R.id.coupon), text(pay, R.id.price)));
        pay.findViewById(R.id.pay).performClick();
        settle();
        // The order carries that coupon, 902.
        assertEquals("902", last("/api/v1/wx_order").get("coupon_id"));
    }

    /**
     * Native graphics let the income icons really be decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomeAndWithdrawalCheckTheAccountAndAllowOneAtATime() throws Exception {
        // The seed user 10001 has earned 12.80; sixteen older records of nothing make two pages, the
        // first icon among them no picture.
        signIn("10001");
        for (int i = 16; i > 0; i--) {
            // i = 16 gets a link that is no image, i = 15 a real image, and the rest an empty
            // headimgurl, so each icon case appears.
            String icon = i == 16 ? "/api/v2/app_status" : i == 15 ? "/upload/banner_vip.png" : "";
            server.store.study.array("incomes").put(new JSONObject().put("uid", "10001").put("nickname", "好友" + i)
                    .put("headimgurl", icon.isEmpty() ? "" : server.store.baseUrl + icon).put("fee", "0")
                    .put("desc", "好友注册奖励").put("create_time", String.format("2024-09-%02d 10:00:00", i)).put("type", "1"));
        }
        ExamActivity tabs = tabs(4);
        tabs.findViewById(R.id.note_invite_layout).performClick();
        SocialCircleActivity circle = open(tabs);
        circle.findViewById(R.id.social_income_layout).performClick();
        MyIncomeActivity income = open(circle);
        // The balance shows two decimals.
        assertEquals("12.80", text(income, R.id.cur_balance));
        assertTrue(texts(income).contains("好友开通年度会员奖励"));
        assertNotNull(income.bitmaps.get(2));
        income.refreshLayout.loadMore();
        settle();
        // One seeded record plus 16 makes 17: a first page of 15 and a second of 2, after which
        // load-more turns off.
        assertEquals(17, income.incomeList.size());
        assertFalse(income.refreshLayout.enableLoadMore);

        income.findViewById(R.id.btn_income_withdraw).performClick();
        WithdrawalsActivity withdraw = open(income);
        String[][] accounts = {{"", ""}, {"pay@example.com", "pay@example.org"}};
        // An empty pair and a mismatched pair both fail with the same toast; the two fields must
        // match.
        for (String[] pair : accounts) {
            ((EditText) withdraw.findViewById(R.id.edit1)).setText(pair[0]);
            ((EditText) withdraw.findViewById(R.id.edit2)).setText(pair[1]);
            withdraw.findViewById(R.id.immediate_withdrawal).performClick();
            assertEquals("账号信息不正确，请重新填写", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) withdraw.findViewById(R.id.edit2)).setText("pay@example.com");
        withdraw.findViewById(R.id.immediate_withdrawal).performClick();
        settle();
        // The request sends the whole balance, 12.8, and the screen closes.
        assertEquals(List.of("pay@example.com", "12.8"), List.of(last("/api/v2/apply_cash").get("alipay_account"),
                last("/api/v2/apply_cash").get("fee")));
        assertTrue(withdraw.isFinishing());
        // The list reloads from its first page, and the next one can be loaded again.
        shadowOf(income).receiveResult(withdraw.getIntent(), Activity.RESULT_OK, null);
        settle();
        assertEquals(15, income.incomeList.size());
        assertTrue(income.refreshLayout.enableLoadMore);

        income = start(MyIncomeActivity.class, new Intent());
        // The balance is 0.00 and a withdrawal is pending, so the button only toasts and opens
        // nothing.
        assertEquals("0.00", text(income, R.id.cur_balance));
        income.findViewById(R.id.btn_income_withdraw).performClick();
        assertEquals("当前有提现中的申请，请等待提现完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(income).getNextStartedActivity());
    }

    @Test
    public void scholarshipShareEndsWithNoClientHere() throws Exception {
        login("13700000040");
        // One share picture is seeded, and the screen decodes exactly one bitmap.
        server.store.seed.getJSONObject("group_share").put("pic_list", new JSONArray()
                .put(new JSONObject().put("img_url", server.store.baseUrl + "/upload/banner_vip.png")));
        ExamActivity tabs = tabs(4);
        tabs.findViewById(R.id.scholarships_layout).performClick();
        ScholarshipsActivity scholarships = open(tabs);
        assertTrue(texts(scholarships).contains("邀请好友一起备考"));
        assertEquals(1, scholarships.bitmaps.size());
        scholarships.findViewById(R.id.btn_wx).performClick();
        settle();
        // Sharing to WeChat toasts that the client does not exist.
        assertEquals("客户端不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupCountersAreEachSignedInUsersOwn() throws Exception {
        BackendServer.Session user = login("13700000041");
        MineFragment mine = (MineFragment) tabs(4).fragments[4];
        // The group request carries the signed-in uid, and a new user's counters are all zero.
        assertEquals(user.uid, last("/api/v2/group_info").get("uid"));
        assertEquals(List.of("0人", "0人", "等待成团", "邀请好友拼团"), counters(mine));

        // The seed user 10001 has joined a group of 3 that is complete, and started one of 2.
        signIn("10001");
        mine = (MineFragment) tabs(4).fragments[4];
        // Rebuilding the tabs after switching to 10001 shows that user's own numbers, none from
        // the previous user.
        assertEquals(List.of("3人", "2人", "拼团成功", "邀请好友拼团"), counters(mine));
    }

    @Test
    public void feedbackListsNewFunctionFeedbackAndDetails() throws Exception {
        // The seed user 10001 has a replied function feedback and a report on exercise question 1001.
        signIn("10001");
        ExamActivity tabs = tabs(4);
        tabs.findViewById(R.id.suggest_layout).performClick();
        FeedBackFunctionListActivity functions = open(tabs);
        assertTrue(texts(functions.listView).containsAll(List.of("已解决", "感谢建议，已在计划中")));
        functions.findViewById(R.id.newFeedBack).performClick();
        FeedBackActivity form = open(functions);
        ((EditText) form.findViewById(R.id.content)).setText("太短");
        // Two characters are under the four-character minimum, so nothing is sent.
        form.findViewById(R.id.submit).performClick();
        assertEquals("请输入至少4个字的内容", ShadowToast.getTextOfLatestToast());
        settle();
        ((EditText) form.findViewById(R.id.content)).setText("希望增加错题导出");
        form.findViewById(R.id.submit).performClick();
        settle();
        // New function feedback goes out with system 100.
        assertEquals(List.of("100", "希望增加错题导出"), List.of(last("/api/v2/add_feedback").get("system"),
                last("/api/v2/add_feedback").get("content")));
        assertTrue(form.isFinishing());
        // An OK result reloads the list, which then holds the new entry.
        shadowOf(functions).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        settle();
        assertTrue(texts(functions.listView).contains("希望增加错题导出"));
        // Row 1 is the seeded feedback, now below the new one; its detail shows the official
        // reply.
        functions.listView.performItemClick(null, 1, 1);
        FeedBackDetailActivity detail = open(functions);
        assertTrue(texts(detail).containsAll(List.of("希望增加夜间模式", "官方回复", "感谢建议，已在计划中")));

        // Forty more make three pages: each loads once, and a failed load ends and can be asked again.
        User user = server.store.users.get("10001");
        for (int i = 0; i < 40; i++) {
            // The feedback is posted straight to the server with the stored user's uid and
            // expires, making 42 in all.
            new URL(server.store.baseUrl + "/api/v2/add_feedback?system=100&content=fb" + i + "&uid=10001&expires="
                    + user.expires).openStream().close();
        }
        functions = start(FeedBackFunctionListActivity.class, new Intent());
        // The load of page 2 fails with the session ended; afterwards loading is false, so it can
        // be asked again.
        loadMoreWithSessionEnded("10001", functions.refreshListView);
        assertFalse(functions.refreshListView.loading);
        for (int page = 2; page <= 3; page++) {
            functions.refreshListView.loadMore();
            settle();
        }
        // Pages 2 and 3 each load once, giving all 42 with none repeated, and the oldest, the
        // seeded one, is last.
        assertEquals(42, functions.feedbacks.size());
        assertEquals("希望增加夜间模式", functions.feedbacks.get(41).getContent());

        // tabs is still alive; the report list opens from it.
        tabs.findViewById(R.id.feedback_layout).performClick();
        FeedBackListActivity reports = open(tabs);
        assertTrue(texts(reports.listView).contains("答案解析有错别字"));
        reports.listView.performItemClick(null, 0, 0);
        detail = open(reports);
        detail.findViewById(R.id.startRemedyBtn).performClick();
        // The report's detail opens the reported question, 1001.
        ExerciseOneQuestionActivity question = open(detail);
        assertTrue(String.join("|", texts(question)).contains("马克思主义最根本的世界观和方法论是"));
    }

    /**
     * The four header texts, in the order the expected lists use.
     */
    private static List<String> counters(MineFragment mine) {
        return List.of(mine.balanceView.getText().toString(), mine.fansView.getText().toString(),
                mine.followView.getText().toString(), mine.noteView.getText().toString());
    }

    /**
     * The coupon_use label of a coupon row; it reads either "use now" or "expired".
     */
    private static TextView use(CouponActivity coupons, int row) {
        return coupons.couponList.getChildAt(row).findViewById(R.id.coupon_use);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
