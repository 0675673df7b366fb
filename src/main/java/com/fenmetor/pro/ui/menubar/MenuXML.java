package com.fenmetor.pro.ui.menubar;

import java.util.ArrayList;
import java.util.List;

/**
 * One top level menu of the menu bar definition: its id (FILE, VIEW, TOOLS, ...), its title's
 * language id and its items in order.
 */
public class MenuXML {
    /**
     * Empty, never null, when the attribute is missing.
     */
    private String id = "";
    private String languageTextId = "";
    private List<MenuItemXML> itemXMLs = new ArrayList<MenuItemXML>();

    public String getId() {
        return id;
    }

    /**
     * Package private so only the loader sets it.
     */
    void setId(String id) {
        this.id = id;
    }

    public String getLanguageTextId() {
        return languageTextId;
    }

    void setLanguageTextId(String languageTextId) {
        this.languageTextId = languageTextId;
    }

    public List<MenuItemXML> getItemXMLs() {
        // The live list; the loader appends items to it in file order.
        return itemXMLs;
    }
}
