package com.ixbevia.teamkonnect.offline.listeners;

import com.ixbevia.teamkonnect.database.classes.ProductsClass;

import java.util.ArrayList;

/**
 * Reports the products read from the local tables, with a success flag and the action.
 */
public interface OfflienProductsListener {
    void onOfflienProductsLoaded(boolean success, ArrayList<ProductsClass> products, int action);
}
