/*
 * Represents one quotation as twenty-two strings. They cover ids linking it to a company, contact,
 * entity, record, style and template; its number, name and date; approval, job-exists,
 * latest-document and link flags; and audit columns. No constructor or setter is declared, so
 * every getter returns null unless the private fields are written by reflection.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the QuotationManager table: a quotation.
 */
public class QuotationManagerClass {

    private String CompanyId;
    private String ContactId;
    private String CreatedBy;
    private String CreatedDate;
    private String DeletedBy;
    private String DeletedDate;
    private String DeletedFlag;
    private String EntityId;
    /**
     * IsApproved, IsJobExists, IsLatestDocument and IsLinkToSharePoint are strings, so callers
     * compare them against the stored encoding instead of a boolean.
     */
    private String IsApproved;
    private String IsJobExists;
    private String IsLatestDocument;
    private String IsLinkToSharePoint;
    private String ModifiedBy;
    private String ModifiedDate;
    private String QuotationDate;
    private String QuotationId;
    private String QuotationName;
    /**
     * QuotationNo and QuotoRunningNo are separate fields, and nothing here derives one from the
     * other.
     */
    private String QuotationNo;
    /**
     * QuotoRunningNo is a String, so if it is compared as text, "10" sorts before "9".
     */
    private String QuotoRunningNo;
    private String RecordId;
    private String StyleId;
    private String TemplateId;

    public String getCompanyId() {
        return CompanyId;
    }

    public String getContactId() {
        return ContactId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getDeletedBy() {
        return DeletedBy;
    }

    public String getDeletedDate() {
        return DeletedDate;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public String getEntityId() {
        return EntityId;
    }

    public String getIsApproved() {
        return IsApproved;
    }

    public String getIsJobExists() {
        return IsJobExists;
    }

    public String getIsLatestDocument() {
        return IsLatestDocument;
    }

    public String getIsLinkToSharePoint() {
        return IsLinkToSharePoint;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getQuotationDate() {
        return QuotationDate;
    }

    public String getQuotationId() {
        return QuotationId;
    }

    public String getQuotationName() {
        return QuotationName;
    }

    public String getQuotationNo() {
        return QuotationNo;
    }

    public String getQuotoRunningNo() {
        return QuotoRunningNo;
    }

    public String getRecordId() {
        return RecordId;
    }

    public String getStyleId() {
        return StyleId;
    }

    public String getTemplateId() {
        return TemplateId;
    }
}
