/*
 * Mutable pair of a font and a color for text; the constructor sets both, the setters replace
 * either one, and null is stored as given.
 */
package com.fenmetor.sideBar;

import java.awt.Color;
import java.awt.Font;

public class TextStyle {

    private Font font;
    private Color color;

    public TextStyle(Font font, Color color) {
        this.font = font;
        this.color = color;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}// end of class
