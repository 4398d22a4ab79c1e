/*
 * An ActionResult that carries a raw list under one of three field names.
 */
package app.exam.model;

import java.util.ArrayList;

import app.result.ActionResult;

/**
 * A list result. data, items and list are three names the callers use for the list; each caller
 * reads the one its producer sets. The string constructor always sets code -1 and keeps the text.
 */
public final class ExamListResult extends ActionResult {
    /**
     * Raw type, so assigning it to a typed list such as a fragment's records compiles as an
     * unchecked conversion.
     */
    public ArrayList data;
    public ArrayList items;
    public ArrayList list;

    public ExamListResult(int code) {
        super(code);
    }

    public ExamListResult(String string) {
        super(-1, string);
    }
}
