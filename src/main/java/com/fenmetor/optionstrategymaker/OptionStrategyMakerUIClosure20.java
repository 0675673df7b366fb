/*
 * Mouse listener that opens the derivative preference plugin window when the left button is
 * pressed and records that plugin's name with the shared analytics updater.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OptionStrategyMakerUIClosure20 extends MouseAdapter
{

    final OptionStrategyMakerUI ui;

    public void mousePressed(MouseEvent mouseevent)
    {
        if(mouseevent.getButton() == MouseEvent.BUTTON1)
        {
            // The window is opened with a null second argument, and the returned plugin's name
            // becomes the analytics tag.
            AbstractPlugin pluginInterface = ui.openNewPluginWindow("ID_DERIVATIVEPREFERENCE", null);
            GoogleAnalyticsUpdater.getSharedInstance().addTag(pluginInterface.getPluginName());
        }
    }

    OptionStrategyMakerUIClosure20(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
