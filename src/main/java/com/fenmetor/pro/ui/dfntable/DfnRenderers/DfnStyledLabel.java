/*
 * A JLabel that, while a filter text field holds text, wraps its own text in HTML and highlights
 * every case-insensitive occurrence of the filter text with the theme's selection colours. The
 * colours are kept as hex strings in static fields shared by all labels. They are reloaded only
 * when applyTheme is called.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DfnStyledLabel extends JLabel {

    private JTextField filterField;
    private static String SELECTED_FONT = getColorHex(Theme.getColor("TABLE_SELECTED_FONT"));
    private static String SELECTED_BG = getColorHex(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
    private String keyword;

    public DfnStyledLabel(JTextField filterField) {
        super();
        this.setOpaque(true);
        this.filterField = filterField;
    }

    public static void applyTheme() {
        SELECTED_FONT = getColorHex(Theme.getColor("TABLE_SELECTED_FONT"));
        SELECTED_BG = getColorHex(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
    }

    private final String createStyledString() {
        // $1 is the matched group, so each match is put back with its original letter case inside
        // the styled span.
        return "<span style='background-color:" + SELECTED_BG + ";foreground-color:" + SELECTED_FONT + "'>$1</span>";
    }

    private static String getColorHex(Color color) {
        // Masking with 0x00FFFFFF drops the alpha byte. For opaque red, getRGB is 0xFFFF0000,
        // which masks to 0xFF0000, hex "ff0000", and the result "#ff0000".
        String colorCode = Integer.toHexString(color.getRGB() & 0x00FFFFFF);
        if (colorCode.length() < 6)
            colorCode = "0" + colorCode;
        return "#" + colorCode;
    }

    /**
     * Expects getText to hold plain text set just before the call. Every path prepends the HTML
     * body tag, and an exception is swallowed, leaving the text as it stood.
     */
    public void highlightText() {
        try {
            if (filterField.getText().length() > 0) {
                keyword = filterField.getText().toUpperCase();
                if (this.getText().toUpperCase().contains(keyword))
                    this.setText("<html><body style='width:1000px'>" + this.getText().replaceAll("((?i)" +
                            Pattern.quote(keyword) + ")", createStyledString()));
                else
                    this.setText("<html><body style='width:1000px'>" + this.getText());
            } else
                this.setText("<html><body style='width:1000px'>" + this.getText());
        } catch (Exception e) {
        }
    }
}
