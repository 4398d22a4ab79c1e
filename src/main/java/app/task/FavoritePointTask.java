/*
 * Toggles the favorite state of the point currently shown in ExamPointActivity, running the
 * request off the UI thread. The item at activity.index decides the direction: favoriteFlag 0
 * posts to favorite_add_point, and any other value posts to favorite_del_point. Each request uses
 * a query built by PointApi.buildPointUrl from the account id, expiry and point id. Code 0 is
 * success; code -200 also clears the stored login, and every other outcome shows a generic error.
 * On success the UI callback flips the item's flag, refreshes the icon, toasts and sets RESULT_OK.
 */
package app.task;

import app.result.ActionResult;

import android.app.Activity;

import app.net.StringHelper;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamPointActivity;

import app.api.AppConfig;

import app.exam.api.PointApi;
import app.exam.api.PointItem;

import java.util.Objects;

import json.JsonUtils;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import org.json.JSONObject;

import app.session.AccountInfo;
import app.session.UserManager;

public final class FavoritePointTask implements Runnable {
    public final ExamPointActivity activity;

    public FavoritePointTask(ExamPointActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        final PointApi api = new PointApi();
        // The item is fetched once by index, and the UI callback later changes this same object
        // even if the index moves in the meantime.
        final PointItem item = this.activity.points.get(this.activity.index);

        // Any non-zero flag, not just 1, counts as favorited and takes the delete branch.
        if (0 == item.favoriteFlag) {
            // 组装URL
            final String pointId = item.pointId;

            final AccountInfo info = UserManager.getInstance().getAccount();
            // The returned string is the query part; it is appended after the '?' that ends the
            // endpoint path below.
            final String url = api.buildPointUrl(info.id, info.expires, pointId);

            // 执行添加
            final HttpHelper helper = HttpHelper.getInstance();
            final StringBuilder builder = new StringBuilder();
            // getInstance() is called before the static AppConfig.baseUrl is read; a null instance
            // throws NullPointerException here.
            Objects.requireNonNull(AppConfig.getInstance());
            // All parameters travel in the URL, so the request map is null.
            final StringResponse response = helper.request(
                    HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                    null,
                    StringHelper.appendTriple(builder, AppConfig.baseUrl, "/api/v1/favorite_add_point?", url));

            // 解析结果
            final ActionResult result;
            if (response.isSuccess()) {
                final JSONObject object = JsonUtils.parseObject(response.text);
                if (0 == JsonUtils.getInt(object, "code", -1)) {
                    result = new ActionResult(0);
                } else if(-200 == JsonUtils.getInt(object, "code", -1)) {
                    // On -200 the login is cleared, but the user still sees only the generic error
                    // toast.
                    UserManager.getInstance().clearLogin();
                    result = new ActionResult(-1);
                } else {
                    result = new ActionResult(-1);
                }
            } else {
                result = new ActionResult(-1);
            }

            // 更新界面
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccess()) {
                        // The flag changes only after the server confirms, and on the UI thread,
                        // so updateFavoriteIcon reads the new value.
                        item.favoriteFlag = 1;
                        activity.updateFavoriteIcon();
                        activity.showLongToastRes(R.string.favorite_success);
                        activity.setResult(Activity.RESULT_OK);
                    } else {
                        activity.showLongToastRes(R.string.loading_data_error);
                    }
                }
            });
        } else {
            // 组装URL
            final String pointId = item.pointId;
            final AccountInfo info = UserManager.getInstance().getAccount();
            final String url = api.buildPointUrl(
                    info.id, info.expires, pointId);

            // 执行删除
            final HttpHelper helper = HttpHelper.getInstance();
            final StringBuilder builder = new StringBuilder();
            // As in the add branch, getInstance() runs before the static baseUrl is read.
            Objects.requireNonNull(AppConfig.getInstance());
            final StringResponse response = helper.request(
                    HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                    null,
                    StringHelper.appendTriple(builder, AppConfig.baseUrl, "/api/v1/favorite_del_point?", url));

            // 解析结果
            final ActionResult result;
            if (response.isSuccess()) {
                final JSONObject object = JsonUtils.parseObject(response.text);

                if (0 == JsonUtils.getInt(object, "code", -1)) {
                    result = new ActionResult(0);
                } else if(-200 == JsonUtils.getInt(object, "code", -1)) {
                    // A -200 reply here clears the login the same way as when adding.
                    UserManager.getInstance().clearLogin();
                    result = new ActionResult(-1);
                } else {
                    result = new ActionResult(-1);
                }
            } else {
                result = new ActionResult(-1);
            }

            // 更新界面
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccess()) {
                        // Resetting to 0 makes the next run of this task add the favorite again.
                        item.favoriteFlag = 0;
                        activity.updateFavoriteIcon();
                        activity.showLongToastRes(R.string.favorite_cancel);
                        activity.setResult(Activity.RESULT_OK);
                    } else {
                        activity.showLongToastRes(R.string.loading_data_error);
                    }
                }
            });
        }
    }
}
