/*
 * Shows a detailed quote for one symbol: a row of live price labels, card panels picked by asset
 * class (intraday, history, market depth, support/resistance) and an embedded chart plugin.
 * setStatus builds the UI from a SwixML model, reads saved parameters and opens the frame; symbol
 * changes that arrive before setActiveOnRoot(true) are held in fields and replayed there, and
 * chart symbol changes are held until createChartPanel has created the chart. changeSymbolKey is
 * the main path: it swaps the real-time quote subscription, shows the matching cards, resizes and
 * packs the parent frame, and binds the labels to the new key. closePlugin drops the last
 * subscription and closes the chart.
 */
package com.fenmetor.detatilquote;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.detatilquote.DQUtilities.AssetMapping;
import com.fenmetor.detatilquote.common.GradientPanel2;
import com.fenmetor.detatilquote.common.LabelPanel;
import com.fenmetor.detatilquote.common.TwoComponentLayout;
import com.fenmetor.detatilquote.stocklabel.ChangeArrowLabel;
import com.fenmetor.detatilquote.stocklabel.MarketStatusLabel;
import com.fenmetor.detatilquote.stocklabel.QuoteDataLabel;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.SymbolListPasteAction;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableCustomFormatLabel;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;
import com.fenmetor.pro.ui.dfnlabel.ResizableLastPriceLabel;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.swixml.SwingEngine;

/**
 * Plugin window that also receives symbol searches, theme changes, link-group symbol changes,
 * pasted symbol lists and internal-frame events. Fields such as mainPanel, upperContainer,
 * chartDepthPanel, intradayPanel and historyPanel are never assigned here; they are filled when
 * SwingEngine renders the XML model with this object as its client.
 */
public class DetailQuoteWindow extends AbstractPlugin implements SymbolSearchEventListener, Themeable, DfnEventListener, Linkable, SymbolListPasteAction, InternalFrameListener {

    /**
     * Card names. createCardPanel registers every card under one of these names in all four card
     * panels, and changeSymbolKey selects cards by the same names.
     */
    static final String INDEX = "Index";
    static final String EQUITY = "Equity";
    static final String OPTIONS = "Options";
    static final String BOND = "Bond";
    static final String FOREX = "Forex";
    static final String FUTURE = "Future";
    static final String COMODITIES = "Comodities";
    static final String US_EUR = "US_EUR";

    /**
     * Layout modes for switchChartDepthPanel, which places the chart alone or with the depth
     * and/or support/resistance panels below it.
     */
    static final int CHART_DEPTH = 1;
    static final int CHART_ONLY = 2;
    static final int CHART_DEPTH_SUP_RES = 3;
    static final int CHART_SUP_RES = 4;

    /**
     * Classpath resource rendered by SwingEngine in createUI. Its component ids populate the panel
     * fields declared below.
     */
    private static String UI_MODEL_FORM = "xml/detailquote_xml/MainUI.xml";

    private JPanel mainPanel;
    private JPanel topPanel;
    private JPanel chartDepthPanel;
    private JPanel upperContainer;
    private JPanel bottomContainer;
    private JPanel intradayPanel;
    private JPanel historyPanel;

    private SwingEngine swingEngine;

    private PanelScrollPane mainScrollPane;

    private ResizableLastPriceLabel lblCurrency;
    private JLabel lblChange;
    private JLabel lblPreChange;
    private JLabel symbolDescription;
    private JLabel lblTrend;
    private JLabel op_bid;
    private JLabel op_ask;
    private JLabel lblTradePrice;
    private AbstractPlugin chart;

    private StockDataLabel lblBestBid;
    private StockDataLabel lblBestOffer;
    private StockDataLabel lblBestBidQty;
    private StockDataLabel lblBestOfferQty;
    private StockDataLabel lblTotBidQty;
    private StockDataLabel lblTotOfferQty;
    private StockDataLabel lblBidCount;
    private StockDataLabel lblOfferCount;

    /**
     * Set to true once setStatus has finished. Until then, reload only stores its parameters in
     * paramsToReload, and setStatus replays them at its end.
     */
    private JInternalFrame frame;
    private boolean isStatusSet = false;
    private Object[] paramsToReload = null;
    /**
     * True once createChartPanel has built the chart. Before that, changeSymbolKey stores the key
     * in paramsToChangeKey instead of passing it to the chart.
     */
    private boolean isChangeKeySet = false;
    private String paramsToChangeKey = null;

    /**
     * Base size of the window. MARGIN and EXTRA_MARGIN are both added to the intraday panel height
     * when the frame is resized. Example: a 300 px intraday card gives a frame height of 300 + 40
     * + 40 = 380.
     */
    private int WIDTH = 1050;
    private int HEIGHT = 380;
    private int MARGIN = 40;
    private int EXTRA_MARGIN = 40;

    /**
     * Set when setStatus receives a saved symbol key in params[0]. It stops the global search
     * popup from opening for a window restored with a symbol.
     */
    boolean loadingFromSaved = false;

    private JPanel chartPanel = new JPanel();
    private JPanel depthPanel = new JPanel();
    private JPanel innerDepthPanel = new JPanel();
    private JPanel supportResistancePanel = new JPanel();
    /**
     * Chart key held back because the chart was created before setActiveOnRoot(true). It is
     * applied and cleared there.
     */
    private String initialParamsToChangeKey = null;

    /**
     * Symbol received before setActiveOnRoot(true). It is fired and cleared once activation
     * happens, and getStatus reports its key in the meantime.
     */
    private SymbolSearchObject initialSymbolSearchObject = null;
    private boolean isActiveOnRootCalled = false;

    /**
     * Key of the symbol whose quote request is currently active. sendRequests removes that request
     * before subscribing to a new key, and closePlugin removes it for good.
     */
    private String prvSymbolKey = null;
    /**
     * Set by changeSymbolKey and reload. It stops setStatus from opening the global search popup
     * when a symbol has already been given.
     */
    private boolean isLoadWithSymbol = false;
    private boolean isPluginVisible = false;

    /**
     * Adds this plugin's entry to the right-click menu and logs the call.
     */
    @Override
    public void init() {
        addToRightClickMenu();
        DFNLogger.log(DetailQuoteWindow.class, "Detail Quote Window called");
    }

    /**
     * Builds the UI and applies saved parameters. Index 0 holds a saved symbol key, index 1 the
     * plugin id and index 5 a SymbolSearchObject. Index 5 is read whenever params is non-null, so
     * a shorter array throws, and the catch below then skips the rest of that try block, including
     * showing the frame.
     */
    @Override
    public void setStatus(Object[] params) {

        super.setStatus(params);
        Theme.getSharedInstance().registerComponent(this);
        // The engine must exist before createUI, which renders the XML model through it.
        swingEngine = new SwingEngine(this);
        createUI(UI_MODEL_FORM);

        DFNLogger.log(DetailQuoteWindow.class, "............Inside DetailQuoteWindow setStatus.............." + params);

        try {
            // The parent container must be a JInternalFrame here. Any other type throws, and the
            // error is logged by the catch below.
            frame = (JInternalFrame) this.getParentContainer();

            if (params != null) {
                if (params[1] != null) {
                    setPluginId(Integer.parseInt(params[1].toString()));
                }
                // When both index 5 and index 0 are set, both are processed in that order. Before
                // activation the saved key from index 0 overwrites the pending object; after
                // activation both are fired in turn.
                if (params[5] != null) {
                    SymbolSearchObject sObj = (SymbolSearchObject) params[5];
                    if (!isActiveOnRootCalled) {
                        initialSymbolSearchObject = sObj;
                    } else {
                        fireSymbolChanged(sObj);
                    }
                }
                
                if (params[0] != null && !SharedMethods.isNullOrEmptyString(params[0].toString())) {
                    DFNLogger.log(DetailQuoteWindow.class, "............Inside DetailQuoteWindow setStatus status[0].............." + params[0]);
                    // loading from saved Mechanism
                    loadingFromSaved = true;
                    // Splits the saved key into symbol, exchange and contributor to rebuild the
                    // search object, the same way changeSymbolKey does.
                    SymbolSearchObject sObj = SharedMethods.getSymbolSearchObject(
                                SharedMethods.getSymbolFromKey(params[0].toString()),
                                SharedMethods.getExchangeFromKey(params[0].toString()),
                                SharedMethods.getContributorFromKey(params[0].toString()), true);

                    if (!isActiveOnRootCalled) {
                        initialSymbolSearchObject = sObj;
                    } else {
                        fireSymbolChanged(sObj);
                    }
                }
            }

            frame.setVisible(true);
            setPluginVisible(true);
            frame.setMaximizable(false);

            frame.addComponentListener(new DetailQuoteWindowClosure(this));
            frame.addInternalFrameListener(this);

        } catch (Exception e) {
            DFNLogger.error(ChangeArrowLabel.class, "[setStatus()]", e);
        }

        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // Registers for exchange-added events, although eventOccurred ignores every event.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);

        // The flag must be set before the replay, because reload only acts when isStatusSet is
        // true.
        isStatusSet = true;

        // Replays a reload that arrived before setStatus. The replay also sets isLoadWithSymbol,
        // which keeps the search popup below closed.
        if (paramsToReload != null) {
            reload(paramsToReload);
        }

        try{
            // Opens the global search popup only when the window received no symbol: not through
            // changeSymbolKey or reload, and not from a saved key. A symbol held only in
            // initialSymbolSearchObject does not prevent the popup.
            if(!GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId).isVisible() && !isLoadWithSymbol && !loadingFromSaved){
                GlobalSearchPopupManager.getSharedInstance().getSearchPopup(screenId).showGlobalSearchPopup(false);
            }
        } catch (Exception e){
            DFNLogger.error(Desktop.class, "Failed to load GlobalSearchPopUp", e);
        }

        setDropTarget();
    }

    /**
     * Saves a two-element array of symbol key and plugin id; the sit argument is ignored. Before
     * activation the pending initial symbol's key is used, so a window saved at that point keeps
     * the symbol it was opened with.
     */
    @Override
    public Object[] getStatus(StatusInvokeType sit) {
        DFNLogger.debug(DetailQuoteWindow.class, "[getStatus] Setting status data");

        Object status[] = null;
        String symbolKey = null;

        if(!isActiveOnRootCalled && initialSymbolSearchObject != null){
            symbolKey = initialSymbolSearchObject.getSymbolKey();
        }else{
            symbolKey = getSymbolKey();
        }

        DFNLogger.debug(DetailQuoteWindow.class, "[getStatus] Creating Status json object");
        status = new Object[]{symbolKey, getPluginId()};

        return status;
    }

    /**
     * Forwards the state to the embedded chart; the chart is null until createChartPanel runs, and
     * the catch logs that case. On the first true call it replays the symbol and the chart key
     * that were held back.
     */
    @Override
    public void setActiveOnRoot(boolean state) {
        super.setActiveOnRoot(state);

        try {
            chart.setActiveOnRoot(state);
        } catch (Exception e) {
            DFNLogger.error(DetailQuoteWindow.class, "Exception | setActiveOnRoot--", e);
        }

        // The pending symbol is fired first, through changeSymbolKey, and the held chart key is
        // applied after it. Both fields are cleared so that a later activation does not replay
        // them. isActiveOnRootCalled is never reset to false here.
        if(state){
            isActiveOnRootCalled = true;
            if(initialSymbolSearchObject != null){
                fireSymbolChanged(initialSymbolSearchObject);
                initialSymbolSearchObject = null;
            }
            if(!SharedMethods.isNullOrEmptyString(initialParamsToChangeKey)){
                chart.changeSymbolKey(initialParamsToChangeKey);
                initialParamsToChangeKey = null;
            }
        }
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/symbol_quote.png");
    }

    /**
     * Creates a new window for the given id. It passes this plugin's beans to the new instance and
     * then sets the id on the new instance's plugin bean. The options argument is ignored.
     */
    @Override
    public AbstractPlugin createFreshCopy(String id, String options) {
        DetailQuoteWindow object = new DetailQuoteWindow();
        object.setBeans(getPluginBean(), getConfigBean());
        object.getPluginBean().setPluginID(id);

        DFNLogger.log(DetailQuoteWindow.class, "Detail Quote Window Loading");
        return object;
    }

    /**
     * Main symbol-change path, used by fireSymbolChanged, drag and drop, links, paste and reload.
     * It forwards the key to the chart or holds it, swaps the quote subscription, picks the
     * asset-class cards, resizes the frame and binds the labels to the key. Errors are logged and
     * stop the remaining steps.
     */
    @Override
    public void changeSymbolKey(String symbolKey) {
        isLoadWithSymbol = true;
        try {
            super.changeSymbolKey(symbolKey);

            if (isChangeKeySet) {
                chart.changeSymbolKey(symbolKey);
            } else {
                paramsToChangeKey = symbolKey;
            }


            // Builds the search object from the parts of the key. Its instrument type decides the
            // asset class below.
            SymbolSearchObject searchObj = SharedMethods.getSymbolSearchObject(
                    SharedMethods.getSymbolFromKey(symbolKey),
                    SharedMethods.getExchangeFromKey(symbolKey),
                    SharedMethods.getContributorFromKey(symbolKey), true);

            setSymbolSearchObject(searchObj);
            setSymbolSpecificTitle(symbolKey);
            // Removes the previous quote request and sends one for this key.
            sendRequests(symbolKey);

            AssetClass assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(searchObj.getInsType());

            DFNLogger.log(DetailQuoteWindow.class, "..........................searchObj.getInsType()............................." + searchObj.getInsType());

            // With no asset class for the instrument type, the method returns here. Cards, sizes,
            // description and trade-price binding then stay as they were for the previous symbol.
            if (assetClass == null) {
                return;
            }
            
            CardLayout intradayCardLayout = (CardLayout) intradayPanel.getLayout();
            CardLayout historyCardLayout = (CardLayout) historyPanel.getLayout();
            CardLayout depthCardLayout = (CardLayout) innerDepthPanel.getLayout();
            CardLayout supportResistanceCardLayout = (CardLayout) supportResistancePanel.getLayout();

            // Asset class 8 shows the INDEX cards with the chart and support/resistance panels.
            // Class 6 shows the BOND cards with the chart only. Both hide the currency label.
            if (assetClass.getAssetClassId() == 8 || assetClass.getAssetClassId() == 6) {
                if(assetClass.getAssetClassId() == 8){
                    intradayCardLayout.show(intradayPanel, INDEX);
                    historyCardLayout.show(historyPanel, INDEX);
                    supportResistanceCardLayout.show(supportResistancePanel, INDEX);
                    switchChartDepthPanel(CHART_SUP_RES);
                } else if(assetClass.getAssetClassId() == 6){
                    intradayCardLayout.show(intradayPanel, BOND);
                    historyCardLayout.show(historyPanel, BOND);
                    switchChartDepthPanel(CHART_ONLY);
                } else {
                    switchChartDepthPanel(CHART_ONLY);
                }
                lblCurrency.setVisible(false);
            } else if (assetClass.getAssetClassId() == 3 || assetClass.getAssetClassId() == 4 || assetClass.getAssetClassId() == 7) {
                if(assetClass.getAssetClassId() == 4){
                    intradayCardLayout.show(intradayPanel, FUTURE);
                    historyCardLayout.show(historyPanel, FUTURE);
                    depthCardLayout.show(innerDepthPanel, FUTURE);
                } else if(assetClass.getAssetClassId() == 3){
                    intradayCardLayout.show(intradayPanel, OPTIONS);
                    historyCardLayout.show(historyPanel, OPTIONS);
                    depthCardLayout.show(innerDepthPanel, OPTIONS);
                } else if(assetClass.getAssetClassId() == 7){
                    intradayCardLayout.show(intradayPanel, FOREX);
                    historyCardLayout.show(historyPanel, FOREX);
                    depthCardLayout.show(innerDepthPanel, FOREX);
                }
                switchChartDepthPanel(CHART_DEPTH);
                lblCurrency.setVisible(true);
            } else {
                // All other classes depend on the exchange: template id "2" shows the US_EUR cards
                // with chart and depth; any other template shows the EQUITY cards with all three
                // panels.
                try {
                    if(ExchangeStore.getSharedInstance().getExchange(searchObj.getExchange()).getTemplateId().equals("2")){
                        intradayCardLayout.show(intradayPanel, US_EUR);
                        historyCardLayout.show(historyPanel, US_EUR);
                        depthCardLayout.show(innerDepthPanel, US_EUR);
                        switchChartDepthPanel(CHART_DEPTH);
                    } else {
                        intradayCardLayout.show(intradayPanel, EQUITY);
                        historyCardLayout.show(historyPanel, EQUITY);
                        depthCardLayout.show(innerDepthPanel, EQUITY);
                        supportResistanceCardLayout.show(supportResistancePanel, EQUITY);
                        switchChartDepthPanel(CHART_DEPTH_SUP_RES);
                    }
                } catch (Exception e){
                    // Any exception during the exchange lookup falls back to the EQUITY layout
                    // with all three panels.
                    intradayCardLayout.show(intradayPanel, EQUITY);
                        historyCardLayout.show(historyPanel, EQUITY);
                        depthCardLayout.show(innerDepthPanel, EQUITY);
                    supportResistanceCardLayout.show(supportResistancePanel, EQUITY);
                        switchChartDepthPanel(CHART_DEPTH_SUP_RES);
                }
                lblCurrency.setVisible(true);
            }

            Component[] comp = null;

            DFNLogger.log(DetailQuoteWindow.class, ".......before loop.....intradayPanel Size...................." + intradayPanel.getPreferredSize().height);
            DFNLogger.log(DetailQuoteWindow.class, ".........before loop...historyPanel Size...................." + historyPanel.getPreferredSize().height);


            // CardLayout keeps only the shown card visible, so this loop acts on the card selected
            // above. Its preferred height is given to both the intraday and history panels so they
            // line up, while their widths come from DQUtilityProvider. The loop then binds that
            // card's symbol-sensitive labels to the new key.
            comp = historyPanel.getComponents();
            for (Component component : comp) {
                if (component.isVisible()) {
                    intradayPanel.setPreferredSize(new Dimension(DQUtilityProvider.INTR_WIDTH, component.getPreferredSize().height));
                    historyPanel.setPreferredSize(new Dimension(DQUtilityProvider.HIST_WIDTH, component.getPreferredSize().height));
                    // Set Symbol Key to the SymbolSensitiveLabels.
                    try {
                        // Every card comes from DQUtilityProvider.createCard as a LabelPanel. A
                        // field that is missing from a card returns null and is skipped.
                        QuoteDataLabel lbl = (QuoteDataLabel) ((LabelPanel) component).get("TRADE_TIME");
                        if(lbl != null){
                            lbl.setSymbolKey(searchObj.getSymbolKey());
                        }
                        
                        lbl = (QuoteDataLabel) ((LabelPanel) component).get("52WK_HIGH");
                        if(lbl != null){
                             lbl.setSymbolKey(searchObj.getSymbolKey());
                        }
                        
                        lbl = (QuoteDataLabel) ((LabelPanel) component).get("52WK_LOW");
                        if(lbl != null){
                            lbl.setSymbolKey(searchObj.getSymbolKey());
                        }
                        
                        lbl = (QuoteDataLabel) ((LabelPanel) component).get("MAX_PRICE");
                        if(lbl != null){
                            lbl.setSymbolKey(searchObj.getSymbolKey());
                        }
                        
                        lbl = (QuoteDataLabel) ((LabelPanel) component).get("MIN_PRICE");
                        if(lbl != null){
                            lbl.setSymbolKey(searchObj.getSymbolKey());
                        }
                    } catch (Exception e1) {
                        DFNLogger.error(DetailQuoteWindow.class, "", e1);
                    }
                }
            }

            DFNLogger.log(DetailQuoteWindow.class, "............intradayPanel Size...................." + intradayPanel.getPreferredSize().height);
            DFNLogger.log(DetailQuoteWindow.class, "............historyPanel Size...................." + historyPanel.getPreferredSize().height);

            // Sizes the depth panel to its visible card's height at the chart width, in the same
            // way as the loop above.
            comp = innerDepthPanel.getComponents();
            for (Component component : comp) {
                if (component.isVisible()) {
                    innerDepthPanel.setPreferredSize(new Dimension(DQUtilityProvider.CHART_WIDTH, component.getPreferredSize().height));
                }
            }

            // Example: an intraday height of 300 gives 340 here, and the frame is then limited to
            // 380.
            int height = intradayPanel.getPreferredSize().height + EXTRA_MARGIN;

            // The preferred size is reset only when at least one scroll bar is hidden. The maximum
            // size is always reset.
            if (!mainScrollPane.getHorizontalScrollBar().isVisible() || !mainScrollPane.getVerticalScrollBar().isVisible()) {
                getParentContainer().setPreferredSize(new Dimension(getComponentWidth(), height + MARGIN));
                DFNLogger.log(DetailQuoteWindow.class, "........!mainScrollPane.getHorizontalScrollBar().isVisible()......setPreferredSize..." + getComponentWidth() + "....." + (height + MARGIN));
            }

            getParentContainer().setMaximumSize(new Dimension(getComponentWidth(), height + MARGIN));

            DFNLogger.log(DetailQuoteWindow.class, ".............setMaximumSize.............getComponentWidth()." + getComponentWidth() + ".........." + height + MARGIN);
            // An iconified internal frame is not packed here; internalFrameDeiconified packs it
            // when it is restored. Any parent that is not a JInternalFrame must be a JFrame.
            if (getParentContainer() instanceof JInternalFrame) {
                if (!((JInternalFrame) getParentContainer()).isIcon()) {
                    ((JInternalFrame) getParentContainer()).pack();
                }
            } else {
                ((JFrame) getParentContainer()).pack();
            }

            // Prefers the short description and falls back to the full one. Both are passed
            // through Language.getNativeString.
            String s = searchObj.getShortDes();
            if (!SharedMethods.isNullOrEmptyString(s)) {
                symbolDescription.setText(Language.getNativeString(s));
            } else {
                symbolDescription.setText(Language.getNativeString(searchObj.getDescription()));
            }

            ((StockDataLabel) lblTradePrice).setSymbolKey(searchObj.getSymbolKey());
        } catch (Exception e) {
            DFNLogger.error(DetailQuoteWindow.class, "", e);
        }
    }

    /**
     * Renders the model first, because the steps after it use the panels it fills. It then wraps
     * mainPanel in a scroll pane, builds the top, depth and card panels, starts with
     * CHART_DEPTH_SUP_RES (3) and starts a loader thread. Finally it registers this plugin with
     * ComponentUpdateContext under the 301 ms thread type.
     */
    private final void createUI(String uiModel) {
        try {

            swingEngine.render(DetailQuoteWindow.class.getClassLoader().getResource(uiModel));
            mainScrollPane = new PanelScrollPane(mainPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            this.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
            CellConstraints constraints = new CellConstraints();
            this.add(mainScrollPane, constraints.xy(1, 1));
            createTopPanel();
            createDepthPanel();

            // createPanels must run before any changeSymbolKey call, which casts these panels'
            // layouts to CardLayout.
            createPanels();
            switchChartDepthPanel(3);

            new DetailQuoteWindowClosure2(this, "Chart is Loading..........").start();
            ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_ONE_MILLISECONDS, this, 10);

        } catch (Exception e) {
            DFNLogger.error(DetailQuoteWindow.class, "createUI()", e);
        }
    }

    /**
     * Builds the header: the symbol description above a row of five live labels. The FormLayout
     * places the labels in columns 2, 4, 6, 8 and 10, with small dlu gaps in the odd columns.
     */
    private final void createTopPanel() {
        try {
            upperContainer.setLayout(new TwoComponentLayout());
            symbolDescription = new JLabel();
            topPanel = new JPanel(new FormLayout("2dlu,pref,2dlu,pref,3dlu,pref,2dlu,pref,5dlu,pref", "pref"));
            // lblTradePrice is declared as a JLabel but created as a MarketStatusLabel, which is
            // why it is cast to StockDataLabel for configuration here and in changeSymbolKey.
            lblTradePrice = new MarketStatusLabel();
            ((StockDataLabel) lblTradePrice).setFieldName("TRADE_PRICE");
            ((StockDataLabel) lblTradePrice).setFieldType(4);
            ((StockDataLabel) lblTradePrice).setFieldSource(3);
            
            lblCurrency = new ResizableLastPriceLabel();
            lblCurrency.setFieldName("CURRENCY");
            lblCurrency.setFieldType(5);
            lblCurrency.setFieldSource(3);
            
            // The trend arrow and lblChange are both bound to the CHANGE field: one shows the
            // arrow, the other the coloured number.
            lblTrend = new ChangeArrowLabel();
            ((StockDataLabel) lblTrend).setFieldName("CHANGE");
            ((StockDataLabel) lblTrend).setFieldType(4);
            ((StockDataLabel) lblTrend).setFieldSource(3);
            
            lblChange = new DfnResizableDataLabel();
            ((StockDataLabel) lblChange).setFieldName("CHANGE");
            ((StockDataLabel) lblChange).setFieldType(4);
            ((StockDataLabel) lblChange).setFieldSource(3);
            ((DfnResizableDataLabel) lblChange).setColorNegative(true);
            ((DfnResizableDataLabel) lblChange).setColorPositive(true);
            
            // The percentage change is shown in brackets with a percent mark, coloured by sign,
            // and formatted to two decimals below.
            lblPreChange = new DfnResizableCustomFormatLabel();
            ((StockDataLabel) lblPreChange).setFieldName("PCT_CHANGE");
            ((StockDataLabel) lblPreChange).setFieldType(4);
            ((StockDataLabel) lblPreChange).setFieldSource(3);
            ((DfnResizableDataLabel) lblPreChange).setColorNegative(true);
            ((DfnResizableDataLabel) lblPreChange).setColorPositive(true);
            ((DfnResizableDataLabel) lblPreChange).setBracket(true);
            ((DfnResizableDataLabel) lblPreChange).setPercentageMark(true);

            CellConstraints constraints = new CellConstraints();
            topPanel.add(lblTradePrice, constraints.xy(2, 1));
            topPanel.add(lblCurrency, constraints.xy(4, 1));
            topPanel.add(lblTrend, constraints.xy(6, 1));
            topPanel.add(lblChange, constraints.xy(8, 1));
            topPanel.add(lblPreChange, constraints.xy(10, 1));
            
            ((DfnResizableCustomFormatLabel)lblPreChange).setDecimalFormat(DfnRenderingManger.getDecimalFormat(2));
            lblPreChange.setFont(Theme.getSharedInstance().getDefaultFont(26, Font.PLAIN));
            lblChange.setFont(Theme.getSharedInstance().getDefaultFont(26, Font.PLAIN));
            lblCurrency.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.PLAIN));
            lblCurrency.setForeground(Theme.getColor("DQ_TRADE_CURRENCY"));
            lblCurrency.setVerticalAlignment(SwingConstants.BOTTOM);
            symbolDescription.setFont(Theme.getSharedInstance().getDefaultFont(18, Font.BOLD));
            lblTradePrice.setFont(Theme.getSharedInstance().getDefaultFont(26, Font.PLAIN));
            // A zero minimum width lets the container shrink these rows without limiting the
            // window width.
            symbolDescription.setMinimumSize(new Dimension(0, 22));
            topPanel.setMinimumSize(new Dimension(0, 32));

            upperContainer.add(symbolDescription);
            upperContainer.add(topPanel);

        } catch (Exception e) {
            DFNLogger.error(DetailQuoteWindow.class, "Upper Panel", e);
        }
    }

    /**
     * Creates the embedded chart from the plugin registered as "ID_CHART" and adds it to
     * chartPanel. The chart field is null until this runs.
     */
    public void createChartPanel() {
        chart = PluginContext.getPluginContext().getPlugin("ID_CHART").createFreshCopy("ID_CHART", null);

        chartPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        chart.setParent(this);
        try {
            // Embedded-mode options string. The border colour is passed as the RGB int of the
            // theme colour.
            chart.setStatus(new Object[]{"embedded;chartStyle=area;sliderHeight=0;showPanelControls=false;legendHeight=0;optionsEnabled=false;registerTheme=false;chartBorderColor=" 
                        + Theme.getColor("DQ_PANEL_BORDERCOLOR").getRGB()});
            ((GraphFrame)chart).setVisibleTopPanel(false);
            ((GraphFrame)chart).getGraph().setToolTipEnabled(false);
            chart.applyTheme();
        } catch (Exception ex) {
            DFNLogger.error(DetailQuoteWindow.class, "Chart set Status error", ex);
        }
        chartPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR")), BorderFactory.createEmptyBorder(0, 6, 0, 6)));
        chartPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
        chartPanel.add(chart, new CellConstraints().xy(1, 1));
        // From here on changeSymbolKey passes keys straight to the chart. A key held earlier goes
        // to initialParamsToChangeKey if the window is not yet active, or to the chart now.
        isChangeKeySet = true;
        if (!SharedMethods.isNullOrEmptyString(paramsToChangeKey)) {
            if(!isActiveOnRootCalled){
                initialParamsToChangeKey = paramsToChangeKey;
            } else{
                chart.changeSymbolKey(paramsToChangeKey);
            }
        }
    }

    /**
     * Builds the depth block. Row 1 is a header with a blank half and bid and ask quarters (column
     * weights 0.5, 0.25 and 0.25), at least 27 px high. Row 2 holds innerDepthPanel, spanning all
     * three columns, whose CardLayout holds the depth cards.
     */
    private final void createDepthPanel() {
        depthPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
        depthPanel.setOpaque(true);
        innerDepthPanel.setOpaque(false);
        depthPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR")), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
        depthPanel.setLayout(new FormLayout("fill:0:grow(0.5),fill:0:grow(0.25),fill:0:grow(0.25)", "fill:27:grow,fill:pref"));
        op_bid = new JLabel(Language.getString("DQ_BID"), SwingConstants.CENTER);
        op_bid.setBackground(Theme.getColor("DQ_BID_HEADER_BGCOLOR"));
        op_bid.setForeground(Theme.getColor("DQ_BID_HEADER_FGCOLOR"));
        op_bid.setOpaque(true);
        op_ask = new JLabel(Language.getString("DQ_ASK"), SwingConstants.CENTER);
        op_ask.setBackground(Theme.getColor("DQ_ASK_HEADER_BGCOLOR"));
        op_ask.setForeground(Theme.getColor("DQ_ASK_HEADER_FGCOLOR"));
        op_ask.setOpaque(true);

        CellConstraints constraints = new CellConstraints();

        depthPanel.add(new JLabel(""), constraints.xy(1, 1));
        depthPanel.add(op_bid, constraints.xy(2, 1));
        depthPanel.add(op_ask, constraints.xy(3, 1));

        depthPanel.add(innerDepthPanel, constraints.xyw(1, 2, 3));
    }

    /**
     * Gives all four card containers a CardLayout and adds one card set for each asset mapping.
     * The set must be complete before changeSymbolKey selects cards by name.
     */
    private final void createPanels() {
        intradayPanel.setLayout(new CardLayout());
        intradayPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
        intradayPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR")), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        historyPanel.setLayout(new CardLayout());
        historyPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
        historyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR")), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        innerDepthPanel.setLayout(new CardLayout());
        supportResistancePanel.setLayout(new CardLayout());
        createCardPanel(AssetMapping.EQUITY, EQUITY);
        createCardPanel(AssetMapping.INDEX, INDEX);
        createCardPanel(AssetMapping.OPTIONS, OPTIONS);
        createCardPanel(AssetMapping.BOND, BOND);
        createCardPanel(AssetMapping.FOREX, FOREX);
        createCardPanel(AssetMapping.FUTURE, FUTURE);
        createCardPanel(AssetMapping.COMODITIES, COMODITIES);
        createCardPanel(AssetMapping.US_EU, US_EUR);
    }

    /**
     * createCard returns the intraday, history, depth and support/resistance cards at indexes 0 to
     * 3. They are added under the same name so that one name selects the matching card in each
     * panel.
     */
    private final void createCardPanel(AssetMapping assetMapping, String value) {
        LabelPanel cards[] = DQUtilityProvider.createCard(assetMapping);
        intradayPanel.add(cards[0], value);
        historyPanel.add(cards[1], value);
        innerDepthPanel.add(cards[2], value);
        supportResistancePanel.add(cards[3], value);
    }

    /**
     * Rebuilds chartDepthPanel on every call: it removes everything and adds the chart, then the
     * panels that the mode needs, in a fixed 380 px column. The chart row grows; the 8 and 4 rows
     * are pixel gaps. An unknown type leaves the panel empty, because removeAll has already run.
     */
    private final void switchChartDepthPanel(int type) {
        FormLayout layoutC1D2_SR2 = new FormLayout("fill:380", "fill:pref:grow,8,fill:pref");
        FormLayout layoutC1D2_SR4 = new FormLayout("fill:380", "fill:pref:grow,8,fill:pref,4,fill:pref");
        FormLayout layoutC = new FormLayout("fill:380", "fill:pref:grow");
        FormLayout layoutC1_SR2 = new FormLayout("fill:380", "fill:pref:grow,8,fill:pref");

        CellConstraints constraints = new CellConstraints();

        chartDepthPanel.removeAll();

        switch (type) {
            case CHART_DEPTH:
                chartDepthPanel.setLayout(layoutC1D2_SR2);
                chartDepthPanel.add(chartPanel, constraints.xy(1, 1));
                chartDepthPanel.add(depthPanel, constraints.xy(1, 3));
                // Panels that are not added are also hidden, so later visibility checks see only
                // the panels in use.
                depthPanel.setVisible(true);
                supportResistancePanel.setVisible(false);
                break;
            case CHART_ONLY:
                chartDepthPanel.setLayout(layoutC);
                chartDepthPanel.add(chartPanel, constraints.xy(1, 1));
                depthPanel.setVisible(false);
                supportResistancePanel.setVisible(false);
                break;
            case CHART_DEPTH_SUP_RES:
                chartDepthPanel.setLayout(layoutC1D2_SR4);
                chartDepthPanel.add(chartPanel, constraints.xy(1, 1));
                chartDepthPanel.add(depthPanel, constraints.xy(1, 3));
                chartDepthPanel.add(supportResistancePanel, constraints.xy(1, 5));
                depthPanel.setVisible(true);
                supportResistancePanel.setVisible(true);
                break;
            case CHART_SUP_RES:
                chartDepthPanel.setLayout(layoutC1_SR2);
                chartDepthPanel.add(chartPanel, constraints.xy(1, 1));
                chartDepthPanel.add(supportResistancePanel, constraints.xy(1, 3));
                depthPanel.setVisible(false);
                supportResistancePanel.setVisible(true);
                break;
            default:
                break;
        }

        // Needed after removeAll and adding components so that the new layout is applied and
        // painted.
        chartDepthPanel.revalidate();
        chartDepthPanel.repaint();
    }

    /**
     * updateComponentTreeUI refreshes the look and feel of the whole tree, so the theme colours
     * and borders set when the panels were created are applied again afterwards, and the chart is
     * re-themed. A failure, such as a chart that has not been created yet, is logged.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            intradayPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
            historyPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
            supportResistancePanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
            depthPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
            chartPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
            depthPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR")), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
            chartPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR")));
            intradayPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR")), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
            historyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.getColor("DQ_PANEL_BORDERCOLOR")), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
            GradientPanel2.init();
            op_bid.setBackground(Theme.getColor("DQ_BID_HEADER_BGCOLOR"));
            op_bid.setForeground(Theme.getColor("DQ_BID_HEADER_FGCOLOR"));
            op_ask.setBackground(Theme.getColor("DQ_ASK_HEADER_BGCOLOR"));
            op_ask.setForeground(Theme.getColor("DQ_ASK_HEADER_FGCOLOR"));
            lblCurrency.setForeground(Theme.getColor("DQ_TRADE_CURRENCY"));
            chart.applyTheme();
        } catch (Exception e) {
            DFNLogger.error(DetailQuoteWindow.class, "[applyTheme()]", e);
        }
    }

    /**
     * 1050 + 15 = 1065 px on macOS, otherwise 1056 px.
     */
    @Override
    public int getComponentWidth() {
        if (SharedMethods.isMacOSX()) {
            return WIDTH + 15;
        }
        return WIDTH + 6;
    }

    /**
     * 380 + 15 = 395 px on macOS, otherwise 381 px.
     */
    @Override
    public int getComponentHeight() {
        if (SharedMethods.isMacOSX()) {
            return HEIGHT + 15;
        }
        return HEIGHT + 1;
    }

    /**
     * Swaps the real-time subscription. The request for prvSymbolKey is removed using the stored
     * stock's instrument type, or 0 if the stock is not found. A request for the new key is then
     * sent with the search object's type, or 0. Choosing the same key again removes and re-sends
     * the same request.
     */
    private final void sendRequests(String key) {

        SymbolSearchObject searchObj = SharedMethods.getSymbolSearchObject(
                SharedMethods.getSymbolFromKey(key),
                SharedMethods.getExchangeFromKey(key),
                SharedMethods.getContributorFromKey(key), true);

        if (!SharedMethods.isNullOrEmptyString(prvSymbolKey)) {
            Stock stock = null;
            try {
                stock = StockDataStore.getSharedInstance().get(prvSymbolKey);
            } catch (Exception e) {
                DFNLogger.error(getClass(), "", e);
            }

            RealTimePriceDataContext.removeQuoteRequest(SharedMethods.getSymbolFromKey(prvSymbolKey),
                    SharedMethods.getExchangeFromKey(prvSymbolKey),
                    SharedMethods.getContributorFromKey(prvSymbolKey),
                    (stock != null) ? stock.getInstrumentType() : 0);
        }

        RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(key),
                SharedMethods.getExchangeFromKey(key), SharedMethods.getContributorFromKey(key),
                (searchObj != null) ? searchObj.getInsType() : 0);

        // Recorded unconditionally so that the next call and closePlugin remove the request just
        // sent.
        prvSymbolKey = key;
    }

    /**
     * Passes the object to the superclass and then changes to its key. A null object throws here.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject searchObj) {
        super.fireSymbolChanged(searchObj);
        changeSymbolKey(searchObj.getSymbolKey());
    }

    @Override
    public void changeSymbol(SymbolSearchObject symbol) {
        super.changeSymbol(symbol);
    }

    /**
     * params[0] is the exchange and params[1] the symbol, and the exchange is also passed as the
     * contributor. Before setStatus the latest params are stored and replayed by setStatus.
     */
    @Override
    public void reload(Object... params) {
        isLoadWithSymbol = true;
        if (isStatusSet) {
            String exchange = params[0].toString();
            String symbol = params[1].toString();
            fireSymbolChanged(SharedMethods.getSymbolSearchObject(symbol, exchange, exchange, true));
            paramsToReload = null;
        } else {
            paramsToReload = params;
        }
    }

    @Override
    public boolean isSymbolSpecific() {
        return true;
    }

    /**
     * The exchange-added events registered in setStatus are received here and ignored.
     */
    @Override
    public void eventOccurred(DfnEvent event, Object obj) {
    }

    /**
     * A string containing a newline, meaning more than one line was dropped, is ignored. A single
     * key changes the symbol.
     */
    @Override
    public void setDragDropString(String key, JComponent component) {
        if (key.contains("\n")) {
            return;
        }
        changeSymbolKey(key);
    }

    /**
     * Rebuilds the key from symbol, exchange and contributor and changes to it directly. Unlike
     * fireSymbolChanged, this does not notify the superclass.
     */
    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject searchObj) {
        changeSymbolKey(
                SharedMethods.getSymbolKey(searchObj.getSymbol(),
                searchObj.getExchange(), searchObj.getContributorCode()));
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    /**
     * Stores the group in the inherited linkGroup field and passes it to the component object.
     */
    @Override
    public void setLinkGroup(String newLinkGroup) {
        linkGroup = newLinkGroup;
        getComponentObject().setLinkGroup(linkGroup);
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return this.getFeatureComponent().getLinkSelectionCombo();
    }

    /**
     * Uses only the first symbol of the list. The list must be non-empty, since get(0) is called
     * without a check.
     */
    @Override
    public void pasteSymbolListAction(List<String> symbolList) {
        if (!SharedMethods.isNullOrEmptyString(symbolList.get(0))) {
            changeSymbolKey(symbolList.get(0));
        }
    }

    /**
     * Set to true in setStatus; no method here sets it back to false.
     */
    @Override
    public boolean isPluginVisible() {
        return isPluginVisible;
    }

    @Override
    public void setPluginVisible(boolean isPluginVisible) {
        this.isPluginVisible = isPluginVisible;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * Removes the quote request for the last symbol. It uses the stock's instrument type if
     * positive, otherwise the validated search object's if positive, otherwise 0. The search
     * object is consulted only when the stock was found, so a missing stock always yields 0. The
     * plugin then leaves its link group and closes the chart. Errors are logged, and
     * super.closePlugin still runs.
     */
    @Override
    public boolean closePlugin() {
        try {
            if (!SharedMethods.isNullOrEmptyString(prvSymbolKey)) {
                Stock stock = null;
                try {
                    stock = StockDataStore.getSharedInstance().get(prvSymbolKey);
                } catch (Exception e){
                    DFNLogger.error(getClass(), "", e);
                }
                int instrumentType = 0;
                SymbolSearchObject object = ValidatedSymbolStore.getSharedInstance().getObject(prvSymbolKey);
                if(stock != null){
                    if(stock.getInstrumentType() > 0){
                        instrumentType = stock.getInstrumentType();
                    } else if(object != null && object.getInsType() > 0) {
                        instrumentType = object.getInsType();
                    }
                }
                RealTimePriceDataContext.removeQuoteRequest(SharedMethods.getSymbolFromKey(prvSymbolKey), SharedMethods.getExchangeFromKey(prvSymbolKey), SharedMethods.getContributorFromKey(prvSymbolKey), instrumentType);
            }
            LinkStore.getSharedInstance().removePlug(this);
            chart.closePlugin();

        } catch (Exception e) {
            DFNLogger.error(DetailQuoteWindow.class, "", e);
        }

        DFNLogger.log(DetailQuoteWindow.class, ".......................End closePlugin()....................");
        return super.closePlugin();
    }

    /**
     * Only the chart reloads on reconnect; the quote request is not re-sent here.
     */
    @Override
    public void reloadOnConnect() {
        chart.reloadOnConnect();
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {
    }

    /**
     * Packs the frame on restore, because changeSymbolKey skips packing while the frame is
     * iconified.
     */
    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) {
        try {
            ((JInternalFrame) getParentContainer()).pack();
        } catch (Exception ex) {
            DFNLogger.error(DetailQuoteWindow.class, "Error-", ex);
        }
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
    }
}
