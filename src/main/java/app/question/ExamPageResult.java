/*
 * Holds one page of questions, and loadAll joins every page fetched through Pages.get.
 */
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

    /** Where the pages come from: a screen's getQuestion / getQuestionInfo. */
    public interface Pages {
        ExamPageResult get(int page);
    }

    /** The items of every page from 1 on, up to the last (status 2); null when a page fails. */
    public static ArrayList loadAll(Pages pages) {
        ArrayList list = new ArrayList();
        // Example: page 1 with status 1 and page 2 with status 2 give both pages' items. Any
        // status other than 0 or 1 ends the loop just as 2 does.
        for (int page = 1; ; page++) {
            ExamPageResult result = pages.get(page);
            // One bad page discards everything gathered so far.
            if (result == null || result.status == 0 || result.items == null) {
                return null;
            }
            list.addAll(result.items);
            if (result.status != 1) {
                return list;
            }
        }
    }
}
