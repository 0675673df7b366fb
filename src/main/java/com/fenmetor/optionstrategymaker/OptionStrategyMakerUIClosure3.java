/*
 * Item listener for the third option panel; it does nothing unless enabled3 is set and calcMethod
 * is 0.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionStrategyMakerUIClosure3
    implements ItemListener
{

    final OptionStrategyMakerUI ui;

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(ui.enabled3 && ui.calcMethod == 0)
        {
            ui.loadGreeks(ui.optionPanel3);
            ui.greekCombo3.setEnabled(true);
            // loadGreeks runs before this lookup, and the selected index picks the entry in
            // greekValues; with no selection the index is -1 and the lookup throws.
            byte greekIndex = (byte)ui.greekCombo3.getSelectedIndex();
            OptionStrategyMakerUI.setLabelValue(ui, ui.greekValueLabel3, ui.greekValues[greekIndex]);
        }
    }

    OptionStrategyMakerUIClosure3(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
