package com.ixbevia.teamkonnect.pojo;

/**
 * A checklist definition (Checklist table).
 */
public class Checklist {

    private String ListNumber;
    private String ListName;
    private String ListDescription;
    private String Version;
    private String IsSignatureRequired;

    public String getListNumber() {
        return ListNumber;
    }

    public String getListName() {
        return ListName;
    }

    public String getListDescription() {
        return ListDescription;
    }

    public String getVersion() {
        return Version;
    }

    public String getIsSignatureRequired() {
        return IsSignatureRequired;
    }
}
