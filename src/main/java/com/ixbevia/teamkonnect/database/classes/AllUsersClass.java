/*
 * Holds a user's first name, surname and user type id as mutable strings; each getter returns
 * whatever its paired setter last stored.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * A user of the company (allusers table).
 */
public class AllUsersClass {

    private String fName;
    private String surName;
    /**
     * uTypeId is a String, so any numeric parsing or comparison is left to callers; all three
     * fields stay null until set.
     */
    private String uTypeId;

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public String getuTypeId() {
        return uTypeId;
    }

    public void setuTypeId(String uTypeId) {
        this.uTypeId = uTypeId;
    }
}
