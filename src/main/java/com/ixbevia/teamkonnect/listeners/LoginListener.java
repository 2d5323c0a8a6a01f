package com.ixbevia.teamkonnect.listeners;

/**
 * What the login screen hands back to its activity: the login and password-change results, and the
 * user's choice of forgotten password or registration.
 */
public interface LoginListener {
    void onUserLoginResult(boolean success, String message);
    void onUserPasswordChangedResult(boolean success, String message);
    void onForgotPassword();
    void onUserRegisterSelected();
}
