package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.database.classes.TMSortByClass;

import java.util.ArrayList;

/**
 * Reports the business list's sort-by options, with a success flag and the result code.
 */
public interface BLSortByListener {
    void onBLSortByLoaded(boolean success, ArrayList<TMSortByClass> sortByList, int resultCode);
}
