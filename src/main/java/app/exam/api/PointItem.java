/*
 * Plain holder of a parsed point's id, content and favorite flag.
 */
package app.exam.api;

public final class PointItem {
    public String pointId;
    public String pointContent;
    public int favoriteFlag;
}
