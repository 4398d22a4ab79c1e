/*
 * Runs off the UI thread and fetches the carousel, then posts to the fragment's UI thread. There
 * the records are filtered to entries that have both an image and a link, stored back on the
 * fragment, and used to set up and start its banner pager with a page listener.
 */
package app.exam.ui;

import android.text.TextUtils;

import com.melvetro.politics.activity.fragment.ExamFragment;

import app.exam.model.ExamListResult;
import app.model2.BannerItem;
import app.model2.CarouselManager;

import java.util.ArrayList;

/**
 * Fetches the carousel for the mode and, on success, feeds its entries to the fragment's banner.
 */
public final class ExamBannerLoader implements Runnable {
    public final ExamFragment fragment;
    public final int mode;

    public ExamBannerLoader(ExamFragment fragment) {
        this.fragment = fragment;
        // mode is fixed at 1 here, so the mode 1 branch is the only one that runs.
        this.mode = 1;
    }

    @Override
    public void run() {
        // The network call happens here on the worker thread; only view work goes through runOnUi.
        ExamListResult result = new CarouselManager().fetchCarousel(this.mode, false);
        // On failure nothing is posted, so the fragment keeps whatever banner it had.
        if (result.isSuccess()) {
            // fragment.records and the pager belong to the screen, so they are touched only inside
            // this UI runnable.
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (mode == 1) {
                        // records is replaced by the new data first. If that data is null, the
                        // banner is left as it was; otherwise it ends up holding the shown entries.
                        fragment.records = result.data;
                        if (null != fragment.records) {
                            // only entries with both an image and a link are shown, without titles
                            ArrayList<String> images = new ArrayList<>();
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<BannerItem> shown = new ArrayList<>();
                            for (int i = 0; i < fragment.records.size(); i++) {
                                BannerItem item = fragment.records.get(i);
                                // Null entries are skipped instead of failing the loop.
                                if (item != null) {
                                    String imageUrl = item.imageUrl;
                                    String link = item.link;
                                    // For example, three records where one lacks a link give two
                                    // images and two titles.
                                    if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(link)) {
                                        images.add(imageUrl);
                                        // One empty title is added per image, so titles always
                                        // stays the same length as images.
                                        titles.add("");
                                        shown.add(item);
                                    }
                                }
                            }
                            // After this, records.get(i) is the item behind images.get(i), since
                            // both lists grew together.
                            fragment.records = shown;
                            // setup is called even when no entry qualified, with two empty lists.
                            fragment.bannerPager.setup(images, titles, new ExamBannerPageListener(fragment));
                            // A failure to start the banner is only logged, so the rest of the
                            // screen still works.
                            try {
                                // start comes after setup, so the pager already has its images
                                // when it starts.
                                fragment.bannerPager.start();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
}
