/*
 * Keeps the signed-in user's state in a lazily created singleton. Profile, binding, token, cookie
 * and login records are kept as strings or JSON in the "user" key-value store, and parsed copies
 * are cached in volatile fields. A stored user id marks the login: loginSuccess writes it along
 * with the token, copies stored cookies into the WebView cookie jar and starts push binding and
 * analytics. exit ends the remote session, then clears the cookies, the whole store and every
 * cache, and posts a logout event. Several getters reload from the store when their cache is empty
 * and fall back to empty objects.
 */
package com.ixratia.boss.login.account_manage;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;


import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.UserBindInfo;
import com.ixratia.boss.entity.reference.UserCurrent;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.push.gt.GTPushHelper;
import com.ixratia.boss.service.InitService;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.User;
import com.ixratia.api.service.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

public class AccountManager {
    private volatile static AccountManager instance = null;

    /**
     * Uses double-checked locking: the volatile field lets other threads see a fully built
     * instance, and the lock makes sure only one instance is created.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public String accessToken;
    private String deviceId;

    private AccountManager() {
        // The stored profile is parsed once up front; if none is stored, the field stays null
        // until getUserInfo tries again.
        loadUserInfo();
    }

    private volatile UserBaseInfo userBaseInfo;
    private volatile UserBindInfo userBindInfo;

    private void loadUserInfo() {
        String info = MmkvStore.get("user").get("USER_BASE_INFO", null);
        if (!TextUtils.isEmpty(info)) {
            userBaseInfo = JsonUtils.parseJson(info, UserBaseInfo.class);
        }
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            // The id is computed once and cached; an empty result is tried again on the next call.
            deviceId = SystemInfoUtils.getID(KrApplication.getBaseApplication());
        }
        return deviceId;
    }

    /**
     * Prefers the IMEI and falls back to the ANDROID_ID setting when the IMEI is empty; any
     * exception leaves the result as an empty string.
     */
    public String getUniqueId(){
        String androidID = "";
        try {
            String imeiid = SystemInfoUtils.getIMEIID(KrApplication.getBaseApplication());
            if (TextUtils.isEmpty(imeiid)){
                androidID = Settings.System.getString(KrApplication.getBaseApplication().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }else {
                androidID = imeiid;
            }
        }catch (Exception e){}

        return androidID;
    }

    /**
     * 保存账户信息
     */
    public void saveUserInfo(UserBaseInfo info) {
        // A null info is ignored, so the cached and stored profile stay as they were.
        if (info == null) {
            return;
        }

        this.userBaseInfo = info;
        // The cache and the store are updated together, so a later loadUserInfo reads back the
        // same profile.
        MmkvStore.get("user").put("USER_BASE_INFO", JsonUtils.toJson(info)).commit();
    }

    /**
     * 保存账户绑定信息
     */
    public void saveBindInfo(UserBindInfo info) {
        if (info == null) {
            return;
        }

        this.userBindInfo = info;
        MmkvStore.get("user").put("USER_BIND_INFO", JsonUtils.toJson(info)).commit();
    }

    /**
     * Never returns null. After a failed reload it caches an empty UserBaseInfo, which stops later
     * calls from reading the store again until saveUserInfo or exit replaces it.
     */
    public UserBaseInfo getUserInfo() {
        if (userBaseInfo == null) {
            loadUserInfo();
        }

        if (userBaseInfo == null) {
            userBaseInfo = new UserBaseInfo();
        }
        return userBaseInfo;
    }

    /**
     * Binding data follows the same lazy order: the cache, then the stored JSON, then a new empty
     * UserBindInfo that is cached but not saved.
     */
    private UserBindInfo loadBindInfo() {

        if (userBindInfo == null) {
            String info = MmkvStore.get("user").get("USER_BIND_INFO", null);
            if (!TextUtils.isEmpty(info)) {
                userBindInfo = JsonUtils.parseJson(info, UserBindInfo.class);
            }
        }

        if (userBindInfo == null) {
            userBindInfo = new UserBindInfo();
        }

        return userBindInfo;
    }

    /**
     * Read from the store on every call; it is null when no id is stored.
     */
    public String getUserId() {
        return MmkvStore.get("user").get("USER_ID", null);
    }

    public int authState;

    public String getKrToken() {
        return MmkvStore.get("user").get("USER_TOKEN", null);
    }

    /**
     * 存登陆成功获得的krtoken
     */
    public void saveKrTokenFromCookies(String krToken) {
        // Writes the same key that loginSuccess also fills with the token.
        MmkvStore.get("user").put("USER_TOKEN", krToken).commit();
    }

    /**
     * 登录成功回调
     */
    public void loginSuccess(UserBaseInfo userInfo) {
        // A null user is ignored and leaves the login state unchanged.
        if (userInfo == null) {
            return;
        }

        saveUserInfo(userInfo);
        // Writing USER_ID here is what makes isLogin return true.
        MmkvStore.get("user").put("USER_ID", userInfo.getId()).put("USER_TOKEN", userInfo.getKrtoken()).commit();

        //初始化同步web的登陆状态
        setCookieWebView();
        InitService.startActionUser();

        GTPushHelper.bindAlias();

        GTPushHelper.userDevice(null);

        //埋点登录状态回调
        AnalyticsTracker.loginStatus();
        AnalyticsTracker.identify();
        AnalyticsTracker.login();
    }

    public boolean isLogin() {
        // Login means only that a non-empty user id is stored; the token is not checked.
        return !TextUtils.isEmpty(MmkvStore.get("user").get("USER_ID", null));
    }

    /**
     * 退出 先退出远程，再清除cookie
     */
    public void exit() {
        // logoutRemote reads the user id while building the request, so it has to run before the
        // store is cleared below.
        logoutRemote();
        GTPushHelper.unBindAlias();
        clearCookies();
        // Clearing the whole "user" store drops the id, the token, the cookie text, the binding,
        // ulogin, profile and reference records at once.
        MmkvStore.get("user").clear();
        accessToken = null;
        userBaseInfo = null;
        userBindInfo = null;
        uloginData = null;
        profileData = null;
        //埋点登录状态回调
        AnalyticsTracker.identify();
        AnalyticsTracker.loginStatus();

        // Listeners learn of the logout only after all local state is gone.
        EventBus.getDefault().post(new MessageEvent(UserLoginTran.USER_LOGOUT_SUCCESSFUL));
    }

    private void logoutRemote() {
        // Runs on a new thread, and exit does not wait for the result.
        ApiClient.getAccountAPI().logout(getUserId())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    protected boolean interceptError(Throwable error) {
                        return false;
                    }
                });
    }

    /**
     * Jump login page,if not login.
     *
     * @param context If context != null, it will jump by context.
     */
    public boolean goLogin(Context context) {
        // Returns true only when it actually opened the login screen; a null context or an
        // existing login gives false.
        if (!isLogin() && context != null) {
            LoginActivity.startDirectly(context);
            return true;
        }
        return false;
    }

    /**
     * 获取手机登陆时返回的cookie
     *
     * @return 头部登录信息
     */
    public String getHeaderCookie() {
        StringBuilder user_cookie = new StringBuilder();
        // With a stored cookie string "a=1;b=2" the result is "Accept=application/json;a=1;b=2";
        // with no stored cookie the result is empty.
        if (!TextUtils.isEmpty(MmkvStore.get("user").get("cookie", ""))) {
            user_cookie.append("Accept=application/json;");
        }

        return user_cookie.append(MmkvStore.get("user").get("cookie", "")).toString();
    }

    /**
     * A scratch buffer shared by setCookieWebView and buildCookieString. It holds one cookie at a
     * time and is guarded by locking on itself.
     */
    private final StringBuffer cookieBuffer = new StringBuffer();

    /**
     * appendCookie 再拼接上每个Cookie属性
     */
    private String buildCookieString() {
        // An empty buffer gives an empty string, so no cookie made only of attributes is set.
        // Otherwise expiry, domain and path are appended after the name=value part, as in
        // "uitoken=X; Expires=...; Domain=...; Path=/".
        if (TextUtils.isEmpty(cookieBuffer)) {
            return "";
        }
        synchronized (cookieBuffer) {
            cookieBuffer.append("Expires=").append(TimeFormatUtils.getOutTime());
            cookieBuffer.append("; ");
            cookieBuffer.append("Domain=.36kr.com");
            cookieBuffer.append("; ");
            cookieBuffer.append("Path=/");
        }
        return cookieBuffer.toString();
    }


    /**
     * 使WebView拥有与本地相同的Cookie
     */
    public void setCookieWebView() {
        try {
            // The instance has to exist before CookieSyncManager.getInstance() at the end, which
            // requires createInstance to have been called.
            CookieSyncManager.createInstance(KrApplication.getBaseApplication());
        } catch (Exception e) {
            //此异常不知道哪里来的，捕获一下
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        synchronized (cookieBuffer) {
            //UI_TOKEN
            String uiToken = MmkvStore.get("user").get("uitoken", null);
            if (!TextUtils.isEmpty(uiToken)) {
                // The buffer is reset before each cookie, so attributes from the previous cookie
                // are not carried over.
                cookieBuffer.setLength(0);
                cookieBuffer.append("uitoken=")
                        .append(uiToken)
                        .append("; ");
                cookieManager.setCookie("36kr.com", buildCookieString());
            }

            //登陆信息
            String[] cookies = getHeaderCookie().split(";");
            if (cookies == null){
                return;
            }
            for (String cookie : cookies){
                // Each "name=value" part of the header string becomes its own cookie, and the
                // Accept marker and nameless parts are skipped. For
                // "Accept=application/json;a=1;b=x=y" this sets a=1 and b=x=y, since the limit of
                // 2 keeps any later '=' in the value.
                String[] values = cookie.split("=", 2);
                if (values.length > 1 && !"Accept".equalsIgnoreCase(values[0]) && !TextUtils.isEmpty(values[0])) {
                    cookieBuffer.setLength(0);
                    cookieBuffer.append(values[0])
                            .append("=").append(values[1]).append(";");
                    cookieManager.setCookie("36kr.com", buildCookieString());
                }
            }
        }
        // Flushes the cookies set above.
        CookieSyncManager.getInstance().sync();
    }

    private void clearCookies() {
        CookieSyncManager.createInstance(KrApplication.getBaseApplication());
        CookieSyncManager.getInstance().startSync();

        // API 21 and above use the removal methods that take a callback; older versions use the
        // deprecated ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
        }
    }

    /**
     * in:male,female;
     * out:男，女
     */
    public static String convertDisplaySex(String sex) {
        // An empty value gives an empty string. "male" gives the male label, and any other value,
        // not only "female", gives the female label.
        if (TextUtils.isEmpty(sex)) {
            return "";
        }
        if ("male".equals(sex)) {
            return AndroidUtils.getString(R.string.dialog_my_data_boy);
        } else {
            return AndroidUtils.getString(R.string.dialog_my_data_girl);
        }
    }

    /**
     * 格式化时间
     */
    public static String formatBirthday(String dateTime) {
        if (StringUtils.isEmpty(dateTime)) {
            return "";
        }
        // Parsing and formatting again normalises the text: "1990-1-5" becomes "1990-01-05", and
        // text after the date is dropped. Input that cannot be parsed is returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = sdf.parse(dateTime);
            dateTime = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public String getPhone() {
        // Does not fail on missing data, because loadBindInfo falls back to an empty record; the
        // number itself may still be unset.
        return loadBindInfo().bindMobile;
    }

    public void setBindPhone(String phone) {
        // Empty numbers are ignored, so this cannot clear the phone binding.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        UserBindInfo info = loadBindInfo();
        info.bindMobile = phone;
        saveBindInfo(info);
    }

    public String getBindWeChat() {
        return loadBindInfo().bindWechat;
    }

    /**
     * 更新微信绑定状态
     *
     * @param weChatName "", or name
     */
    public void setBindWeChat(String weChatName) {
        // Unlike setBindPhone, an empty name is stored as it is, which marks WeChat as unbound for
        // isBindWeChat.
        UserBindInfo info = loadBindInfo();
        info.bindWechat = weChatName;
        saveBindInfo(info);
    }

    public boolean isBindWeChat() {
        return !TextUtils.isEmpty(loadBindInfo().bindWechat);
    }
    /*
     * Login data of the older screens (login.ui, ui.*): the ulogin payload with its user, the
     * profile, and the reference-service (ToVC) record, each kept as JSON in the "user" store.
     */
    private volatile UloginData uloginData;
    private volatile ProfileData profileData;

    /**
     * Reads the stored ulogin and profile data into memory.
     */
    public void initUserInfo() {
        // Each record is parsed only when non-empty, and otherwise its cache becomes null. Both
        // fields are reloaded, so any ulogin data held in memory but not saved is overwritten.
        String ulogin = MmkvStore.get("user").get("ULOGIN_DATA", null);
        uloginData = TextUtils.isEmpty(ulogin) ? null : JsonUtils.parseJson(ulogin, UloginData.class);
        String profile = MmkvStore.get("user").get("PROFILE_DATA", null);
        profileData = TextUtils.isEmpty(profile) ? null : JsonUtils.parseJson(profile, ProfileData.class);
    }

    public void setUloginData(UloginData data) {
        setUloginData(data, true);
    }

    /**
     * With save false the data is only held until saveUloginData; null also removes the stored
     * copy.
     */
    public void setUloginData(UloginData data, boolean save) {
        uloginData = data;
        if (data == null) {
            MmkvStore.get("user").remove("ULOGIN_DATA").commit();
        } else if (save) {
            saveUloginData();
        }
    }

    public void saveUloginData() {
        // Does nothing when no data is held.
        if (uloginData != null) {
            MmkvStore.get("user").put("ULOGIN_DATA", JsonUtils.toJson(uloginData)).commit();
        }
    }

    public void setProfileData(ProfileData profile) {
        profileData = profile;
        // A null profile clears only the cache; the stored PROFILE_DATA stays, and initUserInfo
        // loads it again later.
        if (profile != null) {
            MmkvStore.get("user").put("PROFILE_DATA", JsonUtils.toJson(profile)).commit();
        }
    }

    /**
     * The user of the ulogin data, null without one; changes to it are kept by saveUloginData.
     */
    public User getUser() {
        // Reads the store again when nothing is cached; this reloads the profile as well.
        if (uloginData == null) {
            initUserInfo();
        }
        return uloginData == null ? null : uloginData.user;
    }

    public boolean isInverstor() {
        if (profileData == null) {
            initUserInfo();
        }
        // The user is an investor only when investorRole is above 0; missing profile data gives
        // false.
        return profileData != null && profileData.investorRole > 0;
    }

    /**
     * A follow was added: the found page reloads (event 1062).
     */
    public void focusChange() {
        EventBus.getDefault().post(new MessageEvent(1062));
    }

    /**
     * Kept in the "user" store, so exit() drops it with the rest of the login.
     */
    public void saveUserCurrent(UserCurrent current) {
        MmkvStore.get("user").put("USER_TOVC", JsonUtils.toJson(current)).commit();
    }

    /**
     * Read fresh from the store on every call and never cached; missing data or a null parse gives
     * an empty UserCurrent.
     */
    private UserCurrent loadUserCurrent() {
        String info = MmkvStore.get("user").get("USER_TOVC", null);
        UserCurrent current = TextUtils.isEmpty(info) ? null : JsonUtils.parseJson(info, UserCurrent.class);
        return current == null ? new UserCurrent() : current;
    }

    public boolean hasToVCRights() {
        return loadUserCurrent().hasToVCRights();
    }

    public String getToVCInstitutionName() {
        return loadUserCurrent().getInstitution().getName();
    }

    public UserToVC getUserToVC() {
        // Each call wraps a new snapshot, so a later saveUserCurrent does not change a UserToVC
        // already handed out.
        return new UserToVC(loadUserCurrent());
    }

    /**
     * The user's reference-service record: their name and the analyst who serves them. Every
     * getter gives "" rather than null.
     */
    public static class UserToVC {
        private final UserCurrent current;

        /**
         * Package-private, so code outside this package gets instances only through getUserToVC.
         */
        UserToVC(UserCurrent current) {
            this.current = current;
        }

        public String getName() {
            return current.getRealname();
        }

        public String getServerName() {
            return current.getRole().getServer().getName();
        }

        public String getServerAvatar() {
            return current.getRole().getServer().getAvatar();
        }

        public String getServerWechat() {
            return current.getRole().getServer().getWechat();
        }
    }
}
