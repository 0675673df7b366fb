/*
 * Stand-in for the JIDE TreeExpandablePanel: the component a TreeTable paints in its tree column,
 * which puts the row's indent and expand/collapse icon in front of the actual renderer.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class TreeExpandablePanel extends JPanel {
    private final JLabel _iconLabel = new JLabel();
    private Component _actualRenderer;

    TreeExpandablePanel() {
        super(new BorderLayout());
        _iconLabel.setOpaque(false);
        _iconLabel.setHorizontalAlignment(JLabel.CENTER);
        add(_iconLabel, BorderLayout.LINE_START);
    }

    /** Puts the renderer behind an indent and an icon cell of the given width. */
    void configure(Component renderer, Icon icon, int indent, int iconWidth, boolean leftToRight) {
        // A shared renderer is also painted alone in other columns, which takes it out of this panel.
        if (_actualRenderer != renderer || renderer.getParent() != this) {
            if (_actualRenderer != null && _actualRenderer.getParent() == this) {
                remove(_actualRenderer);
            }
            _actualRenderer = renderer;
            add(renderer, BorderLayout.CENTER);
        }
        setComponentOrientation(renderer.getComponentOrientation());
        _iconLabel.setIcon(icon);
        _iconLabel.setPreferredSize(new java.awt.Dimension(iconWidth, 1));
        setBorder(leftToRight ? new EmptyBorder(0, indent, 0, 0) : new EmptyBorder(0, 0, 0, indent));
        setBackground(renderer.getBackground());
        setOpaque(true);
        setToolTipText(renderer instanceof javax.swing.JComponent ? ((javax.swing.JComponent) renderer).getToolTipText() : null);
    }

    public Component getActualRenderer() {
        return _actualRenderer;
    }
}
