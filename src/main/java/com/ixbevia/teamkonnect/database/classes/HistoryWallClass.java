package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the historywall table (and its updatehistorywall twin, whose IsUpdated it also
 * carries).
 */
public class HistoryWallClass {

    private String HistoryWallID;
    private String EntityID;
    private String RecordID;
    private String TOUser;
    private String ActionType;
    private String ActionComments;
    private String DocumentName;
    private String CreatedBy;
    private String CreatedDate;
    private String ModifiedBy;
    private String ModifiedDate;
    private String IsDeleted;
    private int IsUpdated;

    public HistoryWallClass(String historyWallID, String entityID, String recordID, String tOUser, String actionType, String actionComments, String documentName, String createdBy, String createdDate, String modifiedBy, String modifiedDate, String isDeleted, int isUpdated) {
        this.HistoryWallID = historyWallID;
        this.EntityID = entityID;
        this.RecordID = recordID;
        this.TOUser = tOUser;
        this.ActionType = actionType;
        this.ActionComments = actionComments;
        this.DocumentName = documentName;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.ModifiedBy = modifiedBy;
        this.ModifiedDate = modifiedDate;
        this.IsDeleted = isDeleted;
        this.IsUpdated = isUpdated;
    }

    public String getHistoryWallId() {
        return HistoryWallID;
    }
}
