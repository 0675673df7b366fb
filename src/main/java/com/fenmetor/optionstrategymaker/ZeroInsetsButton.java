/*
 * Button whose insets are always zero on every side, so its label sits right against the border.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.Insets;

import javax.swing.JButton;

class ZeroInsetsButton extends JButton
{

    final OptionStrategyMakerUI ui;

    ZeroInsetsButton(OptionStrategyMakerUI ui, String s)
    {
        super(s);
        this.ui = ui;
    }

    public Insets getInsets()
    {
        // A new Insets is built on every call, so callers cannot alter a shared value.
        return new Insets(0, 0, 0, 0);
    }
}
