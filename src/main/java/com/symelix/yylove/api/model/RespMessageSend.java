/*
 * RespBase subclass carrying a UserInfo and a RespMessageSendData, both exposed read-only.
 */
package com.symelix.yylove.api.model;

public class RespMessageSend extends RespBase {


    private UserInfo tUserinfo;
    private RespMessageSendData data;

    public UserInfo gettUserinfo() {
        return this.tUserinfo;
    }

    public RespMessageSendData getData() {
        return this.data;
    }


}
