/*
 * Pages through a fixed list of views that are already built; each view is both the page and its
 * key.
 */
package app.exam.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class ViewListPagerAdapter extends PagerAdapter  {

    public final ArrayList  pages;

    public ViewListPagerAdapter(ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view itself is returned as the key, which is why isViewFromObject can compare the
        // two directly.
        container.addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view by its position; the object passed in is the same view that
        // instantiateItem returned for that position.
        container.removeView((View) pages.get(position));
    }

    @Override
    public final int getCount() {
        return  pages.size();
    }


}
