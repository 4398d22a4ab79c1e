package app.exam.api;

/**
 * Plain note chapter holder; questionCount starts at zero until assigned.
 */
public final class NoteChapter {
    public String chapterId;
    public int questionCount;
    public String chapterName;
}
