package com.ixbevia.teamkonnect.listeners;

/**
 * Result of recording a task's arrival on or departure from site: a success flag, the server's status
 * code and the result code.
 */
public interface TaskArrivedLeftOnSiteListener {
    void onTaskArrivedLeftOnSiteDetailsLoaded(boolean success, String statusCode, int resultCode);
}
