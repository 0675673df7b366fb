/*
 * Shows a colour as the background of a small bordered label. A click on an enabled label opens a
 * modal colour chooser over the options window. Unless the chooser is cancelled, the chosen colour
 * becomes the new background, which is the only place this label holds the colour.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

/**
 * A colour swatch of the chart options: its background is the colour, and a click opens a colour
 * chooser to change it.
 */
public class CustomColorLabel extends JLabel {
    private final ChartOptionsWindow owner;

    public CustomColorLabel(ChartOptionsWindow owner, Color color) {
        this.owner = owner;
        // JLabel paints no background unless it is opaque, so without this the swatch would show
        // nothing.
        setOpaque(true);
        setBackground(color);
        setPreferredSize(new Dimension(40, 16));
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A disabled swatch ignores clicks, so its colour cannot change.
                if (!isEnabled()) {
                    return;
                }
                Color chosen = JColorChooser.showDialog(CustomColorLabel.this.owner, Language.getString("SELECT_COLOR"), getBackground());
                // showDialog returns null on cancel, which keeps the old colour.
                if (chosen != null) {
                    setBackground(chosen);
                }
            }
        });
    }
}
