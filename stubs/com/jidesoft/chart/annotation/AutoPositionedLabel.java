/*
 * Stand-in for the JIDE class com.jidesoft.chart.annotation.AutoPositionedLabel: a text with an
 * optional colour and font, which the chart places itself (as the chart title or an axis label).
 */
package com.jidesoft.chart.annotation;

import java.awt.Color;
import java.awt.Font;

public class AutoPositionedLabel {

    private final String text;
    private final Color color;
    private final Font font;

    public AutoPositionedLabel(String text) {
        this(text, null, null);
    }

    public AutoPositionedLabel(String text, Color color, Font font) {
        this.text = text;
        this.color = color;
        this.font = font;
    }

    public String getText() {
        return text;
    }

    /** The colour, or null for the chart's label colour. */
    public Color getColor() {
        return color;
    }

    /** The font, or null for the chart's font. */
    public Font getFont() {
        return font;
    }
}
