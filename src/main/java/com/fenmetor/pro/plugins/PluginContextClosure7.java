package com.fenmetor.pro.plugins;

import com.fenmetor.easysearch.EasySearchPopup;
import com.fenmetor.easysearch.SearchMode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.workspace.WorkSpaceComponent;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Execute this plugin creation event after plugin is sucessfully loaded.
 * This action includes appying following steps;
 * 
 * <ul>
 * <li>1. Set status of the plugin using plugin specific 
 * {@link AbstractPlugin#setStatus(Object[] statusValues) setStatus} method
 * <li>2. Set the selected watchlist symbol or the default symbol
 * <li>3. If it is a DfnPlus plugin, navigate the DfnPlus component to its url
 * <li>4. If plugin initiated by the template, set the red link group on the plugin
 * </ul>
 */
class PluginContextClosure7 implements Runnable {
	final Object[] statusValues;
	final WorkSpaceComponent component;
	final AbstractPlugin plugin;
	final boolean allowDefaultSymbol;
	final String watchlistSymbol;
	final boolean fromWatchlist;
	final WorkspaceContainer workspaceContainer;
	final PluginContext context;
	
	PluginContextClosure7(PluginContext context, Object[] statusValues, WorkSpaceComponent component, AbstractPlugin plugin, String watchlistSymbol, boolean fromWatchlist, boolean allowDefaultSymbol, WorkspaceContainer workspaceContainer) {
		this.context = context;
		this.statusValues = statusValues;
		this.component = component;
		this.plugin = plugin;
		this.watchlistSymbol = watchlistSymbol;
		this.fromWatchlist = fromWatchlist;
		this.allowDefaultSymbol = allowDefaultSymbol;
		this.workspaceContainer = workspaceContainer;
	}
	
	@Override
	public void run() {
		try {
			// statusValues needs at least 6 elements. Index 4 takes the component name and index 5
			// the module search selection.
			this.statusValues[4] = this.component.getName();
			if (EasySearchPopup.getSearchingMode() == SearchMode.MODULES && EasySearchPopup.getSelectedObject() != null) {
				this.statusValues[5] = EasySearchPopup.getSelectedObject();
			}
			// Set before setStatus so the plugin sees this flag while it applies its status.
			this.plugin.initiallyActiveOnRoot = true;
			// Each step has its own try, so a failure in one does not skip the steps after it.
			try {
				this.plugin.setStatus(this.statusValues);
			} catch (Exception e) {
				DFNLogger.error(PluginContext.class, "setStatus error", e);
			}
			try {
				// A watchlist symbol is applied only when the plugin was not opened from the
				// watchlist itself. Otherwise the default symbol is set only when
				// allowDefaultSymbol is false.
				if (!SharedMethods.isNullOrEmptyString(this.watchlistSymbol) && !this.fromWatchlist) {
					this.plugin.setWatchlistSelectedSymbol(this.watchlistSymbol);
				} else if (!this.allowDefaultSymbol) {
					this.plugin.setDefaultSymbol();
				}
			} catch (Exception e) {
				DFNLogger.error(PluginContext.class, "setDefaultSymbol error", e);
			}
			try {
				if (this.plugin.isDfnPlusPlugin()) {
					this.plugin.navigateDfnPlusComponent(this.plugin.getDfnPlusUrl(), "", "");
				}
			} catch (Exception e) {
				DFNLogger.error(PluginContext.class, "", e);
			}
			// Template-opened plugins are put into the red link group, and Linkable plugins also
			// get their link combo updated to match.
			if (this.workspaceContainer.isOpenByTemplate()) {
				this.plugin.getComponentObject().setLinkGroup("red");
				if (this.plugin instanceof Linkable && !SharedMethods.isNullOrEmptyString(this.plugin.getComponentObject().getLinkGroup())) {
					((Linkable)this.plugin).getLinkSelectionCombo().linkSelectionActionPerformed(this.plugin.getComponentObject().getLinkGroup());
				}
			}
			// The frame's look is renewed on the event thread: off it, the renewal raced the
			// desktop fitting the frame's title pane, which then found no title pane.
			if (this.plugin.getParentContainer() instanceof JInternalFrame) {
				javax.swing.SwingUtilities.invokeLater(((JInternalFrame) this.plugin.getParentContainer())::updateUI);
			}
		}
		catch (Exception e) {
			// Failures outside the guarded steps, such as a too-short statusValues, show an error
			// dialog (message type 0).
			DFNLogger.error(AbstractPlugin.class, "exception in set status", e);
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(this.workspaceContainer.getScreenId()), String.format(Language.getString("MSG_PLUGIN_NOT_AVAILABLE"), this.component.getName()), Language.getString("PLUGIN_NOT_AVAILABLE"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
