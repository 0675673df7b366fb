/*
 * Item listener for the second option panel; it does nothing unless enabled2 is set and calcMethod
 * is 0.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionStrategyMakerUIClosure2
    implements ItemListener
{

    final OptionStrategyMakerUI ui;

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(ui.enabled2 && ui.calcMethod == 0)
        {
            ui.loadGreeks(ui.optionPanel2);
            ui.greekCombo2.setEnabled(true);
            // loadGreeks runs before this lookup, and the selected index picks the entry in
            // greekValues; with no selection the index is -1 and the lookup throws.
            byte greekIndex = (byte)ui.greekCombo2.getSelectedIndex();
            OptionStrategyMakerUI.setLabelValue(ui, ui.greekValueLabel2, ui.greekValues[greekIndex]);
        }
    }

    OptionStrategyMakerUIClosure2(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
