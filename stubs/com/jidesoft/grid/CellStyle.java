/*
 * Stand-in for the JIDE CellStyle: colours, font style, alignment, border and icon that a table
 * (or its header) puts on the renderer of one cell. Unset parts leave the renderer as it is.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.border.Border;

public class CellStyle {
    private Color _foreground;
    private Color _background;
    private int _fontStyle = -1;
    private int _horizontalAlignment = -1;
    private Border _border;
    private Icon _icon;

    public CellStyle() {
    }

    public Color getForeground() {
        return _foreground;
    }

    public void setForeground(Color foreground) {
        _foreground = foreground;
    }

    public Color getBackground() {
        return _background;
    }

    public void setBackground(Color background) {
        _background = background;
    }

    /** A java.awt.Font style (PLAIN, BOLD, ITALIC), -1 when unset. */
    public int getFontStyle() {
        return _fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        _fontStyle = fontStyle;
    }

    /** A SwingConstants alignment, -1 when unset. */
    public int getHorizontalAlignment() {
        return _horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        _horizontalAlignment = horizontalAlignment;
    }

    public Border getBorder() {
        return _border;
    }

    public void setBorder(Border border) {
        _border = border;
    }

    public Icon getIcon() {
        return _icon;
    }

    public void setIcon(Icon icon) {
        _icon = icon;
    }
}
