/*
 * Shows a single news plugin filling a description-page tab. loadPlugins creates and configures a
 * fresh copy. A symbol change either reloads that copy for an index's exchange or switches its
 * symbol, closing is passed on to it, and each failure is only logged.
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
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

public class NewsPanel extends DPAbstractPanel {

    private AbstractPlugin newsPlugin;

    public NewsPanel(AbstractPlugin ownerPlugin) {
        super(ownerPlugin);
        initLayout();
    }

    private final void initLayout() {
        setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
    }

    @Override
    public synchronized void loadPlugins() {
        try {
            newsPlugin = PluginContext.getPluginContext().getPlugin(Plugin.NEWS.getId()).createFreshCopy(Plugin.NEWS.getId(), null);
            try {
                // Mode 2 with a one-slot status holding an empty string; a failure is logged and
                // the plugin is still added.
                newsPlugin.setMode(2);
                newsPlugin.setStatus(new Object[]{""});
            } catch (Exception e) {
                DFNLogger.error(NewsPanel.class, "News set Status error", e);
            }
            add(newsPlugin, CC.xy(1, 1));
            setPluginLoaded(true);
        } catch (Exception e) {
            DFNLogger.error(NewsPanel.class, "[loadPlugins()]", e);
        }
    }

    @Override
    public void changeSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        // Index symbols reload the news of the whole exchange
        try {
            // The asset class of the symbol's instrument type is compared by id with the index
            // mapping, and any other class passes the whole search object on. Any exception,
            // including one from a call made before the plugin is loaded, is logged and the change
            // dropped.
            if (AssetClassStore.getInstance().getAssetClassByInstrumentType(symbolSearchObject.getInsType())
                    .getAssetClassId() == DPUtilities.AssetMapping.INDEX.getAssetId()) {
                newsPlugin.reload(symbolSearchObject.getExchange());
            } else {
                newsPlugin.changeSymbol(symbolSearchObject);
            }
        } catch (Exception e) {
            DFNLogger.error(AnnouncementsTabPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {
    }

    @Override
    public void closePlugin() {
        try {
            newsPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(NewsPanel.class, "[closePlugin()]", e);
        }
    }
}
