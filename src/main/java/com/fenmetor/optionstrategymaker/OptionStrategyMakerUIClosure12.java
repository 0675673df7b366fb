/*
 * Key listener for the 2D-style increment editor of the 3D view, here editor3DIncrement, that
 * accepts only digits and caps the value at 4. keyTyped drops unwanted characters before they
 * reach the field, and keyReleased rewrites any larger value.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class OptionStrategyMakerUIClosure12 extends KeyAdapter
{

    final OptionStrategyMakerUI ui;

    public void keyReleased(KeyEvent keyevent)
    {
        String s = ui.editor3DIncrement.getText();
        try
        {
            // Backspace releases are skipped; typing 7 gives length 1 and value 7, so the text
            // becomes 4, and a number too large for an int is only logged.
            if(keyevent.getKeyChar() != '\b')
            {
                JTextField jtextfield = (JTextField)keyevent.getSource();
                if(jtextfield.getText().length() >= 1 && Integer.parseInt(s) > 4)
                    ui.editor3DIncrement.setText("4");
            }
        }
        catch(Exception exception)
        {
            DFNLogger.error(getClass(), "********** exception in spnGraphIncrementeditor3D. ************", exception);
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

    OptionStrategyMakerUIClosure12(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
