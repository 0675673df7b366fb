/*
 * Key listener for the 2D points editor that accepts only digits and caps the value at 24:
 * keyTyped drops non-digit characters, and keyReleased rewrites any larger value.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class OptionStrategyMakerUIClosure6 extends KeyAdapter
{

    final OptionStrategyMakerUI ui;

    public void keyReleased(KeyEvent keyevent)
    {
        String s = ui.editor2DPoints.getText();
        try
        {
            // Backspace releases are skipped; typing 3 then 0 gives length 2 and value 30, so the
            // text becomes 24, and a number too large for an int is only logged.
            if(keyevent.getKeyChar() != '\b')
            {
                JTextField jtextfield = (JTextField)keyevent.getSource();
                if(jtextfield.getText().length() >= 1 && Integer.parseInt(s) > 24)
                    ui.editor2DPoints.setText("24");
            }
        }
        catch(Exception exception)
        {
            DFNLogger.error(getClass(), "********** exception in spnNoOfPointseditor. ************", exception);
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

    OptionStrategyMakerUIClosure6(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
