/*
 * The id and the note text can only be set; the class has no getters for either.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * A note of a checklist (CheckListNotes table).
 */
public class CheckListNotes {

    private String CheckListNotesID;
    private String Notes;

    public CheckListNotes() {
    }

    public void setCheckListNotesID(String checkListNotesID) {
        this.CheckListNotesID = checkListNotesID;
    }

    public void setNotes(String notes) {
        this.Notes = notes;
    }
}
