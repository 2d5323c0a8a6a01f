package com.ixbevia.teamkonnect.listeners;

/**
 * Result of saving a contact: a success flag, the result code, a message and the contact's id.
 */
public interface AddEditContactsListener {
    void onAddEditContactsExecuted(boolean success, int resultCode, String message, String contactId);
}
