/*
 * One school as parseSchools builds it from the school list.
 */
package app.model2;

public final class SchoolItem {
    /** school_id */
    public int id;
    /** title */
    public String name;
}
