package com.fenmetor.easysearch;

import javax.swing.JLabel;

/**
 * The status label of the easy search header, showing the chosen symbol or module; the full text
 * is also its tool tip, since long texts are cut off.
 */
class EasySearchStatusLabel extends JLabel {

    final EasySearchPopup popup;

    EasySearchStatusLabel(EasySearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void setText(String text) {
        // This also runs from JLabel's constructor, before popup is assigned, so it must not use
        // popup. Null or empty text clears the tool tip.
        super.setText(text);
        setToolTipText(text == null || text.isEmpty() ? null : text);
    }
}
