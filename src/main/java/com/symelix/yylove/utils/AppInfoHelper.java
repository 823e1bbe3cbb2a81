/*
 * Collects device and app details for a registration request and checks user text before it is
 * sent. buildRegRequest calls buildDeviceInfo, which reads identifiers through ScreenUtils, the
 * build model and OS release, and the version name from getVersionName. It then copies each field
 * into a ReqReg together with the channel and client id. Errors while reading the release, version
 * or client id are printed and leave only those fields unset. getStringWidth and isContentValid
 * are static and work on the given string alone.
 */
package com.symelix.yylove.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.symelix.yylove.R;
import com.symelix.yylove.api.model.ReqReg;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.ToastUtil;

public class AppInfoHelper {

    public static String[] CHINESE_UNITS = {"", "", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿"};

    /**
     * 获取版本名称
     *
     * @param ctx 上下文
     * @return String
     */
    public static String getVersionName(Context ctx) throws PackageManager.NameNotFoundException {
        // Flag 0 asks for no extra package data; only versionName is used. A missing package
        // throws NameNotFoundException to the caller.
        PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        String version = info.versionName;
        Log.i("tag", "" + version);
        return version;
    }

    public DeviceInfo buildDeviceInfo(Context ctx) {
        DeviceInfo deviceInfo = new DeviceInfo(this);
        deviceInfo.imei = ScreenUtils.getImei();
        deviceInfo.uuid = ScreenUtils.getUuid(ctx);
        deviceInfo.model = Build.MODEL;
        // os is assigned before getVersionName runs, so a failed version lookup still leaves os
        // filled and version null.
        try {
            deviceInfo.os = android.os.Build.VERSION.RELEASE;
            deviceInfo.version = getVersionName(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 获取渠道
     *
     * @param ctx
     * @return 渠道标示
     */
    public String getChannel(Context ctx) {
        return ChannelUtil.getChannel(ctx);
    }

    public ReqReg buildRegRequest(Activity activity) {
        DeviceInfo deviceInfo = buildDeviceInfo(activity);
        ReqReg reqReg = new ReqReg();
        reqReg.setChannel(getChannel(activity));
        reqReg.setImei(deviceInfo.imei);
        reqReg.setModel(deviceInfo.model);
        reqReg.setOs(deviceInfo.os);
        reqReg.setUuid(deviceInfo.uuid);
        reqReg.setVersion(deviceInfo.version);
        reqReg.setClient("android");
        try {
            reqReg.setChannel(getChannel(activity));
            // If the client id lookup throws, the request is still returned with every other field
            // already set.
            reqReg.setGetuiClientId(LoveApplication.getGetuiClientId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reqReg;
    }

    /**
     * @param str ：传入 String
     * @return :计算后长度, 汉字按2个算
     */
    public static int getStringWidth(String str) {
        int valueLength = 0;
        char[] temp = str.toCharArray();   //这里是把传入的字符串分解成字符转换成自己定义的char数组temp
        for (int i = 0; i < temp.length; i++) {  //接下来的for循环就是对我们输入字符串中 单个字符占有长度的判断
            // Example: "A中" gives 1 for 'A' (0x41) plus 2 for '中' (0x4E2D), so 3; characters
            // between 0x0100 and 0x0390 count as 1.
            if (temp[i] >= 0x0391 && temp[i] <= 0xFFE5)//中文字符
            {
                valueLength += 2;
            } else if (temp[i] >= 0x0000 && temp[i] <= 0x00FF)//英文字符
            {
                valueLength += 1;
            } else//其他字符
            {
                valueLength += 1;
            }
        }

        return valueLength;
    }

    /**
     * 规则：
     * 1.连续出现超过6个数字则不能发送。
     * 2.小写后包含qq，wx，w_x，@的则不允许发送。
     * 不允许发送时会提示并返回 false。
     *
     * @param str
     * @return
     */
    public static boolean isContentValid(String str) {
        char[] temp = str.toCharArray();   //这里是把传入的字符串分解成字符转换成自己定义的char数组temp
        int counterNum = 0;
        // A char counts as a digit when Integer.parseInt accepts it alone; any other char throws
        // NumberFormatException and resets the run to 0.
        for (int i = 0; i < temp.length; i++) {  //统计连续出现的数字个数
            try {
                int n = Integer.parseInt(String.valueOf(temp[i]));
                counterNum++;
                // Example: "1234567" fails on its seventh digit, while "123456a123456" passes
                // because 'a' resets the count.
                if (counterNum > 6) {
                    ToastUtil.getInstance().showMessage(LoveApplication.getInstance().getString(R.string.content_judge_ad_tips));
                    return false;
                }
            } catch (NumberFormatException e) {
                counterNum = 0;
            }
        }
        // Lowercasing makes "QQ" and "Wx" match as well; a null str would already have thrown at
        // toCharArray.
        str = str.toLowerCase();
        if (str.contains("qq") || str.contains("wx") || str.contains("w_x") || str.contains("@")) {
            ToastUtil.getInstance().showMessage(LoveApplication.getInstance().getString(R.string.content_judge_ad_tips));
            return false;
        }

        return true;
    }
}
