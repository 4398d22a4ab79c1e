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
    public final boolean callBack(View view, @Nullable Object obj, @Nullable Object obj2, @Nullable Object obj3, @Nullable Object obj4, @Nullable Object obj5) {
        OptionItem optionItem = (OptionItem) obj;
        OptionItem optionItem2 = (OptionItem) obj2;
        OptionItem optionItem3 = (OptionItem) obj3;
        OptionItem optionItem4 = (OptionItem) obj4;
        OptionItem optionItem5 = (OptionItem) obj5;
        // The start hour defaults to 8 when the first label matches none of the listed mornings.
        // The end hour likewise defaults to 22.
        int i10 = 8;
        if ("早上5点".equals(optionItem.text)) {
            i10 = 5;
        } else if ("早上6点".equals(optionItem.text)) {
            i10 = 6;
        } else if ("早上7点".equals(optionItem.text)) {
            i10 = 7;
        } else if ("早上9点".equals(optionItem.text)) {
            i10 = 9;
        }
        int i11 = 22;
        if ("晚上18点".equals(optionItem2.text)) {
            i11 = 18;
        } else if ("晚上19点".equals(optionItem2.text)) {
            i11 = 19;
        } else if ("晚上20点".equals(optionItem2.text)) {
            i11 = 20;
        } else if ("晚上21点".equals(optionItem2.text)) {
            i11 = 21;
        } else if ("晚上23点".equals(optionItem2.text)) {
            i11 = 23;
        } else if ("晚上24点".equals(optionItem2.text)) {
            i11 = 24;
        }
        this.activity.themeText.setText("自定义模式" + ("(白天" + i10 + "点-" + i11 + "点)"));
        ConfigManager configManager = ConfigManager.getInstance();
        // Stored as "start-end" together with theme mode 3. For example, 6 and 22 give "6-22".
        String timeRange = i10 + "-" + i11;
        UserSettings userSettings = new UserSettings(configManager.config);
        userSettings.displayMode = 3;
        userSettings.displayTime = timeRange;
        configManager.setConfig(userSettings);
        Date date = new Date();
        DateFormat simpleDateFormat = new SimpleDateFormat("HH");
        // The current hour is read in Asia/Shanghai time, whatever the device time zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        int intValue = Integer.valueOf(simpleDateFormat.format(date)).intValue();
        // Day mode runs from start inclusive to end exclusive: with 7-21, 20:59 is day and 21:00
        // is night. With end 24 the hour never reaches it, so day lasts until midnight.
        if (intValue >= i10 && intValue < i11) {
            this.activity.switchToDayMode();
        } else {
            this.activity.switchToNightMode();
        }
        return false;
    }
}
