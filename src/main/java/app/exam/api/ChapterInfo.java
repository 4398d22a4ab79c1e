/*
 * Plain holder of a chapter's key, name, question count and favorite count.
 */
package app.exam.api;

public final class ChapterInfo {
    public String chapterKey;
    public int favoriteCount;
    public String chapterName;
    public int questionCount;
}
