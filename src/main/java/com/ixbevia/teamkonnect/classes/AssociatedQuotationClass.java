package com.ixbevia.teamkonnect.classes;

/**
 * The quotation document associated with a job: its file name, download URL and storage location.
 */
public class AssociatedQuotationClass {

    String DocumentName = "";
    String DocumentURL = "";
    String StorageLocation = "";

    public AssociatedQuotationClass(String documentName, String documentURL, String storageLocation) {
        this.DocumentName = documentName;
        this.DocumentURL = documentURL;
        this.StorageLocation = storageLocation;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public String getDocumentURL() {
        return DocumentURL;
    }

    public String getStorageLocation() {
        return StorageLocation;
    }
}
