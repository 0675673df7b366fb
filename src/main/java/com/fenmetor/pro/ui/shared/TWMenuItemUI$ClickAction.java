package com.fenmetor.pro.ui.shared;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

class TWMenuItemUI$ClickAction extends AbstractAction
{

    private TWMenuItemUI$ClickAction()
    {
    }

    /**
     * The menu is closed before the click so action listeners run with no menu showing.
     */
    public void actionPerformed(ActionEvent event)
    {
        JMenuItem source = (JMenuItem)event.getSource();
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        manager.clearSelectedPath();
        source.doClick();
    }
}
