/*
 * Holds one chat message as nine strings fixed at construction: the message and sender ids, the
 * sender's name, the text, the creation date, a file URL, the flagged state, and the last editor
 * and edit date. It has getters only, so a changed message needs a new object.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * A chat message of a project wall or of a direct chat (ChatHistoryProjects or
 * ChatHistoryIndividuals), with its sender, whether it is flagged, and who last edited it and when.
 */
public class ItemMessage {

    private String MessageId;
    private String FromUserID;
    private String FromUserName;
    private String Message;
    private String CreatedDate;
    private String FileURL;
    private String IsFlagged;
    private String EditedBy;
    private String EditedDate;

    /**
     * All nine parameters are strings, so passing them in the wrong order still compiles and
     * silently stores values in the wrong fields.
     */
    public ItemMessage(String messageId, String fromUserID, String fromUserName, String message, String createdDate,
                       String fileURL, String isFlagged, String editedBy, String editedDate) {
        this.MessageId = messageId;
        this.FromUserID = fromUserID;
        this.FromUserName = fromUserName;
        this.Message = message;
        this.CreatedDate = createdDate;
        this.FileURL = fileURL;
        this.IsFlagged = isFlagged;
        this.EditedBy = editedBy;
        this.EditedDate = editedDate;
    }

    public String getMessageId() {
        return MessageId;
    }

    public String getFromUserID() {
        return FromUserID;
    }

    public String getFromUserName() {
        return FromUserName;
    }

    public String getMessage() {
        return Message;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getFileURL() {
        return FileURL;
    }

    /**
     * The flagged state is returned as text, not as a boolean.
     */
    public String getIsFlagged() {
        return IsFlagged;
    }

    public String getEditedBy() {
        return EditedBy;
    }

    public String getEditedDate() {
        return EditedDate;
    }
}
