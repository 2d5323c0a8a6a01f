/*
 * Carries one notification through the app as 27 String fields. A nine-argument constructor fills
 * the core message fields, a twelve-argument one adds the record id, entity id and history wall
 * id, and setters add the task's list details afterwards. Any field a constructor does not take
 * keeps its "" default until a setter changes it. writeToParcel and the Parcel constructor move
 * all 27 fields in declaration order, so the object crosses an Intent or fragment argument with
 * every detail, including those set later.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification: a push message or a row of the LocalNotification table (its _Id, the task it
 * names, message, sender and date, and the flags IsNotified, IsTask, IsSync, IsLocal), with the
 * task's list details (record, parent, icons, counts, dates) added for the notification list. Every
 * value is a String. Travels as the "nClass" Parcelable extra or argument.
 */
public class NotificationClass implements Parcelable {

    /**
     * Every field starts as "", so a field not given to the constructor and never set reads back,
     * and is parcelled, as an empty string.
     */
    String _Id = "";
    String TaskId = "";
    String TaskTitle = "";
    String NotificationId = "";
    String NotificationMessage = "";
    String NotificationUserName = "";
    String NotificationCreatedDate = "";
    String UserId = "";
    /**
     * IsNotified, IsTask, IsSync and IsLocal are flags kept as text. Nothing here restricts their
     * values, so comparing them is left to callers.
     */
    String IsNotified = "";
    String RecordId = "";
    String EntityId = "";
    String HistoryWallID = "";
    String IsTask = "";
    String IsSync = "";
    String IsLocal = "";
    String RecordName = "";
    String ParentTaskId = "";
    String Priority = "";
    String StarIcon = "";
    String TickIcon = "";
    String CraetedOn = "";
    String DueOn = "";
    String ChildCount = "";
    String CommentCount = "";
    /**
     * CallStageName, CallStageType and OpportunityTotalValue, like the other list details from
     * RecordName on, are filled only through setters and kept as plain text.
     */
    String CallStageName = "";
    String CallStageType = "";
    String OpportunityTotalValue = "";

    /**
     * Leaves RecordId, EntityId, HistoryWallID and all list details at "". The twelve-argument
     * constructor or the setters supply them when a notification needs them.
     */
    public NotificationClass(String id, String taskId, String taskTitle, String notificationId, String notificationMessage, String notificationUserName, String notificationCreatedDate, String userId, String isNotified) {
        this._Id = id;
        this.TaskId = taskId;
        this.TaskTitle = taskTitle;
        this.NotificationId = notificationId;
        this.NotificationMessage = notificationMessage;
        this.NotificationUserName = notificationUserName;
        this.NotificationCreatedDate = notificationCreatedDate;
        this.UserId = userId;
        this.IsNotified = isNotified;
    }

    /**
     * Does the same as the nine-argument constructor and also sets RecordId, EntityId and
     * HistoryWallID. The list details (record name, icons, counts, dates, call stage, opportunity
     * value) still start as "" and come from setters.
     */
    public NotificationClass(String id, String taskId, String taskTitle, String notificationId, String notificationMessage, String notificationUserName, String notificationCreatedDate, String userId, String isNotified, String recordId, String entityId, String historyWallID) {
        this._Id = id;
        this.TaskId = taskId;
        this.TaskTitle = taskTitle;
        this.NotificationId = notificationId;
        this.NotificationMessage = notificationMessage;
        this.NotificationUserName = notificationUserName;
        this.NotificationCreatedDate = notificationCreatedDate;
        this.UserId = userId;
        this.IsNotified = isNotified;
        this.RecordId = recordId;
        this.EntityId = entityId;
        this.HistoryWallID = historyWallID;
    }

    /**
     * Reads all 27 fields in the exact order writeToParcel writes them; the first twelve follow
     * the larger constructor's arguments. A new field must be added at the same position in both
     * methods, or every later field shifts by one.
     */
    public NotificationClass(Parcel in) {
        _Id = in.readString();
        TaskId = in.readString();
        TaskTitle = in.readString();
        NotificationId = in.readString();
        NotificationMessage = in.readString();
        NotificationUserName = in.readString();
        NotificationCreatedDate = in.readString();
        UserId = in.readString();
        IsNotified = in.readString();
        RecordId = in.readString();
        EntityId = in.readString();
        HistoryWallID = in.readString();
        IsTask = in.readString();
        IsSync = in.readString();
        IsLocal = in.readString();
        RecordName = in.readString();
        ParentTaskId = in.readString();
        Priority = in.readString();
        StarIcon = in.readString();
        TickIcon = in.readString();
        CraetedOn = in.readString();
        DueOn = in.readString();
        ChildCount = in.readString();
        CommentCount = in.readString();
        CallStageName = in.readString();
        CallStageType = in.readString();
        OpportunityTotalValue = in.readString();
    }

    public String get_Id() {
        return _Id;
    }

    public String getTaskId() {
        return TaskId;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public String getNotificationId() {
        return NotificationId;
    }

    public String getNotificationMessage() {
        return NotificationMessage;
    }

    public String getNotificationUserName() {
        return NotificationUserName;
    }

    public String getNotificationCreatedDate() {
        return NotificationCreatedDate;
    }

    public String getUserId() {
        return UserId;
    }

    public String getRecordId() {
        return RecordId;
    }

    /**
     * RecordId and EntityId have setters as well as constructor arguments, so a value set here
     * replaces the one passed to the twelve-argument constructor.
     */
    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getHistoryWallID() {
        return HistoryWallID;
    }

    public String getIsTask() {
        return IsTask;
    }

    public void setIsTask(String isTask) {
        this.IsTask = isTask;
    }

    /**
     * IsSync, IsLocal and Priority are set through setters and carried through the parcel, but
     * this class has no getter to read them back.
     */
    public void setIsSync(String isSync) {
        this.IsSync = isSync;
    }

    public void setIsLocal(String isLocal) {
        this.IsLocal = isLocal;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String recordName) {
        this.RecordName = recordName;
    }

    public String getParentTaskId() {
        return ParentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.ParentTaskId = parentTaskId;
    }

    public void setPriority(String priority) {
        this.Priority = priority;
    }

    public String getStarIcon() {
        return StarIcon;
    }

    public void setStarIcon(String starIcon) {
        this.StarIcon = starIcon;
    }

    public String getTickIcon() {
        return TickIcon;
    }

    public void setTickIcon(String tickIcon) {
        this.TickIcon = tickIcon;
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

    public String getChildCount() {
        return ChildCount;
    }

    public void setChildCount(String childCount) {
        this.ChildCount = childCount;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        this.CommentCount = commentCount;
    }

    public String getCallStageName() {
        return CallStageName;
    }

    public void setCallStageName(String callStageName) {
        this.CallStageName = callStageName;
    }

    public String getCallStageType() {
        return CallStageType;
    }

    public void setCallStageType(String callStageType) {
        this.CallStageType = callStageType;
    }

    public String getOpportunityTotalValue() {
        return OpportunityTotalValue;
    }

    public void setOpportunityTotalValue(String opportunityTotalValue) {
        this.OpportunityTotalValue = opportunityTotalValue;
    }

    /**
     * Returns 0 since only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 27 fields from _Id to OpportunityTotalValue in declaration order. Flags is not
     * consulted, so the same data goes out whether the object is a return value or an argument.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_Id);
        dest.writeString(TaskId);
        dest.writeString(TaskTitle);
        dest.writeString(NotificationId);
        dest.writeString(NotificationMessage);
        dest.writeString(NotificationUserName);
        dest.writeString(NotificationCreatedDate);
        dest.writeString(UserId);
        dest.writeString(IsNotified);
        dest.writeString(RecordId);
        dest.writeString(EntityId);
        dest.writeString(HistoryWallID);
        dest.writeString(IsTask);
        dest.writeString(IsSync);
        dest.writeString(IsLocal);
        dest.writeString(RecordName);
        dest.writeString(ParentTaskId);
        dest.writeString(Priority);
        dest.writeString(StarIcon);
        dest.writeString(TickIcon);
        dest.writeString(CraetedOn);
        dest.writeString(DueOn);
        dest.writeString(ChildCount);
        dest.writeString(CommentCount);
        dest.writeString(CallStageName);
        dest.writeString(CallStageType);
        dest.writeString(OpportunityTotalValue);
    }

    /**
     * Android uses this CREATOR to rebuild a NotificationClass from the "nClass" extra or
     * argument, and to size arrays of them.
     */
    public static final Creator<NotificationClass> CREATOR = new Creator<NotificationClass>() {
        @Override
        public NotificationClass createFromParcel(Parcel in) {
            return new NotificationClass(in);
        }

        @Override
        public NotificationClass[] newArray(int size) {
            return new NotificationClass[size];
        }
    };
}
