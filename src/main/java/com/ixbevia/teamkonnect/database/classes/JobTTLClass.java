/*
 * Holds a job title's id, name and audit columns as nine strings exposed by getters only. With no
 * constructor or setter declared, a new instance returns null from every getter unless its fields
 * are written by reflection.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * A job title (jobtitle table).
 */
public class JobTTLClass {

    private String id;
    private String jobttlName;
    private String crtedBy;
    private String crtedDate;
    private String modiBy;
    private String modiDate;
    private String dletedBy;
    private String dletedDate;
    /**
     * dletedFlag marks soft deletion as a string, and this class does not filter on it.
     */
    private String dletedFlag;

    public String getId() {
        return id;
    }

    public String getJobttlName() {
        return jobttlName;
    }

    public String getCrtedBy() {
        return crtedBy;
    }

    public String getCrtedDate() {
        return crtedDate;
    }

    public String getModiBy() {
        return modiBy;
    }

    public String getModiDate() {
        return modiDate;
    }

    public String getDletedBy() {
        return dletedBy;
    }

    public String getDletedDate() {
        return dletedDate;
    }

    public String getDletedFlag() {
        return dletedFlag;
    }
}
