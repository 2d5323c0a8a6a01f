package com.ixbevia.teamkonnect.listeners;

/**
 * Reports whether a task's left-on-site details are available: a success flag, the answer and the
 * result code.
 */
public interface LoadLeftOnSiteDetailsAvailableListener {
    void onLeftOnSiteDetailsAvailableDetailsLoaded(boolean success, boolean available, int resultCode);
}
