/*
 * Action listener for the Name radio. It queues an ExpandedPathUpdater with true and the tracked
 * expanded paths, then sets the scroll pane's description flag to true.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.ui.treemarketchooser.ExpandedPathUpdater;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

//Listener for Name RadioButton
class NameRadioListener implements ActionListener {
	
	final MarketTreePanel outer;
	final CheckBoxTree tree;
	final MarketTreeScrollPane treePane;
	
	NameRadioListener(MarketTreePanel newOuter, final CheckBoxTree t, final MarketTreeScrollPane tPane){
		outer = newOuter;
		tree= t;
		treePane=tPane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new ExpandedPathUpdater(true,outer.treePane.getExpndPaths(),tree));
		// Runs before the queued updater, since invokeLater defers that work until this event
		// handler returns.
		treePane.setDescriptionEnabled(true);
	}
}
