/*
 * Pairs a root comment with the comment parsed from its reply_data.
 */
package comment;

public final class CommentPair {
    public Comment comment;
    public Comment replyComment;
}
