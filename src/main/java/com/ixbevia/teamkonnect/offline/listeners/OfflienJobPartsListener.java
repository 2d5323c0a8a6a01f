package com.ixbevia.teamkonnect.offline.listeners;

import com.ixbevia.teamkonnect.database.classes.JobParts;

import java.util.ArrayList;

/**
 * Reports a job's parts read from the local tables, with a success flag and the action.
 */
public interface OfflienJobPartsListener {
    void onOfflienJobPartsLoaded(boolean success, ArrayList<JobParts> jobPartsList, int action);
}
