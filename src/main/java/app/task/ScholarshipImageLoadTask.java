/*
 * Downloads scholarship images and shows them in the activity's pager. URLs are fetched one after
 * another; a malformed URL, an IOException or an undecodable stream skips that entry after
 * printing any exception. Each decoded bitmap is posted to the UI thread. There it is appended to
 * the activity's bitmaps, the progress dialog is dismissed the first time, and the page list and
 * pager adapter are rebuilt.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.melvetro.politics.R;

import com.melvetro.politics.activity.ScholarshipsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public final class ScholarshipImageLoadTask implements Runnable {
    public final ScholarshipsActivity activity;
    public final ArrayList imageUrls;

    @Override
    public final void run() {
        // A null list loads nothing and leaves the pager untouched.
        if (this.imageUrls != null) {
            for (String imageUrl : (ArrayList<String>) this.imageUrls) {
                Bitmap bitmap = null;
                URL url;
                try {
                    url = new URL(imageUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    url = null;
                }
                if (url != null) {
                    // try-with-resources closes the stream whether decoding succeeds or throws.
                    try (InputStream in = url.openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    // Copied into a final local so the posted runnable can capture it.
                    final Bitmap loaded = bitmap;
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // bitmaps changes only here on the UI thread, where the pager reads it.
                            ScholarshipImageLoadTask.this.activity.bitmaps.add(loaded);
                            if (ScholarshipImageLoadTask.this.activity.progressDialog != null) {
                                ScholarshipImageLoadTask.this.activity.progressDialog.dismiss();
                                // Nulled after dismissing, so later posts from this loop skip the
                                // dismiss.
                                ScholarshipImageLoadTask.this.activity.progressDialog = null;
                            }
                            // views is rebuilt with one page per bitmap, keeping both lists the
                            // same length, which ScholarshipPagerAdapter relies on. For example,
                            // if there are three URLs and the second fails, the pager shows one
                            // page after the first post and two after the second.
                            ScholarshipImageLoadTask.this.activity.views = new ArrayList<>(ScholarshipImageLoadTask.this.activity.bitmaps.size());
                            ScholarshipPagerAdapter scholarshipPagerAdapter = new ScholarshipPagerAdapter(ScholarshipImageLoadTask.this.activity);
                            for (Bitmap bitmap : ScholarshipImageLoadTask.this.activity.bitmaps) {
                                View page = View.inflate(ScholarshipImageLoadTask.this.activity, R.layout.item_scholarship_image, null);
                                ImageView imageView = (ImageView) page.findViewById(R.id.image);
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                                ScholarshipImageLoadTask.this.activity.views.add(page);
                            }
                            ScholarshipImageLoadTask.this.activity.pager.setAdapter(scholarshipPagerAdapter);
                            scholarshipPagerAdapter.notifyDataSetChanged();
                            // A new adapter was just set, so the activity's currentIndex is
                            // restored after each rebuild.
                            ScholarshipImageLoadTask.this.activity.pager.setCurrentItem(ScholarshipImageLoadTask.this.activity.currentIndex);
                        }
                    });
                }
            }
        }
    }

    public ScholarshipImageLoadTask(ScholarshipsActivity activity, ArrayList imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }
}
