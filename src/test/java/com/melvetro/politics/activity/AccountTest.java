/*
 * Account tests built on JobTest. They open MyAccountActivity from the Mine tab's header and drive
 * its dialogs, wheel pickers and child screens. Each result is checked three ways: the request
 * fields the app sent (found with last), the user JSON the server stored, and the texts on screen.
 * Robolectric does not pass results between screens by itself, so results are handed back with
 * returnTo or receiveResult. Night mode and AppCompat's list of screens are global and survive a
 * test, so they are restored after each one. Graphics default to the legacy mode, and only the
 * avatar test uses native graphics, because it decodes and shows real PNGs.
 */
package com.melvetro.politics.activity;

import static com.melvetro.politics.activity.LoginTest.back;
import static com.melvetro.politics.activity.LoginTest.mine;
import static com.melvetro.politics.activity.LoginTest.opened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.melvetro.politics.JobTest;
import com.melvetro.politics.R;
import com.melvetro.politics.common.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import app.picker.OptionPicker;
import app.session.UserManager;
import server.BackendServer;
import util.FileUtil;

/** The account jobs from 我的: J5 avatar, J6 profile fields, J7 school and major, J8 logout and cancel, J9 settings. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AccountTest extends JobTest {
    /**
     * The night mode is read when JUnit creates the instance for a test, which is before the test
     * can change it.
     */
    private final int nightMode = AppCompatDelegate.getDefaultNightMode();

    @After
    public void restoreNightMode() {
        // The screen list is cleared before the mode is restored. Otherwise the mode change would
        // recreate every screen left from this test.
        forgetScreens();
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        BackendServer.Session session = login("13800000011");
        ActivityController<MyAccountActivity> account = account();
        // As on a phone, the app's external files lie under the external storage root; FileProvider
        // keeps the roots it read in a static cache, which an earlier test's folders may fill.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(
                MyApplication.rootPath.substring(0, MyApplication.rootPath.indexOf("/Android/"))));
        // With an empty cache, FileProvider reads its roots again from the storage directory set
        // just above.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());

        account.get().findViewById(R.id.head_layout).performClick();
        // Row 0 of the avatar chooser is the gallery pick, as the asserts on the next intent show.
        tapRow(ShadowDialog.getLatestDialog(), 0);
        ShadowActivity.IntentForResult gallery = shadowOf(account.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI is given a 900×600 PNG, so the app reads real image bytes from
        // it.
        shadowOf(account.get().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(900, 600)));
        shadowOf(account.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // A gallery result leads straight to a crop request asking for 720-pixel output.
        ShadowActivity.IntentForResult crop = shadowOf(account.get()).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(720, crop.intent.getIntExtra("outputX", 0));
        // The crop writes its picture through the output uri into the app's file.
        File head = new File(account.get().photoPath);
        // The test writes the 720×720 result into photoPath itself, in place of the crop app. The
        // result intent is null because the app reads the file, not the returned data.
        Files.write(head.toPath(), png(720, 720));
        shadowOf(account.get()).receiveResult(crop.intent, Activity.RESULT_OK, null);
        settle();

        // The uploaded URL's last path segment names the upload in the server's store. Those
        // stored bytes must equal the local file.
        String cdn = last("/api/v2/add_user_info").get("headimgurl");
        assertEquals(cdn, server.userJson(session.uid).getString("headimgurl"));
        assertArrayEquals(Files.readAllBytes(head.toPath()), server.store.uploads.get(cdn.substring(cdn.lastIndexOf('/') + 1)));
        // The upload is followed by exactly one profile reload.
        assertEquals(1, count("/api/v1/user"));
        assertEquals(cdn, UserManager.getInstance().getUserInfo().privateInfo.headImgUrl);
        assertNotNull(account.get().avatarBitmap);
        // The ImageView shows the very bitmap object held in avatarBitmap.
        assertSame(account.get().avatarBitmap,
                ((BitmapDrawable) ((ImageView) account.get().findViewById(R.id.head_img)).getDrawable()).getBitmap());

        // Back on the screen with the avatar file gone, the avatar shown stays as it was.
        new File(UserManager.getInstance().getUserInfo().privateInfo.headImgUrlLocal).delete();
        // Pause and resume rerun the screen's resume path with the local avatar file deleted. The
        // bitmap still shown must not be recycled.
        account.pause().resume();
        assertFalse(((BitmapDrawable) ((ImageView) account.get().findViewById(R.id.head_img)).getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void nicknameGenderAndExamYear() throws Exception {
        BackendServer.Session session = login("13800000012");
        MyAccountActivity account = account().get();
        // These are a new user's defaults: a nickname from the mobile, gender 未知, the masked
        // phone, and the non-member level and VIP labels.
        assertTrue(texts(account).containsAll(List.of("用户0012", "未知", "138****0012", "小蜜蜂(非会员)", "暂未开通")));

        account.findViewById(R.id.nickname_layout).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input)).setText("政治满分");
        input.findViewById(R.id.dialog_confirm).performClick();
        settle();
        account.findViewById(R.id.sex_layout).performClick();
        // Gender row 1 becomes sex 2 on the server and 女 on screen.
        pick(1);
        account.findViewById(R.id.post_year_layout).performClick();
        pick(1);

        // Row 1 of the exam-year wheel is the year after the current one, followed by "-12".
        String year = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-12";
        assertEquals(year, last("/api/v2/add_user_info").get("postgraduate_year"));
        JSONObject user = server.userJson(session.uid);
        assertEquals("政治满分", user.getString("nickname"));
        assertEquals(2, user.getInt("sex"));
        assertEquals(year, user.getString("postgraduate_year"));
        assertTrue(texts(account).containsAll(List.of("政治满分", "女", year)));
    }

    @Test
    public void schoolByProvinceAndBySearch() throws Exception {
        BackendServer.Session session = login("13800000013");
        ActivityController<MyAccountActivity> account = account();

        account.get().findViewById(R.id.post_college_layout).performClick();
        SchoolProvinceActivity provinces = open(account.get());
        assertTrue(texts(provinces).containsAll(List.of("北京市", "上海市")));
        // Province row 0 sends area_id "1" with the school request.
        tapRow(provinces.listView, 0);
        SchoolResultActivity schools = open(provinces);
        assertEquals("1", last("/api/v2/school").get("area_id"));
        // School row 1 becomes postgraduate_school_id 2, later shown as 中国人民大学.
        tapRow(schools.listView, 1);
        settle();
        // The school list finishes with its result. Handing that result to the province screen
        // makes it finish as well.
        returnTo(provinces, schools);
        assertTrue(provinces.isFinishing());

        account.get().findViewById(R.id.under_college_layout).performClick();
        provinces = open(account.get());
        provinces.searchInput.setText("复旦");
        // The Enter key press is what starts the search. There is no separate button.
        provinces.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SchoolSearchResultActivity found = open(provinces);
        assertEquals(List.of("复旦大学"), texts(found.listView));
        tapRow(found.listView, 0);
        settle();
        returnTo(provinces, found);
        // The search route ends the same way as the browse route: the province screen finishes
        // after receiving the result.
        assertTrue(provinces.isFinishing());

        JSONObject user = server.userJson(session.uid);
        assertEquals(2, user.getInt("postgraduate_school_id"));
        assertEquals(3, user.getInt("undergraduate_school_id"));
        // Once back has run on the account controller, the account screen shows both chosen
        // schools' names.
        back(account);
        assertTrue(texts(account.get()).containsAll(List.of("中国人民大学", "复旦大学")));
    }

    @Test
    public void majorByDrillDownAndBySearch() throws Exception {
        BackendServer.Session session = login("13800000014");
        ActivityController<MyAccountActivity> account = account();

        account.get().findViewById(R.id.under_major_layout).performClick();
        // The left button of the major dialog opens category browsing, which the screen marks as
        // type 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.left).performClick();
        SchoolMajorResultActivity categories = open(account.get());
        assertEquals(1, categories.type);
        // Category row 1 asks the server for major_id "102", which lists only 法学.
        tapRow(categories.listView, 1);
        SchoolMajorResultActivity majors = open(categories);
        assertEquals("102", last("/api/v2/major").get("major_id"));
        assertEquals(List.of("法学"), texts(majors.listView));
        tapRow(majors.listView, 0);
        settle();
        returnTo(categories, majors);
        assertTrue(categories.isFinishing());

        account.get().findViewById(R.id.post_major_layout).performClick();
        // The right button opens the same category screen, here used through its search box.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        categories = open(account.get());
        categories.searchInput.setText("汉语");
        categories.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SchoolMajorSearchResultActivity found = open(categories);
        tapRow(found.listView, 0);
        settle();
        returnTo(categories, found);
        assertTrue(categories.isFinishing());

        JSONObject user = server.userJson(session.uid);
        // The browsed major becomes undergraduate id 2, and the searched one postgraduate id 3.
        assertEquals(2, user.getInt("undergraduate_major_id"));
        assertEquals(3, user.getInt("postgraduate_major_id"));
        back(account);
        assertTrue(texts(account.get()).containsAll(List.of("法学", "汉语言文学")));
    }

    @Test
    public void schoolAndMajorSearchNeedAWordOfAtMost20Characters() throws Exception {
        login("13800000018");
        ActivityController<MyAccountActivity> account = account();
        account.get().findViewById(R.id.post_college_layout).performClick();
        SchoolProvinceActivity provinces = open(account.get());
        // Both screens are opened one after the other from the account screen, with no return in
        // between, so each is searched on its own.
        account.get().findViewById(R.id.post_major_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        SchoolMajorResultActivity majors = open(account.get());

        String[] paths = {"/api/v2/school", "/api/v2/major"};
        for (Activity screen : List.of(provinces, majors)) {
            EditText search = screen.findViewById(R.id.search_input);
            // Enter in an empty box starts no result screen.
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertNull(shadowOf(screen).getNextStartedActivity());
            // The word reaches the server as typed, & and all.
            search.setText("经济&管理");
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            open(screen);
            // The screen being tested decides which request path is checked.
            assertEquals("经济&管理", last(paths[screen == provinces ? 0 : 1]).get("word"));
            // The typed text is 3 × 7 = 21 characters, and the field keeps 20, so input is capped
            // at 20.
            search.setText("马克思主义理论马克思主义理论马克思主义理论");
            assertEquals(20, search.getText().length());
        }
    }

    @Test
    public void logoutAndCancelAccount() throws Exception {
        BackendServer.Session first = login("13800000015");
        MyAccountActivity account = account().get();
        // Logging out closes the account screen and sends the uid to /api/v1/logout. The server
        // then empties the user's expires, and locally the "account" file is emptied.
        account.findViewById(R.id.exit_login).performClick();
        settle();
        assertTrue(account.isFinishing());
        assertEquals(first.uid, last("/api/v1/logout").get("uid"));
        assertEquals("", server.store.users.get(first.uid).expires);
        assertEquals("", FileUtil.readString("account"));
        assertFalse(UserManager.getInstance().isLoggedIn());

        BackendServer.Session second = login("13800000016");
        ActivityController<ExamActivity> tabs = mine();
        tabs.get().findViewById(R.id.setting_layout).performClick();
        SettingActivity settings = open(tabs.get());
        // A reply with an error code, here for a session the server has ended, cancels nothing.
        String expires = server.store.users.get(second.uid).expires;
        server.expire(second.uid);
        settings.findViewById(R.id.setting_cancel_account).performClick();
        // single is the confirm button of the cancel dialog.
        settings.logoutDialog.findViewById(R.id.single).performClick();
        settle();
        assertEquals("注销账号失败", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isLoggedIn());
        // With the old expires restored, the same steps succeed: the server deletes the user and
        // "userinfo" is emptied.
        server.store.users.get(second.uid).expires = expires;
        settings.findViewById(R.id.setting_cancel_account).performClick();
        settings.logoutDialog.findViewById(R.id.single).performClick();
        settle();
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
        assertEquals(second.uid, last("/api/v2/cancel_user").get("uid"));
        assertNull(server.store.users.get(second.uid));
        assertEquals("", FileUtil.readString("userinfo"));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void displayModeAndFontSize() throws Exception {
        // Clearing here as well means the mode changes below recreate only this test's screens.
        forgetScreens();
        login("13800000017");
        ActivityController<ExamActivity> tabs = mine();
        tabs.get().findViewById(R.id.setting_layout).performClick();
        SettingActivity settings = open(tabs.get());
        // The defaults are 标准 font size and 日间模式 display.
        assertTrue(texts(settings).containsAll(List.of("标准", "日间模式")));

        settings.findViewById(R.id.setting_font_size_layout).performClick();
        // Font row 2 shows 超大 and stores font_size 2.
        pick(2);
        assertEquals("超大", settings.fontSizeText.getText().toString());
        assertTrue(FileUtil.readString("persioninfo").contains("\"font_size\":2"));

        settings.findViewById(R.id.setting_theme_layout).performClick();
        // Display row 1 stores display_mode 2 (night). The next screen opened gets night uiMode
        // and the night title-bar colour on its status bar.
        pick(1);
        assertTrue(FileUtil.readString("persioninfo").contains("\"display_mode\":2"));
        tabs.get().findViewById(R.id.about_layout).performClick();
        AboutActivity next = open(tabs.get());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(next.getResources().getColor(R.color.title_bar_night), next.getWindow().getStatusBarColor());

        settings.findViewById(R.id.setting_theme_layout).performClick();
        // Display row 2 opens a second picker for the daytime hours. Wheel indices 1 and 4 give
        // the 6 and 22 shown, which are stored as "6-22" with display_mode 3.
        pick(2);
        OptionPicker<?> hours = (OptionPicker<?>) ShadowDialog.getLatestDialog();
        hours.wheels[0].setSelectedIndex(1);
        hours.wheels[1].setSelectedIndex(4);
        hours.findViewById(R.id.picker_confirm).performClick();
        settle();
        assertEquals("自定义模式(白天6点-22点)", settings.themeText.getText().toString());
        assertTrue(FileUtil.readString("persioninfo").contains("\"display_time\":\"6-22\""));
        assertTrue(FileUtil.readString("persioninfo").contains("\"display_mode\":3"));

        settings.findViewById(R.id.setting_theme_layout).performClick();
        // Display row 0 stores display_mode 1 and sets AppCompat's default to MODE_NIGHT_NO.
        pick(0);
        assertTrue(FileUtil.readString("persioninfo").contains("\"display_mode\":1"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /** AppCompat recreates every screen it has seen on a mode change, earlier tests' ones too; a new process has none. */
    private static void forgetScreens() {
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    /** 我的 → header → MyAccountActivity, with its controller. */
    private static ActivityController<MyAccountActivity> account() throws Exception {
        ActivityController<ExamActivity> tabs = mine();
        // avatar_layout is the Mine tab's header, and tapping it starts MyAccountActivity.
        tabs.get().findViewById(R.id.avatar_layout).performClick();
        return opened(tabs.get());
    }

    /** Chooses row index of the first wheel of the open picker and confirms. */
    private static void pick(int index) throws Exception {
        OptionPicker<?> picker = (OptionPicker<?>) ShadowDialog.getLatestDialog();
        // Only the first wheel is set, so this suits single-wheel pickers. The two-wheel hours
        // picker is set directly in its test.
        picker.wheels[0].setSelectedIndex(index);
        picker.findViewById(R.id.picker_confirm).performClick();
        settle();
    }

    private static void tapRow(Dialog dialog, int position) throws Exception {
        tapRow((ListView) dialog.findViewById(R.id.dialog_list), position);
    }

    private static void tapRow(ListView list, int position) throws Exception {
        // The row's view comes from the adapter, and performItemClick calls the list's item
        // listener as a tap would. Settling then lets any load the tap started finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The texts of a list's rows. */
    private static List<String> texts(ListView list) {
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            // A row's shown texts are joined by single spaces, so a row with "a" and "b" reads "a
            // b".
            rows[i] = String.join(" ", JobTest.texts(list.getAdapter().getView(i, null, list)));
        }
        return Arrays.asList(rows);
    }

    /** Hands caller the result of the screen it started, which has finished, as the system does. */
    private static void returnTo(Activity caller, Activity finished) {
        // The finished screen must already be finishing, so its result code and intent are final
        // when they are handed over.
        assertTrue(finished.isFinishing());
        // The caller receives the original request intent with the finished screen's result code
        // and data, as the system would pass them to onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** A PNG of one colour. */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
