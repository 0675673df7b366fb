/*
 * Paints a radio button as a flat tab with no icon. The label is laid out without an icon. An
 * opaque button gets a filled background and a themed outline, and an unselected button under the
 * mouse gets a line along the bottom of its content area. The layout rectangles are static and are
 * overwritten on each paint call, so their values only hold within one call.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.shared.Theme;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicRadioButtonUI;
import javax.swing.text.View;

class NewsRadioButtonUI extends BasicRadioButtonUI {

    private static Dimension buttonSize = new Dimension();
    private static Rectangle viewRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();

    @Override
    public Icon getDefaultIcon() {
        // Returning null gives no radio circle, so the text can use the whole content area.
        return null;
    }

    @Override
    public synchronized void paint(Graphics g, JComponent c) {

        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Font f = c.getFont();
        g.setFont(f);
        FontMetrics fm = c.getFontMetrics(f);
        Insets i = c.getInsets();

        // The content area is the button size less the insets; a 100x20 button with 2-pixel insets
        // on every side gives a rectangle at (2,2) sized 96x16.
        buttonSize = b.getSize(buttonSize);
        viewRect.x = i.left;
        viewRect.y = i.top;
        viewRect.width = buttonSize.width - (i.right + viewRect.x);
        viewRect.height = buttonSize.height - (i.bottom + viewRect.y);

        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        // The icon is null and the gap is 0, so the text rectangle is placed within the content
        // area by the button's alignment and text-position settings alone.
        String text = SwingUtilities.layoutCompoundLabel(
                c, fm, b.getText(), null, //icon is null
                b.getVerticalAlignment(), b.getHorizontalAlignment(),
                b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
                viewRect, iconRect, textRect,
                0);

        if (c.isOpaque()) {
            // The fill uses whatever colour the Graphics already carries; the outline is then
            // drawn in the theme colour "borderColor".
            g.fillRect(0, 0, (int) buttonSize.getWidth(), (int) buttonSize.getHeight());
            g.setColor(Theme.getColor("borderColor"));
            g.drawRect(0, 0, (int) buttonSize.getWidth(), (int) buttonSize.getHeight());
        }

        // With no text only the background and outline are painted.
        if (text == null) {
            return;
        }

        g.setColor(b.getForeground());

        // The underline is drawn only on rollover of a button that is not selected, pressed or
        // armed; in the example above it runs along y=18 from x=2 to x=98.
        if (!(model.isSelected() || model.isPressed() || model.isArmed())) {
            if (b.isRolloverEnabled() && model.isRollover()) {
                g.drawLine(viewRect.x, viewRect.y + viewRect.height, viewRect.x + viewRect.width, viewRect.y + viewRect.height);
            }
        }
        // An HTML label has a prepared View stored on the component, which paints itself into the
        // text rectangle instead of plain text.
        View v = (View) c.getClientProperty(BasicHTML.propertyKey);
        if (v != null) {
            v.paint(g, textRect);
        } else {
            paintText(g, b, textRect, text);
        }
    }
}
