package com.fenmetor.pro.ui.dfntable.font;

import com.fenmetor.pro.ui.font.FontListener;

/**
 * The font popup of a single table: the header and body font chooser of FontSelectorPopup for one
 * font listener.
 */
public class FontCustomizer extends FontSelectorPopup {

    /**
     * Adds nothing to FontSelectorPopup; the listener is handed on as it is.
     */
    public FontCustomizer(FontListener listener) {
        super(listener);
    }
}
