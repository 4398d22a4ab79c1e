/*
 * Each lookup signs its parameters with QueryHelper.sign, sends a GET through
 * StringHelper.executeRequest and turns the reply into a result object. UserManager's account
 * supplies uid and expires when there is one. Without an account, the carousel and the upgrade
 * check still go out in the anonymous form, while the feedback list returns -1 at once. Most
 * replies must pass both the transport check (response.isSuccess) and the server status check
 * (ApiClient.isSuccess) before readData is parsed. Missing JSON fields fall back to empty strings
 * or 0.
 */
package app.model2;

import com.dorvavan.bussiness.common.FeedBackBean;

import app.api.ApiClient;
import app.exam.api.ScoredResult;
import app.exam.model.ExamListResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's small lookups: the carousel banners of a screen, the user's feedback list and the
 * upgrade check. As an ApiClient it also signs and reads the feedback submission.
 */
public class CarouselManager extends ApiClient {

    /**
     * Banners for a screen (type 1 exam tab, 2 exercise tab, 3 start-up warm-up); data =
     * ArrayList of BannerItem. Works without a login. CacheWarmupTask passes cache = true; no
     * cache is kept, so the flag changes nothing.
     */
    public ExamListResult fetchCarousel(int type, boolean cache) {
        AccountInfo account = UserManager.getInstance().getAccount();
        // A null account gives the anonymous query, e.g. type=3&token=…&t=… with no uid or
        // expires.
        String query = account == null ? QueryHelper.sign(null, null, "type", String.valueOf(type))
                : QueryHelper.sign(account.id, account.expires, "type", String.valueOf(type));
        StringResponse response = StringHelper.executeRequest("/api/v2/get_carousel?", query,
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);
        // -1 here means the request itself failed; a reply that the server rejects takes the
        // message branch below instead.
        if (!response.isSuccess()) {
            return new ExamListResult(-1);
        }
        if (!isSuccess(response)) {
            return new ExamListResult(readMessage(response));
        }
        ArrayList<BannerItem> banners = new ArrayList<>();
        // Each array entry becomes one BannerItem in server order. An empty array gives an empty
        // list, still with code 0.
        JSONArray array = JsonUtils.parseArray(readData(response));
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = JsonUtils.getObject(array, i);
            BannerItem banner = new BannerItem();
            banner.imageUrl = JsonUtils.getString(item, "img_url", "");
            banner.link = JsonUtils.getString(item, "link", "");
            banner.type = JsonUtils.getInt(item, "type", 0);
            banners.add(banner);
        }
        ExamListResult result = new ExamListResult(0);
        result.data = banners;
        return result;
    }

    /**
     * One page (20) of the user's feedback: type 1 the question error reports, 2 the function
     * feedback. items = FeedBackBean, score = the total count. Needs a login.
     */
    public ScoredResult fetchFeedbacks(int page, int type) {
        AccountInfo account = UserManager.getInstance().getAccount();
        // The list is per user, so without an account no request is sent.
        if (account == null) {
            return new ScoredResult(-1);
        }
        // pagesize is fixed at 20 and page is sent as given, so the caller does its own page
        // counting.
        String query = QueryHelper.sign(account.id, account.expires, "page", String.valueOf(page),
                "pagesize", "20", "type", String.valueOf(type));
        StringResponse response = StringHelper.executeRequest("/api/v2/feedback_list?", query,
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);
        if (!response.isSuccess()) {
            return new ScoredResult(-1);
        }
        if (!isSuccess(response)) {
            // Unlike fetchCarousel, a server rejection here reports code -1 and the server message
            // together.
            return new ScoredResult(-1, readMessage(response), 0);
        }
        ArrayList<FeedBackBean> feedbacks = new ArrayList<>();
        JSONArray array = JsonUtils.parseArray(readData(response));
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = JsonUtils.getObject(array, i);
            FeedBackBean bean = new FeedBackBean();
            bean.setSystem(JsonUtils.getInt(item, "system", 0));
            bean.setStatus(JsonUtils.getInt(item, "status", 0));
            bean.setQuestion_id(JsonUtils.getString(item, "question_id", ""));
            bean.setQuestion_title(JsonUtils.getString(item, "question_title", ""));
            bean.setContent(JsonUtils.getString(item, "content", ""));
            bean.setQq(JsonUtils.getString(item, "qq", ""));
            bean.setCreate_time(JsonUtils.getString(item, "create_time", ""));
            bean.setReply_content(JsonUtils.getString(item, "reply_content", ""));
            bean.setReply_time(JsonUtils.getString(item, "reply_time", ""));
            feedbacks.add(bean);
        }
        ScoredResult result = new ScoredResult(0);
        result.items = feedbacks;
        // The total comes from readCount on the reply, not from the size of this page.
        result.setTotalCount(readCount(response));
        return result;
    }

    /** Asks whether versionName is the newest version; works without a login. */
    public UpgradeInfo fetchUpgradeInfo(String versionName) {
        AccountInfo account = UserManager.getInstance().getAccount();
        String query = account == null ? QueryHelper.sign(null, null, "version_name", versionName)
                : QueryHelper.sign(account.id, account.expires, "version_name", versionName);
        StringResponse response = StringHelper.executeRequest("/api/v2/check_version?", query,
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);
        // Only the server status is tested here; there is no separate transport check as in the
        // other two lookups.
        if (!isSuccess(response)) {
            return new UpgradeInfo(-1);
        }
        // data is an object here, not an array as in the other lookups.
        JSONObject data = JsonUtils.parseObject(readData(response));
        UpgradeInfo info = new UpgradeInfo(0);
        // Absent flags read as 0, meaning no upgrade is offered.
        info.needUpgrade = JsonUtils.getInt(data, "need_upgrade", 0);
        info.forceUpgrade = JsonUtils.getInt(data, "force_upgrade", 0);
        info.description = JsonUtils.getString(data, "description", "");
        info.downloadUrl = JsonUtils.getString(data, "download_url", "");
        return info;
    }
}
