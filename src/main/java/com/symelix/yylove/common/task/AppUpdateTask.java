/*
 * Checks the server for a newer build, asks the user, downloads the package with progress shown in
 * a notification, and then offers to install it. start registers with EventBus and sends the
 * check. From then on a small state machine (checking, prompt, downloading, downloaded, cancelled)
 * carries control from the server response through the dialog buttons and the download callbacks.
 * Context comes from casting the task manager to TaskService, so setTaskManager must run before
 * start. The ending paths go through finishTask, which unregisters from EventBus and tells the
 * manager to drop the task.
 */
package com.symelix.yylove.common.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.orhanobut.logger.Logger;
import com.symelix.yylove.R;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.download.DownloadListener;
import com.symelix.yylove.api.model.AppVersion;
import com.symelix.yylove.api.model.RespAppVersion;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.callback.Callback;
import com.symelix.yylove.callback.SerializableMarker;
import com.symelix.yylove.common.ActivityStack;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.ui.view.dialog.DialogButtonListener;
import com.symelix.yylove.utils.ChannelUtil;
import com.symelix.yylove.utils.FileUtil;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StoragePathManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUpdateTask implements DownloadListener, Task {
    private final String tag = "TaskAppUpdateEvent";

    /**
     * These values only label states; showDialog's button handler and onDismiss compare state
     * against them.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_CHECKING = 1;
    private final int STATE_PROMPT = 2;
    private final int STATE_DOWNLOADED = 4;
    private final int STATE_DOWNLOADING = 3;
    private final int STATE_CANCELLED = -1;
    /**
     * Manual mode reports "already up to date" and error results as toasts. Automatic mode (0)
     * stays silent and skips versions the user has declined.
     */
    private final int modeManual = 1;

    int state;
    int mode;
    private Callback<Task> taskManager;
    NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    String apkPath;
    AppVersion versionInfo;
    private SerializableMarker listener = new SerializableMarker() {
    };

    /**
     * @param mode 0: 自动， 1：手动
     */
    public AppUpdateTask(int mode) {
        this.mode = mode;
        Logger.t(tag).d("启动 " + (this.mode == 0 ? "自动" : "手动") + " 检测更新！！！", new Object[0]);
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);
        // The state is set before the asynchronous check so that it is in place when the response
        // arrives.
        state = STATE_CHECKING;
        ApiService.checkAppUpdate(new ApiCallback<RespAppVersion>() {
            @Override
            public void onSuccess(RespAppVersion resp) {
                // Only status "0000" goes on to compare versions; any other status ends the task,
                // except "fail_network".
                if (resp.getStatus().equals("0000")) {
                    versionInfo = resp.getData();
                    if (versionInfo != null) {
                        int version = ChannelUtil.getVersionCode(getContext());
                        // An update is offered only when the server's build code is higher than
                        // the installed one and it is marked released (1).
                        if (versionInfo.getCode() > version
                                && versionInfo.getReleased() == 1) {
                            final PreferenceHelper prefsHelper = new PreferenceHelper(getContext());
                            if (mode == 0) {
                                // In automatic mode the stored declined code suppresses the
                                // prompt: if the user declined code 12, an offer of 12 ends
                                // silently, while 13 prompts again.
                                int lastUpdatePromptVersionCode = prefsHelper.get("updatePrompt", 0);
                                if (versionInfo.getCode() <= lastUpdatePromptVersionCode) {
                                    finishTask();
                                    return;
                                }
                                // 当自动更新的时候需要如下操作
                                prefsHelper.put("updatePrompt", 0);
                            } else {
                                prefsHelper.put("updatePrompt", 0);
                            }
                            state = STATE_PROMPT;
                            // 获取apk存储路径
                            String fileName = versionInfo.getUrl().substring(versionInfo.getUrl().lastIndexOf("/") + 1,
                                    versionInfo.getUrl().length());
                            // The file name is the last path segment of the URL, so a URL ending
                            // in /app.apk gives app.apk in the download directory.
                            apkPath = StoragePathManager.getInstance().getPath(StoragePathManager.PATH_DOWNLOAD, fileName);

                            // 检查原本存储路径是否已经下载并存在该最新版本的apk
                            File file = new File(apkPath);
                            // A file already downloaded whose build code reaches the offered one
                            // is reused, so the install prompt is shown with no download; an older
                            // file is deleted.
                            if (file.exists()) {
                                // 原文件存在
                                int apkVersionCode = getApkVersionCode(apkPath);
                                if (versionInfo.getCode() <= apkVersionCode) {
                                    // 如果该文件存着的最新版本，则提示是否安装
                                    showDownloadedPrompt(versionInfo.getForced());
                                    return;
                                } else {
                                    // 不是最新版本的文件就删除
                                    FileUtil.getInstance().delete(apkPath);
                                }
                            }
                            apkPath += ".cocha";    // 对于即将要下载的文件，给它加个后缀名，去除后缀名成功才算下载成功，否则相当于未下载（防止下载中断等导致的下载不完整的问题）
                            // 检查原文件是否已存在
                            file = new File(apkPath);
                            // A leftover partial file under the suffixed name is deleted before
                            // the user is asked.
                            if (file.exists()) {
                                file.delete();
                            }
                            showUpdatePrompt(versionInfo.getForced(), versionInfo.getContent());
                        } else {
                            if (mode == modeManual) {
                                ToastUtil.getInstance().showMessageRes(R.string.update_app_is_new_version);
                            }
                            finishTask();
                        }
                    } else {
                        if (mode == modeManual) {
                            ToastUtil.getInstance().showMessageRes(R.string.update_app_is_new_version);
                        }
                        finishTask();
                    }
                } else {
                    if (mode == modeManual) {
                        ToastUtil.getInstance().showMessage(resp.getMessage());
                    }
                    // On "fail_network" the task stays in TaskService's map, so a later start of
                    // an equal task counts as a duplicate.
                    if (!"fail_network".equals(resp.getStatus())) {
                        finishTask();
                    }
                }
            }
        }, hashCode());
    }

    @Override
    public void setTaskManager(Callback<Task> taskCallback) {
        taskManager = taskCallback;
    }

    /**
     * Reads the build code stored in the package file. It returns 0 when the file cannot be
     * parsed, so an unreadable file counts as older and is deleted.
     */
    private int getApkVersionCode(String apkFilePath) {
        PackageManager pm = getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        return info != null ? info.versionCode : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent2 event) {
        if (event == null)
            return;
        // TaskService posts code 2001 with the held task when an equal task is started again.
        if (event.getCode() == 2001)
            if (event.getData() instanceof AppUpdateTask) {
            }
    }

    private void showDownloadedPrompt(long force) {
        // Setting STATE_DOWNLOADED before the dialog opens makes its positive button install
        // rather than download.
        state = STATE_DOWNLOADED;
        // 安装
        showPromptDialog(R.string.insert_prompt, getContext().getString(R.string.have_download_newest_version_is_insert), R.string.insert,
                force);
    }

    final void installApk() {
        // Resets the stored declined code to 0, so later automatic checks no longer skip any
        // version.
        saveUpdatePrompt(0);
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context is a Service, not an activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        getContext().startActivity(it);
        finishTask();
    }

    final void showUpdatePrompt(long force, String content) {
        showPromptDialog(R.string.find_newest_version, content, R.string.sure, force);
    }

    /*----------------------------------------------------------------------*/

    private void showDialog(int title, String message, int okText, final long force) {
        // A force value of 0 means the update is optional: the dialog gets a cancel button and
        // closes on an outside tap. Any other value leaves cancelText at 0 and disables
        // cancelling.
        int cancelText = 0;
        boolean isCanceledOnTouchOutside = false;
        if (force == 0) {
            isCanceledOnTouchOutside = true;
            cancelText = R.string.cancel;
        }
        CommonDialog dialog = new CommonDialog(currentActivity(), title, message, cancelText, okText, new DialogButtonListener() {
            @Override
            public void onButtonClick(int type) {
                switch (type) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        state = STATE_CANCELLED;
                        // Declining stores the offered code so that automatic checks skip this
                        // version; the code is narrowed from long to int.
                        saveUpdatePrompt((int) versionInfo.getCode().longValue());
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        if (state == STATE_DOWNLOADED) {
                            installApk();
                        } else if (state == STATE_PROMPT) {
                            // Switching to downloading before any dismiss means onDismiss leaves
                            // the task running while the file downloads.
                            state = STATE_DOWNLOADING;
                            startDownload();
                            // This task is the download listener, so progress, finish and cancel
                            // return to onProgress, onFinish and onCancel.
                            ApiHttpClient.download(versionInfo.getUrl(), apkPath, AppUpdateTask.this);
                        }
                        break;
                    default:
                }
            }
        });
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        if (!isCanceledOnTouchOutside)
            dialog.disableCancel();
        dialog.show();
        // Closing the dialog in the prompt, downloaded or cancelled state ends the task and
        // removes notification 1; for example, dismissing the install prompt finishes the task.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (state == STATE_CANCELLED || state == STATE_PROMPT || state == STATE_DOWNLOADED) {
                    finishTask();
                    if (notificationManager != null)
                        notificationManager.cancel(1);
                }
            }
        });
    }

    // 普通的提示
    private void showPromptDialog(int title, String message, int okText, long force) {
        showDialog(title, message, okText, force);
    }

    // 提示过一次之后不能下次打开还提示
    final void saveUpdatePrompt(int versionCode) {
        // Stored under "updatePrompt", the key that start reads in automatic mode.
        new PreferenceHelper(getContext()).put("updatePrompt", versionCode);
    }

    private Activity currentActivity() {
        // Dialogs attach to the top activity, which is null when the stack is empty.
        return ActivityStack.getInstance().getTopActivity();
    }

    /*----------------------------------------------------------------------*/

    final void startDownload() {
        // 通知
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notification = buildNotification();
        // FLAG_NO_CLEAR stops the user from clearing the progress notification.
        notification.flags = Notification.FLAG_NO_CLEAR;
        String initText = getContext().getString(R.string.uploading) + "0%";
        remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.update_app_notification_item);
        // The bar has a maximum of 100 and starts at 0%, to match the percentages that onProgress
        // receives.
        remoteViews.setProgressBar(R.id.pbDownload, 100, 0, false);
        remoteViews.setTextViewText(R.id.tvProcess, initText);
        notification.contentView = remoteViews;
        // Notification id 1 is shared by every notify and cancel call in this class.
        notificationManager.notify(1, notification);
    }

    private Notification buildNotification() {
        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(getContext());
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setContentTitle(getContext().getText(R.string.wjz_start_downloading))
                .setContentText(getContext().getText(R.string.app_name));
        return notificationBuilder.build();
    }

    /*----------------------------------------------------------------------*/

    @Override
    public boolean equals(Object obj) {
        // Equality here depends only on the class, so TaskService treats any second update task as
        // an already running one.
        return this.getClass() == obj.getClass();
    }

    final Context getContext() {
        // Valid only after setTaskManager has been given a TaskService.
        return (TaskService) taskManager;
    }

    @Override
    public void onFinish(int statusCode) {
        // Status 0 is success; any other status ends the task and shows a failure toast.
        if (statusCode == 0) {
            // 更改通知栏
            String text = getContext().getString(R.string.load_finish);
            notification.contentView.setTextViewText(R.id.tvProcess, text);
            notificationManager.notify(1, notification);

            // 去除后缀名,下载成功
            File file = new File(apkPath);
            if (file.exists()) {
                // Strips the suffix, so "app.apk.cocha" becomes "app.apk"; only a successful
                // rename counts as a finished download.
                apkPath = apkPath.substring(0, apkPath.lastIndexOf("."));
                if (file.renameTo(new File(apkPath))) {
                    showDownloadedPrompt(versionInfo.getForced());
                } else {
                    finishTask();
                    notificationManager.cancel(1);
                    ToastUtil.getInstance().showMessageRes(R.string.update_app_is_loadfail);
                }
            }
        } else {
            finishTask();
            notificationManager.cancel(1);
            ToastUtil.getInstance().showMessageRes(R.string.update_app_is_loadfail);
        }
    }

    final void finishTask() {
        EventBus.getDefault().unregister(this);
        // Posts code 2004 with this task's hashCode, the same value that TaskService uses as its
        // map key.
        EventBus.getDefault().post(new MessageEvent2<Integer>(2004, hashCode()));
        // The manager removes the task by hashCode and stops the service once no tasks remain.
        taskManager.accept(this);
    }

    @Override
    public void onProgress(int progress) {
        // The progress value is treated as a percentage from 0 to 100.
        String text = getContext().getString(R.string.uploading) + progress + "%";
        notification.contentView.setTextViewText(R.id.tvProcess, text);
        notification.contentView.setProgressBar(R.id.pbDownload, 100, progress, false);
        notificationManager.notify(1, notification);
    }

    @Override
    public void onCancel() {
        // Only the progress notification is removed here.
        notificationManager.cancel(1);
    }
}
