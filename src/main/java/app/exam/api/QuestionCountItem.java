/*
 * Pairs a count with its display name, as listed in RandChapter.
 */
package app.exam.api;

/**
 * Plain question count holder; count starts at zero until assigned.
 */
public final class QuestionCountItem {
    public int count;
    public String countName;
}
