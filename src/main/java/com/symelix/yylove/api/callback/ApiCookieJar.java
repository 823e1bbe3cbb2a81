/*
 * Keeps the session cookies as one in-memory list under a single fixed key, backed by the stored
 * copy in UserCookies. Only responses from the login and registration URLs replace that list and
 * persist it. For requests, the in-memory list is returned; when it is empty, the stored copy is
 * loaded and cached back into memory.
 */
package com.symelix.yylove.api.callback;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import com.symelix.yylove.api.model.UserCookies;
import com.symelix.yylove.api.request.ImageUrlBuilder;

import java.util.HashMap;
import java.util.List;

class ApiCookieJar implements CookieJar {
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();


    /**
     * 保存相关的 cookie 到内存中
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (url == null) {
            cookieStore.put("cookies", cookies);
        } else {
            // Matching compares the whole URL string, so the same path with a query string added
            // does not match and its cookies are dropped.
            if (url.toString().equals(ImageUrlBuilder.apiHost + "/user/login") || url.toString().equals(ImageUrlBuilder.apiHost + "/user/reg")) {
                cookieStore.put("cookies", cookies);
                UserCookies.getIns().write(cookies);
            }
        }
    }

    /**
     * 从内存中加载对应的 cookie,但是如果内存中没有,则会从SP中获取,并执行对应的操作
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get("cookies");
        if (cookies == null || cookies.size() == 0) {
            cookies = UserCookies.getIns().getCookies();
            if (cookies != null) {
                if (cookies.size() > 0) {
                    // Passing a null URL sends the cookies through the first branch of
                    // saveFromResponse, which fills memory without writing the preferences again.
                    ApiHttpClient.client.cookieJar().saveFromResponse(null, cookies);//调用一次
                }
            }
        }
        return cookies;
    }

    /**
     * 清除 内存 cookie
     */
    public void clearCookies() {
        cookieStore.clear();
    }
}
