/*
 * Carries one post filled by PostApi.parsePost; isUp treats only upState 1 as up, and any other
 * value means not up.
 */
package app.post;

import java.util.ArrayList;

public final class Post {
    public String postId;
    public int upState;
    public int upCount;
    public int viewCount;
    public int commentCount;
    public String title;
    public ArrayList<String> pics;
    public String content;
    public String operatorName;
    public String operatorAvatar;
    public String createTime;

    public Post() {}

    public final boolean isUp() {
        return upState == 1;
    }
}
