/*
 * Paints a radio button as text only, with no radio icon. The label is laid out inside the insets,
 * and an opaque button gets a filled background and a theme-colored border. An unselected button
 * under rollover gets a line along the bottom of its text area. HTML labels paint through their
 * stored View, plain ones through paintText.
 */
package com.fenmetor.announcement;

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
import javax.swing.plaf.basic.BasicRadioButtonUI;
import javax.swing.text.View;

class NoIconRadioButtonUI extends BasicRadioButtonUI {

    @Override
    public Icon getDefaultIcon() {
        // Null removes the radio icon, so layout reserves no space for it.
        return null;
    }

    /**
     * Static, so these are shared by every instance of this UI and reset on each paint.
     */
    private static Dimension buttonDimension = new Dimension();
    private static Rectangle viewRectangle = new Rectangle();
    private static Rectangle iconRectangle = new Rectangle();
    private static Rectangle textRectangle = new Rectangle();

    @Override
    public synchronized void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        Font f = c.getFont();
        g.setFont(f);
        FontMetrics fm = c.getFontMetrics(f);

        Insets i = c.getInsets();

        buttonDimension = b.getSize(buttonDimension);

        viewRectangle.x = i.left;
        viewRectangle.y = i.top;
        // A 100x20 button with insets of 2 all round yields a view area at (2,2) sized 96x16.
        viewRectangle.width = buttonDimension.width - (i.right + viewRectangle.x);
        viewRectangle.height = buttonDimension.height - (i.bottom + viewRectangle.y);
        // Reset before layout because the same rectangles were filled by the previous paint.
        iconRectangle.height = 0;
        iconRectangle.width = 0;
        iconRectangle.y = 0;
        iconRectangle.x = 0;
        textRectangle.height = 0;
        textRectangle.width = 0;
        textRectangle.y = 0;
        textRectangle.x = 0;

        // A null icon and a gap of 0 give the text the whole view area; the returned string may be
        // clipped with an ellipsis.
        String text = SwingUtilities.layoutCompoundLabel(
                c, fm, b.getText(), null,
                b.getVerticalAlignment(), b.getHorizontalAlignment(),
                b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
                viewRectangle, iconRectangle, textRectangle,
                0);

        if (c.isOpaque()) {
            // The fill uses whatever color the Graphics already holds, since none is set before
            // it.
            g.fillRect(0, 0, buttonDimension.width, buttonDimension.height);
            g.setColor(Theme.getColor("borderColor"));
            g.drawRect(0, 0, buttonDimension.width, buttonDimension.height);
        }

        if (text == null) {
            return;
        }
        g.setColor(b.getForeground());

        // The underline appears only when the button is not selected, pressed or armed, and
        // rollover is both enabled and active.
        if (!model.isSelected() && !model.isPressed() && !model.isArmed()) {
            if (b.isRolloverEnabled() && model.isRollover()) {
                g.drawLine(viewRectangle.x, viewRectangle.y + viewRectangle.height,
                        viewRectangle.x + viewRectangle.width, viewRectangle.y + viewRectangle.height);
            }
        }

        // Swing keeps the rendered View of an HTML label under the "html" client property.
        View v = (View) c.getClientProperty("html");

        if (v != null) {
            v.paint(g, textRectangle);
        } else {
            this.paintText(g, b, textRectangle, text);
        }
    }
}
