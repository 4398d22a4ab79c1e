/*
 * Loads note categories for MyNoteActivity and shows them in its third list, or an empty-state
 * footer when there are none. The category request is signed with 3 plus the account id and
 * expiry, or with nulls when no account exists. A code-0 response with data is parsed into
 * ChapterQuestion summaries, and code -200 clears the saved login. Every other outcome shows an
 * error toast on the UI thread.
 */
package app.task;

import android.util.ArrayMap;
import android.view.View;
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
import json.JsonUtils;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.MyNoteActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MyNoteCategoryLoader implements Runnable {

    public MyNoteCategoryLoader(MyNoteActivity activity) {
        this.activity = activity;
    }

    public final MyNoteActivity activity;

    @Override
    public void run() {
        ExamApi api = new ExamApi();
        UserManager um = UserManager.getInstance();
        final AccountInfo info = um.getAccount();

        // A null account is allowed here and signs with null id and expiry. The same 3 is passed
        // later to NoteCategoryClickListener.
        String query = info == null ? api.signCategoryUrl(null, null, 3) : api.signCategoryUrl(info.id, info.expires, 3);
        String url = StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/v2/get_note_cate?", query);
        StringResponse resp = HttpHelper.getInstance().request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, new ArrayMap<String, String>(), url);
        ExamListResult loaded = null;
        if (resp.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(resp.text);
            // A missing code reads as -1, so a malformed body is a failure and leaves the login
            // alone.
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                ArrayList<ChapterQuestion> noteCategory = api.parseExamSummaries(JsonUtils.getString(json, "data", ""));
                loaded = new ExamListResult(0);
                loaded.data = noteCategory;
            } else if (-200 == JsonUtils.getInt(json, "code", -1)) {
                um.clearLogin();
            }
        }
        // Collapses HTTP failure, code -200 and other codes into status -1 so the branch below
        // needs only isSuccess.
        final ExamListResult result = null != loaded ? loaded : new ExamListResult(-1);

        if (result.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList notes = result.data;
                    // A successful but empty or null list is not an error: it hides listThree and
                    // shows footerThree instead of a toast.
                    if (notes != null && notes.size() > 0) {
                        activity.listThree.setVisibility(View.VISIBLE);
                        activity.footerThree.setVisibility(View.GONE);
                        BaseAdapter adapter = new NoteCategoryAdapter(activity, notes);
                        // The click listener gets the same notes list as the adapter, so a clicked
                        // position maps directly to its category.
                        activity.listThree.setOnItemClickListener(new NoteCategoryClickListener(activity, notes, 3));
                        activity.listThree.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        activity.listThree.setVisibility(View.GONE);
                        activity.footerThree.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToastRes(R.string.default_fail_data_error_tips);
                }
            });
        }
    }
}
