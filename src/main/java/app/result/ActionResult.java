/*
 * Base for the app's result objects; only code decides isSuccess, while message is free text that
 * may be null.
 */
package app.result;

/**
 * The outcome of a backend call: code 0 is success, -1 a failure, and -200 an expired login.
 */
public class ActionResult {
    public int code;

    public String message;

    public ActionResult(int code) {
        this.code = code;
    }

    public ActionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
