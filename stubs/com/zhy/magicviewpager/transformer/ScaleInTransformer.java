// Stand-in for MagicViewPager's ScaleInTransformer (not served by the registry): side pages shrink to 85% towards the centre page.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.85f;

    // position: 0 is the centred page, -1 one page to the left, 1 one page to the right
    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        float scale;
        if (position < -1) {
            scale = MIN_SCALE;
            page.setPivotX(width);
        } else if (position <= 1) {
            scale = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            // pivot moves to the edge facing the centre page as the page leaves
            page.setPivotX(position < 0 ? width * (0.5f - 0.5f * position) : width * 0.5f * (1 - position));
        } else {
            scale = MIN_SCALE;
            page.setPivotX(0);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
