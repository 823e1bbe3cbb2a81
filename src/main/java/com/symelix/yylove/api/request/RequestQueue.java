/*
 * Keeps two static, duplicate-free lists for the request layer. One holds the data models of
 * retryable requests in progress. The other holds pending holders, which runPendingRequests starts
 * as new tasks. Every change to the active list posts a code-2003 event on the default EventBus.
 * Files attached to a request can be deleted under three fixed keys.
 */
package com.symelix.yylove.api.request;

import com.symelix.yylove.api.model.RequestDataModel;
import com.symelix.yylove.common.MessageEvent2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RequestQueue {
    /**
     * UniqueList compares by equals. Adding a model that is already present returns false, and
     * then no event is posted.
     */
    private static ArrayList<RequestDataModel> activeRequests = new UniqueList<>();
    private static List<RequestHolder> pendingRequests = new UniqueList<>();

    public static void addActiveRequest(RequestHolder holder) {
        // Only retryable callbacks within their retry limit are tracked: with a maximum of 3, a
        // count of 3 is added and a count of 4 is not.
        if (holder.getCallback() != null && holder.getCallback().isRetryable() && holder.getCallback().getRequestCount() <= holder.getCallback().getMaxRetries()) {
            if (activeRequests.add(holder.model)) {
                EventBus.getDefault().post(new MessageEvent2<>(2003));
            }
        }
    }

    public static void deleteRequestFiles(RequestHolder req) {
        // Only the picfile, soundfile and picfiles entries are deleted; files under any other key
        // stay on disk.
        if (req.files != null) {
            deleteFiles(req.files, "picfile");
            deleteFiles(req.files, "soundfile");
            deleteFiles(req.files, "picfiles");
        }
    }

    private static void deleteFiles(HashMap<String, List<File>> files, String key) {
        List<File> list = files.get(key);
        if (list != null) {
            for (File file : list) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public static void removeRequest(RequestHolder req) {
        // A retryable request leaves the active list only once its callback reports that it is
        // finished. A request that is not retryable, or has no callback, is taken off the pending
        // list instead.
        if (req.getCallback() != null && req.getCallback().isRetryable()) {
            if (req.getCallback().isFinished()) {
                if (activeRequests.remove(req.model)) {
                    EventBus.getDefault().post(new MessageEvent2<>(2003));
                }
            }
        } else {
            pendingRequests.remove(req);
        }
    }

    public static void updateActiveModel(RequestDataModel model) {
        // Removing and then re-adding replaces an equal entry and moves it to the end. The event
        // is posted even if no such entry existed.
        activeRequests.remove(model);
        activeRequests.add(model);
        EventBus.getDefault().post(new MessageEvent2<>(2003));
    }

    public static ArrayList<RequestDataModel> getActiveRequests() {
        return activeRequests;
    }

    public static List<RequestHolder> getPendingRequests() {
        return pendingRequests;
    }

    public static void runPendingRequests() {
        // Each holder is wrapped in a fresh RequestTask and started; the list itself is not
        // cleared here.
        for (RequestHolder req : pendingRequests) {
            new RequestTask<>(req).start();
        }
    }
}
