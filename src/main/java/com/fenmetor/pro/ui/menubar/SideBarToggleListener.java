/*
 * Flips the collapsed state of the pane that holds this screen's navigator, queues a navigator UI
 * refresh on the event thread, and passes the new state to UIContext's index panel update.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

// Toggles the navigator between expanded and collapsed
class SideBarToggleListener implements ActionListener{

	final TopMenuBar menuBar;

	SideBarToggleListener(TopMenuBar menuBar){
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			AbstractPlugin navigator = UIContext.getSharedInstance().getNavigator(menuBar.screenId);
			// The navigator's parent container must be a CollapsiblePane. Otherwise the cast
			// fails, the error is logged and nothing toggles.
			CollapsiblePane container = (CollapsiblePane)navigator.getParentContainer();
			container.setCollapsed(!container.isCollapsed());
			// Queued so the plugin refreshes after the current event has finished.
			SwingUtilities.invokeLater(new NavigatorRefreshRunnable(this, navigator));
			// isCollapsed is read after the flip, so this passes the new state, not the old one.
			UIContext.getSharedInstance().updateIndexPanels(container.isCollapsed());
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, e.getMessage(), e);
		}
	}

}
