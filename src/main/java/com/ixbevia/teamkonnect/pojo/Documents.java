/*
 * Holds one attached file as text: its file id, the entity id and record id it is attached to, the
 * file name, download URL and relation type, the uploader by id and by name, audit fields and a
 * delete flag. Values are stored and returned unchanged, so nothing here fetches the URL or checks
 * that the name matches it.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the Documents table: a file attached to a record.
 */
public class Documents {

    private String FileID;
    /**
     * EntityID and RecordID are independent strings with separate setters; nothing here checks
     * that both are set.
     */
    private String EntityID;
    private String RecordID;
    private String FileName;
    /**
     * The download URL is stored as given and is not parsed, encoded or fetched here.
     */
    private String FileDownloadURL;
    private String FileRelationType;
    private String UploadedBy;
    /**
     * UploadedBy and UploadedByName are set separately, so the stored name is not kept in step
     * with the id.
     */
    private String UploadedByName;
    private String CreatedOn;
    private String CreatedBy;
    private String ModifiedOn;
    private String ModifiedBy;
    /**
     * IsDeleted is a text flag, and a new object has it null.
     */
    private String IsDeleted;

    public Documents() {
    }

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String fileID) {
        this.FileID = fileID;
    }

    public String getEntityID() {
        return EntityID;
    }

    public void setEntityID(String entityID) {
        this.EntityID = entityID;
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        this.RecordID = recordID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getFileDownloadURL() {
        return FileDownloadURL;
    }

    public void setFileDownloadURL(String fileDownloadURL) {
        this.FileDownloadURL = fileDownloadURL;
    }

    public String getFileRelationType() {
        return FileRelationType;
    }

    public void setFileRelationType(String fileRelationType) {
        this.FileRelationType = fileRelationType;
    }

    public String getUploadedBy() {
        return UploadedBy;
    }

    public void setUploadedBy(String uploadedBy) {
        this.UploadedBy = uploadedBy;
    }

    public String getUploadedByName() {
        return UploadedByName;
    }

    public void setUploadedByName(String uploadedByName) {
        this.UploadedByName = uploadedByName;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }
}
