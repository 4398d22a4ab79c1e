/*
 * Input length filter fixed at 500 characters, built with no arguments.
 */
package app.task;

import android.text.InputFilter;

public final class TextLengthFilter extends InputFilter.LengthFilter {
    public TextLengthFilter() {
        super(500);
    }
}
