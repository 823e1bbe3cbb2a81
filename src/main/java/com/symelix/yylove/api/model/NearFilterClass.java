/*
 * Query settings for a nearby search: near and order can be set freely, limit is fixed at 20 with
 * no setter, and auth is a boxed Integer so it can stay null when not chosen.
 */
package com.symelix.yylove.api.model;

public class NearFilterClass {
    private int near;
    private int order;
    private int limit = 20;
    private Integer auth;

    public int getNear() {
        return this.near;
    }

    public void setNear(int near) {
        this.near = near;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getLimit() {
        return this.limit;
    }

    public Integer getAuth() {
        return this.auth;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }
}
