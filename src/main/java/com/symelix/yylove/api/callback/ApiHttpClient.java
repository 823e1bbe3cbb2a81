/*
 * Sends blocking HTTP calls through one shared OkHttpClient, built once in the static block with
 * 30-second connect and read timeouts, a connection pool and ApiCookieJar. post, get and upload
 * each prepare a Request.Builder and pass it to execute. execute adds Cookie and Accept-Language
 * headers, runs the call on the calling thread, logs the elapsed time and returns the body text
 * only for status 200. post also signs its form through buildForm, and clear wipes both the
 * in-memory and the stored cookies.
 */
package com.symelix.yylove.api.callback;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.orhanobut.logger.Logger;
import com.symelix.yylove.api.download.DownloadListener;
import com.symelix.yylove.api.download.DownloadTask;
import com.symelix.yylove.api.model.UserCookies;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class ApiHttpClient {
    /**
     * Sizes the connection pool, for example 4 cores give 4*2+1 = 9 idle connections.
     */
    private static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Filled lazily by initAcceptLanguage on the first execute and reused after that.
     */
    private static String acceptLanguage;
    /**
     * Package-visible so ApiCookieJar can reach its own jar through client.cookieJar().
     */
    static OkHttpClient client;

    private static OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();

    static {
        //超时时间 连接、读
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        //设置连接池
        clientBuilder.connectionPool(new ConnectionPool(CORE_COUNT * 2 + 1, 5L, TimeUnit.MINUTES));

        //设置cookie
        clientBuilder.cookieJar(new ApiCookieJar());
        // Building after the cookie jar is set fixes the timeouts, the pool (idle connections kept
        // 5 minutes) and the jar into the one client that every request uses.
        client = clientBuilder.build();
    }

    /**
     * Api 请求
     */
    public static String post(String url, HashMap<String, String> params) throws IOException {
        // The form gets its sign field here; the params logged below are the caller's map, without
        // that sign.
        FormBody.Builder formBody = buildForm(params);
        if (params != null) {
            if (params.size() > 0) {
                Logger.t("OkHttpUtil").d("key：" + url + "；params：" + params.toString(), new Object[0]);
            }
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(formBody.build());
        setupTls();
        return execute(requestBuilder);
    }

    /**
     * GET with no body; the cookie and language headers come from execute, as for post.
     */
    public static String get(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        setupTls();
        return execute(requestBuilder);
    }


    /**
     * Hands the shared client to DownloadTask, so downloads use the same pool and cookie jar; the
     * outcome reaches the listener instead of a return value.
     */
    public static void download(String url, String saveFilePath, DownloadListener listener) {
        DownloadTask downloadTask = new DownloadTask(client, listener);
        downloadTask.execute(url, saveFilePath);
    }


    /**
     * Multipart form request; unlike post, its text fields get no sign.
     */
    public static String upload(
            String url, HashMap<String, String> params, HashMap<String, List<File>> files)
            throws IOException {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipartBuilder.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        // Every file part is labelled image/png whatever its real content.
        MediaType MEDIA_TYPE = MediaType.parse("image/png");
        if (files != null) {
            for (Map.Entry<String, List<File>> param : files.entrySet()) {
                List<File> fileList = param.getValue();
                if (fileList.size() > 0) {
                    for (File file : fileList) {
                        // Files missing on disk are skipped without error, and several files under
                        // one key become repeated parts with that key.
                        if (file.exists()) {
                            multipartBuilder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE, file));
                        }
                    }
                }

            }
        }
        MultipartBody multipartBody = multipartBuilder.build();
        Request.Builder requestBuilder = new Request.Builder().url(url).post(multipartBody).build().newBuilder();
        return execute(requestBuilder);
    }


    /**
     * Both copies must go: if only memory were cleared, loadForRequest would reload the cookies
     * from preferences on the next call.
     */
    public static void clear() {
        ((ApiCookieJar) client.cookieJar()).clearCookies();
        UserCookies.getIns().clearCookies();
    }


    /**
     * The URL is null because ApiCookieJar.loadForRequest ignores it. The class lock serialises
     * calls that may refill the jar's map from preferences.
     */
    public synchronized static List<Cookie> getCookies() {
        return client.cookieJar().loadForRequest(null);
    }


    /**
     * Blocks until the whole response body has been read, so it must run off the UI thread.
     */
    private static String execute(Request.Builder requestBuilder) throws IOException {
        // When there are no cookies, the header is set to an empty string.
        String cookie = buildCookieHeader(getCookies());
        requestBuilder.header("Cookie", cookie);//添加cookies
        if (StringUtils.isEmpty(acceptLanguage)) {
            initAcceptLanguage();
        }
        requestBuilder.header("Accept-Language", acceptLanguage);
        Request request = requestBuilder.build();
        long start = System.currentTimeMillis();
        Response response = client.newCall(request).execute();
        // The body is read before the status check so that the thrown message can include the
        // server's text.
        String result = response.body().string();
        Logger.t("OkHttpUtil").d("耗时：" + (System.currentTimeMillis() - start) + "毫秒；key：" + request.url() + "；result：" + result, new Object[0]);
        // Only exactly 200 counts as success, so 201 or 204 also throw IOException.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            return result;
        } else {
            throw new IOException("Unexpected HTTP response: " + response.code() + ";\n " + result);
        }
    }


    /**
     * For a zh_CN default locale this yields "zh-cn". execute reads the field rather than the
     * return value.
     */
    private static String initAcceptLanguage() {
        Locale defaultLocale = Locale.getDefault();
        acceptLanguage = defaultLocale.getLanguage() + "-" + defaultLocale.getCountry().toLowerCase();
        Logger.t("okhttp").d("国家语言:" + acceptLanguage, new Object[0]);
        return acceptLanguage;
    }

    /**
     * Joins the cookies as name=value pairs, for example a=1 and b=2 give "a=1; b=2"; a null list
     * gives "".
     */
    private static String buildCookieHeader(List<Cookie> cookies) {
        StringBuffer sbCookie = new StringBuffer();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (sbCookie.length() > 0) {
                    sbCookie.append("; ");
                }
                sbCookie.append(cookie.name()).append("=").append(cookie.value());
                Logger.t("OkHttpUtil").d("cookie: " + cookie.name(), new Object[0]);
            }
        }
        return sbCookie.toString();
    }

    private static void setupTls() {
        // null makes SSLContext use the platform's default trust managers
        applyTrustManagers(null);
    }

    private static void applyTrustManagers(final TrustManager[] trustManagers) {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: {b=2, a=1} is sorted to a, b and adds fields a=1 and b=2 plus
     * sign=buildSign("a1b2").
     */
    private static FormBody.Builder buildForm(HashMap<String, String> params) {
        FormBody.Builder formBody = new FormBody.Builder();
        // Null or empty params return a form with no sign field at all.
        if (params == null || params.size() == 0) {
            return formBody;
        }
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the signed string independent of HashMap iteration order.
        Collections.sort(keys);
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Null values are left out of both the form and the signed string.
            if (value != null) {
                str.append(key).append(value);
                formBody.add(key, value);
            }

        }
        formBody.add("sign", ImageUrlBuilder.buildSign(str.toString()));
        return formBody;
    }

}
