/*
 * Checkbox tree that reports a fixed preferred viewport of 330 by 200 pixels, so the enclosing
 * scroll pane's preferred size does not follow the tree's content.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.Dimension;

import javax.swing.tree.TreeModel;

class SizedCheckBoxTree extends CheckBoxTree {
	final MarketTreeScrollPane treePane;
	final MarketTreePanel owner;
	
	SizedCheckBoxTree(MarketTreeScrollPane newOuter, TreeModel treeModel, MarketTreePanel marketTreePanel) {
		super(treeModel);
		treePane = newOuter;
		owner = marketTreePanel;
	}
	
	@Override
	public Dimension getPreferredScrollableViewportSize(){
		return new Dimension(330,200);
	}
	
}
