/*
 * Provides a borderless, transparent date spinner drawn over a rounded rectangle and three-slice
 * textbox images. Each constructor clears the opacity of the superclass time editor and keeps its
 * text field editable but out of the focus cycle. It then passes the direct children to
 * makeTransparent, so the background painted in paintComponent shows through them.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.spinner.DateSpinner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.plaf.basic.BasicArrowButton;

public class DFNDateSpinner extends DateSpinner {

    public DFNDateSpinner() {
        super();
        this.setBorder(null);
        super._timeEditor.setOpaque(false);
        super._timeEditor.getTextField().setEditable(true);
        // Not focusable, so focus traversal skips the field even though it stays editable.
        super._timeEditor.getTextField().setFocusable(false);
        this.setOpaque(false);
        this.makeTransparent(this.getComponents());
    }

    public DFNDateSpinner(String timeformat) {
        super(timeformat);
        super._timeEditor.setOpaque(false);
        super._timeEditor.getTextField().setEditable(true);
        super._timeEditor.getTextField().setFocusable(false);
        this.setOpaque(false);
        this.makeTransparent(this.getComponents());
    }

    public DFNDateSpinner(String timeformat, Date dtDate) {
        super(timeformat, dtDate);
        super._timeEditor.setOpaque(false);
        super._timeEditor.getTextField().setEditable(true);
        super._timeEditor.getTextField().setFocusable(false);
        this.setOpaque(false);
        this.makeTransparent(this.getComponents());
    }

    @Override
    protected void paintComponent(Graphics g1) {
        super.paintComponent(g1);
        // The border is cleared on every paint, which also covers the constructors that do not
        // clear it themselves.
        this.setBorder(null);
        // Insets keep the shape inside the bounds. A 100 by 18 spinner gets a 96 by 14 rectangle
        // at (2, 1) with 7-pixel corner arcs, filled and then outlined in the current Graphics
        // colour.
        g1.fillRoundRect(2, 1, this.getWidth() - 4, this.getHeight() - 4, 7, 7);
        g1.drawRoundRect(2, 1, this.getWidth() - 4, this.getHeight() - 4, 7, 7);

        // The images are painted after the rectangle, so they draw over it.
        SharedMethods.paintGradient(g1, this.getWidth(), this.getHeight(),
                "textbox/txt_bx_left.png", "textbox/txt_bx_mid.png", "textbox/txt_bx_right.png");

    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Height is fixed at 18 pixels, while the width comes from the superclass.
        d.height = 18;
        return d;
    }

    /**
     * Looks at direct children only. A JSpinner.DateEditor child is made transparent along with
     * its text field.
     */
    public void makeTransparent(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JSpinner.DateEditor) {
                ((JSpinner.DateEditor) components[i]).setOpaque(false);
                ((JSpinner.DateEditor) components[i]).setBorder(null);
                ((JSpinner.DateEditor) components[i]).getTextField().setOpaque(false);
                ((JSpinner.DateEditor) components[i]).setOpaque(false);
                ((JSpinner.DateEditor) components[i]).setBorder(null);
            } else if (components[i] instanceof BasicArrowButton) {
                ((BasicArrowButton) components[i]).setOpaque(false);
                ((BasicArrowButton) components[i]).setBorder(null);
                ((BasicArrowButton) components[i]).setContentAreaFilled(false);
            }
        }
    }
}
