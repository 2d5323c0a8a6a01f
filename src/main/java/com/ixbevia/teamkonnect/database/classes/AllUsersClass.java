package com.ixbevia.teamkonnect.database.classes;

/**
 * A user of the company (allusers table).
 */
public class AllUsersClass {

    private String fName;
    private String surName;
    private String uTypeId;

    public String getfName() {
        return fName;
    }

    public String getSurName() {
        return surName;
    }

    public String getuTypeId() {
        return uTypeId;
    }
}
