/*
 * RespBase subclass whose data is a list of UserInfo records.
 */
package com.symelix.yylove.api.model;

import java.util.List;

public class RespUserSearch extends RespBase {

    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return this.data;
    }
}
