package com.fenmetor.pro.ui.shared;

import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

class TWMenuItemUI$MenuKeyHandler
    implements MenuKeyListener
{

    public void menuKeyTyped(MenuKeyEvent event)
    {
        int i = ui.menuItem.getMnemonic();
        // Only acts when a mnemonic is set and the path length is exactly 2.
        if(i == 0 || event.getPath().length != 2)
        {
            return;
        } else
        {
            // Mnemonic match is case-insensitive.
            if(lower((char)i) == lower(event.getKeyChar()))
            {
                MenuSelectionManager manager = event.getMenuSelectionManager();
                ui.doClick(manager);
                event.consume();
            }
            return;
        }
    }

    public void menuKeyPressed(MenuKeyEvent event)
    {
    }

    public void menuKeyReleased(MenuKeyEvent event)
    {
    }

    private final char lower(char c)
    {
        return Character.toLowerCase(c);
    }

    final TWMenuItemUI ui;

    TWMenuItemUI$MenuKeyHandler(TWMenuItemUI menuItemUI)
    {
        ui = menuItemUI;
    }

}
