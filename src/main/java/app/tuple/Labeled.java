/*
 * Groups a numeric level with a label and a detail string.
 */
package app.tuple;

public final class Labeled {
    public int level;
    public String label;
    public String detail;

    public Labeled(int level, String label, String detail) {
        this.level = level;
        this.label = label;
        this.detail = detail;
    }
}
