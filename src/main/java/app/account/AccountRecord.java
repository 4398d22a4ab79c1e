/*
 * One row of the account list, a plain holder of server strings; type tells income from spending.
 */
package app.account;

/**
 * One income or withdrawal record of the account list.
 */
public final class AccountRecord {
    public String createTime;
    public String desc;
    public String fee;
    public String headImgUrl;
    public String nickname;
    public String status;
    public String statusDesc;
    // "1" income, "2" spending.
    public String type;
}
