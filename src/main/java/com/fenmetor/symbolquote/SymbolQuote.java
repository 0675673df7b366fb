/*
 * Shows a live quote for one symbol in a Swing panel built from SwiXML layout resources, and
 * fetches real-time quote data for that symbol. setStatus first calls createUI, which renders the
 * main and icon layouts, loads the default mid-right and equity lower panels, applies the theme
 * and collects the resizable labels; it then applies any restored symbol. Every symbol change,
 * whether from search, drag and drop, a link group or reload, runs through fireSymbolChanged into
 * changeSymbolKey. That method cancels the old quote request, lets applyAssetClass swap the
 * mid-right and lower layouts for the new asset class, and sends a new request.
 * currentAssetClassId decides whether layouts are re-rendered, and the resizables list is rebuilt
 * after each change and scaled against a 750x275 design size whenever the panel is resized.
 */
package com.fenmetor.symbolquote;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableCustomFormatLabel;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableLabel;
import com.fenmetor.pro.ui.dfnlabel.Resizable;
import com.fenmetor.pro.ui.dfnlabel.ResizableBGChangeDataLabel;
import com.fenmetor.pro.ui.dfnlabel.ResizableBidOfferRatioLabel;
import com.fenmetor.pro.ui.dfnlabel.ResizableFGChangeDataLabel;
import com.fenmetor.pro.ui.dfnlabel.ResizableLastPriceLabel;
import com.fenmetor.pro.ui.dfnlabel.ResizableNADataLabel;
import com.fenmetor.pro.ui.dfnlabel.ResizableSymbolDescription;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;

public class SymbolQuote extends AbstractPlugin implements SymbolSearchEventListener,
        Linkable, ComponentListener, Themeable, DfnEventListener {

    /**
     * Lower-panel layout resources; applyAssetClass picks one by asset class id, and createUI
     * loads the equity one before any symbol is known.
     */
    private static String optionLayoutPath = "xml/symbolquote_xml/DQOption.xml";
    private static String indexLayoutPath = "xml/symbolquote_xml/DQIndex.xml";
    private static String forexLayoutPath = "xml/symbolquote_xml/DQForex.xml";
    private static String fixComLayoutPath = "xml/symbolquote_xml/DQFix_Com.xml";
    private static String moneyMarketLayoutPath = "xml/symbolquote_xml/DQMoneyMkt.xml";
    private static String equityLayoutPath = "xml/symbolquote_xml/DQEq.xml";

    /**
     * Mid-right layouts: the index asset class uses its own variant and every other class shares
     * the general one.
     */
    private static String midRightLayoutPath = "xml/symbolquote_xml/MidRightPanel.xml";
    private static String midRightIndexLayoutPath = "xml/symbolquote_xml/MidRPIndex.xml";
    /**
     * Rendered once, in createUI, and must come before any other layout because they create
     * midPanel, collapsiblePane and the upper labels that later steps use.
     */
    private static String mainLayoutPath = "xml/symbolquote_xml/Main.xml";
    private static String iconLayoutPath = "xml/symbolquote_xml/Icon.xml";

    /**
     * The panel and label fields below are filled by name when swingEngine renders a layout with
     * this object as its client. A layout that has no matching component leaves its field unset,
     * which is why localizeLabels and applyTheme check the lower-panel labels for null.
     */
    private JScrollPane scrollPane;
    private JPanel lowerPanel;
    private JPanel midPanel;
    private JPanel midLeftPanel;
    private JPanel midRightPanel;
    private JPanel upperPanel;
    private JPanel mainPanel;
    private JPanel changePanel;
    private JPanel bidPanel;
    private JPanel offerPanel;
    private JPanel pnlTurnover;
    private JPanel pnlVolume;
    private JPanel pnlTradePrice;
    private JPanel previewPanel;
    private JPanel iconPanel;

    private SwingEngine swingEngine;

    /**
     * Starts at 0, so the first symbol whose asset class id is not 0 forces both layouts to be
     * rendered again; an id of 0 keeps the equity layout already loaded by createUI.
     */
    private int currentAssetClassId;

    //upper Panel labels
    private JLabel lblSymbolDescription;
    private JLabel lblPreChange;
    private JLabel lblChange;
    private JLabel lblTrend;
    private JLabel lblBid;
    private JLabel lblOffer;
    private JLabel lblTurnover;
    private JLabel lblVolume;
    private JLabel lblTradeTime;
    private JLabel sblBidQty;
    private JLabel sblOfferQty;
    /**
     * These two labels get the symbol key directly in changeSymbolKey instead of through a layout
     * reload.
     */
    private ResizableLastPriceLabel lblTradePrice;
    private ResizableLastPriceLabel lblCurrency;
    private ResizableFGChangeDataLabel sblTurnover;
    private ResizableFGChangeDataLabel sblVolume;
    private ResizableFGChangeDataLabel sblLastVolume;
    private ResizableBGChangeDataLabel sblbestBidPrice;
    private ResizableBGChangeDataLabel sblbestOfferPrice;
    //lower Panel labels
    private JLabel lblOpen;
    private JLabel sblOpen;
    private JLabel lblHigh;
    private JLabel sblHigh;
    private JLabel lblLow;
    private JLabel sblLow;
    private JLabel lblVWAP;
    private JLabel sblVWAP;
    private JLabel lblClose;
    private JLabel sblClose;
    private JLabel lblPreviousClose;
    private JLabel sblPreviousClose;
    private JLabel lbl52WeekHigh;
    private JLabel sbl52WeekHigh;
    private JLabel lbl52WeekLow;
    private JLabel sbl52WeekLow;
    private JLabel lblOpenInt;
    private JLabel sblOpenInt;
    private JLabel lblChangeinOpenInterest;
    private JLabel sblChangeinOpenInterest;
    private JLabel lblTrades;
    private JLabel sblTrades;
    private JLabel lblTotalVolume;
    private JLabel sblTotalVolume;
    private JLabel lblAVGVolume;
    private JLabel sblAVGVolume;
    private JLabel lblBidOfferRatio;
    private JLabel sblBidOfferRatio;
    private JLabel lblRange;
    private JLabel sblRange;
    private JLabel lblPRange;
    private JLabel sblPRange;
    private JLabel lblSpread;
    private JLabel sblSpread;
    private JLabel lblPSpread;
    private JLabel sblPSpread;
    private JLabel lblStrikePrice;
    private JLabel sblStrikePrice;
    private JLabel lblExpDate;
    private JLabel sblExpDate;
    private JLabel lblLastVolume;
    /**
     * Updated only when setParentContainer receives a JInternalFrame; any other container leaves
     * the previous value.
     */
    JInternalFrame internalFrame;
    CollapsiblePane collapsiblePane;
    /**
     * Height of the collapsible content recorded in loadLowerPanel; resizeComponents takes it off
     * the design height while the pane is collapsed.
     */
    private int contentPaneHeight;
    public String linkGroup;
    private PreviewButton previewButton;
    private JButton emailButton;
    private JButton printButton;

    /**
     * Instrument type of the current symbol, set in applyAssetClass and passed to both
     * sendQuoteRequest and removeQuoteRequest, so a removal always uses the type the request was
     * sent with.
     */
    int instrumentType = 0;

    /**
     * Every Resizable component found by collectResizables; it is replaced wholesale after each
     * asset class change because re-rendered layouts create new label objects.
     */
    private List<Resizable> resizables = new ArrayList<Resizable>();


    /**
     * Written by setActiveOnRoot and read back through isActiveOnRoot.
     */
    boolean activeOnRoot = true;

    /**
     * BorderLayout lets createUI add mainPanel at "Center" so it fills the plugin area.
     */
    public SymbolQuote() {
        super();
        setLayout(new BorderLayout());
    }

    /**
     * Set only at the end of setStatus; until then reload stores its arguments in pendingArgs
     * instead of acting on them.
     */
    boolean initialized = false;

    // arguments of a reload requested before the UI was set up
    private Object[] pendingArgs = null;

    /**
     * Builds the whole UI, and the order matters: tags must be registered before any render, the
     * main layout must render before loadMidRightPanel because that places the panel into
     * midPanel, and collectResizables must run after every layout is in place. A render failure is
     * logged rather than thrown.
     */
    public void createUI() {

        swingEngine = new SwingEngine(this);
        // Maps the element names used in the layout XML to the custom label and panel classes, so
        // render can instantiate them.
        swingEngine.getTaglib().registerTag("ResizableDataLabel", DfnResizableDataLabel.class);
        swingEngine.getTaglib().registerTag("ResizableLabel", DfnResizableLabel.class);
        swingEngine.getTaglib().registerTag("CollapsiblePane", CollapsiblePane.class);
        swingEngine.getTaglib().registerTag("SymbolQuoteTimeFormatter", TimeLabel.class);
        swingEngine.getTaglib().registerTag("TrendDataLabel", ChangeArrowLabel.class);
        swingEngine.getTaglib().registerTag("PreviewButton", PreviewButton.class);
        swingEngine.getTaglib().registerTag("GradientPanel", GradientPanel.class);
        swingEngine.getTaglib().registerTag("ResizableSymbolDescription", ResizableSymbolDescription.class);
        swingEngine.getTaglib().registerTag("ResizableBGChangeDataLabel", ResizableBGChangeDataLabel.class);
        swingEngine.getTaglib().registerTag("ResizableFGChangeDataLabel", ResizableFGChangeDataLabel.class);
        swingEngine.getTaglib().registerTag("ResizableNADataLabel", ResizableNADataLabel.class);
        swingEngine.getTaglib().registerTag("DfnResizableCustomFormatLabel", DfnResizableCustomFormatLabel.class);
        swingEngine.getTaglib().registerTag("ResizableBidOfferRatioLabel", ResizableBidOfferRatioLabel.class);
        swingEngine.getTaglib().registerTag("ResizableLastPriceLabel", ResizableLastPriceLabel.class);

        try {
            swingEngine.render(getClass().getClassLoader().getResource(mainLayoutPath));
            swingEngine.render(getClass().getClassLoader().getResource(iconLayoutPath));
        } catch (Exception e) {
            DFNLogger.error(SymbolQuote.class, "createUI()", e);
        }

        // Column groups 2 to 5 make those mid-right columns share one width, and the cast label
        // shows its value with two decimals.
        loadMidRightPanel(midRightLayoutPath);
        ((FormLayout) midRightPanel.getLayout()).setColumnGroups(new int[][]{{2, 3, 4, 5}});
        ((DfnResizableCustomFormatLabel) lblPreChange).setDecimalFormat(DfnRenderingManger.getDecimalFormat(2));
        // Placing mainPanel here puts all rendered content into the plugin's BorderLayout centre.
        add("Center", mainPanel);

        lblTradeTime.setHorizontalAlignment(SwingConstants.TRAILING);

        // Equity is the default lower panel until a symbol's asset class selects another.
        loadLowerPanel(equityLayoutPath);

        // Registers the collapse listener that responds when the lower pane opens or closes.
        isSymbolSupported();
        collapsiblePane.setTitle(Language.getString("SYMBOL_QTY_SHORT_QUOTE"));
        setupButtons();
        applyTheme();
        // Registered with the shared ResourceDisposer so the plugin takes part in application-wide
        // disposal.
        ResourceDisposer.getSharedInstance().registerDisposable(this);
        // Registered before the component listener, so the first resize event already finds labels
        // to scale.
        collectResizables(this);
        addComponentListener(this);

        setDropTarget();
    }


    /**
     * Each resize of the plugin rescales every collected label; the other three listener callbacks
     * do nothing.
     */
    public void componentResized(ComponentEvent event) {
        resizeComponents();
    }

    public void componentMoved(ComponentEvent event) {
    }

    public void componentShown(ComponentEvent event) {
    }

    public void componentHidden(ComponentEvent event) {
    }

    /**
     * Despite its name, this only attaches a SymbolQuoteClosure as the collapsible pane listener.
     */
    private void isSymbolSupported() {
        collapsiblePane.addCollapsiblePaneListener(new SymbolQuoteClosure(this));
    }

    /**
     * Computes separate horizontal and vertical scale factors against the design size from
     * getComponentWidth and getComponentHeight. For example, a width of 1500 gives rX = 1500 / 750
     * = 2.0, and an expanded height of 275 gives rY = 1.0. With the pane collapsed and
     * contentPaneHeight at 100, a height of 350 gives rY = 350 / (275 - 100) = 2.0, because the
     * hidden lower panel no longer takes up room.
     */
    private void resizeComponents() {
        // scale factors relative to the design size; a collapsed pane leaves out the lower panel's height
        double rX = (double) getWidth() / getComponentWidth();
        double rY;
        if (collapsiblePane.isCollapsed()) {
            rY = (double) getHeight() / (getComponentHeight() - contentPaneHeight);
        } else {
            rY = (double) getHeight() / (getComponentHeight());
        }
        // All labels receive the same pair of factors.
        for (Resizable resizable : resizables) {
            resizable.resize(rX, rY);
        }
    }

    /**
     * The preview button keeps a reference to this plugin, and the print button runs a
     * SymbolQuoteClosure2 bound to this plugin when it is clicked.
     */
    private void setupButtons() {
        previewButton.setPlugin(this);
        printButton.addActionListener(new SymbolQuoteClosure2(this));
    }

    private void noop() {
    }

    /**
     * previewPanel is made opaque only for the print job and made transparent again afterwards, so
     * the themed background still shows through on screen; mainPanel is what gets printed.
     */
    void printPreview() {
        previewPanel.setOpaque(true);
        (new PagePrinter(this, getPreviewComponent())).print();
        previewPanel.setOpaque(false);
    }

    /**
     * The parameter hides the static field of the same name. The old panel is removed before
     * rendering because render replaces the midRightPanel field with a new instance; without the
     * removal the old panel would stay in midPanel next to the new one.
     */
    private void loadMidRightPanel(String midRightLayoutPath) {
        if (midPanel != null) {
            if (midRightPanel != null) {
                midPanel.remove(midRightPanel);
            }
        }
        try {
            swingEngine.render(getClass().getClassLoader().getResource(midRightLayoutPath));
            GUISettings.applyOrientation(midRightPanel);
            CellConstraints cellConstraints = new CellConstraints();
            // Column 3, row 1 of midPanel's form is the slot for the mid-right panel.
            midPanel.add(midRightPanel, cellConstraints.xy(3, 1));
            // Labels are translated again after every render because the freshly created
            // components carry only the text from the XML.
            localizeLabels();
        } catch (Exception e) {
            DFNLogger.error(SymbolQuote.class, "createMidRightPanel", e);
        }
    }

    /**
     * Renders a lower-panel variant and makes it the collapsible pane's content. The single column
     * group {2, 4, 6, 3, 5, 7} gives all six columns one shared width.
     */
    private void loadLowerPanel(String layoutPath) {
        try {
            swingEngine.render(getClass().getClassLoader().getResource(layoutPath));
            GUISettings.applyOrientation(lowerPanel);
            ((FormLayout) lowerPanel.getLayout()).setColumnGroups(new int[][]{{2, 4, 6, 3, 5, 7}});
            collapsiblePane.setContentPane(lowerPanel);
            // Read right after the content is set so that resizeComponents subtracts the height of
            // this layout, not a previous one.
            contentPaneHeight = collapsiblePane.getContentPaneHeight();
            localizeLabels();
        } catch (Exception e) {
            DFNLogger.error(SymbolQuote.class, "createFrame", e);
        }

    }

    /**
     * Sets translated captions; each label is checked for null because the mid-right and lower
     * layouts define different sets of labels.
     */
    private void localizeLabels() {
        if (lblBid != null)
            lblBid.setText(Language.getString("SYMBOL_QTY_BID_QTY"));
        if (lblOffer != null)
            lblOffer.setText(Language.getString("SYMBOL_QTY_OFFER_QTY"));
        if (lblTurnover != null)
            lblTurnover.setText(Language.getString("SYMBOL_QTY_TURNOVER"));
        if (lblVolume != null)
            lblVolume.setText(Language.getString("SYMBOL_QTY_VOLUME"));

        if (lblOpen != null)
            lblOpen.setText(Language.getString("SYMBOL_QTY_OPEN"));
        if (lblHigh != null)
            lblHigh.setText(Language.getString("SYMBOL_QTY_HIGH"));
        if (lblLow != null)
            lblLow.setText(Language.getString("SYMBOL_QTY_LOW"));
        if (lblVWAP != null)
            lblVWAP.setText(Language.getString("SYMBOL_QTY_VWAP"));
        if (lblClose != null)
            lblClose.setText(Language.getString("SYMBOL_QTY_CLOSE"));
        if (lblPreviousClose != null)
            lblPreviousClose.setText(Language.getString("SYMBOL_QTY_PRE_CLOSE"));
        if (lbl52WeekHigh != null)
            lbl52WeekHigh.setText(Language.getString("SYMBOL_QTY_52_HIGH"));
        if (lbl52WeekLow != null)
            lbl52WeekLow.setText(Language.getString("SYMBOL_QTY_52_LOW"));
        if (lblOpenInt != null)
            lblOpenInt.setText(Language.getString("SYMBOL_QTY_OPEN_INT"));
        if (lblChangeinOpenInterest != null)
            lblChangeinOpenInterest.setText(Language.getString("SYMBOL_QTY_CHANGE_OPEN_INT"));
        if (lblTrades != null)
            lblTrades.setText(Language.getString("SYMBOL_QTY_TRADES"));
        if (lblTotalVolume != null)
            lblTotalVolume.setText(Language.getString("SYMBOL_QTY_TOT_VOLUME"));
        if (lblAVGVolume != null)
            lblAVGVolume.setText(Language.getString("SYMBOL_QTY_AVG_VOLUME"));
        if (lblBidOfferRatio != null)
            lblBidOfferRatio.setText(Language.getString("SYMBOL_QTY_BID_OFF_RATIO"));
        if (lblRange != null)
            lblRange.setText(Language.getString("SYMBOL_QTY_RANGE"));
        if (lblPRange != null)
            lblPRange.setText(Language.getString("SYMBOL_QTY_PRANGE"));
        if (lblSpread != null)
            lblSpread.setText(Language.getString("SYMBOL_QTY_SPREAD"));
        if (lblPSpread != null)
            lblPSpread.setText(Language.getString("SYMBOL_QTY_PSPREAD"));
        if (lblExpDate != null)
            lblExpDate.setText(Language.getString("SYMBOL_QTY_EXP_DATE"));
        if (lblStrikePrice != null)
            lblStrikePrice.setText(Language.getString("SYMBOL_QTY_STRIKE_PRICE"));
        if (lblLastVolume != null)
            lblLastVolume.setText(Language.getString("SYMBOL_QTY_LAST_VOLUME"));
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/symbol_quote.png");

    }

    /**
     * The second argument is ignored. The search object is stored before changeSymbolKey runs, so
     * changeSymbolKey finds a matching object and skips a second lookup.
     */
    public void setDragDropString(String s, JComponent dummy) {
        setSymbolSearchObject(SharedMethods.getSymbolSearchObject(
                SharedMethods.getSymbolFromKey(s)
                , SharedMethods.getExchangeFromKey(s)
                , SharedMethods.getContributorFromKey(s)
                , true));
        changeSymbolKey(s);
    }

    /**
     * Returns early when the key is unchanged, so repeated selections of one symbol send no extra
     * quote requests. Otherwise it reuses the stored search object if its key matches, or looks
     * one up.
     */
    public void changeSymbolKey(String symbolKey) {
        if (getSymbolKey() != null && getSymbolKey().equals(symbolKey)) {
            return;
        }
        if (lblCurrency != null) {
            // Clears the old currency text so it is not shown beside the new symbol while its
            // first quote is still on the way.
            lblCurrency.setText("");
        }

        SymbolSearchObject symbol = getSymbolSearchedObject();
        if (symbol == null || !symbol.getSymbolKey().equals(symbolKey)) {
            symbol = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey)
                    , SharedMethods.getExchangeFromKey(symbolKey)
                    , SharedMethods.getContributorFromKey(symbolKey)
                    , true);
        }
        // Must run before super.changeSymbolKey and applyAssetClass, because it needs the old key
        // and the old instrumentType; running it afterwards would try to remove the new
        // subscription under the wrong type.
        unsubscribeQuote(getSymbolKey());
        super.changeSymbolKey(symbolKey);
        applyAssetClass(symbol);
        // Sent after applyAssetClass so the request carries the new symbol's instrument type.
        RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey), instrumentType);

        lblTradePrice.setSymbolKey(symbolKey);
        lblCurrency.setSymbolKey(symbolKey);
    }

    /**
     * Passes the object up to the base class and then through fireSymbolChanged, which stores it
     * and switches the key.
     */
    public void changeSymbol(SymbolSearchObject symbolSearchObject) {
        super.changeSymbol(symbolSearchObject);
        fireSymbolChanged(symbolSearchObject);
    }

    /**
     * Called at plugin initialisation; it only adds the plugin to the right-click menu.
     */
    public void init() {
        addToRightClickMenu();
    }

    /**
     * Unregisters from theme updates, hides the panel, cancels the live quote and leaves its link
     * group, then lets the base class finish closing.
     */
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        setVisible(false);
        unsubscribeQuote(getSymbolKey());
        LinkStore.getSharedInstance().removePlug(this);
        return super.closePlugin();
    }

    public void setParentContainer(Container container) {
        super.setParentContainer(container);
        // A non-frame container leaves the field at its previous value, which may be null.
        internalFrame = (container instanceof JInternalFrame) ? (JInternalFrame) container : internalFrame;
    }

    /**
     * updateComponentTreeUI runs first because it resets look-and-feel properties; the opacity,
     * font and colour settings that follow would otherwise be overwritten. Panels are made
     * transparent so the gradient background shows through. Upper labels come from the main layout
     * and are used without null checks, while lower labels depend on the loaded layout and are
     * checked.
     */
    public void applyTheme() {
        super.applyTheme();
        SwingUtilities.updateComponentTreeUI(this);
        midPanel.setOpaque(false);
        changePanel.setOpaque(false);
        upperPanel.setOpaque(false);
        previewPanel.setOpaque(false);
        pnlTradePrice.setOpaque(false);
        bidPanel.setOpaque(false);
        offerPanel.setOpaque(false);
        pnlTurnover.setOpaque(false);
        pnlVolume.setOpaque(false);

        collapsiblePane.setContentAreaFilled(false);
        // An 11 point bold font shared by the captions in the upper area.
        Font large = Theme.getSharedInstance().getDefaultFont(11, Font.BOLD);

        lblTradeTime.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        lblTradeTime.setFont(large);
        lblCurrency.setForeground(Theme.getColor("SQ_FG_3"));
        lblTradePrice.setForeground(Theme.getColor("SQ_FG_3"));
        lblTradePrice.setFont(Theme.getSharedInstance().getDefaultFont(22, Font.PLAIN));
        lblChange.setFont(Theme.getSharedInstance().getDefaultFont(16, Font.PLAIN));
        lblChange.setForeground(Theme.getColor("SQ_FG_3"));
        ((DfnResizableDataLabel) lblChange).setDefaultColor(Theme.getColor("SQ_FG_3"));
        lblPreChange.setFont(Theme.getSharedInstance().getDefaultFont(16, Font.PLAIN));
        lblPreChange.setForeground(Theme.getColor("SQ_FG_3"));
        ((DfnResizableDataLabel) lblPreChange).setDefaultColor(Theme.getColor("SQ_FG_3"));
        lblBid.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        lblBid.setFont(large);
        lblOffer.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        lblOffer.setFont(large);
        lblTurnover.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        lblTurnover.setFont(large);
        lblVolume.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        lblVolume.setFont(large);

        // Both the plain foreground and the label's own colour setter receive the same theme
        // colour.
        sblbestBidPrice.setForeground(Theme.getColor("SQ_FG_4"));
        sblbestBidPrice.setFGColor(Theme.getColor("SQ_FG_4"));
        sblBidQty.setForeground(Theme.getColor("SQ_FG_4"));
        sblbestOfferPrice.setForeground(Theme.getColor("SQ_FG_4"));
        sblbestOfferPrice.setFGColor(Theme.getColor("SQ_FG_4"));
        sblOfferQty.setForeground(Theme.getColor("SQ_FG_4"));
        sblTurnover.setFG(Theme.getColor("SQ_FG_4"));
        sblVolume.setFG(Theme.getColor("SQ_FG_4"));

        // Thin theme-coloured borders separate the two mid panels.
        midLeftPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        midRightPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));

        if (lblOpen != null)
            lblOpen.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblOpen != null)
            sblOpen.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblHigh != null)
            lblHigh.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblHigh != null)
            sblHigh.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblLow != null)
            lblLow.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblLow != null)
            sblLow.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblVWAP != null)
            lblVWAP.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblVWAP != null)
            sblVWAP.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblClose != null)
            lblClose.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblClose != null)
            sblClose.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblPreviousClose != null)
            lblPreviousClose.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblPreviousClose != null)
            sblPreviousClose.setForeground(Theme.getColor("SQ_FG_5"));
        if (lbl52WeekHigh != null)
            lbl52WeekHigh.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sbl52WeekHigh != null)
            sbl52WeekHigh.setForeground(Theme.getColor("SQ_FG_5"));
        if (lbl52WeekLow != null)
            lbl52WeekLow.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sbl52WeekLow != null)
            sbl52WeekLow.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblTrades != null)
            lblTrades.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblTrades != null)
            sblTrades.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblLastVolume != null)
            lblLastVolume.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblLastVolume != null)
            sblLastVolume.setFG(Theme.getColor("SQ_FG_5"));
        if (lblTotalVolume != null)
            lblTotalVolume.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblTotalVolume != null)
            sblTotalVolume.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblAVGVolume != null)
            lblAVGVolume.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblAVGVolume != null)
            sblAVGVolume.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblBidOfferRatio != null)
            lblBidOfferRatio.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        // This label gets only a default colour, not a foreground.
        if (sblBidOfferRatio != null)
            ((ResizableBidOfferRatioLabel) sblBidOfferRatio).setDefaultColor(Theme.getColor("SQ_FG_5"));
        if (lblRange != null)
            lblRange.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblRange != null)
            sblRange.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblPRange != null)
            lblPRange.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblPRange != null)
            sblPRange.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblSpread != null)
            lblSpread.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblSpread != null) {
            sblSpread.setForeground(Theme.getColor("SQ_FG_5"));
            ((DfnResizableDataLabel) sblSpread).setDefaultColor(Theme.getColor("SQ_FG_5"));
        }
        if (lblPSpread != null)
            lblPSpread.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblPSpread != null) {
            sblPSpread.setForeground(Theme.getColor("SQ_FG_5"));
            ((DfnResizableDataLabel) sblPSpread).setDefaultColor(Theme.getColor("SQ_FG_5"));
        }
        if (lblOpenInt != null)
            lblOpenInt.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblOpenInt != null)
            sblOpenInt.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblChangeinOpenInterest != null)
            lblChangeinOpenInterest.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblChangeinOpenInterest != null)
            sblChangeinOpenInterest.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblStrikePrice != null)
            lblStrikePrice.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblStrikePrice != null)
            sblStrikePrice.setForeground(Theme.getColor("SQ_FG_5"));
        if (lblExpDate != null)
            lblExpDate.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        if (sblExpDate != null)
            sblExpDate.setForeground(Theme.getColor("SQ_FG_5"));

        // Buttons are drawn flat so that only their themed icons show.
        previewButton.setContentAreaFilled(false);
        previewButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setBorderPainted(false);
        previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
        printButton.setIcon(Theme.getImageIcon("common/print.png"));
        super.themechanged();
    }

    public int getMenuLocation() {
        return 0;
    }


    /**
     * Returns without doing anything for a null or empty key, so the first symbol change, which
     * has no previous key, removes nothing.
     */
    private void unsubscribeQuote(String symbol) {
        if (SharedMethods.isNullOrEmptyString(symbol)) {
            return;
        }
        RealTimePriceDataContext.removeQuoteRequest(symbol, instrumentType);
    }

    /**
     * Returns an unbuilt instance holding this plugin's beans with the given plugin ID set on it;
     * its UI is created later when setStatus calls createUI. The app prefix is not used.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String appPrefix) {
        SymbolQuote quote = new SymbolQuote();
        quote.setBeans(getPluginBean(), getConfigBean());
        quote.getPluginBean().setPluginID(pluginID);
        return quote;
    }


    /**
     * The object is stored before the key changes, so changeSymbolKey reuses it instead of looking
     * it up again.
     */
    public void fireSymbolChanged(SymbolSearchObject object) {
        setSymbolSearchObject(object);
        changeSymbolKey(object.getSymbolKey());
    }

    /**
     * Opens the collapsible pane first, so a layout swap always happens with the lower panel
     * shown; a vetoed expand is logged and anything else thrown there is ignored. It then maps the
     * symbol's instrument type to an asset class, and re-renders the mid-right and lower layouts
     * only when that class differs from currentAssetClassId.
     */
    private void applyAssetClass(SymbolSearchObject object) {
        try {
            if (collapsiblePane.isCollapsed()) {
                try {
                    collapsiblePane.setCollapsed(false);
                } catch (PropertyVetoException e) {
                    DFNLogger.error(SymbolQuote.class, "error in resetUItoAssertClass(SymbolSearchObject object) method", e);
                }
            }
        } catch (Exception e) {

        }
        instrumentType = object.getInsType();
        DFNLogger.log(SymbolQuote.class, "object.getInsType() =" + object.getInsType());
        AssetClass assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(object.getInsType());
        DFNLogger.log(SymbolQuote.class, "assetClass =" + assetClass.getAssetClassId());

        // Ids 3 and 4 load the option layout, 6 and 10 the fix/com layout, 7 forex, 8 index with
        // its own mid-right panel, 9 money market, and all others equity. For example, moving from
        // an id 1 symbol to an id 8 symbol renders both index layouts, while moving between two id
        // 1 symbols renders nothing.
        switch (assetClass.getAssetClassId()) {
            case 3:
            case 4:
                if (currentAssetClassId != assetClass.getAssetClassId()) {
                    loadMidRightPanel(midRightLayoutPath);
                    loadLowerPanel(SymbolQuote.optionLayoutPath);
                }
                // Runs on every symbol of classes 3 and 4, not only after a reload, so the strike
                // price stays hidden even when the layout was already loaded.
                lblStrikePrice.setVisible(false);
                sblStrikePrice.setVisible(false);
                break;
            case 6:
            case 10:
                if (currentAssetClassId != assetClass.getAssetClassId()) {
                    loadMidRightPanel(midRightLayoutPath);
                    loadLowerPanel(SymbolQuote.fixComLayoutPath);
                }
                break;
            case 7:
                if (currentAssetClassId != assetClass.getAssetClassId()) {
                    loadMidRightPanel(midRightLayoutPath);
                    loadLowerPanel(SymbolQuote.forexLayoutPath);
                }
                break;
            case 8:
                if (currentAssetClassId != assetClass.getAssetClassId()) {
                    loadMidRightPanel(midRightIndexLayoutPath);
                    loadLowerPanel(SymbolQuote.indexLayoutPath);
                }
                break;
            case 9:
                if (currentAssetClassId != assetClass.getAssetClassId()) {
                    loadMidRightPanel(midRightLayoutPath);
                    loadLowerPanel(SymbolQuote.moneyMarketLayoutPath);
                }
                break;
            default:
                if (currentAssetClassId != assetClass.getAssetClassId()) {
                    loadMidRightPanel(midRightLayoutPath);
                    loadLowerPanel(SymbolQuote.equityLayoutPath);
                }
                break;
        }

        // Follow-up work needed only after new components have been rendered: re-theme them,
        // re-register with the data updater (unregistering first so the plugin is not held twice),
        // restore the drop target, then record the class so the next symbol of the same class
        // skips all of this.
        if (currentAssetClassId != assetClass.getAssetClassId()) {
            collapsiblePane.setTitle(Language.getString("SYMBOL_QTY_SHORT_QUOTE"));
            applyTheme();
            ComponentUpdateContext.getInstance().unregisterFromDataUpdater(this.getThreadGroup(), this);
            ComponentUpdateContext.getInstance().put(this.getThreadGroup(), this);
            setDropTarget();
            currentAssetClassId = assetClass.getAssetClassId();
        }
        updateCurrencyVisibility(object);
        // Rebuilt on every call, even without a layout change, and then scaled at once so new
        // labels match the current size.
        resizables = new ArrayList<Resizable>();
        collectResizables(this);
        resizeComponents();
        updateUI();
        collapsiblePane.updateUI();
    }

    /**
     * Depth-first walk of the component tree. A component that is Resizable is added and its
     * children are not searched; only non-resizable containers are descended into.
     */
    private void collectResizables(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof Resizable) {
                resizables.add((Resizable) component);
            } else if (component instanceof Container) {
                collectResizables((Container) component);
            }
        }
    }

    /**
     * Instrument type 7 hides the currency label and every other type shows it. Both price labels
     * are then coloured with CHANGE_UP_FG_COLOR, which overrides the SQ_FG_3 set in applyTheme
     * because this runs after it.
     */
    private void updateCurrencyVisibility(SymbolSearchObject object) {
        if (object.getInsType() == 7) {
            lblCurrency.setVisible(false);
        } else {
            lblCurrency.setVisible(true);
        }
        lblCurrency.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
        lblTradePrice.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
    }

    /**
     * Restores the plugin from a status array after building the UI. Index 1 is the plugin id. If
     * index 0 is "embedded", the upper panel is hidden and no symbol is applied. Otherwise a
     * search object at index 5 is applied first and then a key at index 0; when both are present
     * the key applies last and wins. Any exception here is logged and setup continues.
     */
    public void setStatus(Object[] status) {
        Theme.getSharedInstance().registerComponent(this);
        createUI();
        try {
            if (status != null) {
                if (status[1] != null) {
                    setPluginId(Integer.parseInt(status[1].toString()));
                }
                if (status[0] != null && "embedded".equalsIgnoreCase((String) status[0])) {
                    upperPanel.setVisible(false);

                } else {
                    if (status[5] != null) {
                        fireSymbolChanged((SymbolSearchObject) status[5]);
                    }
                    if (status[0] != null && !SharedMethods.isNullOrEmptyString(status[0].toString())) {
                        fireSymbolChanged(SharedMethods.getSymbolSearchObject(
                                        SharedMethods.getSymbolFromKey(status[0].toString())
                                        , SharedMethods.getExchangeFromKey(status[0].toString())
                                        , SharedMethods.getContributorFromKey(status[0].toString())
                                        , true)
                        );
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SymbolQuote.class, "[setStatus()]", e);
        }
        // Orientation, event registration and the initialized flag come after the symbol restore,
        // and a reload that arrived early is replayed last.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
        initialized = true;
        if (pendingArgs != null) {
            reload(pendingArgs);
        }
    }

    /**
     * Saves [symbolKey, pluginId], matching the indices setStatus reads; the key is null when no
     * symbol has been chosen.
     */
    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        String sym = getSymbolKey();
        return new Object[]{sym, getPluginId()};
    }

    /**
     * A symbol change coming from a linked plugin takes the same path as a local one.
     */
    public void fireLinkSymbolChanged(SymbolSearchObject object) {
        fireSymbolChanged(object);
    }

    /**
     * Stores the group and also forwards it to the component object.
     */
    public void setLinkGroup(String groupID) {
        linkGroup = groupID;
        getComponentObject().setLinkGroup(linkGroup);
    }

    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    public JComponent getPreviewComponent() {
        return mainPanel;
    }

    /**
     * Detaches upperPanel whatever the flag is; exitPreviewMode puts it back at cell (2, 2) of
     * mainPanel, so the two calls must come in pairs.
     */
    @Override
    public void showInPreviewMode(boolean showOrHide) {
        mainPanel.remove(upperPanel);
        super.showInPreviewMode(showOrHide);
    }

    @Override
    public void exitPreviewMode() {
        mainPanel.add(upperPanel, CC.xy(2, 2));
        super.exitPreviewMode();
    }

    /**
     * The toolbar is the icon panel created by the Icon layout.
     */
    @Override
    public JPanel getToolBar() {
        return iconPanel;
    }

    /**
     * params[0] is the exchange and params[1] the symbol; the exchange is also passed as the
     * contributor. Before setStatus has finished, only the latest arguments are kept and replayed
     * once initialized is set.
     */
    public void reload(Object... params) {
        if (initialized) {
            String exg = params[0].toString();
            fireSymbolChanged(SharedMethods.getSymbolSearchObject(params[1].toString(), exg, exg, true));
            pendingArgs = null;
        } else {
            pendingArgs = params;
        }

    }

    public void exitThread() {
    }

    /**
     * Drops the label list; applyAssetClass creates a fresh one on the next symbol change.
     */
    public void cleanUpData() {
        resizables = null;
    }

    public void registerAsDisposable() {
    }

    /**
     * Design width and height that resizeComponents treats as scale 1.0.
     */
    public int getComponentWidth() {
        return 750;
    }

    public int getComponentHeight() {
        return 275;
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Stores the flag, then starts a new maximum-priority thread running SymbolQuoteClosure3 for
     * this plugin.
     */
    public void setActiveOnRoot(boolean aButton) {
        activeOnRoot = aButton;
        Thread thread = new Thread(new SymbolQuoteClosure3(this));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    /**
     * Always true, so the plugin is handled as one that is tied to a single symbol.
     */
    public boolean isSymbolSpecific() {
        return true;
    }

    public void eventOccurred(DfnEvent dfnEvent, Object object) {

    }
}
