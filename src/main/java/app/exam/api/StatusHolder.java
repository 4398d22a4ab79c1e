/*
 * Holds a fixed status code with settable body, hint and title texts; toString gives only the
 * default object text.
 */
package app.exam.api;

public final class StatusHolder {
    public final int statusCode;
    public String bodyText;
    public String hintText;
    public String titleText;

    public StatusHolder(int code) {
        statusCode = code;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
