/*
 * RespBase subclass with an untyped list of Objects in data and a version string.
 */
package com.symelix.yylove.api.model;

import java.util.List;

public class RespCityListClass extends RespBase {
    private List<Object> data;
    private String version;

    public List<Object> getData() {
        return this.data;
    }

    public String getVersion() {
        return this.version;
    }

}
