/*
 * Loads the exam point categories for the signed-in account and hands them to
 * ExamPointCateActivity. It builds a signed token from uid, expires and the current time, then
 * issues a GET with those fields as query parameters. A success response becomes a list of
 * ChapterInfo. The outcome goes to the UI thread, which either replaces the activity's categories
 * and refreshes the list or shows a server error toast.
 */
package app.task;

import android.util.ArrayMap;

import app.exam.api.ChapterInfo;
import app.exam.model.ExamListResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamPointCateActivity;
import app.api.AppConfig;
import json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExamPointCateLoader implements Runnable {
    public final ExamPointCateActivity activity;

    @Override
    public final void run() {
        AccountInfo accountInfo = UserManager.getInstance().getAccount();
        String uid = accountInfo.id;
        String expires = accountInfo.expires;
        // t is in whole seconds and feeds the token, the query string and the date. All three are
        // therefore taken from one instant.
        long t = System.currentTimeMillis() / 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Multiplying back by 1000 drops the sub-second part. The date uses the device's default
        // time zone, as SimpleDateFormat does when none is given.
        String dateStr = sdf.format(new Date(t * 1000));
        // Signed token over expires, t and uid
        StringBuilder tokenBuilder = StringHelper.newBuilderQuint("expires=", expires, "&", "t", "=");
        StringHelper.appendLongFields(tokenBuilder, t, "&", "uid");
        // The pieces appended spell out expires=…&t=…&uid=…, which is digested together with a
        // fixed string and the day's date. The result is the hex token sent below.
        String token = StringHelper.digestLower(StringHelper.appendPair(tokenBuilder, "=", uid),
                "TOKEN_SALT_PLACEHOLDER", dateStr);
        StringBuilder paramBuilder = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(paramBuilder, expires, "&", "token", "=");
        StringHelper.appendAll(paramBuilder, token, "&", "t", "=");
        // The query reads uid=…&expires=…&token=…&t=…, with t appended last as a number, so it
        // equals the t used in the token.
        String paramString = paramBuilder.append(t).toString();
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> headers = new ArrayMap<>();
        HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
        StringBuilder builder = new StringBuilder();
        // Fails with a NullPointerException before baseUrl is read if the config singleton is
        // absent.
        Objects.requireNonNull(AppConfig.getInstance());
        String url = StringHelper.appendTriple(builder, AppConfig.baseUrl, "/api/v1/exam_point_cate?", paramString);
        // A GET with no extra headers; the response is returned directly to this method.
        final StringResponse response = httpHelper.request(type, headers, url);
        final ExamListResult listResult;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            int code = JsonUtils.getInt(json, "code", -1);
            // Success needs code 0 and a data key. The data value is fetched as a string and then
            // parsed as a JSON array.
            if (code == 0 && JsonUtils.has(json, "data")) {
                String dataJson = JsonUtils.getString(json, "data", "");
                ArrayList list = new ArrayList();
                JSONArray jsonArray = JsonUtils.parseArray(dataJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ChapterInfo chapterInfo = new ChapterInfo();
                    JSONObject item = JsonUtils.getObject(jsonArray, i);
                    chapterInfo.chapterKey = JsonUtils.getString(item, "point_cate_id", "");
                    chapterInfo.chapterName = JsonUtils.getString(item, "point_cate_name", "");
                    // Missing counts default to -1.
                    chapterInfo.questionCount = JsonUtils.getInt(item, "point_cate_question_num", -1);
                    chapterInfo.favoriteCount = JsonUtils.getInt(item, "favorite_num", -1);
                    list.add(chapterInfo);
                }
                // An empty data array still gives code 0 with an empty list, which the UI treats
                // as success.
                listResult = new ExamListResult(0);
                listResult.list = list;
            } else {
                listResult = new ExamListResult(-1);
            }
        } else {
            // A transport failure and a bad code both end as result -1 and show the same server
            // error toast.
            listResult = new ExamListResult(-1);
        }
        // The categories are assigned before refreshList, so the refresh reads the new list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (listResult.isSuccess()) {
                    activity.categories = listResult.list;
                    activity.refreshList();
                } else {
                    activity.showLongToastRes(R.string.toast_server_error);
                }
            }
        });
    }

    public ExamPointCateLoader(ExamPointCateActivity activity) {
        this.activity = activity;
    }
}
