/*
 * Builds the price section of an order window. The left side holds a symbol search box with last
 * price and change figures, and the right side holds captioned bid/offer, low/high and min/max
 * pairs. createUI assembles these pieces using protected factory helpers that configure data-bound
 * labels and lay out value pairs, and subclasses call the same helpers when they rebuild the
 * layout. The remaining overrides of the trading panel hooks act only on the symbol search field.
 * symbolSearchUI and precentage are assigned only inside createUI, so it must run before any hook
 * or helper that reads them.
 */
package com.fenmetor.orderwindow.subpanels.pricepanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.dataupdate.PricePerctStockDataLable;
import com.fenmetor.pro.tradedata.dataupdate.PriceStockDataLable;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class OWPricePanel extends BaseTradingPanel {

    /**
     * This shared "%" label is created by createUI, but the base layout never adds it; only
     * precentagePanel places it.
     */
    protected JLabel precentage;
    /**
     * Null until createUI runs.
     */
    protected SymbolSearchUI symbolSearchUI;

    public OWPricePanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    public JPanel createUI() {
        // In the outer grid, columns 2 and 4 hold the left and right blocks, and columns 1, 3 and
        // 5 are fixed 2dlu/10dlu/2dlu gaps. That is why the blocks are added at CC.xy(2, 1) and
        // CC.xy(4, 1).
        JPanel priceInfoPanel = new JPanel(new FormLayout(
                "2dlu,fill:pref:grow,10dlu,fill:pref:grow,2dlu",
                "fill:pref"));
        // In each inner grid, odd rows and columns hold content and the dlu entries between them
        // are spacers, so components go only to odd indices.
        JPanel priceLeftPanel = new JPanel(new FormLayout("fill:pref:grow",
                "fill:pref,1dlu,fill:pref"));
        JPanel priceLeftUpperPanel = new JPanel(new FormLayout("fill:pref:grow,5dlu,fill:pref:grow", "fill:pref"));
        JPanel priceLeftLowerPanel = new JPanel(new FormLayout("fill:pref:grow,1dlu,fill:pref:grow,1dlu,fill:pref:grow", "fill:pref:grow"));
        JPanel priceRightPanel = new JPanel(new FormLayout("fill:pref:grow,5dlu,fill:pref:grow",
                "fill:pref,1dlu,fill:pref,1dlu,fill:pref"));

        JLabel symbolLabel = new JLabel(Language.getString("TRADING_SYMBOL"));
        // Fixes the preferred width at 100, so this caption shares one width with the three
        // captions on the right.
        symbolLabel.setPreferredSize(new Dimension(100, symbolLabel.getHeight()));
        symbolSearchUI = new SymbolSearchUI();
        // The order window is registered as a listener here, so symbol selections made in the
        // search box reach it.
        getSymbolSearchUI().addSymbolEventListener(orderWindow);//Light Weight Symbol Search
        getSymbolSearchUI().setEnableOverlaySymbolDisplay(true);//Light Weight Symbol Search over display
        getSymbolSearchUI().setPreferredSize(new Dimension(100, 22));

        priceLeftUpperPanel.add(symbolLabel, CC.xy(1, 1));
        priceLeftUpperPanel.add(getSymbolSearchUI(), CC.xy(3, 1));

        JLabel bidOfferLabel = new JLabel(Language.getString("TRADING_BID_OFFER"));
        JLabel lowHighLabel = new JLabel(Language.getString("TRADING_LOW_HIGH"));
        JLabel minMaxLabel = new JLabel(Language.getString("TRADING_MIN_MAX"));
        precentage = new JLabel("%");

        bidOfferLabel.setPreferredSize(new Dimension(100, bidOfferLabel.getHeight()));
        lowHighLabel.setPreferredSize(new Dimension(100, lowHighLabel.getHeight()));
        minMaxLabel.setPreferredSize(new Dimension(100, minMaxLabel.getHeight()));

        // Every stock data label in this panel uses field source 3 and field type 4; only the
        // field name differs.
        JLabel bid = createStockDataLabel(3, "BEST_BID", 4, SwingConstants.TRAILING);
        JLabel offer = createStockDataLabel(3, "BEST_ASK", 4, SwingConstants.TRAILING);
        JLabel min = createStockDataLabel(3, "MIN_PRICE", 4, SwingConstants.TRAILING);
        JLabel max = createStockDataLabel(3, "MAX_PRICE", 4, SwingConstants.TRAILING);
        JLabel low = createStockDataLabel(3, "LOW", 4, SwingConstants.TRAILING);
        JLabel high = createStockDataLabel(3, "HIGH", 4, SwingConstants.TRAILING);

        // Bid/offer has its own helper because that helper also colors the two values; the other
        // pairs use the uncolored doubleFieldPanel.
        JPanel bidOfferDoublePanel = bidOfferPanel(bid, offer);
        JPanel lowHighDoublePanel = doubleFieldPanel(low, high);
        JPanel minMaxDoublePanel = doubleFieldPanel(min, max);
        bidOfferDoublePanel.setPreferredSize(new Dimension(100, 20));
        lowHighDoublePanel.setPreferredSize(new Dimension(100, 18));
        minMaxDoublePanel.setPreferredSize(new Dimension(100, 18));

        priceRightPanel.add(bidOfferLabel, CC.xy(1, 1));
        priceRightPanel.add(lowHighLabel, CC.xy(1, 3));
        priceRightPanel.add(minMaxLabel, CC.xy(1, 5));
        priceRightPanel.add(bidOfferDoublePanel, CC.xy(3, 1));
        priceRightPanel.add(lowHighDoublePanel, CC.xy(3, 3));
        priceRightPanel.add(minMaxDoublePanel, CC.xy(3, 5));

        // CHANGE is bound twice, once plain and once with isArrow set, and the two labels go into
        // separate cells of the lower-left grid.
        StockDataLabel lblLastPrice = createStockDataLabel(3, "TRADE_PRICE", 4, SwingConstants.TRAILING);
        StockDataLabel preChange = createPricePerctangeStockDataLabel(3, "PCT_CHANGE", 4, SwingConstants.TRAILING, false);
        StockDataLabel change = createPriceStockDataLabel(3, "CHANGE", 4, SwingConstants.TRAILING, false);
        StockDataLabel changeArrow = createPriceStockDataLabel(3, "CHANGE", 4, SwingConstants.TRAILING, true);
        lblLastPrice.setFont(Theme.getSharedInstance().getDefaultFont(30, Font.BOLD));
        // Stacks the absolute change above the percentage change. NORTH takes the top at its
        // preferred height and CENTER fills the rest.
        JPanel changePanel = new JPanel(new BorderLayout());
        changePanel.add(change, BorderLayout.NORTH);
        changePanel.add(preChange, BorderLayout.CENTER);

        priceLeftLowerPanel.add(lblLastPrice, CC.xy(1, 1));
        priceLeftLowerPanel.add(changeArrow, CC.xy(3, 1));
        priceLeftLowerPanel.add(changePanel, CC.xy(5, 1));

        priceLeftPanel.add(priceLeftUpperPanel, CC.xy(1, 1));
        priceLeftPanel.add(priceLeftLowerPanel, CC.xy(1, 3));

        priceInfoPanel.add(priceLeftPanel, CC.xy(2, 1));
        priceInfoPanel.add(priceRightPanel, CC.xy(4, 1));

        return priceInfoPanel;
    }

    /**
     * The 0:grow first column absorbs all spare width, pushing bid, "/" and offer to the right
     * edge. Bid takes the up color and offer the down color, overwriting any foreground already
     * set on the passed labels.
     */
    protected JPanel bidOfferPanel(JLabel bid, JLabel offer) {
        JPanel panel = new JPanel(new FormLayout("0:grow,fill:pref,3dlu,fill:pref", "fill:pref"));
        bid.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
        offer.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
        panel.add(bid, CC.xy(2, 1));
        panel.add(new JLabel("/"), CC.xy(3, 1));
        panel.add(offer, CC.xy(4, 1));
        panel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        return panel;
    }

    /**
     * Uses the same right-aligned value/value layout as bidOfferPanel but leaves the labels'
     * colors as they are.
     */
    protected JPanel doubleFieldPanel(JLabel label1, JLabel label2) {
        JPanel panel = new JPanel(new FormLayout("0:grow,fill:pref,3dlu,fill:pref", "fill:pref"));
        panel.add(label1, CC.xy(2, 1));
        panel.add(new JLabel("/"), CC.xy(3, 1));
        panel.add(label2, CC.xy(4, 1));
        panel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        return panel;
    }

    /**
     * Places the value in column 2 after a fixed 23dlu indent, followed directly by the shared
     * precentage label, in a 10dlu-high row. A Swing component has one parent, so calling this
     * again moves the percent label into the newest panel. precentage must already have been
     * created.
     */
    protected JPanel precentagePanel(JLabel label1) {
        JPanel panel = new JPanel(new FormLayout("23dlu,fill:pref,fill:pref", "10dlu"));
        panel.add(label1, CC.xy(2, 1));
        panel.add(precentage, CC.xy(3, 1));
        panel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        return panel;
    }

    /**
     * Returns a new label that is configured but not yet placed, with fieldSource and fieldType
     * passed through unchanged. The two factories below differ only in the label subclass they
     * create and the extra isArrow flag.
     */
    protected StockDataLabel createStockDataLabel(int fieldSource, String fieldName, int fieldType, int horizontalAlignment) {
        StockDataLabel dataLabel = new StockDataLabel();
        dataLabel.setFieldSource(fieldSource);
        dataLabel.setFieldName(fieldName);
        dataLabel.setFieldType(fieldType);
        dataLabel.setHorizontalAlignment(horizontalAlignment);
        return dataLabel;
    }

    /**
     * Returns the percentage subclass typed as StockDataLabel, so callers can handle all three
     * factory results alike.
     */
    protected StockDataLabel createPricePerctangeStockDataLabel(int fieldSource, String fieldName, int fieldType, int horizontalAlignment, boolean isArrow) {
        PricePerctStockDataLable dataLabel = new PricePerctStockDataLable();
        dataLabel.setFieldSource(fieldSource);
        dataLabel.setFieldName(fieldName);
        dataLabel.setFieldType(fieldType);
        dataLabel.setIsArrow(isArrow);
        dataLabel.setHorizontalAlignment(horizontalAlignment);
        return dataLabel;
    }

    protected StockDataLabel createPriceStockDataLabel(int fieldSource, String fieldName, int fieldType, int horizontalAlignment, boolean isArrow) {
        PriceStockDataLable dataLabel = new PriceStockDataLable();
        dataLabel.setFieldSource(fieldSource);
        dataLabel.setFieldName(fieldName);
        dataLabel.setFieldType(fieldType);
        dataLabel.setIsArrow(isArrow);
        dataLabel.setHorizontalAlignment(horizontalAlignment);
        return dataLabel;
    }

    public SymbolSearchUI getSymbolSearchUI() {
        return symbolSearchUI;
    }

    /**
     * Resets only the overlay text of the search field to an empty string; every data-bound label
     * is left as it is.
     */
    @Override
    public void clearFields() {
        symbolSearchUI.getSearchField().setOverlayText("");
    }

    /**
     * Registers the search box under the key TRADING_SYMBOL; HashMap.put replaces any component
     * already stored under that key.
     */
    @Override
    public void setFocusCycle(HashMap<String, Component> focusableComponentsMap) {
        focusableComponentsMap.put("TRADING_SYMBOL", symbolSearchUI);
    }

    /**
     * ALL, SLICE_PARENT, SLICE_CHILD and CANCEL_ORDER fall through to one shared disable. Any
     * other type leaves the field unchanged, and nothing in this method re-enables it.
     */
    @Override
    public void disableFields(EnableDisableFieldTypes disableType) {
        switch (disableType) {
            case ALL:
            case SLICE_PARENT:
            case SLICE_CHILD:
            case CANCEL_ORDER:
                symbolSearchUI.getSearchField().setEnabled(false);
        }
    }

    /**
     * Prefills the search field's overlay text with the model's symbol.
     */
    @Override
    public void setAmendCancelData(OrderWindowModel model) {
        symbolSearchUI.getSearchField().setOverlayText(model.getSymbol());
    }
}
