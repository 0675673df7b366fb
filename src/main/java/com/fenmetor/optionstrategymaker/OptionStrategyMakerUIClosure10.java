/*
 * Focus listener that puts 7.00 back into the 2D risk-free rate field when the field loses focus
 * while empty; gaining focus does nothing.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class OptionStrategyMakerUIClosure10
    implements FocusListener
{

    final OptionStrategyMakerUI ui;

    public void focusGained(FocusEvent focusevent)
    {
    }

    public void focusLost(FocusEvent focusevent)
    {
        try
        {
            // Only exactly empty text is replaced, so a field holding spaces keeps them.
            if(ui.rfRateField2D.getText().equalsIgnoreCase(""))
                ui.rfRateField2D.setText("7.00");
        }
        catch(Exception exception) { }
    }

    OptionStrategyMakerUIClosure10(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
