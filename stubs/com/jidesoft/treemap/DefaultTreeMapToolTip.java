/*
 * Stand-in for the JIDE class com.jidesoft.treemap.DefaultTreeMapToolTip: the tooltip of a tree
 * map view. For the leaf under the mouse it shows one row per field the settings show in the
 * popup, with the field's name (when asked for) and the tooltip renderer's value, over the
 * background that paintBackground draws.
 */
package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JToolTip;

public class DefaultTreeMapToolTip<N extends AbstractTreeMapNode> extends JToolTip {

    private final TreeMapView<N> view;

    public DefaultTreeMapToolTip(TreeMapView<N> view) {
        this.view = view;
        setLayout(new GridBagLayout());
    }

    /** Fills the tooltip with the fields of a leaf. */
    void showNode(N node) {
        removeAll();
        TreeMapModel<N> model = view.getModel();
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.insets = new Insets(1, 3, 1, 3);
        for (TreeMapField<N> field : model.getTreeMapFields()) {
            if (!model.getSettings().isShowPopup(field)) {
                continue;
            }
            Component r = view.tooltipRenderer.getTreeMapTooltipRendererComponent(view, field, node, view.getSize());
            if (!(r instanceof JLabel)) {
                continue;
            }
            JLabel source = (JLabel) r;
            JLabel value = new JLabel(source.getText(), source.getIcon(), source.getHorizontalAlignment());
            if (r instanceof EnhancedJLabel && ((EnhancedJLabel) r).getRendering() == EnhancedJLabel.Rendering.WordWrap) {
                value.setText("<html><p style='width:170px'>" + source.getText().replace("&", "&amp;").replace("<", "&lt;") + "</p></html>");
            }
            value.setFont(source.getFont());
            value.setForeground(source.getForeground());
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.LINE_START;
            if (model.getSettings().getFieldSettings(field).isShowTooltipLabel()) {
                JLabel name = new JLabel(field.getName() + ":");
                name.setFont(source.getFont());
                name.setForeground(source.getForeground());
                c.gridx = 0;
                c.gridwidth = 1;
                c.weightx = 0;
                add(name, c);
                c.gridx = 1;
                c.weightx = 1;
            } else {
                c.gridx = 0;
                c.gridwidth = 2;
                c.weightx = 1;
            }
            add(value, c);
            c.gridy++;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return getComponentCount() > 0 ? getLayout().preferredLayoutSize(this) : super.getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        paintBackground((Graphics2D) g);
    }

    /** Paints the tooltip's background, below its rows. */
    protected void paintBackground(Graphics2D g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
