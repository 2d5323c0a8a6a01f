/*
 * Bean for a checklist's header fields, all Strings filled by setters.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * A checklist definition (Checklist table).
 */
public class Checklist {

    /**
     * Has a setter but no getter, unlike the other five fields.
     */
    private String CheckListID;
    private String ListNumber;
    private String ListName;
    private String ListDescription;
    private String Version;
    /**
     * Text, not a boolean, so callers compare it as a string.
     */
    private String IsSignatureRequired;

    public Checklist() {
    }

    public void setCheckListID(String checkListID) {
        this.CheckListID = checkListID;
    }

    public String getListNumber() {
        return ListNumber;
    }

    public void setListNumber(String listNumber) {
        this.ListNumber = listNumber;
    }

    public String getListName() {
        return ListName;
    }

    public void setListName(String listName) {
        this.ListName = listName;
    }

    public String getListDescription() {
        return ListDescription;
    }

    public void setListDescription(String listDescription) {
        this.ListDescription = listDescription;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    public String getIsSignatureRequired() {
        return IsSignatureRequired;
    }

    public void setIsSignatureRequired(String isSignatureRequired) {
        this.IsSignatureRequired = isSignatureRequired;
    }
}
