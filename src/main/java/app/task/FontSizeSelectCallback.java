/*
 * Picker callback that turns the chosen font-size option into a number, saves it in new settings,
 * and has the settings screen refresh.
 */
package app.task;

import android.view.View;

import androidx.annotation.Nullable;

import app.config.ConfigManager;
import app.config.UserSettings;
import app.option.OptionItem;
import app.picker.OptionPicker;
import com.melvetro.politics.activity.SettingActivity;

public final class FontSizeSelectCallback implements OptionPicker.Callback {
    public final SettingActivity activity;

    public FontSizeSelectCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean callBack(View resultGetView, @Nullable Object optionsItem1, @Nullable Object optionsItem2, @Nullable Object optionsItem3, @Nullable Object optionsItem4, @Nullable Object optionsItem5) {
        OptionItem item1 = (OptionItem) optionsItem1;
        int sizeValue;
        // The text of the first option decides the size. The first compared label gives 2, the
        // second gives 1, and any other text gives 0.
        if ("超大".equals(item1.text)) {
            sizeValue = 2;
        } else if ("大".equals(item1.text)) {
            sizeValue = 1;
        } else {
            sizeValue = 0;
        }
        ConfigManager configManager = ConfigManager.getInstance();
        // A new UserSettings is built from the current config and passed to setConfig, instead of
        // editing the config in place.
        UserSettings settings = new UserSettings(configManager.config);
        settings.fontSize = sizeValue;
        configManager.setConfig(settings);
        activity.refreshSettings();
        // Returns false for every choice.
        return false;
    }
}
