/*
 * Links a task to a category along with its creator and creation date. The four strings are set
 * once in the constructor and read through getters.
 */
package com.ixbevia.teamkonnect.database.classes;

/**
 * A category of a task (taskcategories table and its UpdateTaskCategories twin).
 */
public class TaskCategoriesClass {

    private String CategoryId;
    private String CreatedBy;
    private String CreatedDate;
    private String TaskId;

    /**
     * Unlike CompanyCategoryClass, the owner id comes last here: categoryId is first and taskId
     * fourth. Both are Strings, so misordering them compiles.
     */
    public TaskCategoriesClass(String categoryId, String createdBy, String createdDate, String taskId) {
        this.CategoryId = categoryId;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.TaskId = taskId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getTaskId() {
        return TaskId;
    }
}
