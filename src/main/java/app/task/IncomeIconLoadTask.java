/*
 * Downloads the head images for incomeList entries in the half-open range start to end; for
 * example, 0 and 20 cover indexes 0 through 19. Each image is decoded, scaled and stored in the
 * activity's bitmaps at the same index. Each stored image posts its own adapter refresh to the UI
 * thread, so rows fill in one by one.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.image.BitmapCompressor;

import com.melvetro.politics.activity.MyIncomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class IncomeIconLoadTask implements Runnable {
    public final MyIncomeActivity activity;
    public final int start;
    public final int end;

    public IncomeIconLoadTask(MyIncomeActivity activity, int start, int end) {
        this.activity = activity;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        for (int i = start; i < end; i++) {
            String url = activity.incomeList.get(i).headImgUrl;
            Bitmap bitmap = null;
            URL u = null;

            try { u = new URL(url); }
            catch (MalformedURLException e) { e.printStackTrace(); }

            if (u != null) {
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream in = u.openStream()) {
                    Bitmap source = BitmapFactory.decodeStream(in);
                    bitmap = BitmapCompressor.scale(source, 9999);
                    // The source bitmap is recycled after scale, unless it is already recycled
                    // or the data could not be decoded at all.
                    if (source != null && !source.isRecycled()) source.recycle();
                } catch (IOException e) { e.printStackTrace(); }
            }

            // Nothing is stored or refreshed when the URL is malformed or the stream throws, so
            // the slot keeps its earlier value.
            if (bitmap != null) {
                // The slot is replaced at index i, which keeps bitmaps aligned with incomeList as
                // MyIncomeAdapter reads them by the same position.
                activity.bitmaps.set(i, bitmap);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() { activity.adapter.notifyDataSetChanged(); }
                });
            }
        }
    }
}
