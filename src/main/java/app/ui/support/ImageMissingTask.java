/*
 * Shows a short toast through the activity's showToast. It is built with the activity and posted
 * with runOnUiThread, as CropResultTask does when no picture was decoded.
 */
package app.ui.support;

import com.dorvavan.ui.BaseChooseImageActivity;

/**
 * Runs on the UI thread when no picture came back from the camera or the crop.
 */
public final class ImageMissingTask implements Runnable {
    public final BaseChooseImageActivity activity;

    public ImageMissingTask(BaseChooseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showToast("获取图片失败");
    }
}
