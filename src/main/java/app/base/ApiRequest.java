/*
 * Fetches the app status for the current session and keeps it. execute signs a query with the
 * account's id and expiry, sends a GET, stores the response data in status and returns code 0 only
 * when mock_open is 1. refresh then writes that text to the app_status file. Call execute before
 * refresh, because refresh does nothing while status is null.
 */
package app.base;

import app.api.ApiClient;
import app.model2.QueryHelper;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.session.AccountInfo;
import app.session.UserManager;
import json.JsonUtils;
import util.FileUtil;

/**
 * Signs the uid/expires query and reads the app status (/api/v2/app_status: whether the mock
 * papers are open, the QQ study group).
 */
public class ApiRequest {
    /** data of the last execute(), as text. */
    public String status;

    /** uid=U&expires=E&token=K&t=T, or token=K&t=T without a uid. */
    public String sign(String uid, String expires) {
        return new QueryHelper().buildTokenQuery(uid, expires);
    }

    /** Fetches the app status; code 0 only when the mock papers are open (mock_open 1). */
    public ActionResult execute() {
        AccountInfo account = UserManager.getInstance().getAccount();
        // With no logged-in account, the query is signed without a uid, which gives the shorter
        // token form.
        String query = account == null ? sign(null, null) : sign(account.id, account.expires);
        StringResponse response = StringHelper.executeRequest("/api/v2/app_status?", query,
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);
        ApiClient api = new ApiClient();
        if (!api.isSuccess(response)) {
            return new ActionResult(-1);
        }
        status = api.readData(response);
        return new ActionResult(JsonUtils.getInt(JsonUtils.parseObject(status), "mock_open", 0) == 1 ? 0 : -1);
    }

    /** Keeps the fetched status in the "app_status" file, where request.AppStatusCache.getConfig reads it. */
    public void refresh() {
        if (status != null) {
            FileUtil.saveString("app_status", status);
        }
    }
}
