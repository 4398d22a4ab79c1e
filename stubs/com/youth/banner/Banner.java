// Stand-in for youth banner 1.4's Banner (not served by the registry): a looping ViewPager of images that plays by itself and shows dots.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public boolean isAutoPlay = true;
    // whether the user may swipe between pages
    public boolean isScroll = true;
    // 0: no indicator, 1: dots
    public int bannerStyle = 1;
    public ImageLoader imageLoader;
    public List<?> imageUrls = new ArrayList<>();
    public int count;
    /**
     * Never read by this stub, whereas the library shows these titles in its title indicator
     * styles.
     */
    public List<String> titles = new ArrayList<>();
    public int delayTime = 2000;
    public int indicatorGravity = Gravity.CENTER;
    public OnBannerListener bannerListener;

    public final ViewPager viewPager;
    public final LinearLayout indicator;
    // With more than one image the pages are: last, 0..count-1, first, so the pager can wrap.
    public final List<ImageView> imageViews = new ArrayList<>();
    public final List<View> dots = new ArrayList<>();
    public int currentItem;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                } else {
                    viewPager.setCurrentItem(currentItem);
                }
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return isScroll && super.onTouchEvent(ev);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return isScroll && super.onInterceptTouchEvent(ev);
            }
        };
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the pages and dots from imageUrls and starts auto play when isAutoPlay is set.
     */
    public Banner start() {
        handler.removeCallbacks(autoPlayTask);
        imageViews.clear();
        dots.clear();
        indicator.removeAllViews();
        count = imageUrls.size();
        if (count == 0) {
            viewPager.setAdapter(null);
            return this;
        }
        Context context = getContext();
        int pages = count > 1 ? count + 2 : count;
        for (int i = 0; i < pages; i++) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(context) : new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = toRealPosition(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(context, imageUrls.get(position), imageView);
            }
            imageViews.add(imageView);
        }
        // Any style other than 1 shows no indicator here, whereas the library also draws a page
        // number and titles for its other styles.
        if (bannerStyle == 1 && count > 1) {
            int size = dp(8);
            for (int i = 0; i < count; i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(size / 2, size, size / 2, size);
                indicator.addView(dot, params);
                dots.add(dot);
            }
        }
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (indicatorGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        indicator.setLayoutParams(params);
        currentItem = count > 1 ? 1 : 0;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = imageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(currentItem, false);
        showDot(toRealPosition(currentItem));
        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    // page index to image index
    public int toRealPosition(int page) {
        return count > 1 ? (page - 1 + count) % count : page;
    }

    public void showDot(int index) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == index ? 0xFFFFFFFF : 0x88FFFFFF);
            dots.get(i).setBackground(drawable);
        }
    }

    public int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // The timer pauses while a finger is on the banner.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        showDot(toRealPosition(position));
    }

    // Once a swipe settles on a wrap page, jump to the real page it stands for.
    @Override
    public void onPageScrollStateChanged(int state) {
        if (count > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }
}
