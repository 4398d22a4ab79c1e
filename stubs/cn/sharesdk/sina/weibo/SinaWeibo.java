// Stand-in for Mob ShareSDK's SinaWeibo platform (not served by the registry): its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
