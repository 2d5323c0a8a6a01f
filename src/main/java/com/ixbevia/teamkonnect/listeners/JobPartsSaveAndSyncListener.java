package com.ixbevia.teamkonnect.listeners;

/**
 * Result of saving a job's parts: a success flag, the server's status code, status message and data,
 * and the action.
 */
public interface JobPartsSaveAndSyncListener {
    void onJobPartsSaveAndSyncLoaded(boolean success, String statusCode, String statusMessage, String data, int action);
}
