package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.TaskCategory;

import java.util.ArrayList;

/**
 * Reports the task manager's groups with their task counts, with a success flag and the result code.
 */
public interface TaskGroupsListener {
    void onTaskGroupsLoaded(boolean success, ArrayList<TaskCategory> taskGroups, int resultCode);
}
