/*
 * Embeds one chart plugin in a single grid cell that fills and grows with the panel, and forwards
 * symbol changes and closing to it. loadPlugins creates the chart, gives it an option string and a
 * new component id from the workspace context, links it to the parent plugin and adds it.
 * changeSymbolSearchObject and closePlugin rely on loadPlugins having run first.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

public class ChartTabPanel extends DPAbstractPanel {
	private AbstractPlugin chartPlugin;
	/**
	 * Kept as its own field because it is passed to the chart through setParentAbstractPlugin as
	 * well as to the superclass.
	 */
	private AbstractPlugin parentPlugin;

	public ChartTabPanel(AbstractPlugin parentPlugin) {
		super(parentPlugin);
		this.parentPlugin = parentPlugin;
		initLayout();
	}

	private final void initLayout() {
		this.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
	}

	@Override
	public void loadPlugins() {
		try {
			chartPlugin = PluginContext.getPluginContext().getPlugin(Plugin.CHART.getId()).createFreshCopy(Plugin.CHART.getId(), null);
			try {
				// The first status element is a semicolon-separated list of key=value chart
				// options; the second is the component id.
				chartPlugin.setStatus(new Object[] { "embedded;mode=history;period=7;showPanelControls=false;optionsEnabled=false", WorkspaceContext.getNextCmpId() });
				chartPlugin.setParentAbstractPlugin(parentPlugin);
			}
			catch (Exception e) {
				DFNLogger.error(ChartTabPanel.class, "Chart set Status error", e);
			}

			add(chartPlugin, CC.xy(1, 1));
			// Reached only when fetching, copying and adding the chart all succeeded; a failed
			// status call alone does not stop it.
			setPluginLoaded(true);
		}
		catch (Exception e) {
			DFNLogger.error(ChartTabPanel.class, "[loadPlugins()]", e);
		}
	}

	@Override
	public void changeSymbolSearchObject(SymbolSearchObject symbolObj) {
		try {
			chartPlugin.changeSymbol(symbolObj);
		}
		catch (Exception e) {
			DFNLogger.error(ChartTabPanel.class, "[changeSymbolSearchObject()]", e);
		}
	}

	@Override
	public void applyTheam() {

	}

	@Override
	public void closePlugin() {
		try {
			chartPlugin.closePlugin();
		}
		catch (Exception e) {
			DFNLogger.error(ChartTabPanel.class, "[closePlugin()]", e);
		}
	}
}
