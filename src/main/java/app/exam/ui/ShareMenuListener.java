/*
 * Handles a choice from the six-image share dialog by sharing from MineFragment to one platform.
 * Indices 1 to 6 map in order to Sina Weibo, QQ, QZone, WeChat, WeChat Moments and WeChat
 * Favorites.
 */
package app.exam.ui;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import app.dialog.SixImageChooseDialog;
import com.melvetro.politics.activity.fragment.MineFragment;

public final class ShareMenuListener implements SixImageChooseDialog.SixImageChooseListener {
    public final MineFragment fragment;

    public ShareMenuListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageChosen(int index) {
        // An index outside 1 to 6 shares nothing, but the dialog is still dismissed below.
        switch (index) {
            case 1:
                MineFragment.shareToPlatform(fragment, SinaWeibo.NAME);
                break;
            case 2:
                MineFragment.shareToPlatform(fragment, QQ.NAME);
                break;
            case 3:
                MineFragment.shareToPlatform(fragment, QZone.NAME);
                break;
            case 4:
                MineFragment.shareToPlatform(fragment, Wechat.NAME);
                break;
            case 5:
                MineFragment.shareToPlatform(fragment, WechatMoments.NAME);
                break;
            case 6:
                MineFragment.shareToPlatform(fragment, WechatFavorite.NAME);
                break;
        }
        // Dismissal follows every choice, so the dialog closes whether or not a platform was
        // matched.
        fragment.shareDialog.dismiss();
    }
}
