package com.fenmetor.Chart;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Selects the whole text of a symbol search field when it gets the focus, so typing replaces it.
 */
class SearchFieldFocusListener extends FocusAdapter {

    @Override
    public void focusGained(FocusEvent e) {
        // Only text components can select their text. Other focus sources are ignored.
        if (e.getSource() instanceof JTextComponent) {
            ((JTextComponent) e.getSource()).selectAll();
        }
    }
}
