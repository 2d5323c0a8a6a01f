package com.ixbevia.teamkonnect.listeners;

/**
 * Result of clearing all notifications: a success flag and the result code.
 */
public interface ClearNotificationsListener {
    void onNotificationsCleared(boolean cleared, int resultCode);
}
