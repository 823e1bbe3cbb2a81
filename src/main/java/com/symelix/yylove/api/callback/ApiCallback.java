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
