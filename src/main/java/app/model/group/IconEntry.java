package app.model.group;

import android.graphics.drawable.Drawable;

/**
 * Entry that carries an image.
 */
public class IconEntry extends ListEntry {
    public IconEntry() {
        // Sets kind to 1 so callers can tell icon entries from text entries.
        kind = 1;
    }

    public Drawable image;
}
