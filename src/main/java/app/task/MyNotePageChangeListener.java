/*
 * Keeps MyNoteActivity's current tab in step with the ViewPager page the user selects; the scroll
 * callbacks do nothing.
 */
package app.task;

import androidx.viewpager.widget.ViewPager;

import com.melvetro.politics.activity.MyNoteActivity;

public final class MyNotePageChangeListener implements ViewPager.OnPageChangeListener {
    public final MyNoteActivity activity;

    public MyNotePageChangeListener(MyNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        MyNoteActivity ownerActivity = activity;
        // Tabs count from 1, so page 0 selects tab 1; updateTab then reads the new value.
        ownerActivity.currentTab = position + 1;
        ownerActivity.updateTab();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
