/*
 * Keeps three things in step with the toggle: the index panel's visibility, the toggle's tooltip
 * and the per-screen workspace setting. Selected hides the panel; deselected shows it.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Tracks shrink and expand of the index panel
class IndexPanelToggleListener implements ItemListener{

	final TopMenuBar menuBar;

	IndexPanelToggleListener(TopMenuBar menuBar){
		this.menuBar = menuBar;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// index panel collapse
		if(menuBar.indexPanelToggle.isSelected()){
			// The tooltip names what the next click will do, so it reads "show" while the panel is
			// hidden.
			menuBar.indexPanel.setVisible(false);
			menuBar.indexPanelToggle.setToolTipText(Language.getString("INDEX_PANEl_SHOW"));
			// Saved under this screen's id, so each screen keeps its own panel state.
			WorkspaceContext.getWorkspaceSettingsObject().setIndexPanelShow(menuBar.screenId, false);
		}else{
			menuBar.indexPanel.setVisible(true);
			menuBar.indexPanelToggle.setToolTipText(Language.getString("INDEX_PANEl_HIDE"));
			WorkspaceContext.getWorkspaceSettingsObject().setIndexPanelShow(menuBar.screenId, true);
		}
	}

}
