/*
 * Tests of the app's first screens against BackendServer. They cover the privacy consent on first
 * start and its absence later, refusing consent, the upgrade prompts driven by the server's
 * app_version seed, what each tab loads, and the Mine tab's QQ group and share rows. Activities
 * are built directly with Robolectric, settled with AppStart.settle and read with AppStart.texts.
 * Setup matches JobTest's except that the click guard is not reset.
 */
package com.melvetro.politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.session.UserManager;
import com.melvetro.politics.activity.ExamActivity;
import com.melvetro.politics.activity.StartActivity;
import server.BackendServer;
import util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(8765);
        server.log = false;
        UserManager.getInstance().clearLogin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static List<String> texts(android.view.View root) {
        return AppStart.texts(root, new ArrayList<String>());
    }

    @Test
    public void firstStartAsksConsentAndSecondGoesStraightToTheTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppStart.settle();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // Until the user agrees, the start screen starts no other activity.
        assertNull(shadowOf(start).getNextStartedActivity());

        tips.findViewById(R.id.tips_agree).performClick();
        AppStart.settle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing writes an agree_time into "persioninfo", and the second start depends on it.
        assertTrue(FileUtil.readString("persioninfo").contains("agree_time"));

        // With consent saved, a tap on the splash enters at once, and no dialog follows.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No settle is needed before the assertion: with consent already stored, the tap starts
        // ExamActivity at once.
        second.findViewById(R.id.start_layout).performClick();
        assertEquals(ExamActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        AppStart.settle();
        // After consent, the consent dialog is never created at all, not merely hidden.
        assertNull(second.tipsDialog);
    }

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppStart.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_disagree).performClick();
        AppStart.settle();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Refusing never writes "persioninfo", so reading the missing file returns null. Files
        // that have been cleared read as "" in other tests.
        assertNull(FileUtil.readString("persioninfo"));
    }

    @Test
    public void newerVersionOffersAnUpgradeThatIsForcedWhenTheServerSaysSo() throws Exception {
        // The installed version reads "1.0.0" (see AboutActivityTest), so "1.1.0" from the server
        // counts as newer.
        server.store.seed.getJSONObject("app_version").put("version_name", "1.1.0");
        ExamActivity tabs = Robolectric.buildActivity(ExamActivity.class).setup().get();
        AppStart.settle();
        assertTrue(tabs.upgradeDialog.isShowing());
        assertTrue(texts(tabs.upgradeDialog.getWindow().getDecorView()).contains("以后再说"));
        // Tapping single, the later button of the optional dialog, dismisses it.
        tabs.upgradeDialog.findViewById(R.id.single).performClick();
        assertFalse(tabs.upgradeDialog.isShowing());

        server.store.seed.getJSONObject("app_version").put("force_upgrade", 1);
        tabs = Robolectric.buildActivity(ExamActivity.class).setup().get();
        AppStart.settle();
        // With force_upgrade 1, the optional dialog is not built at all. Only the forced one
        // appears.
        assertNull(tabs.upgradeDialog);
        assertTrue(tabs.forceUpgradeDialog.isShowing());
        assertEquals(List.of(server.store.seed.getJSONObject("app_version").getString("description"), "立即升级"),
                texts(tabs.forceUpgradeDialog.getWindow().getDecorView()));
        tabs.forceUpgradeDialog.onBackPressed();
        // Back does not dismiss the forced dialog.
        assertTrue(tabs.forceUpgradeDialog.isShowing());
    }

    @Test
    public void eachTabShowsWhatItLoadsFromTheServer() throws Exception {
        ExamActivity tabs = Robolectric.buildActivity(ExamActivity.class).setup().get();
        AppStart.settle();
        assertNull(tabs.upgradeDialog);
        assertTrue(texts(tabs.getWindow().getDecorView()).contains("2019年考研政治真题"));
        // Entry i-1 is the text expected on tab i. Tab 3 has null because its article list needs a
        // signed-in user, and tab 4 shows the signed-out label.
        String[] firstRows = {"马克思主义基本原理", "报考须知", null, "未登录"};
        for (int i = 1; i < 5; i++) {
            tabs.findViewById(ExamActivity.TAB_IDS[i]).performClick();
            AppStart.settle();
            if (firstRows[i - 1] != null) {
                assertTrue(firstRows[i - 1], texts(tabs.getWindow().getDecorView()).contains(firstRows[i - 1]));
            }
        }

        // The article list and the Mine header need a signed-in user.
        BackendServer.Session session = server.createUser("13700000009");
        UserManager manager = UserManager.getInstance();
        String data = server.userJson(session.uid).toString();
        manager.saveUserInfo(manager.parseUserInfo(data));
        manager.saveAccount(manager.parseAccount(data));
        // A new tab screen is built after signing in, so its tabs load with the session.
        tabs = Robolectric.buildActivity(ExamActivity.class).setup().get();
        AppStart.settle();
        tabs.findViewById(ExamActivity.TAB_IDS[3]).performClick();
        AppStart.settle();
        assertTrue(texts(tabs.getWindow().getDecorView()).contains("考研政治答题卡填涂说明"));
        tabs.findViewById(ExamActivity.TAB_IDS[4]).performClick();
        AppStart.settle();
        // The nickname the server gives is "用户" plus the last four digits of the mobile, so
        // 13700000009 gives 用户0009.
        assertTrue(texts(tabs.getWindow().getDecorView()).contains("用户0009"));
    }

    @Test
    public void mineJoinsTheQqGroupAndSharesTheApp() throws Exception {
        ExamActivity tabs = Robolectric.buildActivity(ExamActivity.class).setup().get();
        AppStart.settle();
        tabs.findViewById(ExamActivity.TAB_IDS[4]).performClick();
        AppStart.settle();

        tabs.findViewById(R.id.group_info).performClick();
        // The group number is read from the server's app_status seed, so the test follows whatever
        // the seed holds.
        String group = server.store.seed.getJSONObject("app_status").getString("qq_group");
        // Robolectric records the started intent even though no app handles it, so the test can
        // read the URI joinGroup sent.
        assertTrue(shadowOf(tabs).getNextStartedActivity().getData().toString().endsWith("uin=" + group));

        tabs.findViewById(R.id.share_layout).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(texts(share.getWindow().getDecorView()).contains("QQ"));
        share.findViewById(R.id.choice2).performClick();
        AppStart.settle();
        // No QQ client here, so the share ends in the app-missing message.
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
    }
}
