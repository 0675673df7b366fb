/*
 * Caption label that uses the theme's 12-point plain font and the detail-quote plain text colour.
 */
package com.fenmetor.detatilquote.common;

import com.fenmetor.pro.shared.Theme;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Caption of a detail-quote row, on the leading side.
 */
public class HeaderLabel extends JLabel {

    public HeaderLabel(String text) {
        super(text, LEADING);
        setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
        setForeground(Theme.getColor("DQ_PLAIN_FRCOLOR"));
    }

    /**
     * Reapplies the theme colour after the superclass update, so the caption keeps it when the
     * look and feel or theme changes.
     */
    public void updateUI() {
        super.updateUI();
        setForeground(Theme.getColor("DQ_PLAIN_FRCOLOR"));
    }
}
