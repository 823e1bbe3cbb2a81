/*
 * RespBase subclass whose payload is a single string in data.
 */
package com.symelix.yylove.api.model;

public class ReqVersion extends RespBase {
    private String data;

    public String getData() {
        return data;
    }
}
