package app.model.group;

/**
 * Entry that carries a text.
 */
public class TextEntry extends ListEntry {
    public TextEntry() {
        // Sets kind to 0, the value that marks a text entry.
        kind = 0;
    }

    public String text;
}
