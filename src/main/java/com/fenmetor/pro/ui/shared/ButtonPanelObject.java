package com.fenmetor.pro.ui.shared;

/**
 * Saved state of a screen's button panel: the ids of the buttons shown, in order. It is stored as
 * JSON in the screen's global navigator component.
 */
public class ButtonPanelObject {

    /**
     * Empty rather than null until it is set; the field name is the stored key.
     */
    private String[] ButtonIDs = new String[0];

    public void setButtonIDs(String[] buttonIDs) {
        ButtonIDs = buttonIDs;
    }
}
