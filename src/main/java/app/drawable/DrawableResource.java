package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.Objects;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        // A null drawable is rejected at construction, so get() and initialize() never see null.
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
    public void initialize() {
        // Only bitmap-backed and GIF drawables are warmed up. Other types are left alone.
        if (this.drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
        } else if (this.drawable instanceof GifDrawable) {
            ((GifDrawable) this.drawable).getFirstFrame().prepareToDraw();
        }
    }
}
