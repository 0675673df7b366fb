package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.Theme;
import com.jidesoft.treemap.DefaultTreeMapToolTip;
import com.jidesoft.treemap.TreeMapView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;

class PMTreeMap$CustomTreeMapToolTip extends DefaultTreeMapToolTip {

    final PMTreeMap pmTreeMap;

    public PMTreeMap$CustomTreeMapToolTip(PMTreeMap pmTreeMap, TreeMapView treeMapView) {
        super(treeMapView);
        this.pmTreeMap = pmTreeMap;
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * The asymmetric insets (4 top and left, 3 bottom and right) set the fill area inside the
     * border stroke.
     */
    public Insets getInsets() {
        return new Insets(4, 4, 3, 3);
    }

    protected void paintBackground(Graphics2D g) {
        Insets insets = getInsets();
        int x = insets.left;
        int y = insets.top;
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        Color color = Theme.getColor("PM_TOOLTIP_TOP");
        Color color2 = Theme.getColor("PM_TOOLTIP_BOTTOM");
        Color color3 = Theme.getColor("PM_TOOLTIP_BORDER");
        // Top and bottom theme colors, each with alpha 230, form a slightly translucent vertical
        // gradient. The end point uses x 0 and height, not y+height.
        g.setPaint(new GradientPaint(x, y, new Color(color.getRed(), color.getGreen(), color.getBlue(), 230), 0f, height, new Color(color2.getRed(), color2.getGreen(), color2.getBlue(), 230)));
        g.fill(new RoundRectangle2D.Double(x, y, width, height, 10, 10));
        g.setPaint(new Color(color3.getRed(), color3.getGreen(), color3.getBlue(), 150));
        // The 4-pixel stroke is centered on a rectangle inset by 2, so the border reaches the
        // component edge. Alpha 150 keeps it semi-transparent.
        g.setStroke(new BasicStroke(4));
        g.draw(new RoundRectangle2D.Double(2, 2, getWidth() - 4, getHeight() - 4, 10, 10));
    }
}
