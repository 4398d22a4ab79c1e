/*
 * Share callback for MineFragment. An error shows the same fixed toast text as AppMissingToast,
 * posted through runOnUi, and is logged. Cancel and completion are only logged under the MITI tag.
 */
package app.exam.ui;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.melvetro.politics.activity.fragment.MineFragment;

import java.util.HashMap;

public final class ShareActionListener implements PlatformActionListener {
    public final MineFragment fragment;

    public ShareActionListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        fragment.runOnUi(new Runnable() {
            @Override
            public void run() {
                fragment.showToast("应用不存在");
            }
        });
        Log.e("MITI", "onError");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.e("MITI", "onCancel");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Log.e("MITI", "onComplete");
    }
}
