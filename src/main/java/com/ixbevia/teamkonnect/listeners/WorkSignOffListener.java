package com.ixbevia.teamkonnect.listeners;

/**
 * Result of a work sign-off: a success flag, the server's status code, the user, task and time sheet
 * ids, and the result code.
 */
public interface WorkSignOffListener {
    void onWorkSignOffLoaded(boolean success, String statusCode, String userId, String taskId, String timeSheetId, int resultCode);
}
