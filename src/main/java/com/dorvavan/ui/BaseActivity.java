/*
 * Base activity for the app's screens. Every subclass is recorded in ActivityRegistry for its
 * lifetime, gets a white status bar on creation, and can show short toasts. screenSize is static
 * state shared by all screens.
 */
package com.dorvavan.ui;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.support.ActivityRegistry;
import util.ShareUtil;

/**
 * Base of BaseMitiActivity and BaseChooseImageActivity: keeps the activity registry, and holds the
 * screen size measured once by the first screen that needs it.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Being static, it outlives any single screen; it is null until some screen assigns it.
     */
    public static Point screenSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the remove in onDestroy.
        ActivityRegistry.getInstance().add(this);
        // Runs after super.onCreate; a subclass can call applyStatusBarColor later to change the
        // color.
        ShareUtil.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even for a screen that is finishing, so the registry only ever holds activities
        // that have not been destroyed.
        ActivityRegistry.getInstance().remove(this);
    }

    /**
     * This override and the next three only call super and change nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void applyStatusBarColor(int statusBarColor) {
        ShareUtil.setStatusBarColor(this, statusBarColor);
    }

    public final void showToast(String text) {
        // Uses the activity as the context and must be called on the UI thread, which is why
        // ImageMissingTask is posted with runOnUiThread.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
