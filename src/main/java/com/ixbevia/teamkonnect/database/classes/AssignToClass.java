/*
 * Holds the seventeen columns of an assignable user as private strings with getters only. The
 * class declares no constructor or setter, so a new instance returns null from every getter unless
 * its fields are written by reflection.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * A user that tasks can be assigned to (assignto table).
 */
public class AssignToClass {

    private String id;
    private String ttl;
    private String fName;
    private String surName;
    private String uTypeId;
    private String uName;
    private String email;
    private String jobTtlId;
    private String deptId;
    private String phoneno;
    /**
     * crtdDate, modiDate and delDate are plain strings, so their format is whatever the source
     * supplied.
     */
    private String crtdDate;
    private String crtBy;
    private String modiDate;
    private String modiBy;
    /**
     * delFlag, delDate and delBy keep soft-delete details as strings; nothing in this class
     * filters deleted users out.
     */
    private String delFlag;
    private String delDate;
    private String delBy;

    public String getId() {
        return id;
    }

    public String getTtl() {
        return ttl;
    }

    public String getfName() {
        return fName;
    }

    public String getSurName() {
        return surName;
    }

    public String getuTypeId() {
        return uTypeId;
    }

    public String getuName() {
        return uName;
    }

    public String getEmail() {
        return email;
    }

    public String getJobTtlId() {
        return jobTtlId;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getCrtdDate() {
        return crtdDate;
    }

    public String getCrtBy() {
        return crtBy;
    }

    public String getModiDate() {
        return modiDate;
    }

    public String getModiBy() {
        return modiBy;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getDelDate() {
        return delDate;
    }

    public String getDelBy() {
        return delBy;
    }
}
