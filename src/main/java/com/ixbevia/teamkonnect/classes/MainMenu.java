package com.ixbevia.teamkonnect.classes;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

/**
 * One entry of the navigation drawer's menu: its icon, its title, the fragment it opens (none for
 * entries handled by the click listener itself, such as Sync and Logout) and whether it is the
 * selected group.
 */
public class MainMenu {

    Drawable MenuIcon;
    String MenuTitle = "";
    Fragment Fragment;
    boolean Selected = false;

    public Drawable getMenuIcon() {
        return MenuIcon;
    }

    public void setMenuIcon(Drawable menuIcon) {
        this.MenuIcon = menuIcon;
    }

    public String getMenuTitle() {
        return MenuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.MenuTitle = menuTitle;
    }

    public Fragment getFragment() {
        return Fragment;
    }

    public void setFragment(Fragment fragment) {
        this.Fragment = fragment;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        this.Selected = selected;
    }
}
