/*
 * Sets the volume-by-price type of the active graph to the value given at construction. It also
 * switches the volume-by-price display on and refreshes the top toolbar. Read-only shared
 * workspaces get a message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class VolumeByPriceTypeListener implements ActionListener {
    final int priceType;
    final GraphToolBar owner;

    VolumeByPriceTypeListener(GraphToolBar owner, int priceType) {
        this.owner = owner;
        this.priceType = priceType;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            // The int reaches the graph as a byte by way of its decimal text, e.g. 1 becomes "1"
            // and then byte 1. Values outside -128..127 make Byte.parseByte throw
            // NumberFormatException.
            String priceTypeText = new Integer(this.priceType).toString();
            this.owner.activeGraph.getGraph().setVolumeByPriceType(Byte.parseByte(priceTypeText));
            // The display is switched on after the type is set, so choosing a type also makes
            // volume-by-price visible.
            this.owner.activeGraph.getGraph().setShowVolByPrice(true);
            this.owner.parent.refreshTopToolbar();
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
