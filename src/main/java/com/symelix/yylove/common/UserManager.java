/*
 * Holds the logged-in user's UserData in memory and mirrors it as JSON in preferences under
 * user_login_info, reloading it on first access. init must run first, because preferences are
 * built from the stored Application. Readers call getUserData when the cache is empty, then derive
 * account, password, sex, membership pass and VIP level from it. Writers change the cached object
 * and call persistUserData. login replays the saved first account and password. logout and
 * clearSession remove the user, the DAO master, the IM login and the activity stack.
 */
package com.symelix.yylove.common;

import android.app.Application;
import android.os.Build;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.ReqLogin;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.RespReg;
import com.symelix.yylove.api.model.RespReg.UserData;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.mvp.PresenterTracker;
import com.symelix.yylove.notice.NotificationHelper;
import com.symelix.yylove.utils.AppInfoHelper;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.ScreenUtils;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class UserManager {
    private static UserManager instance;
    private static Application application;
    private static PreferenceHelper preferences;
    private UserData userData;
    private String clientId;


    /**
     * Repeated calls replace the stored Application but keep the existing instance and
     * preferences.
     */
    public static synchronized void init(Application context) {
        application = context;

        if (instance == null) {
            synchronized ( UserManager.class ) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }

        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static UserManager getInstance() {
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        return instance;
    }

    /**
     * A null argument means logout. It clears the nearby-list cache, IM credentials, notifications
     * and API session, and posts event 2004. A non-null argument is cached, and the first
     * passport's account is saved under user_last_account, which logout does not remove.
     */
    public void saveUserData(UserData userData) {
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            preferences.remove("sp_near_list");
            LoveApplication.getInstance().setImUsername("");
            LoveApplication.getInstance().setImPassword("");
            NotificationHelper.cancelAllNotifications(application);
            PresenterTracker.getInstance().resumeLast();
            ApiService.clearSession();
            this.userData = userData;
            // Posted after userData is nulled, so subscribers that query this manager see it as
            // logged out; the payload is this manager's hashCode.
            EventBus.getDefault().post(new MessageEvent2<Integer>(2004,hashCode()));
        } else {
            this.userData = userData;
            if (this.userData.getUserPassport() != null && this.userData.getUserPassport().size() > 0
                    && this.userData.getUserPassport().get(0) != null) {
                String account = this.userData.getUserPassport().get(0).getAccount();
                preferences.put("user_last_account", account);
            }
        }
        // Runs for both branches. For null, Gson writes the text null, and getUserData later
        // parses that back to null, so a logged-out state survives a restart.
        preferences.put("user_login_info", new Gson().toJson(this.userData));
    }

    public void persistUserData() {
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        preferences.put("user_login_info", new Gson().toJson(this.userData));
    }

    /**
     * Loads from preferences only when the cache is empty. It then passes the parsed object to
     * saveUserData, which rewrites user_login_info and user_last_account.
     */
    public UserData getUserData() {
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            synchronized ( UserManager.class ) {
                String savedUserData = preferences.get("user_login_info", "");
                if (!StringUtils.isEmpty(savedUserData)) {
                    userData = new Gson().fromJson(savedUserData, UserData.class);
                    if (userData != null) {
                        saveUserData(userData);
                    }
                }
            }
        }

        return userData;
    }


    /**
     * Returns the first passport entry's account, or an empty string when there is no user, no
     * passport list or a null first entry.
     */
    public String getAccount() {
        String strOut = "";
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData != null && userData.getUserPassport() != null && userData.getUserPassport().size() > 0
                && userData.getUserPassport().get(0) != null) {
            strOut = userData.getUserPassport().get(0).getAccount();
        }
        return strOut;
    }

    /**
     * Requires a stored user, because userData is dereferenced without a null check. Returns an
     * empty string when there is only one passport.
     */
    public String getSecondAccount() {
        String strOut = "";
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData.getUserPassport() != null && userData.getUserPassport().size() > 1) {
            strOut = userData.getUserPassport().get(1).getAccount();
        }
        return strOut;
    }

    /**
     * Changes the second passport only when it exists; with fewer than two entries nothing is
     * written.
     */
    public void setSecondAccount(String account) {
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData.getUserPassport() != null && userData.getUserPassport().size() > 1) {
            userData.getUserPassport().get(1).setAccount(account);
            persistUserData();
        }
    }

    /**
     * Keeps the first passport and appends a new entry for the given account, removing index 1
     * first when present. [A, B] becomes [A, C] and [A] becomes [A, C], but [A, B, D] becomes [A,
     * D, C]. An empty list is left untouched.
     */
    public void replaceSecondAccount(String account) {
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData.getUserPassport() != null && userData.getUserPassport().size() > 0) {

            // AcPswd is an inner class, so an enclosing RespReg instance is created just to
            // construct it.
            RespReg.AcPswd passport = new RespReg().new AcPswd();
            passport.setAccount(account);
            if (userData.getUserPassport().size() > 1) {
                userData.getUserPassport().remove(1);
            }
            userData.getUserPassport().add(passport);
            persistUserData();
        }
    }


    /**
     * Returns "" when there is no user or the first entry has no password.
     */
    public String getPassword() {
        String strOut = "";

        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData != null && userData.getUserPassport() != null && userData.getUserPassport().size() > 0
                && userData.getUserPassport().get(0).getPasswd() != null) {
            strOut = userData.getUserPassport().get(0).getPasswd();
        }
        return strOut;
    }


    /**
     * Defaults to male: only a non-null sex other than 1 returns false, so null gives true and 2
     * gives false. Requires a stored user.
     */
    public boolean isMale() {
        boolean result = true;
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        Integer sex;
        if ((sex = userData.getUser().getSex()) != null && sex != 1) {
            result = false;
        }
        return result;
    }


    /**
     * Returns true only for pass 1. Pass 3 is refused, and type 1, 2 or 3 picks the chat, like or
     * picture message; other types stay silent. Pass 0 with type 1 gets its own message, and any
     * other pass, including null, gets the generic no-member message. showTost false suppresses
     * every toast but not the result.
     */
    public boolean checkVipPermission(boolean showTost, int type) {
        boolean result = true;
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData.getUser().getPass() != null){
            if(userData.getUser().getPass() != 1) {
                if (userData.getUser().getPass() == 3) {
                    if (showTost) {
                        if (type == 1) {
                            ToastUtil.getInstance().showMessage(application.getResources().getString(R.string.become_vip_chat));
                        } else if (type == 2) {
                            ToastUtil.getInstance().showMessage(application.getResources().getString(R.string.become_vip_like));
                        } else if (type == 3){
                            ToastUtil.getInstance().showMessage(application.getResources().getString(R.string.become_vip_look_pic));
                        }
                    }
                    result = false;
                } else {
                    if (showTost) {
                    if (userData.getUser().getPass() == 0 && type == 1){
                        ToastUtil.getInstance().showMessage(application.getResources().getString(R.string.sorry_no_member_pass0));
                        } else {
                            ToastUtil.getInstance().showMessage(application.getResources().getString(R.string.sorry_no_member));
                        }
                    }
                    result = false;
                }
            }
        } else {
            if (showTost) {
                ToastUtil.getInstance().showMessage(application.getResources().getString(R.string.sorry_no_member));
            }
            result = false;
        }
        return result;
    }

    /**
     * Looser than checkVipPermission: pass 1 or 3 succeeds, so pass 3 returns true here but false
     * there.
     */
    public boolean checkMemberPass(boolean showTost) {
        boolean result = true;
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData.getUser().getPass() != null && (userData.getUser().getPass() == 1 || userData.getUser().getPass() == 3)) {
        } else {
            if (showTost) {
                ToastUtil.getInstance().showMessage(application.getResources().getString(R.string.sorry_no_member));
            }
            result = false;
        }
        return result;
    }

    /**
     * Each setPass method changes the object from getUser and persists it through setUser, so a
     * stored user must exist.
     */
    public void setPassOne() {
        UserInfo info = getUser();
        info.setPass(1);
        setUser(info);
    }

    public void setPassThree() {
        UserInfo info = getUser();
        info.setPass(3);
        setUser(info);
    }

    public void setPassTwo() {
        UserInfo info = getUser();
        info.setPass(2);
        setUser(info);
    }

    /**
     * True only for vip level 2; requires a stored user.
     */
    public boolean isGoldVip() {
        boolean result = false;
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData.getUser().getVip() != null && userData.getUser().getVip() == 2) {
            result = true;
        }
        return result;
    }

    /**
     * Stores whatever level is passed, not only 2, and persists it.
     */
    public void setVip2(int vip) {
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        userData.getUser().setVip(Integer.valueOf(vip));
        persistUserData();
    }


    /**
     * Pass 1 is required for every type; checkVipPermission is called with toasts off. Type 1
     * needs nothing more, while other types also need vip 2, so pass 1 with vip 0 and type 2 gives
     * false.
     */
    public boolean hasPermission(int type) {
        boolean result = false;
        if (checkVipPermission(false, 0) && (type == 1 || UserManager.getInstance().isGoldVip())) {
            result = true;
        }
        return result;
    }

    /**
     * True once a UserData with a non-null user exists in memory or can be loaded from
     * preferences.
     */
    public boolean isLoggedIn() {
        boolean result = false;
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData != null) {
            if (userData != null && userData.getUser() != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * False with no stored user; otherwise true only when the stored newDevice value equals 1.
     */
    public boolean isNewDevice() {
        boolean result = false;
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        if (userData != null) {
            result = userData.getNewDevice() == 1;
        }
        return result;
    }

    /**
     * Requires an existing UserData, whose user is replaced and then persisted.
     */
    public void setUser(UserInfo user) {
        if (preferences == null) {
            preferences = new PreferenceHelper(application);
        }
        if (userData == null) {
            getUserData();
        }
        userData.setUser(user);
        persistUserData();
    }

    /**
     * Reloads from preferences when the cache or its user is empty, and returns null when nothing
     * is stored.
     */
    public UserInfo getUser() {
        if (userData == null || userData.getUser() == null) {
            getUserData();
        }
        if (userData != null) {
            return userData.getUser();
        }
        return null;
    }

    /**
     * Returns 0 when there is no user or no uid; LoveApplication.getDaoMaster uses this value to
     * name the database.
     */
    public long getUid() {
        long result = 0;
        if (getUser() == null) {
            getUserData();
        }
        if (getUser() != null && getUser().getUid() != null) {
            result = getUser().getUid();
        }
        return result;
    }

    public void setClientId(String id) {
        this.clientId = id;
    }

    public String getClientId() {
        return this.clientId;
    }

    /**
     * Automatic login (auto 1) with the saved first account and password. When either is empty no
     * request is sent and event 2006 is posted instead. On status 0000 the response data replaces
     * the stored user; other statuses are ignored.
     */
    public void login() {
        ReqLogin reqLogin = buildLoginRequest();
        reqLogin.setAccount(this.getAccount());
        reqLogin.setPasswd(this.getPassword());
        reqLogin.setAuto(1);

        if (StringUtils.isNotEmpty(reqLogin.getAccount())
                && StringUtils.isNotEmpty(reqLogin.getPasswd())) {
            ApiService.login(reqLogin, new ApiCallback<RespReg>() {
                @Override
                public void accept(RespReg reg) {
                    if ("0000".equalsIgnoreCase(reg.getStatus())) {

                        UserManager.getInstance().saveUserData(reg.getData());
                    }
                }
            }, this.hashCode());
        } else {
            EventBus.getDefault().post(new MessageEvent2<Integer>(2006));
        }
    }
    /**
     * Local state is cleared and the callback runs only after the server answers 0000. Otherwise
     * the server's message is toasted and the session stays.
     */
    public void logout(LogoutCallback callback){
        ApiService.logout(new ApiCallback<RespBase>() {
            @Override
            public void accept(RespBase base) {
                if ("0000".equalsIgnoreCase(base.getStatus())){
                    clearSession();
                    callback.onComplete();
                }else {
                    ToastUtil.getInstance().showMessage(base.getMessage());
                }
            }
        },hashCode());
    }

    /**
     * Order: user data first, which also clears the API session and posts 2004. Then the database
     * handle, the IM login and finally every activity on the stack.
     */
    public void clearSession() {
        saveUserData(null);
        LoveApplication.getInstance().clearDaoMaster();
        logoutIm();
        ActivityStack.getInstance().finishAll();
    }

    public void logoutIm(){
        JMessageClient.getMyInfo();
        JMessageClient.logout();
    }


    /**
     * Device fields are set outside the try block. A failure while reading the client id, version
     * or channel is printed and leaves the later fields unset, so a request is still returned.
     */
    public ReqLogin buildLoginRequest() {
        ReqLogin user = new ReqLogin();
        user.setImei(ScreenUtils.getImei());
        user.setClient("android");
        user.setModel(Build.MODEL);
        user.setOs(Build.VERSION.RELEASE);
        user.setUuid(ScreenUtils.getUuid(application));

        try {
            user.setGetuiClientId(LoveApplication.getGetuiClientId());
            user.setVersion(AppInfoHelper.getVersionName(application));
            user.setChannel(new AppInfoHelper().getChannel(application));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

}
