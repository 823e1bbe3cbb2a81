package com.symelix.yylove.api.callback;

import com.symelix.yylove.callback.Callback;

/**
 * ApiCallback is used as a callback for network communication.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    private int maxRetries = 3;
    private boolean canceled;
    private int progress;
    private boolean finished;
    private int requestCount;
    private boolean retryable;
    private boolean available;

    /**
     * RequestTask hands every response here; it goes on to onSuccess and then accept.
     */
    public void onResponse(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        accept(t);
    }

    @Override
    public void accept(T t) {
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isAvailable() {
        return available;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Whether the underlying API calls has been canceled.
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Get the current progress indicator of the asynchronous operation.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Set the current progress indicator of the asynchronous operation.
     */
    public void setProgress(final int progress) {
        this.progress = progress;
    }

    /**
     * Whether the operation has finished.
     */
    public boolean isFinished() {
        return finished;
    }

}
