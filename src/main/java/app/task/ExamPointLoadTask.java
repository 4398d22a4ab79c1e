/*
 * Loads exam points for a category page by page into the ExamPointActivity, looping until loading
 * ends. Each pass builds the URL from activity.pointCateId and activity.mode. mode serves as the
 * page number and is incremented after each page, so the activity keeps the last page requested.
 * Loaded items are appended to activity.points, page 1 sets activity.total, and showCurrentPoint
 * runs on the UI thread whenever activity.index falls within the loaded list. A failed request
 * ends the loop and keeps what was already loaded.
 */
package app.task;

import com.melvetro.politics.activity.ExamPointActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import app.api.AppConfig;
import app.exam.api.PointApi;
import app.exam.api.PointItem;
import app.exam.api.ScoredResult;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

public final class ExamPointLoadTask implements Runnable {
    public final ExamPointActivity activity;

    public ExamPointLoadTask(ExamPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PointApi pointApi = new PointApi();
        while (true) {
            String pointCateId = activity.pointCateId;
            int page = activity.mode;
            AccountInfo account = UserManager.getInstance().getAccount();
            String endpoint = pointApi.buildPointPageUrl(account.id, account.expires, pointCateId, page);
            HttpHelper httpHelper = HttpHelper.getInstance();
            HttpHelper.NetworkType networkType = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
            AppConfig appConfig = AppConfig.getInstance();
            Objects.requireNonNull(appConfig);
            StringBuilder urlBuilder = new StringBuilder();
            // The query string comes from buildPointPageUrl with the account id, expiry, category
            // and page.
            StringResponse response = httpHelper.request(networkType, null, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/v1/exam_point_list?", endpoint));
            
            ScoredResult pointData;
            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                int code = JsonUtils.getInt(json, "code", -1);
                if (code == 0 && JsonUtils.has(json, "data")) {
                    ArrayList<PointItem> points = pointApi.parsePointList(JsonUtils.getString(json, "data", ""));
                    pointData = new ScoredResult(0, 1);
                    pointData.items = points;
                    // A missing count becomes -1. On page 1 that sets total to -1, and the size
                    // check below then ends loading after this page.
                    pointData.setTotalCount(JsonUtils.getInt(json, "count", -1));
                } else {
                    code = JsonUtils.getInt(json, "code", -1);
                    // Code -200 clears the stored login before the page is treated as failed.
                    if (-200 == code) {
                        UserManager.getInstance().clearLogin();
                    }
                    pointData = new ScoredResult(-1, 1);
                }
            } else {
                pointData = new ScoredResult(-1, 1);
            }
            
            if (!pointData.isSuccess()) return;
            
            if (activity.points == null) {
                activity.points = new ArrayList<>(pointData.items);
            } else {
                activity.points.addAll(pointData.items);
            }
            
            if (activity.mode == 1) {
                activity.total = pointData.getTotalCount();
            }
            
            // This check runs after every page, so showCurrentPoint can fire more than once. For
            // example, index 25 first falls in range once 26 or more points are loaded.
            if (activity.index < activity.points.size()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        activity.showCurrentPoint();
                    }
                });
            }
            
            // Example: total 35 with 20 points per page stops after the second page, since 40 >=
            // 35. An empty page also ends loading, even while fewer than total are loaded.
            if (pointData.items.isEmpty() || activity.points.size() >= activity.total) {
                return;
            }
            activity.mode++;
        }
    }
}
