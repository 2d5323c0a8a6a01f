package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.NotificationClass;

import java.util.ArrayList;

/**
 * Reports the notification list, with a success flag and the result code.
 */
public interface NotificationListListener {
    void onNotificationListLoaded(boolean success, ArrayList<NotificationClass> notificationList, int resultCode);
}
