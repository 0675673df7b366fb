/*
 * Scroll pane around a check-box tree of exchanges. Its model, its expanded-path list and its
 * expansion handling all come from one MarketTreeManager. Each expansion is passed to the manager
 * with the pane's current description flag, so the symbol/name choice applies to nodes opened from
 * then on. The dialog re-labels nodes that are already open through getExpndPaths. The cell
 * renderer is given the exchange codes from the manager's exchange-to-watchlist map.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.SearchableUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Utility class to reuse the tree easily.
 */
@SuppressWarnings("serial")
class MarketTreePane extends JScrollPane implements TreeExpansionListener, TreeWillExpandListener {

	private TreeMap<String, TreeSet<WatchlistDefinition>> exchangeWatchlistMap;

    private CheckBoxTree tree;
    private TreeModel treeModel;
    /**
     * Starts true, so names are shown until the dialog switches to symbols.
     */
    private boolean descriptionEnabled = true;

    private TreeMap<String, TreeSet<String>> sectorSymbolCache = new TreeMap<String, TreeSet<String>>();
    private ArrayList<TreePath> expandedPaths = new ArrayList<TreePath>();

    private MarketTreeManager marketTreeModel;


    @SuppressWarnings({"unchecked"})
    MarketTreePane() {
        super();
        marketTreeModel = new MarketTreeManager();
		treeModel =  marketTreeModel.createTreeModel(Language.getString("TREE_MARKET_CHOOSER_DF_NODE"));
        exchangeWatchlistMap = marketTreeModel.getExchangeWatchListMap();
        tree = new CheckBoxTree(treeModel) {
            public Dimension getPreferredScrollableViewportSize() {
                // Fixes the preferred visible size at 330 by 200 pixels, whatever the tree's own
                // size.
                return new Dimension(330, 200);
            }
        };

        // The root is hidden, and root handles keep the top-level exchange nodes expandable.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
		tree.setCellRenderer(new ExchangeTreeCellRenderer(exchangeWatchlistMap.keySet()));
        // Adds JIDE type-to-search to the tree.
        SearchableUtils.installSearchable(tree);
        tree.addTreeExpansionListener(this);
        tree.addTreeWillExpandListener(this);
        setViewportView(tree);
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
       // Passes the current flag so newly opened nodes follow the symbol/name choice.
       marketTreeModel.treeExpanded(event, tree, isDescriptionEnabled());
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {

    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) {
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) {

    }

    /**
     * Returns the manager's list, not the expandedPaths field of this pane.
     */
    public ArrayList<TreePath> getExpndPaths() {
        return marketTreeModel.getExpndPaths();
    }

    public CheckBoxTree getTree() {
        return tree;
    }

    public void setDescriptionEnabled(boolean descriptionEnabled) {
        this.descriptionEnabled = descriptionEnabled;
    }

    public boolean isDescriptionEnabled() {
        return descriptionEnabled;
    }

    public MarketTreeManager getMarketTreeModel() {
        return marketTreeModel;
    }
}
