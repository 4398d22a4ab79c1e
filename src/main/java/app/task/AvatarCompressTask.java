/*
 * Recompresses the image at the activity's photoPath in place, then starts AvatarUploadTask on a
 * new thread with the rewritten file. The file is decoded only if it exists. A missing or
 * undecodable file shows a failure toast on the UI thread instead of an upload.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvetro.politics.activity.MyAccountActivity;

import java.io.File;

import app.image.BitmapCompressor;
import util.FileUtil;

public final class AvatarCompressTask implements Runnable {
    public final MyAccountActivity activity;

    public AvatarCompressTask(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File originFile = new File(activity.photoPath);
        Bitmap originBitmap = null;
        if (originFile.exists()) {
            originBitmap = BitmapFactory.decodeFile(activity.photoPath);
        }
        if (originBitmap != null) {
            byte[] resultBytes = BitmapCompressor.compress(originBitmap, 50);
            originFile = new File(activity.photoPath);
            // The compressed bytes overwrite the original file, so the upload started next reads
            // the compressed version.
            FileUtil.writeFile(originFile.getParent() + "/", originFile.getName(), resultBytes);
            new Thread(new AvatarUploadTask(activity, originFile)).start();
            // The bitmap is no longer needed once its bytes are written, so it is recycled to free
            // its pixel memory.
            if (!originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToast("获取图片失败");
                }
            });
        }
    }
}
