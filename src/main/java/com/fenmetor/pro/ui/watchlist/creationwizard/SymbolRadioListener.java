/*
 * Action listener for the Symbol radio that mirrors the Name one with false. It queues an
 * ExpandedPathUpdater over the tracked expanded paths and clears the scroll pane's description
 * flag.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.ui.treemarketchooser.ExpandedPathUpdater;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class SymbolRadioListener  implements ActionListener {
	
	final MarketTreePanel outer;
	final CheckBoxTree tree;
	final MarketTreeScrollPane treePane;
	

	SymbolRadioListener(MarketTreePanel newOuter, final CheckBoxTree t, final MarketTreeScrollPane tPane){
		outer=newOuter;
		tree= t;
		treePane=tPane;
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		SwingUtilities.invokeLater(new ExpandedPathUpdater(false,
				outer.treePane.getExpndPaths(), tree));
		// Set synchronously, so the flag is already false when the deferred updater runs.
		treePane.setDescriptionEnabled(false);
	}

}
