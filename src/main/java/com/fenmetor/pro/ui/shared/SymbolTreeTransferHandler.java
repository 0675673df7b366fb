/*
 * Supplies drag data for a symbol JTree. The selected node's symbol, exchange and contributor are
 * joined by SharedMethods.getSymbolKey into the string content of a SymbolTreeTransferable, which
 * returns that key for the symbol and plain-string flavors. For any component other than a JTree,
 * the transferable is returned with no content.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.SymbolTreeNodeObject;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class SymbolTreeTransferHandler extends SymbolTransferHandler {

    @Override
    protected Transferable createTransferable(JComponent c) {
        SymbolTreeTransferable transferable = new SymbolTreeTransferable();
        if (c instanceof JTree) {
            JTree tree = (JTree) c;
            // getSelectionPath gives the first selected path, so when several nodes are selected
            // only one is dragged.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
            SymbolTreeNodeObject selectedObject = (SymbolTreeNodeObject) selectedNode.getUserObject();
            transferable.setStringContent(SharedMethods.getSymbolKey(
                    selectedObject.getSymbol(), selectedObject.getExchange(), selectedObject.getContributor()));
        }
        return transferable;
    }

}
