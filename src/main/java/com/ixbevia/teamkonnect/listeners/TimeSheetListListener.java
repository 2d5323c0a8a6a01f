package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.ViewTimeSheetClass;

import java.util.ArrayList;

/**
 * Reports a task's time sheet, with a success flag, the result code and the request type.
 */
public interface TimeSheetListListener {
    void onTimeSheetListLoaded(boolean success, ArrayList<ViewTimeSheetClass> timeSheetList, int resultCode, int requestType);
}
