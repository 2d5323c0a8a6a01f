package com.ixbevia.teamkonnect.retrofit;

/**
 * The prospector service as a Retrofit interface. ActivityLogin creates it after a login but
 * calls no method on it, so it declares none.
 */
public interface RestInterface {
}
