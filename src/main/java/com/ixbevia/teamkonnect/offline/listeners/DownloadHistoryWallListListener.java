package com.ixbevia.teamkonnect.offline.listeners;

/**
 * Reports that a record's history wall has been downloaded into the local tables.
 */
public interface DownloadHistoryWallListListener {
    void onDownloadHistoryWallListLoaded(boolean success);
}
