/*
 * Shows one company profile plugin in the centre of a BorderLayout and passes each new symbol to
 * it. loadPlugins must run first, since it creates the plugin that changeSymbolSearchObject and
 * closePlugin call. Calls made before that end in a caught, logged exception.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.BorderLayout;

public class CompanyProfileTabPanel extends DPAbstractPanel {
	private AbstractPlugin profilePlugin;

	public CompanyProfileTabPanel(AbstractPlugin abstractplugin) {
		super(abstractplugin);
		initLayout();
	}

	private final void initLayout() {
		this.setLayout(new BorderLayout());
	}

	@Override
	public void loadPlugins() {
		try {
			profilePlugin = PluginContext.getPluginContext().getPlugin(Plugin.COMPANY_PROFILE_VIEW.getId()).createFreshCopy(Plugin.COMPANY_PROFILE_VIEW.getId(), null);
			try {
				// An empty option string plus a new workspace component id; a failure here is
				// logged and the plugin is still added and marked loaded.
				profilePlugin.setStatus(new Object[] { "", WorkspaceContext.getNextCmpId() });
			}
			catch (Exception e) {
				DFNLogger.error(CompanyProfileTabPanel.class, "Company Profile set Status error", e);
			}

			add(profilePlugin, BorderLayout.CENTER);
			// Reached only when fetching, copying and adding the plugin all succeeded.
			setPluginLoaded(true);
		}
		catch (Exception e) {
			DFNLogger.error(CompanyProfileTabPanel.class, "[loadPlugins()]", e);
		}
	}

	@Override
	public void changeSymbolSearchObject(SymbolSearchObject symbolObj) {
		try {
			profilePlugin.changeSymbol(symbolObj);
		}
		catch (Exception e) {
			DFNLogger.error(CompanyProfileTabPanel.class, "[changeSymbolSearchObject()]", e);
		}
	}

	@Override
	public void applyTheam() {

	}

	@Override
	public void closePlugin() {
		try {
			profilePlugin.closePlugin();
		}
		catch (Exception e) {
			DFNLogger.error(CompanyProfileTabPanel.class, "[closePlugin()]", e);
		}
	}
}
