// Stand-in for Mob ShareSDK's Wechat platform (not served by the registry): its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
