/*
 * Renders tooltip rows for leaf tiles by taking the default renderer's label and adjusting it per
 * field. As a side effect, it stores the symbol field's text in pmTreeMap.selectedSymbol, which
 * the right-click menu handler later reads.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.treemap.DefaultTreeMapTooltipRenderer;
import com.jidesoft.treemap.EnhancedJLabel;
import com.jidesoft.treemap.TreeMapField;
import com.jidesoft.treemap.TreeMapView;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.SwingConstants;

class PMTreeMapClosure3 extends DefaultTreeMapTooltipRenderer {

    final PMTreeMap pmTreeMap;

    PMTreeMapClosure3(PMTreeMap pmTreeMap) {
        this.pmTreeMap = pmTreeMap;
    }

    public Component getTreeMapTooltipRendererComponent(TreeMapView view, TreeMapField field, Object value, Dimension cellSize) {
        // Non-leaf nodes return null, so group tiles get no tooltip component.
        if (view.getModel().isLeaf(value)) {
            EnhancedJLabel label = (EnhancedJLabel) super.getTreeMapTooltipRendererComponent(view, field, value, cellSize);
            // Field names are compared case-insensitively against localized strings, so matching
            // follows the current language.
            if (field.getName().equalsIgnoreCase(Language.getString("SYMBOL"))) {
                pmTreeMap.selectedSymbol = label.getText();
            }
            // The price, quantity and change fields are right-aligned so their numbers line up at
            // the trailing edge.
            if (field.getName().equalsIgnoreCase(Language.getString("PM_CHANGE_N_PERCENTAGE_CHANGE")) || field.getName().equalsIgnoreCase(Language.getString("PM_BID_PRICE_N_QUANTITY")) || field.getName().equalsIgnoreCase(Language.getString("PM_ASK_PRICE_N_QUANTITY"))) {
                label.setHorizontalAlignment(SwingConstants.TRAILING);
            }
            return label;
        } else {
            return null;
        }
    }

}
