/*
 * Bean for a call stage row or for one month's group of opportunities. A stage row uses the stage
 * fields, while a month group uses CompanyCallCount, CompanyCallValueSum, Month and Year; the
 * fields of the other use stay unset.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * One call stage (CallStages table), or one month group of the opportunity lists with its call
 * count and value sum.
 */
public class CallStages {

    private String StageID;
    private String StageName;
    private String StageType;
    private String SortOrder;
    private String IsClosedStatus;
    private String DeletedFlag;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * The only primitive field, so it reads 0 when unset, while every String field reads null.
     */
    private int CompanyCallCount;
    /**
     * A String, so summing or formatting it needs parsing first, and an unset value is null rather
     * than zero.
     */
    private String CompanyCallValueSum;
    /**
     * Month and Year are both Strings; sorting month groups by them compares text, not numbers.
     */
    private String Month;
    private String Year;

    /**
     * Populated only through setters, so a stage row and a month group differ only in which
     * setters the caller ran.
     */
    public CallStages() {
    }

    public String getStageID() {
        return StageID;
    }

    public void setStageID(String stageID) {
        this.StageID = stageID;
    }

    public String getStageName() {
        return StageName;
    }

    public void setStageName(String stageName) {
        this.StageName = stageName;
    }

    public String getStageType() {
        return StageType;
    }

    public void setStageType(String stageType) {
        this.StageType = stageType;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.SortOrder = sortOrder;
    }

    public String getIsClosedStatus() {
        return IsClosedStatus;
    }

    public void setIsClosedStatus(String isClosedStatus) {
        this.IsClosedStatus = isClosedStatus;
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

    public int getCompanyCallCount() {
        return CompanyCallCount;
    }

    public void setCompanyCallCount(int companyCallCount) {
        this.CompanyCallCount = companyCallCount;
    }

    public String getCompanyCallValueSum() {
        return CompanyCallValueSum;
    }

    public void setCompanyCallValueSum(String companyCallValueSum) {
        this.CompanyCallValueSum = companyCallValueSum;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        this.Month = month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        this.Year = year;
    }
}
