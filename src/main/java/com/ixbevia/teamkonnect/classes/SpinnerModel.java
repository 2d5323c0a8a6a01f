package com.ixbevia.teamkonnect.classes;

/**
 * The row type CustomAdapter declares for its spinner; the adapter's rows are CommonClass items,
 * so it holds nothing.
 */
public class SpinnerModel {
}
