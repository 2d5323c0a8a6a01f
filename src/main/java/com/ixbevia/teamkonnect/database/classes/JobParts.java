/*
 * Holds one job part row as eleven string fields, with a get and set pair for each and no
 * validation or conversion. Objects are built either empty and filled by setters, or through the
 * ten-argument constructor.
 */
package com.ixbevia.teamkonnect.database.classes;

public class JobParts {

    /**
     * Quantity and every id are kept as text, so any numeric check or arithmetic happens in the
     * caller.
     */
    private String CreatedBy, CreatedDate, DeletedFlag, JobID, JobPartID, ModifiedBy, ModifiedDate, Quantity, QuotationItemID, ProductID, IsUpdated;

    /**
     * Leaves all eleven fields null, for callers that fill the object through setters.
     */
    public JobParts() {
    }

    /**
     * Takes ten values in field declaration order; IsUpdated is not a parameter, so it stays null
     * until setIsUpdated is called.
     */
    public JobParts(String createdBy, String createdDate, String deletedFlag, String jobID, String jobPartID, String modifiedBy, String modifiedDate, String quantity, String quotationItemID, String productId) {
        CreatedBy = createdBy;
        CreatedDate = createdDate;
        DeletedFlag = deletedFlag;
        JobID = jobID;
        JobPartID = jobPartID;
        ModifiedBy = modifiedBy;
        ModifiedDate = modifiedDate;
        Quantity = quantity;
        QuotationItemID = quotationItemID;
        ProductID = productId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public void setDeletedFlag(String deletedFlag) {
        DeletedFlag = deletedFlag;
    }

    public String getJobID() {
        return JobID;
    }

    public void setJobID(String jobID) {
        JobID = jobID;
    }

    public String getJobPartID() {
        return JobPartID;
    }

    public void setJobPartID(String jobPartID) {
        JobPartID = jobPartID;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getQuotationItemID() {
        return QuotationItemID;
    }

    public void setQuotationItemID(String quotationItemID) {
        QuotationItemID = quotationItemID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productId) {
        ProductID = productId;
    }

    /**
     * Only this pair reads and writes IsUpdated; its value is stored as given, with no set of
     * allowed strings enforced here.
     */
    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        IsUpdated = isUpdated;
    }
}
