/*
 * Represents one task as twenty-six strings. They cover its record and entity ids, title,
 * assignment and due details, parent task, completion and time spent, audit columns, priority,
 * status and sign-requirement flags. Two constructors fill the fields and differ only in whether
 * chatID is passed; the shorter one leaves chatID null. setChatID is the only setter, so chatID is
 * the one value that can be filled in or changed after construction, and every other field is
 * fixed once built.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the task table (and its UpdateTask twin). chatID is the ProjectChatHistoryID column.
 */
public class TaskClass {

    private String taskId;
    private String recordId;
    private String entityId;
    private String taskTitle;
    private String assignedOn;
    private String assignTo;
    private String dueOn;
    private String details;
    /**
     * parentTaskId holds another task's id as a plain string, and no check ties it to an existing
     * task.
     */
    private String parentTaskId;
    /**
     * isCTaskExist and isTSheetExist are string flags whose encoding is not checked here.
     */
    private String isCTaskExist;
    private String isTSheetExist;
    private String completedOn;
    private String timeSpent;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private String isDeleted;
    /**
     * priority, status and flagged are kept as strings with no allowed-value check, so comparisons
     * depend on the stored text.
     */
    private String priority;
    private String status;
    private String flagged;
    private String assignedBy;
    private String assignedByDate;
    /**
     * In the longer constructor, chatID is the 24th argument, between assignedByDate and
     * isAssignedUserSignRequired.
     */
    private String chatID;
    /**
     * The two sign-required flags are the last two parameters of both constructors, so they keep
     * the same relative position whichever constructor is used.
     */
    private String isAssignedUserSignRequired;
    private String isSharedUserSignRequired;

    /**
     * Takes twenty-five String parameters. Java chooses between the two constructors by argument
     * count (25 or 26). A 26-argument call missing any value other than chatID therefore binds
     * here, with every value after the gap shifted one field.
     */
    public TaskClass(String taskId, String recordId, String entityId, String taskTitle, String assignedOn, String assignTo, String dueOn, String details, String parentTaskId, String isCTaskExist, String isTSheetExist, String completedOn, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String priority, String status, String flagged, String assignedBy, String assignedByDate, String isAssignedUserSignRequired, String isSharedUserSignRequired) {
        this.taskId = taskId;
        this.recordId = recordId;
        this.entityId = entityId;
        this.taskTitle = taskTitle;
        this.assignedOn = assignedOn;
        this.assignTo = assignTo;
        this.dueOn = dueOn;
        this.details = details;
        this.parentTaskId = parentTaskId;
        this.isCTaskExist = isCTaskExist;
        this.isTSheetExist = isTSheetExist;
        this.completedOn = completedOn;
        this.timeSpent = timeSpent;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.modifiedOn = modifiedOn;
        this.modifiedBy = modifiedBy;
        this.isDeleted = isDeleted;
        this.priority = priority;
        this.status = status;
        this.flagged = flagged;
        this.assignedBy = assignedBy;
        this.assignedByDate = assignedByDate;
        this.isAssignedUserSignRequired = isAssignedUserSignRequired;
        this.isSharedUserSignRequired = isSharedUserSignRequired;
    }

    /**
     * This constructor is the same as the shorter one but takes chatID as the 24th argument, after
     * assignedByDate, so the chat history id is set at build time.
     */
    public TaskClass(String taskId, String recordId, String entityId, String taskTitle, String assignedOn, String assignTo, String dueOn, String details, String parentTaskId, String isCTaskExist, String isTSheetExist, String completedOn, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String priority, String status, String flagged, String assignedBy, String assignedByDate, String chatID, String isAssignedUserSignRequired, String isSharedUserSignRequired) {
        this.taskId = taskId;
        this.recordId = recordId;
        this.entityId = entityId;
        this.taskTitle = taskTitle;
        this.assignedOn = assignedOn;
        this.assignTo = assignTo;
        this.dueOn = dueOn;
        this.details = details;
        this.parentTaskId = parentTaskId;
        this.isCTaskExist = isCTaskExist;
        this.isTSheetExist = isTSheetExist;
        this.completedOn = completedOn;
        this.timeSpent = timeSpent;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.modifiedOn = modifiedOn;
        this.modifiedBy = modifiedBy;
        this.isDeleted = isDeleted;
        this.priority = priority;
        this.status = status;
        this.flagged = flagged;
        this.assignedBy = assignedBy;
        this.assignedByDate = assignedByDate;
        this.chatID = chatID;
        this.isAssignedUserSignRequired = isAssignedUserSignRequired;
        this.isSharedUserSignRequired = isSharedUserSignRequired;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getAssignedOn() {
        return assignedOn;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public String getDueOn() {
        return dueOn;
    }

    public String getDetails() {
        return details;
    }

    public String getParentTaskId() {
        return parentTaskId;
    }

    public String getIsCTaskExist() {
        return isCTaskExist;
    }

    public String getIsTSheetExist() {
        return isTSheetExist;
    }

    public String getCompletedOn() {
        return completedOn;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getPriority() {
        return priority;
    }

    public String getStatus() {
        return status;
    }

    public String getFlagged() {
        return flagged;
    }

    public String getAssignedBy() {
        return assignedBy;
    }

    public String getAssignedByDate() {
        return assignedByDate;
    }

    public String getChatID() {
        return chatID;
    }

    /**
     * The only mutator: it lets a task built with the shorter constructor receive its chat id
     * later, or overwrites an existing one; passing null clears it.
     */
    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getIsAssignedUserSignRequired() {
        return isAssignedUserSignRequired;
    }

    public String getIsSharedUserSignRequired() {
        return isSharedUserSignRequired;
    }
}
