/*
 * Shows a cash-flow quote for one symbol using labels bound to fields of the symbol's record. The
 * labels sit in three stacked panels: a price header, the day's cash in and out with the net, and
 * eight average cash-flow fields. Each symbol change removes the previous quote request and sends
 * one for the new symbol. The window registers itself with ComponentUpdateContext under a thread
 * group. setStatus builds the UI, applies the handed-over or saved symbol, then replays any reload
 * call that came earlier, since reload needs the labels to exist.
 */
package com.fenmetor.cashflowdetailquote;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;
import com.fenmetor.pro.ui.dfnlabel.Resizable;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Cash-flow detail quote (ID_CASH_FLOW_DQ) of one symbol: the price header and the symbol's cash
 * in, cash out and net cash flow of the day with their shares, and the average cash flow over 3 to
 * 50 days. All values are live fields of the symbol's record, refreshed by the data label updater;
 * cash amounts are shown as whole numbers. Opened from the watchlist cash-flow columns, the cash
 * flow analyzer and the invoke menus; status is {symbol key, plugin id} like the detail quote.
 */
public class CashFlowDetailQuoteWindow extends AbstractPlugin implements Linkable {

    /** Stock record source and the source of the database-calculated average cash flow fields. */
    private static final int STOCK_SOURCE = 3;
    private static final int DB_CALCULATED_SOURCE = 167;

    /**
     * Design size that resizeComponents divides the current size by, also returned by
     * getComponentWidth and getComponentHeight.
     */
    private static final int WIDTH = 520;
    private static final int HEIGHT = 330;

    private JPanel mainPanel;
    /**
     * Captions and resizable value labels are collected while the panels are built, so applyTheme
     * and resizeComponents can reach them without walking the component tree.
     */
    private final List<JLabel> captions = new ArrayList<JLabel>();
    private final List<Resizable> resizables = new ArrayList<Resizable>();
    private DfnResizableDataLabel lblChange;
    private DfnResizableDataLabel lblPctChange;
    private IntegerResizableDataLabel lblNetCash;

    /**
     * Instrument type of the current quote request, kept so unsubscribeQuote removes the request
     * with the type it was sent with.
     */
    private int instrumentType = 0;
    /**
     * Stays false until setStatus has built the labels; until then reload stores its arguments in
     * pendingArgs.
     */
    private boolean initialized = false;
    private Object[] pendingArgs = null;

    @Override
    public void init() {
        addToRightClickMenu();
    }

    @Override
    public void setStatus(Object[] status) {
        super.setStatus(status);
        Theme.getSharedInstance().registerComponent(this);
        // The UI is built before any symbol is applied, so the labels exist when the quote request
        // goes out.
        createUI();
        try {
            if (status != null) {
                if (status[1] != null) {
                    // A plugin id that does not parse throws into the catch below, which logs it
                    // and skips both symbol steps.
                    setPluginId(Integer.parseInt(status[1].toString()));
                }
                // A symbol handed over by the opener comes in status[5]; a saved key in status[0]
                // is applied after it, so the saved key wins when both are set.
                if (status.length > 5 && status[5] != null) {
                    // status[5] must be a SymbolSearchObject; any other type fails the cast and is
                    // logged by the catch.
                    fireSymbolChanged((SymbolSearchObject) status[5]);
                }
                if (status[0] != null && !SharedMethods.isNullOrEmptyString(status[0].toString())) {
                    String key = status[0].toString();
                    // The saved key is split into symbol, exchange and contributor to build its
                    // search object.
                    fireSymbolChanged(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(key),
                            SharedMethods.getExchangeFromKey(key), SharedMethods.getContributorFromKey(key), true));
                }
            }
        } catch (Exception e) {
            DFNLogger.error(CashFlowDetailQuoteWindow.class, "[setStatus()]", e);
        }
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // The thread group must be set before the put below, which files this window under
        // getThreadGroup().
        setThreadGroup(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS);
        ComponentUpdateContext.getInstance().put(getThreadGroup(), this);
        // Set before the replay, so reload applies pendingArgs at once instead of storing them
        // again.
        initialized = true;
        if (pendingArgs != null) {
            reload(pendingArgs);
        }
        setDropTarget();
    }

    @Override
    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        // Same layout setStatus reads back: index 0 holds the symbol key, index 1 the plugin id.
        return new Object[]{getSymbolKey(), getPluginId()};
    }

    private final void createUI() {
        setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        // Holds three content rows (header, cash flow and averages) with 4dlu gap rows at 2 and 4.
        mainPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,4dlu,fill:pref,4dlu,fill:pref"));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(createHeaderPanel(), CC.xy(1, 1));
        mainPanel.add(createCashFlowPanel(), CC.xy(1, 3));
        mainPanel.add(createAveragePanel(), CC.xy(1, 5));
        add(mainPanel, CC.xy(1, 1));
        // applyTheme does nothing while mainPanel is null, so it is called here once the panels
        // exist.
        applyTheme();
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                resizeComponents();
            }
        });
    }

    private final JPanel createHeaderPanel() {
        // Holds five cells in the odd columns with 8dlu gaps between them; only the short
        // description in column 3 grows with the window.
        JPanel panel = new JPanel(new FormLayout("fill:pref,8dlu,fill:pref:grow,8dlu,fill:pref,8dlu,fill:pref,8dlu,fill:pref",
                "fill:pref"));
        panel.add(dataLabel(new DfnResizableDataLabel(), "SYMBOL", STOCK_SOURCE, 5, 16, Font.BOLD), CC.xy(1, 1));
        panel.add(dataLabel(new DfnResizableDataLabel(), "SHRT_DSC", STOCK_SOURCE, 5, 12, Font.PLAIN), CC.xy(3, 1));
        panel.add(dataLabel(new DfnResizableDataLabel(), "TRADE_PRICE", STOCK_SOURCE, 4, 16, Font.BOLD), CC.xy(5, 1));
        lblChange = (DfnResizableDataLabel) dataLabel(new DfnResizableDataLabel(), "CHANGE", STOCK_SOURCE, 4, 14, Font.PLAIN);
        lblChange.setColorPositive(true);
        lblChange.setColorNegative(true);
        panel.add(lblChange, CC.xy(7, 1));
        lblPctChange = (DfnResizableDataLabel) dataLabel(new DfnResizableDataLabel(), "PCT_CHANGE", STOCK_SOURCE, 4, 14, Font.PLAIN);
        lblPctChange.setColorPositive(true);
        lblPctChange.setColorNegative(true);
        // Percent change also gets a percent mark and brackets around its value.
        lblPctChange.setPercentageMark(true);
        lblPctChange.setBracket(true);
        panel.add(lblPctChange, CC.xy(9, 1));
        return panel;
    }

    /**
     * Cash in and cash out side by side (volume, turnover, share of the day's turnover), then the
     * net cash flow under them.
     */
    private final JPanel createCashFlowPanel() {
        // Captions go in columns 1 and 5 and values in 3 and 7, because addRow puts a value two
        // columns right of its caption. Rows 1, 3, 5 and 7 hold content.
        JPanel panel = new JPanel(new FormLayout("fill:pref,5dlu,fill:pref:grow,12dlu,fill:pref,5dlu,fill:pref:grow",
                "fill:pref,3dlu,fill:pref,3dlu,fill:pref,3dlu,fill:pref"));
        addRow(panel, 1, 1, "DQ_CASH_IN_VOLUME", dataLabel(new DfnResizableDataLabel(), "CF_IN_VOLUME", STOCK_SOURCE, 3, 13, Font.BOLD));
        // Turnovers use the integer label class, while volumes use the plain resizable one.
        addRow(panel, 3, 1, "DQ_CASH_IN_TURNOVER", dataLabel(new IntegerResizableDataLabel(), "CF_IN_TURNOVER", STOCK_SOURCE, 2, 13, Font.BOLD));
        addRow(panel, 5, 1, "DQ_CASH_IN_PERCENTAGE", percentLabel(Constants.FIELD_PERCENTAGE_CASHMAP));
        addRow(panel, 1, 5, "DQ_CASH_OUT_VOLUME", dataLabel(new DfnResizableDataLabel(), "CF_OUT_VOLUME", STOCK_SOURCE, 3, 13, Font.BOLD));
        addRow(panel, 3, 5, "DQ_CASH_OUT_TURNOVER", dataLabel(new IntegerResizableDataLabel(), "CF_OUT_TURNOVER", STOCK_SOURCE, 2, 13, Font.BOLD));
        addRow(panel, 5, 5, "DQ_CASH_OUT_PERCENTAGE", percentLabel(Constants.FIELD_CASH_OUT_PERCENTAGE));
        // The cast holds because dataLabel returns the same label instance it was given.
        lblNetCash = (IntegerResizableDataLabel) dataLabel(new IntegerResizableDataLabel(), "CF_CASH_NET", STOCK_SOURCE, 2, 14, Font.BOLD);
        lblNetCash.setColorPositive(true);
        lblNetCash.setColorNegative(true);
        // Net cash flow takes row 7 of the left column alone, under the in and out sides.
        addRow(panel, 7, 1, "DP_DQ_NET_CASH_FLOW", lblNetCash);
        return panel;
    }

    private final JPanel createAveragePanel() {
        JPanel panel = new JPanel(new FormLayout("fill:pref,5dlu,fill:pref:grow,12dlu,fill:pref,5dlu,fill:pref:grow",
                "fill:pref,3dlu,fill:pref,3dlu,fill:pref,3dlu,fill:pref"));
        // Each period i goes to row (i % 4) * 2 + 1. For i = 5 ("20") that is row 3, with the
        // caption in column 5 and the value in column 7.
        String[] days = {"3", "5", "8", "10", "13", "20", "21", "50"};
        for (int i = 0; i < days.length; i++) {
            IntegerStockDataLabel label = new IntegerStockDataLabel();
            // Each field name joins the period to a fixed suffix, e.g. "20DAY_AVG_CF", and is read
            // from the database-calculated source.
            dataLabel(label, days[i] + "DAY_AVG_CF", DB_CALCULATED_SOURCE, 2, 12, Font.PLAIN);
            // The short averages fill the first column, the long ones the second.
            addRow(panel, (i % 4) * 2 + 1, (i < 4) ? 1 : 5, "DQ_AVG_CASH_FLOW_" + days[i] + "DAYS", label);
        }
        return panel;
    }

    private final StockDataLabel percentLabel(String fieldName) {
        DfnResizableDataLabel label = (DfnResizableDataLabel) dataLabel(new DfnResizableDataLabel(), fieldName, STOCK_SOURCE, 2, 13, Font.BOLD);
        // Only the percent mark is set here; unlike percent change in the header, no brackets are
        // added.
        label.setPercentageMark(true);
        return label;
    }

    /**
     * Binds a label to one field, source and type, and sets its font and trailing alignment. It
     * registers the label for resizing and theming only when it implements Resizable, and returns
     * the same instance so callers can cast it back.
     */
    private final StockDataLabel dataLabel(StockDataLabel label, String fieldName, int fieldSource, int fieldType, int fontSize, int style) {
        label.setFieldName(fieldName);
        label.setFieldSource(fieldSource);
        label.setFieldType(fieldType);
        label.setFont(Theme.getSharedInstance().getDefaultFont(fontSize, style));
        label.setHorizontalAlignment(SwingConstants.TRAILING);
        if (label instanceof Resizable) {
            resizables.add((Resizable) label);
        }
        return label;
    }

    private final void addRow(JPanel panel, int row, int column, String captionKey, JComponent value) {
        // Caption text is looked up in the language strings by key, and the caption is kept for
        // theme coloring. The value goes two columns to the right, past the gap column.
        JLabel caption = new JLabel(Language.getString(captionKey));
        captions.add(caption);
        panel.add(caption, CC.xy(column, row));
        panel.add(value, CC.xy(column + 2, row));
    }

    /**
     * Scales the resizable labels against the design size, as the symbol quote does.
     */
    private final void resizeComponents() {
        // Ratios of the current size to the design size: a window 780 by 495 gives rX and rY of
        // 1.5 against 520 by 330.
        double rX = (double) getWidth() / getComponentWidth();
        double rY = (double) getHeight() / getComponentHeight();
        for (Resizable resizable : resizables) {
            resizable.resize(rX, rY);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Guards against calls that arrive before createUI has built the panels.
        if (mainPanel == null) {
            return;
        }
        // The look and feel is refreshed first, and the theme colors are then set on top of it.
        SwingUtilities.updateComponentTreeUI(this);
        mainPanel.setBackground(Theme.getColor("DQ_PANEL_BGCOLOR"));
        // Nested panels are made transparent so the main panel's background shows behind every
        // section.
        setOpaqueFalse(mainPanel);
        for (JLabel caption : captions) {
            caption.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        }
        // Every registered resizable gets the default text color; the cast requires each one to be
        // a DfnResizableDataLabel.
        for (Resizable resizable : resizables) {
            ((DfnResizableDataLabel) resizable).setDefaultColor(Theme.getColor("SQ_FG_5"));
        }
    }

    private final void setOpaqueFalse(Container container) {
        // Recurses only into JPanels; labels and other components keep their own opacity.
        for (Component component : container.getComponents()) {
            if (component instanceof JPanel) {
                ((JPanel) component).setOpaque(false);
                setOpaqueFalse((JPanel) component);
            }
        }
    }

    @Override
    public void changeSymbolKey(String symbolKey) {
        // A null key, or the key already shown, is ignored, so the same quote is not requested
        // twice.
        if (symbolKey == null || symbolKey.equals(getSymbolKey())) {
            return;
        }
        // Must run before super.changeSymbolKey, because it reads the old key and instrument type
        // to remove that request.
        unsubscribeQuote();
        super.changeSymbolKey(symbolKey);
        SymbolSearchObject symbol = getSymbolSearchedObject();
        // Reuses the search object that fireSymbolChanged just set when it matches the key;
        // otherwise one is built from the key's parts.
        if (symbol == null || !symbolKey.equals(symbol.getSymbolKey())) {
            symbol = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey),
                    SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey), true);
            setSymbolSearchObject(symbol);
        }
        // Without a search object, the type falls back to 0.
        instrumentType = (symbol != null) ? symbol.getInsType() : 0;
        // The quote request also carries the symbol's cash flow, periodic and calculated fields.
        RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey),
                SharedMethods.getContributorFromKey(symbolKey), instrumentType);
    }

    private final void unsubscribeQuote() {
        // There is nothing to remove before the first symbol is set.
        if (!SharedMethods.isNullOrEmptyString(getSymbolKey())) {
            RealTimePriceDataContext.removeQuoteRequest(getSymbolKey(), instrumentType);
        }
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        // The object is set before the key changes, so changeSymbolKey finds a match and keeps it.
        setSymbolSearchObject(symbolSearchObject);
        changeSymbolKey(symbolSearchObject.getSymbolKey());
    }

    @Override
    public void changeSymbol(SymbolSearchObject symbolSearchObject) {
        // Plain and linked symbol changes both go through fireSymbolChanged.
        fireSymbolChanged(symbolSearchObject);
    }

    /**
     * params[0] is the exchange (also used as contributor) and params[1] the symbol. Before
     * setStatus has built the window only the latest call is kept and replayed.
     */
    @Override
    public void reload(Object... params) {
        if (initialized) {
            String exchange = params[0].toString();
            fireSymbolChanged(SharedMethods.getSymbolSearchObject(params[1].toString(), exchange, exchange, true));
            // Cleared so that a replay from setStatus is applied only once.
            pendingArgs = null;
        } else {
            pendingArgs = params;
        }
    }

    @Override
    public void setDragDropString(String key, JComponent component) {
        // a drop of several symbols is ignored; the window shows one
        if (!key.contains("\n")) {
            // The dropped text is used directly as the symbol key.
            changeSymbolKey(key);
        }
    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbolSearchObject) {
        fireSymbolChanged(symbolSearchObject);
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public void setLinkGroup(String newLinkGroup) {
        linkGroup = newLinkGroup;
        // The group is also set on the component object, as well as in this window's field.
        getComponentObject().setLinkGroup(linkGroup);
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    @Override
    public boolean isSymbolSpecific() {
        return true;
    }

    @Override
    public int getComponentWidth() {
        return WIDTH;
    }

    @Override
    public int getComponentHeight() {
        return HEIGHT;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/symbol_quote.png");
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String appPrefix) {
        CashFlowDetailQuoteWindow window = new CashFlowDetailQuoteWindow();
        // The new window takes this window's plugin and config beans, and its plugin bean then
        // gets the new plugin ID.
        window.setBeans(getPluginBean(), getConfigBean());
        window.getPluginBean().setPluginID(pluginID);
        return window;
    }

    @Override
    public boolean closePlugin() {
        // Undoes the setup made by setStatus and changeSymbolKey (theme registration, the quote
        // request and link membership) before the base close runs.
        Theme.getSharedInstance().unRegisterComponent(this);
        unsubscribeQuote();
        LinkStore.getSharedInstance().removePlug(this);
        return super.closePlugin();
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }
}
