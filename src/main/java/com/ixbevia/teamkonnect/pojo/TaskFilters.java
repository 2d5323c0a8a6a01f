package com.ixbevia.teamkonnect.pojo;

/**
 * One row of the TaskFilters table. Type tells the group: "1" filter by, "2" menu type, "3" sort
 * by.
 */
public class TaskFilters {

    private String Id;
    private String Name;
    private String SortOrder;
    private String Type;

    public TaskFilters(String id, String name, String sortOrder, String type) {
        this.Id = id;
        this.Name = name;
        this.SortOrder = sortOrder;
        this.Type = type;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public String getType() {
        return Type;
    }
}
