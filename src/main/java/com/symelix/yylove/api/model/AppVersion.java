/*
 * Serializable holder of application version data. Its boxed fields have no setters, so they are
 * filled only by reflective deserialisation, and any absent value reads as null.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;

public class AppVersion implements Serializable {
    private Long code;
    private String content;
    private String url;
    private Long forced;    //这里统一为Long型
    private Long released;

    public Long getCode() {
        return this.code;
    }

    public String getContent() {
        return this.content;
    }

    public String getUrl() {
        return this.url;
    }

    public Long getForced() {
        return this.forced;
    }

    public Long getReleased() {
        return this.released;
    }


}
