/*
 * Login request holding the account and password plus an auto flag and a description of the device
 * and client; only account and password can be read back, and the rest are write-only.
 */
package com.symelix.yylove.api.model;

public class ReqLogin {
    private String account;
    private String passwd;
    /**
     * Boxed, so it stays null unless setAuto is called.
     */
    private Integer auto;
    /**
     * The device and client fields below are set one by one and stay null when the caller skips
     * them.
     */
    private String imei;
    private String client;
    private String model;
    private String os;
    private String uuid;
    private String getuiClientId;
    private String version;
    private String channel;

    public String getAccount() {
        return this.account;
    }

    public String getPasswd() {
        return this.passwd;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setAuto(Integer auto) {
        this.auto = auto;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setGetuiClientId(String getuiClientId) {
        this.getuiClientId = getuiClientId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
