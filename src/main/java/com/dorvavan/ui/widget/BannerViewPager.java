/*
 * Turns a list of image URLs and captions into a configured banner carousel whose pages are drawn
 * by an inner image loader. setup writes the settings straight into the inherited Banner fields.
 * It does not build or start anything itself, so start is a separate call. Each page's image view
 * comes from BannerImageAdapter, which loads the URL with Glide or falls back to a bundled
 * placeholder.
 */
package com.dorvavan.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.melvetro.politics.R;
import com.youth.banner.Banner;

import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class BannerViewPager extends Banner {

    /**
     * Calls the base start and then returns this instance. Being final, it cannot be overridden
     * further.
     */
    @Override
    public final Banner start() {
        super.start();
        return this;
    }

    public interface PageSelectedListener {
        void onPageSelected(int index);
    }

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BannerViewPager(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }


    /**
     * An inner class (not static), so every instance belongs to one BannerViewPager. Each page
     * gets a RoundImageView from createImageView.
     */
    public final class BannerImageAdapter extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return new RoundImageView(context, null, 0);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // One drawable serves as the loading image, the error image and the fallback when
            // there is no URL.
            int loadingDrawable = R.drawable.iv_banner_loading;
            // With no context nothing is loaded and the image view keeps whatever it already
            // shows.
            if (context == null) {
                return;
            }
            // path must be null or a CharSequence; any other type fails this cast.
            if (path != null && !TextUtils.isEmpty((CharSequence) path)) {
                // Glide shows the placeholder while the URL loads and shows the same drawable if
                // the load fails.
                RequestManager requestManager = Glide.with(context);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(path);
                requestBuilder.placeholder(loadingDrawable).error(loadingDrawable).into(imageView);
                return;
            }
            // No image URL: load the placeholder, signed with the app version code
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(loadingDrawable);
            // The signature key is built once per package name and reused by every later
            // placeholder load; without package info a random UUID stands in for the version code.
            Key key = ApplicationVersionSignature.obtain(context);
            requestBuilder.apply(new RequestOptions().signature(key)).into(imageView);
        }
    }

    public final void setup(List<String> imageList, List<String> imageDesc, PageSelectedListener pageSelectedListener) {
        // With one image, or an empty list, both auto-play and swiping are turned off. With two or
        // more, both are on.
        if (imageList.size() > 1) {
            isAutoPlay = true;
            isScroll = true;
        } else {
            isAutoPlay = false;
            isScroll = false;
        }
        bannerStyle = 1;
        imageLoader = new BannerImageAdapter();
        imageUrls = imageList;
        // count is taken from the image list, not the captions, so imageDesc is assumed to line up
        // with imageList.
        count = imageList.size();
        titles = imageDesc;
        // 3000 ms between automatic page turns.
        delayTime = 3000;
        indicatorGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Banner taps, not page changes, reach the caller's callback, carrying the tapped
        // position.
        bannerListener = new BannerPageListener(pageSelectedListener);
    }
}
