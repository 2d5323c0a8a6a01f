package com.ixbevia.teamkonnect.classes;

import com.microsoft.azure.storage.blob.CloudBlobContainer;

/**
 * The blob storage details for uploads: the storage account's name and key, its URL, the
 * container's name and the container itself, and the folder (base URL) inside it that the files
 * go to.
 */
public class AccountContainer {

    String AccountName = "";
    String AccountKey = "";
    String StorageURL = "";
    String ContainerName = "";
    CloudBlobContainer Container;
    String BaseURL = "";

    public AccountContainer(String accountName, String accountKey, String storageURL, String containerName,
                            CloudBlobContainer container, String baseURL) {
        this.AccountName = accountName;
        this.AccountKey = accountKey;
        this.StorageURL = storageURL;
        this.ContainerName = containerName;
        this.Container = container;
        this.BaseURL = baseURL;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getAccountKey() {
        return AccountKey;
    }

    public String getStorageURL() {
        return StorageURL;
    }

    public String getContainerName() {
        return ContainerName;
    }

    public CloudBlobContainer getContainer() {
        return Container;
    }

    public String getBaseURL() {
        return BaseURL;
    }
}
