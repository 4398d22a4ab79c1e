/*
 * Keeps the fragment's tab selection in step with the pager's selected page.
 */
package app.exam.ui;

import androidx.viewpager.widget.ViewPager;

import com.melvetro.politics.activity.fragment.PrepareExamFragment;

public final class PrepareExamPageChangeListener implements ViewPager.OnPageChangeListener {

    public final PrepareExamFragment fragment;

    public PrepareExamPageChangeListener(PrepareExamFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll state and scroll progress are ignored; only a settled page selection has an effect.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // currentTab is one-based: page 0 selects tab 1 and page 2 selects tab 3. It is set before
        // selectTab is called.
        fragment.currentTab = position + 1;
        fragment.selectTab();
    }
}
