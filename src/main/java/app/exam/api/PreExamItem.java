/*
 * Plain holder of one pre-exam entry's id and title from the list response.
 */
package app.exam.api;

public final class PreExamItem {
    public String preId;
    public String preTitle;
}
