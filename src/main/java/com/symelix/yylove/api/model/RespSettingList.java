/*
 * RespBase subclass whose data is a list of Setting entries. Each entry is a read-only pair of the
 * strings thekey and thevalue.
 */
package com.symelix.yylove.api.model;

import java.util.List;

public class RespSettingList extends RespBase {
    private List<Setting> data;

    public List<Setting> getData() {
        return this.data;
    }

    public static class Setting extends UserInfoPlaceholder {
        private String thekey;
        private String thevalue;

        public String getThekey() {
            return this.thekey;
        }

        public String getThevalue() {
            return this.thevalue;
        }
    }
}
