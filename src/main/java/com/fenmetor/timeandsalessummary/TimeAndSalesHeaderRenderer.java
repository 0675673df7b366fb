/*
 * Renders table header cells with theme colors, centered text and a grid-colored border. It paints
 * a vertical gradient from the header background down to a separate bottom color. Header values
 * containing "-" show only the text after the first dash.
 */
package com.fenmetor.timeandsalessummary;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CustomLineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class TimeAndSalesHeaderRenderer extends DefaultTableCellHeaderRenderer {

    Color bottomColor;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String val = (String)value;
        // Only the second segment is kept: "A-B" shows "B", and "A-B-C" also shows "B".
        if (val.contains("-")) {
            val = val.split("-")[1];
        }
        else {
            val = (String)value;
        }
        DefaultTableCellHeaderRenderer rederer = (DefaultTableCellHeaderRenderer)super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);
        rederer.setForeground(Theme.getColor("TABLE_HEADER_FONT_COLOR"));
        rederer.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        // The bottom color is re-read from the theme on every render, so a theme change appears on
        // the next repaint.
        this.setBottomBackground(Theme.getColor("TABLE_HEADER_BG_BOTTOM_COLOR"));
        rederer.setHorizontalAlignment(SwingConstants.CENTER);
        rederer.setBorder(new CustomLineBorder(Theme.getColor("TABLE_GRID_COLOR")));
        rederer.setOpaque(true);
        return rederer;
    }

    public void setBottomBackground(Color c) {
        this.bottomColor = c;
    }

    public void paintComponent(Graphics g) {
        if (this.isOpaque()) {
            int w = this.getWidth();
            int h = this.getHeight();
            if (this.bottomColor != null) {
                Graphics2D g2 = (Graphics2D)g;
                GradientPaint painter = new GradientPaint(0.0F, 0.0F, this.getBackground(), 0.0F, (float)h, this.bottomColor);
                g2.setPaint(painter);
                g2.fillRect(0, 0, w, h);
                // Opacity is switched off while the superclass paints, so it draws text and border
                // without filling over the gradient. It is then restored for the next paint.
                this.setOpaque(false);
                super.paintComponent(g);
                this.setOpaque(true);
            }
            else {
                super.paintComponent(g);
            }
        }
        else {
            super.paintComponent(g);
        }
    }
}
