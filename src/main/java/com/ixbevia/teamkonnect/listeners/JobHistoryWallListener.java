package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.JobHistoryWallList;

import java.util.ArrayList;

/**
 * Reports a record's history wall entries, with a success flag and the result code.
 */
public interface JobHistoryWallListener {
    void onJobHistoryWallLoaded(boolean success, ArrayList<JobHistoryWallList> historyWallList, int resultCode);
}
