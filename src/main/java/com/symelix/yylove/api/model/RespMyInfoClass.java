/*
 * Response whose data is a MyInfo that gathers the user, auth entries, photos, head and like
 * status. Each of these is a nested type with private fields and only getters. Because the nested
 * types extend RespBase or UserInfoPlaceholder, they also carry those classes' members.
 */
package com.symelix.yylove.api.model;

import java.util.List;

public class RespMyInfoClass extends RespBase {
    private MyInfo data;

    public MyInfo getData() {
        return this.data;
    }

    /**
     * Some getters differ from their fields: getUserInfo returns user and getAuthList returns
     * auth. Field-based JSON mapping uses the field names.
     */
    public static class MyInfo extends RespBase {
        /**
         * Boxed Integer fields stay null when absent, so unboxing them without a check throws
         * NullPointerException.
         */
        private Integer first_visit_today;
        private List<Auth> auth;
        private UserInfo user;
        private List<Photos> photos;
        private UserHead userHead;
        private UserLike user_like;
        private Integer user_photo_req;

        public Integer getFirst_visit_today() {
            return first_visit_today;
        }

        public UserLike getUser_like() {
            return user_like;
        }

        public UserHead getUserHead() {
            return userHead;
        }

        public Integer getUser_photo_req() {
            return user_photo_req;
        }

        public UserInfo getUserInfo() {
            return this.user;
        }

        public List<Auth> getAuthList() {
            return this.auth;
        }

        public List<Photos> getPhotos() {
            return this.photos;
        }
    }

    public static class UserLike extends UserInfoPlaceholder {
        private Integer status;

        public Integer getStatus() {
            return this.status;
        }
    }

    public static class UserHead extends UserInfoPlaceholder {
        private String head;
        private Integer pubstatus;

        /**
         * Returns the field pubstatus, despite the capital S in the getter name.
         */
        public Integer getPubStatus() {
            return this.pubstatus;
        }

        public String getHead() {
            return this.head;
        }
    }

    /**
     * Unlike the other nested types, this one is not static, so each instance is tied to an
     * enclosing RespMyInfoClass instance.
     */
    public class Photos extends RespBase {
        private Integer id;
        private Integer priv;
        private Integer pubstatus;
        private String photo;

        public Integer getId() {
            return this.id;
        }

        public Integer getPriv() {
            return this.priv;
        }

        public Integer getPubstatus() {
            return this.pubstatus;
        }

        public String getPhoto() {
            return this.photo;
        }
    }

    public static class Auth extends RespBase {
        private Integer auth;
        private Integer type;

        public Integer getAuth() {
            return this.auth;
        }

        public Integer getType() {
            return this.type;
        }

    }
}
