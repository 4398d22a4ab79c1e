/*
 * A SixImageChooseDialog preset with the share title, six share icons and their labels. The icon
 * and label arrays must keep the same order, because index i+1 maps to the entry at i in both.
 */
package app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;

/**
 * Share sheet: indices 1..6 are Weibo, QQ, QZone, WeChat, WeChat Moments and WeChat favourites,
 * the order app.exam.ui.ShareMenuListener switches on.
 */
public final class ShareDialog extends SixImageChooseDialog {

    public ShareDialog(@NonNull Context context, SixImageChooseListener listener) {
        super(context, listener, context.getString(R.string.dialog_share_title),
                new int[]{R.drawable.app_share_sina, R.drawable.app_share_qq, R.drawable.app_share_zoon,
                        R.drawable.app_share_wechat, R.drawable.app_share_wechat_circle,
                        R.drawable.app_share_wechat_fav},
                new String[]{"新浪微博", "QQ", "QQ空间", "微信好友", "朋友圈", "微信收藏"});
    }
}
