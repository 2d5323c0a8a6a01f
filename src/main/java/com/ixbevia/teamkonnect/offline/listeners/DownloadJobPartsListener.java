package com.ixbevia.teamkonnect.offline.listeners;

/**
 * Reports that a job's parts have been downloaded into the local tables.
 */
public interface DownloadJobPartsListener {
    void onDownloadJobPartsLoaded(boolean success);
}
