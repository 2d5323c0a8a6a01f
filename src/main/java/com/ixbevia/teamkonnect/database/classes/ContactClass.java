/*
 * Represents one contact as twenty-one strings that are set only through the constructor and read
 * back through matching getters, with no setters, so an instance cannot change after creation. Ids
 * link the contact to a user and a company, and the department and job title are stored as ids
 * rather than names. Flags such as isPrimary, unsubscribe and dltdFlag are kept as strings, so
 * their encoding is left to the code that builds and reads the object.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the contact table (and its updatecontact twin).
 */
public class ContactClass {

    private String contactId;
    private String userId;
    private String companyId;
    private String title;
    private String fName;
    private String surName;
    private String deptId;
    private String phone;
    private String jobTitleId;
    private String email;
    private String faxNo;
    /**
     * isPrimary is a String, so callers must compare it to the stored encoding instead of treating
     * it as a boolean.
     */
    private String isPrimary;
    private String mblNo;
    private String unsubscribe;
    private String crtdBy;
    private String crtdDt;
    /**
     * The created, modified and deleted by/date columns keep audit details verbatim; dates are not
     * parsed here.
     */
    private String modiBy;
    private String modiDt;
    private String dltdBy;
    private String dltdDt;
    private String dltdFlag;

    /**
     * Takes all twenty-one values by position in field order. Every parameter is a String, so a
     * misordered pair such as phone and mblNo compiles and ends up behind the wrong getter.
     */
    public ContactClass(String contactId, String userId, String companyId, String title, String fName, String surName, String deptId, String phone, String jobTitleId, String email, String faxNo, String isPrimary, String mblNo, String unsubscribe, String crtdBy, String crtdDt, String modiBy, String modiDt, String dltdBy, String dltdDt, String dltdFlag) {
        this.contactId = contactId;
        this.userId = userId;
        this.companyId = companyId;
        this.title = title;
        this.fName = fName;
        this.surName = surName;
        this.deptId = deptId;
        this.phone = phone;
        this.jobTitleId = jobTitleId;
        this.email = email;
        this.faxNo = faxNo;
        this.isPrimary = isPrimary;
        this.mblNo = mblNo;
        this.unsubscribe = unsubscribe;
        this.crtdBy = crtdBy;
        this.crtdDt = crtdDt;
        this.modiBy = modiBy;
        this.modiDt = modiDt;
        this.dltdBy = dltdBy;
        this.dltdDt = dltdDt;
        this.dltdFlag = dltdFlag;
    }

    public String getContactId() {
        return contactId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This getter is spelled getFName, whereas AllUsersClass and AssignToClass use getfName for
     * the same kind of field.
     */
    public String getFName() {
        return fName;
    }

    public String getSurName() {
        return surName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getPhone() {
        return phone;
    }

    public String getJobTitleId() {
        return jobTitleId;
    }

    public String getEmail() {
        return email;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public String getMblNo() {
        return mblNo;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }

    public String getCrtdBy() {
        return crtdBy;
    }

    public String getCrtdDt() {
        return crtdDt;
    }

    public String getModiBy() {
        return modiBy;
    }

    public String getModiDt() {
        return modiDt;
    }

    public String getDltdBy() {
        return dltdBy;
    }

    public String getDltdDt() {
        return dltdDt;
    }

    public String getDltdFlag() {
        return dltdFlag;
    }
}
