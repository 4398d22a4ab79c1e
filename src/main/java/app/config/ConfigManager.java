/*
 * Keeps the signed-in user's settings in one shared ConfigManager. setConfig writes the settings
 * to the "persioninfo" store and then holds them in config, and copyConfig hands out
 * field-by-field copies for editing. fetchAppConfig sends a signed query to the server and folds
 * up to four mode values from the reply into config before saving it. Login starts a
 * ConfigSyncTask on a new thread, which calls fetchAppConfig, so config must be set before a sync
 * runs. loadPointCategories separately reads a category map from the "studyinfo" store.
 */
package app.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.AppConfig;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.session.AccountInfo;
import app.session.UserManager;
import util.FileUtil;
import json.JsonUtils;

public final class ConfigManager implements UserManager.LoginListener
{
    public static ConfigManager instance;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * first callers from each creating one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }

                return instance;
            }
        }

        return instance;
    }

    public UserSettings config = null;

    /**
     * 加载积分分类
     * @return PointCategories
     */
    public final PointCategories loadPointCategories()
    {
        // Returns an empty map, never null, when the stored text is missing or empty; otherwise it
        // copies every key of the "point_cate" object with its int value, passing 0 as the
        // fallback.
        PointCategories pointCategories = new PointCategories();
        String setting = FileUtil.readString("studyinfo");

        if (setting != null && setting.isEmpty() == false) {
            JSONObject json = JsonUtils.getObject(JsonUtils.parseObject(setting), "point_cate");
            HashMap<String, Integer> map = new HashMap<>();
            Iterator i = json.keys();

            while (i.hasNext()) {
                String k = i.next().toString();
                map.put(k, JsonUtils.getInt(json, k, 0));
            }

            pointCategories.pointCategories = map;
        } else {
            pointCategories.pointCategories = new HashMap<>();
        }
        return pointCategories;
    }

    public final ActionResult fetchAppConfig() {
        HttpHelper httpHelper = new HttpHelper();
        AccountInfo account = UserManager.getInstance().getAccount();

        String uid = account.id;
        String expires = account.expires;
        // Time is in whole seconds and is multiplied back to milliseconds only to format the date,
        // e.g. 1700000000 becomes 1700000000000 ms; the same seconds value goes into both the
        // signed text and the t parameter, so the two match.
        long time = System.currentTimeMillis() / 1000;
        String timeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
        // The signed text is built from the expires, t and uid fields, then passed with a fixed
        // string and the date to digestLower; the result is sent as token.
        StringBuilder builder = StringHelper.newBuilderQuint("expires=", expires, "&", "t", "=");
        StringHelper.appendLongFields(builder, time, "&", "uid");

        String sign = StringHelper.digestLower(StringHelper.appendPair(builder, "=", uid)
                , "TOKEN_SECRET_PLACEHOLDER", timeStr);

        // The query carries uid, expires, token and t, in that order.
        StringBuilder queryBuilder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(queryBuilder, expires, "&", "token", "=");
        StringHelper.appendAll(queryBuilder, sign, "&", "t", "=");
        String query = queryBuilder.append(time).toString();

        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                null, StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl,
                        "/api/v2/get_app_config?", query)
        );

        // Success needs a successful response, code 0 and a data key; anything else returns -1 and
        // leaves config unchanged.
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0) {
                if (JsonUtils.has(json, "data")) {
                    // Updates the current settings in place
                    UserSettings settings = config;
                    JSONArray array = JsonUtils.getArray(json, "data");

                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = JsonUtils.getObject(array, i);

                            String configId = JsonUtils.getString(item, "config_id", "");
                            String configValue = JsonUtils.getString(item, "config_value", "");

                            // Only config ids "1" to "4" are used, mapping to the exercise, exam,
                            // note sync and error modes; other ids are skipped, and each value is
                            // parsed as an integer.
                            if ("1".equals(configId)) {
                                settings.exerciseMode = Integer.valueOf(configValue);
                            } else if ("2".equals(configId)) {
                                settings.examMode = Integer.valueOf(configValue);
                            } else if ("3".equals(configId)) {
                                settings.noteSynMode = Integer.valueOf(configValue);
                            } else if ("4".equals(configId)) {
                                settings.errorMode = Integer.valueOf(configValue);
                            }
                        }
                    }

                    // Saves and reassigns even when data held no array, and still returns 0.
                    setConfig(settings);
                    return new ActionResult(0);
                }
            }
        }
        return new ActionResult(-1);
    }

    public final void saveSettings(UserSettings settings) {
        // Writes ten fields under snake_case keys; with org.json, a null string field leaves its
        // key absent instead of storing null.
        JSONObject data = new JSONObject();

        try {
            data.put("exam_mode", settings.examMode);
            data.put("exercise_mode", settings.exerciseMode);
            data.put("error_mode", settings.errorMode);
            data.put("note_syn_mode", settings.noteSynMode);
            data.put("agree_time", settings.agreeTime);
            data.put("font_size", settings.fontSize);
            data.put("display_mode", settings.displayMode);
            data.put("display_time", settings.displayTime);
            data.put("uuid", settings.uuid);
            data.put("db_url", settings.dbUrl);
            // Storage configs
            FileUtil.saveString("persioninfo", data.toString());
        } catch (JSONException e) {
            // On a JSON error nothing is written, and the previously stored copy stays.
            e.printStackTrace();
        }
    }

    public final void setConfig(UserSettings config) {
        // The store is written before the field changes, so after each call the stored copy and
        // config hold the same settings.
        saveSettings(config);
        this.config = config;
    }

    @Override public final boolean login() {
        // Sync runs off the calling thread, so login returns at once without waiting for the
        // fetch.
        new Thread(new ConfigSyncTask(this)).start();
        return false;
    }

    public final UserSettings copyConfig() {
        // Edits made on the copy reach config only through setConfig.
        return new UserSettings(config);
    }

    @Override public final boolean logout() {
        return false;
    }
}
