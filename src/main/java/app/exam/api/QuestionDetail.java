package app.exam.api;

import java.util.ArrayList;

/**
 * Plain holder; the lists stay null until assigned.
 */
public final class QuestionDetail {
    public String title;
    public ArrayList<TagItem> tags;
    public ArrayList<OptionItem> options;
    public ArrayList<NoteItem> notes;
    public String description;
}
