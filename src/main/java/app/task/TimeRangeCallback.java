/*
 * Turns the start and end choices of an hour picker into a custom day window, saves it, and
 * switches SettingActivity to day or night mode for the current hour. Labels map to hours by exact
 * text, and unmatched labels fall back to 8 and 22.
 */
package app.task;

import android.view.View;

import androidx.annotation.Nullable;

import app.config.ConfigManager;
import app.config.UserSettings;
import app.option.OptionItem;
import app.picker.OptionPicker;

import com.melvetro.politics.activity.SettingActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeRangeCallback implements OptionPicker.Callback {
    public final SettingActivity activity;

    public TimeRangeCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final boolean callBack(View view, @Nullable Object item1, @Nullable Object item2, @Nullable Object item3, @Nullable Object item4, @Nullable Object item5) {
        // Both items are cast and read straight away, so the picker has to supply the first two
        // values.
        OptionItem startItem = (OptionItem) item1;
        OptionItem endItem = (OptionItem) item2;
        int startHour = 8;
        if ("早上5点".equals(startItem.text)) {
            startHour = 5;
        } else if ("早上6点".equals(startItem.text)) {
            startHour = 6;
        } else if ("早上7点".equals(startItem.text)) {
            startHour = 7;
        } else if ("早上9点".equals(startItem.text)) {
            startHour = 9;
        }
        int endHour = 22;
        if ("晚上18点".equals(endItem.text)) {
            endHour = 18;
        } else if ("晚上19点".equals(endItem.text)) {
            endHour = 19;
        } else if ("晚上20点".equals(endItem.text)) {
            endHour = 20;
        } else if ("晚上21点".equals(endItem.text)) {
            endHour = 21;
        } else if ("晚上23点".equals(endItem.text)) {
            endHour = 23;
        } else if ("晚上24点".equals(endItem.text)) {
            endHour = 24;
        }
        // The label and the saved displayTime use the same numbers. For example, start 7 and end
        // 21 give the range string "7-21".
        this.activity.themeText.setText("自定义模式" + ("(白天" + startHour + "点-" + endHour + "点)"));
        ConfigManager configManager = ConfigManager.getInstance();
        String timeRange = startHour + "-" + endHour;
        // A new UserSettings is built from the current config, given displayMode 3 and the range,
        // then saved with setConfig.
        UserSettings userSettings = new UserSettings(configManager.config);
        userSettings.displayMode = 3;
        userSettings.displayTime = timeRange;
        configManager.setConfig(userSettings);
        Date date = new Date();
        DateFormat simpleDateFormat = new SimpleDateFormat("HH");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // The hour is read in Asia/Shanghai time as 0 to 23, whatever the device's zone.
        int hour = Integer.valueOf(simpleDateFormat.format(date)).intValue();
        // The end hour is exclusive: with 7-21, hour 20 is day and hour 21 is night. An end of 24
        // keeps every hour from the start onward in day mode.
        if (hour >= startHour && hour < endHour) {
            this.activity.switchToDayMode();
        } else {
            this.activity.switchToNightMode();
        }
        return false;
    }
}
