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
    private String IsLatestCall;
    private String DeletedFlag;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsReScheduled;
    private String NextCallDateTime;
    private String IsUpdated;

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

    public void setIsLatestCall(String isLatestCall) {
        this.IsLatestCall = isLatestCall;
    }

    public void setDeletedFlag(String deletedFlag) {
        this.DeletedFlag = deletedFlag;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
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

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }
}
