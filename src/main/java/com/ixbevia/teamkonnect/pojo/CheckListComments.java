package com.ixbevia.teamkonnect.pojo;

/**
 * A comment on a task checklist (CheckListComments table) with the name of its author.
 */
public class CheckListComments {

    private String Comments;
    private String UserName;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;

    public String getComments() {
        return Comments;
    }

    public String getUserName() {
        return UserName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }
}
