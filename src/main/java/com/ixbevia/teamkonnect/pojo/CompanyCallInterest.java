/*
 * Holds one product interest line of a company call as text: its own id, the call and product ids,
 * the interest value and quantity, a delete flag, audit fields and an update flag. Each getter
 * returns exactly what its setter stored, with no parsing or checking.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the CompanyCallInterest table: a product of interest on a company call.
 */
public class CompanyCallInterest {

    private String InterestID;
    /**
     * CompanyCallID refers to a CompanyCall by that class's id string; nothing here keeps the two
     * in step.
     */
    private String CompanyCallID;
    private String ProductID;
    /**
     * Value and quantity are strings, so any product of the two needs both parsed first; for
     * example, "150" and "2" become 150 and 2 before giving 300.
     */
    private String InterestValue;
    private String Qty;
    /**
     * IsDeleted is a text flag and starts null.
     */
    private String IsDeleted;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsUpdated;

    public CompanyCallInterest() {
    }

    public String getInterestID() {
        return InterestID;
    }

    public void setInterestID(String interestID) {
        this.InterestID = interestID;
    }

    public String getCompanyCallID() {
        return CompanyCallID;
    }

    public void setCompanyCallID(String companyCallID) {
        this.CompanyCallID = companyCallID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        this.ProductID = productID;
    }

    public String getInterestValue() {
        return InterestValue;
    }

    public void setInterestValue(String interestValue) {
        this.InterestValue = interestValue;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        this.Qty = qty;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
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

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }
}
