// Stand-in for Mob ShareSDK's ShareSDK (not served by the registry): hands out the platform of a name.
package cn.sharesdk.framework;

import android.app.Activity;

public class ShareSDK {
    public static Activity activity;

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setActivity(Activity activity) {
        ShareSDK.activity = activity;
    }
}
