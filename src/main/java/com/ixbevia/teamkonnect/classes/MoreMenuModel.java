package com.ixbevia.teamkonnect.classes;

/**
 * One entry of a screen's "more" drop-down menu: its title, which the screens switch on, and the
 * drawable id of its icon (-1 for an entry without an icon).
 */
public class MoreMenuModel {

    String Title = "";
    int Icon = -1;

    public MoreMenuModel(String title, int icon) {
        this.Title = title;
        this.Icon = icon;
    }

    public String getTitle() {
        return Title;
    }

    public int getIcon() {
        return Icon;
    }
}
