// Stand-in for Mob ShareSDK's QZone platform (not served by the registry): its name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
