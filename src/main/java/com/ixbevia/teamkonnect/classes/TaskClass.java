/*
 * Holds the eleven String values of one task row and carries them across an Android Parcel. A task
 * is filled either through the setters or by the Parcel constructor, which reads the fields in
 * exactly the order writeToParcel writes them, so the two lists must stay aligned position by
 * position. CREATOR is what Android calls to rebuild an instance, or an array of them, from a
 * Parcel.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One task as a task list row shows it: its ids, its record, its parent, its icons, counts and
 * creation date, every value a String. Travels as the "B_TaskObject" Parcelable.
 */
public class TaskClass implements Parcelable {

    /**
     * Every field starts as "", so a getter for a value that was never set returns an empty string
     * rather than null; the setters store whatever they receive, null included.
     */
    String TaskId = "";
    String EntityId = "";
    String RecordId = "";
    String RecordName = "";
    String ParentTaskId = "";
    String Priority = "";
    String StarIcon = "";
    String TickIcon = "";
    String CraetedOn = "";
    String ChildCount = "";
    String CommentCount = "";

    public TaskClass() {
    }

    /**
     * Reads the fields strictly in writeToParcel's order. Parcel keeps no field names, so adding,
     * dropping or moving a field on one side only shifts every later value into the wrong field;
     * for example, swapping RecordId and RecordName here would show the id as the name.
     */
    public TaskClass(Parcel in) {
        TaskId = in.readString();
        EntityId = in.readString();
        RecordId = in.readString();
        RecordName = in.readString();
        ParentTaskId = in.readString();
        Priority = in.readString();
        StarIcon = in.readString();
        TickIcon = in.readString();
        CraetedOn = in.readString();
        ChildCount = in.readString();
        CommentCount = in.readString();
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        this.TaskId = taskId;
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

    public String getParentTaskId() {
        return ParentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.ParentTaskId = parentTaskId;
    }

    public String getPriority() {
        return Priority;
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

    @Override
    public int describeContents() {
        // Zero says the Parcel holds no file descriptors, which fits because only Strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and read back as null, so a round trip keeps
        // the null instead of restoring the "" default.
        dest.writeString(TaskId);
        dest.writeString(EntityId);
        dest.writeString(RecordId);
        dest.writeString(RecordName);
        dest.writeString(ParentTaskId);
        dest.writeString(Priority);
        dest.writeString(StarIcon);
        dest.writeString(TickIcon);
        dest.writeString(CraetedOn);
        dest.writeString(ChildCount);
        dest.writeString(CommentCount);
    }

    /**
     * Android finds this through the required public static name CREATOR when it rebuilds a task
     * from a Parcel, so the field must keep this name and modifiers.
     */
    public static final Creator<TaskClass> CREATOR = new Creator<TaskClass>() {
        @Override
        public TaskClass createFromParcel(Parcel in) {
            return new TaskClass(in);
        }

        @Override
        public TaskClass[] newArray(int size) {
            return new TaskClass[size];
        }
    };
}
