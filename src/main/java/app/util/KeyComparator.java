/*
 * Compares two keys as Strings in natural, case-sensitive UTF-16 order; any argument that is not a
 * String throws a ClassCastException.
 */
package app.util;

import java.util.Comparator;

/**
 * Orders parameter names in ascending String order, the order the signed text uses.
 */
public final class KeyComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return ((String) a).compareTo((String) b);
    }
}
