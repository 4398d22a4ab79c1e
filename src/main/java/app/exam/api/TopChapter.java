/*
 * Pairs a chapter's id and name with how many questions it has.
 */
package app.exam.api;

/**
 * Plain holder with no behaviour; every field starts null or zero.
 */
public final class TopChapter {
    public String chapterName;
    public int questionCount;
    public String chapterId;
}
