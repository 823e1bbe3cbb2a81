/*
 * Reports the active network type and relays connectivity changes. getNetworkType reads the active
 * NetworkInfo from the application's ConnectivityManager. On each CONNECTIVITY_ACTION broadcast,
 * the receiver fetches that type and hands it to SecondaryBroadcaster's observers.
 */
package com.symelix.yylove.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.location.SecondaryBroadcaster;

public class NetworkUtil extends BroadcastReceiver {

    /**
     * 获取网络连接类型
     *
     * @return -1为无网络连接
     */
    public static int getNetworkType() {
        int netType = -1;

        ConnectivityManager connectivityManager = (ConnectivityManager) LoveApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // -1 stands for no usable network; otherwise the value is a ConnectivityManager TYPE_
        // constant such as TYPE_WIFI. A network that is still connecting counts as available.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return netType;
        }

        Logger.t("NetworkUtils").d(
                "网络类型为：" + networkInfo.getTypeName());
        Logger.t("NetworkUtils").d(
                "网络类型为：" + networkInfo.getSubtypeName());
        netType = networkInfo.getType();

        return netType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringUtils.isNotEmpty(action)) {
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The type is read fresh when the broadcast arrives, so a disconnect reaches
                // observers as -1.
                int netType = getNetworkType();
                Logger.t("NetworkUtils").d(
                        "网络状态发生变化，状态：" + netType);
                SecondaryBroadcaster.getInstance().setChanged();
                SecondaryBroadcaster.getInstance().notifyObservers(netType);
            }
        }

    }
}
