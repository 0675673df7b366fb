/*
 * Handles the side bar's popup-menu items, one listener per module id. Each click opens that
 * module for the symbol currently selected in the symbol tree.
 */
package com.fenmetor.prochart.chartSideBar;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTreeNodeObject;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class SymbolMenuItemListener implements ActionListener {

    final String moduleId;

    final SymbolSideBar sideBar;

    SymbolMenuItemListener(SymbolSideBar sideBar, String moduleId) {
        this.sideBar = sideBar;
        this.moduleId = moduleId;
    }

    @Override
    public void actionPerformed(ActionEvent ie) {
        // With no selection nothing happens.
        if (sideBar.symbolTree.getSelectionPath() != null) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sideBar.symbolTree.getSelectionPath().getLastPathComponent();
            SymbolTreeNodeObject ssObject = (SymbolTreeNodeObject) selectedNode.getUserObject();
            // Group nodes with an empty symbol are ignored, but unlike the mouse listener the
            // exchange is not checked.
            if (!SharedMethods.isNullOrEmptyString(ssObject.getSymbol())) {
                SymbolSearchObject selectedSSObject = SharedMethods.getSymbolSearchObject(ssObject.getSymbol(), ssObject.getExchange(), ssObject.getContributor(), true);
                // The screen id is read at click time, so a later setScreenId on the side bar also
                // redirects menu launches.
                ModuleLauncher.openNewModuleWithSymbol(moduleId, null, selectedSSObject, sideBar.screenId);
            }
        }
    }
}
