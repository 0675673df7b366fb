/*
 * Lays out a description-page overview as side-by-side columns of titled plugins. The constructor
 * builds only the outer grid from the column array. loadPlugins later creates a fresh copy of each
 * listed plugin, gives it a status and places it in its column, and records it in plugins. Symbol
 * changes, theme changes and closing are forwarded to every recorded plugin.
 */
package com.fenmetor.descriptionpage.overviews;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;

import javax.swing.JPanel;

/**
 * The overview page of the description page for most asset classes: columns of titled plugins that
 * all follow the selected symbol. The chart column comes first; subclasses choose other plugins.
 */
public class StandardOverviewPanel extends DPAbstractPanel {

    /**
     * The plugins of each column, top to bottom.
     */
    private final DPUtilities.Plugin[][] columns;

    /**
     * Keyed by plugin type in creation order; this map decides which plugins receive symbol, theme
     * and close calls.
     */
    private final LinkedHashMap<DPUtilities.Plugin, AbstractPlugin> plugins = new LinkedHashMap<DPUtilities.Plugin, AbstractPlugin>();

    private JPanel contentPanel;

    /**
     * Default layout of two columns: chart above performance, and quote above master data.
     */
    public StandardOverviewPanel(AbstractPlugin plugin) {
        this(plugin, new DPUtilities.Plugin[][]{
                {DPUtilities.Plugin.CHART, DPUtilities.Plugin.PERFORMANCE},
                {DPUtilities.Plugin.QUOTE, DPUtilities.Plugin.MASTER_DATA}});
    }

    protected StandardOverviewPanel(AbstractPlugin plugin, DPUtilities.Plugin[][] columns) {
        super(plugin);
        this.columns = columns;
        setLayout(new BorderLayout());
        StringBuilder colSpecs = new StringBuilder();
        // The first column gets 350 pixels and each later one 250, with 3-pixel gaps between them.
        // For three columns this gives "fill:350:grow,3px,fill:250:grow,3px,fill:250:grow", so
        // column c sits at grid x c*2+1: 1, 3 and 5.
        for (int i = 0; i < columns.length; i++) {
            colSpecs.append(i == 0 ? "fill:350:grow" : ",3px,fill:250:grow");
        }
        contentPanel = new JPanel(new FormLayout(colSpecs.toString(), "fill:pref:grow"));
        add(new PanelScrollPane(contentPanel), BorderLayout.CENTER);
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    @Override
    public synchronized void loadPlugins() {
        try {
            for (int c = 0; c < columns.length; c++) {
                StringBuilder rowSpecs = new StringBuilder();
                // Same gap pattern for rows. A chart row grows from 310 pixels while other rows
                // keep their preferred height, so plugin r sits at grid y r*2+1.
                for (int r = 0; r < columns[c].length; r++) {
                    rowSpecs.append(r == 0 ? "" : ",3px,").append(columns[c][r] == DPUtilities.Plugin.CHART ? "fill:310:grow" : "fill:pref");
                }
                JPanel columnPanel = new JPanel(new FormLayout("fill:pref:grow", rowSpecs.toString()));
                for (int r = 0; r < columns[c].length; r++) {
                    DPUtilities.Plugin type = columns[c][r];
                    // Each overview gets its own copy of the registered plugin, created with no
                    // sub id.
                    AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(type.getId()).createFreshCopy(type.getId(), null);
                    try {
                        // The chart receives an embedded option string; every other plugin
                        // receives an empty first entry. Each plugin gets a new component id.
                        plugin.setStatus(new Object[]{type == DPUtilities.Plugin.CHART
                                ? "embedded;showVolume=true;showPanelControls=false;optionsEnabled=false" : "", WorkspaceContext.getNextCmpId()});
                    } catch (Exception e) {
                        // A plugin whose status fails is still recorded and shown.
                        DFNLogger.error(StandardOverviewPanel.class, type + " set Status error", e);
                    }
                    plugins.put(type, plugin);
                    columnPanel.add(getTitledPluginPanel(type, plugin), CC.xy(1, r * 2 + 1));
                }
                contentPanel.add(columnPanel, CC.xy(c * 2 + 1, 1));
            }
            // Reached only if every column loaded. Any exception stops the loop, and the panel is
            // then not marked as loaded.
            setPluginLoaded(true);
        } catch (Exception ex) {
            DFNLogger.error(StandardOverviewPanel.class, "[loadPlugins()]", ex);
        }
    }

    @Override
    public void changeSymbolSearchObject(SymbolSearchObject symbolSearchObj) {
        // One plugin's failure is logged and does not stop the rest from following the symbol.
        for (AbstractPlugin plugin : plugins.values()) {
            try {
                plugin.changeSymbol(symbolSearchObj);
            } catch (Exception e) {
                DFNLogger.error(StandardOverviewPanel.class, "[changeSymbolSearchObject()]", e);
            }
        }
    }

    @Override
    public void applyTheam() {
        for (AbstractPlugin plugin : plugins.values()) {
            plugin.applyTheme();
        }
    }

    @Override
    public void closePlugin() {
        for (AbstractPlugin plugin : plugins.values()) {
            try {
                plugin.closePlugin();
            } catch (Exception e) {
                DFNLogger.error(StandardOverviewPanel.class, "[closePlugin()]", e);
            }
        }
    }
}
