package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the AssociatedQuotation table: the file name of the quotation stored for a job.
 */
public class AssociatedQuotationClass {

    private String JobId;
    private String filename;

    public AssociatedQuotationClass(String jobId, String filename) {
        this.JobId = jobId;
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
