/*
 * Runs on a worker thread. It signs a request with the current account's id and expiry and picks
 * the favourite-years or error-years endpoint from activity.kind. It parses the reply's "data"
 * with the parser for that kind, then posts the result to the UI thread. There the list is stored
 * in activity.questions and shown through a new ExamFavoriteAdapter, or a failure toast is shown.
 */
package com.melvetro.politics.activity;

import android.util.ArrayMap;
import android.widget.BaseAdapter;

import app.api.AppConfig;
import app.exam.api.ChapterQuestion;
import app.exam.api.ExamApi;
import app.exam.model.ExamListResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.task.ExamFavoriteAdapter;
import json.JsonUtils;

import com.melvetro.politics.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads the years of the past-exam favourites (/api/v1/favorite_exam_year) or error book
 * (/api/v1/exam_error_year), as the mock-exam loaders do for their papers, and shows them.
 */
public final class ExamYearListLoader implements Runnable {
    public final ExamFavoriteOrErrorActivity activity;

    public ExamYearListLoader(ExamFavoriteOrErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ExamApi api = new ExamApi();
        UserManager um = UserManager.getInstance();
        AccountInfo info = um.getAccount();
        // The signed query depends only on the account id and expiry read just before.
        String query = api.signTokenUrl(info.id, info.expires);
        boolean favorite = "favorite".equals(activity.kind);
        String path = favorite ? "/api/v1/favorite_exam_year?" : "/api/v1/exam_error_year?";
        // The URL is the base URL, then the chosen path (which ends in '?'), then the signed
        // query.
        String url = StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().getBaseUrl(), path, query);
        StringResponse response = HttpHelper.getInstance().request(HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                new ArrayMap<String, String>(), url);
        ExamListResult loaded = null;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            // A reply counts as loaded only when code is 0 and a "data" key exists. A network
            // failure, unparsable text or any other code leaves loaded null.
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                String data = JsonUtils.getString(json, "data", "");
                // Favourite years carry favorite_num, error years question_num; both show as the count.
                ArrayList<ChapterQuestion> years = favorite ? api.parseExamsWithStats(data) : api.parseExamList(data);
                loaded = new ExamListResult(0);
                loaded.data = years;
            } else if (-200 == JsonUtils.getInt(json, "code", -1)) {
                um.clearLogin();
            }
        }
        // The UI thread always receives a non-null result: any failure becomes ExamListResult(-1).
        final ExamListResult result = null != loaded ? loaded : new ExamListResult(-1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (result.isSuccess() && null != result.data) {
                    // Activity fields and views are changed only inside this UI-thread runnable.
                    activity.questions = result.data;
                    BaseAdapter adapter = new ExamFavoriteAdapter(activity, result.data);
                    activity.listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    activity.showLongToastRes(R.string.default_fail_data_error_tips);
                }
            }
        });
    }
}
