package com.ixbevia.teamkonnect.apputil;

/**
 * The upload processes (UploadJobProcess, UploadSignatureProcess) keep a field of this type but
 * never set or call it, so the class has no members.
 */
public class Crypto {
}
