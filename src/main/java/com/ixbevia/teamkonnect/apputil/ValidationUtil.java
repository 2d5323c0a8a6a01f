package com.ixbevia.teamkonnect.apputil;

import android.util.Patterns;

/**
 * Checks on what the user types in the contact form.
 */
public class ValidationUtil {

    /** True for a well-formed e-mail address such as "name@example.com". */
    public static boolean isValidEmailId(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
