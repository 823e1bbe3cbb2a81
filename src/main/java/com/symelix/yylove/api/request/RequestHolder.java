/*
 * Holds what one API request needs: a data model with the key, type and sign flag, the parameters,
 * files to upload, the expected response class and the callback. Each instance registers with the
 * default EventBus when it is built. It releases itself when a main-thread event with code 2004
 * carries its own request id, or when release is called directly.
 */
package com.symelix.yylove.api.request;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RequestDataModel;
import com.symelix.yylove.api.model.UserInfoPlaceholder;
import com.symelix.yylove.common.MessageEvent2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestHolder<T> extends UserInfoPlaceholder {
    public RequestDataModel<T> model;
    private Class<T> responseClass;
    private ApiCallback<T> callback;
    HashMap<String, List<File>> files;
    private HashMap<String, String> params;
    private int requestId;

    public RequestHolder() {
        // Registering in the constructor keeps every holder subscribed, and reachable from the
        // bus, until release runs.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent2 messageEvent) {
        // requestId stays 0 until setRequestId is called, so the event data must match exactly
        // that value.
        if (messageEvent != null && messageEvent.getCode() == 2004 && requestId == ((Integer) messageEvent.getData())) {
            release();
        }
    }

    public void release() {
        // With the callback cleared, a request still in flight finishes quietly, because
        // RequestTask checks for a null callback before notifying.
        callback = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The key, sign and type accessors read through model, so model must be set before any of them
     * is used.
     */
    public String getKey() {
        return model.key;
    }

    public void setKey(String key) {
        model.key = key;
    }

    public ApiCallback<T> getCallback() {
        return callback;
    }

    public HashMap<String, List<File>> getFiles() {
        return files;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setFiles(HashMap<String, List<File>> files) {
        this.files = files;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void setCallback(ApiCallback<T> apiCallback) {
        this.callback = apiCallback;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public boolean isSign() {
        return model.sign;
    }

    public int getRequestType() {
        return model.requestType;
    }

}
