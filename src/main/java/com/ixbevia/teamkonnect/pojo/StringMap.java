/*
 * Holds one drop-down value row as strings, exposed only through getters; with private fields and
 * neither setters nor a constructor that takes values, its fields can only be filled by code that
 * writes fields reflectively.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the StringMap table: a value of a configurable drop-down list.
 */
public class StringMap {

    private String StringMapID;
    private String StringMapDescription;
    private String FieldID;
    private String EntityID;
    /**
     * IsDefault, IsActive and IsDeleted are text flags and are compared as strings.
     */
    private String IsDefault;
    /**
     * Sort order is text: ordering rows by it as strings puts "10" before "9", so a numeric order
     * needs the value parsed first.
     */
    private String SortOrder;
    private String IsActive;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsDeleted;
    private String CustomText;

    public String getStringMapID() {
        return StringMapID;
    }

    public String getStringMapDescription() {
        return StringMapDescription;
    }

    public String getFieldID() {
        return FieldID;
    }

    public String getEntityID() {
        return EntityID;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public String getIsActive() {
        return IsActive;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public String getCustomText() {
        return CustomText;
    }
}
