/*
 * Registration or login reply: the RespBase status and message plus a data block with the user, a
 * list of account and password pairs, and a newDevice flag.
 */
package com.symelix.yylove.api.model;

import java.util.List;

public class RespReg extends RespBase {
    private UserData data;

    public UserData getData() {
        return this.data;
    }

    public static class UserData {
        private UserInfo user;
        private List<AcPswd> userPassport;
        private Integer newDevice;

        public UserInfo getUser() {
            return this.user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        public List<AcPswd> getUserPassport() {
            return this.userPassport;
        }

        public Integer getNewDevice() {
            return this.newDevice;
        }
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing RespReg instance; only
     * account can be set.
     */
    public class AcPswd {
        private String account;
        private String passwd;

        public String getAccount() {
            return this.account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPasswd() {
            return this.passwd;
        }
    }
}
