/*
 * RespBase subclass whose data is a list of Vip entries. Each entry has read-only id, price, tips,
 * title and vip fields; the Integer fields are null when absent.
 */
package com.symelix.yylove.api.model;

import java.util.List;

public class RespVipList extends RespBase {

    private List<Vip> data;

    public List<Vip> getData() {
        return this.data;
    }


    public static class Vip extends UserInfoPlaceholder {
        private Integer id;//id
        private Integer price;//价格
        private String tips;//描述
        private String title;//标题
        private Integer vip;//vip等级


        public Integer getId() {
            return this.id;
        }

        public Integer getPrice() {
            return this.price;
        }

        public String getTips() {
            return this.tips;
        }

        public String getTitle() {
            return this.title;
        }

        public Integer getVip() {
            return this.vip;
        }
    }
}
