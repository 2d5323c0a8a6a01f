package com.ixbevia.teamkonnect.pojo;

/**
 * A file shared in a project chat (ChatFileProjects table).
 */
public class ChatFileProjects {

    private String FileName;
    private String UserName;
    private String CreatedDate;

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
