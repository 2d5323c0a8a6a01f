/*
 * Holds one checklist entry's completion flag, status, and who last changed or completed it and
 * when, as six text fields with a getter and a setter each. Nothing is parsed, checked or derived,
 * so callers own the meaning and format of every value.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * The filled-in checklist of a task (ChecklistEntry table).
 */
public class ChecklistEntry {

    /**
     * Completion is kept as text rather than a boolean, so callers compare strings, and an entry
     * never set reads as null.
     */
    private String IsCompleted;
    private String ListStatus;
    private String ModifiedBy;
    private String ModifiedOn;
    private String CompletedBy;
    private String CompletedOn;

    public ChecklistEntry() {
    }

    public String getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.IsCompleted = isCompleted;
    }

    public String getListStatus() {
        return ListStatus;
    }

    public void setListStatus(String listStatus) {
        this.ListStatus = listStatus;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public String getCompletedBy() {
        return CompletedBy;
    }

    public void setCompletedBy(String completedBy) {
        this.CompletedBy = completedBy;
    }

    public String getCompletedOn() {
        return CompletedOn;
    }

    public void setCompletedOn(String completedOn) {
        this.CompletedOn = completedOn;
    }
}
