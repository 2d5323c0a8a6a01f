package com.ixbevia.teamkonnect.pojo;

/**
 * The filled-in checklist of a task (ChecklistEntry table).
 */
public class ChecklistEntry {

    private String IsCompleted;
    private String ListStatus;
    private String ModifiedBy;
    private String ModifiedOn;
    private String CompletedBy;
    private String CompletedOn;

    public ChecklistEntry() {
    }

    public void setIsCompleted(String isCompleted) {
        this.IsCompleted = isCompleted;
    }

    public void setListStatus(String listStatus) {
        this.ListStatus = listStatus;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public void setCompletedBy(String completedBy) {
        this.CompletedBy = completedBy;
    }

    public void setCompletedOn(String completedOn) {
        this.CompletedOn = completedOn;
    }
}
