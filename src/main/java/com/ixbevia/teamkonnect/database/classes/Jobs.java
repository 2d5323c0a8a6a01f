/*
 * Represents one job as thirty-three string fields, created empty by the no-argument constructor.
 * Setters exist only for the job id, engineer, contact, and the completion and sign-off details
 * (including labour, travel and further work), so those are the values a caller can fill in or
 * change. Every other field has a getter alone and stays null unless written by reflection. Times,
 * dates, flags and counts such as EstimatedTime, ScheduledDate, IsRepair and MachineHours are all
 * strings, so parsing is left to callers.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the Job table.
 */
public class Jobs {

    private String JobId;
    private String PoNumber;
    private String JobRefNo;
    private String ScheduledDate;
    private String JobDescription;
    private String Engineer;
    private String CompletedOn;
    private String WorkCompleted;
    private String NameOfPerson;
    private String Signature;
    private String CompanyID;
    private String ContactID;
    private String CreatedBy;
    private String CreatedDate;
    private String ModifiedBy;
    private String ModifiedDate;
    private String DeletedFlag;
    /**
     * JobRunningNo is a String, so if it is compared as text, "10" sorts before "9".
     */
    private String JobRunningNo;
    /**
     * EstimatedTime and TimeSpent are strings with no unit or format imposed here.
     */
    private String EstimatedTime;
    private String TimeSpent;
    private String Jobtitle;
    private String QuotationID;
    /**
     * Status is stored as free text, and no set of allowed values is checked.
     */
    private String Status;
    private String CategoryID;
    private String IsRepair;
    private String CustomerSignName;
    private String CustomerSignURL;
    private String Model;
    private String SerialNo;
    private String MachineHours;
    private String Labour;
    private String Travel;
    private String FurtherWorkReq;

    /**
     * Every field starts as null; a job built here has values only in the fields later passed to
     * its setters.
     */
    public Jobs() {
    }

    public String getJobId() {
        return JobId;
    }

    /**
     * setJobId is the only way to give a new instance its id, and getJobId returns null until it
     * is called.
     */
    public void setJobId(String jobId) {
        this.JobId = jobId;
    }

    public String getPoNumber() {
        return PoNumber;
    }

    public String getJobRefNo() {
        return JobRefNo;
    }

    public String getScheduledDate() {
        return ScheduledDate;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public String getEngineer() {
        return Engineer;
    }

    public void setEngineer(String engineer) {
        this.Engineer = engineer;
    }

    public String getCompletedOn() {
        return CompletedOn;
    }

    public String getWorkCompleted() {
        return WorkCompleted;
    }

    /**
     * WorkCompleted is stored exactly as passed, including null or an empty string; nothing here
     * ties it to CompletedOn, which has no setter.
     */
    public void setWorkCompleted(String workCompleted) {
        this.WorkCompleted = workCompleted;
    }

    public String getNameOfPerson() {
        return NameOfPerson;
    }

    public void setNameOfPerson(String nameOfPerson) {
        this.NameOfPerson = nameOfPerson;
    }

    public String getSignature() {
        return Signature;
    }

    /**
     * Signature and CustomerSignURL are separate fields with separate setters, so setting one
     * leaves the other unchanged.
     */
    public void setSignature(String signature) {
        this.Signature = signature;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getContactID() {
        return ContactID;
    }

    /**
     * ContactID can be changed after creation, but CompanyID has no setter, so nothing here keeps
     * the two consistent.
     */
    public void setContactID(String contactID) {
        this.ContactID = contactID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public String getJobRunningNo() {
        return JobRunningNo;
    }

    public String getEstimatedTime() {
        return EstimatedTime;
    }

    public String getTimeSpent() {
        return TimeSpent;
    }

    public String getJobtitle() {
        return Jobtitle;
    }

    public String getQuotationID() {
        return QuotationID;
    }

    public String getStatus() {
        return Status;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getIsRepair() {
        return IsRepair;
    }

    public String getCustomerSignName() {
        return CustomerSignName;
    }

    public void setCustomerSignName(String customerSignName) {
        this.CustomerSignName = customerSignName;
    }

    public String getCustomerSignURL() {
        return CustomerSignURL;
    }

    public void setCustomerSignURL(String customerSignURL) {
        this.CustomerSignURL = customerSignURL;
    }

    public String getModel() {
        return Model;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public String getMachineHours() {
        return MachineHours;
    }

    public String getLabour() {
        return Labour;
    }

    public void setLabour(String labour) {
        this.Labour = labour;
    }

    public String getTravel() {
        return Travel;
    }

    public void setTravel(String travel) {
        this.Travel = travel;
    }

    public String getFurtherWorkReq() {
        return FurtherWorkReq;
    }

    /**
     * FurtherWorkReq, like Labour and Travel, is stored exactly as passed, with no validation.
     */
    public void setFurtherWorkReq(String furtherWorkReq) {
        this.FurtherWorkReq = furtherWorkReq;
    }
}
