/*
 * Builds a side bar around a collapsible pane container that holds a symbol search pane only when
 * the user's product ID equals Constants.CLIENT_TYPE_DFNI and the workspace has a "SYMBOL_SEARCH"
 * navigator panel. When that pane exists, its collapsed state is restored from the saved navigator
 * panel setting. setActiveGraph forwards the graph to the search pane, and applyTheme reapplies
 * the container's theme colors and gap.
 */
package com.fenmetor.prochart.chartSideBar;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.prochart.GraphInternalFrame;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SideBarPanel extends JPanel implements Themeable {

	/**
	 * Stays null when the constructor's condition fails, so getSearchPane may return null and
	 * callers must check.
	 */
	private SymbolSideBar searchPane;
	private CollapsiblePanes panes;

	public SymbolSideBar getSearchPane() {
		return searchPane;
	}

    public void setActiveGraph(GraphInternalFrame graph) {
        if (this.searchPane != null) {
            this.searchPane.setActiveGraph(graph);
        }
    }

	public SideBarPanel() {

		setLayout(new BorderLayout());
		panes = new CollapsiblePanes();
		panes.setBackground(Theme.getColor("backgroundColorDark"));
		panes.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));

		panes.setGap(1); // gap between the parent container and the child pane container.

		if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI && WorkspaceContext.getNavigatorPanels().containsKey("SYMBOL_SEARCH")) {
			searchPane = new SymbolSideBar(0);
			panes.add(searchPane);
		}

		// Called after the optional search pane is added, so the expansion comes after it.
		panes.addExpansion();
		// restore the saved collapsed state of the symbol search pane, if it was created
		if (searchPane != null && WorkspaceContext.getNavigatorPanel("SYMBOL_SEARCH").isCollapsed() == 1) {
			try {
				searchPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
				DFNLogger.error(getClass(), "", e);
			}
		}
		add(panes, BorderLayout.CENTER);
	}

	@Override
	public void applyTheme() {

		// Runs before the container styling is set, so the theme border, background and gap are
		// applied last.
		SwingUtilities.updateComponentTreeUI(this);
		panes.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
		panes.setBackground(Theme.getColor("backgroundColorDark"));
		panes.setGap(1);

	}
}
