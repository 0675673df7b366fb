/*
 * Shows one history-data plugin filling a description-page tab. loadPlugins creates a fresh copy
 * of the plugin, gives it its starting status and adds it to the panel's single cell; symbol
 * changes and closing then go straight to that copy, and each failure is only logged.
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

public class HistoryDataPanel extends DPAbstractPanel {

    private AbstractPlugin historyPlugin;

    public HistoryDataPanel(AbstractPlugin ownerPlugin) {
        super(ownerPlugin);
        initLayout();
    }

    /**
     * One column and one row, both filled and growing, so the single plugin component takes the
     * whole panel.
     */
    private final void initLayout() {
        setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
    }

    @Override
    public void loadPlugins() {
        try {
            historyPlugin = PluginContext.getPluginContext().getPlugin(Plugin.HISTORY_DATA.getId()).createFreshCopy(Plugin.HISTORY_DATA.getId(), null);
            // A status failure is logged on its own, so the plugin is still added and the panel
            // still marked loaded.
            try {
                historyPlugin.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(HistoryDataPanel.class, "History Data set Status error", e);
            }
            add(historyPlugin, CC.xy(1, 1));
            // Reached only if creating and adding the copy worked; otherwise historyPlugin may
            // stay null, and the calls below then throw and log.
            setPluginLoaded(true);
        } catch (Exception e) {
            DFNLogger.error(HistoryDataPanel.class, "[loadPlugins()]", e);
        }
    }

    @Override
    public void changeSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        try {
            historyPlugin.changeSymbol(symbolSearchObject);
        } catch (Exception e) {
            DFNLogger.error(HistoryDataPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {
    }

    @Override
    public void closePlugin() {
        try {
            historyPlugin.closePlugin();
        } catch (Exception e) {
            DFNLogger.error(HistoryDataPanel.class, "[closePlugin()]", e);
        }
    }
}
