/*
 * Carries one asset row as ten private strings that are set only in the constructor and read back
 * through getters, so an instance cannot change after creation. Every column, including the
 * deleted flag and upload date, is a String, so callers must interpret flags and dates themselves.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the Assets table: an image or file of a record.
 */
public class AssetsClass {

    private String ImageID;
    private String RecordID;
    private String FileName;
    private String Name;
    private String Type;
    private String UploadedBy;
    private String UploadedDate;
    /**
     * DeletedFlag is a String rather than a boolean, and no check of its value happens here.
     */
    private String DeletedFlag;
    private String EntityID;
    private String FileDownloadURL;

    /**
     * Arguments map by position, so swapping two adjacent String parameters, for example fileName
     * and name, compiles and silently stores values in the wrong fields.
     */
    public AssetsClass(String imageID, String recordID, String fileName, String name, String type, String uploadedBy, String uploadedDate, String deletedFlag, String entityID, String fileDownloadURL) {
        this.ImageID = imageID;
        this.RecordID = recordID;
        this.FileName = fileName;
        this.Name = name;
        this.Type = type;
        this.UploadedBy = uploadedBy;
        this.UploadedDate = uploadedDate;
        this.DeletedFlag = deletedFlag;
        this.EntityID = entityID;
        this.FileDownloadURL = fileDownloadURL;
    }

    public String getImageID() {
        return ImageID;
    }

    public String getRecordID() {
        return RecordID;
    }

    public String getFileName() {
        return FileName;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return Type;
    }

    public String getUploadedBy() {
        return UploadedBy;
    }

    public String getUploadedDate() {
        return UploadedDate;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public String getEntityID() {
        return EntityID;
    }

    public String getFileDownloadURL() {
        return FileDownloadURL;
    }
}
