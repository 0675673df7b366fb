/*
 * Walks a list of expanded tree paths and finds the node on each path that holds stock entries. It
 * re-adds that node's children in sorted order with the symbol-or-name flag applied, then repaints
 * the tree. The second path component is taken as an exchange node, and its key is looked up in
 * the exchange store. Whether that exchange has a display code and sub-markets decides how deep
 * the stock-holding node sits.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.jidesoft.swing.CheckBoxTree;

import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.tree.TreePath;

public class ExpandedPathUpdater implements Runnable {
    private boolean showDescriptions;
    private ArrayList<TreePath> expandedPaths;
    private CheckBoxTree tree;

    public ExpandedPathUpdater(boolean showDescriptions, ArrayList<TreePath> expandedPaths, CheckBoxTree tree){
        this.showDescriptions = showDescriptions;
        this.expandedPaths = expandedPaths;
        this.tree = tree;
    }

    @Override
    public void run() {

        for(TreePath path : expandedPaths)  {
            // A path of length one holds only the root and is skipped.
            if (path.getPathCount() > 1) {
                MarketTreeNode node1 = (MarketTreeNode)path.getPathComponent(1);
                String exchngCode = node1.getKey();
                Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchngCode);
                if(!SharedMethods.isNullOrEmptyString(exchange.getDisplayCode())) {
                    if(path.getPathCount() > 2) {
                        MarketTreeNode node = null;
                        // Example: for an exchange without sub-markets the path is root, exchange,
                        // sector, so the sector is component 2. With sub-markets it is root,
                        // exchange, sub-market, sector, so component 3 is used, which needs at
                        // least four components.
                        if(exchange.getSubMarkets().size() == 0) {
                            //exchange w/o submkt
                            node = (MarketTreeNode)path.getPathComponent(2);
                        } else if(path.getPathCount() > 3) {
                            //exchange w/ submkt
                            node = (MarketTreeNode)path.getPathComponent(3);
                        }

                        if(node != null) {
                            TreeSet<MarketTreeNode> nestedNodes;
                            // The TreeSet sorts by MarketTreeNode's natural order, so the node
                            // class must be Comparable, and children that compare equal collapse
                            // into one.
                            nestedNodes = new TreeSet<MarketTreeNode>(node.getChildren());
                            node.removeAllChildren();
                            for(MarketTreeNode stckNode : nestedNodes) {
                                stckNode.setDescriptionEnbld(showDescriptions);
                                node.add(stckNode);
                            }
                        }
                    }
                } else {
                    // With no display code, the exchange node itself holds the stocks.
                    MarketTreeNode node = (MarketTreeNode)path.getPathComponent(1);
                    if(node != null) {
                        TreeSet<MarketTreeNode> nestedNodes;
                        nestedNodes = new TreeSet<MarketTreeNode>(node.getChildren());
                        node.removeAllChildren();
                        for(MarketTreeNode stckNode : nestedNodes) {
                            stckNode.setDescriptionEnbld(showDescriptions);
                            node.add(stckNode);
                        }
                    }
                }

            }
        }
        // Only a repaint follows, because the nodes were changed directly rather than through the
        // model.
        tree.repaint();
    }
}
