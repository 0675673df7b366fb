/*
 * Shows one financial analysis plugin in a single grid cell that fills and grows, forwarding
 * symbol changes and closing to it. The constructor sets the layout and then the component
 * orientation reported by the UI context. loadPlugins creates, configures and adds the plugin, and
 * must run before changeSymbolSearchObject or closePlugin, which call it.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

public class FinancialsTabPanel extends DPAbstractPanel {
	private AbstractPlugin financialsPlugin;
	
	public FinancialsTabPanel(AbstractPlugin abstractplugin) {
		super(abstractplugin);
		initLayout();
		// applyComponentOrientation sets the orientation on this panel and on any children it has;
		// none exist yet, because the plugin is added in loadPlugins.
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}
	
	private final void initLayout() {
		this.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
	}
	
	@Override
	public void loadPlugins() {
		try {
			financialsPlugin = PluginContext.getPluginContext().getPlugin(Plugin.FINANCIAL_ANALYSIS.getId()).createFreshCopy(Plugin.FINANCIAL_ANALYSIS.getId(), null);
			try {
				// An empty option string and a new workspace component id; a failure is logged and
				// the plugin is still added and marked loaded.
				financialsPlugin.setStatus(new Object[] { "", WorkspaceContext.getNextCmpId() });
			}
			catch (Exception e) {
				DFNLogger.error(FinancialsTabPanel.class, "Financials set Status error", e);
			}
			
			add(financialsPlugin, CC.xy(1, 1));
			setPluginLoaded(true);
		}
		
		catch (Exception e) {
			DFNLogger.error(FinancialsTabPanel.class, "[loadPlugins()]", e);
		}
	}
	
	@Override
	public void changeSymbolSearchObject(SymbolSearchObject symbolObj) {
		try {
			financialsPlugin.changeSymbol(symbolObj);
		}
		catch (Exception e) {
			DFNLogger.error(FinancialsTabPanel.class, "[changeSymbolSearchObject()]", e);
		}
	}
	
	@Override
	public void applyTheam() {
		
	}
	
	@Override
	public void closePlugin() {
		try {
			financialsPlugin.closePlugin();
		}
		catch (Exception e) {
			DFNLogger.error(FinancialsTabPanel.class, "[closePlugin()]", e);
		}
	}
}
