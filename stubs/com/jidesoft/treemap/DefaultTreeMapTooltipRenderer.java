/*
 * Stand-in for the JIDE class com.jidesoft.treemap.DefaultTreeMapTooltipRenderer: gives the value
 * shown in the tooltip for one field: the node's formatted value in the field's tooltip font,
 * colour and rendering. It returns itself, set up for the node.
 */
package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;

public class DefaultTreeMapTooltipRenderer extends EnhancedJLabel {

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Component getTreeMapTooltipRendererComponent(TreeMapView<?> view, TreeMapField<?> field, Object value, Dimension size) {
        TreeMapFieldSettings s = view.getModel().getSettings().getFieldSettings((TreeMapField) field);
        setText(view.getModel().formatValue(value, field));
        setFont(s.getTooltipFont());
        setForeground(s.getTooltipForeground());
        setRendering(s.getTooltipRendering());
        setHorizontalAlignment(LEADING);
        return this;
    }
}
