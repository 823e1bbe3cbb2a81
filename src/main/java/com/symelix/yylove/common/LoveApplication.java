/*
 * Process-wide Application that keeps a static instance, the logged-in user, IM credentials and
 * the per-user greenDAO database handles. onCreate starts analytics and stores the instance. It
 * then runs the crash handler, SDK, logger, location, UserManager, storage, bug reporting, image
 * loader and activity-counting setup, but only when this process is the main one. The database is
 * opened lazily per uid through getDaoMaster, from initDatabases or getDaoSession. clearDaoMaster
 * drops the master so the next open uses the uid current at that time. A lifecycle callback keeps
 * a count of started activities.
 */
package com.symelix.yylove.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.bugtags.library.Bugtags;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.chatcache.ChatListManager;
import com.symelix.yylove.chatcache.ChatMessageManager;
import com.symelix.yylove.greendao.DaoMaster;
import com.symelix.yylove.greendao.DaoSession;
import com.symelix.yylove.greendao.DatabaseOpenHelper;
import com.symelix.yylove.greendao.DevOpenHelper;
import com.symelix.yylove.location.LocationHelper;
import com.symelix.yylove.notice.MessageNotifier;
import com.symelix.yylove.utils.ChannelUtil;
import com.symelix.yylove.utils.CrashHandler;
import com.symelix.yylove.utils.DensityUtil;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.ScreenUtils;
import com.symelix.yylove.utils.StoragePathManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.UMAnalyticsConfig;

public class  LoveApplication extends Application {
    private UserInfo userInfo;

    /**
     * Set only by initContentWidth; it stays 0 until a caller runs that method.
     */
    public int contentWidth;


    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * Static caches filled by initDatabases or lazily by their getters; clearDaoMaster does not
     * reset them.
     */
    private static ChatMessageManager userDbManager;
    private static ChatListManager imDbManager;

    /**
     * Cleared to empty strings by UserManager.saveUserData(null) when the user logs out.
     */
    private String imUsername;
    private String imPassword;

    /**
     * 应用实例
     */
    private static LoveApplication instance;

    public static LoveApplication getInstance() {
        return instance;
    }

    public static String getGetuiClientId(){
        return "";
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getImUsername() {
        return imUsername;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the ClassNotFoundException from Class.forName is caught here, so an exception
        // thrown by the analytics setup leaves onCreate. Class.forName loads and initializes
        // AsyncTask on this thread.
        try {
            String channel = ChannelUtil.getChannel(this);
            UMAnalyticsConfig config = new UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", channel);
            MobclickAgent.startWithConfigure(config);
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Must be set before the main-process setup below, which hands instance to CrashHandler;
        // getInstance returns null until this line runs.
        instance = this;

        // 判断是否在主进程
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Setup runs for the entry whose pid matches this process when it is the main process
        // (named after the package), and break keeps it to one pass.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid != pid || !getPackageName().equals(info.processName)) continue;

            //只在主进程中进行初始化
            CrashHandler.getInstance().init(instance);
            initSdks();
            initLogger();
            LocationHelper.init(this);
            // Stores the Application and builds the preferences that every later
            // UserManager.getInstance call, including the ones in initDatabases, depends on.
            UserManager.init(this);//用户信息更新
            StoragePathManager.init(this);//存储目录
            initBugReporter();

            ImageLoaderUtils.initImageLoader(this);
            registerActivityCallbacks();

            initExtra();
            break;
        }
    }

    private void initExtra() {

    }

    /**
     * Tag LOGYY with three method frames and no thread info; LogLevel.NONE suppresses all output
     * from the Logger library.
     */
    private void initLogger() {
        LogLevel logLevel = LogLevel.NONE;

        Logger.init("LOGYY")
                .methodCount(3)
                .hideThreadInfo()
                .logLevel(logLevel);
    }

    /**
     * Width left for content after a 132dp margin is taken off the screen width. For example, if
     * dp2px(132) yields 396, a 1080-pixel screen gives 684. onCreate does not call this method.
     */
    public void initContentWidth(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        contentWidth = screenWidth - DensityUtil.dp2px(132.0F);
    }
    /**
     * onActivityStarted adds one and onActivityStopped subtracts one. A value of 0 therefore means
     * no activity of the app is between start and stop.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override public void onActivityStarted(Activity activity) {
                startedActivityCount = startedActivityCount+1;
            }

            @Override public void onActivityResumed(Activity activity) {
            }

            @Override public void onActivityPaused(Activity activity) {
            }

            @Override public void onActivityStopped(Activity activity) {
                startedActivityCount = startedActivityCount-1;
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public int getStartedActivityCount(){
        return startedActivityCount;
    }
    /**
     * Changed only by the callbacks from registerActivityCallbacks; in a non-main process those
     * callbacks are never registered, so it stays 0.
     */
    int startedActivityCount = 0;


    /**
     * Does nothing when UserManager has no user, so the database fields stay as they were.
     * Otherwise it creates a new session on every call, replacing any earlier one.
     */
    public void initDatabases() {
        UserInfo userInfo = UserManager.getInstance().getUser();
        if (userInfo != null) {

            daoMaster = getDaoMaster(this);
            daoSession = daoMaster.newSession();

            userDbManager = ChatMessageManager.getInstance(getBaseContext());
            imDbManager = ChatListManager.getInstance(getBaseContext());
        }
    }

    /**
     * Opens the database once and caches the master. The uid is passed to DevOpenHelper as a
     * string, so uid 1234 becomes "1234" and no user (uid 0) becomes "0". The nested lock on
     * DevOpenHelper.class serializes the writable open with any other code that locks that class.
     */
    public synchronized DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DatabaseOpenHelper helper = new DevOpenHelper(context, String.valueOf(UserManager.getInstance().getUid()), null);
            synchronized (DevOpenHelper.class) {
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            }
        }
        return daoMaster;
    }

    /**
     * Only the master reference is nulled. The next getDaoMaster call opens the database for
     * whatever uid is current then.
     */
    public synchronized void clearDaoMaster(){
        if (daoMaster != null) {
            daoMaster = null;
        }
    }

    /**
     * Returns the cached session; only when none exists does it get or open the master and create
     * a new session.
     */
    public synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Falls back to ChatListManager.getInstance when initDatabases has not filled the static field
     * yet.
     */
    public ChatListManager getImDbManager() {
        if (imDbManager == null) {
            imDbManager = ChatListManager.getInstance(getBaseContext());
        }
        return imDbManager;
    }

    public ChatMessageManager getUserDbManager() {
        if (userDbManager == null) {
            userDbManager = ChatMessageManager.getInstance(getBaseContext());
        }
        return userDbManager;
    }

    /**
     * 初始化SDK组件
     */
    private void initSdks() {

        MessageNotifier.getInstance().register();

        //推送
        JPushInterface.init(this);

        JMessageClient.init(getApplicationContext());        // 初始化 JMessage
        // Called after JMessageClient.init, since it configures that client.
        setImNotificationMode();
    }

    private void setImNotificationMode(){
        JMessageClient.setNotificationMode(0);
    }

    /**
     * BUG报告
     */
    private void initBugReporter() {
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes held in secondary dex files can be
     * loaded by the time onCreate starts the SDKs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
