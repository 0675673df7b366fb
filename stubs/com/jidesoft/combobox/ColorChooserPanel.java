/*
 * Stand-in for the JIDE ColorChooserPanel: a palette of colour swatches to pick a colour from,
 * with an optional "default" button (no colour, null) above and an optional "more colours" button
 * below that opens the standard colour chooser. Picking fires item events with the colour.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class ColorChooserPanel extends PopupPanel {
    /** The 40 colours of the palette, five rows of eight. */
    private static final int[] PALETTE = {
            0x000000, 0x993300, 0x333300, 0x003300, 0x003366, 0x000080, 0x333399, 0x333333,
            0x800000, 0xFF6600, 0x808000, 0x008000, 0x008080, 0x0000FF, 0x666699, 0x808080,
            0xFF0000, 0xFF9900, 0x99CC00, 0x339966, 0x33CCCC, 0x3366FF, 0x800080, 0x969696,
            0xFF00FF, 0xFFCC00, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x00CCFF, 0x993366, 0xC0C0C0,
            0xFF99CC, 0xFFCC99, 0xFFFF99, 0xCCFFCC, 0xCCFFFF, 0x99CCFF, 0xCC99FF, 0xFFFFFF};

    protected AbstractButton _defaultColor;
    protected AbstractButton _moreColor;
    private final JPanel _swatches = new JPanel(new GridLayout(5, 8, 2, 2));

    /** paletteType is kept for callers; every type shows the same 40-colour palette here. */
    public ColorChooserPanel(int paletteType, boolean allowDefaultColor, boolean allowMoreColors) {
        setLayout(new BorderLayout(2, 2));
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        _defaultColor = new JideButton("Default");
        _defaultColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectedColor(null);
            }
        });
        _moreColor = new JideButton("More Colors...");
        _moreColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color color = JColorChooser.showDialog(ColorChooserPanel.this, _moreColor.getText(), getSelectedColor());
                if (color != null) {
                    setSelectedColor(color);
                }
            }
        });
        for (int rgb : PALETTE) {
            final Color color = new Color(rgb);
            JButton swatch = new JButton(new SwatchIcon(color));
            swatch.setPreferredSize(new Dimension(16, 16));
            swatch.setFocusable(false);
            swatch.setContentAreaFilled(false);
            swatch.setToolTipText("RGB " + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
            swatch.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedColor(color);
                }
            });
            _swatches.add(swatch);
        }
        _swatches.setOpaque(false);
        markSelectedSwatch();
        if (allowDefaultColor) {
            add(_defaultColor, BorderLayout.NORTH);
        }
        add(_swatches, BorderLayout.CENTER);
        if (allowMoreColors) {
            add(_moreColor, BorderLayout.SOUTH);
        }
    }

    public Color getSelectedColor() {
        return (Color) getSelectedObject();
    }

    public void setSelectedColor(Color color) {
        if (color == null ? getSelectedColor() == null : color.equals(getSelectedColor())) {
            return;
        }
        setSelectedObject(color);
        markSelectedSwatch();
    }

    private void markSelectedSwatch() {
        Color color = getSelectedColor();
        for (Component c : _swatches.getComponents()) {
            JButton swatch = (JButton) c;
            boolean selected = ((SwatchIcon) swatch.getIcon())._color.equals(color);
            swatch.setBorder(selected ? BorderFactory.createLineBorder(Color.BLACK, 2) : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }

    private static class SwatchIcon implements Icon {
        final Color _color;

        SwatchIcon(Color color) {
            _color = color;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(_color);
            g.fillRect(x, y, 12, 12);
            g.setColor(Color.GRAY);
            g.drawRect(x, y, 11, 11);
        }

        public int getIconWidth() {
            return 12;
        }

        public int getIconHeight() {
            return 12;
        }
    }
}
