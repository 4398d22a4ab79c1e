/*
 * Builds the user's profile tab: the avatar, nickname and VIP badge come from UserManager, and
 * entry rows open other screens, a share dialog or a group join. refreshUserInfo redraws the
 * header, decoding a new avatar from its local file only when the remote avatar address differs
 * from the one last shown, and recycling the previous bitmap first. Most entries open their screen
 * only when the user is logged in and otherwise call openLogin. The static shareToPlatform takes
 * the fragment and sends a fixed title, text, link and a QR image saved under the app directory
 * through ShareSDK.
 */
package com.melvetro.politics.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.ShareDialog;
import app.exam.ui.AppMissingToast;
import app.exam.ui.GroupInfoLoader;
import app.exam.ui.MineStatusUpdater;
import app.exam.ui.MineLoginRefresher;
import app.exam.ui.ShareActionListener;
import app.exam.ui.ShareMenuListener;
import app.session.PrivateInfo;
import app.session.UserInfo;
import app.session.UserManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.AboutActivity;
import com.melvetro.politics.activity.CommentsActivity;
import com.melvetro.politics.activity.CouponActivity;
import com.melvetro.politics.activity.FeedBackFunctionListActivity;
import com.melvetro.politics.activity.FeedBackListActivity;
import com.melvetro.politics.activity.InvitationCommentsActivity;
import com.melvetro.politics.activity.MyAccountActivity;
import com.melvetro.politics.activity.MyNoteActivity;
import com.melvetro.politics.activity.ScholarshipsActivity;
import com.melvetro.politics.activity.SettingActivity;
import com.melvetro.politics.activity.SocialCircleActivity;
import com.melvetro.politics.activity.VIPPayActivity;
import com.melvetro.politics.activity.base.BaseFragment;
import com.melvetro.politics.common.MyApplication;

import request.AppStatusCache;

import app.image.BitmapCompressor;
import util.FileUtil;
import util.ShareUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    public ImageButton avatarButton;
    public TextView vipBadge, followView; // VIP标记
    public TextView nicknameView; //昵称
    public TextView balanceView;
    public TextView fansView;
    public TextView noteView;
    /**
     * Remote address of the avatar now held in avatarBitmap; it is compared against the user's
     * headImgUrl so the same avatar is not decoded twice.
     */
    public String avatarUrl;// 头像地址
    /**
     * Owned by this fragment and recycled before being replaced.
     */
    public Bitmap avatarBitmap;// 头像
    public ShareDialog shareDialog;

    /**
     * Directory where shareToPlatform writes share.png before passing its path as the share image.
     */
    public String sharePath = MyApplication.appDirectory + "/";// 二维码资料存储


    /**
     * Sets views directly, so callers must be on the UI thread. When logged in but no account is
     * held, nothing on screen changes.
     */
    public final void refreshUserInfo() {
        if (isLoggedIn()) {
            if (UserManager.getInstance().getAccount() != null) {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                PrivateInfo privateInfo = userInfo.privateInfo;
                // The avatar branch runs only when there is a local file path; otherwise the
                // default avatar for the user's VIP state is shown, and avatarBitmap and avatarUrl
                // are left as they are.
                if (privateInfo != null && privateInfo.headImgUrlLocal != null) {
                    // 当先头像地址为空 或者 当前头像地址和用户头像地址不相等
                    if (avatarUrl == null || "".equals(avatarUrl) || !avatarUrl.equals(userInfo.privateInfo.headImgUrl)) {
                        // The old bitmap is recycled before the field changes; the button is given
                        // a new drawable just below in every case, so it never keeps drawing the
                        // recycled one.
                        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                            avatarBitmap.recycle();
                        }
                        avatarBitmap = null;
                        avatarUrl = userInfo.privateInfo.headImgUrl;
                        if (avatarUrl != null && !"".equals(avatarUrl)) {
                            // Decoding reads headImgUrlLocal, not the remote address; a null
                            // decode leaves avatarBitmap null while avatarUrl is already updated,
                            // so the same address is not retried until it changes.
                            Bitmap bitmap = BitmapFactory.decodeFile(userInfo.privateInfo.headImgUrlLocal);
                            if (bitmap != null) {
                                // Only the compressed copy is kept. The decoded source is recycled
                                // unless scale has already done so.
                                avatarBitmap = BitmapCompressor.scale(bitmap, 2000);
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }
                    // Without a decoded avatar the default one shows, never the recycled old one.
                    if (avatarBitmap != null) {
                        avatarButton.setImageDrawable(new BitmapDrawable(avatarBitmap));
                    } else {
                        avatarButton.setImageDrawable(getDrawableById(userInfo.isVip() ? R.drawable.mine_default_avatar_vip : R.drawable.mine_default_avatar));
                    }
                } else {
                    if (!userInfo.isVip()) {
                        avatarButton.setImageDrawable(getDrawableById(R.drawable.mine_default_avatar));
                    } else {
                        avatarButton.setImageDrawable(getDrawableById(R.drawable.mine_default_avatar_vip));
                    }
                }

                // The nickname falls back to one fixed text for non-VIP users and another for VIP
                // users when privateInfo or its nickname is null or empty.
                String nickname = privateInfo != null ? privateInfo.nickname : null;
                if (nickname != null && !"".equals(nickname)) {
                    nicknameView.setText(userInfo.privateInfo.nickname);
                } else {
                    if (!userInfo.isVip()) {
                        nicknameView.setText("小蜜蜂");
                    } else {
                        nicknameView.setText("蜂王");
                    }
                }

                // The badge follows the VIP state on every refresh, so a lapsed VIP loses it on
                // the next redraw.
                if (userInfo.isVip()) {
                    vipBadge.setVisibility(View.VISIBLE);
                } else {
                    vipBadge.setVisibility(View.GONE);
                }
            }
        } else {
            // Logged out: the default avatar, fixed not-logged-in text and no badge; avatarBitmap
            // and avatarUrl are kept as they were.
            avatarButton.setImageDrawable(getDrawableById(R.drawable.mine_default_avatar));
            nicknameView.setText("未登录");
            vipBadge.setVisibility(View.GONE);
        }
    }

    public static final int pendingFlag = 0;

    /**
     * Every entry row and the avatar route to onClick by view id. The header is drawn at once from
     * the user data already held, and only then is MineStatusUpdater started on a background
     * thread.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 返回你的视图
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        RelativeLayout avatarLayout = view.findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(this);
        avatarButton = view.findViewById(R.id.avatar);
        avatarButton.setOnClickListener(this);

        nicknameView = view.findViewById(R.id.nickname);
        vipBadge = view.findViewById(R.id.vip_badge);

        balanceView = view.findViewById(R.id.balance);
        fansView = view.findViewById(R.id.fans);
        followView = view.findViewById(R.id.follow);
        noteView = view.findViewById(R.id.note);

        LinearLayout noteLayout = view.findViewById(R.id.note_layout);
        noteLayout.setOnClickListener(this);

        LinearLayout commentLayout = view.findViewById(R.id.comments_layout);
        commentLayout.setOnClickListener(this);

        LinearLayout messageLayout = view.findViewById(R.id.message_layout);
        messageLayout.setOnClickListener(this);
        // VIP礼包
        LinearLayout vipPayLayout = view.findViewById(R.id.vip_pay_layout);
        vipPayLayout.setOnClickListener(this);
        //优惠券
        LinearLayout couponLayout = view.findViewById(R.id.coupon_layout);
        couponLayout.setOnClickListener(this);
        // 设置模块
        LinearLayout settingLayout = view.findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(this);

        LinearLayout aboutLayout = view.findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);

        LinearLayout groupInfoLayout = view.findViewById(R.id.group_info);
        groupInfoLayout.setOnClickListener(this);

        LinearLayout inviteLayout = view.findViewById(R.id.note_invite_layout);
        inviteLayout.setOnClickListener(this);

        LinearLayout shareLayout = view.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(this);

        LinearLayout feedbackLayout = view.findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(this);

        LinearLayout suggestLayout = view.findViewById(R.id.suggest_layout);
        suggestLayout.setOnClickListener(this);

        LinearLayout scholarshipsLayout = view.findViewById(R.id.scholarships_layout);
        scholarshipsLayout.setOnClickListener(this);

        refreshUserInfo();
        Thread thread = new Thread(new MineStatusUpdater(this));
        thread.start();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, two background runnables refresh the login state and the group info;
        // when logged out, the header is redrawn at once with the logged-out defaults.
        if (isLoggedIn()) {
            Thread thread = new Thread(new MineLoginRefresher(this));
            thread.start();
            new Thread(new GroupInfoLoader(
                    MineFragment.this
            )).start();
        } else {
            refreshUserInfo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 个人信息
            case R.id.avatar:
            // The avatar button and the layout around it lead to the same place: the account
            // screen, or login.
            case R.id.avatar_layout:
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, MyAccountActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.note_layout:
                // 笔记
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, MyNoteActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.comments_layout:
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, CommentsActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.message_layout:
                if (this.isLoggedIn()) {
                    // 消息中心 帖子 评论 回复
                    intent = new Intent(activity, InvitationCommentsActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.vip_pay_layout:
                if (this.isLoggedIn()) {
                    // VIP礼包
                    intent = new Intent(activity, VIPPayActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.coupon_layout:
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, CouponActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.setting_layout:
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, SettingActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.about_layout:
                // About opens without a login check, as do the share and group entries below.
                intent = new Intent(activity, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.note_invite_layout:
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, SocialCircleActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.share_layout:
                // A new dialog is built on each tap and kept in shareDialog; its menu listener
                // receives this fragment.
                shareDialog = new ShareDialog(activity, new ShareMenuListener(MineFragment.this));
                shareDialog.show();
                break;
            case R.id.feedback_layout:
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, FeedBackListActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.suggest_layout:
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, FeedBackFunctionListActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.group_info:
                AppStatusCache appStatus = new AppStatusCache();
                // The group number comes from a fresh AppStatusCache's config; a null or empty
                // value falls back to a fixed number.
                String groupQQ = appStatus.getConfig().groupNumber != null && !"".equals(appStatus.getConfig().groupNumber)
                        ? appStatus.getConfig().groupNumber : "1234567890";
                boolean isHaved = ShareUtil.joinGroup(activity, groupQQ);
                // A false result from joinGroup shows the not-installed toast.
                if (!isHaved) {
                    showToastRes(R.string.qq_not_install_text);
                }
                break;
            case R.id.scholarships_layout:
                if (this.isLoggedIn()) {
                    intent = new Intent(activity, ScholarshipsActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
        }
    }

    /**
     * Static, taking the fragment explicitly for its resources, sharePath and activity. If the
     * platform's client is valid, the share is sent; otherwise only a toast runnable is posted.
     */
    public static void shareToPlatform(MineFragment fragment, String platformName) {

        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform.isClientValid()) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(4);
            params.setTitle("蜜题政治，考研必备软件");
            params.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.dorvavan.politicsapp");
            params.setText("蜜题考研政治-让2021政治考研更轻松");

            // The bundled QR drawable is decoded and written to sharePath as share.png on each
            // share, and that file path is then set as the share image.
            Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(),
                    R.drawable.about_qr);
            FileUtil.saveBitmap(fragment.sharePath, "share.png", bitmap);
            params.setImagePath(fragment.sharePath + "share.png");

            // weburl 跳转地址
            params.setUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.dorvavan.politicsapp");
            // 分享
            ShareSDK.setActivity(fragment.activity);
            // 监听
            platform.setPlatformActionListener(new ShareActionListener(fragment));
            // 执行分享
            platform.share(params);
        } else {
            // The toast goes through runOnUi, so this branch works whatever thread the method is
            // called on.
            fragment.runOnUi(new AppMissingToast(fragment));
        }
    }


}
