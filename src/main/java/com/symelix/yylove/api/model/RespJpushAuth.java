/*
 * RespBase subclass whose data is a nested record holding a username and a password, both
 * read-only through getters.
 */
package com.symelix.yylove.api.model;

public class RespJpushAuth extends RespBase {
    private RespJpushAuthData data;

    public RespJpushAuthData getData() {
        return this.data;
    }


    public static class RespJpushAuthData {
        private String username;
        private String password;

        public String getPassword() {
            return this.password;
        }

        public String getUsername() {
            return this.username;
        }
    }

}
