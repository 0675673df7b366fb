package com.fenmetor.pro.ui.dfnlabel;

/**
 * Resizable label showing the symbol's description; the full text is also the tool tip, so a
 * description cut off by a small window can still be read.
 */
public class ResizableSymbolDescription extends DfnResizableDataLabel {

    public void setText(String text) {
        super.setText(text);
        // Empty text removes the tool tip rather than showing an empty one.
        setToolTipText((text == null || text.isEmpty()) ? null : text);
    }
}
