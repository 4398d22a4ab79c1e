/*
 * Local read only: a missing "app_status" file, or text that is not JSON, leaves groupNumber null,
 * because parseObject gives null and getString then returns the default.
 */
package request;

import json.JsonUtils;
import util.FileUtil;

/**
 * Reads the app config kept by app.base.ApiRequest.refresh() (no network).
 */
public class AppStatusCache {

    public static final class Config {
        /** The QQ study group number, null when none was stored. */
        public String groupNumber;
    }

    public Config getConfig() {
        Config config = new Config();
        String text = FileUtil.readString("app_status");
        if (text != null) {
            config.groupNumber = JsonUtils.getString(JsonUtils.parseObject(text), "qq_group", null);
        }
        return config;
    }
}
