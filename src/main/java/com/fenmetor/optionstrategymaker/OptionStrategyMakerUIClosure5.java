/*
 * Key listener for the 2D increment editor that accepts only digits and caps the value at 4:
 * keyTyped drops non-digit characters, and keyReleased rewrites any larger value.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class OptionStrategyMakerUIClosure5 extends KeyAdapter
{

    final OptionStrategyMakerUI ui;

    OptionStrategyMakerUIClosure5(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }

    public void keyReleased(KeyEvent keyevent)
    {
        String s = ui.editor2DIncrement.getText();
        try
        {
            // Backspace releases are skipped; typing 7 gives length 1 and value 7, so the text
            // becomes 4, and a number too large for an int is only logged.
            if(keyevent.getKeyChar() != '\b')
            {
                JTextField jtextfield = (JTextField)keyevent.getSource();
                if(jtextfield.getText().length() >= 1 && Integer.parseInt(s) > 4)
                    ui.editor2DIncrement.setText("4");
            }
        }
        catch(Exception exception)
        {
            DFNLogger.error(getClass(), "********** exception in spnGraphIncrementeditor. ************", exception);
        }
    }

    public void keyTyped(KeyEvent keyevent)
    {
        // Key-typed events carry VK_UNDEFINED as their key code, so every typed character that is
        // neither a digit nor backspace is consumed here.
        if(!Character.isDigit(keyevent.getKeyChar()) && keyevent.getKeyChar() != '\b' && keyevent.getKeyCode() == KeyEvent.VK_UNDEFINED)
            keyevent.consume();
        else
        if(keyevent.getKeyChar() == '.')
            keyevent.consume();
    }
}
