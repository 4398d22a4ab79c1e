/*
 * Pager adapter that shows the views held in MyNoteActivity.pageViews, one page per view. It adds
 * a view to the container when its page is created and removes it when the page is destroyed.
 */
package app.task;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melvetro.politics.activity.MyNoteActivity;

public final class NotePagerAdapter extends PagerAdapter {
    public final MyNoteActivity activity;

    public NotePagerAdapter(MyNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so a view matches only its own key object.
        return view.equals(object);
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is removed by looking up the position in the list, not by using the passed
        // object.
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public final int getCount() {
        return activity.pageViews.size();
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = activity.pageViews.get(position);
        container.addView(view);
        return activity.pageViews.get(position);
    }
}
