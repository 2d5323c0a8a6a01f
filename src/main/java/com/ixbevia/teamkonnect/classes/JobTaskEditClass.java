package com.ixbevia.teamkonnect.classes;

/**
 * The job task that AddEditTaskProcess and AddTaskFromDialogProcess declare for an edit; neither
 * reads or fills it, so it holds nothing.
 */
public class JobTaskEditClass {
}
