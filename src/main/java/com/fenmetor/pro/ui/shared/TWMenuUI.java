package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;

import javax.swing.plaf.basic.BasicMenuUI;

/**
 * Menu delegate used when menus show the icon column; it selects with the theme's menu selection
 * colour, like TWMenuItemUI does for the items.
 */
public class TWMenuUI extends BasicMenuUI {

    protected void installDefaults() {
        super.installDefaults();
        // Read once at install; without a theme colour the look and feel's selection background
        // stays.
        if (Theme.MENU_SELECTION_COLOR != null) {
            selectionBackground = Theme.MENU_SELECTION_COLOR;
        }
    }
}
