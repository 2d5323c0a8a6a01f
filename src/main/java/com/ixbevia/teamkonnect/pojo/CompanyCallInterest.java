package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the CompanyCallInterest table: a product of interest on a company call.
 */
public class CompanyCallInterest {

    private String InterestID;
    private String CompanyCallID;
    private String ProductID;
    private String InterestValue;
    private String Qty;
    private String IsDeleted;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsUpdated;

    public CompanyCallInterest() {
    }

    public void setInterestID(String interestID) {
        this.InterestID = interestID;
    }

    public void setCompanyCallID(String companyCallID) {
        this.CompanyCallID = companyCallID;
    }

    public void setProductID(String productID) {
        this.ProductID = productID;
    }

    public void setInterestValue(String interestValue) {
        this.InterestValue = interestValue;
    }

    public void setQty(String qty) {
        this.Qty = qty;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }
}
