package com.ixbevia.teamkonnect.listeners;

/**
 * Result of saving a job's overview: a success flag, the server's header code, status and status
 * message, and the result code.
 */
public interface JobOverviewSaveAndSyncListener {
    void onJobOverviewSaveAndSyncLoaded(boolean success, String headerCode, String status, String statusMessage, int resultCode);
}
