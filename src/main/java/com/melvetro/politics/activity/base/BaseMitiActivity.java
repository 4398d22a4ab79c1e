/*
 * Base activity that chooses the day or night theme from the user's display setting and reports
 * pause and resume to the Umeng analytics agent. Setting 2 forces night, setting 3 chooses by the
 * current hour against a day window, and any other value leaves the theme as it is. When a theme
 * change is requested, the activity is recreated and the status bar is left alone; otherwise the
 * status bar is coloured to match the theme. onStart caches the screen size in the session store
 * under "size".
 */
package com.melvetro.politics.activity.base;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDelegate;

import com.dorvavan.ui.BaseActivity;
import com.melvetro.politics.R;
import com.umeng.analytics.MobclickAgent;

import app.config.ConfigManager;
import app.config.UserSettings;
import store.SessionStore;
import util.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BaseMitiActivity
        extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becomes true once a theme switch with recreate has been attempted. It then skips the
        // status bar colouring, which the recreated activity does on its own pass.
        boolean ifGo = false;
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        UserSettings userSettings = ConfigManager.getInstance().copyConfig();
        if (2 == userSettings.displayMode) {
            if (currentNightMode != AppCompatDelegate.MODE_NIGHT_YES) {
                ifGo = true;
                try {
                    // The setting applies app-wide, and
                    // recreate rebuilds this screen under it. A failure is printed and the current
                    // look stays.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    this.recreate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else if (3 == userSettings.displayMode) {
            Date nowDate = new Date();
            // Hour of day, 00 to 23, read in the Asia/Shanghai time zone whatever the device's
            // zone is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            // The default day window is 8 to 22, used when displayTime does not split into two
            // parts.
            int startTime = 8;
            int endTime = 22;
            int nowTime = Integer.valueOf(simpleDateFormat.format(nowDate));
            String displayTime = userSettings.displayTime;
            // displayTime must be non-null. With "7-20", day covers hours 7 through 19 and night
            // starts at hour 20. If the first number parses but the second fails, the first is
            // kept with the default end of 22.
            String[] displayTimeArr = displayTime.split("-");
            try {
                if (displayTimeArr.length == 2) {
                    startTime = Integer.valueOf(displayTimeArr[0]);
                    endTime = Integer.valueOf(displayTimeArr[1]);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The start hour is inclusive and the end hour is exclusive.
            if (nowTime >= startTime && nowTime < endTime) {
                if (currentNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
                    ifGo = true;
                    try {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        this.recreate();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (currentNightMode != AppCompatDelegate.MODE_NIGHT_YES) {
                    ifGo = true;
                    try {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        this.recreate();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when no switch was needed, including the recreated pass, where the mode now
        // matches the setting.
        if (!ifGo) {
            int color = Color.WHITE;
            // Night colour applies under setting 2, or under setting 3 while night mode is active;
            // every other case uses white.
            int displayMode = ConfigManager.getInstance().copyConfig().displayMode;
            if (3 == displayMode) {
                if (AppCompatDelegate.MODE_NIGHT_YES == AppCompatDelegate.getDefaultNightMode())
                    color = this.getResources().getColor(R.color.title_bar_night);
            } else if (2 == displayMode) {
                color = this.getResources().getColor(R.color.title_bar_night);
            }
            ShareUtil.setStatusBarColor(this, color);
        }
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and consumes the event, so the base back handling never
        // runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each pause here is paired with the onResume report to the analytics agent, for session
        // tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A size cached in the session store wins. Otherwise the static size on BaseActivity is
        // measured once, reused by later screens, and stored under "size".
        Point screenSize = (Point) SessionStore.getInstance().get("size");
        if (screenSize == null) {
            if (BaseActivity.screenSize == null) {
                BaseActivity.screenSize = new Point();
                this.getWindowManager().getDefaultDisplay().getSize(BaseActivity.screenSize);
            }
            screenSize = BaseActivity.screenSize;
            // 写回缓存
            SessionStore.getInstance().put("size", screenSize);
        }
    }

    @Override
    public final void applyStatusBarColor(int statusBarColor) {
        ShareUtil.setStatusBarColor(this, statusBarColor);
    }
}
