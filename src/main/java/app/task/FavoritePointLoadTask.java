/*
 * Loads the user's favorite exam points page by page into ExamPointActivity, looping until all are
 * loaded. activity.mode is the page number and is incremented after each page. Every page's items
 * are appended to activity.points. Page 1 also sets activity.total and shows the current point on
 * the UI thread. A failed request, or the loaded size reaching total, ends the loop.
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

public final class FavoritePointLoadTask implements Runnable {
    public final ExamPointActivity activity;

    public FavoritePointLoadTask(ExamPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PointApi pointApi = new PointApi();
        // Every pass rebuilds the request from activity.pointCateId and activity.mode as they stand at
        // that moment.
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
            // The query is built by buildPointPageUrl as for exam points, but it is sent to the
            // favorite_point_list path.
            StringResponse response = httpHelper.request(networkType, null, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/v1/favorite_point_list?", endpoint));
            
            ScoredResult pointData;
            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                int code = JsonUtils.getInt(json, "code", -1);
                if (code == 0 && JsonUtils.has(json, "data")) {
                    ArrayList<PointItem> points = pointApi.parsePointList(JsonUtils.getString(json, "data", ""));
                    pointData = new ScoredResult(0, 1);
                    pointData.items = points;
                    // On page 1, a missing count sets total to -1, which ends loading after that
                    // page.
                    pointData.setTotalCount(JsonUtils.getInt(json, "count", -1));
                } else {
                    code = JsonUtils.getInt(json, "code", -1);
                    if (-200 == code) {
                        // Code -200 clears the stored login before the page counts as failed.
                        UserManager.getInstance().clearLogin();
                    }
                    pointData = new ScoredResult(-1, 1);
                }
            } else {
                pointData = new ScoredResult(-1, 1);
            }
            
            // Failure stops without user feedback; points already loaded stay.
            if (!pointData.isSuccess()) return;
            
            if (activity.points == null) {
                // The first page creates the list as a copy of the parsed items.
                activity.points = new ArrayList<>(pointData.items);
            } else {
                activity.points.addAll(pointData.items);
            }
            
            if (activity.mode == 1) {
                activity.total = pointData.getTotalCount();
                // showCurrentPoint is posted once, right after page 1 is stored.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        activity.showCurrentPoint();
                    }
                });
            }
            
            // Only this check or a failure ends the loop. Example: total 50 at 20 per page stops
            // after page 3, since 60 >= 50.
            if (activity.points.size() >= activity.total) {
                return;
            }
            activity.mode++;
        }
    }
}
