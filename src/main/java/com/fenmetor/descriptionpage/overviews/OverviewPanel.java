package com.fenmetor.descriptionpage.overviews;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * This class is responsible to create main holder panel which contains all the
 * other plugin tables.
 * <p/>
 * It holds three columns of plugins.
 * <p/>
 * 1) First column which contains the chart and the performance tables.
 * 2) Second column which contains the quote and master data plugins.
 * 3) Third column which contains the option data and the base symbol quote
 * plugins.
 *
 */
public class OverviewPanel extends DPAbstractPanel {

    /**
     * plugins that are updated with the selected symbol.
     */
    private Hashtable<DPUtilities.Plugin, AbstractPlugin> plugins = new Hashtable<DPUtilities.Plugin, AbstractPlugin>();

    /**
     * plugins that are updated with the symbol key of the base symbol.
     */
    private Hashtable<DPUtilities.Plugin, AbstractPlugin> symbolKeyPlugins = new Hashtable<DPUtilities.Plugin, AbstractPlugin>();

    /**
     * this will be the main content panel and will hold all the sub panels and
     * make it scrollable.
     */
    private JPanel contentPanel = null;

    /**
     * title panels of the plugins, recoloured when the theme changes.
     */
    private LinkedList<JPanel> titlePanels = new LinkedList<JPanel>();

    /**
     * this will make the scroll bar of the plugin and add the created
     * description page plugin component in to it.
     *
     * @param plugin this will be the description page plugin.
     */
    public OverviewPanel(AbstractPlugin plugin) {
        // The content panel and scroll pane are built before the orientation is applied, so the
        // orientation reaches the whole tree built so far; plugins added later by loadPlugins are
        // not covered by this call.
        super(plugin);
        initLayout();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * creates the scrollable content panel with three columns.
     */
    private final void initLayout() {

        //this will create the main content panel to hold all the sub panels.
        contentPanel = new JPanel();

        //set the main layout manager as BorderLayout
        setLayout(new BorderLayout());

        // columns dynamicly sized with 3 px gap and row size also set dinamicly
        // according to the height of the row panels.
        String colSpecs = "fill:300:grow,3px," +
                "fill:250:grow,3px," +
                "fill:200:grow";
        // A single row that grows, so each column panel takes the full height and the scroll pane
        // scrolls once the 310 px chart row plus the tables no longer fit.
        String rowSpecs = "fill:pref:grow";

        // set the layout manager.
        FormLayout layout = new FormLayout(colSpecs, rowSpecs);

        // set layout manager for the content panel.
        contentPanel.setLayout(layout);

        // this will make the main content panel scrollable in both axis.
        JScrollPane scroll = new PanelScrollPane(contentPanel);
        // Both bars appear only when needed; the column minimums (300 + 250 + 200 plus two 3 px
        // gaps, 756 px) set when the horizontal bar shows.
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // finally add the scroll with content to the main plugin.
        this.add(scroll, BorderLayout.CENTER);
    }

    /**
     * This method will add all the required description page plugins of
     * overview panel to the main panel.
     */
    @Override
    public synchronized void loadPlugins() {

        // Only the title list is cleared; the plugin maps are overwritten per key by put, so a
        // second call replaces the earlier plugins in the maps without closing them.
        titlePanels.clear();

        // Any failure below stops the remaining plugins from being added and leaves the panel
        // marked as not loaded, since setPluginLoaded is the last step.
        try {

            // create the first panel to hold the chart and the performance tables.
            JPanel firstPanel = new JPanel(new FormLayout("fill:350:grow", "fill:310:grow,3px,fill:pref,3px,fill:pref,3px"));

            // Each plugin is a fresh copy of the registered one, so this panel's instances do not
            // share state with other windows showing the same plugin.
            AbstractPlugin chartPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.CHART.getId()).createFreshCopy(DPUtilities.Plugin.CHART.getId(), null);
            plugins.put(DPUtilities.Plugin.CHART, chartPlugin);

            try {
                // The chart is configured as an embedded view with volume shown and its own
                // controls and options turned off; a failure here is logged and the chart is still
                // added.
                chartPlugin.setStatus(new Object[]{"embedded;showVolume=true;showPanelControls=false;optionsEnabled=false", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(OverviewPanel.class, "Chart set Status error", e);
            }

            firstPanel.add(createPluginPanel(Language.getString(DPUtilities.Plugin.CHART.getTitle()), chartPlugin), CC.xy(1, 1));


            // The same plugin type is created twice: this copy follows the selected symbol, the
            // one below follows the base symbol key.
            AbstractPlugin perfTable = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.PERFORMANCE.getId()).createFreshCopy(DPUtilities.Plugin.PERFORMANCE.getId(), null);
            plugins.put(DPUtilities.Plugin.PERFORMANCE, perfTable);
            try {
                perfTable.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(OverviewPanel.class, "Performance set Status error", e);
            }
            firstPanel.add(createPluginPanel(Language.getString(DPUtilities.Plugin.PERFORMANCE.getTitle()), perfTable), CC.xy(1, 3));


            // Stored under the PERFORMANCE key of the second map, so it does not replace perfTable
            // in the first map.
            AbstractPlugin UsperfTable = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.PERFORMANCE.getId()).createFreshCopy(DPUtilities.Plugin.PERFORMANCE.getId(), null);
            symbolKeyPlugins.put(DPUtilities.Plugin.PERFORMANCE, UsperfTable);
            try {
                UsperfTable.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(OverviewPanel.class, "Performance set Status error", e);
            }
            firstPanel.add(createPluginPanel(Language.getString("DP_PLUG_PERFORMANCE_US"), UsperfTable), CC.xy(1, 5));

            // The column index 1, 3 and 5 skip the 3 px gap columns of the content layout.
            contentPanel.add(firstPanel, CC.xy(1, 1));

            JPanel secondPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,3px,fill:pref:grow,3px"));

            AbstractPlugin quotePlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.QUOTE.getId()).createFreshCopy(DPUtilities.Plugin.QUOTE.getId(), null);
            plugins.put(DPUtilities.Plugin.QUOTE, quotePlugin);
            try {
                quotePlugin.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(OverviewPanel.class, "Qoute set Status error", e);
            }
            secondPanel.add(createPluginPanel(Language.getString(DPUtilities.Plugin.QUOTE.getTitle()), quotePlugin), CC.xy(1, 1));

            AbstractPlugin masterData = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.MASTER_DATA.getId()).createFreshCopy(DPUtilities.Plugin.MASTER_DATA.getId(), null);
            plugins.put(DPUtilities.Plugin.MASTER_DATA, masterData);
            try {
                masterData.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(OverviewPanel.class, "Master Data set Status error", e);
            }
            secondPanel.add(createPluginPanel(Language.getString(DPUtilities.Plugin.MASTER_DATA.getTitle()), masterData), CC.xy(1, 3));

            contentPanel.add(secondPanel, CC.xy(3, 1));

            // third panel will hold the option table and the base symbol quote.
            JPanel fourthPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,3px,fill:pref:grow,3px"));

            AbstractPlugin optionPlugin = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.OPTION_DATA.getId()).createFreshCopy(DPUtilities.Plugin.OPTION_DATA.getId(), null);
            plugins.put(DPUtilities.Plugin.OPTION_DATA, optionPlugin);
            try {
                optionPlugin.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
            } catch (Exception e) {
                DFNLogger.error(OverviewPanel.class, "Option Data Status error", e);
            }
            fourthPanel.add(createPluginPanel(Language.getString(DPUtilities.Plugin.OPTION_DATA.getTitle()), optionPlugin), CC.xy(1, 1));


            // Kept with the base-symbol plugins, so it is only updated when a base symbol key can
            // be built.
            AbstractPlugin baseQuote = PluginContext.getPluginContext().getPlugin(DPUtilities.Plugin.BASE_SYMBOL_QUOTE.getId()).createFreshCopy(DPUtilities.Plugin.BASE_SYMBOL_QUOTE.getId(), null);
            symbolKeyPlugins.put(DPUtilities.Plugin.BASE_SYMBOL_QUOTE, baseQuote);
            try {
                baseQuote.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
                // Mode 100 is set only if setStatus succeeded, since both are in the same try.
                baseQuote.setMode(100);
            } catch (Exception e) {
                DFNLogger.error(OverviewPanel.class, "QuoteStatus error", e);
            }
            fourthPanel.add(createPluginPanel(Language.getString(DPUtilities.Plugin.BASE_SYMBOL_QUOTE.getTitle()), baseQuote), CC.xy(1, 3));

            contentPanel.add(fourthPanel, CC.xy(5, 1));

            setPluginLoaded(true);

        } catch (Exception ex) {
            DFNLogger.error(OverviewPanel.class, "[loadPlugins()]", ex);
        }
    }

    /**
     * to create it's own larger plugin table with title.
     *
     * @param title  title of the current table.
     * @param plugin loaded plugin to display.
     * @return this will return the created panel.
     */
    private final JPanel createPluginPanel(String title, AbstractPlugin plugin) {
        JPanel panelToDisplay = new JPanel();

        // The title row keeps its preferred height and the plugin row takes the remaining space.
        panelToDisplay.setLayout(new FormLayout("fill:min:grow", "fill:pref,fill:pref:grow"));

        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
        titlePanel.setOpaque(true);
        titlePanel.setBackground(Theme.getColor("DP_TITLE_COLOR_BACK"));
        JLabel titleLabel = new JLabel(title);
        //bold title with fixed size
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        // A fixed preferred width of 100 keeps long titles from widening the column; the height of
        // 20 fixes the title bar height.
        titleLabel.setPreferredSize(new Dimension(100, 20));
        titlePanel.add(titleLabel, BorderLayout.CENTER);
        panelToDisplay.add(titlePanel, CC.xy(1, 1));

        panelToDisplay.add(plugin, CC.xy(1, 2));

        // Recorded so applyTheam can recolour every title bar later.
        titlePanels.add(titlePanel);

        return panelToDisplay;

    }

    /**
     * this method will be invoked by the description page plugin to update all
     * the sub plugins which are hold in the main plugin.
     *
     * @param symbolSearchObj the newly selected symbol.
     */
    @Override
    public void changeSymbolSearchObject(SymbolSearchObject symbolSearchObj) {
        try {

            Enumeration<AbstractPlugin> entries = plugins.elements();
            while (entries.hasMoreElements()) {
                AbstractPlugin plugin = entries.nextElement();
                // Every selected-symbol plugin gets the change before the base symbol key is
                // worked out, so a failure building the key does not hold them back.
                plugin.changeSymbol(symbolSearchObj);
            }

            String symbolKey = SharedMethods.getSymbolKey(symbolSearchObj.getBaseSymbol(), symbolSearchObj.getBaseExchange(), null);
            // With no key for the base symbol, the base-symbol plugins keep showing their previous
            // data.
            if (symbolKey != null) {

                Enumeration<AbstractPlugin> enumer = symbolKeyPlugins.elements();
                while (enumer.hasMoreElements()) {
                    AbstractPlugin plugin = enumer.nextElement();
                    plugin.changeSymbolKey(symbolKey);
                }
            }

        } catch (Exception e) {
            // An exception from one plugin stops the remaining plugins in the loop from being
            // updated.
            DFNLogger.error(OverviewPanel.class, "[changeSymbolSearchObject()]", e);
        }
    }

    @Override
    public void applyTheam() {
        // Only the title panels are recoloured; the plugins apply their own theme.
        for (JPanel panel : titlePanels) {
            panel.setBackground(Theme.getColor("DP_TITLE_COLOR_BACK"));
        }
    }

    /**
     * will be called when the description page plugin is closed. all the
     * running process on the sub plugins are to stop.
     */
    @Override
    public void closePlugin() {
        try {

            Enumeration<AbstractPlugin> entries = plugins.elements();
            while (entries.hasMoreElements()) {
                AbstractPlugin plugin = entries.nextElement();
                plugin.closePlugin();
            }

            // Both maps are closed; an exception in the first loop leaves the base-symbol plugins
            // unclosed.
            Enumeration<AbstractPlugin> enumer = symbolKeyPlugins.elements();
            while (enumer.hasMoreElements()) {
                AbstractPlugin plugin = enumer.nextElement();
                plugin.closePlugin();

            }

        } catch (Exception e) {
            DFNLogger.error(OverviewPanel.class, "[closePlugin()]", e);
        }
    }
}
