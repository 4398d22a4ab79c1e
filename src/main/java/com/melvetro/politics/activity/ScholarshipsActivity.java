/*
 * Shows loaded scholarship images in a scaled ViewPager and shares the current image through
 * ShareSDK platforms. onCreate wires the guide button and the five share buttons, configures the
 * pager and shows a loading dialog before ScholarshipLoadTask runs on a worker thread. bitmaps and
 * views are shared with that task and with the page-change listener. shareTo writes the image at
 * currentIndex to a file under shareDir and passes its path to the chosen platform. onDestroy
 * recycles the bitmaps.
 */
package com.melvetro.politics.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.dialog.LoadingDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.melvetro.politics.common.MyApplication;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.task.ScholarshipPageChangeListener;
import app.task.ScholarshipLoadTask;

public class ScholarshipsActivity extends BaseMitiCompatActivity implements
        View.OnClickListener {

    public ViewPager pager;
    public ArrayList<View> views;
    /**
     * Holds one image per page, indexed like the pager. It starts empty, so shareTo refuses to
     * share until images arrive.
     */
    public ArrayList<Bitmap> bitmaps;

    public static final int START_INDEX = 0;
    /**
     * Pager position whose image shareTo sends. It starts at 0.
     */
    public int currentIndex;

    /**
     * Storage path with a trailing slash, so a file name can be appended directly.
     */
    public String shareDir;

    public LoadingDialog progressDialog;

    public ScholarshipsActivity() {
        bitmaps = new ArrayList<Bitmap>();
        currentIndex = START_INDEX;
        shareDir = new StringBuilder().append(MyApplication.storagePath).append("/")
                .toString();
    }

    /**
     * channel is a platform NAME constant. Sharing happens only when an image exists at
     * currentIndex; with 2 images and currentIndex 2, the size check fails and the wait toast
     * shows instead.
     */
    public void shareTo(final String channel) {
        if (bitmaps != null && bitmaps.size() > currentIndex) {
            Platform platform = ShareSDK.getPlatform(channel);
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setShareType(Platform.SHARE_IMAGE);
            // the current page's image is written to a file and shared by path
            FileUtil.saveBitmap(shareDir, "share", bitmaps.get(currentIndex));
            // The image is shared by file path under one fixed name, so each share overwrites the
            // previous file.
            shareParams.setImagePath(shareDir + "share");
            ShareSDK.setActivity(this);

            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    // runOnUiThread keeps the toast on the UI thread whichever thread delivers the
                    // error.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast("客户端不存在");
                        }
                    });
                }
                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {
                    Log.e("MITI", "onComplete");
                }
                @Override
                public void onCancel(Platform arg0, int arg1) {
                    Log.e("MITI", "onCancel");
                }
            });

            platform.share(shareParams);
        } else {
            // Posted through runOnUiThread, so the toast appears on the UI thread even when
            // shareTo is called from another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShortToast("图片还未加载完成，请稍后!");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_web_guide:
                openWebView("http://m.app.example/mt/zz_share.html");
                break;
            case R.id.btn_wx:
                shareTo(Wechat.NAME);
                break;
            case R.id.btn_wx_timeline:
                shareTo(WechatMoments.NAME);
                break;
            case R.id.btn_weibo:
                shareTo(SinaWeibo.NAME);
                break;
            case R.id.btn_qq:
                shareTo(QQ.NAME);
                break;
            case R.id.btn_qzone:
                shareTo(QZone.NAME);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholarships);
        setupTitleBar("邀请好友一起来学习");

        findViewById(R.id.btn_web_guide).setOnClickListener(this);

        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.btn_qzone).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_wx_timeline).setOnClickListener(this);
        findViewById(R.id.btn_weibo).setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.viewpager_scholarships);
        pager.setPageMargin(20);
        // Keeps up to three pages on each side of the current one alive, with 20 pixels between
        // pages.
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(true, new ScaleInTransformer());
        pager.addOnPageChangeListener(new ScholarshipPageChangeListener(this));
        progressDialog = new LoadingDialog(this);
        // The dialog is shown before the load thread starts.
        progressDialog.show();
        new Thread(new ScholarshipLoadTask(this)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips null entries and images that are already recycled.
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }
}
