package app.question;

import java.util.ArrayList;

/**
 * One page of questions handed to the question and answer-sheet screens.
 */
public final class ExamPageResult {
    public ArrayList items;
    public int total;
    // 2 for the last page, 1 when more pages follow, 0 when loading failed or nothing is stored.
    public int status;
}
