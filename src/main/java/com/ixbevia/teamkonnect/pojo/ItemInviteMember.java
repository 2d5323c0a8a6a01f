package com.ixbevia.teamkonnect.pojo;

/**
 * A user or group that can be invited to a project, and whether it is selected.
 */
public class ItemInviteMember {

    private String UserName;
    private String ProfileURL;
    private String TypeofMember;
    private boolean selected;

    public ItemInviteMember(String userName, String profileURL, String typeofMember) {
        this.UserName = userName;
        this.ProfileURL = profileURL;
        this.TypeofMember = typeofMember;
    }

    public String getUserName() {
        return UserName;
    }

    public String getProfileURL() {
        return ProfileURL;
    }

    public String getTypeofMember() {
        return TypeofMember;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
