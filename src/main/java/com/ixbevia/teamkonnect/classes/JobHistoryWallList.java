package com.ixbevia.teamkonnect.classes;

/**
 * One entry of a record's history wall from GetHistoryWall: its text, alignment, icon, author and
 * date, and an attached document's name and download URL ("" when none). Every value is a String;
 * IsChecked is the entry's selection flag, false for an entry from the server.
 */
public class JobHistoryWallList {

    String ActionColorCode = "";
    String ActionComments = "";
    String AlignText = "";
    String AssignedToUserName = "";
    String CreatedUserName = "";
    String Createddate = "";
    String EntityId = "";
    String FormattedTimeMessage = "";
    String IconFlag = "";
    String UserId = "";
    String DocumentDownloadURL = "";
    String DocumentName = "";
    boolean IsChecked = false;

    public JobHistoryWallList(String actionColorCode, String actionComments, String alignText, String assignedToUserName, String createdUserName, String createddate, String entityId, String formattedTimeMessage, String iconFlag, String userId, String documentDownloadURL, String documentName, boolean isChecked) {
        this.ActionColorCode = actionColorCode;
        this.ActionComments = actionComments;
        this.AlignText = alignText;
        this.AssignedToUserName = assignedToUserName;
        this.CreatedUserName = createdUserName;
        this.Createddate = createddate;
        this.EntityId = entityId;
        this.FormattedTimeMessage = formattedTimeMessage;
        this.IconFlag = iconFlag;
        this.UserId = userId;
        this.DocumentDownloadURL = documentDownloadURL;
        this.DocumentName = documentName;
        this.IsChecked = isChecked;
    }

    public String getActionComments() {
        return ActionComments;
    }

    public String getAlignText() {
        return AlignText;
    }

    public String getCreatedUserName() {
        return CreatedUserName;
    }

    public String getCreateddate() {
        return Createddate;
    }

    public String getIconFlag() {
        return IconFlag;
    }

    public String getDocumentDownloadURL() {
        return DocumentDownloadURL;
    }

    public String getDocumentName() {
        return DocumentName;
    }
}
