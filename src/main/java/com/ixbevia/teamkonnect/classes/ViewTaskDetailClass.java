/*
 * Holds twenty String values of one task's read-only view, filled one by one through setters after
 * construction. Only seven of them have public getters: title, description, record name, status
 * text, priority name, assigned-to value and due date. The ids and the remaining values can be
 * read only through the package-private fields, from classes in this package.
 */
package com.ixbevia.teamkonnect.classes;

/**
 * The details of one task from VwTaskDetailsByTaskId, every value a String, handed to
 * AddEditBusinessListener.onViewTaskDetailFetched.
 */
public class ViewTaskDetailClass {

    /**
     * Every field starts as "", so a getter for a value the source did not provide returns an
     * empty string; the setters store null unchanged.
     */
    String TaskID = "";
    String TaskTitle = "";
    String TaskDescription = "";
    String EntityId = "";
    String RecordId = "";
    String RecordName = "";
    String ParentTaskID = "";
    String IsChildTaskExist = "";
    String TaskCategoryId = "";
    String CategoryName = "";
    String StatusId = "";
    String StatusText = "";
    String Priority = "";
    String PriortiyName = "";
    String AssignedToId = "";
    String AssignedTovalue = "";
    String TaskShareUserId = "";
    String TaskShareName = "";
    String CraetedOn = "";
    String DueOn = "";

    /**
     * Builds an empty detail. Unlike TaskDetailClass this class is not Parcelable, so it cannot be
     * put into an Intent extra or a saved-state Bundle as it stands.
     */
    public ViewTaskDetailClass() {
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public void setTaskTitle(String taskTitle) {
        this.TaskTitle = taskTitle;
    }

    public void setTaskDescription(String taskDescription) {
        this.TaskDescription = taskDescription;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }

    public void setRecordName(String recordName) {
        this.RecordName = recordName;
    }

    public void setParentTaskID(String parentTaskID) {
        this.ParentTaskID = parentTaskID;
    }

    public void setIsChildTaskExist(String isChildTaskExist) {
        this.IsChildTaskExist = isChildTaskExist;
    }

    public void setTaskCategoryId(String taskCategoryId) {
        this.TaskCategoryId = taskCategoryId;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public void setStatusId(String statusId) {
        this.StatusId = statusId;
    }

    public void setStatusText(String statusText) {
        this.StatusText = statusText;
    }

    public void setPriority(String priority) {
        this.Priority = priority;
    }

    public void setPriortiyName(String priortiyName) {
        this.PriortiyName = priortiyName;
    }

    public void setAssignedToId(String assignedToId) {
        this.AssignedToId = assignedToId;
    }

    public void setAssignedTovalue(String assignedTovalue) {
        this.AssignedTovalue = assignedTovalue;
    }

    public void setTaskShareUserId(String taskShareUserId) {
        this.TaskShareUserId = taskShareUserId;
    }

    public void setTaskShareName(String taskShareName) {
        this.TaskShareName = taskShareName;
    }

    public void setCraetedOn(String craetedOn) {
        this.CraetedOn = craetedOn;
    }

    public void setDueOn(String dueOn) {
        this.DueOn = dueOn;
    }

    /**
     * The getters return display text while the matching ids stay in fields. getStatusText and
     * getPriortiyName return what setStatusText and setPriortiyName stored, while StatusId and
     * Priority have setters but no getter.
     */
    public String getTaskTitle() {
        return TaskTitle;
    }

    public String getTaskDescription() {
        return TaskDescription;
    }

    public String getRecordName() {
        return RecordName;
    }

    public String getStatusText() {
        return StatusText;
    }

    public String getPriortiyName() {
        return PriortiyName;
    }

    public String getAssignedTovalue() {
        return AssignedTovalue;
    }

    public String getDueOn() {
        return DueOn;
    }
}
