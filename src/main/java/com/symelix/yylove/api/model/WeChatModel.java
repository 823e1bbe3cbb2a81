/*
 * Read-only holder for the seven WeChat Pay request fields; with private fields, no setters and no
 * constructor, the values arrive only through Gson's reflection.
 */
package com.symelix.yylove.api.model;

import com.google.gson.annotations.SerializedName;

public class WeChatModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the field is named packageValue and Gson maps the JSON key
     * "package" to it; getPackage returns it.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getAppid() {
        return this.appid;
    }

    public String getPartnerid() {
        return this.partnerid;
    }

    public String getPrepayid() {
        return this.prepayid;
    }

    public String getNoncestr() {
        return this.noncestr;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getPackage() {
        return this.packageValue;
    }

    public String getSign() {
        return this.sign;
    }
}
