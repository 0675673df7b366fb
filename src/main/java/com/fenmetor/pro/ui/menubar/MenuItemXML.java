/*
 * Holds one item exactly as read from the menu definition. The setters are package-private, so
 * only this package, such as the loader, fills it, while menu building reads it through the public
 * getters. The sub-item list is returned live and is filled in place.
 */
package com.fenmetor.pro.ui.menubar;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the top menu definition. An item with sub items becomes a sub menu; subMenuType 1
 * makes its items radio items of one group (subMenuTypeID 0 the theme list, 1 the language list).
 */
public class MenuItemXML {
    /**
     * Text fields start empty rather than null, and the loader stores an empty string for a
     * missing attribute, so readers need no null check.
     */
    private String languageTextId = "";
    private String iconId = "";
    /**
     * Stays -1 when menu_index is missing or is not a number.
     */
    private int menuIndex = -1;
    private String actionCommand = "";
    private String userType = "";
    /**
     * Both flags stay false unless the attribute reads "true", in any letter case, as
     * Boolean.parseBoolean takes it.
     */
    private boolean ssoDisable;
    private boolean tradingDisable;
    /**
     * Stays 0 when sub_menu_type is missing or is not a number.
     */
    private int subMenuType;
    /**
     * Stays -1 when sub_menu_type_id is missing or is not a number.
     */
    private int subMenuTypeID = -1;
    private List<MenuItemXML> subMenuItems = new ArrayList<MenuItemXML>();

    public String getLanguageTextId() {
        return languageTextId;
    }

    void setLanguageTextId(String languageTextId) {
        this.languageTextId = languageTextId;
    }

    public String getIconId() {
        return iconId;
    }

    void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    public String getActionCommand() {
        return actionCommand;
    }

    void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }

    /** "SUPER_ADMIN" hides the item from other users; empty for everyone. */
    public String getUserType() {
        return userType;
    }

    void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isSSODisable() {
        return ssoDisable;
    }

    void setSSODisable(boolean ssoDisable) {
        this.ssoDisable = ssoDisable;
    }

    public boolean isTradingDisable() {
        return tradingDisable;
    }

    void setTradingDisable(boolean tradingDisable) {
        this.tradingDisable = tradingDisable;
    }

    public int getSubMenuType() {
        return subMenuType;
    }

    void setSubMenuType(int subMenuType) {
        this.subMenuType = subMenuType;
    }

    public int getSubMenuTypeID() {
        return subMenuTypeID;
    }

    void setSubMenuTypeID(int subMenuTypeID) {
        this.subMenuTypeID = subMenuTypeID;
    }

    public List<MenuItemXML> getSubMenuItems() {
        return subMenuItems;
    }
}
