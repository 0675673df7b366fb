/*
 * Builds a collapsible chart side bar holding a filterable, sortable symbol tree. The constructor
 * chains a DefaultTreeModel into a SortableTreeModel, then a FilterableTreeModel, then the quick
 * filter field, whose display model the JTree shows. It then starts SymbolTreeLoader, which posts
 * populateTree and updateTree to the event thread. Node text comes from mode, kept in workspace
 * settings. Font and colour come from a per-theme workspace component holding a JSON TextStyle; if
 * reading that fails, the tree's current font and colour are written back and saved.
 */
package com.fenmetor.prochart.chartSideBar;

import com.fenmetor.pro.core.menus.SymbolPluginRegistry;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTreeNodeObject;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnQuickTreeFilterField;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.ui.shared.SymbolTreeTransferHandler;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.prochart.GraphInternalFrame;
import com.google.gson.Gson;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.tooltip.ExpandedTipUtils;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.SortableTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class SymbolSideBar extends CollapsiblePane implements Themeable {

	JTree symbolTree;
    int screenId;
    private JPopupMenu popupMenu;
    /**
     * Label format used by updateDisplayText; values 0 to 5 each have a format, and any other
     * value falls to the default.
     */
    private int mode;
    private ChartSideBarSettingsDialog settingsDialog;
    /**
     * Parallel to rootNode: populateTree adds every node to both, and updateDisplayText walks only
     * this object tree. A node added to only one side would show no label, or would not be shown
     * at all.
     */
    SymbolTreeNodeObject rootObject;
    private FilterableTreeModel filterableModel;
    private QuickTreeFilterField quickFilterField;
    DefaultMutableTreeNode rootNode;
    SortableTreeModel sortableModel;

    private JPanel filterPanel;
    private JButton settingsButton;
    private PanelScrollPane scrollPane;
    /**
     * Chart that tree clicks retarget; SymbolTreeMouseListener dereferences it without a null
     * check, so it must be set before symbol nodes are clicked.
     */
    GraphInternalFrame activeGraph = null;
	/**
	 * Filled from the saved TextStyle in the constructor and updateTree, or from the tree's
	 * defaults when that fails.
	 */
	Color foregroundColor;
	Font font;

	public GraphInternalFrame getActiveGraph() {
		return activeGraph;
	}

	public void setActiveGraph(GraphInternalFrame activeGraph) {
		this.activeGraph = activeGraph;
	}

    public SymbolSideBar(int screenId) {
        super(Language.getString("SS_SIDE_BAR_SYMBOL_LIST"));
        this.setContentBorderVisible(false);
        this.setEmphasized(true);
        this.setFocusPainted(false);
        // The content height is set to the full screen height, so the expanded pane can take all
        // the vertical room it is given.
        this.setContentPaneHeight(Toolkit.getDefaultToolkit().getScreenSize().height);
        this.screenId = screenId;
        // Restores the label format saved in workspace settings.
        this.mode = WorkspaceContext.getWorkspaceSettingsObject().getSymbolSideBarStatus();
        buildPopupMenu();
        addCollapsiblePaneListener(new PaneStateListener(this));

        JPanel mainPanel = new JPanel(new BorderLayout());

        // The root carries only empty fields; updateDisplayText starts from its sub nodes, so the
        // root itself never gets a label.
        rootObject = new SymbolTreeNodeObject("", "", "", "", "");
        rootNode = new DefaultMutableTreeNode(rootObject);
        symbolTree = new JTree();
        ExpandedTipUtils.install(symbolTree);
        // Order matters: sorting sits under filtering, so the filter field always sees sorted
        // children.
        sortableModel = new SortableTreeModel(new DefaultTreeModel(rootNode));
        filterableModel = new FilterableTreeModel(sortableModel);
        quickFilterField = new DfnQuickTreeFilterField(filterableModel);
        quickFilterField.setHideEmptyParentNode(true);
        quickFilterField.setTree(symbolTree);


        filterPanel = new JPanel();
        // The filter field takes the spare width, with a fixed column left for the settings button
        // beside it in the title row.
        filterPanel.setLayout(new FlexGridLayout(new String[]{"100%", "35"}, new String[]{"18"}, 0, 1, true, true));
        quickFilterField.setBorder(BorderFactory.createEmptyBorder());
        filterPanel.add(quickFilterField);

        settingsButton = new JButton();
        settingsButton.setIcon(Theme.getImageIcon("common/settings.png"));
        settingsButton.setToolTipText(Language.getString("CHART_NAVIGATIONBAR_CONF"));
        settingsButton.setBorder(BorderFactory.createEmptyBorder());
        settingsButton.setFocusPainted(false);
        settingsButton.setPreferredSize(new Dimension(16, 16));
        settingsButton.setContentAreaFilled(false);
        settingsButton.addActionListener(new SettingsButtonListener(this));
        filterPanel.add(settingsButton);
        filterPanel.setOpaque(false);

        JPanel pnTitle = new JPanel(new FlexGridLayout(
                new String[]{"50", "100%"}, new String[]{"18"}, 15, 0, false, true));

        pnTitle.add(new JLabel(Language.getString("SS_SIDE_BAR_SYMBOL_LIST")));
        pnTitle.add(filterPanel);


        this.setTitleLabelComponent(pnTitle);

        // The tree must use the filter field's display model, not rootNode's model, or typing in
        // the filter would not change what is shown.
        symbolTree.setModel(quickFilterField.getDisplayTreeModel());

        symbolTree.setOpaque(false);
        symbolTree.setRowHeight(25);
        symbolTree.setCellRenderer(new TreeSelectionRenderer(this));
        symbolTree.setShowsRootHandles(true);
        symbolTree.setTransferHandler(new SymbolTreeTransferHandler());
        symbolTree.setDragEnabled(true);
        symbolTree.addMouseListener(new SymbolTreeMouseListener(this));

        // The loader posts its work back to the event thread, so the tree is filled after the
        // constructor returns and starts out empty.
        SymbolTreeLoader loader = new SymbolTreeLoader(this);
        Thread t = new Thread(loader, "loadSymbolTree");
        t.start();

        scrollPane = new PanelScrollPane(symbolTree, 20, 31);
        scrollPane.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        symbolTree.setAutoscrolls(true);
        mainPanel.add(scrollPane, 0);
        mainPanel.setAutoscrolls(true);
        this.setContentPane(mainPanel);
        // Registers for applyTheme callbacks when the theme changes.
        Theme.getSharedInstance().registerComponent(this);

        // Black, crystal, gray and white each have their own key; any other theme reuses the black
        // key. Any exception while reading or parsing the stored style drops into the catch.
        try {
            Gson gson = new Gson();
            WorkSpaceComponent customComponent = null;
            if (Theme.getID().equals(Theme.THEME_BLACK)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            } else if (Theme.getID().equals(Theme.THEME_CRYSTAL)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_CRYSTAL);
            } else if (Theme.getID().equals(Theme.THEME_GRAY)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_GRAY);
            } else if (Theme.getID().equals(Theme.THEME_WHITE)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_WHITE);
            } else {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            }

            TextStyle textStyle = gson.fromJson(customComponent.getContent(), TextStyle.class);
            font = textStyle.getFont();
            foregroundColor = textStyle.getColor();

        } catch (Exception e) {
            font = symbolTree.getFont();
            foregroundColor = symbolTree.getForeground();
            WorkSpaceComponent customComponent = null;
            if (Theme.getID().equals(Theme.THEME_BLACK)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            } else if (Theme.getID().equals(Theme.THEME_CRYSTAL)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_CRYSTAL);
            } else if (Theme.getID().equals(Theme.THEME_GRAY)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_GRAY);
            } else if (Theme.getID().equals(Theme.THEME_WHITE)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_WHITE);
            } else {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            }

            // Stores the fallback style as JSON so that the next read succeeds. With workspace
            // split enabled it goes through isChartSideBarSettingsSaved, otherwise through
            // saveExistingPlugin.
            customComponent.setContent(new Gson().toJson(new TextStyle(font, foregroundColor)));
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkSpaceLoader.getSharedInstance().isChartSideBarSettingsSaved(customComponent);
            } else {
                WorkSpaceLoader.getSharedInstance().saveExistingPlugin(customComponent.getId(), customComponent.getContent(), -1);
            }
        }
    }

    /**
     * Builds one menu item per registered plugin. Copying the store into a TreeMap orders the
     * items by module id, not by title.
     */
    private final void buildPopupMenu() {
        popupMenu = new JPopupMenu();
        Hashtable moduleStore = SymbolPluginRegistry.getSharedInstance().getStore();
        TreeMap moduleTreeMap = new TreeMap(moduleStore);
        String moduleId;
        AbstractPlugin module;
        String title;
        JMenuItem menuItem;
        for (Iterator iterator = moduleTreeMap.keySet().iterator(); iterator.hasNext();) {
            moduleId = (String) iterator.next();
            module = (AbstractPlugin) moduleStore.get(moduleId);

            // Plugins that are not symbol-specific, and the five listed ids, get no menu item.
            if ((!module.isSymbolSpecific()) || (moduleId.equals("ID_SYMBOL_COMPARISON")
                    || moduleId.equals("ID_HISTORY_ANALYZER") || moduleId.equals("ID_OPTION_CHAIN")
                    || moduleId.equals("ID_OPTION_STRATEGY_MAKER") || moduleId.equals("ID_OPTION_CALCULATOR"))) {
                continue;
            }
            title = Language.getString(module.getLanguageID());
            menuItem = new JMenuItem(title, module.getModuleImageIcon());
            // Each item carries its own module id, so one listener class serves every item.
            menuItem.addActionListener(new SymbolMenuItemListener(this, moduleId));
            popupMenu.add(menuItem);
        }
    }

    /**
     * Called to populate the symbol navigator data
     */
    final void populateTree(DefaultMutableTreeNode rootNode, SymbolTreeNodeObject rootSSObject) {
        // Builds one group node per qualifying exchange watchlist under the given roots, with that
        // watchlist's symbols as children. On any exception the error is logged and the tree keeps
        // whatever was added so far.
        try {

            // Collects the instrument type ids of asset class 1; the list is passed with every
            // watchlist to getSSObjectList.
            Vector assetClassInstrumentTypes = AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes();
            List instrumentTypeIDList = new ArrayList();
            InstrumentType instrumentType;
            for (Iterator i = assetClassInstrumentTypes.iterator(); i.hasNext();) {
                instrumentType = (InstrumentType) i.next();
                instrumentTypeIDList.add(instrumentType.getInstrumentTypeId());
            }

            final WatchlistStore wStore = WatchlistStore.getInstance();

            List<WatchlistDefinition> predefinedList = wStore.getPreDefinedWatchlists();
            List<SymbolTreeNodeObject> ssList;
            String watchlistName;
            SymbolTreeNodeObject exchangeSSObject;
            DefaultMutableTreeNode exchangeTreeNode;
            Exchange exch;

            for (WatchlistDefinition wld : predefinedList) {
                // Only ids ending in "_DEF", compared case-insensitively, qualify; for example
                // "abc_def" is taken and "abc_custom" is skipped.
                if (wld.getWatchlistId().toUpperCase().endsWith("_DEF")) {
                        exch = ExchangeStore.getSharedInstance().getExchange(wld.getExchange());
                        // A watchlist whose exchange is not in the store is skipped.
                        if (exch == null) {
                            continue;
                        }
                        // Both branches produce the same label.
                        if (exch != null && exch.isDelayed()) {
                            watchlistName = exch.getLongDescription();
                        } else {
                            watchlistName = exch.getLongDescription();
                        }
                        // Group node built with the exchange description as its only non-empty
                        // field.
                        exchangeSSObject = new SymbolTreeNodeObject(watchlistName, "", "", "", "");
                        rootSSObject.addSubNode(exchangeSSObject);

                        exchangeTreeNode = new DefaultMutableTreeNode(exchangeSSObject);
                        rootNode.add(exchangeTreeNode);

                        ssList = null;
                        // Predefined watchlists are fetched with true and pre-created ones with
                        // false. A watchlist in neither list leaves ssList null, and the group
                        // stays empty.
                        if (wStore.getPreDefinedWatchlists().contains(wld)) {
                            ssList = wStore.getSSObjectList(wld, true, instrumentTypeIDList);
                        } else if (wStore.getPreCreatedWatchlistDefinitions().contains(wld)) {
                            ssList = wStore.getSSObjectList(wld, false, instrumentTypeIDList);
                        }

                        if (ssList != null) {
                            for (SymbolTreeNodeObject ssObject : ssList) {
                                exchangeSSObject.addSubNode(ssObject);
                                exchangeTreeNode.add(new DefaultMutableTreeNode(ssObject));
                            }
                        }
                }
            }

            // Nodes were added straight to DefaultMutableTreeNode, which fires no model events, so
            // the UI is refreshed by hand.
            symbolTree.updateUI();
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Saves the format to workspace settings, but labels change only when updateTree next runs.
     */
    public void setMode(int mode) {
        this.mode = mode;
        WorkspaceContext.getWorkspaceSettingsObject().setSymbolSideBarStatus(mode);
    }

    @Override
    public void applyTheme() {
        // Borders and the icon are set again after the UI update so they pick up the new theme's
        // colour and image.
        SwingUtilities.updateComponentTreeUI(this);
        quickFilterField.setBorder(BorderFactory.createEmptyBorder());
        settingsButton.setIcon(Theme.getImageIcon("common/settings.png"));
        scrollPane.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        // Re-reads the style under the new theme's key, then relabels and re-sorts the tree.
        updateTree();
        this.getSymbolTree().updateUI();
        SwingUtilities.updateComponentTreeUI(this);
    }

    public JTree getSymbolTree() {
        return symbolTree;
    }

    public ChartSideBarSettingsDialog getSettingsDialog() {
        // Created once and bound to the frame of the screenId current at the first call; a later
        // setScreenId does not move it.
        if (settingsDialog == null) {
            settingsDialog = new ChartSideBarSettingsDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), screenId, this);
        }

        return settingsDialog;
    }

    /**
     * Loads the current theme's style, saving the tree's defaults if loading fails. It then
     * relabels every node and re-sorts. Errors in the fallback path are only logged, so
     * relabelling still runs.
     */
    public void updateTree() {
        try {
            Gson gson = new Gson();
            WorkSpaceComponent customComponent = null;
            if (Theme.getID().equals(Theme.THEME_BLACK)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            } else if (Theme.getID().equals(Theme.THEME_CRYSTAL)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_CRYSTAL);
            } else if (Theme.getID().equals(Theme.THEME_GRAY)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_GRAY);
            } else if (Theme.getID().equals(Theme.THEME_WHITE)) {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_WHITE);
            } else {
                customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
            }

            TextStyle textStyle = gson.fromJson(customComponent.getContent(), TextStyle.class);
            font = textStyle.getFont();
            foregroundColor = textStyle.getColor();
        } catch (Exception e) {
            try {
                font = symbolTree.getFont();
                foregroundColor = symbolTree.getForeground();
                WorkSpaceComponent customComponent = null;
                if (Theme.getID().equals(Theme.THEME_BLACK)) {
                    customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
                } else if (Theme.getID().equals(Theme.THEME_CRYSTAL)) {
                    customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_CRYSTAL);
                } else if (Theme.getID().equals(Theme.THEME_GRAY)) {
                    customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_GRAY);
                } else if (Theme.getID().equals(Theme.THEME_WHITE)) {
                    customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_WHITE);
                } else {
                    customComponent = WorkspaceContext.getCustomSettingsComponent("PRO_CHART_SIDEBAR_FONT_SETTINGS_" + Theme.THEME_BLACK);
                }

                customComponent.setContent(new Gson().toJson(new TextStyle(font, foregroundColor)));
                if (Settings.isIsWorkspaceSplitEnabled()) {
                    WorkSpaceLoader.getSharedInstance().isChartSideBarSettingsSaved(customComponent);
                } else {
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(customComponent.getId(), customComponent.getContent(), -1);
                }
            } catch (Exception ex) {
                DFNLogger.error(SymbolSideBar.class, "Exception in updateTree()-", ex);
            }
        }

        // Labels are rebuilt from the object tree before sorting.
        updateDisplayText(rootObject);
        sortableModel.sort();
    }

    /**
     * Walks the object tree depth first, setting each node's current text from mode. With symbol
     * "ABC" and short description "Abc Co", mode 1 gives "ABC Abc Co", mode 3 gives "Abc Co ABC",
     * and a mode of 9 falls to the default, which is also "Abc Co ABC".
     */
    private final void updateDisplayText(SymbolTreeNodeObject parentSSObject) {
        String text;
        for (SymbolTreeNodeObject ssObject : parentSSObject.getSubNodes()) {
            switch (mode) {
                case 0:
                    text = ssObject.getSymbol();
                    break;
                case 1:
                    text = ssObject.getSymbol() + " " + ssObject.getShortDescription();
                    break;
                case 2:
                    text = ssObject.getShortDescription();
                    break;
                case 3:
                    text = ssObject.getShortDescription() + " " + ssObject.getSymbol();
                    break;
                case 4:
                    text = ssObject.getLongDescription();
                    break;
                case 5:
                    text = ssObject.getLongDescription() + " " + ssObject.getSymbol();
                    break;
                default:
                    text = ssObject.getShortDescription() + " " + ssObject.getSymbol();
                    break;
            }
            // A node without an exchange always shows its symbol field, whatever the mode.
            if (SharedMethods.isNullOrEmptyString(ssObject.getExchange())) {
                text = ssObject.getSymbol();
            }

            ssObject.setCurrentText(text);
            updateDisplayText(ssObject);
        }
    }

    /**
     * Affects later menu launches and a dialog not yet created.
     */
    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

}
