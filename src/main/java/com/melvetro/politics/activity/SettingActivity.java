/*
 * Shows and edits two locally stored settings and offers account cancellation. refreshSettings
 * reads the current config and writes the font-size and display-mode labels. Each row opens an
 * OptionPicker whose option index matches the stored value, and FontSizeSelectCallback or
 * ThemeModeSelectCallback handles the choice. The cancel row opens a confirm dialog whose buttons
 * are handled by SettingDialogClickListener.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.config.ConfigManager;
import app.config.UserSettings;
import app.dialog.ChooseTypeDialog;
import app.option.OptionItem;
import app.picker.OptionPicker;
import app.task.FontSizeSelectCallback;
import app.task.SettingDialogClickListener;
import app.task.ThemeModeSelectCallback;

/**
 * Local settings: font size (标准/大/超大) and display mode (day, night, or day within chosen hours),
 * both saved to "persioninfo"; and cancelling the account after a confirm dialog.
 */
public class SettingActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    /**
     * Index-aligned with the stored fontSize and with the picker's options.
     */
    public static final String[] FONT_SIZES = {"标准", "大", "超大"};

    public TextView fontSizeText;
    public TextView themeText;
    public ChooseTypeDialog logoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupTitleBar("设置");
        fontSizeText = findViewById(R.id.setting_font_size_text);
        themeText = findViewById(R.id.setting_theme_text);
        findViewById(R.id.setting_font_size_layout).setOnClickListener(this);
        findViewById(R.id.setting_theme_layout).setOnClickListener(this);
        findViewById(R.id.setting_cancel_account).setOnClickListener(this);
        refreshSettings();
    }

    /**
     * Shows the saved font size and display mode in their rows.
     */
    public final void refreshSettings() {
        // The config is read fresh from ConfigManager on every refresh.
        UserSettings settings = ConfigManager.getInstance().copyConfig();
        // 0, 1, 2 as FontSizeSelectCallback stores them.
        fontSizeText.setText(FONT_SIZES[settings.fontSize]);
        // displayMode 2 shows night, 3 shows custom, and any other value shows day.
        if (settings.displayMode == 2) {
            themeText.setText("夜间模式");
        } else if (settings.displayMode == 3) {
            // displayTime is "start-end", e.g. "7-21".
            String[] range = settings.displayTime == null ? new String[0] : settings.displayTime.split("-");
            // "7-21" splits into "7" and "21". A null value, "7" or "7-21-3" does not give exactly
            // two parts, so both sides fall back to 8 and 22.
            String start = range.length == 2 ? range[0] : "8";
            String end = range.length == 2 ? range[1] : "22";
            themeText.setText("自定义模式" + ("(白天" + start + "点-" + end + "点)"));
        } else {
            themeText.setText("日间模式");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_font_size_layout) {
            // The raw OptionPicker type lets the options be plain OptionItem arrays. The picker
            // index equals the stored fontSize, so the current size is preselected.
            OptionPicker picker = new OptionPicker<>(this);
            picker.show();
            picker.setTitle("选择字号");
            picker.initViews();
            picker.setCallBack(new FontSizeSelectCallback(this));
            picker.setOptionItems(new OptionItem[]{new OptionItem("标准"), new OptionItem("大"),
                    new OptionItem("超大")}, null, null, null, null);
            picker.setSelectOptions(ConfigManager.getInstance().copyConfig().fontSize, 0, 0, 0, 0);
        } else if (id == R.id.setting_theme_layout) {
            OptionPicker picker = new OptionPicker<>(this);
            picker.show();
            picker.setTitle("选择显示模式");
            picker.initViews();
            picker.setCallBack(new ThemeModeSelectCallback(this));
            picker.setOptionItems(new OptionItem[]{new OptionItem("日间模式"), new OptionItem("夜间模式"),
                    new OptionItem("自定义模式")}, null, null, null, null);
            int displayMode = ConfigManager.getInstance().copyConfig().displayMode;
            // The stored mode is mapped to a picker row: 2 (night) goes to row 1, 3 (custom) goes
            // to row 2, and every other value goes to row 0 (day). For example, a stored 3
            // preselects 自定义模式.
            picker.setSelectOptions(displayMode == 2 || displayMode == 3 ? displayMode - 1 : 0, 0, 0, 0, 0);
        } else if (id == R.id.setting_cancel_account) {
            // The left button confirms (SettingDialogClickListener starts the cancel task on it).
            logoutDialog = new ChooseTypeDialog(this, new SettingDialogClickListener(this),
                    "注销后账号的做题记录、笔记和会员信息将无法恢复，确定注销账号吗？", "确定注销", "取消");
            // Back or an outside tap dismisses the dialog without cancelling the account.
            logoutDialog.setCancelable(true);
            logoutDialog.show();
        }
    }
}
