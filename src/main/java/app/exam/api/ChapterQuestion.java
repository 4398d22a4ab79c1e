package app.exam.api;

/**
 * Plain holder; the int fields start at zero.
 */
public final class ChapterQuestion {
    public String questionKey;
    public String questionTitle;
    public int optionCount;
    public int correctCount;
    public String questionNote;
    public int userChoice;
}
