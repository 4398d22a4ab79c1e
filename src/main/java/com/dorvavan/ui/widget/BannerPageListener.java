package com.dorvavan.ui.widget;

import com.youth.banner.listener.OnBannerListener;

/**
 * Holds the page-selected callback handed to BannerViewPager.setup and passes banner taps to it.
 */
public final class BannerPageListener implements OnBannerListener {

    public final BannerViewPager.PageSelectedListener pageSelectedListener;

    public BannerPageListener(BannerViewPager.PageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    @Override
    public void OnBannerClick(int position) {
        pageSelectedListener.onPageSelected(position);
    }
}
