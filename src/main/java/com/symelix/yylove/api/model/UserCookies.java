/*
 * Persists OkHttp cookies as JSON in preferences under "sp_http_cookies" and rebuilds them on
 * load. write maps each Cookie onto a record of this class, wraps the list in UserCookiesData and
 * stores the Gson JSON. getCookies parses that JSON back and turns each record into a Cookie. The
 * class is both the shared singleton entry point and the per-cookie record, so its instance fields
 * are filled only on the record objects.
 */
package com.symelix.yylove.api.model;

import okhttp3.Cookie;

import com.google.gson.Gson;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * user cookies
 */


public class UserCookies implements Serializable {
    private static UserCookies userCookies;

    private String name;
    private String value;
    private long expiresAt;
    private String domain;
    private String path;
    private boolean secure;
    private boolean httpOnly;
    private boolean hostOnly;
    private boolean persistent;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static UserCookies getIns() {
        if (userCookies == null) {
            synchronized (UserCookies.class) {
                if (userCookies == null) {
                    userCookies = new UserCookies();
                }
            }
        }
        return userCookies;
    }

    /**
     * Returns an empty list when nothing is stored. The stored JSON has a data array of objects
     * keyed by this class's field names.
     */
    public ArrayList<Cookie> getCookies() {
        ArrayList<Cookie> ucList = new ArrayList<>();
        PreferenceHelper sp = new PreferenceHelper(LoveApplication.getInstance().getBaseContext());
        String userCookiesJson = sp.get("sp_http_cookies", "");
        if (StringUtils.isNotEmpty(userCookiesJson)) {
            ArrayList<UserCookies> userCookieses = new Gson().fromJson(userCookiesJson, UserCookiesData.class).getData();
            ucList.addAll(formatUserCookies(userCookieses));
        }
        return ucList;
    }

    /**
     * hostOnly selects hostOnlyDomain, so a cookie set for one exact host is not widened to its
     * subdomains on reload. A null list yields an empty result.
     */
    private ArrayList<Cookie> formatUserCookies(ArrayList<UserCookies> userCookieses) {
        ArrayList<Cookie> cookies = new ArrayList<>();
        if (userCookieses != null) {
            // 重点,空安全
            for (UserCookies users : userCookieses) {
                Cookie.Builder builder = new Cookie.Builder();
                builder.name(users.name);
                builder.value(users.value);
                builder.expiresAt(users.expiresAt);
                if (users.hostOnly) {
                    builder.hostOnlyDomain(users.domain);
                } else {
                    builder.domain(users.domain);
                }
                builder.path(users.path);
                cookies.add(builder.build());
            }
        }
        return cookies;
    }


    /**
     * Overwrites the whole stored value, so the stored set is exactly the last list passed in; an
     * empty list stores a data array with no entries.
     */
    public void write(List<Cookie> cookies) {
        PreferenceHelper sp = new PreferenceHelper(LoveApplication.getInstance().getBaseContext());
        if (sp != null) {
            ArrayList<UserCookies> uList = new ArrayList<>();
            for (Cookie cookie : cookies) {
                UserCookies userCookies = new UserCookies();
                userCookies.name = cookie.name();
                userCookies.value = cookie.value();
                userCookies.expiresAt = cookie.expiresAt();
                userCookies.domain = cookie.domain();
                userCookies.path = cookie.path();
                userCookies.secure = cookie.secure();
                userCookies.httpOnly = cookie.httpOnly();
                userCookies.hostOnly = cookie.hostOnly();
                userCookies.persistent = cookie.persistent();
                uList.add(userCookies);
            }
            UserCookiesData userCookiesData = new UserCookiesData();
            userCookiesData.setData(uList);
            sp.put("sp_http_cookies", new Gson().toJson(userCookiesData));
        }
    }


    /**
     * Removes only the stored JSON; the cookie jar's in-memory copy has to be cleared separately.
     */
    public void clearCookies() {
        PreferenceHelper sp = new PreferenceHelper(LoveApplication.getInstance().getBaseContext());
        sp.remove("sp_http_cookies");
    }

    /**
     * Wrapper that gives the stored JSON its top-level data field.
     */
    class UserCookiesData implements Serializable {
        private ArrayList<UserCookies> data;

        public ArrayList<UserCookies> getData() {
            return data;
        }

        public void setData(ArrayList<UserCookies> data) {
            this.data = data;
        }
    }
}
