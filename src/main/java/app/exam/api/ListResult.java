/*
 * Result carrying a raw item list and an extra object; the string constructor sets the code to -1.
 */
package app.exam.api;

import java.util.ArrayList;

import app.result.ActionResult;

public final class ListResult extends ActionResult {
    public ArrayList items;
    public Object extra;

    public ListResult(String string) {
        super(-1, string);
    }

    public ListResult(int code) {
        super(code);
    }
}
