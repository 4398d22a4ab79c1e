/*
 * Holds one feedback record as two int codes and seven text fields. Every field is public and also
 * has a getter and a setter that only read or assign it.
 */
package com.dorvavan.bussiness.common;

/**
 * One feedback of the user's feedback lists; fields named as the server's JSON keys.
 * system: 1 past exam, 2 exercise, 3 mock exam, 100 general. status 1 means answered.
 */
public class FeedBackBean {
    /**
     * An unset value stays 0, which matches none of the system codes listed above.
     */
    public int system;
    /**
     * Starts at 0 on a new object, which is not the answered value 1.
     */
    public int status;
    /**
     * The question id is kept as text, not as a number.
     */
    public String question_id;
    public String question_title;
    public String content;
    public String qq;
    /**
     * Nothing here ties the reply fields to status, so they may be set or empty whatever status
     * holds.
     */
    public String reply_content;
    /**
     * The times are kept as the server sends them; nothing in this class parses them.
     */
    public String reply_time;
    public String create_time;

    public int getSystem() {
        return system;
    }

    public int getStatus() {
        return status;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public String getContent() {
        return content;
    }

    public String getQq() {
        return qq;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
