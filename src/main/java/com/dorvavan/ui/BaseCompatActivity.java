/*
 * Base activity that registers each instance with ActivityRegistry from onCreate to onDestroy and
 * provides toast, soft-keyboard and login-check helpers. onCreate adds the activity and sets a
 * white status bar, and onDestroy removes it again, so subclasses that override either must call
 * super to keep the registry in step. isSessionValid asks UserManager for the login state.
 */
package com.dorvavan.ui;

import app.ui.support.ActivityRegistry;
import app.ui.support.KeyboardShowTask;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import util.ShareUtil;

import app.session.UserManager;

public class BaseCompatActivity extends AppCompatActivity {

    public BaseCompatActivity() {
    }

    /**
     * Looks up the string resource and shows it the same way as showShortToast.
     */
    public final void showShortToastRes(int textRes) {
        this.showShortToast(this.getResources().getString(textRes));
    }

    public void closeInputMethod(View v) {
        // A null view does nothing; a failure while hiding the keyboard is logged and swallowed.
        if (v != null) {
            try {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final void showLongToastRes(int textRes) {
        this.showLongToast(this.getResources().getString(textRes));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the remove in onDestroy; skipping either super call leaves the registry out
        // of step.
        ActivityRegistry.getInstance().add(this);
        ShareUtil.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().remove(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Display display = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
    }

    /**
     * Reflects only UserManager's login flag, not whether the user info is loaded; WXEntryActivity
     * checks that second condition separately.
     */
    public final boolean isSessionValid() {
        return UserManager.getInstance().isLoggedIn();
    }

    public final void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public final void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showInputMethod(View view) {
        // Posted to the view's queue so KeyboardShowTask runs later on the UI thread, after the
        // view has been attached.
        view.post(new KeyboardShowTask(this, view));
    }

}
