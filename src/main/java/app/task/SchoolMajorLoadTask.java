/*
 * Loads the major list for SchoolMajorResultActivity and binds it to the activity's list view. It
 * builds a query from the activity's type and majorId, adds the account id and expires when an
 * account exists, and sends a GET to the major endpoint. The reply becomes an ExamListResult, and
 * the UI-thread step then either installs a new adapter or shows an error toast.
 */
package app.task;

import android.widget.BaseAdapter;

import app.exam.model.ExamListResult;
import com.melvetro.politics.R;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.model2.Major;
import app.model2.QueryHelper;
import app.session.AccountInfo;
import app.session.UserManager;

import com.melvetro.politics.activity.SchoolMajorResultActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SchoolMajorLoadTask implements Runnable {
    public final SchoolMajorResultActivity activity;

    public SchoolMajorLoadTask(SchoolMajorResultActivity schoolMajorResultActivity) {
        this.activity = schoolMajorResultActivity;
    }

    @Override
    public final void run() {
        QueryHelper queryHelper = new QueryHelper();
        SchoolMajorResultActivity schoolMajorResultActivity = this.activity;
        int type = schoolMajorResultActivity.type;
        int categoryId = schoolMajorResultActivity.majorId;
        AccountInfo accountInfo = UserManager.getInstance().getAccount();
        // With no account, null id and expires values are passed to buildMajorQuery.
        StringResponse response = StringHelper.executeRequest("/api/v2/major?",
                accountInfo == null ? queryHelper.buildMajorQuery(null, null, type, categoryId) : queryHelper.buildMajorQuery(accountInfo.id, accountInfo.expires, type, categoryId),
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);
        JSONObject jsonObject;
        ExamListResult listResult;
        // Success requires HTTP success, a code of 0 (default -1 when absent) and a data key.
        // Short-circuit evaluation means the JSON is parsed only after HTTP success.
        if (response.isSuccess() && JsonUtils.getInt(jsonObject = JsonUtils.parseObject(response.text), "code", -1) == 0 && JsonUtils.has(jsonObject, "data")) {
            // The data value is read as a string and parsed into Major objects by QueryHelper.
            ArrayList<Major> majors = queryHelper.parseMajors(JsonUtils.getString(jsonObject, "data", ""));
            listResult = new ExamListResult(0);
            listResult.data = majors;
        } else {
            listResult = new ExamListResult(-1);
        }
        // Success installs a fresh SchoolMajorResultAdapter over the new list. Failure leaves the old
        // list in place and shows a long toast.
        if (listResult.isSuccess()) {
            ExamListResult result = listResult;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SchoolMajorResultActivity resultActivity = SchoolMajorLoadTask.this.activity;
                    // The same list is stored in the activity's majors field and handed to the
                    // adapter, so both refer to one list.
                    ArrayList majorList = resultActivity.majors = result.data;
                    BaseAdapter adapter = new SchoolMajorResultAdapter(resultActivity, majorList);
                    resultActivity.listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SchoolMajorLoadTask.this.activity.showLongToastRes(R.string.loading_data_error);
                }
            });
        }
    }
}
