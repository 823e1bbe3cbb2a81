/*
 * Background work that a manager starts and that calls the manager back when done.
 */
package com.symelix.yylove.common.task;

import com.symelix.yylove.callback.Callback;

import java.io.Serializable;

public interface Task extends Serializable {
    void start();

    void setTaskManager(Callback<Task> taskCallback);
}
