/*
 * Pager adapter that takes its page count from the activity's bitmaps and its pages from the
 * activity's views, so both lists must match in length and order. instantiateItem adds the
 * prebuilt page and returns that same view as the key, which is why isViewFromObject compares the
 * view with the key directly. destroyItem removes the page again.
 */
package app.task;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melvetro.politics.activity.ScholarshipsActivity;

public final class ScholarshipPagerAdapter extends PagerAdapter {
    public final ScholarshipsActivity activity;

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view.equals(obj);
    }

    public ScholarshipPagerAdapter(ScholarshipsActivity scholarshipsActivity) {
        this.activity = scholarshipsActivity;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        return this.activity.bitmaps.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
        viewGroup.removeView(this.activity.views.get(position));
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        viewGroup.addView(this.activity.views.get(position));
        return this.activity.views.get(position);
    }
}
