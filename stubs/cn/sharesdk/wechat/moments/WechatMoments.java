// Stand-in for Mob ShareSDK's WechatMoments platform (not served by the registry): its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
