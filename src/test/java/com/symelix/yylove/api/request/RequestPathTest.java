/*
 * Sends ApiService.checkAccountExists through the real request path and collects whatever reaches
 * the callback's accept in a list. It then checks the status and how many requests the callback
 * counted.
 */
package com.symelix.yylove.api.request;

import static org.junit.Assert.assertEquals;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** RequestTask → ApiHttpClient (signed form post) → Gson → handleResponse → onResponse → onSuccess → accept. */
public class RequestPathTest extends JobTestBase {

    private final List<RespBase> answers = new ArrayList<>();
    private final ApiCallback<RespBase> callback = new ApiCallback<RespBase>() {
        @Override
        public void accept(RespBase resp) {
            answers.add(resp);
        }
    };

    @Test
    public void signedPostIsAnsweredThroughTheCallback() throws Exception {
        // the backend answers a form whose sign doesn't match with 0003
        ApiService.checkAccountExists("13800000001", callback, 1);
        waitFor(() -> !answers.isEmpty());
        // "0000" shows the backend accepted the form's sign, and a count of 1 shows no resend was
        // needed.
        assertEquals("0000", answers.get(0).getStatus());
        assertEquals(1, callback.getRequestCount());
    }

    @Test
    public void businessErrorIsResentThenHandedOnOnce() throws Exception {
        ApiService.checkAccountExists("13900000000", callback, 2);
        waitFor(() -> !answers.isEmpty());
        // Only one answer reaches accept, even though the request was resent until getRequestCount
        // reached getMaxRetries.
        assertEquals(1, answers.size());
        assertEquals("0001", answers.get(0).getStatus());
        assertEquals("账号不存在", answers.get(0).getMessage());
        assertEquals(callback.getMaxRetries(), callback.getRequestCount());
    }
}
