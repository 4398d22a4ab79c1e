package app.exam.api;

/**
 * Plain pair of a note key and its text.
 */
public final class NoteItem {
    public String noteKey;
    public String noteText;
}
