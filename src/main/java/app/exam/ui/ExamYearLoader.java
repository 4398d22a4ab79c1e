/*
 * Task that downloads the exam year list and installs it in the ExamFragment's list view. It signs
 * the request with the current account when one exists and parses the JSON reply into an
 * ExamListResult. On the UI thread it then either builds a new ExamListAdapter and item click
 * listener from the parsed questions, or shows the unlock tip.
 */
package app.exam.ui;

import android.util.ArrayMap;
import android.widget.BaseAdapter;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.ExamFragment;

import app.exam.model.ExamListResult;
import app.api.AppConfig;
import app.exam.api.ChapterQuestion;
import app.exam.api.ExamApi;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.ui.helper.ExpandStateHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ExamYearLoader implements Runnable {
    public final ExamFragment fragment;

    public ExamYearLoader(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ExamApi api = new ExamApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        String url = null;
        // With no logged-in account, the token URL is signed with null id and expiry rather than
        // aborting, so the request is still made.
        if (account == null) {
            url = api.signTokenUrl(null, null);
        } else {
            url = api.signTokenUrl(account.id, account.expires);
        }
        HttpHelper http = HttpHelper.getInstance();
        // The URL is baseUrl, then the endpoint path ending in "?", then the signed query from
        // signTokenUrl, joined in that order.
        StringResponse stringRsp = http.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                new ArrayMap(),
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/v1/exam_year_list?", url));
        ArrayList<ChapterQuestion> exams;
        ExamListResult result;
        if (stringRsp.isSuccess()) {
            JSONObject root = JsonUtils.parseObject(stringRsp.text);
            // A missing or non-numeric code defaults to -1 and so counts as failure. Only code 0
            // with a data field yields a success result with status 0.
            int code = JsonUtils.getInt(root, "code", -1);
            if (code == 0) {
                if (JsonUtils.has(root, "data")) {
                    exams = api.parseExamsWithStats(JsonUtils.getString(root, "data", ""));
                    result = new ExamListResult(0);
                    result.data = exams;
                } else {
                    result = new ExamListResult(-1);
                }
            } else {
                // A -200 code also clears the stored login before the failure result is built.
                if (-200 == JsonUtils.getInt(root, "code", -1)) {
                    UserManager.getInstance().clearLogin();
                }
                result = new ExamListResult(-1);
            }
        } else {
            result = new ExamListResult(-1);
        }
        // The result is copied into a final local so the UI-thread runnable can capture it.
        final ExamListResult finalResult = result;
        fragment.runOnUi(new Runnable() {
            @Override
            public void run() {
                // A success without data is treated as a failure and shows the tip.
                if (finalResult.isSuccess() && finalResult.data != null) {
                    ArrayList<ChapterQuestion> questions = finalResult.data;
                    // The questions are stored on the fragment before the adapter is created,
                    // since ExamListAdapter is constructed from the fragment, and the click
                    // listener gets the same list.
                    fragment.questions = questions;
                    BaseAdapter adapter = new ExamListAdapter(fragment);
                    fragment.listView.setAdapter(adapter);
                    ExpandStateHelper.refresh(fragment.listView);
                    fragment.listView.setOnItemClickListener(new ExamItemClickListener(fragment, questions));
                    adapter.notifyDataSetChanged();
                } else {
                    fragment.showToastRes(R.string.exam_unlock_tips);
                }
            }
        });
    }
}
