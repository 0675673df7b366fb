package com.fenmetor.pro.ui.virtualkeyboard;

import java.awt.Point;
import java.awt.Window;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Window holding the on-screen keyboard for one text field; it opens just below the field.
 */
public class DialogVirtualKeyboardReal extends JDialog {

    private final PanelVirtualKeyboardReal keyboard;

    public DialogVirtualKeyboardReal(Window owner, boolean modal, JTextField field) {
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        keyboard = new PanelVirtualKeyboardReal(field);
        setContentPane(keyboard);
        // Not focusable, so clicking keys leaves the focus and caret in the text field.
        setFocusableWindowState(false);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // getLocationOnScreen needs a field that is showing; otherwise the dialog is centred on
        // its owner.
        if (field.isShowing()) {
            Point location = field.getLocationOnScreen();
            setLocation(location.x, location.y + field.getHeight());
        } else {
            setLocationRelativeTo(owner);
        }
        setVisible(true);
    }

    /**
     * Shows the keyboard layout of the given locale (Arabic or English).
     */
    public void setLocaleL(Locale locale) {
        keyboard.setLayoutLocale(locale);
        // Repacked because the key labels of the two layouts differ in width.
        pack();
    }
}
