/*
 * Plain holder that groups a chapter's key and name with its question list.
 */
package app.exam.api;

import java.util.ArrayList;

public final class ChapterGroup {
    public String chapterKey;
    public String chapterName;
    public ArrayList<ChapterQuestion> questions;
}
