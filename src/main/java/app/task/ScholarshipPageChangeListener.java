/*
 * A pager listener for the scholarships screen that reacts only to a page becoming selected,
 * copying that page's index into the activity's currentIndex.
 */
package app.task;

import androidx.viewpager.widget.ViewPager;

import com.melvetro.politics.activity.ScholarshipsActivity;

/**
 * Keeps the activity's currentIndex on the shown page, so sharing takes that page's image.
 */
public final class ScholarshipPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ScholarshipsActivity activity;

    public ScholarshipPageChangeListener(ScholarshipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex follows selection only; scroll offsets and scroll state changes leave it
        // unchanged.
        activity.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
