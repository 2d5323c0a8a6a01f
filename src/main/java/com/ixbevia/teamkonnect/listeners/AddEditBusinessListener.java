package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;

/**
 * Results of AddEditTaskProcess and AddTaskFromDialogProcess: a task saved (with its id), or a task's
 * edit or view details fetched. Each gets a success flag, the result code and a message.
 */
public interface AddEditBusinessListener {
    void onAddEditBussinessExecuted(boolean success, int resultCode, String message, String id);
    void onEditTaskDetailFetched(boolean success, int resultCode, String message, TaskDetailClass taskDetail);
    void onViewTaskDetailFetched(boolean success, int resultCode, String message, ViewTaskDetailClass viewTaskDetail);
}
