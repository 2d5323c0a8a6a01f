/*
 * Holds one project category as the string columns of its row (ids, name, audit fields and the
 * "IsDeleted"/"IsUpdated" flags), three boolean view states, and the ProjectList entries grouped
 * under it. The no-argument constructor leaves every string and the list null and every boolean
 * false, so callers fill the object through the setters.
 */
package com.ixbevia.teamkonnect.pojo;

import java.util.ArrayList;

/**
 * A project category (ProjectCategory table) with the projects listed under it.
 */
public class ProjectCategory {

    private String ProjectCategoryId;
    private String ProjectCategoryName;
    private String CreatedBy;
    private String CreatedDate;
    private String ModifiedBy;
    private String ModifiedDate;
    /**
     * The deleted and updated flags are kept as text, so a caller tests them by comparing strings,
     * not as booleans.
     */
    private String IsDeleted;
    private String IsUpdated;
    /**
     * These three booleans are not string columns of the row; each starts false.
     */
    private boolean favorite;
    private boolean invited;
    private boolean hasUnReadMessage;
    /**
     * Null until setListProjects is called, so a category that was never given projects holds null
     * rather than an empty list.
     */
    private ArrayList<ProjectList> ListProjects;

    public ProjectCategory() {
    }

    public String getProjectCategoryId() {
        return ProjectCategoryId;
    }

    public void setProjectCategoryId(String projectCategoryId) {
        this.ProjectCategoryId = projectCategoryId;
    }

    public String getProjectCategoryName() {
        return ProjectCategoryName;
    }

    public void setProjectCategoryName(String projectCategoryName) {
        this.ProjectCategoryName = projectCategoryName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.ModifiedDate = modifiedDate;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public boolean isHasUnReadMessage() {
        return hasUnReadMessage;
    }

    public ArrayList<ProjectList> getListProjects() {
        return ListProjects;
    }

    public void setListProjects(ArrayList<ProjectList> listProjects) {
        // Stores the caller's list itself, so later changes to that list, or to the one
        // getListProjects returns, show in this category.
        this.ListProjects = listProjects;
    }
}
