/*
 * Picker callback for the display-mode setting, mapping the chosen label to mode 1, 2 or 3. A
 * custom choice opens a second picker for the daytime range, which TimeRangeCallback handles. Day
 * or night is saved at once with an empty displayTime and applied to the screen. Choosing the
 * fixed mode that is already saved does nothing.
 */
package app.task;

import android.view.View;

import androidx.annotation.Nullable;

import app.config.ConfigManager;
import app.config.UserSettings;
import app.option.OptionItem;
import app.picker.OptionPicker;
import com.melvetro.politics.activity.SettingActivity;

public final class ThemeModeSelectCallback implements OptionPicker.Callback {
    public final SettingActivity activity;

    public ThemeModeSelectCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean callBack(View resultGetView, @Nullable Object optionsItem1, @Nullable Object optionsItem2, @Nullable Object optionsItem3, @Nullable Object optionsItem4, @Nullable Object optionsItem5) {
        OptionItem item1 = (OptionItem) optionsItem1;
        int mode;
        // The first compared label gives mode 2, the second gives 3, and any other text gives 1.
        if ("夜间模式".equals(item1.text)) {
            mode = 2;
        } else if ("自定义模式".equals(item1.text)) {
            mode = 3;
        } else {
            mode = 1;
        }
        UserSettings settings = ConfigManager.getInstance().copyConfig();
        // Example: with mode 2 saved, choosing 2 skips all work, while choosing 3 always proceeds,
        // so the range can be picked again.
        if ((3 == mode) || (mode != settings.displayMode)) {
            if (3 == mode) {
                // custom mode: let the user pick the daytime range first
                OptionPicker picker = new OptionPicker<>(activity);
                picker.show();
                picker.setTitle("选择白天时间范围");
                picker.initViews();
                picker.setCallBack(new TimeRangeCallback(activity));
                picker.setOptionItems(new OptionItem[]{new OptionItem("早上5点"), new OptionItem("早上6点"),
                        new OptionItem("早上7点"), new OptionItem("早上8点"),
                        new OptionItem("早上9点")},
                        new OptionItem[]{new OptionItem("晚上18点"), new OptionItem("晚上19点"),
                        new OptionItem("晚上20点"), new OptionItem("晚上21点"),
                        new OptionItem("晚上22点"), new OptionItem("晚上23点"),
                        new OptionItem("晚上24点")}, null, null, null);
                // Preselects the fourth start option and the fifth end option, at indexes 3 and 4.
                picker.setSelectOptions(3, 4, 0, 0, 0);
            } else {
                activity.themeText.setText(item1.text);
                ConfigManager configManager = ConfigManager.getInstance();
                settings = new UserSettings(configManager.config);
                settings.displayMode = mode;
                // Switching to a fixed mode drops any stored range by saving an empty displayTime.
                settings.displayTime = "";
                configManager.setConfig(settings);
                if (1 == mode) {
                    activity.switchToDayMode();
                } else {
                    activity.switchToNightMode();
                }
            }
        }
        return false;
    }
}
