package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.pojo.TaskFilters;

import java.util.ArrayList;

/**
 * Reports the task manager's filters, with a success flag and the result code.
 */
public interface TaskFiltersListener {
    void onTaskFiltersLoaded(boolean success, ArrayList<TaskFilters> taskFilters, int resultCode);
}
