package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.JobDetailsClass;

/**
 * Reports a repair job's details, with a success flag and the result code.
 */
public interface JobDetailsListener {
    void onJobDetailsLoaded(boolean success, JobDetailsClass jobDetails, int resultCode);
}
