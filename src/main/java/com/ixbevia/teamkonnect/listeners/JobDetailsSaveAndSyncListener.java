package com.ixbevia.teamkonnect.listeners;

/**
 * Result of saving a repair job's details: a success flag, the server's status code, message and
 * description, and the result code.
 */
public interface JobDetailsSaveAndSyncListener {
    void onJobDetailsSaveAndSyncLoaded(boolean success, String statusCode, String message, String description, int resultCode);
}
