/*
 * Immutable record of a shared file: the constructor sets the file name, the sharer's name and the
 * creation date, and there are no setters.
 */
package com.ixbevia.teamkonnect.pojo;

/**
 * A file shared in a project chat (ChatFileProjects table).
 */
public class ChatFileProjects {

    private String FileName;
    private String UserName;
    private String CreatedDate;

    public ChatFileProjects(String fileName, String userName, String createdDate) {
        this.FileName = fileName;
        this.UserName = userName;
        this.CreatedDate = createdDate;
    }

    public String getFileName() {
        return FileName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }
}
