package com.ixbevia.teamkonnect.offline.listeners;

import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;

import java.util.ArrayList;

/**
 * Reports a record's history wall read from the local tables, with a success flag and the request
 * type.
 */
public interface OfflienHistoryWallListListener {
    void onOfflienHistoryWallListLoaded(boolean success, ArrayList<HistoryWallClass> historyWallList, int requestType);
}
