package com.ixbevia.teamkonnect.listeners;

/**
 * Result of uploading a job's signatures.
 */
public interface SignatureUploadListener {
    void onUploadSignatureLoaded(boolean success);
}
