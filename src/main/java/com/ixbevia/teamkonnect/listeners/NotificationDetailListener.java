package com.ixbevia.teamkonnect.listeners;

/**
 * Result of loading (and marking read) a notification's details: a success flag, the unread count and
 * the result code.
 */
public interface NotificationDetailListener {
    void onNotificationDetailLoaded(boolean success, int count, int resultCode);
}
