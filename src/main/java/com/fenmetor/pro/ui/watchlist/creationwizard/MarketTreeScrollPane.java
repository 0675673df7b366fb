/*
 * Scroll pane that owns the market checkbox tree and its MarketTreeManager. The constructor builds
 * the tree model through the manager, gives the cell renderer the exchange names and installs
 * type-ahead search. It also listens to the tree's own expansion events. Each expansion is handed
 * to the manager together with the current description flag, which the Name and Symbol radio
 * listeners set.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.treemarketchooser.ExchangeTreeCellRenderer;
import com.fenmetor.pro.ui.treemarketchooser.MarketTreeManager;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.SearchableUtils;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class MarketTreeScrollPane extends JScrollPane implements TreeExpansionListener, TreeWillExpandListener{
	
	private TreeMap<String,TreeSet<WatchlistDefinition>> exchangeWatchListMap;
	private CheckBoxTree tree;
	private TreeModel treeModel;
	
	/**
	 * Set true by the Name radio and false by the Symbol radio. It is read on every expansion.
	 */
	private boolean descriptionEnabled=true;
	
	
	private TreeMap<String,TreeSet<String>> symbolNames = new TreeMap<String,TreeSet<String>>();
	
	private ArrayList<TreePath> expandedPaths = new ArrayList<TreePath>();
	private MarketTreeManager marketModel = new MarketTreeManager();
	
	final MarketTreePanel owner;
	
	MarketTreeScrollPane(MarketTreePanel marketPanel){
		
		super();
		owner = marketPanel;
		
		treeModel=marketModel.createTreeModel(Language
				.getString("TREE_MARKET_CHOOSER_DF_NODE"));

		// Fetched after createTreeModel, and its key set feeds the cell renderer.
		exchangeWatchListMap= marketModel.getExchangeWatchListMap();
		
        tree = new SizedCheckBoxTree(this, treeModel, marketPanel);
        // The root is hidden, so root handles are shown to let the top-level nodes be expanded and
        // collapsed.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new ExchangeTreeCellRenderer(exchangeWatchListMap.keySet()));
	
        SearchableUtils.installSearchable(tree);
        
       
        tree.addTreeExpansionListener(this);
        
        tree.addTreeWillExpandListener(this);
        
		this.setViewportView(tree);
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		// The manager receives the flag value as it stands at expansion time.
		marketModel.treeExpanded(event,tree,isDescriptionEnabled());
		
	}

	@Override
	public void treeWillCollapse(TreeExpansionEvent event) {
		
	}

	
	@Override
	public void treeWillExpand(TreeExpansionEvent event) {
		
		
	}
	/**
	 * Returns the manager's list, which both radio listeners hand to ExpandedPathUpdater.
	 */
	public ArrayList<TreePath> getExpndPaths() {
		return marketModel.getExpndPaths();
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
		return marketModel;
	}
}
