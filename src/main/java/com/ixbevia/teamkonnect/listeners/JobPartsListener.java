package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.JobPartsClass;

import java.util.ArrayList;

/**
 * Reports a job's parts, with a success flag and the action they were loaded for.
 */
public interface JobPartsListener {
    void onJobPartsLoaded(boolean success, ArrayList<JobPartsClass> jobParts, int action);
}
