/*
 * Runs once when the process starts, before any screen. It gives JsonUtils the application context
 * and a storage root, and derives the share, download and image folders from that root. It then
 * rebuilds UserSettings from the saved "persioninfo" JSON, installs them in ConfigManager and
 * starts the SDKs. The steps depend on their order, because reading the settings file goes through
 * the context that is set first.
 */
package com.melvetro.politics.common;

import android.app.Application;

import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

import java.io.File;

import app.api.AppConfig;
import app.config.ConfigManager;
import app.config.UserSettings;
import app.session.UserManager;
import json.JsonUtils;
import util.FileUtil;

/**
 * Sets the app-wide context and storage paths, loads the saved settings from "persioninfo" and
 * starts the SDKs, before any screen starts.
 */
public class MyApplication extends Application {
    public static String rootPath;

    public static String appDirectory;

    public static String storagePath;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the settings read below, because FileUtil.readString finds its file
        // through JsonUtils.appContext.
        JsonUtils.appContext = this;
        File external = getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // folder then becomes the root, so the derived paths are never built on null.
        rootPath = (external != null ? external : getFilesDir()).getPath();
        appDirectory = rootPath + "/share";
        storagePath = rootPath + "/download";
        JsonUtils.rootDir = rootPath;
        JsonUtils.imageDir = rootPath + "/image";

        UserSettings settings = new UserSettings();
        // On a first start the file is missing, so readString gives null and parseObject turns
        // that into a null object; every getInt and getString below then returns its default.
        JSONObject saved = JsonUtils.parseObject(FileUtil.readString("persioninfo"));
        settings.examMode = JsonUtils.getInt(saved, "exam_mode", 0);
        settings.exerciseMode = JsonUtils.getInt(saved, "exercise_mode", 0);
        settings.errorMode = JsonUtils.getInt(saved, "error_mode", 0);
        settings.noteSynMode = JsonUtils.getInt(saved, "note_syn_mode", 0);
        settings.agreeTime = JsonUtils.getString(saved, "agree_time", null);
        settings.fontSize = JsonUtils.getInt(saved, "font_size", 0);
        settings.displayMode = JsonUtils.getInt(saved, "display_mode", 0);
        settings.displayTime = JsonUtils.getString(saved, "display_time", null);
        settings.uuid = JsonUtils.getString(saved, "uuid", null);
        // A settings file without it takes the configured server address.
        settings.dbUrl = JsonUtils.getString(saved, "db_url", AppConfig.getInstance().getBaseUrl());
        ConfigManager.getInstance().config = settings;
        // Each login fetches the server's modes into the settings.
        UserManager.getInstance().addListener(ConfigManager.getInstance());

        // ShareSDK and SMSSDK, Umeng's analytics, and WeChat.
        MobSDK.init(this);
        UMConfigure.init(this, "UMENG_APPKEY_PLACEHOLDER", "official", UMConfigure.DEVICE_TYPE_PHONE, null);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
    }
}
