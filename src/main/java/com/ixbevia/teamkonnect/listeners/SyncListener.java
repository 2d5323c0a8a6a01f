package com.ixbevia.teamkonnect.listeners;

/**
 * Result of a sync with the server: a success flag and a message.
 */
public interface SyncListener {
    void onSyncProcessCompleted(boolean success, String message);
}
