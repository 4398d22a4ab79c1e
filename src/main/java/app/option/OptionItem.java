/*
 * Wraps a display string so a wheel column can show it through toString.
 */
package app.option;

/**
 * One entry of an OptionPicker column; the wheel shows its text.
 */
public class OptionItem {
    public String text;

    public OptionItem(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
