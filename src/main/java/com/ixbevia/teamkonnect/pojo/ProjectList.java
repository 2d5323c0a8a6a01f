/*
 * Holds one project row as strings that the constructor sets once and nothing in the class changes
 * afterwards, with its invitation, acceptance and decline states kept as text flags beside a
 * separate unread-message boolean.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * A project in the project list, with the user's invitation state ("1"/"0" flags).
 */
public class ProjectList {

    private String ProjectId;
    private String ProjectName;
    private String ProjectOwnerName;
    /**
     * The member count is text, so it has to be parsed before any arithmetic or numeric
     * comparison.
     */
    private String ProjectMemberCount;
    private String IsInvited;
    private String IsAccepted;
    private String IsDeclined;
    private String CreatedDate;
    /**
     * The constructor does not set this, so it reads false on every instance built through it.
     */
    private boolean hasUnReadMessage;

    /**
     * Takes the eight row values in the same order as the fields; there are no setters, so a
     * changed value means building a new instance.
     */
    public ProjectList(String projectId, String projectName, String projectOwnerName, String projectMemberCount,
                       String isInvited, String isAccepted, String isDeclined, String createdDate) {
        this.ProjectId = projectId;
        this.ProjectName = projectName;
        this.ProjectOwnerName = projectOwnerName;
        this.ProjectMemberCount = projectMemberCount;
        this.IsInvited = isInvited;
        this.IsAccepted = isAccepted;
        this.IsDeclined = isDeclined;
        this.CreatedDate = createdDate;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public String getProjectOwnerName() {
        return ProjectOwnerName;
    }

    public String getProjectMemberCount() {
        return ProjectMemberCount;
    }

    public String getIsInvited() {
        return IsInvited;
    }

    public String getIsAccepted() {
        return IsAccepted;
    }

    public String getIsDeclined() {
        return IsDeclined;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public boolean isHasUnReadMessage() {
        return hasUnReadMessage;
    }
}
