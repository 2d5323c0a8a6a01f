/*
 * Describes one sort option by id, display name and order. All three are mutable strings, set
 * through setters after the empty constructor.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * A sort order of the lists (tmsortby and blsortby tables).
 */
public class TMSortByClass {

    private String SortById;
    private String SortByName;
    /**
     * SortOrder is a String, so compared as text "10" comes before "2"; numeric ordering needs
     * parsing first.
     */
    private String SortOrder;

    public TMSortByClass() {
    }

    public String getSortById() {
        return SortById;
    }

    public void setSortById(String sortById) {
        this.SortById = sortById;
    }

    public String getSortByName() {
        return SortByName;
    }

    public void setSortByName(String sortByName) {
        this.SortByName = sortByName;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.SortOrder = sortOrder;
    }
}
