/*
 * Result that carries a typed item list, a mode and a score, where getTotalCount and setTotalCount
 * read and write score. Every mode, including values outside 0 to 6, maps to the same field, so
 * the mode changes neither accessor.
 */
package app.exam.api;

import java.util.ArrayList;

import app.result.ActionResult;

public final class ScoredResult<T> extends ActionResult {
    public ArrayList<T> items;
    public int mode;
    public int score;

    public ScoredResult(int code, String string, int mode) {
        super(code, string);
        this.mode = mode;
    }

    public ScoredResult(int code, int mode) {
        super(code);
        this.mode = mode;
    }

    /**
     * Leaves mode at its default of 0; both accessors behave the same either way.
     */
    public ScoredResult(int code) {
        super(code);
    }

    public int getTotalCount() {
        switch (mode) {
            case 0:
                return score;
            case 1:
                return score;
            case 2:
                return score;
            case 3:
                return score;
            case 4:
                return score;
            case 5:
                return score;
            case 6:
                return score;
            default:
                return score;
        }
    }

    /**
     * Stores totalCount into score for any mode; with mode 3 and a value of 12, getTotalCount then
     * returns 12.
     */
    public void setTotalCount(int totalCount) {
        switch (mode) {
            case 0:
                this.score = totalCount;
                break;
            case 1:
                this.score = totalCount;
                break;
            case 2:
                this.score = totalCount;
                break;
            case 3:
                this.score = totalCount;
                break;
            case 4:
                this.score = totalCount;
                break;
            case 5:
                this.score = totalCount;
                break;
            case 6:
                this.score = totalCount;
                break;
            default:
                this.score = totalCount;
        }
    }
}
