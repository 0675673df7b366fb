/*
 * Item listener for the first option panel; it does nothing unless enabled1 is set and calcMethod
 * is 0.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionStrategyMakerUIClosure
    implements ItemListener
{

    final OptionStrategyMakerUI ui;

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(ui.enabled1 && ui.calcMethod == 0)
        {
            ui.loadGreeks(ui.optionPanel1);
            ui.greekCombo1.setEnabled(true);
            // loadGreeks runs before this lookup, and the selected index picks the entry in
            // greekValues; with no selection the index is -1 and the lookup throws.
            byte greekIndex = (byte)ui.greekCombo1.getSelectedIndex();
            OptionStrategyMakerUI.setLabelValue(ui, ui.greekValueLabel1, ui.greekValues[greekIndex]);
        }
    }

    OptionStrategyMakerUIClosure(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
