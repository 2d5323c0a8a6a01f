/*
 * Mutable holder for the user's name and previous sync date, both null until their setters run.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * The logged-in user (User table).
 */
public class UserClass {

    private String uName;
    private String prevSyncDt;

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getPrevSyncDt() {
        return prevSyncDt;
    }

    public void setPrevSyncDt(String prevSyncDt) {
        this.prevSyncDt = prevSyncDt;
    }
}
