package com.ixbevia.teamkonnect.listeners;

/**
 * Reports the unread notification count, with a success flag and the result code.
 */
public interface NotificationCountListener {
    void onNotificationCountLoaded(boolean success, int count, int resultCode);
}
