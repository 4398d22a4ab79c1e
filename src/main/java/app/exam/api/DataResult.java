/*
 * Result carrying an untyped data payload; the string constructor always sets the code to -1.
 */
package app.exam.api;

import app.result.ActionResult;

public final class DataResult extends ActionResult {
    public Object data;

    public DataResult(int code) {
        super(code);
    }

    public DataResult(String string) {
        super(-1, string);
    }
}
