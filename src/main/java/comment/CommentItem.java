/*
 * Plain data holder with public string fields only; nothing here checks or defaults them, so any
 * of them may be null.
 */
package comment;

/**
 * An entry of the comment notices list; linkId is the question or post the comment belongs to.
 */
public final class CommentItem {
    public String linkId;
    public String title;
    public String content;
    public String operatorHeadImgUrl;
    public String operatorNickname;
    public String createTime;
    public String source;
}
