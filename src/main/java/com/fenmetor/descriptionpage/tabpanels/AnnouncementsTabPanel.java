/*
 * Hosts a single announcements plugin inside the description page and relays symbol changes to it.
 * The constructor only sets a BorderLayout. loadPlugins creates and configures the plugin and
 * places it in the centre. It must run before changeSymbolSearchObject or closePlugin, which use
 * the field it fills. Each method catches and logs its own exceptions, so a failed step is not
 * passed to the caller.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.BorderLayout;

public class AnnouncementsTabPanel extends DPAbstractPanel {
	private AbstractPlugin announcementsPlugin;

	public AnnouncementsTabPanel(AbstractPlugin abstractplugin) {
		super(abstractplugin);
		initLayout();
	}

	private final void initLayout() {
		this.setLayout(new BorderLayout());
	}

	@Override
	public synchronized void loadPlugins() {
		try {
			announcementsPlugin = PluginContext.getPluginContext().getPlugin(Plugin.ANNOUNCEMENTS.getId()).createFreshCopy(Plugin.ANNOUNCEMENTS.getId(), null);
			// Configuration failures are only logged; the plugin is still added and the panel is
			// still marked as loaded.
			try {
				announcementsPlugin.setMode(2);
				announcementsPlugin.setParent(this.getParentPlugin());
				announcementsPlugin.setStatus(new Object[] { "" });
			}
			catch (Exception e) {
				DFNLogger.error(AnnouncementsTabPanel.class, "Announcements set Status error", e);
			}

			add(announcementsPlugin, BorderLayout.CENTER);
			setPluginLoaded(true);
		}
		catch (Exception e) {
			DFNLogger.error(AnnouncementsTabPanel.class, "[loadPlugins()]", e);
		}
	}

	@Override
	public void changeSymbolSearchObject(SymbolSearchObject symbolObj) {
		try {
			// Index instruments are recognised through their asset class; for them the plugin is
			// reloaded by exchange instead of being switched to the symbol.
			if (AssetClassStore.getInstance().getAssetClassByInstrumentType(symbolObj.getInsType()).getAssetClassId() == DPUtilities.AssetMapping.INDEX.getAssetId()) {
				announcementsPlugin.reload(symbolObj.getExchange());
			}
			else {
				announcementsPlugin.changeSymbol(symbolObj);
			}
		}
		catch (Exception e) {
			DFNLogger.error(AnnouncementsTabPanel.class, "[changeSymbolSearchObject()]", e);
		}
	}

	@Override
	public void applyTheam() {

	}

	@Override
	public void closePlugin() {
		try {
			announcementsPlugin.closePlugin();
		}
		catch (Exception e) {
			DFNLogger.error(AnnouncementsTabPanel.class, "[closePlugin()]", e);
		}
	}
}
