/*
 * Finishes the crop flow of a BaseChooseImageActivity using its cameraFilePath, output size and
 * jpegQuality. The decoding, scaling and writing run on the calling thread, and both outcomes are
 * handed back to the UI thread through runOnUiThread.
 */
package app.ui.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvavan.ui.BaseChooseImageActivity;

import java.io.File;

import app.image.BitmapCompressor;
import util.FileUtil;

/**
 * Runs off the UI thread after the crop: reads the cropped picture from cameraFilePath, scales it
 * to the output size, writes it back there as JPEG at jpegQuality and hands it to onCropped on
 * the UI thread. No picture means the "image missing" toast.
 */
public final class CropResultTask implements Runnable {
    public final BaseChooseImageActivity activity;

    public CropResultTask(BaseChooseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The larger output side is passed as the limit: outputWidth 800 and outputHeight 600 pass
        // 800.
        final Bitmap bitmap = BitmapCompressor.scale(BitmapFactory.decodeFile(activity.cameraFilePath),
                Math.max(activity.outputWidth, activity.outputHeight));
        // Checked before anything is written, so when there is no picture the file on disk is left
        // untouched.
        if (bitmap == null) {
            activity.runOnUiThread(new ImageMissingTask(activity));
            return;
        }
        File file = new File(activity.cameraFilePath);
        // The compressed bytes replace the file at the same path, given as its parent directory
        // with a trailing slash plus its name.
        FileUtil.writeFile(file.getParent() + "/", file.getName(), BitmapCompressor.compress(bitmap, activity.jpegQuality));
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Receives the scaled bitmap held in memory, not one read back from the JPEG just
                // written.
                activity.onCropped(bitmap);
            }
        });
    }
}
