/*
 * Plain holder that QueryHelper.parseMajors fills; missing fields become 0 or an empty string.
 */
package app.model2;

/**
 * A major, or a category of majors: have == 1 means it has sub-entries to drill into.
 */
public final class Major {
    public int majorId;
    public String title;
    public int have;
}
