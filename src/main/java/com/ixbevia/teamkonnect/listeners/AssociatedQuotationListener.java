package com.ixbevia.teamkonnect.listeners;

import com.ixbevia.teamkonnect.classes.AssociatedQuotationClass;

/**
 * Reports the quotation associated with a job, with a success flag and the result code.
 */
public interface AssociatedQuotationListener {
    void onAssociatedQuotationLoaded(boolean success, AssociatedQuotationClass associatedQuotation, int resultCode);
}
