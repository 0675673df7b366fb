package com.fenmetor.pro.ui.shared;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;

public class TWMenuItemUI$MouseInputHandler
    implements MouseInputListener
{

    public void mouseClicked(MouseEvent event)
    {
    }

    public void mousePressed(MouseEvent event)
    {
    }

    public void mouseReleased(MouseEvent event)
    {
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        Point point = event.getPoint();
        // Release outside the item is passed to the manager so another menu element can take it.
        if(point.x >= 0 && point.x < ui.menuItem.getWidth() && point.y >= 0 && point.y < ui.menuItem.getHeight())
            ui.doClick(manager);
        else
            manager.processMouseEvent(event);
    }

    public void mouseEntered(MouseEvent event)
    {
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        int i = event.getModifiers();
        // any mouse button held down: let the manager handle it as a drag
        if((i & 0x1c) != 0)
            MenuSelectionManager.defaultManager().processMouseEvent(event);
        else
            manager.setSelectedPath(ui.getPath());
    }

    public void mouseExited(MouseEvent event)
    {
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        int i = event.getModifiers();
        // Same button mask as mouseEntered; with a button held the manager keeps control of the
        // drag.
        if((i & 0x1c) != 0)
            MenuSelectionManager.defaultManager().processMouseEvent(event);
        else
        {
            MenuElement selectedPath[] = manager.getSelectedPath();
            // Leaving the item deselects it by trimming the last path element; a path of one
            // element is kept so the top-level menu stays open.
            if(selectedPath.length > 1)
            {
                MenuElement newPath[] = new MenuElement[selectedPath.length - 1];
                int j = 0;
                int k;
                for(k = selectedPath.length - 1; j < k; j++)
                    newPath[j] = selectedPath[j];

                manager.setSelectedPath(newPath);
            }
        }
    }

    public void mouseDragged(MouseEvent event)
    {
        MenuSelectionManager.defaultManager().processMouseEvent(event);
    }

    public void mouseMoved(MouseEvent event)
    {
    }

    final TWMenuItemUI ui;

    protected TWMenuItemUI$MouseInputHandler(TWMenuItemUI menuItemUI)
    {
        ui = menuItemUI;
    }
}
