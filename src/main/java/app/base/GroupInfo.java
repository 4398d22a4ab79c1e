/*
 * An ActionResult that adds four public group-buy counters, all zero until assigned.
 */
package app.base;

import app.result.ActionResult;

/**
 * The group-buy counts of /api/v2/group_info; the success flags are 1 for a completed group.
 */
public final class GroupInfo extends ActionResult {
    public int joinGroupNum;
    public int myGroupNum;
    public int joinGroupSuccess;
    public int mySuccess;

    public GroupInfo(int code) {
        super(code);
    }
}
