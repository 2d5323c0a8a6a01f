package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the QuotationHeaders table.
 */
public class QuotationHeadersClass {

    private String QuotationHeaderId;

    public String getQuotationHeaderId() {
        return QuotationHeaderId;
    }
}
