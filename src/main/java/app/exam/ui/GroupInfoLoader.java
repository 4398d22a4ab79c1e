/*
 * Task that fetches group-buy counts for the logged-in user and shows them on the MineFragment. It
 * signs a GET request with the account's id and expiry, parses the JSON reply into a GroupInfo,
 * and posts the view updates to the UI thread. Nothing is updated on failure.
 */
package app.exam.ui;

import android.util.ArrayMap;

import com.melvetro.politics.activity.fragment.MineFragment;

import app.base.ApiRequest;
import app.base.GroupInfo;
import app.api.AppConfig;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import org.json.JSONObject;

public final class GroupInfoLoader implements Runnable {
    public final MineFragment fragment;

    public GroupInfoLoader(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ApiRequest apiHelper = new ApiRequest();
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap params = new ArrayMap();
        // Requires a logged-in account, because the id and expiry are read from it without a
        // null check.
        AccountInfo info = UserManager.getInstance().getAccount();
        String sign = apiHelper.sign(info.id, info.expires);
        StringResponse ret = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, params,
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/v2/group_info?", sign));
        GroupInfo groupInfo;
        if (ret.isSuccess()) {
            JSONObject root = JsonUtils.parseObject(ret.text);
            // Success requires both code 0 and a data object. Any other reply, or a failed
            // request, gives a GroupInfo with status -1.
            if (JsonUtils.getInt(root, "code", -1) == 0 && JsonUtils.has(root, "data")) {
                groupInfo = new GroupInfo(0);
                JSONObject data = JsonUtils.getObject(root, "data");
                // Fields missing from data default to 0, which later displays as "0人" and the
                // not-yet-successful texts.
                groupInfo.joinGroupNum = JsonUtils.getInt(data, "join_group_num", 0);
                groupInfo.myGroupNum = JsonUtils.getInt(data, "my_group_num", 0);
                groupInfo.joinGroupSuccess = JsonUtils.getInt(data, "join_group_success", 0);
                groupInfo.mySuccess = JsonUtils.getInt(data, "my_group_success", 0);
            } else {
                groupInfo = new GroupInfo(-1);
            }

        } else {
            groupInfo = new GroupInfo(-1);
        }
        // On failure no UI task is posted, so the views keep whatever they showed before.
        if (groupInfo.isSuccess()) {
            final GroupInfo finalInfo = groupInfo;
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    int joinGroupNum = finalInfo.joinGroupNum;
                    int myGroupNum = finalInfo.myGroupNum;
                    int myGroupFlag = finalInfo.mySuccess;
                    int joinGroupFlag = finalInfo.joinGroupSuccess;
                    // Field-to-view mapping: joinGroupNum goes to balanceView, myGroupNum to
                    // fansView, join_group_success to followView and my_group_success to noteView.
                    fragment.balanceView.setText(joinGroupNum + "人");
                    fragment.fansView.setText(myGroupNum + "人");
                    // Each success flag counts only when it equals exactly 1. Any other value
                    // shows the waiting or invite text.
                    if (joinGroupFlag == 1) {
                        fragment.followView.setText("拼团成功");
                    } else {
                        fragment.followView.setText("等待成团");
                    }
                    if (myGroupFlag == 1) {
                        fragment.noteView.setText("拼团成功");
                    } else {
                        fragment.noteView.setText("邀请好友拼团");
                    }
                }
            });
        }
    }
}
