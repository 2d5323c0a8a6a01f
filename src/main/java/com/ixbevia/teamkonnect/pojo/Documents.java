package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the Documents table: a file attached to a record.
 */
public class Documents {

    private String FileID;
    private String EntityID;
    private String RecordID;
    private String FileName;
    private String FileDownloadURL;
    private String FileRelationType;
    private String UploadedBy;
    private String UploadedByName;
    private String CreatedOn;
    private String CreatedBy;
    private String ModifiedOn;
    private String ModifiedBy;
    private String IsDeleted;

    public String getFileID() {
        return FileID;
    }

    public String getEntityID() {
        return EntityID;
    }

    public String getRecordID() {
        return RecordID;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFileDownloadURL() {
        return FileDownloadURL;
    }

    public String getFileRelationType() {
        return FileRelationType;
    }

    public String getUploadedBy() {
        return UploadedBy;
    }

    public String getUploadedByName() {
        return UploadedByName;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }
}
