package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Opaque, right-aligned, themed label with a one-pixel border, used to show ratio values.
 */
public class RatioDataLabel extends StockDataLabel {

    /**
     * Creates a <code>RatioDataLabel</code> instance with the
     * specified text and image and horizontal alignment.
     * The label is centered vertically in its display area.
     * The text is on the trailing edge of the image.
     *
     * @param text                a <code>String</code> specifying the text to be displayed
     * @param icon                an <code>Icon</code> image to be displayed
     * @param horizontalAlignment one of the following constants:
     *                            <code>SwingConstants.LEFT</code>
     *                            <code>SwingConstants.CENTER</code>
     *                            <code>SwingConstants.RIGHT</code>
     *                            <code>SwingConstants.LEADING</code>
     *                            <code>SwingConstants.TRAILING</code>
     */
    public RatioDataLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        initialize();
    }

    public RatioDataLabel(String text, int alignment) {
        super(text, alignment);
        initialize();
    }

    public RatioDataLabel(String text) {
        super(text);
        initialize();
    }

    public RatioDataLabel(Icon icon, int alignment) {
        super(icon, alignment);
        initialize();
    }

    public RatioDataLabel(Icon icon) {
        super(icon);
        initialize();
    }

    /**
     * Relies on the no-argument StockDataLabel constructor before the theme is applied.
     */
    public RatioDataLabel() {
        initialize();
    }

    /**
     * Called from every constructor so each way of creating the label ends up with the same look.
     */
    public void initialize() {
        setOpaque(true);
        this.setBackground(Theme.getColor("backgroundColor"));
        this.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    /**
     * Repeats the styling from initialize(), and also sets both gradient colours to the plain
     * background so the label does not show a gradient after a theme change.
     */
    public void applyTheme() {
        setOpaque(true);
        this.setBackground(Theme.getColor("backgroundColor"));
        upColor = this.getBackground();
        bottomColor = this.getBackground();
        this.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
    }
}
