/*
 * Holds one checklist signature: ids tying it to a checklist, a task and a user, a signature type
 * id, an image URL, the signer's name and date, update and delete flags, audit fields, and an
 * optional decoded Bitmap. Every value is stored and returned as given, with no parsing, so the
 * text fields carry whatever format the data source uses.
 */
package com.ixbevia.teamkonnect.pojo;

import android.graphics.Bitmap;

/**
 * A signature on a task's checklist (CheckListSignatures table), with the signature image once
 * loaded.
 */
public class ChecklistSignatures {

    /**
     * The sign id, checklist id and task id are independent strings; nothing here checks that they
     * refer to matching records.
     */
    private String CheckListSignID;
    private String CheckListID;
    private String TaskID;
    private String UserID;
    private String SignTypeId;
    /**
     * The URL and the Bitmap are separate fields: setting one does not load, clear or change the
     * other, so the Bitmap stays null until a caller sets it.
     */
    private String SignatureImageURL;
    private String SignatureByName;
    private String SignatureDate;
    /**
     * IsUpdated and IsDeleted are text flags. A new object has both null, so an equals check
     * against any flag value is false until a setter runs.
     */
    private String IsUpdated;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsDeleted;
    /**
     * The Bitmap is held by reference, so the same image object is shared with whoever passed it
     * in; this class never recycles it.
     */
    private Bitmap SignBitmap;

    public ChecklistSignatures() {
    }

    public String getCheckListSignID() {
        return CheckListSignID;
    }

    public void setCheckListSignID(String checkListSignID) {
        this.CheckListSignID = checkListSignID;
    }

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        this.CheckListID = checkListID;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getSignTypeId() {
        return SignTypeId;
    }

    public void setSignTypeId(String signTypeId) {
        this.SignTypeId = signTypeId;
    }

    public String getSignatureImageURL() {
        return SignatureImageURL;
    }

    public void setSignatureImageURL(String signatureImageURL) {
        this.SignatureImageURL = signatureImageURL;
    }

    public String getSignatureByName() {
        return SignatureByName;
    }

    public void setSignatureByName(String signatureByName) {
        this.SignatureByName = signatureByName;
    }

    public String getSignatureDate() {
        return SignatureDate;
    }

    public void setSignatureDate(String signatureDate) {
        this.SignatureDate = signatureDate;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public Bitmap getSignBitmap() {
        return SignBitmap;
    }

    public void setSignBitmap(Bitmap signBitmap) {
        this.SignBitmap = signBitmap;
    }
}
