package com.dorvavan.ui.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dorvavan.miti.R;
import com.youth.banner.Banner;

import d1.e_2;

import d3.a_2;

import h0.h_2;
import h0.i_2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import k0.f;

/**
 * Banner subclass configured in one call to setup, which installs the nested image adapter and a
 * page listener.
 */
public class BannerViewPager extends Banner {

    @Override
    public final Banner b() {
        super.b();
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

    public BannerViewPager(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }


    /**
     * Creates rounded image views and loads each item, falling back to the banner loading
     * drawable.
     */
    public final class BannerImageAdapter extends a_2 {
        @Override
        public ImageView createImageView(Context context) {
            return new RoundImageView(context, null, 0);
        }

        @Override
        public void displayImage(Context context, Object obj, ImageView imageView) {
            int loadingDrawable = R.drawable.iv_banner_loading;
            // With no context nothing is loaded and the ImageView keeps whatever it showed before.
            if (context == null) {
                return;
            }
            // obj must be null or a CharSequence; any other type fails this cast.
            if (obj != null && !TextUtils.isEmpty((CharSequence) obj)) {
                i_2 requestManager = h0.c_2.e(context);
                h_2<Drawable> requestBuilder = new h_2<>(requestManager.a, requestManager, Drawable.class, requestManager.b);
                requestBuilder.F = obj;
                requestBuilder.H = true;
                requestBuilder.i(loadingDrawable).e(loadingDrawable).u(imageView);
                return;
            }
            // No image URL: load the placeholder, signed with the app version code
            i_2 requestManager = h0.c_2.e(context);
            Integer loadingModel = loadingDrawable;
            h_2<Drawable> requestBuilder = new h_2<>(requestManager.a, requestManager, Drawable.class, requestManager.b);
            requestBuilder.F = loadingModel;
            requestBuilder.H = true;
            ConcurrentHashMap<String, f> concurrentHashMap = g1.a_2.a;
            Context applicationContext = requestBuilder.A;
            String packageName = applicationContext.getPackageName();
            f key = g1.a_2.a.get(packageName);
            // The signature key is built once per package name and reused by every later
            // placeholder load.
            if (key == null) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e2) {
                    Log.e("AppVersionSignature", a.a_2.o("Cannot resolve info for")
                    .append(applicationContext.getPackageName()).toString(), e2);
                }
                if (packageInfo != null) {
                    key = new g1.c_2(String.valueOf(packageInfo.versionCode));
                } else {
                    // Without package info a random UUID is used instead; it is cached like the
                    // version code, so it stays the same for as long as the map holds it.
                    key = new g1.c_2(UUID.randomUUID().toString());
                }
                // If another thread stored a key first, that key is adopted so every caller signs
                // with the same one.
                f putIfAbsent = g1.a_2.a.putIfAbsent(packageName, key);
                if (putIfAbsent != null) {
                    key = putIfAbsent;
                }
            }
            requestBuilder.a(new e_2().m(key)).u(imageView);
        }
    }

    /**
     * imageList must be non-null; its size drives both flags and the stored item count.
     */
    public final void setup(List<String> imageList, List<String> imageDesc, PageSelectedListener pageSelectedListener1) {
        // Both flags are set only with more than one image; a single-item or empty list clears
        // both.
        if (imageList.size() > 1) {
            j = true;
            k = true;
        } else {
            j = false;
            k = false;
        }
        g = 1;
        K = new BannerImageAdapter();
        y = imageList;
        s = imageList.size();
        x = imageDesc;
        h = 3000;
        u = 21;
        // The caller's callback is wrapped in BannerPageListener before being stored.
        N = new BannerPageListener(pageSelectedListener1);
    }
}
