// Stand-in for Mob ShareSDK's WechatFavorite platform (not served by the registry): its name.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
