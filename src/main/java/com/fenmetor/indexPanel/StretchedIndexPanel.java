/*
 * Builds one screen's horizontal index summary strip: an exchange name, an index button, the index
 * price, its change and percent change, exchange turnover and trade count, an optional mini chart,
 * and up, unchanged and down counts. The constructor builds the index button, then
 * createStretchedIndexPanel fills the exchange popup menu and adds nine cells left to right. After
 * the shared IndexPanelContext changes, updateCriteria refreshes the exchange label and rebuilds
 * the index menu, then calls updateStocklabels to point every formatter and the chart at the new
 * keys. Theme colours sit in static fields that all instances share; applyTheme rereads them, and
 * the overridden colour setters read them back.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.chart.ChartPanel;
import com.fenmetor.pro.chart.GraphDataLoader;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.shared.ColoredPanel;
import com.fenmetor.pro.ui.shared.DfnRoundedPanel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JidePopupMenu;
import com.jtattoo.plaf.dfni.DfniDefaultTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class StretchedIndexPanel
        extends ColoredPanel {

    IndexPanelContext indexPanelContext;
    private int screenId;
    /**
     * Static fonts are shared by every instance; setFont applies the 18pt bold one, and
     * setForecastLabel swaps in the 14pt and 11pt ones when a forecast is shown.
     */
    protected static DFNFont stretchedIndexPanelFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), Font.BOLD, 18);
    protected static DFNFont stretchedIndexPanelFontSmall = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), Font.BOLD, 14);
    protected static DFNFont stretchedIndexPanelPlainFont = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), Font.PLAIN, 18);
    protected static DFNFont stretchedIndexPanelFontTasiForecast = new DFNFont(Theme.getSharedInstance().getDefaultFontName(), Font.BOLD, 11);
    /**
     * The formatters are created in createStretchedIndexPanel and show nothing useful until
     * updateStocklabels gives them symbol keys.
     */
    IndexPanelContext.LongValueFormatter turnoverVal, tradesVal;
    IndexPanelContext.ValueFormatter tradePriceValue;
    IndexPanelContext.ChangeValueFormatter indexChangeValue;
    IndexPanelContext.PctChangeValueFormatter indexPctChangeValue;
    IndexPanelContext.ColoredLongValueFormatter upsVal, noChangeVal, downsVal;
    JLabel exchangeName;
    JButton indexName;
    /**
     * createStretchedIndexPanel replaces this instance with a new panel before anything is added
     * to it.
     */
    private DfnRoundedPanel upDownPanel = new DfnRoundedPanel();
    JLabel indexNameLabel;
    private JLabel tasiForecastLabel;
    private JPanel indexButtonPanel;
    WatchlistDefinition watchlistDefinition;
    /**
     * Holds one item per exchange that has indices; updateIndexList clears indexList and fills it
     * again each time it rebuilds the list.
     */
    final JidePopupMenu marketList = new JidePopupMenu();
    final JidePopupMenu indexList = new JidePopupMenu();
    private DfnRoundedPanel chartContainer;
    private ChartPanel graph;
    /**
     * These are static, so applyTheme on any instance changes the colours that the anonymous
     * overrides read in every instance.
     */
    public static Color backGroundColor = Theme.getColor("titleButtonBackGround");
    public static Color foreGroundColor = Theme.getColor("foregroundColor");
    public static Color chartLineColor = Theme.getColor("chartLineColor");

    /**
     * The labels and the button must exist before createStretchedIndexPanel runs, because it sets
     * their text and places indexName in a cell; orientation is applied to the popups after the
     * menus are filled so the new items take it too.
     */
    protected StretchedIndexPanel(IndexPanelContext item) {
        indexPanelContext = item;
        screenId = item.getScreenId();

        indexNameLabel = new JLabel();
        indexNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        indexNameLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        tasiForecastLabel = new JLabel();
        tasiForecastLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tasiForecastLabel.setVerticalAlignment(SwingConstants.TOP);

        // One column and two rows: the index name sits in row 1 and the forecast text below it in
        // row 2.
        indexButtonPanel = new JPanel(new FormLayout("pref:grow", "fill:pref:grow,fill:pref:grow"));
        indexButtonPanel.setOpaque(false);

        tasiForecastLabel.setForeground(Theme.getColor("foregroundColor"));
        indexNameLabel.setForeground(Theme.getColor("foregroundColor"));

        indexButtonPanel.add(tasiForecastLabel, CC.xy(1, 2));
        indexButtonPanel.add(indexNameLabel, CC.xy(1, 1));

        indexName = new JButton();
        indexName.setBorder(BorderFactory.createEmptyBorder());
        // The two stacked labels go inside the button, so the button shows no text of its own.
        indexName.add(indexButtonPanel);

        createStretchedIndexPanel();
        marketList.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        indexList.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * The text is always set, but the fonts shrink only for a non-empty value; null or "" leaves
     * the fonts as they were, and only forecastToNormalMode restores the large name font.
     */
    public void setForecastLabel(String forecastValue) {
        tasiForecastLabel.setText(forecastValue);
        if (!SharedMethods.isNullOrEmptyString(forecastValue)) {
            indexNameLabel.setFont(stretchedIndexPanelFontSmall);
            tasiForecastLabel.setFont(stretchedIndexPanelFontTasiForecast);
        }
    }

    /**
     * Clears only the forecast text; the forecast label keeps the 11pt font until setForecastLabel
     * changes it.
     */
    public void forecastToNormalMode() {
        indexNameLabel.setFont(stretchedIndexPanelFont);
        tasiForecastLabel.setText("");
    }

    private void createStretchedIndexPanel() {
        // There are nine column widths, one for each add call below, in order: exchange (70%),
        // index (80), price (110), change (100), percent change (100), turnover (170), trades
        // (110), chart (250) and up/down counts (84), all in a single row 41 high.
        this.setLayout(new FlexGridLayout(new String[]{"70%", "80", "110", "100", "100", "170", "110", "250", "84"},
                new String[]{"41"}, 2, 0));

        // The entries are exchange descriptions, and getExchangeFromDescription turns each one
        // into an exchange key.
        ArrayList marketArray = indexPanelContext.getExchangeList();
        // Every exchange menu item's listener receives this same list.
        ArrayList tempList = new ArrayList();
        // The colour argument is ignored and the static foreGroundColor is used instead, so a
        // theme refresh through updateComponentTreeUI cannot give this label any other colour.
        exchangeName = new JLabel() {

            @Override
            public void setForeground(Color fg) {
                super.setForeground(foreGroundColor);
            }
        };
        exchangeName.setHorizontalAlignment(SwingConstants.LEADING);
        indexName.setHorizontalAlignment(SwingConstants.LEADING);
        indexName.setContentAreaFilled(false);

        // The chart is built only when the ID_CHART plugin is loaded. Otherwise graph and
        // chartContainer stay null, which updateChart and applyTheme check, and an empty label
        // takes the chart column.
        if (PluginContext.getPluginContext().getPlugin("ID_CHART") != null) {
            graph = new ChartPanel() {
                @Override
                public void setBackground(Color bg) {
                    super.setBackground(backGroundColor);
                }
            };
            graph.setDrawHighLow(true);
            graph.setLineColor(chartLineColor);
            // Registering the graph with the shared loader lets it receive data after updateChart
            // gives it a symbol key.
            GraphDataLoader.getSharedInstance().registerGraph(graph);
            chartContainer = new DfnRoundedPanel();
            chartContainer.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 0, 1));
            chartContainer.add(graph);
        }

        // Sorting here puts the exchange menu in alphabetical order of description.
        Collections.sort(marketArray);
        JMenuItem menuItem;
        Iterator it = marketArray.iterator();
        while (it.hasNext()) {
            final String key = (String) it.next();
            String exchange = IndexPanelContext.getExchangeFromDescription(key);
            menuItem = new JMenuItem(key);
            menuItem.setFont(indexPanelContext.getDefaultPlainFont());
            menuItem.addActionListener(new StretchedIndexPanelClosure3(this, menuItem, tempList));
            // Each item is built and given its listener first, but it is added to marketList only
            // when window type 52 is valid for the exchange and the exchange has a non-empty index
            // map; in every other case the exchange is only logged.
            if (SharedMethods.isValidWindowTypeForExchange(exchange, 52)) {     //checking whether even one window for indices exists or not
                if (ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes() != null && !ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes().isEmpty()) {
                    DFNLogger.log(MainIndexPanel.class, "Adding " + exchange + " With no of Indices: " + ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes().size());
                    menuItem.setIcon(ExchangeStore.getSharedInstance().getExchange(exchange).getCountryFlag());
                    marketList.add(menuItem);
                } else {
                    DFNLogger.log(MainIndexPanel.class, "No Indices Avaialable for " + exchange);
                }

            } else {
                DFNLogger.log(MainIndexPanel.class, "Window type 52 available?" + SharedMethods.isValidWindowTypeForExchange(exchange, 52));
            }
        }

        // With a known selected exchange, the label shows its display code, and the index label
        // shows the default index or the "not available" text when the exchange has no indices;
        // with no selection or an unknown key, both labels show that text.
        if ((indexPanelContext.getSelectedExchangeKey() != null) && (ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()) != null)) {
            exchangeName.setText(ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()).getDisplayCode());
            if (!ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()).getIndexes().isEmpty()) {
                indexNameLabel.setText(IndexPanelContext.getDefaultIndex(indexPanelContext.getSelectedExchangeKey()));
            } else {
                indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));
            }
        } else {
            exchangeName.setText(Language.getString("INDEX_PANEL_NA"));
            indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));
        }


        // These fonts last only until setFont() at the end of this method sets the 18pt font.
        indexNameLabel.setFont(indexPanelContext.getDefaultBoldFont());
        tasiForecastLabel.setFont(indexPanelContext.getDefaultBoldFont());
        exchangeName.setFont(indexPanelContext.getDefaultBoldFont());

        // Each value gets its own rounded panel with a GridBagLayout and default constraints,
        // which centres the single child inside its column.
        DfnRoundedPanel wtl = new DfnRoundedPanel();
        wtl.setLayout(new GridBagLayout());
        wtl.add(exchangeName, new GridBagConstraints());
        add(wtl);

        DfnRoundedPanel wti = new DfnRoundedPanel();
        wti.setLayout(new GridBagLayout());
        wti.add(indexName, new GridBagConstraints());
        add(wti);

        exchangeName.addMouseListener(new StretchedIndexPanelClosure4(this));

        // Finds each exchange whose display code equals the label text, builds its index menu and
        // selects its default index. When the label shows the "not available" text, nothing
        // matches, and indexList stays empty until updateCriteria runs.
        Iterator iter = marketArray.iterator();
        while (iter.hasNext()) {
            String exchangeKey = IndexPanelContext.getExchangeFromDescription((String) iter.next());
            Exchange exChange = ExchangeStore.getSharedInstance().getExchange(exchangeKey);
            if ((exChange.getDisplayCode() != null && exchangeName.getText() != null) &&
                    (exChange.getDisplayCode().equals(exchangeName.getText()))) {
                updateIndexList(exchangeKey);
                indexPanelContext.setSelectedIndex(IndexPanelContext.getDefaultIndex(exchangeKey));
            }

        }

        indexName.addMouseListener(new StretchedIndexPanelClosure5(this));

        // The price, change and percent change formatters use field type and source 4, and
        // updateStocklabels gives them an index symbol key; the turnover, trade count and up/down
        // formatters use source 5 and receive the exchange key.
        tradePriceValue = indexPanelContext.new ValueFormatter("ID_STRETCHED_INDEX_PANEL_VIEW");
        tradePriceValue.setFieldName("TRADE_PRICE");
        tradePriceValue.setFieldType(4);
        tradePriceValue.setFieldSource(4);

        indexChangeValue = indexPanelContext.new ChangeValueFormatter("ID_STRETCHED_INDEX_PANEL_VIEW");
        indexChangeValue.setFieldName("CHANGE");
        indexChangeValue.setFieldType(4);
        indexChangeValue.setFieldSource(4);

        indexPctChangeValue = indexPanelContext.new PctChangeValueFormatter("ID_STRETCHED_INDEX_PANEL_VIEW");
        indexPctChangeValue.setFieldName("PCT_CHANGE");
        indexPctChangeValue.setFieldType(4);
        indexPctChangeValue.setFieldSource(4);

        turnoverVal = indexPanelContext.new LongValueFormatter("ID_STRETCHED_INDEX_PANEL_VIEW");
        turnoverVal.setFieldName("TURNOVER");
        turnoverVal.setFieldType(9);
        turnoverVal.setFieldSource(5);

        tradesVal = indexPanelContext.new LongValueFormatter("ID_STRETCHED_INDEX_PANEL_VIEW");
        tradesVal.setFieldName("NO_OF_TRADES");
        tradesVal.setFieldType(1);
        tradesVal.setFieldSource(5);

        // Each coloured count takes an identifier from IndexPanelContext and a top and bottom
        // theme colour.
        upsVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_UP, Theme.getColor("INDEX_PANEL_UP_COLOR_TOP"), Theme.getColor("INDEX_PANEL_UP_COLOR_BOTTOM"));
        upsVal.setHorizontalAlignment(SwingConstants.CENTER);
        upsVal.setVerticalAlignment(SwingConstants.TOP);
        upsVal.setFieldName("NO_UPS");
        upsVal.setFieldType(1);
        upsVal.setFieldSource(5);

        downsVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_DOWN, Theme.getColor("INDEX_PANEL_DOWN_COLOR_TOP"), Theme.getColor("INDEX_PANEL_DOWN_COLOR_BOTTOM"));
        downsVal.setHorizontalAlignment(SwingConstants.CENTER);
        downsVal.setVerticalAlignment(SwingConstants.TOP);
        downsVal.setFieldName("NO_DOWNS");
        downsVal.setFieldType(1);
        downsVal.setFieldSource(5);

        noChangeVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_NO_CHANGE, Theme.getColor("INDEX_PANEL_NOCHANGE_COLOR_TOP"), Theme.getColor("INDEX_PANEL_NOCHANGE_COLOR_BOTTOM"));
        noChangeVal.setHorizontalAlignment(SwingConstants.CENTER);
        noChangeVal.setHorizontalAlignment(SwingConstants.CENTER);
        noChangeVal.setFieldName("NO_CHANGE");
        noChangeVal.setFieldType(1);
        noChangeVal.setFieldSource(5);

        upDownPanel = new DfnRoundedPanel();
        // Three columns 25 wide in one row 38 high hold the up, unchanged and down counts in that
        // order.
        upDownPanel.setLayout(new FlexGridLayout(new String[]{"25", "25", "25"}, new String[]{"38"}, 2, 1));
        upDownPanel.add(upsVal);
        upDownPanel.add(noChangeVal);
        upDownPanel.add(downsVal);

        DfnRoundedPanel wtp = new DfnRoundedPanel();
        wtp.setLayout(new GridBagLayout());
        wtp.add(tradePriceValue, new GridBagConstraints());
        add(wtp);
        DfnRoundedPanel wic = new DfnRoundedPanel();
        wic.setLayout(new GridBagLayout());
        wic.add(indexChangeValue, new GridBagConstraints());
        add(wic);
        DfnRoundedPanel wipc = new DfnRoundedPanel();
        wipc.setLayout(new GridBagLayout());
        wipc.add(indexPctChangeValue, new GridBagConstraints());
        add(wipc);
        DfnRoundedPanel wto = new DfnRoundedPanel();
        wto.setLayout(new GridBagLayout());
        wto.add(turnoverVal, new GridBagConstraints());
        add(wto);
        DfnRoundedPanel wno = new DfnRoundedPanel();
        wno.setLayout(new GridBagLayout());
        wno.add(tradesVal, new GridBagConstraints());
        add(wno);
        // The placeholder keeps the column count right, so upDownPanel still lands in the last
        // (84) column when there is no chart.
        if (chartContainer != null) {
            add(chartContainer);
        } else {
            add(new JLabel());
        }
        add(upDownPanel);
        setFont();
    }

    /**
     * The coloured up, unchanged and down counts are left out and keep the font their formatters
     * give them.
     */
    private final void setFont() {
        indexNameLabel.setFont(stretchedIndexPanelFont);
        exchangeName.setFont(stretchedIndexPanelFont);
        tradePriceValue.setFont(stretchedIndexPanelFont);
        indexChangeValue.setFont(stretchedIndexPanelFont);
        indexPctChangeValue.setFont(stretchedIndexPanelFont);
        turnoverVal.setFont(stretchedIndexPanelFont);
        tradesVal.setFont(stretchedIndexPanelFont);
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            setBackground(DfniDefaultTheme.getIndexPanelColor());

            backGroundColor = Theme.getColor("titleButtonBackGround");
            foreGroundColor = Theme.getColor("foregroundColor");
            chartLineColor = Theme.getColor("chartLineColor");

            javax.swing.SwingUtilities.updateComponentTreeUI(this);

            try {
                javax.swing.SwingUtilities.updateComponentTreeUI(marketList);
                javax.swing.SwingUtilities.updateComponentTreeUI(indexList);
                tasiForecastLabel.setForeground(foreGroundColor);
                indexNameLabel.setForeground(foreGroundColor);
                // With the white theme, the forecast text is forced to black instead of the theme
                // foreground colour.
                if (Theme.getID() == Theme.THEME_WHITE) {
                    tasiForecastLabel.setForeground(Color.black);
                    tasiForecastLabel.repaint();
                    exchangeName.repaint();
                }
                if (graph != null) {
                    graph.setLineColor(chartLineColor);
                }
                try {
                    // Child Themeable cells, such as the rounded wrapper panels, then apply their
                    // own themes.
                    for (int i = 0; i < getComponentCount(); i++) {
                        Component cmp = getComponent(i);
                        if (cmp instanceof Themeable) {
                            ((Themeable) cmp).applyTheme();
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(MainIndexPanel.class, "", e);
                }
            } catch (Exception ex) {
                DFNLogger.error(StretchedIndexPanel.class, "", ex);
            }

        } catch (Exception ex) {
            DFNLogger.error(StretchedIndexPanel.class, "", ex);
        }

    }

    /**
     * Sends a menu command to the selected workspace container; if there is none, to the container
     * of the selected plugin; and otherwise to UIContext. Desktop containers first get a 20,20
     * position for the next window, and a container id of -1 or lower means the plugin has no
     * container.
     */
    private final void pluginMenuActionPerformed(String command) {

        WorkspaceContainer container = UIContext.getSharedInstance().getSelectedAbstractContainer();
        if (container != null) {
            if (container instanceof DesktopContainer) {
                container.setNextXNextY(20, 20);
            }
            container.menuActionPerformed(command, 0, 0);
        } else {
            AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();
            if (plugin != null) {
                int containerID = plugin.getComponentObject().getContainerId();
                if (containerID > -1) {
                    WorkspaceContainer ws = WorkspaceContext.getWorkspaceContainer(containerID);
                    if (ws instanceof DesktopContainer) {
                        ws.setNextXNextY(20, 20);
                    }
                    ws.menuActionPerformed(command, 0, 0);
                } else {
                    UIContext.getSharedInstance().menuActionPerformed(command, 0, 0);
                }
            } else {
                UIContext.getSharedInstance().menuActionPerformed(command, 0, 0);
            }
        }
    }

    /**
     * The watchlist takes the exchange's source id as its id and the long description as its name,
     * and that name is recorded as an item created by this panel's plugin.
     */
    private final void setWatchlistDefinition(String exchange) {
        watchlistDefinition = new WatchlistDefinition();
        watchlistDefinition.setExchange(exchange);
        watchlistDefinition.setWatchlistId(ExchangeStore.getSharedInstance().getExchange(exchange).getSourceId());

        watchlistDefinition.setWatchlistName(ExchangeStore.getSharedInstance().getExchange(exchange).getLongDescription());
        WorkspaceContext.addCreatedItem(watchlistDefinition.getWatchlistName(), indexPanelContext.getPluginId());
    }


    /**
     * Only runs rebinding when an exchange is selected; otherwise every formatter keeps its
     * previous key. The exchange-level values take the exchange key directly, while the price,
     * change and percent change take a symbol key built from the index, with the exchange key
     * passed as both of the last two arguments. Those three are rebound only when an index is
     * selected.
     */
    final void updateStocklabels() {
        indexPanelContext.resetIterator();
        updateChart();
        if (indexPanelContext.getSelectedExchangeKey() != null) {
            turnoverVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
            tradesVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
            upsVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
            downsVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
            noChangeVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());

            if (indexPanelContext.getSelectedIndex() != null) {
                tradePriceValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
                indexChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
                indexPctChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
            }
        }
        // updateUI makes the count panel lay out again and repaint after the keys change.
        upDownPanel.updateUI();
    }

    /**
     * Does nothing without a chart or a symbol key. The chart switches symbol only for a real
     * index, not the "not available" text, but the container is refreshed in both cases.
     */
    private void updateChart() {
        if (graph != null && SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()) != null) {
            if (indexPanelContext.getSelectedIndex() != null && !indexPanelContext.getSelectedIndex().equals(Language.getString("INDEX_PANEL_NA"))) {
                graph.changeSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
                chartContainer.setVisible(true);
            }
            chartContainer.updateUI();
        }
    }

    /**
     * Nothing is reloaded here when the connection is restored.
     */
    final void reloadOnConnect() {
    }

    /**
     * The exchange label must be set before updateIndexList, because that method compares the
     * exchange's display code with the label text and leaves the menu empty when they differ.
     */
    protected void updateCriteria() {
        if (indexPanelContext.getSelectedExchangeKey() != null) {
            exchangeName.setText(ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()).getDisplayCode());
            updateIndexList(indexPanelContext.getSelectedExchangeKey());
            updateStocklabels();
        }
    }

    /**
     * The menu is cleared first, so when the display code is empty or does not match the exchange
     * label, indexList ends up empty.
     */
    final void updateIndexList(final String exchange) {
        indexList.removeAll();
        ArrayList indexArray = new ArrayList();
        Exchange exchangeObject = ExchangeStore.getSharedInstance().getExchange(exchange);

        if ((SharedMethods.isNullOrEmptyString(exchangeObject.getDisplayCode())) ||
                (!exchangeObject.getDisplayCode().equals(exchangeName.getText()))) {
            // then we do not update the index list
        } else {
            // Index descriptions are collected and sorted alphabetically, and each one is mapped
            // back to its index key through getIndexKeyFromDescription to build its menu item.
            Set keys = exchangeObject.getIndexes().keySet();
            for (Object key : keys) {
                String indexKey = (String) key;
                indexArray.add(exchangeObject.getIndexes().get(indexKey).getDescription());
            }
            Collections.sort(indexArray);
            JMenuItem menuItem;
            for (Object anIndexArray : indexArray) {
                final String key = (String) anIndexArray;
                menuItem = new JMenuItem(exchangeObject.getIndexes().get(IndexPanelContext.getIndexKeyFromDescription(exchange, key)).getDescription());
                menuItem.setFont(indexPanelContext.getDefaultPlainFont());
                menuItem.addActionListener(new StretchedIndexPanelClosure6(this, menuItem));
                indexList.add(menuItem);
            }
            // show the code of the selected index
            try {
                // The label shows the code of the selected index. If that index is not in the
                // exchange's map, the lookup returns null, the resulting exception is logged, and
                // the label keeps its old text.
                if (!(IndexPanelContext.getDefaultIndex(exchange).equals(Language.getString("INDEX_PANEL_NA")))) {
                    indexNameLabel.setText(ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes().get(indexPanelContext.getSelectedIndex()).getIndexCode());
                } else {
                    indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));
                }
            } catch (Exception ex) {
                DFNLogger.error(StretchedIndexPanel.class, "", ex);
            }
        }
        // Orientation is applied again because every item in the menu was just created.
        indexList.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }
}
