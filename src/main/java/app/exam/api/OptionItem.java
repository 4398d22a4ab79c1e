/*
 * Plain holder that pairs an option's key with its text.
 */
package app.exam.api;

public final class OptionItem {
    public String optionKey;
    public String optionText;
}
