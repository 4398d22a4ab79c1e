package com.dorvavan.ui.widget;

import c3.a_2;

/**
 * Holds the page-selected callback handed to BannerViewPager.setup, exactly as passed.
 */
public final class BannerPageListener implements a_2 {

    public final BannerViewPager.PageSelectedListener pageSelectedListener;

    public BannerPageListener(BannerViewPager.PageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }
}
