/*
 * Holds one task-share record as string fields, passed to the constructor in column order. Only
 * the joined user name, TaskshareName, is filled in afterwards through its setter, so the other
 * eight values stay fixed once the object is built.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * A user a task is shared with (taskshares table and its UpdateTaskShares twin). TaskshareName is
 * the user's name, where a query joins it.
 */
public class TaskSharesClass {

    private String TShare;
    private String TaskID;
    private String UserID;
    private String CreatedOn;
    private String CreatedBy;
    private String ModifiedOn;
    private String ModifiedBy;
    private String IsDeleted;
    /**
     * Not a constructor argument, so it stays null until setTaskshareName is called; a row read
     * without the join returns null from getTaskshareName.
     */
    private String TaskshareName;

    /**
     * Takes the eight column values positionally, and all are Strings, so swapped arguments
     * compile silently; IsDeleted is kept as text, not a boolean.
     */
    public TaskSharesClass(String tShare, String taskID, String userID, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted) {
        this.TShare = tShare;
        this.TaskID = taskID;
        this.UserID = userID;
        this.CreatedOn = createdOn;
        this.CreatedBy = createdBy;
        this.ModifiedOn = modifiedOn;
        this.ModifiedBy = modifiedBy;
        this.IsDeleted = isDeleted;
    }

    public String getTShare() {
        return TShare;
    }

    public String getTaskID() {
        return TaskID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public String getTaskshareName() {
        return TaskshareName;
    }

    public void setTaskshareName(String taskshareName) {
        this.TaskshareName = taskshareName;
    }
}
