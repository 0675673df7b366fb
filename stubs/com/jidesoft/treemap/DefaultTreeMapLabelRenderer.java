/*
 * Stand-in for the JIDE class com.jidesoft.treemap.DefaultTreeMapLabelRenderer: gives the label
 * drawn in a tile for one label field: the node's formatted value, centred, in the field's labeling font and
 * colour. It returns itself, set up for the node.
 */
package com.jidesoft.treemap;

import java.awt.Dimension;

import javax.swing.JComponent;

public class DefaultTreeMapLabelRenderer<N extends AbstractTreeMapNode> extends EnhancedJLabel {

    public DefaultTreeMapLabelRenderer() {
        setHorizontalAlignment(CENTER);
    }

    public JComponent getTreeMapLabelRendererComponent(TreeMapView<N> view, TreeMapField<N> field, N value, Dimension size) {
        TreeMapFieldSettings s = view.getModel().getSettings().getFieldSettings(field);
        setText(view.getModel().formatValue(value, field));
        setFont(s.getLabelingFont());
        setForeground(s.getLabelingForeground());
        return this;
    }
}
