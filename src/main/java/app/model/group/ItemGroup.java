package app.model.group;

import java.util.ArrayList;

/**
 * Groups an index with the list of entries that belong to it.
 */
public class ItemGroup {
    public int index;

    /**
     * Starts as an empty list, so callers can append entries without a null check.
     */
    public ArrayList<ListEntry> items = new ArrayList();
}
