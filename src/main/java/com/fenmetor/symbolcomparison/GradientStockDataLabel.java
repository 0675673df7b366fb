/*
 * Opaque, one-pixel bordered, right-aligned stock label in theme colours whose numbers always use
 * the format SharedMethods.getDecimalformats returns for 0. Constructors all end in initialize,
 * and applyTheme reapplies the same colours and border while setting both gradient colours to the
 * background.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.SwingConstants;

public class GradientStockDataLabel extends StockDataLabel {
    public GradientStockDataLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        initialize();
    }

    public GradientStockDataLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        initialize();
    }

    public GradientStockDataLabel(String text) {
        super(text);
        initialize();
    }

    public GradientStockDataLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
        initialize();
    }

    public GradientStockDataLabel(Icon icon) {
        super(icon);
        initialize();
    }

    public GradientStockDataLabel() {
        initialize();
    }

    /**
     * Covers alignment as well as colours and border; applyTheme reapplies only the colours and
     * border, so alignment changes made later survive a theme change.
     */
    public void initialize() {
        this.setOpaque(true);
        this.setBackground(Theme.getColor("backgroundColor"));
        this.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        this.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    @Override
    public void applyTheme() {
        this.setOpaque(true);
        this.setBackground(Theme.getColor("backgroundColor"));
        // Both gradient ends take the same background colour.
        upColor = this.getBackground();
        bottomColor = this.getBackground();
        this.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        this.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));

    }

    @Override
    public void setUnformatedText(Object value, DfnDecimalFormat format) {

        // Any non-null format is replaced, so a caller's chosen precision is overridden; a null
        // format is passed on as null.
        if (format != null)
            super.setUnformatedText(value, SharedMethods.getDecimalformats(0));
        else
            super.setUnformatedText(value, format);
    }
}
