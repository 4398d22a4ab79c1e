/*
 * Groups a chapter's id and name with three lists: counts, OptionItem chapters and question types.
 */
package app.exam.api;

import java.util.ArrayList;

/**
 * Plain holder; the lists stay null until assigned.
 */
public final class RandChapter {
    public String chapterId;
    public ArrayList<QuestionCountItem> questionCounts;
    public ArrayList<OptionItem> chapters;
    public ArrayList<QuestionTypeItem> questionTypes;
    public String chapterName;
}
