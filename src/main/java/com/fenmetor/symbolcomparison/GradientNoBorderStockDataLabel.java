/*
 * Opaque, right-aligned label in theme colours with no border of its own, serving as the parent of
 * the date label. Each constructor finishes with initialize, and applyTheme reapplies the colours
 * and sets both gradient colours to the background.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class GradientNoBorderStockDataLabel extends StockDataLabel {

    public GradientNoBorderStockDataLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        initialize();
    }

    public GradientNoBorderStockDataLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        initialize();
    }

    public GradientNoBorderStockDataLabel(String text) {
        super(text);
        initialize();
    }

    public GradientNoBorderStockDataLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
        initialize();
    }

    public GradientNoBorderStockDataLabel(Icon icon) {
        super(icon);
        initialize();
    }

    public GradientNoBorderStockDataLabel() {
        initialize();
    }

    /**
     * Unlike the header and plain gradient labels in this package, no border is set here or in
     * applyTheme.
     */
    public void initialize() {
        this.setOpaque(true);
        this.setBackground(Theme.getColor("backgroundColor"));
        this.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    @Override
    public void applyTheme() {
        this.setOpaque(true);
        this.setBackground(Theme.getColor("backgroundColor"));
        // Same background at both gradient ends, so no colour difference shows between them.
        upColor = this.getBackground();
        bottomColor = this.getBackground();
        this.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));

    }
}
