package com.fenmetor.pro.ui.shared;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;
import javax.swing.plaf.basic.BasicHTML;

class TWMenuItemUI$PropertyChangeHandler
    implements PropertyChangeListener
{

    public void propertyChange(PropertyChangeEvent event)
    {
        String s = event.getPropertyName();
        // Mnemonic and accelerator changes rebuild the key binding; text, font or colour changes
        // rebuild the HTML renderer so the rendered label matches.
        if("labelFor".equals(s) || "displayedMnemonic".equals(s) || "accelerator".equals(s))
            ui.updateAcceleratorBinding();
        else
        if("text".equals(s) || "font".equals(s) || "foreground".equals(s))
        {
            JMenuItem source = (JMenuItem)event.getSource();
            String s1 = source.getText();
            BasicHTML.updateRenderer(source, s1);
        }
    }

    final TWMenuItemUI ui;

    TWMenuItemUI$PropertyChangeHandler(TWMenuItemUI menuItemUI)
    {
        ui = menuItemUI;
    }

}
