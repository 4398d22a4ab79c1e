/*
 * Plain holder of one chapter question's key, title and year, plus its done, total and marked
 * counts.
 */
package app.exam.api;

public final class ChapterQuestion {
    public String questionKey;
    public String questionTitle;
    public int userDone;
    public int questionTotal;
    public String examYear;
    public int markedCount;
}
