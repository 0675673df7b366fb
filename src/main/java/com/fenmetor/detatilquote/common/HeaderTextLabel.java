package com.fenmetor.detatilquote.common;

import com.fenmetor.pro.shared.Theme;

import java.awt.Font;

/**
 * Smaller caption for the rows of long names (the cash-flow averages); the full name is also the
 * tooltip, for when the row is too narrow.
 */
public class HeaderTextLabel extends HeaderLabel {

    public HeaderTextLabel(String text) {
        super(text);
        // Replaces the 12-point font set by HeaderLabel with an 11-point one.
        setFont(Theme.getSharedInstance().getDefaultFont(11, Font.PLAIN));
        setToolTipText(text);
    }
}
