package com.ixbevia.teamkonnect.retrofit;

import com.ixbevia.teamkonnect.apputil.AppUtils;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for the prospector service of the site the user logged in to.
 */
public class RetrofitUtil {

    /** A client whose base address is the current site's service, rebuilt on each call. */
    public static Retrofit getRetrofitUpdated() {
        return new Retrofit.Builder()
                .baseUrl(AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/")
                .build();
    }
}
