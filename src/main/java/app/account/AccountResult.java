/*
 * Result of one ledger page: fee totals, a cash flag, the records and a count. The message
 * constructor fixes the code at -1.
 */
package app.account;

import app.result.ActionResult;

import java.util.ArrayList;

public final class AccountResult extends ActionResult {
    public String totalFee;
    public String curFee;
    public int isCash;
    public ArrayList<AccountRecord> records;
    public int count;

    public AccountResult(int errCode) {
        super(errCode);
    }

    public AccountResult(String message) {
        super(-1, message);
    }
}
