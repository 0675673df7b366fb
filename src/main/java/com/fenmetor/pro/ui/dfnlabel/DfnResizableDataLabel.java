package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Font;

/**
 * Live data label of the quote windows. Its font scales with the window (resize), positive and
 * negative numbers can be coloured, and the number can carry a percent mark and brackets, e.g.
 * "(1.25%)". Zero, text and unflagged signs take the default colour.
 */
public class DfnResizableDataLabel extends StockDataLabel implements Resizable {

    private boolean colorPositive;
    private boolean colorNegative;
    private boolean percentageMark;
    private boolean bracket;
    private Color defaultColor;
    /** Font size the label was designed with; scaling always starts from it. */
    private float baseFontSize;

    public DfnResizableDataLabel() {
        super();
    }

    public void setColorPositive(boolean colorPositive) {
        this.colorPositive = colorPositive;
    }

    public void setColorNegative(boolean colorNegative) {
        this.colorNegative = colorNegative;
    }

    public void setPercentageMark(boolean percentageMark) {
        this.percentageMark = percentageMark;
    }

    public void setBracket(boolean bracket) {
        this.bracket = bracket;
    }

    public void setDefaultColor(Color defaultColor) {
        this.defaultColor = defaultColor;
        setForeground(defaultColor);
    }

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // No value or no format: default colour, and the superclass clears the label or shows the
        // raw text.
        if (value == null || format == null) {
            applyColor(0);
            super.setUnformatedText(value, format);
            return;
        }
        double number;
        try {
            // Only the colour uses the parsed number; the text is formatted from the original
            // value.
            number = Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            // Text that is not a number is shown as it is, with no format.
            applyColor(0);
            super.setUnformatedText(value, null);
            return;
        }
        applyColor(number);
        String text = format.format(value);
        // Mark first, then brackets: "1.25" becomes "1.25%" and then "(1.25%)".
        if (percentageMark) {
            text = text + "%";
        }
        if (bracket) {
            text = "(" + text + ")";
        }
        setText(text);
    }

    /**
     * Zero and unflagged signs take defaultColor; when that is null the current colour stays.
     */
    private final void applyColor(double number) {
        if (number > 0 && colorPositive) {
            setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
        } else if (number < 0 && colorNegative) {
            setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
        } else if (defaultColor != null) {
            setForeground(defaultColor);
        }
    }

    /**
     * Scales the font from its design size by the smaller of the two ratios, so the text keeps its
     * proportions and still fits.
     */
    public void resize(double widthRatio, double heightRatio) {
        Font font = getFont();
        if (font == null) {
            return;
        }
        // Taken once, at the first resize, and used as the base afterwards, so repeated resizes do
        // not compound.
        if (baseFontSize <= 0) {
            baseFontSize = font.getSize2D();
        }
        // e.g. base 12 with ratios 1.5 and 0.8 gives 9.6.
        double ratio = Math.min(widthRatio, heightRatio);
        // Zero, negative, infinite or NaN ratios leave the font as it is.
        if (ratio <= 0 || Double.isInfinite(ratio) || Double.isNaN(ratio)) {
            return;
        }
        setFont(font.deriveFont((float) (baseFontSize * ratio)));
    }
}
