/*
 * Loads the schools for the activity's school type and area on a worker thread and, on success,
 * installs a new SchoolAdapter over the result on the UI thread. The query includes the account's
 * id and expiry when an account exists and nulls otherwise. A failed request, a non-zero code or a
 * missing data field all lead to the same load-failure toast.
 */
package app.task;

import android.widget.BaseAdapter;

import app.exam.model.ExamListResult;
import json.JsonUtils;
import app.model2.QueryHelper;
import app.model2.SchoolItem;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolResultActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SchoolLoader implements Runnable {

  public final SchoolResultActivity activity;

  @Override
  public void run() {
    final ExamListResult result;
    QueryHelper helper = new QueryHelper();
    int schoolType = activity.type;
    int areaId = activity.areaId;
    AccountInfo accountInfo = UserManager.getInstance().getAccount();
    String query;
    if (accountInfo != null) {
      query = helper.buildAreaQuery(accountInfo.id, accountInfo.expires, schoolType, areaId);
    } else {
      query = helper.buildAreaQuery(null, null, schoolType, areaId);
    }
    StringResponse res = StringHelper.executeRequest(
            "/api/v2/school?",
            query,
            HttpHelper.getInstance(),
            HttpHelper.NetworkType.NET_WORK_TYPE_GET,
            null);
    if (res.isSuccess()) {
      JSONObject root = JsonUtils.parseObject(res.text);
      int code = JsonUtils.getInt(root, "code", -1);
      if (code == 0 && JsonUtils.has(root, "data")) {
        // data is read as a string and parsed by QueryHelper.parseSchools instead of being walked
        // here.
        String content = JsonUtils.getString(root, "data", "");
        ArrayList<SchoolItem> data = helper.parseSchools(content);
        result = new ExamListResult(0);
        result.list = data;
      } else {
        result = new ExamListResult(-1);
      }
    } else {
      result = new ExamListResult(-1);
    }

    if (result.isSuccess()) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The adapter is built from activity.schools, so this field is set first and both then
          // share the same list object.
          activity.schools = result.list;
          BaseAdapter adapter = new SchoolAdapter(activity, activity.schools);
          activity.listView.setAdapter(adapter);
          // Each load replaces any earlier adapter with a fresh one.
          adapter.notifyDataSetChanged();
        }
      });
    } else {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.showLongToastRes(R.string.load_failure);
        }
      });
    }
  }

  public SchoolLoader(SchoolResultActivity activity) {
    this.activity = activity;
  }
}
