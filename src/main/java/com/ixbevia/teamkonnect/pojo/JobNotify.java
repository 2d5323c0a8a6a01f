/*
 * Holds one job notification row as text: its own id, the job id and user id, audit fields, a
 * delete flag and an update flag. Every getter returns what its setter stored, with no checks, so
 * a new object reports null for all nine fields until filled.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the JobNotify table: a user to notify about a job.
 */
public class JobNotify {

    private String JobNotifyID;
    /**
     * JobID and UserID are independent strings; nothing here checks that the pair is unique, so
     * duplicates for one job and user are possible.
     */
    private String JobID;
    private String UserID;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * IsDeleted and IsUpdated are text flags and are set independently.
     */
    private String IsDeleted;
    private String IsUpdated;

    public JobNotify() {
    }

    public String getJobNotifyID() {
        return JobNotifyID;
    }

    public void setJobNotifyID(String jobNotifyID) {
        this.JobNotifyID = jobNotifyID;
    }

    public String getJobID() {
        return JobID;
    }

    public void setJobID(String jobID) {
        this.JobID = jobID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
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

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }
}
