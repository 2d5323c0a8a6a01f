package com.ixbevia.teamkonnect.pojo;

/**
 * A chat user and whether GetAllChatUsersStatus reports them online.
 */
public class ItemOnlineUsers {
    private String userId;
    private boolean online;

    public ItemOnlineUsers(String userId, boolean online) {
        this.userId = userId;
        this.online = online;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOnline() {
        return online;
    }
}
