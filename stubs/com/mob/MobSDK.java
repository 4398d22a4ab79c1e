// Stand-in for Mob's MobSDK (not served by the registry): the start-up call that ShareSDK and SMSSDK share.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
