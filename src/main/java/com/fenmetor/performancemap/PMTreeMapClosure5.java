/*
 * Builds the text drawn on each tree map tile from the default label renderer's output.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.treemap.AbstractTreeMapNode;
import com.jidesoft.treemap.DefaultTreeMapLabelRenderer;
import com.jidesoft.treemap.TreeMapField;
import com.jidesoft.treemap.TreeMapView;

import java.awt.Dimension;

import javax.swing.JComponent;

class PMTreeMapClosure5 extends DefaultTreeMapLabelRenderer<AbstractTreeMapNode> {

    final PMTreeMap pmTreeMap;

    PMTreeMapClosure5(PMTreeMap pmTreeMap) {
        this.pmTreeMap = pmTreeMap;

    }

    public JComponent getTreeMapLabelRendererComponent(TreeMapView<AbstractTreeMapNode> view, TreeMapField<AbstractTreeMapNode> field, AbstractTreeMapNode value, Dimension cellSize) {
        DefaultTreeMapLabelRenderer label = (DefaultTreeMapLabelRenderer) super.getTreeMapLabelRendererComponent(view, field, value, cellSize);
        // Identifying fields (symbol, description, short description, company code) show the bare
        // value. Every other field gets a "name:" prefix; for example, a field named Change with
        // text 1.5 becomes "Change:1.5".
        if (field.getName().equals(Language.getString("PM_SYMBOL_DESCRIPTION")) || field.getName().equals(Language.getString("PM_SYMBOL")) || field.getName().equals(Language.getString("PM_SHRT_DSC")) || field.getName().equals(Language.getString("PM_COMPANY_CODE"))) {
        } else {
            label.setText(field.getName() + ":" + label.getText());
        }
        // Cells narrower than 50 pixels get empty text, which hides labels on small tiles.
        if (cellSize.getWidth() < 50) {
            label.setText("");
        }
        // The leading space is added after any blanking, so narrow cells still carry a single
        // space.
        label.setText(" " + label.getText());
        return label;
    }
}
