/*
 * Fetches the pre-exam list. fetchPreExamList checks the type and asks UserManager for the
 * account. It has buildPreExamUrl sign a query, sends that query by GET to the list path, and
 * reads each data element's pre_id and title into a PreExamItem. The signed query is built from
 * the current time in seconds, its local date and the key, through digestLower. A -200 code clears
 * the login, and the other failures return an ExamListResult with code -1.
 */
package app.exam.api;

import android.util.ArrayMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.AppConfig;
import app.exam.model.ExamListResult;
import json.JsonUtils;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.net.StringHelper;

public final class PreExamApi {
    public final String buildPreExamUrl(String uid, String exp, int type) {
        long t = System.currentTimeMillis() / 1000L;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
        String k = "SIGNING_KEY_PLACEHOLDER";
        // A null or empty uid, as when no account is logged in, takes the anonymous branch below.
        if (uid != null) {
            if (!"".equals(uid)) {
                // The signed keys run expires, t, type, uid; for type 2 the text is
                // expires=<exp>&t=<t>&type=2&uid=<uid>.
                StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "t", "=");
                StringHelper.appendLongFields(sb, t, "&", "type");
                sb.append("=");
                sb.append(type);
                sb.append("&");
                sb.append("uid");
                String token = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), k, dateStr);
                StringBuilder query = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
                StringHelper.appendAll(query, exp, "&", "type", "=");
                StringHelper.appendIntFields(query, type, "&", "token", "=");
                StringHelper.appendAll(query, token, "&", "t", "=");
                query.append(t);
                return query.toString();
            }
        }
        // The anonymous token signs only t and type, and the query sends type, token and t, with
        // no uid or expires.
        String token = StringHelper.digestLower("t=" + t + "&type=" + type, k, dateStr);
        StringBuilder query = new StringBuilder();
        query.append("type=");
        query.append(type);
        query.append("&");
        query.append("token");
        query.append("=");
        StringHelper.appendAll(query, token, "&", "t", "=");
        query.append(t);
        return query.toString();
    }

    public final ExamListResult fetchPreExamList(int type) {
        // The type is 1-based; 0 stands for a missing type
        if (type == 0) {
            throw new NullPointerException();
        }
        int t = -1;
        // Only types 1, 2 and 3 pass through unchanged; case 3 is the last case, so its missing
        // break still ends the switch. Any other nonzero type leaves t at -1 and returns -1
        // without a request.
        switch (type) {
            case 1: {
                t = 1;
                break;
            }
            case 2: {
                t = 2;
                break;
            }
            case 3: {
                t = 3;
            }
        }
        if (-1 != t) {
            AccountInfo account = UserManager.getInstance().getAccount();
            // With no account, null is passed for both fields, so the query is signed without a
            // user.
            String signedUrl = (account == null)
                    ? buildPreExamUrl(null, null, t)
                    : buildPreExamUrl(account.id, account.expires, t);
            StringResponse resp = HttpHelper.getInstance().request(
                    HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                    new ArrayMap<String, String>(),
                    StringHelper.appendTriple(
                            new StringBuilder(),
                            AppConfig.getInstance().baseUrl,
                            "/api/v1/prepare_exam_list?",
                            signedUrl
                    )
            );
            if (resp.isSuccess()) {
                JSONObject obj = JsonUtils.parseObject(resp.text);
                // Code 0 with a data field is the only success; data is read as text and parsed
                // again as an array, and an empty array still yields code 0 with an empty list.
                if (JsonUtils.getInt(obj, "code", -1) == 0 && JsonUtils.has(obj, "data")) {
                    String dataStr = JsonUtils.getString(obj, "data", "");
                    ArrayList<PreExamItem> items = new ArrayList<>();
                    JSONArray arr = JsonUtils.parseArray(dataStr);
                    for (int i = 0; i < arr.length(); i++) {
                        PreExamItem item = new PreExamItem();
                        JSONObject preObj = JsonUtils.getObject(arr, i);
                        item.preId = JsonUtils.getString(preObj, "pre_id", "");
                        item.preTitle = JsonUtils.getString(preObj, "title", "");
                        items.add(item);
                    }
                    ExamListResult result = new ExamListResult(0);
                    result.items = items;
                    return result;
                } else if (-200 == JsonUtils.getInt(obj, "code", -1)) {
                    /* code: -200 */
                    UserManager.getInstance().clearLogin();
                }
            }
        }
        return new ExamListResult(-1);
    }
}
