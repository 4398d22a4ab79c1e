/*
 * Loads the user's note categories from get_note_cate on a background thread and shows them in the
 * activity's first list. The query is signed by ExamApi.signCategoryUrl with the account id, the
 * expiry and 1 as the last argument. The data text is parsed by parseExamSummaries into
 * ChapterQuestion items, which are wrapped in an ExamListResult. On success with items, listOne
 * gets a NoteCategoryAdapter and a NoteCategoryClickListener over the same list; an empty list
 * shows footerOne instead. A -200 code clears the login, and any failure shows the generic loading
 * error.
 */
package app.task;

import android.util.ArrayMap;
import android.view.View;
import android.widget.BaseAdapter;

import app.net.StringHelper;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.MyNoteActivity;

import app.api.AppConfig;

import app.exam.api.ChapterQuestion;
import app.exam.api.ExamApi;

import java.util.ArrayList;
import java.util.Objects;

import json.JsonUtils;

import app.exam.model.ExamListResult;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import org.json.JSONObject;

import app.session.AccountInfo;
import app.session.UserManager;

public final class LoadNoteCategoriesTask implements Runnable {
    public final MyNoteActivity activity;

    public LoadNoteCategoriesTask(final MyNoteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        final ExamApi api = new ExamApi();

        // 生成URL
        final AccountInfo info = UserManager.getInstance().getAccount();

        // With no account (a -200 reply may have cleared it) the request goes unsigned and fails.
        final String url = info == null ? api.signCategoryUrl(null, null, 1) : api.signCategoryUrl(info.id, info.expires, 1);

        // 发送请求
        final HttpHelper helper = HttpHelper.getInstance();
        // The map stays empty because every parameter is already in the signed query string.
        final ArrayMap<String, String> queries = new ArrayMap<>();
        final StringBuilder builder = new StringBuilder();
        // getInstance() runs before the static AppConfig.baseUrl is read, and a null instance
        // throws here.
        Objects.requireNonNull(AppConfig.getInstance());
        final StringResponse response = helper.request(
                HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                queries,
                StringHelper.appendTriple(builder, AppConfig.baseUrl, "/api/v2/get_note_cate?", url));

        // 获取列表
        final ExamListResult result;
        if (response.isSuccess()) {
            final JSONObject object = JsonUtils.parseObject(response.text);
            // Code 0 without a data key is treated as failure, the same as any other code.
            if (0 == JsonUtils.getInt(object, "code", -1) &&
                    JsonUtils.has(object, "data")) {

                // data is read as text and parsed again by parseExamSummaries; a missing value
                // would give an empty string.
                final String data = JsonUtils.getString(object, "data", "");
                final ArrayList<ChapterQuestion> items = api.parseExamSummaries(data);

                result = new ExamListResult(0);
                result.items = items;
            } else if(-200 == JsonUtils.getInt(object, "code", -1)) {
                UserManager.getInstance().clearLogin();
                result = new ExamListResult(-1);
            } else {
                result = new ExamListResult(-1);
            }
        } else {
            result = new ExamListResult(-1);
        }

        if (result.isSuccess()) {
            final ExamListResult loaded = result;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList items = loaded.items;
                    // A null or empty list is still a successful load. It hides listOne and shows
                    // footerOne rather than raising an error.
                    if (items != null && items.size() > 0) {
                        activity.listOne.setVisibility(View.VISIBLE);
                        activity.footerOne.setVisibility(View.GONE);
                        final BaseAdapter adapter = new NoteCategoryAdapter(activity, items);
                        // The listener receives the same list instance as the adapter, so a
                        // clicked position maps to the same item.
                        activity.listOne.setOnItemClickListener(new NoteCategoryClickListener(activity, items, 1));
                        activity.listOne.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        activity.listOne.setVisibility(View.GONE);
                        activity.footerOne.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToastRes(R.string.loading_data_error);
                }
            });
        }
    }
}
