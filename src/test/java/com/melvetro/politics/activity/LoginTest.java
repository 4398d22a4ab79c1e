/*
 * Exercises login started from the Mine tab's header: phone plus SMS code, the order of its input
 * checks, WeChat login for a new user (who then binds a phone) and for an already bound one, and a
 * cancelled WeChat login. WeChat is simulated by stopping the login screen, handing a
 * SendAuth.Resp to WXEntryActivity, then restarting the login screen, while the server records the
 * token, user-info and login requests that follow. mine(), opened() and back() are the navigation
 * helpers; back() pauses and resumes a screen so it reloads after the one above it closes. Results
 * are checked through toasts, recorded requests, the account and userinfo files and UserManager.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import com.dorvavan.politicsapp.wxapi.WXEntryActivity;
import com.melvetro.politics.JobTest;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.MineFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.session.UserManager;
import server.BackendServer;
import server.User;
import util.FileUtil;

/** J3 phone + SMS login and J4 WeChat login, from the 未登录 header of 我的. */
public class LoginTest extends JobTest {

    /**
     * Native graphics let the header's avatar file really be decoded, which the second half
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneLoginFromMineHeader() throws Exception {
        ActivityController<ExamActivity> tabs = mine();
        assertTrue(texts(tabs.get()).contains("未登录"));
        tabs.get().findViewById(R.id.avatar_layout).performClick();
        LoginActivity login = open(tabs.get());

        type(login, R.id.phone_input, "13812345678");
        // Asking for a code needs a valid phone first; the toast confirms it was sent.
        login.findViewById(R.id.verify_code_btn).performClick();
        settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(login, R.id.verify_code_input, "2468");
        // One click ticks the agreement; a second click unticks it (see the next test).
        login.findViewById(R.id.layout_agreement).performClick();
        login.findViewById(R.id.to_login).performClick();
        settle();

        // Success toasts and closes the login screen, and the request carries the typed phone and
        // code.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("13812345678", last("/api/v2/mobile_login").get("mobile"));
        assertEquals("2468", last("/api/v2/mobile_login").get("code"));
        // The new user's uid is saved in both the account and the userinfo files.
        String uid = server.store.byMobile("13812345678").uid;
        assertTrue(FileUtil.readString("account").contains(uid));
        assertTrue(FileUtil.readString("userinfo").contains(uid));
        back(tabs);
        // The default name is "用户" plus the phone's last four digits, here 5678.
        assertTrue(texts(tabs.get()).contains("用户5678"));

        // The header shows the user's avatar; when it changes to one whose file can't be decoded, the default one.
        User user = server.store.byMobile("13812345678");
        // Fragment 4 is Mine; it is kept so its avatar fields can be read after each reload.
        MineFragment mine = (MineFragment) tabs.get().fragments[4];
        // The avatar URL is changed on the server, refreshed, and the header reload decodes it
        // into avatarBitmap.
        user.headimgurl = server.store.baseUrl + "/upload/banner_vip.png";
        UserManager.getInstance().refreshUserInfo();
        back(tabs);
        assertNotNull(mine.avatarBitmap);
        user.headimgurl = server.store.baseUrl + "/upload/banner_exam.png";
        UserManager.getInstance().refreshUserInfo();
        // The newly downloaded avatar file is overwritten with three bytes that are no image.
        Files.write(Paths.get(UserManager.getInstance().getUserInfo().privateInfo.headImgUrlLocal), new byte[] {1, 2, 3});
        back(tabs);
        Drawable shown = mine.avatarButton.getDrawable();
        // After that reload the header must not hold a recycled bitmap, meaning the default image
        // replaced the old one.
        assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().isRecycled());
    }

    @Test
    public void phoneLoginChecksPhoneCodeAndAgreementInOrder() throws Exception {
        // Started on its own, without the tabs, since only the checks matter here.
        LoginActivity login = start(LoginActivity.class, new Intent());
        // The agreement is ticked first, so the first failures come from the phone and the code.
        login.findViewById(R.id.layout_agreement).performClick();
        // A seven-digit number fails both the login button and the code button.
        type(login, R.id.phone_input, "1381234");
        type(login, R.id.verify_code_input, "2468");
        login.findViewById(R.id.to_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Reset, so the next toast is known to come from the code button.
        ShadowToast.reset();
        login.findViewById(R.id.verify_code_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone_input, "13812345678");
        // A code of one space counts as empty.
        type(login, R.id.verify_code_input, " ");
        login.findViewById(R.id.to_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.verify_code_input, "2468");
        // A second click unticks the agreement, and now both login buttons refuse with the
        // agreement toast.
        login.findViewById(R.id.layout_agreement).performClick();
        login.findViewById(R.id.to_login).performClick();
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_wechat).performClick();
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the failed tries sent a login request.
        assertEquals(0, count("/api/v2/mobile_login"));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void wechatLoginOfANewUserBindsAPhone() throws Exception {
        ActivityController<ExamActivity> tabs = mine();
        // On ERR_OK the server turns code "new1" into the openid "wx-openid-new1".
        ActivityController<LoginActivity> login = wechat(tabs, BaseResp.ErrCode.ERR_OK, "new1");

        // The chain is a token swap with the code, then user info and the app login with the
        // openid.
        assertEquals("new1", last("/sns/oauth2/access_token").get("code"));
        assertEquals("wx-openid-new1", last("/sns/userinfo").get("openid"));
        assertEquals("wx-openid-new1", last("/api/v2/wechat_login").get("openid"));
        // That openid has no user yet, so the screen switches to binding a phone: the WeChat
        // button hides and nobody is logged in.
        assertTrue(texts(login.get()).contains("绑定手机号"));
        assertEquals(View.GONE, login.get().findViewById(R.id.login_wechat).getVisibility());
        assertFalse(UserManager.getInstance().isLoggedIn());

        type(login.get(), R.id.phone_input, "13812340001");
        type(login.get(), R.id.verify_code_input, "1357");
        login.get().findViewById(R.id.to_login).performClick();
        settle();

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.get().isFinishing());
        // Binding sends the phone login with the openid, and the server ties the phone to it.
        assertEquals("wx-openid-new1", last("/api/v2/mobile_login").get("openid"));
        User bound = server.store.byOpenid("wx-openid-new1");
        assertEquals("13812340001", bound.mobile);
        assertEquals(bound.uid, UserManager.getInstance().getAccount().id);
        back(tabs);
        // A bound WeChat user is named from WeChat, "微信用户" plus the code, unlike the phone-only
        // name.
        assertTrue(texts(tabs.get()).contains("微信用户new1"));
    }

    @Test
    public void wechatLoginOfABoundUserLogsInAtOnce() throws Exception {
        // The user exists with a phone, and its openid is set directly so the WeChat reply matches
        // it.
        BackendServer.Session session = server.createUser("13812340002");
        server.store.users.get(session.uid).openid = "wx-openid-bound2";
        ActivityController<ExamActivity> tabs = mine();
        ActivityController<LoginActivity> login = wechat(tabs, BaseResp.ErrCode.ERR_OK, "bound2");

        // A known openid logs in at once, with no binding step.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.get().isFinishing());
        assertEquals(session.uid, UserManager.getInstance().getAccount().id);
        assertTrue(FileUtil.readString("account").contains(session.uid));
        back(tabs);
        // The name comes from the phone's last four digits, 0002.
        assertTrue(texts(tabs.get()).contains("用户0002"));
    }

    @Test
    public void wechatLoginCancelled() throws Exception {
        // Cancelling sends no code.
        ActivityController<LoginActivity> login = wechat(mine(), BaseResp.ErrCode.ERR_USER_CANCEL, null);

        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // Nothing is exchanged, the login screen stays open and not in bind mode, and nobody is
        // logged in.
        assertEquals(0, count("/sns/oauth2/access_token"));
        assertFalse(login.get().isFinishing());
        assertFalse(texts(login.get()).contains("绑定手机号"));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** 我的 on the tab screen, kept with its controller so the test can come back to it. */
    static ActivityController<ExamActivity> mine() throws Exception {
        // setup() runs the full create-start-resume lifecycle; settle() lets the screen's pending
        // requests finish.
        ActivityController<ExamActivity> tabs = Robolectric.buildActivity(ExamActivity.class).setup();
        settle();
        // Tab 4 is Mine.
        tabs.get().findViewById(ExamActivity.TAB_IDS[4]).performClick();
        settle();
        return tabs;
    }

    /**
     * From 我的's header: ticks the agreement, taps the WeChat icon, and hands WXEntryActivity the answer
     * WeChat gives (errCode, and the code on ERR_OK); then the login screen comes back.
     */
    private static ActivityController<LoginActivity> wechat(ActivityController<ExamActivity> tabs, int errCode,
                                                             String code) throws Exception {
        tabs.get().findViewById(R.id.avatar_layout).performClick();
        ActivityController<LoginActivity> login = opened(tabs.get());
        // The agreement must be ticked or the WeChat icon only toasts.
        login.get().findViewById(R.id.layout_agreement).performClick();
        login.get().findViewById(R.id.login_wechat).performClick();
        // Stopping the login screen stands for leaving to WeChat while the answer is handled
        // elsewhere.
        login.pause().stop();

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The answer goes to a fresh WXEntryActivity, which does the server exchange.
        entry.onResp(resp);
        settle();
        // Only an answer with a code has the entry screen finish itself, so the check is skipped
        // on cancel.
        if (code != null) {
            assertTrue(entry.isFinishing());
        }
        // Coming back runs restart, start and resume so the login screen reacts to the result.
        login.restart().start().resume();
        settle();
        return login;
    }

    /** The screen that from started last, with its controller. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> opened(Activity from) throws Exception {
        // Reads the intent the screen started last and builds the class it names with that intent,
        // so extras arrive as in the app.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> next = (ActivityController<T>) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        settle();
        return next;
    }

    /** Back on a screen after the one it opened closed. */
    static void back(ActivityController<? extends Activity> screen) throws Exception {
        // A pause and resume stands for returning to the screen; its resume work then refreshes
        // what it shows.
        screen.pause().resume();
        settle();
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
