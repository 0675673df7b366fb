/*
 * Action listener that prints the panel through ui.printPanel, without reading the event.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionStrategyMakerUIClosure21
    implements ActionListener
{

    final OptionStrategyMakerUI ui;

    public void actionPerformed(ActionEvent actionevent)
    {
        ui.printPanel();
    }

    OptionStrategyMakerUIClosure21(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
