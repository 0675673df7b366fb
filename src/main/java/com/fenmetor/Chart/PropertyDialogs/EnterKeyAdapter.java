/*
 * Pressing and releasing Enter in the parameter table clicks OK, which runs the same
 * apply-and-close handler as the button.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter extends KeyAdapter {
    final IndicatorPropertiesDialog owner;

    EnterKeyAdapter(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            owner.okButton.doClick();
    }
}
