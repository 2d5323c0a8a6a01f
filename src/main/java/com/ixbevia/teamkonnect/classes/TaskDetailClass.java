/*
 * Holds the forty String values of one task's details and carries them across an Android Parcel. A
 * caller builds an instance with the no-argument constructor and calls only the setters its source
 * can fill, so fields from the other source stay at "". The Parcel constructor reads the fields in
 * the same order writeToParcel writes them, and CREATOR rebuilds instances from a Parcel. The
 * getters and setters read and store fields with no checking or conversion.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The details of one task as the edit-task screen shows them: from GetEditTaskDetails (with the
 * task's latest time-sheet event as the Event* fields) or from the local task tables (with the
 * checklist and sign-off fields). Every value is a String. Passed to the task comments screen as
 * the "TaskDetailClass" Parcelable.
 */
public class TaskDetailClass implements Parcelable {

    /**
     * Every field is a String, even those whose names suggest flags, dates or hours, such as
     * IsChildTaskExist, Flagged, DueOn and TotalTimeSpentHours, so callers must parse or compare
     * them as text. Each field starts as "", so a getter for an unset value never returns null.
     */
    String TaskID = "";
    String TaskTitle = "";
    String Details = "";
    String EntityId = "";
    String RecordId = "";
    String RecordName = "";
    String ParentTaskID = "";
    String IsChildTaskExist = "";
    String TaskCategoryId = "";
    String Status = "";
    String Priority = "";
    String PriortiyName = "";
    String AssignedTo = "";
    String AssignToName = "";
    String TaskShareUserId = "";
    String TaskNotifyUserId = "";
    /**
     * Flagged and the Is* fields are kept exactly as given; this class does not interpret them, so
     * the getters return whatever encoding of true and false the source used.
     */
    String Flagged = "";
    String CraetedOn = "";
    String DueOn = "";
    String CompletedOn = "";
    String TotalTimeSpentHours = "";
    /**
     * These eight fields describe one time-sheet event: its id, comments, dates, start and end
     * times, and user. Nothing in this class sets them, so details filled from a source without an
     * event keep all eight at "".
     */
    String EventId = "";
    String EventComments = "";
    String EventTSDate = "";
    String EventSTime = "";
    String EventETime = "";
    String EventDate = "";
    String EventUserId = "";
    String EventUserName = "";
    /**
     * The four checklist fields are the checklist-task flag plus the checklist's id, name and
     * entry id, all held as plain text like the rest.
     */
    String IsChecklistTask = "";
    String TaskChecklistId = "";
    String TaskChecklistName = "";
    String ChecklistEntryId = "";
    /**
     * The sign-off fields say whether the assigned and shared users must sign and whether each has
     * signed, and they hold the signing user and two Ids values. The text is stored as given, so
     * whatever separators the two Ids values use are left for callers to split.
     */
    String IsAssignedUserSignRequired = "";
    String IsSharedUserSignRequired = "";
    String IsAssignSigned = "";
    String IsShareSigned = "";
    String SignUserId = "";
    String IsSignedSignIds = "";
    String IsSignedSharedIds = "";

    /**
     * Leaves every field at "", which is where both sources start before setting their own subset.
     */
    public TaskDetailClass() {
    }

    /**
     * Reads all forty fields in exactly writeToParcel's order. Parcel stores only a sequence of
     * values, so a field added, removed or moved on one side alone makes each later read take its
     * neighbour's value. For example, dropping the Details read here would put the written Details
     * into EntityId and shift every field after it by one.
     */
    public TaskDetailClass(Parcel in) {
        TaskID = in.readString();
        TaskTitle = in.readString();
        Details = in.readString();
        EntityId = in.readString();
        RecordId = in.readString();
        RecordName = in.readString();
        ParentTaskID = in.readString();
        IsChildTaskExist = in.readString();
        TaskCategoryId = in.readString();
        Status = in.readString();
        Priority = in.readString();
        PriortiyName = in.readString();
        AssignedTo = in.readString();
        AssignToName = in.readString();
        TaskShareUserId = in.readString();
        TaskNotifyUserId = in.readString();
        Flagged = in.readString();
        CraetedOn = in.readString();
        DueOn = in.readString();
        CompletedOn = in.readString();
        TotalTimeSpentHours = in.readString();
        EventId = in.readString();
        EventComments = in.readString();
        EventTSDate = in.readString();
        EventSTime = in.readString();
        EventETime = in.readString();
        EventDate = in.readString();
        EventUserId = in.readString();
        EventUserName = in.readString();
        IsChecklistTask = in.readString();
        TaskChecklistId = in.readString();
        TaskChecklistName = in.readString();
        ChecklistEntryId = in.readString();
        IsAssignedUserSignRequired = in.readString();
        IsSharedUserSignRequired = in.readString();
        IsAssignSigned = in.readString();
        IsShareSigned = in.readString();
        SignUserId = in.readString();
        IsSignedSignIds = in.readString();
        IsSignedSharedIds = in.readString();
    }

    /**
     * Each getter returns the stored reference, and each setter stores its argument unchanged,
     * null and untrimmed text included. Nothing here keeps related fields consistent, so setting
     * AssignedTo does not update AssignToName, nor does setting Priority update PriortiyName.
     */
    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.TaskTitle = taskTitle;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        this.Details = details;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String recordName) {
        this.RecordName = recordName;
    }

    public String getParentTaskID() {
        return ParentTaskID;
    }

    public void setParentTaskID(String parentTaskID) {
        this.ParentTaskID = parentTaskID;
    }

    public String getIsChildTaskExist() {
        return IsChildTaskExist;
    }

    public void setIsChildTaskExist(String isChildTaskExist) {
        this.IsChildTaskExist = isChildTaskExist;
    }

    public String getTaskCategoryId() {
        return TaskCategoryId;
    }

    public void setTaskCategoryId(String taskCategoryId) {
        this.TaskCategoryId = taskCategoryId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        this.Priority = priority;
    }

    public String getPriortiyName() {
        return PriortiyName;
    }

    public void setPriortiyName(String priortiyName) {
        this.PriortiyName = priortiyName;
    }

    public String getAssignedTo() {
        return AssignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.AssignedTo = assignedTo;
    }

    public String getAssignToName() {
        return AssignToName;
    }

    public void setAssignToName(String assignToName) {
        this.AssignToName = assignToName;
    }

    public String getTaskShareUserId() {
        return TaskShareUserId;
    }

    public void setTaskShareUserId(String taskShareUserId) {
        this.TaskShareUserId = taskShareUserId;
    }

    public String getTaskNotifyUserId() {
        return TaskNotifyUserId;
    }

    public void setTaskNotifyUserId(String taskNotifyUserId) {
        this.TaskNotifyUserId = taskNotifyUserId;
    }

    public String getFlagged() {
        return Flagged;
    }

    public void setFlagged(String flagged) {
        this.Flagged = flagged;
    }

    public String getCraetedOn() {
        return CraetedOn;
    }

    public void setCraetedOn(String craetedOn) {
        this.CraetedOn = craetedOn;
    }

    public String getDueOn() {
        return DueOn;
    }

    public void setDueOn(String dueOn) {
        this.DueOn = dueOn;
    }

    public String getCompletedOn() {
        return CompletedOn;
    }

    public void setCompletedOn(String completedOn) {
        this.CompletedOn = completedOn;
    }

    /**
     * The hours arrive as text and are returned as stored, so any total or formatting comes from
     * whoever set it.
     */
    public String getTotalTimeSpentHours() {
        return TotalTimeSpentHours;
    }

    public void setTotalTimeSpentHours(String totalTimeSpentHours) {
        this.TotalTimeSpentHours = totalTimeSpentHours;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        this.EventId = eventId;
    }

    public String getEventComments() {
        return EventComments;
    }

    public void setEventComments(String eventComments) {
        this.EventComments = eventComments;
    }

    public String getEventTSDate() {
        return EventTSDate;
    }

    public void setEventTSDate(String eventTSDate) {
        this.EventTSDate = eventTSDate;
    }

    public String getEventSTime() {
        return EventSTime;
    }

    public void setEventSTime(String eventSTime) {
        this.EventSTime = eventSTime;
    }

    public String getEventETime() {
        return EventETime;
    }

    public void setEventETime(String eventETime) {
        this.EventETime = eventETime;
    }

    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String eventDate) {
        this.EventDate = eventDate;
    }

    public String getEventUserId() {
        return EventUserId;
    }

    public void setEventUserId(String eventUserId) {
        this.EventUserId = eventUserId;
    }

    public String getEventUserName() {
        return EventUserName;
    }

    public void setEventUserName(String eventUserName) {
        this.EventUserName = eventUserName;
    }

    public String getIsChecklistTask() {
        return IsChecklistTask;
    }

    public void setIsChecklistTask(String isChecklistTask) {
        this.IsChecklistTask = isChecklistTask;
    }

    public String getTaskChecklistId() {
        return TaskChecklistId;
    }

    public void setTaskChecklistId(String taskChecklistId) {
        this.TaskChecklistId = taskChecklistId;
    }

    public String getTaskChecklistName() {
        return TaskChecklistName;
    }

    public void setTaskChecklistName(String taskChecklistName) {
        this.TaskChecklistName = taskChecklistName;
    }

    public String getChecklistEntryId() {
        return ChecklistEntryId;
    }

    public void setChecklistEntryId(String checklistEntryId) {
        this.ChecklistEntryId = checklistEntryId;
    }

    public String getIsAssignedUserSignRequired() {
        return IsAssignedUserSignRequired;
    }

    public void setIsAssignedUserSignRequired(String isAssignedUserSignRequired) {
        this.IsAssignedUserSignRequired = isAssignedUserSignRequired;
    }

    public String getIsSharedUserSignRequired() {
        return IsSharedUserSignRequired;
    }

    public void setIsSharedUserSignRequired(String isSharedUserSignRequired) {
        this.IsSharedUserSignRequired = isSharedUserSignRequired;
    }

    public String getIsAssignSigned() {
        return IsAssignSigned;
    }

    public void setIsAssignSigned(String isAssignSigned) {
        this.IsAssignSigned = isAssignSigned;
    }

    public String getIsShareSigned() {
        return IsShareSigned;
    }

    public void setIsShareSigned(String isShareSigned) {
        this.IsShareSigned = isShareSigned;
    }

    public String getSignUserId() {
        return SignUserId;
    }

    public void setSignUserId(String signUserId) {
        this.SignUserId = signUserId;
    }

    public String getIsSignedSignIds() {
        return IsSignedSignIds;
    }

    public void setIsSignedSignIds(String isSignedSignIds) {
        this.IsSignedSignIds = isSignedSignIds;
    }

    public String getIsSignedSharedIds() {
        return IsSignedSharedIds;
    }

    public void setIsSignedSharedIds(String isSignedSharedIds) {
        this.IsSignedSharedIds = isSignedSharedIds;
    }

    @Override
    public int describeContents() {
        // Zero says the Parcel holds no file descriptors, which fits because only Strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back: twenty-one task
        // fields, then eight Event* fields, four checklist fields and seven sign-off fields. A
        // null field is written as null and comes back as null, not as the "" default.
        dest.writeString(TaskID);
        dest.writeString(TaskTitle);
        dest.writeString(Details);
        dest.writeString(EntityId);
        dest.writeString(RecordId);
        dest.writeString(RecordName);
        dest.writeString(ParentTaskID);
        dest.writeString(IsChildTaskExist);
        dest.writeString(TaskCategoryId);
        dest.writeString(Status);
        dest.writeString(Priority);
        dest.writeString(PriortiyName);
        dest.writeString(AssignedTo);
        dest.writeString(AssignToName);
        dest.writeString(TaskShareUserId);
        dest.writeString(TaskNotifyUserId);
        dest.writeString(Flagged);
        dest.writeString(CraetedOn);
        dest.writeString(DueOn);
        dest.writeString(CompletedOn);
        dest.writeString(TotalTimeSpentHours);
        dest.writeString(EventId);
        dest.writeString(EventComments);
        dest.writeString(EventTSDate);
        dest.writeString(EventSTime);
        dest.writeString(EventETime);
        dest.writeString(EventDate);
        dest.writeString(EventUserId);
        dest.writeString(EventUserName);
        dest.writeString(IsChecklistTask);
        dest.writeString(TaskChecklistId);
        dest.writeString(TaskChecklistName);
        dest.writeString(ChecklistEntryId);
        dest.writeString(IsAssignedUserSignRequired);
        dest.writeString(IsSharedUserSignRequired);
        dest.writeString(IsAssignSigned);
        dest.writeString(IsShareSigned);
        dest.writeString(SignUserId);
        dest.writeString(IsSignedSignIds);
        dest.writeString(IsSignedSharedIds);
    }

    /**
     * Android finds this through the required public static name CREATOR and calls it to rebuild
     * an instance from a Parcel, so the field must keep this name and these modifiers.
     */
    public static final Creator<TaskDetailClass> CREATOR = new Creator<TaskDetailClass>() {
        @Override
        public TaskDetailClass createFromParcel(Parcel in) {
            return new TaskDetailClass(in);
        }

        @Override
        public TaskDetailClass[] newArray(int size) {
            // Gives Android an array of the right type when it unparcels several details at once;
            // every slot starts as null until Android fills it.
            return new TaskDetailClass[size];
        }
    };
}
