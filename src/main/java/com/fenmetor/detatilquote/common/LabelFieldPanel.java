package com.fenmetor.detatilquote.common;

import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One detail-quote row: the caption on the leading side and the value filling the rest, with a
 * thin line under the row.
 */
public class LabelFieldPanel extends JPanel {

    public LabelFieldPanel(JComponent caption, JComponent value) {
        // A 5-pixel gap separates the caption from the value.
        super(new BorderLayout(5, 0));
        // Not opaque, so the gradient of the parent card shows through.
        setOpaque(false);
        // A 1-pixel line along the bottom edge only.
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Theme.getColor("DQ_PANEL_BORDERCOLOR")));
        add(caption, BorderLayout.LINE_START);
        add(value, BorderLayout.CENTER);
    }
}
