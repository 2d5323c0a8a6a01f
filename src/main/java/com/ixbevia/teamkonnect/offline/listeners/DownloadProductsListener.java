package com.ixbevia.teamkonnect.offline.listeners;

/**
 * Reports that the products have been downloaded into the local tables.
 */
public interface DownloadProductsListener {
    void onDownloadProducts(boolean success);
}
