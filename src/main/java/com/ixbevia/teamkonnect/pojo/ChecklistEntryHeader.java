package com.ixbevia.teamkonnect.pojo;

/**
 * A section header of a task's checklist entry (ChecklistEntryHeader table), with the collapse
 * state and visible question count the screen shows.
 */
public class ChecklistEntryHeader {

    private String CheckListEntryHeaderID;
    private String IsCollapse;
    private int QuestionCount;

    public ChecklistEntryHeader() {
    }

    public String getCheckListEntryHeaderID() {
        return CheckListEntryHeaderID;
    }

    public void setCheckListEntryHeaderID(String checkListEntryHeaderID) {
        this.CheckListEntryHeaderID = checkListEntryHeaderID;
    }

    public void setIsCollapse(String isCollapse) {
        this.IsCollapse = isCollapse;
    }

    public void setQuestionCount(int questionCount) {
        this.QuestionCount = questionCount;
    }
}
