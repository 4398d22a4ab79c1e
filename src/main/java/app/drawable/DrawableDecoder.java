package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import k0.h_2;
import k0.i_2;

import n0.v_2;

// Wraps a drawable without decoding it
public final class DrawableDecoder implements i_2 {

    @Nullable
    @Override
    public v_2 a(@NonNull Object source, int width, int height, @NonNull h_2 options) {
        // A null source gives null. Otherwise the drawable is wrapped as is, and width, height and
        // options are ignored.
        return ((Drawable)source != null ? new PlainDrawableResource(((Drawable)source)) : null);
    }

    @Override
    public boolean b(@NonNull Object source, @NonNull h_2 options) {
        // Claims every source regardless of options.
        return true;
    }
}
