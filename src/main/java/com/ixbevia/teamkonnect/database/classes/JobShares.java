/*
 * Records that a job is shared with a user, along with audit and flag columns. Nine strings are
 * set once by the constructor and exposed through getters only.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the JobShares table: a user a job is shared with.
 */
public class JobShares {

    private String CreatedBy;
    private String CreatedOn;
    private String IsDeleted;
    private String JShare;
    private String JobId;
    private String ModifiedBy;
    private String ModifiedOn;
    private String UserID;
    /**
     * IsUpdated is a String here, unlike the int IsUpdated of HistoryWallClass, so code handling
     * both types must read them differently.
     */
    private String IsUpdated;

    /**
     * Parameters mirror the field order. jShare and jobId sit next to each other and are both
     * Strings, so swapping them compiles and stores each in the other's field.
     */
    public JobShares(String createdBy, String createdOn, String isDeleted, String jShare, String jobId, String modifiedBy, String modifiedOn, String userID, String isUpdated) {
        this.CreatedBy = createdBy;
        this.CreatedOn = createdOn;
        this.IsDeleted = isDeleted;
        this.JShare = jShare;
        this.JobId = jobId;
        this.ModifiedBy = modifiedBy;
        this.ModifiedOn = modifiedOn;
        this.UserID = userID;
        this.IsUpdated = isUpdated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public String getJShare() {
        return JShare;
    }

    public String getJobId() {
        return JobId;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public String getUserID() {
        return UserID;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }
}
