/*
 * Mutable bean for one checklist comment; all fields start null and are filled through setters.
 * UserName holds the author's display name beside the CreatedBy value.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * A comment on a task checklist (CheckListComments table) with the name of its author.
 */
public class CheckListComments {

    private String Comments;
    private String UserName;
    private String CreatedBy;
    private String CreatedOn;
    /**
     * ModifiedBy has a field but there is no ModifiedOn, unlike CreatedBy and CreatedOn.
     */
    private String ModifiedBy;

    public CheckListComments() {
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        this.Comments = comments;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }
}
