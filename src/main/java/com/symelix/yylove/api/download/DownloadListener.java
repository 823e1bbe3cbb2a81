package com.symelix.yylove.api.download;

/**
 * DownloadTask invokes these from AsyncTask's main-thread callbacks.
 */
public interface DownloadListener {
    /**
     * 进度回调
     *
     * @param progress
     *            当前进度
     */
    void onProgress(int progress);

    /**
     * 回调结束
     *
     * @param status
     *            0 表示成功，-1 表示失败
     */
    void onFinish(int status);

    /**
     * 取消回调
     */
    void onCancel();}
