/*
 * Holds one task row of a job's task list as twelve Strings, filled field by field through setters
 * after the empty constructor and read back through matching getters. Unlike the other row types
 * it is not Parcelable, so it cannot be put into a Bundle or an Intent as a Parcelable. No setter
 * checks or converts its value, so counts and dates remain text.
 */
package com.ixbevia.teamkonnect.classes;

/**
 * One row of a job's task list: the task's title, record, parent, counts, icons and creation date,
 * every value a String. WorkSignOffCheck is "true" while the row is ticked for work sign-off and
 * "" otherwise.
 */
public class JobTaskClass {

    /**
     * Every field defaults to "", so a getter called before its setter returns an empty string
     * rather than null.
     */
    String TaskTitle = "";
    String EntityId = "";
    String RecordName = "";
    String ParentTaskId = "";
    String StarIcon = "";
    String TickIcon = "";
    String CraetedOn = "";
    /**
     * ChildCount, CommentCount, ChecklistCount and EventsCount are kept as given, for example "3",
     * not as numbers. Callers compare or parse them themselves.
     */
    String ChildCount = "";
    String CommentCount = "";
    String ChecklistCount = "";
    String EventsCount = "";
    String WorkSignOffCheck = "";

    public JobTaskClass() {
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.TaskTitle = taskTitle;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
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

    public String getChecklistCount() {
        return ChecklistCount;
    }

    public void setChecklistCount(String checklistCount) {
        this.ChecklistCount = checklistCount;
    }

    public String getEventsCount() {
        return EventsCount;
    }

    public void setEventsCount(String eventsCount) {
        this.EventsCount = eventsCount;
    }

    public String getWorkSignOffCheck() {
        return WorkSignOffCheck;
    }

    /**
     * Stores whatever string is passed. The ticked state holds only while callers write "true" or
     * "", because nothing here checks the value.
     */
    public void setWorkSignOffCheck(String workSignOffCheck) {
        this.WorkSignOffCheck = workSignOffCheck;
    }
}
