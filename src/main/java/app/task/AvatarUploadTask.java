/*
 * Uploads a new avatar image and, on success, makes it the user's head image and refreshes the
 * stored VIP state. Three server calls run in order. The file upload returns a cdn URL in its
 * first data entry, a user-info update sends that URL, and a user fetch supplies the VIP list that
 * sets vipLevel. The labeled block changeAvatar lets each stage jump to one outcome, which is
 * shown on the UI thread as a profile refresh or a failure toast. Some server answers also clear
 * the login.
 */
package app.task;

import android.util.ArrayMap;

import app.api.AppConfig;
import json.JsonUtils;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.session.AccountInfo;
import app.session.UserInfo;
import app.session.UserManager;
import app.session.VipInfo;
import com.melvetro.politics.activity.MyAccountActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AvatarUploadTask implements Runnable {
    public final MyAccountActivity activity;
    public final File imageFile;

    public AvatarUploadTask(MyAccountActivity activity, File imageFile) {
        this.activity = activity;
        this.imageFile = imageFile;
    }

    @Override
    public void run() {
        UserManager userManager = UserManager.getInstance();
        // The account is read straight from the field, so a logged-in account is assumed when the
        // auth query is built.
        AccountInfo accountInfo = userManager.account;
        String query = userManager.buildAuthParams(accountInfo.id, accountInfo.expires);
        StringResponse uploadResponse = HttpHelper.getInstance().uploadFile(imageFile,
                AppConfig.getInstance().getBaseUrl() + "/api/v2/upload_img?" + query);
        ActionResult result;
        changeAvatar:
        {
            if (uploadResponse.isSuccess()) {
                JSONObject uploadJson = JsonUtils.parseObject(uploadResponse.text);
                // The code continues only when the reply's code is 0 and it holds data. Any other
                // reply falls through to the failure at the end of the block.
                if (JsonUtils.getInt(uploadJson, "code", -1) == 0 && JsonUtils.has(uploadJson, "data")) {
                    JSONArray dataArray = JsonUtils.getArray(uploadJson, "data");
                    // Takes the cdn value of the first array element. With no cdn value, the URL
                    // becomes an empty string.
                    String avatarUrl = JsonUtils.getString(JsonUtils.getObject(dataArray, 0), "cdn", "");
                    // A new UserInfo is built from the current one, and only its head-image URL is
                    // changed before it is sent to updateUserInfo.
                    UserInfo updatedInfo = new UserInfo(userManager.userInfo);
                    updatedInfo.privateInfo.headImgUrl = avatarUrl;
                    // If the update fails, no reload happens and the block ends in failure.
                    if (userManager.updateUserInfo(updatedInfo).isSuccess()) {
                        AccountInfo currentAccount = userManager.account;
                        // Without a current id, this path still ends in failure.
                        if (currentAccount != null && currentAccount.id != null) {
                            // reload the user from the server to refresh the local copy
                            HttpHelper httpHelper = HttpHelper.getInstance();
                            ArrayMap params = new ArrayMap<>();
                            AccountInfo account = userManager.account;
                            String userQuery = userManager.buildAuthParams(account.id, account.expires);
                            StringResponse userResponse = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, params,
                                    AppConfig.getInstance().getBaseUrl() + "/api/v1/user?" + userQuery);
                            try {
                                if (userResponse.isSuccess()) {
                                    JSONObject userJson = JsonUtils.parseObject(userResponse.text);
                                    if (JsonUtils.getInt(userJson, "code", -1) == 0 && JsonUtils.has(userJson, "data")) {
                                        UserInfo remoteInfo = userManager.parseUserInfo(JsonUtils.getString(userJson, "data", ""));
                                        // Only id and the VIP fields are taken over. The rest
                                        // of the locally stored user is kept.
                                        UserInfo localInfo = userManager.loadUserInfo(userManager.account.id);
                                        localInfo.id = userManager.account.id;
                                        ArrayList<VipInfo> vipList = remoteInfo.vipList;
                                        localInfo.vipList = vipList;
                                        // Example: a remote list with two VipInfo entries gives
                                        // vipLevel 2, and a null or empty list gives 1.
                                        if (vipList != null && vipList.size() > 0) {
                                            localInfo.vipLevel = 2;
                                        } else {
                                            localInfo.vipLevel = 1;
                                        }
                                        userManager.saveUserInfo(localInfo);
                                        result = new ActionResult(0);
                                        break changeAvatar;
                                    }
                                    // A code of -200 also clears the login. Other non-zero codes
                                    // only fail.
                                    if (-200 == JsonUtils.getInt(userJson, "code", -1)) {
                                        userManager.clearLogin();
                                    }
                                } else if (userResponse.code == HttpURLConnection.HTTP_NOT_FOUND) {
                                    userManager.clearLogin();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                userManager.clearLogin();
                            }
                        }
                        // Reached after a failed or skipped reload. The avatar update has already
                        // gone through, yet the task still reports failure.
                        result = new ActionResult(-1);
                        break changeAvatar;
                    }
                }
            }
            // Reached when the upload call or its reply is not usable.
            result = new ActionResult(-1);
        }
        if (result.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success only reloads the screen's user display. Failure shows a toast
                    // instead.
                    activity.refreshUserInfo();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToast("头像上传失败");
                }
            });
        }
    }
}
