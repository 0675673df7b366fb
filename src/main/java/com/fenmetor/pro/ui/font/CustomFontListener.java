/*
 * Lets the font dialog read a module's current font and store the chosen one.
 */
package com.fenmetor.pro.ui.font;

import java.awt.Font;

public interface CustomFontListener {
    public void setModuleFont(Font moduleFont);

    public Font getModuleFont();

}
