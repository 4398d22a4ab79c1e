// Stand-in for Mob ShareSDK's QQ platform (not served by the registry): its name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
