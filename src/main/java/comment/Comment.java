/*
 * Plain data holder for one comment, with public fields and no behaviour, so every default comes
 * from the parser that fills it.
 */
package comment;

/**
 * One comment as parseComment fills it; missing strings are "" and missing numbers 0.
 */
public final class Comment {
    public String commentId;
    public String content;
    public String at;
    public String linkId;
    public String operatorNickname;
    public String operatorHeadImgUrl;
    public String createTime;
    public int up;
    // 1 means the user has liked it.
    public int isUp;
    public int isOfficial;
    public int system;
    public int childCount;
}
