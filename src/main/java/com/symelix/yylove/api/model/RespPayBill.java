/*
 * RespBase subclass whose data is a PayBill holding paystatus, vip, orderid and orderStr. All are
 * read-only, and the boxed numbers are null when absent.
 */
package com.symelix.yylove.api.model;

public class RespPayBill extends RespBase {

    private PayBill data;

    public PayBill getData() {
        return this.data;
    }

    public static class PayBill extends UserInfoPlaceholder {
        private Integer paystatus;
        private Integer vip;
        private String orderid;
        private String orderStr;

        public Integer getPaystatus() {
            return paystatus;
        }

        public Integer getVip() {
            return vip;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOrderStr() {
            return orderStr;
        }
    }
}
