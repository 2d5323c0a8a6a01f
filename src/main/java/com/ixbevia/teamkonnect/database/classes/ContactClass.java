package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the contact table (and its updatecontact twin).
 */
public class ContactClass {

    private String contactId;
    private String usrId;
    private String compId;
    private String ttl;
    private String fName;
    private String surName;
    private String deptId;
    private String phone;
    private String jobTtlId;
    private String email;
    private String faxNo;
    private String isPrimary;
    private String mblNo;
    private String unsubscribe;
    private String crtdBy;
    private String crtdDate;
    private String modiBy;
    private String modiDate;
    private String dltedBy;
    private String dltedDate;
    private String dltedFlag;

    public ContactClass(String contactId, String usrId, String compId, String ttl, String fName, String surName, String deptId, String phone, String jobTtlId, String email, String faxNo, String isPrimary, String mblNo, String unsubscribe, String crtdBy, String crtdDate, String modiBy, String modiDate, String dltedBy, String dltedDate, String dltedFlag) {
        this.contactId = contactId;
        this.usrId = usrId;
        this.compId = compId;
        this.ttl = ttl;
        this.fName = fName;
        this.surName = surName;
        this.deptId = deptId;
        this.phone = phone;
        this.jobTtlId = jobTtlId;
        this.email = email;
        this.faxNo = faxNo;
        this.isPrimary = isPrimary;
        this.mblNo = mblNo;
        this.unsubscribe = unsubscribe;
        this.crtdBy = crtdBy;
        this.crtdDate = crtdDate;
        this.modiBy = modiBy;
        this.modiDate = modiDate;
        this.dltedBy = dltedBy;
        this.dltedDate = dltedDate;
        this.dltedFlag = dltedFlag;
    }

    public String getFName() {
        return fName;
    }

    public String getSurName() {
        return surName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getMblNo() {
        return mblNo;
    }
}
