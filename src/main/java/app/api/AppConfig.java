/*
 * Holds the server base URLs read from the app's bundled config/config.properties asset.
 * getInstance creates the single instance lazily and loads the file through JsonUtils.appContext.
 * The URLs are static fields, so they stay null until that first call and keep whatever a load
 * left there.
 */
package app.api;

import android.content.Context;

import json.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    public static AppConfig instance;

    public static String baseUrl;
    /** Base of WeChat's sign-in web API (/sns/...), from the same file. */
    public static String wxApiUrl;

    /**
     * The instance is stored before loading, so a failed load is never retried and the URLs remain
     * null.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            AppConfig appConfig = new AppConfig();
            instance = appConfig;
            appConfig.loadConfig(JsonUtils.appContext);
        }
        return instance;
    }

    // Reads the base URLs from the bundled config file.
    public void loadConfig(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("config/config.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            baseUrl = (String) properties.get("baseurl");
            wxApiUrl = (String) properties.get("wxapiurl");
        } catch (Exception e) {
            e.printStackTrace();
            // If opening failed, including with a null context, there is no stream to close. If
            // load itself failed, control falls through to the close below.
            if (inputStream == null) {
                return;
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions still close the stream before they are rethrown.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
