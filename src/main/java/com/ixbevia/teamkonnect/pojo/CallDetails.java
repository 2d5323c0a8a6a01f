/*
 * Plain holder for one call record, built with the no-argument constructor and filled through
 * setters. Every field is a String, including the ids, the dates and the yes/no flags.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the CallDetails table: a call made on a company call (opportunity).
 */
public class CallDetails {

    private String CallID;
    private String CompanyCallID;
    private String Comments;
    private String CallDateTime;
    private String UserID;
    private String StageID;
    /**
     * IsLatestCall, DeletedFlag, IsReScheduled and IsUpdated are kept as text, so any check on
     * them must compare strings rather than test a boolean.
     */
    private String IsLatestCall;
    private String DeletedFlag;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsReScheduled;
    /**
     * Set separately from CallDateTime; nothing here links the two, so a rescheduled call needs
     * both IsReScheduled and this value set by the caller.
     */
    private String NextCallDateTime;
    private String IsUpdated;

    /**
     * Leaves every field null; a getter for a field whose setter was never called returns null.
     */
    public CallDetails() {
    }

    public String getCallID() {
        return CallID;
    }

    public void setCallID(String callID) {
        this.CallID = callID;
    }

    public String getCompanyCallID() {
        return CompanyCallID;
    }

    public void setCompanyCallID(String companyCallID) {
        this.CompanyCallID = companyCallID;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        this.Comments = comments;
    }

    public String getCallDateTime() {
        return CallDateTime;
    }

    public void setCallDateTime(String callDateTime) {
        this.CallDateTime = callDateTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getStageID() {
        return StageID;
    }

    public void setStageID(String stageID) {
        this.StageID = stageID;
    }

    public String getIsLatestCall() {
        return IsLatestCall;
    }

    public void setIsLatestCall(String isLatestCall) {
        this.IsLatestCall = isLatestCall;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public void setDeletedFlag(String deletedFlag) {
        this.DeletedFlag = deletedFlag;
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

    public String getIsReScheduled() {
        return IsReScheduled;
    }

    public void setIsReScheduled(String isReScheduled) {
        this.IsReScheduled = isReScheduled;
    }

    public String getNextCallDateTime() {
        return NextCallDateTime;
    }

    public void setNextCallDateTime(String nextCallDateTime) {
        this.NextCallDateTime = nextCallDateTime;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }
}
