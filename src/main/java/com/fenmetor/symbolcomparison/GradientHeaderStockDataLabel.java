/*
 * Header label: opaque, one-pixel bordered, right-aligned, in theme colours, with every value
 * shown in bold through HTML markup. Each constructor runs initialize after the parent
 * constructor, and applyTheme repeats the same styling so a theme change takes new colours.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.SwingConstants;

public class GradientHeaderStockDataLabel extends StockDataLabel {

    public GradientHeaderStockDataLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        initialize();
    }

    public GradientHeaderStockDataLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        initialize();
    }

    public GradientHeaderStockDataLabel(String text) {
        super(text);
        initialize();
    }

    public GradientHeaderStockDataLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
        initialize();
    }

    public GradientHeaderStockDataLabel(Icon icon) {
        super(icon);
        initialize();
    }

    public GradientHeaderStockDataLabel() {
        initialize();
    }

    /**
     * Public and also run by the constructors; it does not set the gradient colours, which in this
     * class only applyTheme assigns.
     */
    public void initialize() {
        this.setOpaque(true);
        this.setBackground(Theme.getColor("backgroundColor"));
        this.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        this.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    // format bold value
    @Override
    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // Formats here, falling back to toString when no format is given, because the value must
        // be text before the bold tags can wrap it; the parent then receives a null format.
        String text;
        if (format == null) {
            text = value.toString();
        } else {
            text = format.format(value);
        }
        super.setUnformatedText("<html><b>" + text + "</b></html>", null);
    }

    @Override
    public void applyTheme() {
        this.setOpaque(true);
        this.setBackground(Theme.getColor("backgroundColor"));
        // Both gradient colours take the plain background, so there is no colour difference
        // between the two ends.
        upColor = this.getBackground();
        bottomColor = this.getBackground();
        this.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        this.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));

    }
}
