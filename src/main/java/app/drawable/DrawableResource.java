package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.Objects;

import n0.s_2;
import n0.v_2;

public abstract class DrawableResource<T extends Drawable> implements v_2, s_2 {
    public final T drawable;

    public DrawableResource(T drawable) {
        // A null drawable is rejected at construction, so get() and a() never see null.
        this.drawable = Objects.requireNonNull(drawable, "Argument must not be null");
    }

    @NonNull
    @Override
    public final Object get() {
        // Hands out a fresh copy when the drawable has a constant state
        Drawable.ConstantState constantState = drawable.getConstantState();
        // Without a constant state, every caller gets the same instance and shares its mutable
        // state.
        if (constantState == null) {
            return drawable;
        } else {
            return constantState.newDrawable();
        }
    }

    @Override
    public void a() {
        // Only bitmap-backed and GIF drawables are warmed up. Other types are left alone.
        if (this.drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
        } else if (this.drawable instanceof GifDrawable) {
            ((GifDrawable) this.drawable).b().prepareToDraw();
        }
    }
}
