/*
 * Runs one API request on an AsyncTask and hands the parsed response to the holder's callback on
 * the main thread. A task either wraps an existing RequestHolder or builds one from a key, files,
 * parameters, callback, response class and request id. In the background it counts the attempt
 * against the callback's retry limit. It then uploads files, sends a signed GET or POSTs, and
 * parses the JSON reply with Gson. On the main thread a missing reply becomes an empty response
 * with a network-failure message. ApiService.handleResponse may take over the response; otherwise
 * the callback receives it.
 */
package com.symelix.yylove.api.request;

import android.os.AsyncTask;
import android.os.Looper;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.model.RequestDataModel;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.utils.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class RequestTask<T> extends AsyncTask<HashMap<String, String>, Integer, T> {

    /**
     * This request type selects the signed GET path. Because the field is public and static,
     * changing it affects every task.
     */
    public static int signedType = 1;
    private RequestHolder<T> request;

    public RequestTask(RequestHolder holder) {
        this.request = holder;
    }

    public RequestTask(String key, HashMap<String, String> params, ApiCallback<T> apiCallback, Class responseClass, int requestId) {
        // Passes no files, so this request goes by GET or POST and never by upload.
        this(key, null, params, apiCallback, responseClass, requestId);
    }

    public RequestTask(String key, HashMap<String, List<File>> files, HashMap<String, String> params, ApiCallback<T> callback, Class responseClass, int requestId) {
        if (request == null) {
            request = new RequestHolder<>();

            request.model = new RequestDataModel<>();
            // An id parameter is copied into the model as a long. A non-numeric id makes
            // Long.parseLong throw inside the constructor.
            if (params != null && params.get("id") != null) {
                request.model.id = Long.parseLong(params.get("id"));
            }
            request.setKey(key);
            request.setRequestId(requestId);
            request.setParams(params);
            request.setFiles(files);
            request.setCallback(callback);
            request.setResponseClass(responseClass);
        }
    }


    @Override
    protected T doInBackground(HashMap<String, String>... params) {
        return executeRequest(params);
    }

    protected T executeRequest(HashMap<String, String>... params) {
        // Only params[0] is read. A null model skips sending altogether and returns null.
        T t = null;
        if (request.model != null) {
            request.model.step = 1;

            ApiCallback<T> callback = request.getCallback();
            if (callback != null) {
                // The count is raised before the limit check. With a maximum of 3, the fourth run
                // sends nothing and returns null, and onPostExecute then turns that null into a
                // failure response.
                callback.setRequestCount(callback.getRequestCount() + 1);
                if (callback.getRequestCount() <= callback.getMaxRetries()) {
                    t = sendRequest(params[0]);
                }
            } else {
                t = sendRequest(params[0]);
            }
        } else {
            Logger.t("ApiClientV1Async").d("本地数据，已经被删除，无需提交服务器", new Object[0]);
        }

        return t;
    }

    private T sendRequest(HashMap<String, String> params) {
        T t = null;
        try {
            String content;
            // Non-empty files take priority, and the upload sends the holder's own params. The GET
            // and POST branches use the map passed to execute instead.
            if (request.getFiles() != null && request.getFiles().size() != 0) {
                String requestUrl = ApiService.apiHost + request.getKey();
                Logger.t("ApiClientV1Async").d(request.getParams() + "", new Object[0]);
                content = ApiHttpClient.upload(requestUrl, request.getParams(), request.getFiles());
            } else if (request.getRequestType() == signedType) {
                String url = ApiService.apiHost + ApiService.buildSignUrl(request.getKey(), params, request.isSign());
                content = ApiHttpClient.get(url);
            } else {
                String requestUrl = ApiService.apiHost + request.getKey();
                content = ApiHttpClient.post(requestUrl, params);
            }

            Logger.t("ApiClientV1Async").json(content + "");
            // When the task is cancelled, the reply is not parsed and the callback is dropped, so
            // no one is notified.
            if (!isCancelled()) {
                t = new Gson().fromJson(content, request.getResponseClass());
            } else {
                Logger.t("ApiClientV1Async").d("key:" + ApiService.apiHost + request.getKey() + " 被取消了，不回调！！！", new Object[0]);
                request.setCallback(null);
            }

        } catch (Exception e) {
            // Any error in sending or parsing is only printed. It leaves null, which onPostExecute
            // turns into a failure response.
            e.printStackTrace();
        }

        return t;
    }

    @Override
    protected void onPostExecute(T response) {
        // Off the main looper, only a log line is written and the callback is not called.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            if (request.model != null) {
                request.model.step = 2;

                if (request.getCallback() != null) {
                    T resp = response;
                    // Example: with no reply and a network type of -1, the callback gets a new
                    // response whose status message is fail_network. This needs a RespBase
                    // response class with a no-argument constructor; otherwise resp stays null.
                    if (resp == null) {
                        T t = null;
                        try {
                            t = request.getResponseClass().newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (t != null && t instanceof RespBase) {
                            if (-1 == NetworkUtil.getNetworkType()) {
                                ((RespBase) t).setStatusMessage("fail_network", "网络无连接，请检查网络设置");
                            } else {
                                ((RespBase) t).setStatusMessage("fail_network", "网络不给力或系统出错");
                            }
                        }
                        resp = t;
                    }

                    if (resp != null && resp instanceof RespBase) {
                        if (request.getCallback() != null) {
                            // Status 0000 counts as success here, but only for the log line.
                            boolean success = ((RespBase) resp).getStatus().equals("0000");
                            Logger.t("ApiClientV1Async").d("key：" + ApiService.apiHost + request.getKey() + "；第" + request.getCallback().getRequestCount() + "次请求" + (success ? "成功" : "失败"), new Object[0]);
                        }

                        // When handleResponse returns true, the callback is not called at all.
                        boolean isInterceptedByService = ApiService.handleResponse((RespBase) resp, request, request.getParams());
                        if (isInterceptedByService) {
                            return;
                        }
                    }

                    if (request.getCallback() != null) {
                        request.getCallback().onResponse(resp);
                    }
                } else {
                    Logger.t("ApiClientV1Async").d("key：" + ApiService.apiHost + request.getKey() + "；回调为空！！！", new Object[0]);
                }
            }
        } else {
            Logger.t("ApiClientV1Async").d("key：" + ApiService.apiHost + request.getKey() + "；不在主线程回调！！！", new Object[0]);
        }
    }

    public RequestTask start() {
        // With a null model nothing is executed, yet the task is still returned so calls can be
        // chained.
        if (request.model != null) {
            execute(request.getParams());
        }

        return this;
    }
}
