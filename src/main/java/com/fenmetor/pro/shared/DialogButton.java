/*
 * A button that, once bound to a dialog with setDialog, makes itself the dialog's default button
 * whenever it gains focus, so Enter activates the focused button.
 */
package com.fenmetor.pro.shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class DialogButton extends JButton {
    public DialogButton(String captioin) {
        super(captioin);
    }

    public void setDialog(final JDialog dialog, ActionListener listener) {
        this.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                dialog.getRootPane().setDefaultButton((JButton) e.getSource());
            }

            public void focusLost(FocusEvent e) {
            }
        });

        // Without a listener the button just disposes the dialog; each call to setDialog adds
        // another focus listener and another action listener.
        if (listener == null) {
            this.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.dispose();
                }
            });
        } else {
            this.addActionListener(listener);
        }
    }
}
