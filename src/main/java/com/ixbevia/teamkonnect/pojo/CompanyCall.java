/*
 * Holds one company call as twenty-three text fields, each with a getter and a setter. They cover
 * ids for the call, company, user, contact, manager, interest, source, competitor, project and a
 * referenced call, plus flags, dates, interest text, a value and audit columns. No field is parsed
 * or checked, so dates, amounts and flags keep whatever text the caller supplies, and a newly
 * built object returns null from every getter.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the CompanyCall table: an opportunity or managed call on a company.
 */
public class CompanyCall {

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
     * Interest and InterestID are separate fields set independently; changing one does not update
     * the other.
     */
    private String Interest;
    /**
     * RefCompanyCallID holds another call's CompanyCallID as a plain string; nothing here checks
     * it, and it may even equal this call's own id.
     */
    private String RefCompanyCallID;
    /**
     * Value is text, not a number, so any arithmetic on it needs parsing by the caller; a null or
     * non-numeric value makes Double.parseDouble throw.
     */
    private String Value;
    private String InterestID;
    private String SourceFieldID;
    private String CompetitorID;
    /**
     * ContractExpirydate, like every date here, is a string; comparing two dates as strings orders
     * them correctly only if both use the same fixed-width, year-first layout.
     */
    private String ContractExpirydate;
    /**
     * This class uses DeletedFlag where CompanyCallInterest uses IsDeleted, so code handling
     * several tables must read each flag through its own getter.
     */
    private String DeletedFlag;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * IsUpdated is text, and a fresh object has it null until setIsUpdated runs.
     */
    private String IsUpdated;
    private String BusinessProjectID;

    /**
     * All fields start null, and the object is filled through the setters one by one.
     */
    public CompanyCall() {
    }

    public String getCompanyCallID() {
        return CompanyCallID;
    }

    public void setCompanyCallID(String companyCallID) {
        this.CompanyCallID = companyCallID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getContactID() {
        return ContactID;
    }

    public void setContactID(String contactID) {
        this.ContactID = contactID;
    }

    public String getIsShared() {
        return IsShared;
    }

    public void setIsShared(String isShared) {
        this.IsShared = isShared;
    }

    public String getManagerID() {
        return ManagerID;
    }

    public void setManagerID(String managerID) {
        this.ManagerID = managerID;
    }

    public String getIsActiveStatus() {
        return IsActiveStatus;
    }

    public void setIsActiveStatus(String isActiveStatus) {
        this.IsActiveStatus = isActiveStatus;
    }

    public String getInitialCallDateTime() {
        return InitialCallDateTime;
    }

    public void setInitialCallDateTime(String initialCallDateTime) {
        this.InitialCallDateTime = initialCallDateTime;
    }

    public String getOpportunityDateTime() {
        return OpportunityDateTime;
    }

    public void setOpportunityDateTime(String opportunityDateTime) {
        this.OpportunityDateTime = opportunityDateTime;
    }

    public String getInterest() {
        return Interest;
    }

    public void setInterest(String interest) {
        this.Interest = interest;
    }

    public String getRefCompanyCallID() {
        return RefCompanyCallID;
    }

    public void setRefCompanyCallID(String refCompanyCallID) {
        this.RefCompanyCallID = refCompanyCallID;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public String getInterestID() {
        return InterestID;
    }

    public void setInterestID(String interestID) {
        this.InterestID = interestID;
    }

    public String getSourceFieldID() {
        return SourceFieldID;
    }

    public void setSourceFieldID(String sourceFieldID) {
        this.SourceFieldID = sourceFieldID;
    }

    public String getCompetitorID() {
        return CompetitorID;
    }

    public void setCompetitorID(String competitorID) {
        this.CompetitorID = competitorID;
    }

    public String getContractExpirydate() {
        return ContractExpirydate;
    }

    public void setContractExpirydate(String contractExpirydate) {
        this.ContractExpirydate = contractExpirydate;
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

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }

    public String getBusinessProjectID() {
        return BusinessProjectID;
    }

    public void setBusinessProjectID(String businessProjectID) {
        this.BusinessProjectID = businessProjectID;
    }
}
