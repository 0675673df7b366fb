/*
 * Shows a full-quote window: a strip of four live quote labels (last, high, change, low) above a
 * split pane that embeds a market-depth plugin and a time-and-sales plugin. setStatus is the entry
 * point and must run before the symbol, orientation and status methods, because it parses the
 * saved JSON and then builds the panels, labels and child plugins they use. Symbol changes pass an
 * exchange and asset-class permission check before being forwarded to both child plugins and
 * turned into a real-time quote subscription. Divider positions are kept per orientation in
 * divideLocationHori and divideLocationVer; changeOrientation, setStatus, loadDefaultConfiguration
 * and getStatus all read and write them. getStatus serialises that layout, the window size and the
 * child plugins' states into JSON through the nested SavedFullQuoteProperties class.
 */
package com.fenmetor.fullquote;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FullQuotePlugin extends AbstractPlugin implements SymbolSearchEventListener, Linkable, Themeable, DfnEventListener {

    /**
     * getComponentWidth and getComponentHeight return these fixed sizes, and the default-size
     * getters use them when defaultProperties has no positive size for the current orientation.
     */
    private int verticalWidth = 416;
    private int verticalHeight = 458;
    private int maximumHeight = 1000;
    private int horizontalWidth = 833;
    private int horizontalHeight = 300;

    /**
     * setActiveOnRoot keeps this flag and also subscribes or unsubscribes the real-time quote for
     * the current symbol.
     */
    private boolean activeOnRoot = true;
    /**
     * isSymbolSupported registers this plugin in LinkStore under this group, so a group changed
     * before setStatus is the one registered.
     */
    private String linkGroup = "unlink";
    /**
     * quotePanel holds the two label blocks inside depthWrapper; depthContainer and
     * timeSalesContainer are the two sides of splitPane.
     */
    private JPanel quotePanel;
    private JPanel depthWrapper;
    private JPanel depthContainer;
    private JPanel timeSalesContainer;

    private AbstractPlugin timeNSalesPlugin;
    private AbstractPlugin depthPlugin;
    /**
     * Written into the saved properties by getStatus, so loadPlugins can recreate the same depth
     * variant on restore.
     */
    private String depthPluginId;

    /**
     * Passed as the side argument when reading market-depth-by-price rows for the current symbol.
     */
    public static final int TYPE_BID = 0;
    public static final int TYPE_ASK = 1;

    private FullQuoteStockLabel tradePriceField;
    private FullQuoteStockLabel highField;
    private FullQuoteStockLabel changeField;
    private FullQuoteStockLabel lowField;
    private JPanel previewPanel;
    private JSplitPane splitPane;
    /**
     * divideLocation is the value last applied to the split pane; the Hori and Ver fields remember
     * it separately for each orientation. These defaults match those set by the
     * SavedFullQuoteProperties constructor.
     */
    public int divideLocation = 407;
    public int divideLocationHori = 407;
    public int divideLocationVer = 142;
    int tempLocation;
    int tempSize;
    /**
     * savedProperties comes from the JSON in setStatus or is created lazily in getStatus;
     * defaultProperties comes from the workspace default state or the custom-settings component.
     */
    private SavedFullQuoteProperties savedProperties;
    private SavedFullQuoteProperties defaultProperties;

    /**
     * Set once saved JSON is parsed, and then suppresses the unsupported-feature dialog in
     * changeSymbol and changeSymbolKey while a workspace is restored.
     */
    private boolean fromSavedState = false;
    /**
     * Both strings are passed as the first status element to the child plugins in addPluginViews.
     */
    private String depthStatus = null;
    private String timeNSalesStatus = null;


    /**
     * The steps must run in this order: buildLayout creates the panels that createQuoteLabels
     * fills and the containers that addPluginViews uses, and loadPlugins creates the plugins that
     * addPluginViews attaches. setStatus calls this after parsing saved properties, so the layout
     * sees the restored divider values.
     */
    private void isSymbolSupported() {

        buildLayout();

        createQuoteLabels();
        loadPlugins();
        addPluginViews();
        LinkStore.getSharedInstance().add(linkGroup, this);
    }

    private void buildLayout() {

        quotePanel = new JPanel();
        depthWrapper = new JPanel();
        depthContainer = new JPanel();
        timeSalesContainer = new JPanel();
        previewPanel = new JPanel();

        setLayout(new BorderLayout());


        // One column with a fixed "50" row for the quote strip and a "100%" row for the split
        // pane.
        previewPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"50", "100%"}));
        depthWrapper.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"50"}));
        // Two equal columns, one for each label block added by createQuoteLabels.
        quotePanel.setLayout(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}));
        depthWrapper.add(quotePanel);
        previewPanel.add(depthWrapper);
        depthContainer.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        timeSalesContainer.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, depthContainer, timeSalesContainer);
        splitPane.setOneTouchExpandable(true);
        // A saved location of 0 is treated as unset and falls back to divideLocation.
        splitPane.setDividerLocation(((savedProperties != null) ? ((savedProperties.getDivideLocation() == 0) ? divideLocation : savedProperties.getDivideLocation()) : divideLocation));
        // A weight of 0.5 shares any extra space equally between the depth and time-and-sales
        // sides.
        splitPane.setResizeWeight(0.5);
        // Re-applies the current orientation without toggling it. This also sets the divider again
        // from divideLocationHori or divideLocationVer, so the value set above holds only until
        // this call.
        changeOrientation(false);
        previewPanel.add(splitPane);
        add(previewPanel, BorderLayout.CENTER);


    }

    private void noOp() {
    }

    /**
     * Each field is created with the same source and field type and differs only in its request
     * name. The change field gets no colour here, so createQuoteField gives it TABLE_FONT_COLOR,
     * and it is then set to colour itself by sign.
     */
    private void createQuoteLabels() {
        quotePanel.setOpaque(false);
        this.tradePriceField = createQuoteField(3, "TRADE_PRICE", 4, null, SwingConstants.TRAILING, Theme.getColor("foregroundColor"), null);
        this.highField = createQuoteField(3, "HIGH", 4, null, SwingConstants.TRAILING, Theme.getColor("foregroundColor"), null);
        this.changeField = createQuoteField(3, "CHANGE", 4, null, SwingConstants.TRAILING, null, null);
        this.lowField = createQuoteField(3, "LOW", 4, null, SwingConstants.TRAILING, Theme.getColor("foregroundColor"), null);


        // Columns are gap, label, growing gap, value, gap and rows are gap, row, gap, row, gap, so
        // CC.xy(2,y) is a label and CC.xy(4,y) its value in row 2 or 4.
        JPanel tempPanel = new JPanel(new FormLayout("3dlu,fill:pref,3dlu:grow,fill:pref,3dlu", "2dlu,fill:pref,2dlu,fill:pref,2dlu"));
        tempPanel.setOpaque(false);
        tempPanel.add(createLabel(Language.getString("FQ_LAST"), null, SwingConstants.LEADING, null), CC.xy(2, 2));
        tempPanel.add(this.tradePriceField, CC.xy(4, 2));
        tempPanel.add(createLabel(Language.getString("FQ_HIGH"), null, SwingConstants.LEADING, null), CC.xy(2, 4));
        tempPanel.add(this.highField, CC.xy(4, 4));
        quotePanel.add(tempPanel);

        tempPanel = new JPanel(new FormLayout("3dlu,fill:pref,3dlu:grow,fill:pref,3dlu", "2dlu,fill:pref,2dlu,fill:pref,2dlu"));
        tempPanel.setOpaque(false);
        tempPanel.add(createLabel(Language.getString("FQ_CHANGE"), null, SwingConstants.LEADING, null), CC.xy(2, 2));
        changeField.setColorNegative(true);
        changeField.setColorPositive(true);
        tempPanel.add(this.changeField, CC.xy(4, 2));
        tempPanel.add(createLabel(Language.getString("FQ_LOW"), null, SwingConstants.LEADING, null), CC.xy(2, 4));
        tempPanel.add(this.lowField, CC.xy(4, 4));
        quotePanel.add(tempPanel);

        // Puts the plugin on the 300 ms component update cycle; closePlugin removes it again.
        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
    }

    private void loadPlugins() {
        try {

            // Only the two IDs tested below are honoured; any other saved ID, or none, leaves
            // depthPlugin null and falls through to the default depth plugin.
            if (savedProperties != null && !SharedMethods.isNullOrEmptyString(savedProperties.getDepthpluginID())) {

                if (savedProperties.getDepthpluginID().equals("ID_COMBINED_ORDERBOOK")) {
                    this.depthPluginId = "ID_COMBINED_ORDERBOOK";
                    this.depthPlugin = PluginContext.getPluginContext().getPlugin("ID_COMBINED_ORDERBOOK").createFreshCopy("ID_COMBINED_ORDERBOOK", null);
                } else if (savedProperties.getDepthpluginID().equals("ID_MARKET_DEPTH_PRICE")) {
                    this.depthPluginId = "ID_MARKET_DEPTH_PRICE";
                    this.depthPlugin = PluginContext.getPluginContext().getPlugin("ID_MARKET_DEPTH_PRICE").createFreshCopy("ID_MARKET_DEPTH_PRICE", null);
                }
            }

            if (this.depthPlugin == null) {
                this.depthPlugin = PluginContext.getPluginContext().getPlugin("ID_FQ_DEPTH_BYPRICE_ORDER").createFreshCopy("ID_FQ_DEPTH_BYPRICE_ORDER", null);
                // For the default plugin the ID is read back from the copy's bean, not from the
                // literal passed in.
                this.depthPluginId = depthPlugin.getPluginBean().getPluginID();
            }


            this.depthPlugin.setEmbeddedPlugin(true);
            try {
                // Order of precedence for the depth status is saved, then default, then
                // "embedded". A null or empty result is also replaced by "embedded".
                if (savedProperties != null) {
                    depthStatus = savedProperties.getMarketDepthPriceString();
                } else if (defaultProperties != null) {
                    depthStatus = defaultProperties.getMarketDepthPriceString();
                } else {
                    depthStatus = "embedded";
                }
                if (SharedMethods.isNullOrEmptyString(depthStatus))
                    depthStatus = "embedded";
            } catch (Exception e) {
                DFNLogger.error(FullQuotePlugin.class, "", e);
                depthStatus = "embedded";
            }

            this.timeNSalesPlugin = PluginContext.getPluginContext().getPlugin("ID_FQ_TIME_AND_SALES").createFreshCopy("ID_FQ_TIME_AND_SALES", null);
            this.timeNSalesPlugin.setEmbeddedPlugin(true);
            // A saved time-and-sales string is taken as is, while a default one is used only when
            // it is non-empty.
            if (savedProperties != null) {
                timeNSalesStatus = savedProperties.getTimeNSalesString();
            } else if (defaultProperties != null && !SharedMethods.isNullOrEmptyString(defaultProperties.getTimeNSalesString())) {
                timeNSalesStatus = defaultProperties.getTimeNSalesString();
            } else {
                timeNSalesStatus = "embedded";
            }

        } catch (Exception e) {
            DFNLogger.error(FullQuotePlugin.class, "[loadTimeNSales()]", e);
        }

        this.setDropTarget();

    }

    /**
     * Each child's setStatus gets {status string, -1} and has its own catch, so a failing status
     * still leaves the plugin added to its container.
     */
    private void addPluginViews() {
        try {
            try {
                depthPlugin.setStatus(new Object[]{this.depthStatus, -1});
            } catch (Exception e) {
                DFNLogger.error(FullQuotePlugin.class, "M Depth set Status error", e);
            }
            this.depthPlugin.setPreviewModeEnabled(false);
            this.depthPlugin.setParent(this);
            // Cell (1,1) is the only cell of the "fill:pref:grow" FormLayout, so the child fills
            // the container.
            this.depthContainer.add(this.depthPlugin, CC.xy(1, 1));


            try {
                timeNSalesPlugin.setStatus(new Object[]{this.timeNSalesStatus, -1});
            } catch (Exception e) {
                DFNLogger.error(FullQuotePlugin.class, "Time N Sales set Status error", e);
            }
            this.timeNSalesPlugin.setPreviewModeEnabled(false);
            this.timeNSalesPlugin.setParent(this);
            this.timeSalesContainer.add(this.timeNSalesPlugin, CC.xy(1, 1));

        } catch (Exception e) {
            DFNLogger.error(FullQuotePlugin.class, "[loadTimeNSales()]", e);
        }
    }


    /**
     * Returns the largest MBP_QTY across both sides of the book for the current symbol; depthType
     * 1 lists the ask side first and any other value the bid side. The bid side is walked back to
     * front, which does not change the maximum. Starting from 0, empty lists give 0. Example: bid
     * quantities 100 and 250 with an ask of 300 give 300. Quantities are parsed from their string
     * form, so a non-numeric value throws NumberFormatException.
     */
    private double getMaxQuantity(int depthType) { //0 - Bid, 1 - Ask

        double maxQty = 0;

        String MD_QUANTITY = "MBP_QTY";
        List<DataObject> depthList;
        List<DataObject> depthList2;

        if (depthType == 1) {
            depthList = getAskDepthList();
            depthList2 = getBidDepthList();
        } else {
            depthList = getBidDepthList();
            depthList2 = getAskDepthList();
        }

        for (int i = 0; i < depthList.size(); i++) {

            double tempQty;

            if (depthType == 1) {
                tempQty = Double.parseDouble(depthList.get(i).get(MD_QUANTITY).toString());
            } else {
                tempQty = Double.parseDouble(depthList.get(depthList.size() - 1 - i).get(MD_QUANTITY).toString());
            }

            if (tempQty > maxQty) {
                maxQty = tempQty;
            }
        }

        for (int i = 0; i < depthList2.size(); i++) {

            double tempQty = Double.parseDouble(depthList2.get(i).get(MD_QUANTITY).toString());

            if (tempQty > maxQty) {
                maxQty = tempQty;
            }
        }


        return maxQty;
    }

    /**
     * Without a searched symbol an empty list is returned; otherwise it returns the depth store's
     * bid rows for the symbol's exchange, contributor and symbol.
     */
    private List<DataObject> getBidDepthList() {
        List<DataObject> depthList = new ArrayList<DataObject>();

        if (getSymbolSearchedObject() != null) {
            depthList = ((MDepthByPriceDataStore) DataStoreContext.get(9)).get(
                    getSymbolSearchedObject().getExchange(), getSymbolSearchedObject().getContributorCode(),
                    getSymbolSearchedObject().getSymbol(), TYPE_BID);
        }

        return depthList;
    }

    /**
     * Same lookup as getBidDepthList but for the ask side.
     */
    private List<DataObject> getAskDepthList() {
        List<DataObject> depthList = new ArrayList<DataObject>();


        if (getSymbolSearchedObject() != null) {
            depthList = ((MDepthByPriceDataStore) DataStoreContext.get(9)).get(
                    getSymbolSearchedObject().getExchange(), getSymbolSearchedObject().getContributorCode(),
                    getSymbolSearchedObject().getSymbol(), TYPE_ASK);
        }

        return depthList;


    }


    /**
     * Every argument is optional; a null text, font or colour, or a negative alignment, leaves the
     * JLabel default in place.
     */
    private static JLabel createLabel(String name, Font font, int alignment, Color fgColor) {
        JLabel label = new JLabel();

        if (name != null)
            label.setText(name);
        if (font != null)
            label.setFont(font);
        if (alignment >= 0)
            label.setHorizontalAlignment(alignment);
        if (fgColor != null)
            label.setForeground(fgColor);

        return label;
    }

    /**
     * Like createLabel, except a missing foreground falls back to the theme's TABLE_FONT_COLOR
     * instead of the label default.
     */
    private static FullQuoteStockLabel createQuoteField(int nFieldSource, String sFieldRequestID, int fieldType, Font font, int alignment, Color fgColor, Dimension preferredSize) {
        FullQuoteStockLabel label = new FullQuoteStockLabel();
        label.setFieldSource(nFieldSource);
        label.setFieldName(sFieldRequestID);
        label.setFieldType(fieldType);
        if (font != null)
            label.setFont(font);
        if (alignment >= 0)
            label.setHorizontalAlignment(alignment);
        if (fgColor != null)
            label.setForeground(fgColor);
        else
            label.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
        if (preferredSize != null)
            label.setPreferredSize(preferredSize);
        return label;
    }


    /**
     * The quote request is keyed by symbol, exchange, contributor and instrument type; nothing
     * happens when no symbol has been searched.
     */
    private void unsubscribeQuotes() {
        if (getSymbolSearchedObject() != null) {
            RealTimePriceDataContext.removeQuoteRequest(getSymbolSearchedObject().getSymbol(),
                    getSymbolSearchedObject().getExchange(), getSymbolSearchedObject().getContributorCode(),
                    getSymbolSearchedObject().getInsType());
        }
    }

    private void subscribeQuotes() {
        if (getSymbolSearchedObject() != null) {
            RealTimePriceDataContext.sendQuoteRequest(getSymbolSearchedObject().getSymbol(),
                    getSymbolSearchedObject().getExchange(), getSymbolSearchedObject().getContributorCode(),
                    getSymbolSearchedObject().getInsType());
        }
    }

    /**
     * super.changeSymbol runs first so that getSymbolSearchedObject already returns the new symbol
     * when subscribeQuotes is called. The check needs all three exchange window types, plus either
     * the asset class or all three asset-class window types for that exchange. When the check
     * fails and no saved state is being restored, the dialog lists the missing features, and both
     * children still receive the symbol.
     */
    @Override
    public void changeSymbol(SymbolSearchObject symbol) {
        super.changeSymbol(symbol);
        super.changeSymbolKey(symbol.getSymbolKey());

        AssetClass assetClass = null;
        try {
            // If the lookup throws, an empty AssetClass is used so the permission checks below can
            // still run.
            assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(symbol.getInsType());
        } catch (Exception ex) {
            // We assume Asset Class not supported
            assetClass = new AssetClass();
        }

        if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 2) &&
                ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 3) &&
                ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 42) &&
                        (isAssertClassAvailable(assetClass.getAssetClassId()) ||
                                ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbol.getExchange(), assetClass.getAssetClassId(), 2) &&
                                        ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbol.getExchange(), assetClass.getAssetClassId(), 3) &&
                                        ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbol.getExchange(), assetClass.getAssetClassId(), 42))) {
            // All required window types are available for this exchange
            this.depthPlugin.changeSymbol(symbol);

            this.timeNSalesPlugin.changeSymbol(symbol);

            this.setSymbolSpecificTitle(symbol.getSymbolKey());
            subscribeQuotes();

        } else {
            if (!fromSavedState) {
                // Each missing feature adds its localised name and a comma; if only type 2 is
                // missing, the placeholder [FEATURE_NAME] becomes the time-and-sales text with a
                // trailing comma.
                String decodeString = "";
                if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 2))
                    decodeString += Language.getString("TIME_AND_SALES") + ",";

                if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 3) ||
                        !ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbol.getExchange(), assetClass.getAssetClassId(), 3))
                    decodeString += Language.getString("MARKET_DEPTH_PRICE") + ",";

                if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 42) ||
                        !ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbol.getExchange(), assetClass.getAssetClassId(), 42))
                    decodeString += Language.getString("FULL_QUOTE") + ",";

                JOptionPane.showMessageDialog(FullQuotePlugin.this, Language.getString("FUNCTION_NOT_SUPPORT_FOR_SELECT_SYMBOL").replace("[FEATURE_NAME]", decodeString), Language.getString("MESSAGE") + ":" + Language.getString("FULL_QUOTE"), JOptionPane.INFORMATION_MESSAGE);
                this.timeNSalesPlugin.changeSymbol(symbol);

                this.depthPlugin.changeSymbol(symbol);
            }
        }

    }

    @Override
    public void changeSymbolKey(String symbolKey) {
        super.changeSymbolKey(symbolKey);
        // Rebuilds a SymbolSearchObject from the symbol, exchange and contributor parts of the
        // key.
        SymbolSearchObject symbol = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey), true);

        // After forwarding the key to both children, changeSymbol is called, which runs its own
        // checks and forwards the full symbol object to the children again.
        if (symbol != null && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 2) && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 20) && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 42)) {
            // All required window types are available for this exchange

            this.depthPlugin.changeSymbolKey(symbolKey);

            this.timeNSalesPlugin.changeSymbolKey(symbolKey);

            changeSymbol(symbol);

        } else {
            if (!fromSavedState) {
                String decodeString = "";
                if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 2))
                    decodeString += Language.getString("TIME_AND_SALES") + ",";

                if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 3))
                    decodeString += Language.getString("MARKET_DEPTH_PRICE") + ",";

                if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbol.getExchange(), 42))
                    decodeString += Language.getString("FULL_QUOTE") + ",";

                JOptionPane.showMessageDialog(FullQuotePlugin.this, Language.getString("FUNCTION_NOT_SUPPORT_FOR_SELECT_SYMBOL").replace("[FEATURE_NAME]", decodeString), Language.getString("MESSAGE") + ":" + Language.getString("FULL_QUOTE"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Undoes the registrations made during setup (theme, quote subscription, 300 ms updater, child
     * plugins, link store) before the base class closes.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        this.unsubscribeQuotes();
        ComponentUpdateContext.getInstance().unregisterFromDataUpdater(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        this.depthPlugin.closePlugin();
        this.timeNSalesPlugin.closePlugin();
        LinkStore.getSharedInstance().removePlug(this);
        return super.closePlugin();
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String type) {
        // The copy shares this plugin's beans and then gets its own plugin ID. Its defaults come
        // from the workspace default state for that ID.
        FullQuotePlugin freshCopy = new FullQuotePlugin();
        freshCopy.setBeans(this.getPluginBean(), this.getConfigBean());
        freshCopy.getPluginBean().setPluginID(pluginId);
        DFNLogger.log(FullQuotePlugin.class, "Full Quote is loading");

        freshCopy.defaultProperties = (SavedFullQuoteProperties) WorkspaceContext.getDefaultState(pluginId);
        // Whether loadDefaultConfiguration runs on the copy depends on this instance's
        // defaultProperties field, not on the copy's.
        if (defaultProperties == null) {
            freshCopy.loadDefaultConfiguration();
        }
        return freshCopy;
    }

    @Override
    public boolean isAllSetAsDefaultEnable() {
        return true;

    }

    @Override
    public void loadDefaultConfiguration() {
        try {
            // Reads JSON from the custom-settings component named by getDefaultComponentName. A
            // zero divider value keeps the current field, and storing the result as the workspace
            // default for getId lets later createFreshCopy calls find it. Any error is logged,
            // leaving the fields unchanged.
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String data = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(data)) {
                    defaultProperties = (new Gson()).fromJson(data, SavedFullQuoteProperties.class);

                    divideLocation = (defaultProperties.getDivideLocation() == 0) ? divideLocation : defaultProperties.getDivideLocation();
                    divideLocationHori = (defaultProperties.getDivideLocationHori() == 0) ? divideLocationHori : defaultProperties.getDivideLocationHori();
                    divideLocationVer = (defaultProperties.getDivideLocationVer() == 0) ? divideLocationVer : defaultProperties.getDivideLocationVer();
                    WorkspaceContext.setDefaultState(getId(), defaultProperties);
                    setOrientationHorizontal(defaultProperties.isFullQuoteHorizontal());
                }
            }
        } catch (Exception e) {
            DFNLogger.error(FullQuotePlugin.class, "Error--loadDefaultConfiguration", e);
        }
    }

    @Override
    public int getComponentHeight() {
        // Returns 300 when horizontal and 458 when vertical.
        if (isOrientationHorizontal()) {
            return horizontalHeight;
        } else {
            return verticalHeight;
        }
    }

    @Override
    public int getComponentWidth() {
        // Returns 833 when horizontal and 416 when vertical.
        if (isOrientationHorizontal()) {
            return horizontalWidth;
        } else {
            return verticalWidth;
        }

    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/fullquote.gif");
    }

    @Override
    public void init() {
        DFNLogger.log(FullQuotePlugin.class, "[FullQuotePlugin - init()]");
        this.addToRightClickMenu();
    }

    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {
        this.activeOnRoot = activeOnRoot;
        if (this.activeOnRoot) {
            subscribeQuotes();
        } else {
            unsubscribeQuotes();
        }

    }

    @Override
    public boolean isActiveOnRoot() {
        return this.activeOnRoot;
    }


    @Override
    public void setBeans(PluginBean pluginDefaultBean, ConfigBean configBean) {
        super.setBeans(pluginDefaultBean, configBean);
    }


    @Override
    public boolean isOrientationChangable() {
        return true;
    }

    /**
     * With changeOrientation true the orientation flag is flipped first, the preferred size is
     * recomputed for the new orientation, and the current divider is saved into the field for the
     * old orientation. With false the current orientation is only applied again. A remembered
     * divider is accepted only inside the middle of the pane: vertical within [h/8, 7h/8],
     * horizontal within [w/6, 5w/6]; otherwise it is reset to half. Example with the fixed sizes:
     * height 458 gives the range 57..400, so 142 is kept; width 833 gives 138..694, so 407 is
     * kept, while 800 would become 416.
     */
    @Override
    public void changeOrientation(boolean changeOrientation) {
        int preferedWidth = getDefaultComponentWidth();
        int preferedHeight = getDefaultComponentHeight();

        if (isOrientationHorizontal()) {
            if (changeOrientation) {
                setOrientationHorizontal(!isOrientationHorizontal());
                preferedWidth = getDefaultComponentWidth();
                preferedHeight = getDefaultComponentHeight();
                divideLocationHori = splitPane.getDividerLocation();
                splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                if ((divideLocationVer < preferedHeight / 8) || (divideLocationVer > 7 * preferedHeight / 8)) {
                    divideLocation = preferedHeight / 2;
                } else {
                    divideLocation = divideLocationVer;
                }
            } else {
                splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                if ((divideLocationHori < preferedWidth / 6) || (divideLocationHori > 5 * preferedWidth / 6)) {
                    divideLocation = preferedWidth / 2;
                } else {
                    divideLocation = divideLocationHori;
                }
            }
        } else {
            if (changeOrientation) {
                setOrientationHorizontal(!isOrientationHorizontal());
                preferedWidth = getDefaultComponentWidth();
                preferedHeight = getDefaultComponentHeight();
                divideLocationVer = splitPane.getDividerLocation();
                splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                if ((divideLocationHori < preferedWidth / 6) || (divideLocationHori > 5 * preferedWidth / 6)) {
                    divideLocation = preferedWidth / 2;
                } else {
                    divideLocation = divideLocationHori;
                }
            } else {
                splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                if ((divideLocationVer < preferedHeight / 8) || (divideLocationVer > 7 * preferedHeight / 8)) {
                    divideLocation = preferedHeight / 2;
                } else {
                    divideLocation = divideLocationVer;
                }

            }
        }
        splitPane.setDividerLocation(divideLocation);
        {
            //This should be done on every call of the method.
            if (getParentContainer() != null) {
                // The preferred size is always updated, but the bounds are reset only when the
                // orientation actually flipped.
                getParentContainer().setPreferredSize(new Dimension(preferedWidth, preferedHeight));
                if (changeOrientation) {
                    getParentContainer().setBounds(getLocation().x, getLocation().y, getDefaultComponentWidth(), getDefaultComponentHeight());
                }
            }
        }

        {
            if (changeOrientation) {
                Toolkit oToolkit = Toolkit.getDefaultToolkit();
                Dimension oDimension = oToolkit.getScreenSize();

                // Centres the window on the screen; on a screen 1920 wide a width of 833 gives x =
                // 543.
                int xPos = (oDimension.width - preferedWidth) / 2;
                int yPos = (oDimension.height - preferedHeight) / 2;

                if (getParentContainer() != null) {
                    getParentContainer().setLocation(xPos, yPos);
                }
            }
        }


        if (changeOrientation) {
            // Runs only after a real toggle, so reapplying the same orientation does not store
            // anything.
            setDefaultOrientation();
        }
    }

    @Override
    public void setDefaultOrientation() {
        getPluginBean().getPluginID();
        // FullQuotePluginClosure runs on its own thread named "setDefaultOrientation", so the
        // caller is not blocked while it runs.
        FullQuotePluginClosure r1 = new FullQuotePluginClosure(this);
        Thread t = new Thread(r1, "setDefaultOrientation");
        t.start();
    }

    /**
     * statusArray[0] is the saved JSON; a parse error is logged and the view is still built from
     * defaults. A non-empty array is read at indexes 1 and 5, so a shorter one ends in the outer
     * catch after the view has been built. Index 1 holds the plugin ID as text and index 5 an
     * optional SymbolSearchObject, whose errors are ignored.
     */
    @Override
    public void setStatus(Object[] statusArray) {
        Theme.getSharedInstance().registerComponent(this);

        try {
            if (statusArray != null && statusArray.length > 0) {

                if (statusArray[0] != null) {
                    try {
                        if (!SharedMethods.isNullOrEmptyString((String) statusArray[0])) {
                            savedProperties = (new Gson()).fromJson((String) statusArray[0], SavedFullQuoteProperties.class);

                            fromSavedState = true;
                            setOrientationHorizontal(savedProperties.isFullQuoteHorizontal());
                            divideLocation = (savedProperties.getDivideLocation() == 0) ? divideLocation : savedProperties.getDivideLocation();
                            divideLocationHori = (savedProperties.getDivideLocationHori() == 0) ? divideLocationHori : savedProperties.getDivideLocationHori();
                            divideLocationVer = (savedProperties.getDivideLocationVer() == 0) ? divideLocationVer : savedProperties.getDivideLocationVer();

                        }
                    } catch (Exception ex) {
                        DFNLogger.error(FullQuotePlugin.class, "Error setStatus Gson().fromJson-", ex);
                    }

                }

                isSymbolSupported();
                GUISettings.applyOrientation(this);
                // The index is read only after the view has been built.
                if (statusArray[1] != null) {
                    setPluginId(Integer.parseInt(statusArray[1].toString()));
                }

                // The saved symbol key is applied through changeSymbolKey before any symbol in
                // index 5, so a symbol passed at index 5 wins.
                if (savedProperties != null && !SharedMethods.isNullOrEmptyString(savedProperties.getSymbolKey())) {
                    changeSymbolKey(savedProperties.getSymbolKey());
                }

                if (statusArray[5] != null) {
                    DFNLogger.log(FullQuotePlugin.class, "............status[5]..............." + statusArray[5]);
                    try {
                        changeSymbol((SymbolSearchObject) statusArray[5]);
                    } catch (Exception ex) {
                    }
                }

            }

        } catch (Exception ex) {
            DFNLogger.error(FullQuotePlugin.class, "[setStatus()]", ex);
        }
        // Registered for EXCHANGE_ADDED even when status handling failed.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {


        // Created lazily, so getStatus works even when no saved JSON was given to setStatus.
        if (savedProperties == null)
            savedProperties = new SavedFullQuoteProperties(this);

        savedProperties.setDepthpluginID(this.depthPluginId);


        // SAVE_STATE stores the child states and the symbol key; DEFAULT_STATE stores the child
        // states but no symbol, so defaults carry no symbol.
        if (StatusInvokeType.SAVE_STATE.equals(invokeType)) {
            savedProperties.setTimeNSalesString((String) timeNSalesPlugin.getStatus(StatusInvokeType.SAVE_STATE)[0]);
            savedProperties.setMarketDepthPriceString((String) depthPlugin.getStatus(StatusInvokeType.SAVE_STATE)[0]);
            savedProperties.setSymbolKey(getSymbolKey());

        } else if (StatusInvokeType.DEFAULT_STATE.equals(invokeType)) {
            savedProperties.setTimeNSalesString((String) timeNSalesPlugin.getStatus(StatusInvokeType.DEFAULT_STATE)[0]);
            savedProperties.setMarketDepthPriceString((String) depthPlugin.getStatus(StatusInvokeType.DEFAULT_STATE)[0]);

        }
        // The live divider goes into the field for the split pane's current orientation, and the
        // other orientation keeps its remembered value.
        savedProperties.setDivideLocation(splitPane.getDividerLocation());

        if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
            savedProperties.setDivideLocationHori(splitPane.getDividerLocation());
            savedProperties.setDivideLocationVer(divideLocationVer);
        } else {
            savedProperties.setDivideLocationHori(divideLocationHori);
            savedProperties.setDivideLocationVer(splitPane.getDividerLocation());
        }

        // Window size is stored only for a DesktopFrame parent, in the width and height pair for
        // the current orientation.
        if (parentComponentObject instanceof DesktopFrame) {
            if (isOrientationHorizontal()) {
                savedProperties.setWidthHori(getParentContainer().getWidth());
                savedProperties.setHeightHori(getParentContainer().getHeight());
            } else {
                savedProperties.setWidth(getParentContainer().getWidth());
                savedProperties.setHeight(getParentContainer().getHeight());
            }
        }
        savedProperties.setFullQuoteHorizontal(isOrientationHorizontal());


        // Returns {JSON, plugin ID}, the same two leading elements setStatus reads.
        return new Object[]{(new Gson()).toJson(savedProperties), getPluginId()};
    }


    public Object[] getOrientationStatus(StatusInvokeType statusInvokeType) {
        // When savedProperties was null it now refers to the same object as defaultProperties, so
        // the setters below also change the defaults; one of the two must be non-null.
        if (savedProperties == null)
            savedProperties = defaultProperties;

        savedProperties.setFullQuoteHorizontal(isOrientationHorizontal());
        savedProperties.setDivideLocation(splitPane.getDividerLocation());
        savedProperties.setDivideLocationHori(divideLocationHori);
        savedProperties.setDivideLocationVer(divideLocationVer);

        return new Object[]{(new Gson()).toJson(savedProperties), getPluginId()};
    }

    @Override
    public boolean isAttachable() {
        return true;
    }

    @Override
    public void applyTheme() {
        // The tree UI is updated first, then each label gets its theme, and all four, including
        // the change field, are given foregroundColor.
        SwingUtilities.updateComponentTreeUI(this);
        this.tradePriceField.applyTheme();
        this.highField.applyTheme();
        this.changeField.applyTheme();
        this.lowField.applyTheme();

        this.tradePriceField.setForeground(Theme.getColor("foregroundColor"));
        this.highField.setForeground(Theme.getColor("foregroundColor"));
        this.changeField.setForeground(Theme.getColor("foregroundColor"));
        this.lowField.setForeground(Theme.getColor("foregroundColor"));

        super.themechanged();

    }

    @Override
    public void setDragDropString(String dropString, JComponent sourceComponent) {
        // The dropped string is treated as a symbol key and goes through the same path as a
        // searched symbol.
        fireSymbolChanged(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(dropString), SharedMethods.getExchangeFromKey(dropString), SharedMethods.getContributorFromKey(dropString), true));

    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject searchItem) { // Fire selected symbol change event
        // Direct and linked symbol changes both go through changeSymbol and its permission check.
        changeSymbol(searchItem);
    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject searchItem) {
        changeSymbol(searchItem);
    }


    @Override
    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
        // The group is also pushed to the component object, which shares the same link group.
        this.getComponentObject().setLinkGroup(this.linkGroup);
    }

    @Override
    public String getLinkGroup() {
        return this.linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        // Delegates to the feature component, which owns the combo.
        return getFeatureComponent().getLinkSelectionCombo();
    }

    @Override
    public void eventOccurred(DfnEvent event, Object o) {
    }

    @Override
    public boolean isSymbolSpecific() {
        return true;
    }

    // Plugin Preview
    @Override
    public JComponent getPreviewComponent() {
        // previewPanel holds the whole view and is null until setStatus has built it.
        return previewPanel;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {

    }

    @Override
    public int getDefaultComponentWidth() {
        // A positive width from defaultProperties for the current orientation wins; otherwise the
        // fixed size applies. SavedFullQuoteProperties leaves vertical width and height at 0, so
        // they fall back unless set.
        if (defaultProperties != null) {
            if (isOrientationHorizontal()) {
                if (defaultProperties.getWidthHori() > 0) {
                    return defaultProperties.getWidthHori();
                }
            } else {
                if (defaultProperties.getWidth() > 0) {
                    return defaultProperties.getWidth();
                }
            }
        }
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        // Same rule as getDefaultComponentWidth, applied to heights.
        if (defaultProperties != null) {
            if (isOrientationHorizontal()) {
                if (defaultProperties.getHeightHori() > 0) {
                    return defaultProperties.getHeightHori();
                }
            } else {
                if (defaultProperties.getHeight() > 0) {
                    return defaultProperties.getHeight();
                }
            }
        }

        return getComponentHeight();
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    /**
     * Class to store Full Quote properties
     */
    static class SavedFullQuoteProperties {
    	private int width;
    	private int height;
    	private String timeNSalesString;
    	private String marketDepthString;
    	private String marketDepthPriceString;
    	private String symbolKey;
    	private String depthpluginID;
    	public int divideLocation;
    	private boolean fullQuoteHorizontal;
    	private int divideLocationHori;
    	private int divideLocationVer;
    	private int widthHori;
    	private int heightHori;
    	// not serialized with the properties
    	final transient FullQuotePlugin plugin;

    	/**
    	 * Defaults here match the plugin's fields: dividers 407 and 142, and a horizontal size of
    	 * 833 by 300; width and height stay 0.
    	 */
    	SavedFullQuoteProperties(final FullQuotePlugin plugin) {
    		this.plugin = plugin;
    		marketDepthPriceString = null;
    		divideLocation = 407;
    		fullQuoteHorizontal = false;
    		divideLocationHori = 407;
    		divideLocationVer = 142;
    		widthHori = 833;
    		heightHori = 300;
    	}

    	public int getWidth() {
    		return width;
    	}

    	public void setWidth(int width) {
    		this.width = width;
    	}

    	public int getHeight() {
    		return height;
    	}

    	public void setHeight(int height) {
    		this.height = height;
    	}

    	public String getTimeNSalesString() {
    		return timeNSalesString;
    	}

    	public void setTimeNSalesString(String timeNSalesString) {
    		this.timeNSalesString = timeNSalesString;
    	}

    	public String getMarketDepthString() {
    		return marketDepthString;
    	}

    	public void setMarketDepthString(String marketDepthString) {
    		this.marketDepthString = marketDepthString;
    	}

    	public String getMarketDepthPriceString() {
    		return marketDepthPriceString;
    	}

    	public void setMarketDepthPriceString(String marketDepthPriceString) {
    		this.marketDepthPriceString = marketDepthPriceString;
    	}

    	public String getSymbolKey() {
    		return this.symbolKey;
    	}

    	public void setSymbolKey(String symbolKey) {
    		this.symbolKey = symbolKey;
    	}

    	public String getDepthpluginID() {
    		return this.depthpluginID;
    	}

    	public void setDepthpluginID(String depthpluginID) {
    		this.depthpluginID = depthpluginID;
    	}

    	public int getDivideLocation() {
    		return this.divideLocation;
    	}

    	public void setDivideLocation(int divideLocation) {
    		this.divideLocation = divideLocation;
    	}

    	public boolean isFullQuoteHorizontal() {
    		return this.fullQuoteHorizontal;
    	}

    	public void setFullQuoteHorizontal(boolean fullQuoteHorizontal) {
    		this.fullQuoteHorizontal = fullQuoteHorizontal;
    	}

    	public int getDivideLocationHori() {
    		return this.divideLocationHori;
    	}

    	public void setDivideLocationHori(int divideLocationHori) {
    		this.divideLocationHori = divideLocationHori;
    	}

    	public int getDivideLocationVer() {
    		return this.divideLocationVer;
    	}

    	public void setDivideLocationVer(int divideLocationVer) {
    		this.divideLocationVer = divideLocationVer;
    	}

    	public int getWidthHori() {
    		return this.widthHori;
    	}

    	public void setWidthHori(int widthHori) {
    		this.widthHori = widthHori;
    	}

    	public int getHeightHori() {
    		return this.heightHori;
    	}

    	public void setHeightHori(int heightHori) {
    		this.heightHori = heightHori;
    	}
    }
}
