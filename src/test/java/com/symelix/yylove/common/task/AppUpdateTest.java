/*
 * Checks the in-app update flow. A signed-in start launches TaskService, which finds an update,
 * offers it in a dialog, downloads the file and then asks to install it; a second test checks how
 * the forced flag shapes the prompt. New dialogs are detected by comparing
 * ShadowDialog.getLatestDialog with the one seen before each step.
 */
package com.symelix.yylove.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.RecommendActivity;
import com.symelix.yylove.utils.StoragePathManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class AppUpdateTest extends JobTestBase {

    @Test
    public void updateFoundAtStartIsDownloadedAndOffered() throws Exception {
        MainActivity main = signIn("13800000001");
        Intent start = shadowOf(main).getNextStartedService();
        while (!start.getComponent().getClassName().equals(TaskService.class.getName())) start = shadowOf(main).getNextStartedService();
        // Remembering the current dialog lets the wait below notice when a new one opens.
        Dialog before = ShadowDialog.getLatestDialog();
        // The service is created and started by hand from the captured intent, because Robolectric
        // only records started services and does not run them.
        TaskService service = Robolectric.buildService(TaskService.class, start).create().startCommand(0, 1).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the offer starts the download, and the next dialog has appeared by the time
        // the whole file is on disk.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        File apk = new File(StoragePathManager.getInstance().getPath(3, "app-2.apk"));
        // The same 64 KiB file the backend serves in DownloadTaskTest.
        assertEquals(64 * 1024, apk.length());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the second dialog makes the service start the installer with the file's path
        // and then stop itself.
        waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A forced update (1) gives no cancel and no way out; an optional one (0) can be cancelled. */
    @Test
    public void forcedFlagDecidesTheCancel() {
        Robolectric.buildActivity(RecommendActivity.class).setup();
        // showUpdatePrompt's first argument is the forced flag; the same task shows both prompts,
        // and getLatestDialog picks the newer one each time.
        AppUpdateTask task = new AppUpdateTask(0);
        task.showUpdatePrompt(1, "new");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        task.showUpdatePrompt(0, "new");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
    }
}
