/*
 * A basic menu item look whose accelerator text uses the navigator foreground colour.
 * installDefaults takes that colour from the theme, and setAcceleratorForeColor can change it
 * afterwards.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;

import javax.swing.plaf.basic.BasicMenuItemUI;

public class NavigatorMenuItemUI extends BasicMenuItemUI {

    final GlobalSearchPopup owner;

    public NavigatorMenuItemUI(GlobalSearchPopup owner) {
        super();
        this.owner = owner;

    }

    protected void installDefaults() {
        super.installDefaults();
        acceleratorForeground = Theme.getColor("NAVIGATOR_FORE_COLOR");

    }

    public void setAcceleratorForeColor(Color acceleratorForeground) {
        this.acceleratorForeground = acceleratorForeground;
    }

}
