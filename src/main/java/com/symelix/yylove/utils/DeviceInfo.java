/*
 * Holds the identity fields that AppInfoHelper.buildDeviceInfo fills and buildRegRequest copies
 * into a ReqReg.
 */
package com.symelix.yylove.utils;

public class DeviceInfo {
    /**
     * 本地唯一标识
     */
    public String imei;
    /**
     * 手机型号
     */
    public String model;
    /**
     * 操作系统,比如：android Build.VERSION.RELEASE
     */
    public String os;
    /**
     * 设置的UUID,手机唯一设备号
     */
    public String uuid;
    /**
     * 客户端应用版本号
     */
    public String version;

    /**
     * Set once, to the helper that built this object.
     */
    final AppInfoHelper owner;

    public DeviceInfo(AppInfoHelper owner) {
        this.owner = owner;
    }
}
