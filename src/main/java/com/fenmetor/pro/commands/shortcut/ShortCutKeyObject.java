package com.fenmetor.pro.commands.shortcut;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The Shortcut key object class. This is the main object to keep the data for one shortcut record.
 * 
 */
public class ShortCutKeyObject {

    private String shortCutKeyCode;

    private int modifierEx;

    private String keyCommand;

    int keyCode;

    /**
     * Creates new Shortcut key object.
     * 
     * @param shortCutKeyCode
     *            the unique short cut key code e.g. "128|86" represent Ctrl+V
     * @param keyCommand
     *            the key command representing what this shortcut key does
     * @param modifierEx
     *            the modifiers i.e. CTRL, ALT, SHIFT etc.; -1 means no shortcut is assigned
     * @param keyCode
     *            the key code defined in the key event
     * @param shortCutText
     *            a Text representation of short cut e.g. "Ctrl-F1" (not stored)
     */
    public ShortCutKeyObject(String shortCutKeyCode, String keyCommand, int modifierEx, int keyCode, String shortCutText) {
        this.shortCutKeyCode = shortCutKeyCode;
        this.keyCommand = keyCommand;
        this.modifierEx = modifierEx;
        this.keyCode = keyCode;
    }

    public String getShortCutKeyCode() {
        return shortCutKeyCode;
    }

    public int getModifierEx() {
        return modifierEx;
    }

    public String getKeyCommand() {
        return keyCommand;
    }

    public int getKeyCode() {
        return keyCode;
    }

    /**
     * Returns "" when no shortcut is assigned, meaning keyCode or modifierEx is -1, and also when
     * building the text fails.
     */
    public String getShortCutText() {
        String strShortCutText = "";
        try {
            if ((keyCode == -1) || (modifierEx == -1)) {
                strShortCutText = "";
            } else {
                KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifierEx);
                if (keyStroke != null) {
                    int modifiers = keyStroke.getModifiers();
                    // Only a stroke with modifiers gets a prefix, e.g. modifiers 128 give "Ctrl-"
                    // plus the key, so the result is "Ctrl-V".
                    if (modifiers > 0) {
                        strShortCutText = KeyEvent.getKeyModifiersText(modifiers) + "-";
                    }
                    // For VK_UNDEFINED there is no key name, so the stroke's key character is
                    // shown instead.
                    if (keyCode != KeyEvent.VK_UNDEFINED) {
                        strShortCutText += KeyEvent.getKeyText(keyCode);
                    } else {
                        strShortCutText += keyStroke.getKeyChar();
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(ShortCutKeyObject.class, ex.getMessage(), ex);
            strShortCutText = "";
        }
        return strShortCutText;
    }
}
