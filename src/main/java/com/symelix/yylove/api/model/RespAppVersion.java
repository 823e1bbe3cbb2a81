/*
 * RespBase subclass whose data holds one AppVersion record.
 */
package com.symelix.yylove.api.model;

public class RespAppVersion extends RespBase {
    AppVersion data;

    public AppVersion getData() {
        return this.data;
    }
}
