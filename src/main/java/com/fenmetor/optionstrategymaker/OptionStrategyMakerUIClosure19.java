/*
 * Key listener that caps the 3D risk-free rate field at 100 after each key release other than
 * backspace.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class OptionStrategyMakerUIClosure19 extends KeyAdapter
{

    final OptionStrategyMakerUI ui;

    public void keyReleased(KeyEvent keyevent)
    {
        String s = ui.rfRateField3D.getText();
        try
        {
            if(keyevent.getKeyChar() != '\b')
            {
                JTextField jtextfield = (JTextField)keyevent.getSource();
                // Texts of one or two characters are not checked, since they cannot exceed 100;
                // typing 150 gives length 3 and value 150, so the text becomes 100, while text
                // that will not parse, such as 1a5, is only logged.
                if(jtextfield.getText().length() > 2 && Double.parseDouble(s) > 100D)
                    ui.rfRateField3D.setText("100");
            }
        }
        catch(Exception exception)
        {
            DFNLogger.error(getClass(), "********** exception in txtRFRate3D. ************", exception);
        }
    }

    OptionStrategyMakerUIClosure19(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
