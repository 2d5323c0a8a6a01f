package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the QuotationItems table.
 */
public class QuotationItemsClass {

}
