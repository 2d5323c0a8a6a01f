/*
 * Holds a quotation header's id, owning quotation id, name, sort position and deleted flag,
 * readable through getters only.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the QuotationHeaders table.
 */
public class QuotationHeadersClass {

    private String QuotationHeaderId;
    private String QuotationId;
    private String QuotationHeaderName;
    /**
     * SortOrder is a primitive int, so it reads as 0 rather than null when never set.
     */
    private int SortOrder;
    private String DeletedFlag;

    public String getQuotationHeaderId() {
        return QuotationHeaderId;
    }

    public String getQuotationId() {
        return QuotationId;
    }

    public String getQuotationHeaderName() {
        return QuotationHeaderName;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }
}
