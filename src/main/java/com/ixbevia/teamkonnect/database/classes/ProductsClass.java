package com.ixbevia.teamkonnect.database.classes;

/**
 * One row of the Products table.
 */
public class ProductsClass {

}
