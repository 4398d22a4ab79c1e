package app.model.group;

import android.graphics.drawable.Drawable;

/**
 * Base list entry shared by icon and text entries.
 */
public class ListEntry {
    public Drawable icon;
    /** 1 for {@link IconEntry}, 0 for {@link TextEntry}. */
    public int kind;
    public int position;
    /**
     * New entries start visible; each subclass constructor sets kind.
     */
    public boolean visible = true;
}
