/*
 * Holds the title, pictures and content that addPost signs and sends.
 */
package app.post;

import java.util.ArrayList;

public final class PostDraft {
    public String title;
    public ArrayList<String> pics;
    public String content;

    public PostDraft() {}
}
