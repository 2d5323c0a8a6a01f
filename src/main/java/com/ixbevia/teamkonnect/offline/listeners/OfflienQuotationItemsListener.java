package com.ixbevia.teamkonnect.offline.listeners;

import com.ixbevia.teamkonnect.database.classes.QuotationItemsClass;

import java.util.ArrayList;

/**
 * Reports a job's quotation items read from the local tables, with a success flag and the action.
 */
public interface OfflienQuotationItemsListener {
    void onOfflienQuotationItemsLoaded(boolean success, ArrayList<QuotationItemsClass> quotationItems, int action);
}
