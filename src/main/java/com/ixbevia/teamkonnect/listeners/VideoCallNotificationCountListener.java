package com.ixbevia.teamkonnect.listeners;

/**
 * Reports the video call notification count, with a success flag and the result code.
 */
public interface VideoCallNotificationCountListener {
    void onCallNotificationCountLoaded(boolean success, int count, int resultCode);
}
