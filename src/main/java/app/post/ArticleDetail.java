/*
 * Plain holder of an article's fields; isUp is its only logic.
 */
package app.post;

/**
 * An article as parseArticle fills it; type is 1 when absent.
 */
public final class ArticleDetail {
    public String articleId;
    public int upState;
    public int upCount;
    public int viewCount;
    public int commentCount;
    public String title;
    public String masterPic;
    public String content;
    public String operatorAvatar;
    public String operatorName;
    public int type;
    public String url;
    public String publishTime;

    /**
     * Only 1 counts as up-voted, as in Post.
     */
    public final boolean isUp() {
        // Any other value, such as 0 or 2, reads as not up-voted.
        return upState == 1;
    }
}
