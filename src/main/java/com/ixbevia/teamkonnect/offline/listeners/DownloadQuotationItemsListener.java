package com.ixbevia.teamkonnect.offline.listeners;

/**
 * Reports that a job's quotation items have been downloaded into the local tables.
 */
public interface DownloadQuotationItemsListener {
    void onDownloadQuotationItemsList(boolean success);
}
