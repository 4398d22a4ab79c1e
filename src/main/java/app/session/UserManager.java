/*
 * Keeps the process-wide login session: the account and user profile in memory, mirrored to the
 * "account" and "userinfo" files, plus the listeners told of login and logout. A WeChat login, a
 * profile refresh or an upload each builds a query string, signs it with ApiConstants.sharedKey
 * and the device's local date, and calls the app server. Successful replies are parsed into
 * AccountInfo and UserInfo and stored through saveAccount and saveUserInfo. Apart from the
 * constructor, those two and clearLogin are where this class changes the shared account and
 * userInfo fields.
 */
package app.session;

import android.util.ArrayMap;

import app.api.ApiConstants;
import app.api.AppConfig;
import app.exam.api.DataResult;
import util.FileUtil;
import app.net.StringHelper;
import app.net2.BitmapResponse;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.sign.SignHelper;
import app.task.RefreshTask;
import json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class UserManager {

    // ======================================================================
    // 登录状态变化, 回调
    // ======================================================================
    public interface LoginListener {

        /**
         * 切换到登录状态(自动登录情况除外)
         */
        boolean login();

        /**
         * 切换到登出状态
         */
        boolean logout();
    }

    /**
     * Volatile so that a thread that skips the lock in getInstance sees a fully constructed
     * manager, not a partly written one.
     */
    public static volatile UserManager instance = null;

    // 监听登录状态变化的回调
    public ArrayList<LoginListener> listeners = null;

    /**
     * Current account, or null when signed out. saveAccount sets it, clearLogin clears it, and
     * getAccount hands out copies.
     */
    public AccountInfo account = null;

    // 用户信息
    public UserInfo userInfo = null;

    /**
     * Holds the profile from the last WeChat login call. loginWithWechat sets it after saveAccount
     * so that saveAccount's reset does not wipe it; clearLogin or a later saveAccount clears it.
     */
    public WechatUserInfo wechatUserInfo = null;

    /**
     * Restores the session from the "account" file. Only username, id and expires are read back,
     * so the tokens stay null until a later saveAccount. A missing or empty file leaves account
     * and userInfo null and starts no refresh.
     */
    public UserManager() {

        String accountInfo = null;

        accountInfo = FileUtil.readString("account");
        if (null == accountInfo || "".equals(accountInfo)) {
            accountInfo = null;
        }

        if (null != accountInfo) {
            this.account = new AccountInfo();
            JSONObject jsonObject = JsonUtils.parseObject(accountInfo);
            this.account.username = JsonUtils.getString(jsonObject, AccountInfo.USER_NAME, "");
            this.account.id = JsonUtils.getString(jsonObject, AccountInfo.ID, "");
            this.account.expires = JsonUtils.getString(jsonObject, AccountInfo.EXPIRES, "");
        }

        if (null != account) {
            // The cached profile is used only if its id matches the account; otherwise
            // loadUserInfo returns a blank one carrying just the id.
            this.userInfo = loadUserInfo(this.account.id);
            // The task gets this instance directly, because getInstance has not yet assigned
            // instance while the constructor runs; the task runs alongside whoever called
            // getInstance.
            Thread thread = new Thread(new RefreshTask(this, 2));
            thread.start();
        }
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two managers.
     */
    public static UserManager getInstance() {
        if (null == instance) {
            synchronized (UserManager.class) {
                if (null == instance) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据access_token和openid, 获取微信用户信息, 然后用它登录
     * @return DataResult->data as AccountInfo
     */
    public final DataResult fetchWechatUser(String accessToken, String openId) {
        // Starts as a failure with code -1, which is returned unchanged if the WeChat request
        // fails, gives a non-success response, or throws.
        DataResult result = new DataResult(-1);

        String paramsFormat = "access_token=%s&openid=%s";

        // The token and openid are inserted as given; for example, token A and openid B give
        // access_token=A&openid=B.
        String params = String.format(paramsFormat, accessToken, openId);

        // Uses the WeChat API host from AppConfig, not the app server that loginWithWechat calls.
        String userInfoUrl = AppConfig.getInstance().wxApiUrl + "/sns/userinfo?";

        HttpHelper wechatHttpHelper = new HttpHelper();

        String url = userInfoUrl + params;

       try{
            StringResponse response = wechatHttpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, null, url);

            if (response.isSuccess())
            {
                JSONObject jsonObject = JsonUtils.parseObject(response.text);

                WechatUserInfo wechatUserInfo = new WechatUserInfo();

                wechatUserInfo.openid = JsonUtils.getString(jsonObject, WechatUserInfo.OPENID, "");
                JsonUtils.getString(jsonObject, WechatUserInfo.CITY, "");
                JsonUtils.getString(jsonObject, WechatUserInfo.PROVINCE, "");
                JsonUtils.getString(jsonObject, WechatUserInfo.COUNTRY, "");
                wechatUserInfo.headImgUrl = JsonUtils.getString(jsonObject, WechatUserInfo.HEADIMGURL, "");
                wechatUserInfo.nickname = JsonUtils.getString(jsonObject, WechatUserInfo.NICKNAME, "");
                wechatUserInfo.unionId = JsonUtils.getString(jsonObject, WechatUserInfo.UNIONID, "");
                // A missing sex defaults to 0. The assembled profile then goes straight to
                // loginWithWechat, whose result becomes this method's result.
                wechatUserInfo.sex = JsonUtils.getInt(jsonObject, WechatUserInfo.SEX, 0);
                result = loginWithWechat(wechatUserInfo);
        }
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    // ======================================================================
    // 网络api
    // ======================================================================
    public final DataResult loginWithWechat(WechatUserInfo wechatUserInfo) {
        // Returns -1 unless the server answers with code 0 and a data field; on a non-zero code,
        // the server's msg is copied into message.
        DataResult result = new DataResult(-1);
        // Seconds since the epoch, so Date(t * 1000) below drops the sub-second part; for example,
        // 1234567 ms gives t = 1234 and then 1234000 ms.
        long t = System.currentTimeMillis() / 1000;

        String queryString = "";
        // When a session is already in memory, its username is added as the mobile field, so the
        // server receives the current account together with the WeChat profile; otherwise the same
        // fields are sent without mobile.
        if(isLoggedIn()){

            String mobile = this.account.username;

            String format = "yyyy-MM-dd";
            // The date is formatted in the device's default time zone, so the token depends on the
            // local calendar day as well as on the fields.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = new Date(t * 1000);

            String today = sdf.format(date);

            // 待签名的参数串
            StringBuilder signBuilder = SignHelper.startBuilder("device=1&headimgurl=");
            // The sign string lists device, headimgurl, mobile, nickname, openid, sex, t and
            // unionid in that key order. Reordering the keys or changing any value changes the
            // token.
            StringHelper.appendAll(signBuilder, wechatUserInfo.headImgUrl, "&", WechatUserInfo.MOBILE, "=");
            signBuilder = SignHelper.appendStringFields(signBuilder, mobile, "&", WechatUserInfo.NICKNAME, "=");
            StringHelper.appendAll(signBuilder, wechatUserInfo.nickname, "&", WechatUserInfo.OPENID, "=");
            StringHelper.appendAll(signBuilder, wechatUserInfo.openid, "&", WechatUserInfo.SEX, "=");
            StringHelper.appendIntFields(signBuilder, wechatUserInfo.sex, "&", WechatUserInfo.TIMESTAMP, "=");
            queryString = SignHelper.appendLongFields(signBuilder, t, "&", WechatUserInfo.UNIONID)
                    .append("=").append(wechatUserInfo.unionId).toString();

            // The token is derived from the sign string, ApiConstants.sharedKey and today's date
            // through SignHelper.digestAppended. It is rebuilt on every call because t and the
            // date change.
            String key = SignHelper.digestAppended(SignHelper.startBuilder(queryString), ApiConstants.sharedKey, today);

            // The query repeats the same values but moves t to the end after the token, giving
            // ...&unionid=U&token=K&t=T.
            StringBuilder queryBuilder = SignHelper.startBuilder("device=1&headimgurl=");
            StringHelper.appendAll(queryBuilder, wechatUserInfo.headImgUrl, "&", WechatUserInfo.MOBILE, "=");
            queryBuilder = SignHelper.appendStringFields(queryBuilder, mobile, "&", WechatUserInfo.NICKNAME, "=");
            StringHelper.appendAll(queryBuilder, wechatUserInfo.nickname, "&", WechatUserInfo.OPENID, "=");
            StringHelper.appendAll(queryBuilder, wechatUserInfo.openid, "&", WechatUserInfo.SEX, "=");
            StringHelper.appendIntFields(queryBuilder, wechatUserInfo.sex, "&", WechatUserInfo.UNIONID, "=");
            StringHelper.appendAll(queryBuilder, wechatUserInfo.unionId, "&", WechatUserInfo.TOKEN, "=");
            queryString = SignHelper.appendStringFields(queryBuilder, key, "&", WechatUserInfo.TIMESTAMP, "=")
                    .append(t).toString();
        }
        else{
            // Same as the branch above but without mobile; apart from that field, the two branches
            // must stay in step.
            String format = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = new Date(t * 1000);

            String today = sdf.format(date);

            // 待签名的参数串
            StringBuilder signBuilder = SignHelper.startBuilder("device=1&headimgurl=");
            StringHelper.appendAll(signBuilder, wechatUserInfo.headImgUrl, "&", WechatUserInfo.NICKNAME, "=");
            StringHelper.appendAll(signBuilder, wechatUserInfo.nickname, "&", WechatUserInfo.OPENID, "=");
            StringHelper.appendAll(signBuilder, wechatUserInfo.openid, "&", WechatUserInfo.SEX, "=");
            StringHelper.appendIntFields(signBuilder, wechatUserInfo.sex, "&", WechatUserInfo.TIMESTAMP, "=");
            queryString = SignHelper.appendLongFields(signBuilder, t, "&", WechatUserInfo.UNIONID)
                    .append("=").append(wechatUserInfo.unionId).toString();

            String key = SignHelper.digestAppended(SignHelper.startBuilder(queryString), ApiConstants.sharedKey, today);

            StringBuilder queryBuilder = SignHelper.startBuilder("device=1&headimgurl=");
            StringHelper.appendAll(queryBuilder, wechatUserInfo.headImgUrl, "&", WechatUserInfo.NICKNAME, "=");
            StringHelper.appendAll(queryBuilder, wechatUserInfo.nickname, "&", WechatUserInfo.OPENID, "=");
            StringHelper.appendAll(queryBuilder, wechatUserInfo.openid, "&", WechatUserInfo.SEX, "=");
            StringHelper.appendIntFields(queryBuilder, wechatUserInfo.sex, "&", WechatUserInfo.UNIONID, "=");
            StringHelper.appendAll(queryBuilder, wechatUserInfo.unionId, "&", WechatUserInfo.TOKEN, "=");
            queryString = SignHelper.appendStringFields(queryBuilder, key, "&", WechatUserInfo.TIMESTAMP, "=")
                    .append(t).toString();
        }

        HttpHelper wechatHttpHelper = new HttpHelper();

        try {
            // POSTs to the app server with every value in the query string and null headers.
            String url = new StringBuilder().append(AppConfig.getInstance().getBaseUrl())
                    .append("/api/v2/wechat_login?")
                    .append(queryString).toString();

            StringResponse response = wechatHttpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_POST, null, url);

            if (response.isSuccess())
            {

                JSONObject jsonObject = JsonUtils.parseObject(response.text);

                int code = JsonUtils.getInt(jsonObject, "code", -1);
                if (0 == code && JsonUtils.has(jsonObject, "data")) {

                    // Both the account and the profile are parsed from the same data object.
                    AccountInfo accountInfo = parseAccount(JsonUtils.getString(jsonObject, "data", ""));
                    UserInfo userInfo = parseUserInfo(JsonUtils.getString(jsonObject, "data", ""));

                    // Only a real id, neither empty nor "0", is saved. The avatar is fetched first
                    // so its local path goes into the saved profile. saveAccount fires the login
                    // listeners before saveUserInfo stores the new profile.
                    if (!"".equals(accountInfo.id) && !"0".equals(accountInfo.id)) {
                        this.cacheHeadImage(userInfo);
                        saveAccount(accountInfo);
                        saveUserInfo(userInfo);
                    }

                    // This is set after saveAccount, which resets it to null. Success is reported,
                    // with data holding the parsed account, even when the id was empty or "0" and
                    // nothing was saved.
                    this.wechatUserInfo = wechatUserInfo;
                    result = new DataResult(0);
                    result.data = accountInfo;
                } else {
                    result = new DataResult(-1);
                    result.message = JsonUtils.getString(jsonObject, "msg", "");
                }

            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds the signed query used by refreshUserInfo. The sign string carries expires, t and uid
     * in that order, and the returned query carries uid, expires, token and t. For example, id 42
     * and expires E give uid=42&expires=E&token=K&t=T, where K signs expires=E&t=T&uid=42.
     */
    public final String buildAuthParams(String id, String expires) {
        long t = System.currentTimeMillis() / 1000;

        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(t * 1000);

        String today = sdf.format(date);

        String queryString = SignHelper.buildPair(
                SignHelper.appendLongFields(
                        SignHelper.startBuilderQuint("expires=", expires, "&", AccountInfo.TIMESTAMP, "="),
                        t, "&", "uid"),
                "=", id);

        // The date comes from the same t, so the date and the t in one query always agree, even
        // across midnight.
        String key = SignHelper.digestAppended(SignHelper.startBuilder(queryString), ApiConstants.sharedKey, today);

        queryString = SignHelper.appendStringFields(
                SignHelper.appendStringFields(
                        SignHelper.startBuilderQuint("uid=", id, "&", AccountInfo.EXPIRES, "="),
                        expires, "&", AccountInfo.TOKEN, "="),
                key, "&", AccountInfo.TIMESTAMP, "=").append(t).toString();

        return queryString;
    }

    /**
     * 读取本地缓存的用户信息
     */
    public final UserInfo loadUserInfo(String uid) {
        // Never returns null. When the cache is missing, empty or belongs to another user, the
        // result has id uid, an empty PrivateInfo and vipLevel 0. uid must not be null, since
        // equals is called on it.
        UserInfo userInfo = new UserInfo();

        String userInfoStr = null;
        userInfoStr = FileUtil.readString("userinfo");
        if (null == userInfoStr || "".equals(userInfoStr)) {
            userInfoStr = null;
        }

        if (null != userInfoStr) {
            JSONObject jsonObject = JsonUtils.parseObject(userInfoStr);

            String cacheId = JsonUtils.getString(jsonObject, UserInfo.ID, "");
            if (uid.equals(cacheId)) {
                userInfo.id = JsonUtils.getString(jsonObject, UserInfo.ID, "");

                PrivateInfo privateInfo = new PrivateInfo();
                JSONObject privateInfoObject = JsonUtils.getObject(jsonObject, UserInfo.PRIVATE_INFO);
                // Without a private_info object, the profile keeps null strings and sex 0 rather
                // than the empty-string defaults.
                if (null != privateInfoObject) {
                    privateInfo.nickname = JsonUtils.getString(privateInfoObject, PrivateInfo.NICKNAME, "");
                    privateInfo.headImgUrl = JsonUtils.getString(privateInfoObject, PrivateInfo.HEADIMGURL, "");
                    privateInfo.headImgUrlLocal = JsonUtils.getString(privateInfoObject, PrivateInfo.HEADIMGURLLOCAL, "");
                    privateInfo.sex = JsonUtils.getInt(privateInfoObject, PrivateInfo.SEX, 0);
                    privateInfo.postgraduateSchool = JsonUtils.getString(privateInfoObject, PrivateInfo.POSTGRADUATE_SCHOOL, "");
                    privateInfo.postgraduateMajor = JsonUtils.getString(privateInfoObject, PrivateInfo.POSTGRADUATE_MAJOR, "");
                    privateInfo.postgraduateYear = JsonUtils.getString(privateInfoObject, PrivateInfo.POSTGRADUATE_YEAR, "");
                    privateInfo.undergraduateSchool = JsonUtils.getString(privateInfoObject, PrivateInfo.UNDERGRADUATE_SCHOOL, "");
                    privateInfo.undergraduateMajor = JsonUtils.getString(privateInfoObject, PrivateInfo.UNDERGRADUATE_MAJOR, "");
                }
                userInfo.privateInfo = privateInfo;

                userInfo.bandWechat = JsonUtils.getInt(jsonObject, UserInfo.BAND_WECHAT, 0);
                // A cache without the vip key loads as -1, which isVip treats as not VIP.
                userInfo.vipLevel = JsonUtils.getInt(jsonObject, UserInfo.VIP_LEVEL, -1);

                JSONArray vipInfoArray = JsonUtils.getArray(jsonObject, UserInfo.VIP_INFO);
                // An absent or empty vip_info array leaves vipList null rather than an empty list;
                // each element with no vip_id gets -1.
                if (null != vipInfoArray && vipInfoArray.length() > 0) {

                    ArrayList<VipInfo> vipInfos = new ArrayList<VipInfo>();
                    for (int i = 0; i < vipInfoArray.length(); i++) {
                        JSONObject vipIJson = JsonUtils.getObject(vipInfoArray, i);
                        VipInfo vipInfo = new VipInfo();
                        vipInfo.vipId = JsonUtils.getInt(vipIJson, VipInfo.VIP_ID, -1);
                        vipInfo.expires = JsonUtils.getString(vipIJson, VipInfo.EXPIRES, "");

                        vipInfos.add(vipInfo);
                    }
                    userInfo.vipList = vipInfos;
                }

            } else {
                userInfo.id = uid;
                PrivateInfo privateInfo = new PrivateInfo();
                userInfo.privateInfo = privateInfo;
            }
        } else {
            userInfo.id = uid;
            PrivateInfo privateInfo = new PrivateInfo();
            userInfo.privateInfo = privateInfo;
        }

        return userInfo;
    }

    /**
     * Downloads the avatar only when a remote URL is set and no local path is recorded. It then
     * saves the image under JsonUtils.imageDir with a fixed name and writes that path into
     * userInfo.privateInfo. It changes only the passed object, so the caller must save it;
     * privateInfo must be non-null.
     */
    public final void cacheHeadImage(UserInfo userInfo)
    {
        if(userInfo.privateInfo.headImgUrl != null && !"".equals(userInfo.privateInfo.headImgUrl)){
            String headLocal = userInfo.privateInfo.headImgUrlLocal;

            if(headLocal == null || "".equals(headLocal)){
                // A failed download leaves headImgUrlLocal empty, so the next login or refresh
                // tries again.
                BitmapResponse headResponse = HttpHelper.getInstance().
                                            fetchBitmap(HttpHelper.NetworkType.NET_WORK_TYPE_GET, userInfo.privateInfo.headImgUrl);
                if(headResponse.isSuccess())
                {
                    String headImgUrl = userInfo.privateInfo.headImgUrl;

                    // Takes the text after the last slash; for example, .../a/face.PNG gives
                    // face.PNG. A URL with no slash keeps its whole text, because lastIndexOf
                    // returns -1.
                    int location = headImgUrl.lastIndexOf("/");
                    headImgUrl = headImgUrl.substring(location + 1);

                    String refName = "head.jpeg";

                    // Case-insensitive: face.png picks head.png and face.jpg picks head.jpeg. Both
                    // names are fixed, so a new avatar overwrites the previous file.
                    if(headImgUrl.toUpperCase().contains("PNG")){
                        refName = "head.png";
                    }
                    FileUtil.saveBitmap(SignHelper.buildPair(new StringBuilder(), JsonUtils.imageDir, "/"),
                            refName, headResponse.bitmap);
                    userInfo.privateInfo.headImgUrlLocal =
                            StringHelper.appendTriple(new StringBuilder(), JsonUtils.imageDir, "/", refName);
                }
            }
        }
    }

    /**
     * 添加监听器, 监听登录/登出变化
     */
    public final void addListener(LoginListener listener) {
        // The list is created on first use, and a listener already present (by equals) is not
        // added twice.
        if (null == listeners) {
            listeners = new ArrayList<LoginListener>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Maps the server's data object into an AccountInfo: mobile becomes username and uid becomes
     * id, with empty strings for missing keys. accessToken and refreshToken stay null.
     */
    public final AccountInfo parseAccount(String data) {
        JSONObject dataObject = JsonUtils.parseObject(data);

        AccountInfo account = new AccountInfo();

        account.username = JsonUtils.getString(dataObject, AccountInfo.MOBILE, "");
        account.id = JsonUtils.getString(dataObject, "uid", "");
        account.expires = JsonUtils.getString(dataObject, AccountInfo.EXPIRES, "");

        return account;
    }

    /**
     * Builds a UserInfo from the server's data object, whose profile fields sit beside uid instead
     * of under private_info. The school keys are read as postgraduate_school and
     * undergraduate_school, not the cache key names. headImgUrlLocal stays null, so cacheHeadImage
     * will fetch the avatar.
     */
    public final UserInfo parseUserInfo(String data) {
        JSONObject dataObject = JsonUtils.parseObject(data);

        UserInfo userInfo = new UserInfo();

        userInfo.id = JsonUtils.getString(dataObject, "uid", "");

        PrivateInfo privateInfo = new PrivateInfo();
        privateInfo.nickname = JsonUtils.getString(dataObject, PrivateInfo.NICKNAME, "");
        privateInfo.headImgUrl = JsonUtils.getString(dataObject, PrivateInfo.HEADIMGURL, "");
        privateInfo.sex = JsonUtils.getInt(dataObject, PrivateInfo.SEX, 0);
        privateInfo.postgraduateSchool = JsonUtils.getString(dataObject, "postgraduate_school", "");
        privateInfo.postgraduateMajor = JsonUtils.getString(dataObject, PrivateInfo.POSTGRADUATE_MAJOR, "");
        privateInfo.postgraduateYear = JsonUtils.getString(dataObject, PrivateInfo.POSTGRADUATE_YEAR, "");
        privateInfo.undergraduateSchool = JsonUtils.getString(dataObject, "undergraduate_school", "");
        privateInfo.undergraduateMajor = JsonUtils.getString(dataObject, PrivateInfo.UNDERGRADUATE_MAJOR, "");
        userInfo.privateInfo = privateInfo;

        userInfo.bandWechat = JsonUtils.getInt(dataObject, UserInfo.BAND_WECHAT, 0);
        // A missing vip gives -1; refreshUserInfo replaces this with its own value derived from
        // the VIP list.
        userInfo.vipLevel = JsonUtils.getInt(dataObject, UserInfo.VIP_LEVEL, -1);

        JSONArray vipInfoArray = JsonUtils.getArray(dataObject, UserInfo.VIP_INFO);
        // As in loadUserInfo, an empty vip_info array leaves vipList null.
        if (null != vipInfoArray && vipInfoArray.length() > 0) {

            ArrayList<VipInfo> vipInfos = new ArrayList<VipInfo>();
            for (int i = 0; i < vipInfoArray.length(); i++) {
                JSONObject vipIJson = JsonUtils.getObject(vipInfoArray, i);
                VipInfo vipInfo = new VipInfo();
                vipInfo.vipId = JsonUtils.getInt(vipIJson, VipInfo.VIP_ID, -1);
                vipInfo.expires = JsonUtils.getString(vipIJson, VipInfo.EXPIRES, "");

                vipInfos.add(vipInfo);
            }
            userInfo.vipList = vipInfos;
        }

        return userInfo;
    }

    /**
     * Makes accountInfo the current account, writes it to the "account" file and tells each
     * registered listener about a login. The object is stored without copying, so later changes by
     * the caller show in account.
     */
    public final void saveAccount(AccountInfo accountInfo) {

        // Cleared first; loginWithWechat sets it again after this call.
        this.wechatUserInfo = null;

        this.account = accountInfo;

        JSONObject tmpObject = new JSONObject();
        try {
            tmpObject.put(AccountInfo.ID, accountInfo.id);
            tmpObject.put(AccountInfo.USER_NAME, accountInfo.username);
            // org.json drops a key whose value is null, so a null token is simply absent from the
            // file.
            tmpObject.put(AccountInfo.ACCESS_TOKEN, accountInfo.accessToken);
            tmpObject.put(AccountInfo.EXPIRES, accountInfo.expires);
            tmpObject.put(AccountInfo.REFRESH_TOKEN, accountInfo.refreshToken);

            FileUtil.saveString("account", tmpObject.toString());
        } catch (JSONException e) {
            // A JSON error skips the file write, but the in-memory account is already replaced and
            // the listeners still run.
            e.printStackTrace();
        }

        if (null != this.listeners && this.listeners.size() > 0) {
            ArrayList<LoginListener> copy = new ArrayList<LoginListener>(this.listeners.size());
            copy.addAll(this.listeners);
            // The last-registered listener runs first, and the values returned by login() are not
            // used.
            for (int i = copy.size() - 1; i >= 0; i--) {
                // 遍历副本, 回调过程中监听器可能被移除
                copy.get(i).login();
            }
        }
    }

    /**
     * Replaces the in-memory profile and rewrites the "userinfo" file in the layout loadUserInfo
     * reads: private_info nested, and vip_info only when the list is non-empty. The four school
     * and major ids are not written, so they do not survive a reload.
     */
    public final void saveUserInfo(UserInfo userInfo) {

        // Set before serializing, so a JSONException leaves memory and file out of step.
        this.userInfo = userInfo;

        JSONObject tmpObject = new JSONObject();
        try {
            tmpObject.put(UserInfo.ID, userInfo.id);
            tmpObject.put(UserInfo.VIP_LEVEL, userInfo.vipLevel);

            if (null != userInfo.privateInfo) {
                JSONObject privateInfoObject = new JSONObject();
                privateInfoObject.put(PrivateInfo.NICKNAME, userInfo.privateInfo.nickname);
                privateInfoObject.put(PrivateInfo.HEADIMGURL, userInfo.privateInfo.headImgUrl);
                privateInfoObject.put(PrivateInfo.HEADIMGURLLOCAL, userInfo.privateInfo.headImgUrlLocal);
                privateInfoObject.put(PrivateInfo.SEX, userInfo.privateInfo.sex);
                privateInfoObject.put(PrivateInfo.POSTGRADUATE_SCHOOL, userInfo.privateInfo.postgraduateSchool);
                privateInfoObject.put(PrivateInfo.POSTGRADUATE_MAJOR, userInfo.privateInfo.postgraduateMajor);
                privateInfoObject.put(PrivateInfo.POSTGRADUATE_YEAR, userInfo.privateInfo.postgraduateYear);
                privateInfoObject.put(PrivateInfo.UNDERGRADUATE_SCHOOL, userInfo.privateInfo.undergraduateSchool);
                privateInfoObject.put(PrivateInfo.UNDERGRADUATE_MAJOR, userInfo.privateInfo.undergraduateMajor);
                tmpObject.put(UserInfo.PRIVATE_INFO, privateInfoObject);
            }

            tmpObject.put(UserInfo.BAND_WECHAT, userInfo.bandWechat);

            if (null != userInfo.vipList && userInfo.vipList.size() > 0) {
                JSONArray array = new JSONArray();

                for (VipInfo vipInfo : userInfo.vipList) {
                    JSONObject vipInfoObject = new JSONObject();
                    vipInfoObject.put(VipInfo.VIP_ID, vipInfo.vipId);
                    vipInfoObject.put(VipInfo.EXPIRES, vipInfo.expires);

                    array.put(vipInfoObject);
                }

                tmpObject.put(UserInfo.VIP_INFO, array);
            }

            FileUtil.saveString("userinfo", tmpObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ======================================================================
    // 返回当前用户信息复制
    // ======================================================================
    public final AccountInfo getAccount() {
        // Returns a copy so callers cannot change the stored account; returns null when signed out
        // or when the id is empty.
        if (null == this.account || "".equals(this.account.id)) {
            return null;
        }
        return new AccountInfo(this.account);
    }

    public final UserInfo getUserInfo() {
        // Returns null when signed out or when the cached profile belongs to a different id than
        // the current account. Both are read once, as a sign-out may clear them meanwhile.
        AccountInfo account = this.account;
        UserInfo userInfo = this.userInfo;
        if (null == account || null == userInfo || "".equals(userInfo.id) || !account.id.equals(userInfo.id)) {
            return null;
        }
        // A copy with a new PrivateInfo and a new list, so a caller's edits to either do not reach
        // the stored profile.
        return new UserInfo(userInfo);
    }

    /**
     * 检查内存中的账号和用户信息是否有效.
     */
    public final boolean isLoggedIn() {
        // Needs both an account and a profile with non-empty ids; unlike getUserInfo, it does not
        // check that the two ids match.
        if (null == this.account || null == account.id || "".equals(this.account.id)) {
            return false;
        }

        if (null == this.userInfo || null == this.userInfo.id || "".equals(this.userInfo.id)) {
            return false;
        }

        return true;
    }

    /**
     * Signs out. Memory is cleared before the files are written and before the listeners run, so
     * logout() handlers already see isLoggedIn() as false. Writing empty strings works because the
     * constructor and loadUserInfo treat an empty file as absent.
     */
    public final void clearLogin() {

        this.wechatUserInfo = null;

        this.account = null;
        FileUtil.saveString("account", "");

        this.userInfo = null;
        FileUtil.saveString("userinfo", "");

        if (null != this.listeners && this.listeners.size() > 0) {
            ArrayList<LoginListener> copy = new ArrayList<LoginListener>(this.listeners.size());
            copy.addAll(listeners);
            for (int i = copy.size() - 1; i >= 0; i--) {
                // 遍历副本, 回调过程中监听器可能被移除
                copy.get(i).logout();
            }
        }
    }

    // 上传已录入的资料
    public final ActionResult updateUserInfo(UserInfo userInfo) {
        // Uploads the profile fields that are set. On a code 0 reply with data, it refreshes from
        // the server and returns that refresh's result; otherwise it returns -1. Needs a current
        // account and a non-null userInfo.privateInfo.
        ActionResult result = new ActionResult(-1);

        String params = "";

        // Read once into a local so a concurrent sign-out cannot swap it midway; it must not be
        // null.
        AccountInfo account = this.account;

        long t = System.currentTimeMillis() / 1000;

        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(t * 1000);

        String today = sdf.format(date);

        // Each field is added only when it carries a value: empty strings, ids of 0 and any sex
        // other than 1 or 2 are left out. Keys go in the fixed order used here, and the same
        // string is both signed and sent.
        if (null != account.expires && !"".equals(account.expires)) {
            params = SignHelper.startBuilderPair(params, "expires=")
                    .append(account.expires).toString();
        }

        if (null != userInfo.privateInfo.headImgUrl && !"".equals(userInfo.privateInfo.headImgUrl)) {
            if (!"".equals(params)) {
                // The & separator is added only after an earlier field, so the first field has
                // none.
                params = StringHelper.concatPair(params, "&");
            }

            params = SignHelper.startBuilderPair(params, "headimgurl=")
                    .append(userInfo.privateInfo.headImgUrl).toString();
        }
        if (null != userInfo.privateInfo.nickname && !"".equals(userInfo.privateInfo.nickname)) {
            if (!"".equals(params)) {
                params = StringHelper.concatPair(params, "&");
            }

            params = SignHelper.startBuilderPair(params, "nickname=")
                    .append(userInfo.privateInfo.nickname).toString();
        }
        if (0 != userInfo.privateInfo.postgraduateSchoolId) {
            if (!"".equals(params)) {
                params = StringHelper.concatPair(params, "&");
            }

            params = SignHelper.startBuilderPair(params, "postgraduate_school_id=")
                    .append(userInfo.privateInfo.postgraduateSchoolId).toString();
        }
        if (0 != userInfo.privateInfo.postgraduateMajorId) {
            if (!"".equals(params)) {
                params = StringHelper.concatPair(params, "&");
            }

            params = SignHelper.startBuilderPair(params, "postgraduate_major_id=")
                    .append(userInfo.privateInfo.postgraduateMajorId).toString();
        }
        if (null != userInfo.privateInfo.postgraduateYear && !"".equals(userInfo.privateInfo.postgraduateYear)) {
            if (!"".equals(params)) {
                params = StringHelper.concatPair(params, "&");
            }

            params = SignHelper.startBuilderPair(params, "postgraduate_year=")
                    .append(userInfo.privateInfo.postgraduateYear).toString();
        }
        if (1 == userInfo.privateInfo.sex|| 2 == userInfo.privateInfo.sex) {
            if (!"".equals(params)) {
                params = StringHelper.concatPair(params, "&");
            }
            params = SignHelper.startBuilderPair(params, "sex=")
                    .append(userInfo.privateInfo.sex).toString();
        }

        // t sits between sex and uid in the signed order; for example, only nickname a and uid 7
        // give nickname=a&t=T&uid=7.
        params += "&t=" + t;

        if (null != userInfo.id && !"".equals(userInfo.id)) {
            if (!"".equals(params)) {
                params = StringHelper.concatPair(params, "&");
            }

            params = SignHelper.startBuilderPair(params, "uid=")
                    .append(userInfo.id).toString();
        }
        if (0 != userInfo.privateInfo.undergraduateSchoolId) {
            if (!"".equals(params)) {
                params = StringHelper.concatPair(params, "&");
            }

            params = SignHelper.startBuilderPair(params, "undergraduate_school_id=")
                    .append(userInfo.privateInfo.undergraduateSchoolId).toString();
        }
        if (0 != userInfo.privateInfo.undergraduateMajorId) {
            if (!"".equals(params)) {
                params = StringHelper.concatPair(params, "&");
            }

            params = SignHelper.startBuilderPair(params, "undergraduate_major_id=")
                    .append(userInfo.privateInfo.undergraduateMajorId).toString();
        }

        // Signed with the shared key and the local date derived from t, as in loginWithWechat.
        String key = SignHelper.digestAppended(SignHelper.startBuilder(params), ApiConstants.sharedKey, today);

        // The sent query is the signed params followed by token and t.
        String queryString = SignHelper.startBuilderQuint(params, "&", AccountInfo.TOKEN, "=",
                key).append("&").append(AccountInfo.TIMESTAMP).append("=").append(t).toString();

        HttpHelper updateHttpHelper = new HttpHelper();

        try {
            String url = new StringBuilder().append(AppConfig.getInstance().getBaseUrl())
                    .append("/api/v2/add_user_info?").append(queryString).toString();

            StringResponse response = updateHttpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_POST, null, url);

            if (response.isSuccess())
            {
                JSONObject jsonObject = JsonUtils.parseObject(response.text);

                int code = JsonUtils.getInt(jsonObject, "code", -1);
                // The upload's own reply data is not parsed; the stored profile changes only
                // through refreshUserInfo.
                if (0 == code && JsonUtils.has(jsonObject, "data")) {
                    result = refreshUserInfo();
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    // 从服务器刷新用户信息
    public final ActionResult refreshUserInfo() {

        // Returns 0 only when the server answers code 0 with data and the merged profile is saved.
        // With no account or no id, it does nothing and returns -1.
        ActionResult result = new ActionResult(-1);

        if (null != this.account && null != this.account.id) {
            HttpHelper httpHelper = HttpHelper.getInstance();
            // An empty header map; authentication travels in the query built by buildAuthParams.
            ArrayMap headers = new ArrayMap<>();

            String authInfo = buildAuthParams(this.account.id, this.account.expires);
            String url = SignHelper.appendBaseUrl(new StringBuilder(), "/api/v2/user?", authInfo);
            StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, headers, url);
            try {
                if (response.isSuccess()) {
                    JSONObject jsonObject = JsonUtils.parseObject(response.text);

                    int code = JsonUtils.getInt(jsonObject, "code", -1);

                    if (0 == code && JsonUtils.has(jsonObject, "data")) {
                        UserInfo userInfo =
                                parseUserInfo(JsonUtils.getString(jsonObject, "data", ""));

                        // Starts from the cached profile for this id, then takes the VIP list, the
                        // profile and the WeChat flag from the server reply.
                        UserInfo cacheUser = loadUserInfo(this.account.id);
                        cacheUser.id = this.account.id;

                        cacheUser.vipList = userInfo.vipList;
                        // vipLevel is derived from the list, not from the server's vip value: a
                        // non-empty list gives 2 (isVip true), and no list gives 1.
                        if (null != cacheUser.vipList && cacheUser.vipList.size() > 0) {
                            cacheUser.vipLevel = 2;
                        } else {
                            cacheUser.vipLevel = 1;
                        }

                        cacheUser.privateInfo = userInfo.privateInfo;
                        cacheUser.bandWechat = userInfo.bandWechat;

                        // 头像地址未变时沿用本地缓存的头像文件
                        if (null != this.userInfo && null != this.userInfo.privateInfo
                                && null != this.userInfo.privateInfo.headImgUrl &&
                                null != cacheUser.privateInfo.headImgUrl &&
                                cacheUser.privateInfo.headImgUrl.equals(this.userInfo.privateInfo.headImgUrl)) {
                            // Without this copy the local path would be null, and cacheHeadImage
                            // would download the same avatar again.
                            cacheUser.privateInfo.headImgUrlLocal = this.userInfo.privateInfo.headImgUrlLocal;
                        }

                        // Fetches the avatar only when no local path survived, that is, when the
                        // URL is new or there was no earlier file.
                        this.cacheHeadImage(cacheUser);

                        saveUserInfo(cacheUser);

                        result = new ActionResult(0);

                    } else {
                        // A code of -200 signs the user out; any other non-zero code leaves the
                        // session as it is.
                        if (-200 == JsonUtils.getInt(jsonObject, "code", -1)) {
                            clearLogin();
                        }
                    }

                } else {
                    boolean shouldLogout = false;

                    // Among HTTP failures, only 404 clears the login; other statuses keep the
                    // session and return -1.
                    if (HttpURLConnection.HTTP_NOT_FOUND == response.code) {
                        shouldLogout = true;
                    }

                    if (shouldLogout) {
                        clearLogin();
                    }
                }
            } catch (Throwable t) {
                // Any error while parsing or saving the reply also signs the user out, after the
                // trace is printed.
                t.printStackTrace();

                clearLogin();
            }
        }

        return result;
    }
}
