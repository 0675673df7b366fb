/*
 * Menu item that paints Symbol_name itself, centred within a fixed width and 30 pixels of
 * preferred height. It shrinks the font until the text fits that width. The overridden setText
 * stores into Symbol_name only, so the item's standard text is not changed.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.TWFont;
import com.fenmetor.pro.shared.Themeable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ImageLabel extends JMenuItem implements Themeable {
    private int imageWidth;
    public String Symbol_name = "";
    public Color fontColor;

    public ImageLabel(String name, double width) {
        Symbol_name = name;
        // A fractional width is truncated toward zero.
        imageWidth = (int) width;
    }

    public void setText(String s){
        Symbol_name = s;
    }

    public Dimension getPreferredSize() {
        return new Dimension(imageWidth, 30);
    }

    public void paint(Graphics g) {
        super.paint(g);

        // shrink the font until the text fits the image width
        int fontSize = 19;
        AffineTransform affinetransform = new AffineTransform();
        FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
        do{
            // The post-decrement makes 19 the first size tried. The loop stops at the first size
            // whose text width is below the image width.
            g.setFont(new TWFont("ARIAL", Font.PLAIN, fontSize--));
        }while(g.getFont().getStringBounds(Symbol_name, frc).getWidth() >= imageWidth);

        g.setColor(fontColor);

        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Example: width 100, text 60 wide and component height 30 give x = 20 and baseline y = 30
        // - 8 = 22.
        g.drawString(Symbol_name, (imageWidth-(int)g.getFont().getStringBounds(Symbol_name,frc).getWidth())/2, 30-(getHeight()-14)/2);

    }

    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        // The text colour defaults to black only if none was set, and only once this method runs.
        if(fontColor==null){
            fontColor =  Color.BLACK;
        }
    }
}
