/*
 * Handles mouse input for a check-box menu item whose painting properties come from the
 * CheckBoxMenuItem prefix, on top of TWMenuItemUI.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

public class TWCheckBoxMenuItemUI extends TWMenuItemUI {
    public static ComponentUI createUI(JComponent c) {
        return new BasicCheckBoxMenuItemUI();
    }

    /**
     * Returns the prefix for all painting related properties from the defaults table.
     */
    protected String getPropertyPrefix() {
        return "CheckBoxMenuItem";
    }

    /**
     * A mouse release inside the item's bounds closes the whole menu and clicks the item at once;
     * any other event inside the bounds selects the given path.
     */
    public void processMouseEvent(JMenuItem item, MouseEvent e, MenuElement path[], MenuSelectionManager manager) {
        Point p = e.getPoint();

        if(p.x >= 0 &&
           p.x < item.getWidth() &&
           p.y >= 0 &&
           p.y < item.getHeight()) {
            if(e.getID() == MouseEvent.MOUSE_RELEASED) {
                manager.clearSelectedPath();
                item.doClick(0);
            } else {
                manager.setSelectedPath(path);
            }
        } else if (item.getModel().isArmed()) {
            // Moving out of an armed item selects the path without its last element, which is the
            // item itself; an empty path throws NegativeArraySizeException here.
            MenuElement[] newPath = new MenuElement[path.length-1];
            int i,c;
            for(i=0,c=path.length-1;i<c;i++)
                newPath[i] = path[i];
            manager.setSelectedPath(newPath);
        }
          
    }

}
