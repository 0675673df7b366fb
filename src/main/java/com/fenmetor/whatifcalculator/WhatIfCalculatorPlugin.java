/*
 * Lets the user pick a symbol and a date, shows a reference price for that date beside the live
 * trade price, and computes profit or loss for a typed quantity as (current − reference) ×
 * quantity. setStatus builds the UI, binds listeners, registers with the 300 ms data updater and
 * starts a ProfitUpdater thread. Symbol picks go through changeSymbol and date picks through
 * actionPerformed; both end in refreshValues. For today the reference comes from the live stock
 * store; for other days it comes from history loaded on a background thread. updateProfitLoss
 * parses the numbers back out of the label texts, so those labels are the state shared by the
 * Swing thread, the history thread and the updater thread.
 */
package com.fenmetor.whatifcalculator;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.vas.VASDataContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Serves as its own symbol-search listener and date-combo action listener, so both symbol and date
 * changes arrive as callbacks on this instance.
 */
public class WhatIfCalculatorPlugin extends AbstractPlugin implements SymbolSearchEventListener, ActionListener, Themeable, DfnEventListener {
    /**
     * width and height are returned unchanged by getComponentWidth and getComponentHeight.
     */
    private int width = 290;
    private int height = 250;
    /**
     * Starts true; setActiveOnRoot flips it and subscribes or unsubscribes quotes to match.
     */
    private boolean activeOnRoot = true;

    // global variables
    // symbol search
    private JPanel topPanel;
    private SymbolSearchUI symbolSearch;
    /**
     * Its text is parsed by updateProfitLoss after commas are removed, so its formatted output
     * must stay parseable as a double.
     */
    private StockDataLabel currentValueLabel;

    // option calculate panel
    private JPanel calcPanel;
    /**
     * Package-private because ProfitUpdater reads the selected date directly.
     */
    DFNDateComboBox dateCombo;

    /**
     * Holds the reference price as formatted text; an empty value or the " -  " placeholder fails
     * to parse, which leaves the profit/loss label blank.
     */
    private JLabel openValueLabel;
    private JTextField quantityField;
    private JLabel profitLossLabel;
    private Color neutralColor;
    /**
     * Created and started in isSymbolSupported; closePlugin ends its loop through
     * setActive(false).
     */
    private ProfitUpdater updater;

    /**
     * Last computed result; written by updateProfitLoss just before formatProfitLoss reads it.
     */
    private double profitLoss;

    public WhatIfCalculatorPlugin() {
        // Used as the profit/loss colour when the result is exactly zero.
        this.neutralColor = Theme.getColor("DARK_ASH_FOREGROUND_COLOR");
        this.profitLoss = 0.0D;
    }

    /**
     * The order matters: components must exist before listeners are attached, and both before the
     * updater thread starts reading dateCombo and the labels.
     */
    private void isSymbolSupported() {
        this.buildComponents();
        this.bindListeners();
        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        this.updater = new ProfitUpdater(this);
        this.updater.start();
    }

    /**
     * Outer layout rows: 4 holds the symbol panel, 6 the separator, 8 the calculation panel. Inner
     * panels use column 1 for captions and column 3 for values, on odd rows.
     */
    private final void buildComponents() {
        this.topPanel = new JPanel();
        JLabel symbolLabel = new JLabel();
        this.symbolSearch = new SymbolSearchUI();
        JLabel curValueLabel = new JLabel();
        // Passes this plugin twice: as outer plugin, and as the plugin whose symbol key is used
        // for the previous-close fallback.
        this.currentValueLabel = new TradePriceLabel(this, this);
        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        this.calcPanel = new JPanel();
        JLabel dateLabel = new JLabel();
        this.dateCombo = new DFNDateComboBox();
        JLabel valueOnDateLabel = new JLabel();
        this.openValueLabel = new JLabel();
        JLabel quantityLabel = new JLabel();
        this.quantityField = new JTextField();
        JLabel profitLossTitleLabel = new JLabel();
        this.profitLossLabel = new JLabel();
        this.setLayout(new FormLayout("3dlu,fill:pref:grow,3dlu", "2dlu,fill:pref,4dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));
        this.topPanel.setLayout(new FormLayout("50dlu,2dlu,fill:pref,1dlu:grow", "fill:pref,4dlu,fill:pref"));
        symbolLabel.setText(Language.getString("WIC_SYMBOL"));
        this.topPanel.add(symbolLabel, CC.xy(1, 1));
        this.symbolSearch.addSymbolEventListener(this);
        this.symbolSearch.setPreferredSize(new Dimension(165, 22));
        this.symbolSearch.setEnableOverlaySymbolDisplay(true);
        this.topPanel.add(this.symbolSearch, CC.xy(3, 1));
        curValueLabel.setText(Language.getString("WIC_CURRENT_VALUE"));
        this.topPanel.add(curValueLabel, CC.xy(1, 3));
        this.currentValueLabel.setHorizontalAlignment(JLabel.TRAILING);
        this.currentValueLabel.setPreferredSize(new Dimension(165, 22));
        this.topPanel.add(this.currentValueLabel, CC.xy(3, 3));
        this.add(this.topPanel, CC.xy(2, 4));
        this.add(separator, CC.xy(2, 6));
        this.calcPanel.setLayout(new FormLayout("50dlu,2dlu,fill:pref,1dlu:grow", "fill:pref,4dlu,fill:pref,4dlu,fill:pref,4dlu,fill:pref"));
        dateLabel.setText(Language.getString("WIC_SELECT_DATE"));
        this.calcPanel.add(dateLabel, CC.xy(1, 1));
        // The picker has no Today or None buttons, cannot be typed into, and starts on the current
        // date.
        this.dateCombo.setShowTodayButton(false);
        this.dateCombo.setShowNoneButton(false);
        this.dateCombo.setShowOKButton(true);
        this.dateCombo.setLocale(Locale.getDefault());
        this.dateCombo.setDate(new Date());
        this.dateCombo.setPreferredSize(new Dimension(165, 22));
        this.dateCombo.setEditable(false);
        this.calcPanel.add(this.dateCombo, CC.xy(3, 1));
        valueOnDateLabel.setText(Language.getString("WIC_OPEN_VALUE"));
        this.calcPanel.add(valueOnDateLabel, CC.xy(1, 3));
        this.openValueLabel.setHorizontalAlignment(JLabel.TRAILING);
        this.openValueLabel.setPreferredSize(new Dimension(165, 22));
        this.calcPanel.add(this.openValueLabel, CC.xy(3, 3));
        quantityLabel.setText(Language.getString("WIC_QUANTITY"));
        this.calcPanel.add(quantityLabel, CC.xy(1, 5));
        this.quantityField.setPreferredSize(new Dimension(165, 22));
        this.calcPanel.add(this.quantityField, CC.xy(3, 5));
        profitLossTitleLabel.setText(Language.getString("WIC_PROFITORLOSS"));
        profitLossTitleLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        this.calcPanel.add(profitLossTitleLabel, CC.xy(1, 7));
        this.profitLossLabel.setHorizontalAlignment(JLabel.TRAILING);
        this.profitLossLabel.setPreferredSize(new Dimension(165, 22));
        this.calcPanel.add(this.profitLossLabel, CC.xy(3, 7));
        this.add(this.calcPanel, CC.xy(2, 8));
    }

    private final void bindListeners() {
        // The document is replaced before the listener is added; adding the listener first would
        // leave it on the discarded default document. Every insert, removal or change to the
        // quantity recomputes the result.
        this.quantityField.setDocument(new ValueFormatter(6));
        this.quantityField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent documentevent) {
                updateProfitLoss();
            }

            public void removeUpdate(DocumentEvent documentevent) {
                updateProfitLoss();
            }

            public void changedUpdate(DocumentEvent documentevent) {
                updateProfitLoss();
            }
        });
        this.dateCombo.setDate(new Date());
        this.dateCombo.addActionListener(this);
    }

    /**
     * Returns false when no date is chosen, when the date lies in the future, or when no symbol is
     * selected. A future date also clears the combo, so later calls fail at the null check until
     * the user picks again.
     */
    final boolean canCalculate() {
        if(dateCombo.getDate() == null) {
            return false;
        }

        if(dateCombo.getDate().after(new Date())) {
            dateCombo.setDate(null);
            return false;
        }

        if(this.getSymbolSearchedObject() == null) {
            return false;
        }
        
        return true;
    }

    /**
     * Both labels are cleared first, so a stale reference or result from the previous symbol or
     * date never stays on screen while the new one loads. Today is handled synchronously; any
     * other day runs the history load on a new thread and fills the labels when it finishes.
     */
    private final void refreshValues() {
        this.openValueLabel.setText("");
        this.profitLossLabel.setText("");

        if (this.canCalculate()) {
            if(isToday(this.dateCombo.getDate())) {  // selected date is today
                loadOpenValue2();
                updateProfitLoss();
            } else   {   // selected date falls on another day
                new Thread() {
                    public void run() {
                        sendHistoryRequest2();
                    }
                }.start();
            }
        } else {
            this.openValueLabel.setText("");
        }

    }

    /**
     * Reads the CLOSE field for the selected symbol's key from data store 3. A NaN or
     * non-applicable value shows " -  ". Any exception, such as a missing record, is logged and
     * leaves the label as it was.
     */
    final void loadOpenValue2() {
        try {
            double openVal = ((StockDataStore) DataStoreContext.get(3)).get(this.getSymbolSearchedObject().getSymbolKey()).getDoubleValue("CLOSE");
            // Double.equals treats NaN as equal to NaN, so this comparison does catch a NaN price.
            if ((Double.valueOf(openVal)).equals(Double.NaN) || !SharedMethods.isValueApplicable(openVal)) {
                this.openValueLabel.setText(" -  ");
            } else {
                this.openValueLabel.setText(DfnRenderingManger.getDecimalFormat(this.getSymbolSearchedObject().getDecimalCount()).format(openVal));
            }
        } catch (Exception e) {
            DFNLogger.error(WhatIfCalculatorPlugin.class, "loadOpenValue()", e);
        }

    }

    /**
     * Does nothing unless canCalculate passes. Example: current "12.50", reference "10.00",
     * quantity 100 gives (12.5 − 10) × 100 = 250, shown in green with the symbol's decimals and
     * currency. "1,234.50" parses as 1234.5 once commas are removed.
     */
    final void updateProfitLoss() {
        if (this.canCalculate()) {
            // An empty quantity clears the result rather than treating it as zero.
            if (this.quantityField.getText().isEmpty()) {
                this.profitLossLabel.setText("");
            } else {
                double currentPrice = 0.0D;
                double openPrice = 0.0D;
                long quantity = 0L;

                try {
                    // The current-price label can be empty before the first tick arrives; in that
                    // case the result is cleared and the method returns.
                    currentPrice = Double.parseDouble(this.currentValueLabel.getText().replace(",", ""));
                } catch (NumberFormatException e) {
                    this.profitLossLabel.setText("");
                    return;
                }

                try {
                    // Fails on the blank or " -  " placeholder, which also clears the result.
                    openPrice = Double.parseDouble(this.openValueLabel.getText().replace(",", ""));
                } catch (NumberFormatException e) {
                    this.profitLossLabel.setText("");
                    return;
                }

                // The field is assigned before formatProfitLoss is called because that method
                // reads it.
                this.profitLoss = (currentPrice - openPrice) * (double) Long.parseLong(this.quantityField.getText());
                // Positive results are green, negative ones red, and zero uses the neutral colour.
                if (this.profitLoss > 0.0D) {
                    this.profitLossLabel.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
                } else if (this.profitLoss < 0.0D) {
                    this.profitLossLabel.setForeground(Color.red);
                } else {
                    this.profitLossLabel.setForeground(this.neutralColor);
                }

                this.profitLossLabel.setText(this.formatProfitLoss());
            }
        }

    }

    /**
     * Drops both the quote and the market-depth-by-price subscription for the selected symbol;
     * does nothing when no symbol is selected.
     */
    private final void unsubscribeQuotes() {
        if (this.getSymbolSearchedObject() != null) {
            RealTimePriceDataContext.removeQuoteRequest(this.getSymbolSearchedObject().getSymbol(), this.getSymbolSearchedObject().getExchange(), this.getSymbolSearchedObject().getContributorCode(), this.getSymbolSearchedObject().getInsType());
            RealTimePriceDataContext.removeMDepthByPriceRequest(this.getSymbolSearchedObject().getSymbol(), this.getSymbolSearchedObject().getExchange(), this.getSymbolSearchedObject().getContributorCode());
        }

    }

    /**
     * Mirror of unsubscribeQuotes: requests quotes and market depth by price for the selected
     * symbol, or does nothing when no symbol is selected.
     */
    private final void subscribeQuotes() {
        if (this.getSymbolSearchedObject() != null) {
            RealTimePriceDataContext.sendQuoteRequest(this.getSymbolSearchedObject().getSymbol(), this.getSymbolSearchedObject().getExchange(), this.getSymbolSearchedObject().getContributorCode(), this.getSymbolSearchedObject().getInsType());
            RealTimePriceDataContext.sendMDepthByPriceRequest(this.getSymbolSearchedObject().getSymbol(), this.getSymbolSearchedObject().getExchange(), this.getSymbolSearchedObject().getContributorCode());
        }

    }

    /**
     * Runs off the Swing thread from refreshValues. If the history load for the chosen date
     * reports success, ED_CLS of the HSD record in store 997 becomes the reference and the result
     * is recomputed. On failure the reference label stays blank.
     */
    final void sendHistoryRequest2() {
        SymbolSearchObject selectedSymbolObj = this.getSymbolSearchedObject();
        if (VASDataContext.loadSymbolHistoryData(selectedSymbolObj.getSymbol(), selectedSymbolObj.getExchange(), null, this.dateCombo.getDate())) {
            try {
                double closePrice = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(selectedSymbolObj.getSymbol(), selectedSymbolObj.getExchange(), "HSD").getDoubleValue("ED_CLS");
                this.openValueLabel.setText(DfnRenderingManger.getDecimalFormat(this.getSymbolSearchedObject().getDecimalCount()).format(closePrice));
                this.updateProfitLoss();
            } catch (Exception e) {
                DFNLogger.error(WhatIfCalculatorPlugin.class, "sendHistoryRequest()", e);
            }
        }

    }

    /**
     * Returns an empty string when no symbol is selected. A null currency still leaves the
     * trailing space, e.g. "250.00 ".
     */
    private final String formatProfitLoss() {
        String profitLossValueStr = "";
        if (this.getSymbolSearchedObject() != null) {
            String currency = this.getSymbolSearchedObject().getCurrency();
            profitLossValueStr = DfnRenderingManger.getDecimalFormat(this.getSymbolSearchedObject().getDecimalCount()).format(this.profitLoss) + " " + (currency == null ? "" : currency);
        }

        return profitLossValueStr;
    }

    /**
     * Builds the display key plus " - " plus the description; a null description gives a trailing
     * " - ".
     */
    private static String describeSymbol(SymbolSearchObject symbolSearchedObject) {
        String exchange = symbolSearchedObject.getDescription() == null ? "" : symbolSearchedObject.getDescription();
        return SharedMethods.getSymbolKeyForDisplay(symbolSearchedObject.getSymbol(), symbolSearchedObject.getExchange(), symbolSearchedObject.getContributorCode()) + " - " + exchange;
    }

    /**
     * Compares era, year and day of year in the default calendar, so 31 December and 1 January of
     * the next year differ by year. A null date is never today.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        } else {
            Calendar today = Calendar.getInstance();
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            return today.get(Calendar.ERA) == dateCal.get(Calendar.ERA) && today.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR);
        }
    }

    private final void onDateChanged() {
        this.refreshValues();
    }

    /**
     * Updates the base symbol first so that the subscribe and refresh steps below read the new
     * selection. Then sets the window title to the plugin name, the symbol and its description.
     */
    public void changeSymbol(SymbolSearchObject symbolObj) {
        super.changeSymbol(symbolObj);
        super.changeSymbolKey(symbolObj.getSymbolKey());
        this.setTitle(Language.getString(this.getLanguageID()) + " (" + symbolObj.getSymbol() + ") " + TicketDefinitionContext.getSharedInstance().getSymbolDescription(symbolObj.getExchange(), symbolObj.getSymbol()));
        this.unsubscribeQuotes();
        this.subscribeQuotes();
        this.refreshValues();
    }

    /**
     * Splits the key into symbol, exchange and contributor and resolves it. An unresolvable key
     * changes only the base key and leaves subscriptions and values alone.
     */
    public void changeSymbolKey(String symbolKey) {
        super.changeSymbolKey(symbolKey);
        String symbol = SharedMethods.getSymbolFromKey(symbolKey);
        String exchange = SharedMethods.getExchangeFromKey(symbolKey);
        String contributor = SharedMethods.getContributorFromKey(symbolKey);
        SymbolSearchObject symbolObj = SharedMethods.getSymbolSearchObject(symbol, exchange, contributor, true);
        if (symbolObj != null) {
            this.changeSymbol(symbolObj);
        }

    }

    /**
     * The updater thread exits after its current one-second sleep. Quotes are released and the
     * plugin is removed from the 300 ms updater and the theme registry before the base close runs.
     */
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        this.updater.setActive(false);
        this.unsubscribeQuotes();
        ComponentUpdateContext.getInstance().unregisterFromDataUpdater(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        return super.closePlugin();
    }

    /**
     * The new instance gets this plugin's beans and the given plugin id. Its UI is not built until
     * its own setStatus runs.
     */
    public AbstractPlugin createFreshCopy(String pluginId, String coordinateId) {
        WhatIfCalculatorPlugin wiCalc = new WhatIfCalculatorPlugin();
        wiCalc.setBeans(this.getPluginBean(), this.getConfigBean());
        wiCalc.getPluginBean().setPluginID(pluginId);
        DFNLogger.log(WhatIfCalculatorPlugin.class, "What If Calculator is loading");
        return wiCalc;
    }

    public void exitThread() {
    }

    public void cleanUpData() {
    }

    public int getComponentHeight() {
        return this.height;
    }

    public int getComponentWidth() {
        return this.width;
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/whatifcalc.gif");
    }

    /**
     * Only adds the right-click menu entry; the UI is built in setStatus.
     */
    public void init() {
        DFNLogger.log(WhatIfCalculatorPlugin.class, "[init()]");
        this.addToRightClickMenu();
    }

    /**
     * Subscription failures are logged, not rethrown, so the flag changes even if the request
     * fails.
     */
    public void setActiveOnRoot(boolean status) {
        this.activeOnRoot = status;
        if (this.activeOnRoot) {
            try {
                this.subscribeQuotes();
            } catch (Exception e) {
                DFNLogger.log(WhatIfCalculatorPlugin.class, e + "");
            }
        } else {
            try {
                this.unsubscribeQuotes();
            } catch (Exception e) {
                DFNLogger.log(WhatIfCalculatorPlugin.class, e + "");
            }
        }

    }

    public boolean isActiveOnRoot() {
        return this.activeOnRoot;
    }

    /**
     * The window cannot be maximized, linked or invoked.
     */
    public boolean isMaximizable() {
        return false;
    }

    public boolean isLinkable() {
        return false;
    }

    public boolean isInvokable() {
        return false;
    }

    public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
        super.setBeans(pluginBean, configBean);
    }

    /**
     * Builds the UI and starts the updater. The plugin id is read from status[1] when present; a
     * value that does not parse is logged and the id is left as it was.
     */
    public void setStatus(Object[] status) {
        Theme.getSharedInstance().registerComponent(this);
        this.isSymbolSupported();
        GUISettings.applyOrientation(this);

        try {
            if (status != null && status.length > 1 && status[1] != null) {
                this.setPluginId(Integer.parseInt(status[1].toString()));
            }
        } catch (Exception e) {
            DFNLogger.error(WhatIfCalculatorPlugin.class, "[setStatus()]", e);
        }

        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * No status is returned for any invoke type.
     */
    public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {
        return null;
    }

    /**
     * Reapplies the current look and feel to the whole component tree.
     */
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Called by the search box when the user picks a symbol.
     */
    public void fireSymbolChanged(SymbolSearchObject symbolObj) {
         this.changeSymbol(symbolObj);
    }

    /**
     * Only events from the date picker are acted on.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(this.dateCombo)) {
            this.onDateChanged();
        }

    }

    public void eventOccurred(DfnEvent dfnEvent, Object event) {
    }

    /**
     * Polls roughly once a second. For today's date it reloads the reference price from the live
     * store before recomputing. For other dates it only recomputes from the history value already
     * in the label.
     */
    static class ProfitUpdater extends Thread
    {
    	private boolean active;
    	final WhatIfCalculatorPlugin outerPlugin;

    	ProfitUpdater(WhatIfCalculatorPlugin instance)
    	{
    		super("LostProfitValueUpdater");
    		active = true;
    		this.outerPlugin = instance;
    	}

    	public boolean isActive()
    	{
    		return active;
    	}

    	public void setActive(boolean flag)
    	{
    		active = flag;
    	}

    	public void run()
    	{
    		while (active) 
    		{
    			if (outerPlugin.canCalculate() && WhatIfCalculatorPlugin.isToday(outerPlugin.dateCombo.getDate())) {
    				outerPlugin.loadOpenValue2();
    			}
    			outerPlugin.updateProfitLoss();
    			try {
    				// Interruption is ignored; only setActive(false) ends the loop.
    				Thread.sleep(1000L);
    			} catch (InterruptedException _ex) {
    			}
    		}
    	}
    }

    /**
     * Bound to field TRADE_PRICE of data source 3 with field type 4. It shows the previous close
     * whenever the trade price is zero.
     */
    static class TradePriceLabel extends StockDataLabel
    {
    	private AbstractPlugin plugin;
    	final WhatIfCalculatorPlugin outerPlugin;

    	TradePriceLabel(WhatIfCalculatorPlugin plugin, AbstractPlugin pluginObj)
    	{
    		super();
    		outerPlugin = plugin;
    		this.plugin = pluginObj;
    		setFieldSource(3);
    		setFieldName("TRADE_PRICE");
    		setFieldType(4);
    	}

    	/**
    	 * A null formatter yields empty text. A zero price falls back to the previous close, e.g.
    	 * "0" with a previous close of 9.8 and two decimals shows "9.80". A parse or format error
    	 * is logged and leaves the text empty.
    	 */
    	public void setUnformatedText(Object obj, DfnDecimalFormat formatter)
    	{
    		String text = "";
    		if (formatter != null) {
    			try {
    				double price = Double.parseDouble(obj.toString());
    				if (price == 0.0D) {
    					price = getPreviousClose().doubleValue();
    				}
    				text = formatter.format(price);
    			} catch (Exception e) {
    				DFNLogger.error(TradePriceLabel.class, "error in formatAndSetText(String text) method", e);
    			}
    		}
    		setText(text);
    	}

    	/**
    	 * Looks up the store for this label's field source under the plugin's symbol key and reads
    	 * PREV_CLOSED. Any failure is logged and 0.0 is returned.
    	 */
    	private Double getPreviousClose()
    	{
    		Double defaultValue = new Double(0.0D);
    		try {
    			defaultValue = ((DataObject)DataStoreContext.get((short)getFieldSource()).get(plugin.getSymbolKey())).getDoubleValue("PREV_CLOSED");
    		} catch (Exception e) {
    			DFNLogger.error(TradePriceLabel.class, "error in getting default value", e);
    		}
    		return defaultValue;
    	}
    }
}
