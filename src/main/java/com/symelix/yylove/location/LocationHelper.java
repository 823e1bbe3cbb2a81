/*
 * Wraps a Baidu LocationClient as a single, process-wide type-1 broadcaster. init builds the
 * instance from a context, and getInstance returns it afterwards. Each fix the client reports is
 * stored in location and pushed to observers. Once start runs, the client repeats requests on the
 * configured span, and stop halts it. BroadcastRegistry calls both as observers come and go.
 */
package com.symelix.yylove.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.symelix.yylove.common.LogUtil;

public class LocationHelper extends Broadcaster {

    /**
     * volatile lets the unlocked null check in init see a fully built instance written by another
     * thread.
     */
    private static volatile LocationHelper instance;

    public static final LocationHelper init(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Throws rather than creating an instance, because building the client needs a Context that
     * only init receives.
     */
    public static final LocationHelper getInstance() {
        if (instance == null) {
            throw new NullPointerException("BaiduLocHelper is not initialized");
        }
        return instance;
    }

    private final String tag = "BaiduLocHelper";

    private LocationClient locationClient = null;
    /**
     * Starts as an empty BDLocation, so readers of this field get a non-null value before the
     * first fix arrives.
     */
    BDLocation location = new BDLocation();
    private final BDLocationListener listener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            LocationHelper.this.location = location;
            // setChanged must come before notifyObservers, or Broadcaster drops the notification.
            // Observers run synchronously here, before the logging below.
            setChanged();
            LocationHelper.this.notifyObservers(LocationHelper.this.location);

            StringBuffer sb = new StringBuffer(256);
            sb.append(location.getAddrStr());
            String address = sb.toString();
            LogUtil.logDebug(tag, "定位到的经度：" + location.getLongitude() + "纬度：" + location.getLatitude());
            LogUtil.logDebug(tag, "定位到的地址是：" + address);
            LogUtil.logDebug(tag, "定位时间是：" + location.getTime());
        }
    };

    private LocationHelper(Context context) {
        // The client holds the application context, not the one passed in, so passing an Activity
        // does not tie the client to it.
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.setLocOption(createOption());
        // 注册监听函数
        locationClient.registerLocationListener(listener);
    }

    public final void start() {
        if (locationClient != null) {
            // Calling start on a client that is already running asks for an immediate fix instead
            // of restarting it, so each new registrant triggers a fresh location.
            if (!locationClient.isStarted()) {
                locationClient.start();
            } else {
                locationClient.requestLocation();
            }
        }
        LogUtil.logDebug(tag, "start");
    }

    public final void stop() {
        locationClient.stop();
    }

    @Override
    public int getType() {
        // Matches flag 1 in BroadcastRegistry and is the type passed to onEvent.
        return 1;
    }

    private final LocationClientOption createOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // 1000 ms × 60 × 10 = 600000 ms between requests.
        option.setScanSpan(1000 * 60 * 10);// 设置发起定位请求的间隔时间为10分钟
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(false);// 不开启GPS
        option.setLocationNotify(false);// 不设置locationnotify
        option.setIsNeedLocationDescribe(false);// 不需要附近的位置
        option.setIsNeedLocationPoiList(false);// 不需要POI信息
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        return option;
    }
}
