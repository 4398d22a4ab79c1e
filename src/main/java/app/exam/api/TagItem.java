package app.exam.api;

/**
 * Plain tag holder; tagId starts at zero until assigned.
 */
public final class TagItem {
    public int tagId;
    public String tagName;
}
