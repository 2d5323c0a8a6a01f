/*
 * Holds one opportunity row for display as text. It carries the company call's own columns, the
 * company and contact names, the interest, source and competitor descriptions, and the stage, next
 * call date, comments and due flag of a call. Setters accept every field, and values are stored
 * unchanged with no parsing, so dates, the value and the due flag keep the caller's format.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * One entry of the opportunity lists: a company call with its names and its latest call.
 */
public class OpportunityList {

    /**
     * The id columns mirror those of CompanyCall, but this class holds no reference to a
     * CompanyCall object, so later changes there do not reach this row.
     */
    private String CompanyCallID;
    private String CompanyID;
    private String UserID;
    private String ContactID;
    private String IsShared;
    private String ManagerID;
    private String IsActiveStatus;
    private String InitialCallDateTime;
    private String OpportunityDateTime;
    /**
     * Value is a string, so summing opportunities needs each one parsed first; a null or
     * non-numeric value makes Double.parseDouble throw.
     */
    private String Value;
    private String InterestID;
    private String SourceFieldID;
    private String CompetitorID;
    private String ContractExpirydate;
    private String CompanyName;
    private String ContactName;
    /**
     * The description fields sit beside the matching id fields but are set separately, so a
     * description may not match its id if only one is updated.
     */
    private String InterestDesc;
    private String SourceFieldDesc;
    private String CompetitorDesc;
    /**
     * CallID is a separate id from CompanyCallID; the two have different setters, and nothing here
     * ties one to the other.
     */
    private String CallID;
    private String StageID;
    private String StageName;
    /**
     * NextCallDateTime is text; ordering rows by it as strings gives date order only when every
     * value uses the same fixed-width, year-first layout.
     */
    private String NextCallDateTime;
    private String Comments;
    /**
     * IsDueExpired is text, not a boolean, and holds whatever the caller set; it is not computed
     * from NextCallDateTime here.
     */
    private String IsDueExpired;

    public OpportunityList() {
    }

    public String getCompanyCallID() {
        return CompanyCallID;
    }

    public void setCompanyCallID(String companyCallID) {
        this.CompanyCallID = companyCallID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public void setContactID(String contactID) {
        this.ContactID = contactID;
    }

    public void setIsShared(String isShared) {
        this.IsShared = isShared;
    }

    public void setManagerID(String managerID) {
        this.ManagerID = managerID;
    }

    public void setIsActiveStatus(String isActiveStatus) {
        this.IsActiveStatus = isActiveStatus;
    }

    public void setInitialCallDateTime(String initialCallDateTime) {
        this.InitialCallDateTime = initialCallDateTime;
    }

    public void setOpportunityDateTime(String opportunityDateTime) {
        this.OpportunityDateTime = opportunityDateTime;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public void setInterestID(String interestID) {
        this.InterestID = interestID;
    }

    public void setSourceFieldID(String sourceFieldID) {
        this.SourceFieldID = sourceFieldID;
    }

    public void setCompetitorID(String competitorID) {
        this.CompetitorID = competitorID;
    }

    public void setContractExpirydate(String contractExpirydate) {
        this.ContractExpirydate = contractExpirydate;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public void setContactName(String contactName) {
        this.ContactName = contactName;
    }

    public String getInterestDesc() {
        return InterestDesc;
    }

    public void setInterestDesc(String interestDesc) {
        this.InterestDesc = interestDesc;
    }

    public void setSourceFieldDesc(String sourceFieldDesc) {
        this.SourceFieldDesc = sourceFieldDesc;
    }

    public void setCompetitorDesc(String competitorDesc) {
        this.CompetitorDesc = competitorDesc;
    }

    public void setCallID(String callID) {
        this.CallID = callID;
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

    public String getNextCallDateTime() {
        return NextCallDateTime;
    }

    public void setNextCallDateTime(String nextCallDateTime) {
        this.NextCallDateTime = nextCallDateTime;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        this.Comments = comments;
    }

    public String getIsDueExpired() {
        return IsDueExpired;
    }

    public void setIsDueExpired(String isDueExpired) {
        this.IsDueExpired = isDueExpired;
    }
}
