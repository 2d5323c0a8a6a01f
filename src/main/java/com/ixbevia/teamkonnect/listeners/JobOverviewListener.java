package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.JobOverviewClass;

/**
 * Reports a job's overview, with a success flag and the result code.
 */
public interface JobOverviewListener {
    void onJobOverviewLoaded(boolean success, JobOverviewClass jobOverview, int resultCode);
}
