/*
 * Retargets the active chart when a symbol node in the side bar tree is clicked. Only nodes with
 * both a symbol and an exchange act; group nodes are ignored. The chart switches its base symbol,
 * and the symbol moves to the end of the chart's base-symbol history.
 */
package com.fenmetor.prochart.chartSideBar;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTreeNodeObject;
import com.fenmetor.prochart.ChartSettings;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

class SymbolTreeMouseListener extends MouseAdapter {

    final SymbolSideBar sideBar;

    SymbolTreeMouseListener(SymbolSideBar sideBar) {
        this.sideBar = sideBar;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // Uses the selection rather than the click point, so a click that does not change the
        // selection acts on the node already selected.
        if (sideBar.symbolTree.getSelectionPath() != null) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sideBar.symbolTree.getSelectionPath().getLastPathComponent();
            SymbolTreeNodeObject ssObject = (SymbolTreeNodeObject) selectedNode.getUserObject();
            if (!SharedMethods.isNullOrEmptyString(ssObject.getSymbol()) && !SharedMethods.isNullOrEmptyString(ssObject.getExchange())) {

                SymbolSearchObject selectedSSObject = SharedMethods.getSymbolSearchObject(ssObject.getSymbol(), ssObject.getExchange(), ssObject.getContributor(), true);

                // Read before baseSymbolChanged, because the check must reflect the chart's state
                // before the switch.
                boolean isSpecialBaseSymbol = (sideBar.activeGraph.getGraph().getBaseCP() == null);

                sideBar.activeGraph.getGraphFrame().baseSymbolChanged(selectedSSObject);
                // Remove then add moves an existing entry to the end instead of listing it twice,
                // so the latest pick is always last.
                sideBar.activeGraph.getBaseSymbolHistoryList().remove(selectedSSObject);
                sideBar.activeGraph.getBaseSymbolHistoryList().add(selectedSSObject);

                // A chart that had no base before the switch also gets the default chart settings
                // loaded.
                if (isSpecialBaseSymbol) {
                    sideBar.activeGraph.loadDefaultSettings(ChartSettings.getSettings());
                }

                sideBar.activeGraph.repaint();
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (me.getButton() == MouseEvent.BUTTON3) {
        }
    }
}
