/*
 * Base fragment that keeps its host activity in a field set in onAttach and offers helpers built
 * on it: opening a banner link, the login screen, toasts, posting to the UI thread, drawables and
 * the login state. runOnUi and showToast do nothing while no activity is stored. showToastRes and
 * getDrawableById use the field directly, so they need the fragment to be attached.
 */
package com.melvetro.politics.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvetro.politics.activity.LoginActivity;
import com.melvetro.politics.activity.WebViewActivity;

import app.model2.BannerItem;
import app.session.UserManager;

public class BaseFragment
        extends Fragment {
    /**
     * Set in onAttach and never cleared in this class, so it is null only before the first attach.
     */
    public Activity activity;

    /**
     * Returns true only when an activity was started. A null item, a null or empty link, or a type
     * other than 1 or 2 returns false.
     */
    public final boolean handleAction(BannerItem item) {
        if (item != null && item.link != null && !"".equals(item.link)) {

            switch (item.type) {
                // Type 1 opens the link in the app's own web view screen, passed as the "url"
                // extra.
                case 1: {
                    String url = item.link;
                    Intent intent = new Intent();
                    intent.setClass(activity, WebViewActivity.class);
                    intent.putExtra("url", url);
                    this.startActivity(intent);
                    return true;
                }
                // Type 2 passes the link as a URI to the system ACTION_VIEW intent, so another app
                // handles it; startActivity throws if no app can.
                case 2: {
                    Uri uri = Uri.parse(item.link);
                    this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
            }
        }
        return false;
    }

    public final void openLogin() {
        this.startActivity(new Intent(activity, LoginActivity.class));
    }

    public final void runOnUi(Runnable runnable) {
        if (this.activity != null) {
            this.activity.runOnUiThread(runnable);
        }
    }

    public final void showToastRes(int id) {
        this.showToast(this.activity.getResources().getString(id));
    }

    public final void showToast(String message) {
        if (this.activity != null) {
            Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        // The cast requires the host context to be an Activity. The field is stored before
        // super.onAttach runs.
        this.activity = (Activity) context;
        super.onAttach(context);
    }

    public final Drawable getDrawableById(int id) {
        return this.activity.getDrawable(id);
    }

    public final boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
