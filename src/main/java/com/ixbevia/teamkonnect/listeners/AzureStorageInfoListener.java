package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.AccountContainer;

/**
 * Reports the blob storage details for uploads, with a success flag and the request type.
 */
public interface AzureStorageInfoListener {
    void onAzureStorageInfoLoaded(boolean success, AccountContainer container, int requestType);
}
