/*
 * Focus listener that puts 30.00 back into the 2D volatility field when the field loses focus
 * while empty; gaining focus does nothing.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class OptionStrategyMakerUIClosure9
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
            if(ui.volField2D.getText().equalsIgnoreCase(""))
                ui.volField2D.setText("30.00");
        }
        catch(Exception exception) { }
    }

    OptionStrategyMakerUIClosure9(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
