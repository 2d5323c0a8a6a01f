package com.ixbevia.teamkonnect.pojo;

/**
 * A chat or history wall message, with who last edited it and when.
 */
public class ItemMessage {

    private String EditedBy;
    private String EditedDate;

    public String getEditedBy() {
        return EditedBy;
    }

    public String getEditedDate() {
        return EditedDate;
    }
}
