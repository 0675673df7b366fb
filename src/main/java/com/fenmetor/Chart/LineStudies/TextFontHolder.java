package com.fenmetor.Chart.LineStudies;

import java.awt.Font;

/**
 * Holds a text and the font used to render it.
 */
public interface TextFontHolder 
{
    public String getText();

    public void setText(String txt);

    public Font getFont();

    public void setFont(Font font);

}
