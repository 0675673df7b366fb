/*
 * Item listener for the fourth option panel; it does nothing unless enabled4 is set and calcMethod
 * is 0.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionStrategyMakerUIClosure4
    implements ItemListener
{

    final OptionStrategyMakerUI ui;

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(ui.enabled4 && ui.calcMethod == 0)
        {
            ui.loadGreeks(ui.optionPanel4);
            ui.greekCombo4.setEnabled(true);
            // loadGreeks runs before this lookup, and the selected index picks the entry in
            // greekValues; with no selection the index is -1 and the lookup throws.
            byte greekIndex = (byte)ui.greekCombo4.getSelectedIndex();
            OptionStrategyMakerUI.setLabelValue(ui, ui.greekValueLabel4, ui.greekValues[greekIndex]);
        }
    }

    OptionStrategyMakerUIClosure4(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
