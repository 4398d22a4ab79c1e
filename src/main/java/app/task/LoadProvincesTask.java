/*
 * Fetches the province list from the province endpoint on a background thread and hands it to
 * SchoolProvinceActivity. The token query comes from QueryHelper.buildTokenQuery, with nulls when
 * no account is stored, and StringHelper.executeRequest sends it as a GET. A reply with code 0 and
 * data is parsed entry by entry into Province objects; any other outcome toasts the generic
 * loading error. On success the UI thread stores the list in activity.provinces and installs a new
 * SchoolProvinceAdapter over it.
 */
package app.task;

import app.net.StringHelper;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolProvinceActivity;

import java.util.ArrayList;

import json.JsonUtils;

import app.exam.model.ExamListResult;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.QueryHelper;
import app.model2.Province;

import app.session.AccountInfo;
import app.session.UserManager;

public final class LoadProvincesTask implements Runnable {
    public final SchoolProvinceActivity activity;

    public LoadProvincesTask(final SchoolProvinceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        final QueryHelper queryHelper = new QueryHelper();

        final AccountInfo info = UserManager.getInstance().getAccount();
        // Without a stored account the request is still sent, with a null id and a null expiry.
        final String queries = null == info ?
                queryHelper.buildTokenQuery(null, null) :
                queryHelper.buildTokenQuery(info.id, info.expires);

        final HttpHelper httpHelper = HttpHelper.getInstance();

        final StringResponse response = StringHelper.executeRequest(
                "/api/v2/province?",
                queries,
                httpHelper,
                HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                null);

        final ExamListResult result;
        if (response.isSuccess()) {
            final JSONObject object = JsonUtils.parseObject(response.text);
            // A code-0 reply without a data key counts as failure.
            if (0 == JsonUtils.getInt(object, "code", -1) &&
                    JsonUtils.has(object, "data")) {
                final String data = JsonUtils.getString(object, "data", "");

                final ArrayList<Province> items = new ArrayList<>();

                // The data text is parsed as an array. An empty array gives an empty list, which
                // still counts as success and installs an adapter with no rows.
                final JSONArray array = JsonUtils.parseArray(data);

                // Each entry maps area_id to areaId and title to name, defaulting to 0 and ""
                // when they are missing.
                for (int i = 0; i < array.length(); ++i) {
                    final JSONObject item = JsonUtils.getObject(array, i);

                    final Province province = new Province();
                    province.areaId = JsonUtils.getInt(item, "area_id", 0);
                    JsonUtils.getInt(item, "have", 0);
                    province.name = JsonUtils.getString(item, "title", "");

                    items.add(province);
                }

                // result.items receives the Province list built above.
                result = new ExamListResult(0);
                result.items = items;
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
                    // The activity field and the adapter share one list instance, so positions in
                    // the list map straight to entries in provinces.
                    activity.provinces = loaded.items;
                    final SchoolProvinceAdapter adapter = new SchoolProvinceAdapter(
                            activity,
                            activity.provinces);
                    activity.listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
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
