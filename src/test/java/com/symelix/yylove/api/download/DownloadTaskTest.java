/*
 * Downloads through ApiHttpClient.download with a listener that records every progress value and
 * the final status. The test runs twice: first for a file the backend serves, then for one it does
 * not.
 */
package com.symelix.yylove.api.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.request.ImageUrlBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskTest extends JobTestBase {

    private final List<Integer> progress = new ArrayList<>();
    /**
     * Stays null until onFinish runs, so waitFor can tell a finished download from one still in
     * progress.
     */
    private Integer status;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int p) {
            progress.add(p);
        }

        @Override
        public void onFinish(int s) {
            status = s;
        }

        @Override
        public void onCancel() {
        }
    };

    @Test
    public void updateFileIsSavedWholeWithProgressAndAMissingOneFails() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app-2.apk.cocha");
        ApiHttpClient.download(ImageUrlBuilder.apiHost + "/download/app-2.apk", apk.getPath(), listener);
        waitFor(() -> status != null);
        assertEquals(0, (int) status);
        // 64 * 1024 = 65536 bytes, the whole served file.
        assertEquals(64 * 1024, apk.length());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Every report must exceed the previous one, so a repeated value or a step back fails the
        // test.
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) > progress.get(i - 1));

        File missing = new File(apk.getParent(), "missing.cocha");
        // Reset so the wait below sees the second download's result, not the 0 left by the first.
        status = null;
        ApiHttpClient.download(ImageUrlBuilder.apiHost + "/download/app-3.apk", missing.getPath(), listener);
        waitFor(() -> status != null);
        // The missing file finishes with -1 and leaves no partial file at the target path.
        assertEquals(-1, (int) status);
        assertFalse(missing.exists());
    }
}
