package com.fenmetor.pro.ui.shared;

import java.awt.Point;

import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

/**
 * Keeps the selection following the pointer during a drag and clicks the item if the drag ends
 * over it.
 */
class TWMenuItemUI$MenuDragMouseHandler
    implements MenuDragMouseListener
{

    public void menuDragMouseEntered(MenuDragMouseEvent event)
    {
        MenuSelectionManager manager = event.getMenuSelectionManager();
        manager.setSelectedPath(event.getPath());
    }

    public void menuDragMouseExited(MenuDragMouseEvent event)
    {
    }

    public void menuDragMouseDragged(MenuDragMouseEvent event)
    {
        MenuSelectionManager manager = event.getMenuSelectionManager();
        manager.setSelectedPath(event.getPath());
    }

    public void menuDragMouseReleased(MenuDragMouseEvent event)
    {
        MenuSelectionManager manager = event.getMenuSelectionManager();
        event.getPath();
        Point point = event.getPoint();
        // Release inside the item clicks it; a release elsewhere closes all menus.
        if(point.x >= 0 && point.x < ui.menuItem.getWidth() && point.y >= 0 && point.y < ui.menuItem.getHeight())
            ui.doClick(manager);
        else
            manager.clearSelectedPath();
    }

    final TWMenuItemUI ui;

    TWMenuItemUI$MenuDragMouseHandler(TWMenuItemUI menuItemUI)
    {
        ui = menuItemUI;
    }

}
