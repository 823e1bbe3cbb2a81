/*
 * Runs Task objects passed in the start intent and stops itself once none remain. Tasks are held
 * in a static map keyed by hashCode. A new task equal to one already held is not started; instead
 * the held task is posted on EventBus with code 2001. A task leaves the map by calling accept, the
 * Callback this service implements.
 */
package com.symelix.yylove.common.task;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.orhanobut.logger.Logger;
import com.symelix.yylove.callback.Callback;
import com.symelix.yylove.common.MessageEvent2;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;

public class TaskService extends Service implements Callback<Task> {

    private final String tag = "TaskService";
    /**
     * Static so that it persists across onStartCommand calls; getTasks creates it lazily.
     */
    private static ConcurrentSkipListMap<Integer, Task> tasks;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The task arrives in the "task_type" extra, which works because Task is
                // Serializable.
                Task task = (Task) extras.get("task_type");
                if (!postExistingTaskEvent(task)) {
                    getTasks().put(task.hashCode(), task);
                    // The manager is set before start because the task gets its Context from it.
                    task.setTaskManager(this);
                    task.start();
                    Logger.t(tag).d("TaskService服务已启动！！！！", new Object[0]);
                }
            } else {
                // An intent without extras only stops the service when no tasks are held.
                if (tasks == null || tasks.size() == 0)
                    stopSelf();
            }
        } else {
            if (tasks == null || tasks.size() == 0)
                stopSelf();
        }
        // NOT_STICKY means the system does not restart the killed service unless start requests
        // are still pending.
        return START_NOT_STICKY;
    }

    public static ConcurrentSkipListMap<Integer, Task> getTasks() {
        if (tasks == null) {
            tasks = new ConcurrentSkipListMap<>();
        }
        return tasks;
    }

    @Override
    public void accept(Task task) {
        if (task != null) {
            // Removal uses hashCode, the same key used when the task was put in the map.
            Task existingTask = tasks.remove(task.hashCode());
            if (existingTask != null)
                Logger.t(tag).d("被移除的TaskEvent的hashcode为： " + existingTask.hashCode(), new Object[0]);
        }
        // With the map empty, the service has no work left and stops itself.
        if (tasks.size() == 0) {
            stopSelf();
        }
    }

    private boolean postExistingTaskEvent(Task task) {
        if (tasks != null) {
            for (Map.Entry<Integer, Task> item : tasks.entrySet()) {
                if (item.getValue().equals(task)) {
                    EventBus.getDefault().post(new MessageEvent2<Task>(2001, item.getValue()));
                    return true;
                }
            }
        }
        return false;
    }
}
