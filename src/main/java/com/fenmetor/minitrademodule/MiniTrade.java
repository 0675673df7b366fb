/*
 * A compact order-entry plugin in which the user picks a portfolio, symbol, side, type, quantity
 * and price, and the panel copies them into an OrderWindowModel before passing itself to
 * OrderWindowSharedActions.executeTransaction. setStatus must run before anything else. It
 * restores the saved side, type and portfolio, builds the widgets, replays any reload that arrived
 * earlier, and loads the focus cycle and traversal key from workspace settings components. A
 * symbol choice goes through fireSymbolChanged, which looks up the stock, rebuilds the model, may
 * prefill the price from the best bid or ask, and sets the initial validity by evaluating an
 * exchange rule in BeanShell. Commission and VAT are either computed locally from rules or
 * requested from the trading server, and the result is stored in CommissionDataStore under a key
 * built from the order fields.
 */
package com.fenmetor.minitrademodule;

import bsh.Interpreter;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.trade.ITradeConnect;
import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.MarginTradeComboBoxRenderer;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.pro.ui.shared.DfnFocusCycleCustomizer;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingShared.TradingAccount;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;


/**
 * The class listens to its own combos, text fields and symbol search in several listener roles at
 * once, so every handler below first checks which component fired the event.
 */
public class MiniTrade extends AbstractPlugin implements SymbolSearchEventListener, ActionListener, OrderInterface, FocusListener, ItemListener, Linkable, ITradeConnect {

    /**
     * Preferred size in pixels. getComponentWidth and getComponentHeight return the same numbers
     * as literals, so a size change has to be made in both places.
     */
    private static final int WIDTH = 280;
    private static final int HEIGHT = 165;
    private JLabel portfolioLabel;
    private JLabel symbolLabel;
    private JLabel sideTypeLabel;
    private JLabel qtyPriceLabel;
    private JComboBox portfolioCB;
    private SymbolSearchUI symbolSearch;
    private JComboBox sideCB;
    private JComboBox typeCB;
    private JFormattedTextField quantityTF;
    private JFormattedTextField priceTF;
    private JButton sendButton;
    private JPanel panel;
    private JLabel exchangeLabel;
    /**
     * Shared by every instance and fetched once when the class loads. fireSymbolChanged looks up
     * the Stock by symbol key here. A missing entry leaves stock null, which makes createTheModel
     * reset the model.
     */
    private static StockDataStore stockStore = (StockDataStore) DataStoreContext.get(4);
    private Stock stock;
    /**
     * Rebuilt from the widgets by createTheModel on each focus loss of quantity or price, each
     * symbol change and each getTheModel call. It is replaced with an empty model when no stock is
     * known or when clearFields runs.
     */
    private OrderWindowModel model;
    /**
     * savedState comes from the JSON passed to setStatus and falls back to defaultState.
     * defaultState is read from the workspace custom settings component named by
     * getDefaultComponentName and cached per plugin id.
     */
    private MiniTrade.SavedProperties savedState;
    private MiniTrade.SavedProperties defaultState;
    /**
     * Maps the names stored in the focus cycle to the live widgets. currentComponentsFocusCycle
     * lists those names in traversal order, and both the cycle and the traversal key code are
     * persisted through workspace settings components.
     */
    private HashMap<String, Component> focusableComponentsMap;
    private LinkedList<String> currentComponentsFocusCycle;
    private int currentFocusTraversalKey;
    /**
     * A reload call that arrives before setStatus has built the UI is parked in reloadingParams.
     * It is replayed once statusSet becomes true.
     */
    private boolean statusSet = false;
    private Object[] reloadingParams;
    /**
     * Default-locale number format reused to display prefilled prices. Its fraction digits are set
     * to the symbol's decimal count each time a price is filled.
     */
    private NumberFormat numberFormat;
    /**
     * Set in setStatus from the system property of the same name. When true, requestCommission
     * computes commission and VAT locally; when false, the server is asked.
     */
    private boolean isCommissionCalculate = false;
    private DefaultComboBoxModel portfolioComboModel;

    /**
     * Builds a new instance that shares this plugin's beans under the new id. The default state
     * comes from the workspace cache for that id. On a miss, loadDefaultConfiguration parses it
     * and caches it, so later copies with the same id find it ready.
     */
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        MiniTrade plugin = new MiniTrade();
        plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        plugin.getPluginBean().setPluginID(id);
        plugin.defaultState = (MiniTrade.SavedProperties) WorkspaceContext.getDefaultState(id);
        if (plugin.defaultState == null) {
            plugin.loadDefaultConfiguration();
        }

        return plugin;
    }

    /**
     * The base theme is applied first, and only then are the side-dependent panel color and the
     * black label text set. This order makes those two values the ones that remain after the theme
     * change. Any failure is only logged.
     */
    public void applyTheme() {
        try {
            super.applyTheme();
            super.themechanged();
            this.setBackgroundColor();
            this.setFontColor();
        } catch (Exception e) {
            DFNLogger.error(MiniTrade.class, "[applyTheme()]", e);
        }

    }

    private void createUI() {
        // The model must exist before setDefaultSettings runs. Selecting the saved side and type
        // fires this plugin's action and item listeners, and those read the model and repaint the
        // panel.
        this.model = new OrderWindowModel();
        this.setLayout(new BorderLayout());
        this.add(this.buildComponent(), "Center");
        this.setDefaultSettings();
        this.numberFormat = NumberFormat.getNumberInstance();
        GUISettings.applyOrientation(this);
    }

    public int getComponentWidth() {
        return 280;
    }

    public int getComponentHeight() {
        return 165;
    }

    /**
     * Creates the widgets, registers this plugin as their listener and lays them out on a grid.
     * Each row has a label in column 2 and controls in columns 4 and 6 on rows 2, 4, 6 and 8, and
     * the send button spans columns 4 to 6 on row 10. fillComboPortfolios runs as soon as the
     * combo exists, so a portfolio is selected before anything reads it.
     */
    private JPanel buildComponent() {
        this.portfolioCB = new JComboBox();
        this.fillComboPortfolios();
        this.exchangeLabel = new JLabel();
        this.symbolSearch = new SymbolSearchUI();
        this.symbolSearch.setEnableOverlaySymbolDisplay(true);
        this.symbolSearch.addSymbolEventListener(this);
        // The side combo has two listeners. actionPerformed recolors the panel, and
        // itemStateChanged refills the price from the best bid or ask.
        this.sideCB = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getSide());
        this.sideCB.addActionListener(this);
        this.sideCB.addItemListener(this);
        this.typeCB = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getOrderType());
        this.typeCB.addItemListener(this);
        // Only the digits 0 to 9 reach the quantity field. Every other typed character, including
        // '-', '.' and ',', is consumed, so a typed quantity is always a non-negative whole
        // number.
        this.quantityTF = new JFormattedTextField(NumberFormat.getNumberInstance());
        this.quantityTF.addFocusListener(this);
        this.quantityTF.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                switch (e.getKeyChar()) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        return;
                    default:
                        e.consume();
                }
            }
        });
        this.priceTF = new JFormattedTextField(NumberFormat.getNumberInstance());
        this.priceTF.addFocusListener(this);
        // Enter sends the order through executeOrder, which commits both fields first. Digits pass
        // and '.' is allowed through, while any other typed character is consumed.
        this.priceTF.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                switch (e.getKeyChar()) {
                    case '\n':
                        MiniTrade.this.executeOrder();
                        break;
                    case '.':
                        // only one decimal separator is allowed
                        if (MiniTrade.this.priceTF.getText().indexOf(".") != -1 && e.getKeyChar() == '.') {
                            e.consume();
                        }
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        break;
                    default:
                        e.consume();
                }

            }
        });
        this.sendButton = new JButton(Language.getString("MINITRADE_SEND"));
        this.sendButton.addActionListener(this);
        // Seven columns: an 8dlu margin at each end and three growing columns with a minimum of 50
        // pixels, separated by 2dlu and 3dlu gaps. Rows 2, 4, 6, 8 and 10 hold content at
        // preferred height, with small gaps between them.
        FormLayout layout = new FormLayout("8dlu, 50:grow, 2dlu, 50:grow, 3dlu, 50:grow, 8dlu", " 4dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 4dlu, p, 4dlu");
        this.panel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();
        this.portfolioLabel = new JLabel(Language.getString("MINITRADE_PORTFOLIO"));
        this.panel.add(this.portfolioLabel, cc.xy(2, 2));
        this.panel.add(this.portfolioCB, cc.xyw(4, 2, 3));
        this.symbolLabel = new JLabel(Language.getString("MINITRADE_SYMBOL"));
        this.panel.add(this.symbolLabel, cc.xy(2, 4));
        this.panel.add(this.symbolSearch, cc.xyw(4, 4, 1));
        this.panel.add(this.exchangeLabel, cc.xyw(6, 4, 1));
        this.sideTypeLabel = new JLabel(Language.getString("MINITRADE_SIDE_TYPE"));
        this.panel.add(this.sideTypeLabel, cc.xy(2, 6));
        this.panel.add(this.sideCB, cc.xyw(4, 6, 1));
        this.panel.add(this.typeCB, cc.xyw(6, 6, 1));
        this.qtyPriceLabel = new JLabel(Language.getString("MINITRADE_QTY_PRICE"));
        this.panel.add(this.qtyPriceLabel, cc.xy(2, 8));
        this.panel.add(this.quantityTF, cc.xyw(4, 8, 1));
        this.panel.add(this.priceTF, cc.xyw(6, 8, 1));
        this.panel.add(this.sendButton, cc.xyw(4, 10, 3));
        this.panel.setOpaque(true);
        this.setBackgroundColor();
        this.setFontColor();
        // A small panel in row 10, column 2 holds the button that opens DfnFocusCycleCustomizer
        // for this plugin, beside the send button.
        FormLayout focusButtonPanelLayout = new FormLayout("0:grow, pref,20px", "pref");
        JPanel focusButtonPanel = new JPanel(focusButtonPanelLayout);
        JButton changeFocusPolicyButton = new JButton(Theme.getImageIcon("trade/traversal-icon.png"));
        changeFocusPolicyButton.setContentAreaFilled(false);
        changeFocusPolicyButton.setToolTipText(Language.getString("OW_CHANGE_FOCUS_CYCLE"));
        // The final local variable lets the anonymous listener hand the plugin itself, not the
        // listener object, to the customizer.
        final AbstractPlugin plugin = this;
        changeFocusPolicyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new DfnFocusCycleCustomizer(plugin);
            }
        });
        focusButtonPanel.add(changeFocusPolicyButton, cc.xy(2, 1));
        focusButtonPanel.setOpaque(false);
        this.panel.add(focusButtonPanel, cc.xy(2, 10));
        return this.panel;
    }


    /**
     * Reads the stored cycle as a JSON string of comma-separated component names and replaces the
     * default cycle set up by createComponentMap. For example, the stored text
     * "MINITRADE_QTY,MINITRADE_PRICE" gives a cycle of two names. When nothing is stored, Gson
     * returns null; in that case, or when reading throws, the current cycle is written back so the
     * settings component holds a value from then on.
     */
    private void loadFocusCycleSettings() {
        try {
            Gson gson = new Gson();
            WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("MINI_TRADE_FOCUS_CYCLE_SETTINGS");
            String data = comp.getContent();
            String settings = gson.fromJson(data, String.class);
            if (settings != null) {
                this.currentComponentsFocusCycle.clear();
                String[] tokens = settings.split(",");

                for (String token : tokens) {
                    this.currentComponentsFocusCycle.add(token);
                }
            } else {
                this.saveFocusCycleSettings();
            }
        } catch (Exception e) {
            TradeCoreLogger.error(MiniTrade.class, "", e);
            this.saveFocusCycleSettings();
        }

    }

    /**
     * Joins the names with commas and no trailing comma, then stores the joined text as a JSON
     * string. For example, [MINITRADE_SYMBOL, MINITRADE_SEND] is stored as
     * "MINITRADE_SYMBOL,MINITRADE_SEND". With workspace splitting enabled, the component goes to
     * isMiniTradeFocusSettingsSaved; otherwise it is saved as an existing plugin. Errors are only
     * logged.
     */
    private void saveFocusCycleSettings() {
        try {
            WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("MINI_TRADE_FOCUS_CYCLE_SETTINGS");
            String settings = "";

            for (String component : this.currentComponentsFocusCycle) {
                settings = settings + component;
                if (!component.equals(this.currentComponentsFocusCycle.getLast())) {
                    settings = settings + ",";
                }
            }

            comp.setContent((new Gson()).toJson(settings));
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkSpaceLoader.getSharedInstance().isMiniTradeFocusSettingsSaved(comp);
            } else {
                WorkSpaceLoader.getSharedInstance().saveExistingPlugin(comp.getId(), comp.getContent(), -1);
            }
        } catch (Exception e) {
            TradeCoreLogger.error(MiniTrade.class, "", e);
        }

    }

    /**
     * The stored content is a JSON integer key code. When no content exists, Gson returns null and
     * unboxing it into the int field throws. The catch then writes the current key, code 9 by
     * default from createComponentMap, back to the settings.
     */
    private void loadFocusTraversalKey() {
        try {
            Gson gson = new Gson();
            WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("MINI_TRADE_FOCUS_TRAVERSAL_KEY");
            String data = comp.getContent();
            Integer key = gson.fromJson(data, Integer.class);
            this.currentFocusTraversalKey = key;
        } catch (Exception e) {
            TradeCoreLogger.error(MiniTrade.class, "", e);
            this.saveFocusTraversalKey();
        }

    }

    /**
     * Uses the same persistence path as saveFocusCycleSettings, with the key code serialized as a
     * JSON number.
     */
    private void saveFocusTraversalKey() {
        try {
            WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("MINI_TRADE_FOCUS_TRAVERSAL_KEY");
            comp.setContent((new Gson()).toJson(this.currentFocusTraversalKey));
            if (Settings.isIsWorkspaceSplitEnabled()) {
                WorkSpaceLoader.getSharedInstance().isMiniTradeFocusTraversalSettingsSaved(comp);
            } else {
                WorkSpaceLoader.getSharedInstance().saveExistingPlugin(comp.getId(), comp.getContent(), -1);
            }
        } catch (Exception e) {
            TradeCoreLogger.error(MiniTrade.class, "", e);
        }

    }

    /**
     * Must run after createUI, because it captures the current widget instances. Seven widgets can
     * be addressed by name, but the default cycle visits only symbol, quantity, price and send,
     * and the traversal key defaults to code 9. Calling it again resets the cycle and the key to
     * these defaults in memory without saving them.
     */
    public void createComponentMap() {
        this.focusableComponentsMap = new HashMap();
        this.focusableComponentsMap.put("MINITRADE_PORTFOLIO", this.portfolioCB);
        this.focusableComponentsMap.put("MINITRADE_SYMBOL", this.symbolSearch);
        this.focusableComponentsMap.put("MINITRADE_SIDE", this.sideCB);
        this.focusableComponentsMap.put("MINITRADE_TYPE", this.typeCB);
        this.focusableComponentsMap.put("MINITRADE_QTY", this.quantityTF);
        this.focusableComponentsMap.put("MINITRADE_PRICE", this.priceTF);
        this.focusableComponentsMap.put("MINITRADE_SEND", this.sendButton);
        this.currentComponentsFocusCycle = new LinkedList();
        this.currentComponentsFocusCycle.add("MINITRADE_SYMBOL");
        this.currentComponentsFocusCycle.add("MINITRADE_QTY");
        this.currentComponentsFocusCycle.add("MINITRADE_PRICE");
        this.currentComponentsFocusCycle.add("MINITRADE_SEND");
        this.currentFocusTraversalKey = 9;
    }

    /**
     * Before setStatus has run, the parameters are only kept, and setStatus calls reload again
     * once the UI exists. After that, only a SymbolSearchObject in the first position has an
     * effect, and it goes through fireSymbolChanged like a user pick. params must hold at least
     * one element.
     */
    public void reload(Object... params) {
        if (!this.statusSet) {
            this.reloadingParams = params;
        } else {
            this.reloadingParams = null;
            if (params[0] instanceof SymbolSearchObject) {
                SymbolSearchObject symbolSearchObject = (SymbolSearchObject)params[0];
                this.fireSymbolChanged(symbolSearchObject);
            }

        }
    }

    /**
     * Returns the live map rather than a copy. getCurrentComponentsFocusCycle likewise returns the
     * live list.
     */
    public HashMap<String, Component> getFocusableComponentsMap() {
        return this.focusableComponentsMap;
    }

    public LinkedList<String> getCurrentComponentsFocusCycle() {
        return this.currentComponentsFocusCycle;
    }

    /**
     * Stores the new cycle and saves it at once. setCustomFocusTraversalPolicy is called only in
     * setStatus, not here.
     */
    public void setCurrentComponentsFocusCycle(LinkedList<String> currentComponentsFocusCycle) {
        this.currentComponentsFocusCycle = currentComponentsFocusCycle;
        this.saveFocusCycleSettings();
    }

    public int getCurrentFocusTraversalKey() {
        return this.currentFocusTraversalKey;
    }

    /**
     * Stores the key code and saves it at once. setCustomFocusTraversalKey is called only in
     * setStatus.
     */
    public void setCurrentFocusTraversalKey(int currentFocusTraversalKey) {
        this.currentFocusTraversalKey = currentFocusTraversalKey;
        this.saveFocusTraversalKey();
    }

    /**
     * Applies the restored side, type and portfolio, and each setSelectedItem fires the combo
     * listeners. In a non-editable combo, an item that is not in the list leaves the selection
     * unchanged. When there is neither a saved nor a default state, nothing changes.
     */
    private void setDefaultSettings() {
        if (this.savedState != null) {
            try {
                this.sideCB.setSelectedItem(this.savedState.getSide());
                this.typeCB.setSelectedItem(this.savedState.getType());
                this.portfolioCB.setSelectedItem(this.savedState.getSelectedPortfolio());
            } catch (Exception e) {
                DFNLogger.error(MiniTrade.class, "Error setDefaultSettings(): ", e);
            }
        }

    }

    /**
     * Parses the default component's JSON into SavedProperties and caches it under this plugin's
     * id. Only a JSON syntax error is caught. Empty content leaves defaultState as it was.
     */
    public void loadDefaultConfiguration() {
        try {
            if (!SharedMethods.isNullOrEmptyString(this.getDefaultComponentName())) {
                String defaultContent = WorkspaceContext.getCustomSettingsComponent(this.getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(defaultContent)) {
                    Gson gson = new Gson();
                    this.defaultState = gson.fromJson(defaultContent, MiniTrade.SavedProperties.class);
                    WorkspaceContext.setDefaultState(this.getId(), this.defaultState);
                }
            }
        } catch (JsonSyntaxException e) {
            DFNLogger.error(MiniTrade.class, " Load DefaultConfiguraion ", e);
        }

    }

    /**
     * Startup steps that must run in this order. The saved state is parsed, or taken from the
     * default, before createUI, because createUI's setDefaultSettings reads savedState. The UI is
     * built before a buffered reload is replayed, because fireSymbolChanged writes to the widgets.
     * The component map is created before the focus settings are loaded, because the loads
     * overwrite its defaults. A parse failure is logged, and the default state is then used.
     */
    public void setStatus(Object[] status) {
        try {
            String jsonStr = status[0].toString();
            if (!SharedMethods.isNullOrEmptyString(jsonStr)) {
                this.savedState = (new Gson()).fromJson(jsonStr, MiniTrade.SavedProperties.class);
            }
        } catch (Exception e) {
            DFNLogger.error(MiniTrade.class, "MiniTrade - Saved data error", e);
        }

        if (this.savedState == null) {
            this.savedState = this.defaultState;
        }

        super.setStatus(status);
        // Boolean.valueOf returns true only for "true" in any letter case. Any other value sets
        // the flag false, and an absent property leaves it false.
        if (System.getProperty("isCommissionCalculate") != null) {
            this.isCommissionCalculate = Boolean.valueOf(System.getProperty("isCommissionCalculate"));
        }

        this.createUI();
        this.statusSet = true;
        if (this.reloadingParams != null) {
            this.reload(this.reloadingParams);
            this.reloadingParams = null;
        }

        Theme.getSharedInstance().registerComponent(this);
        this.createComponentMap();
        this.loadFocusCycleSettings();
        this.loadFocusTraversalKey();

        // The cycle and key are applied only after both loads, so stored settings take precedence
        // over the defaults from createComponentMap.
        try {
            this.setCustomFocusTraversalPolicy(this.currentComponentsFocusCycle);
            this.setCustomFocusTraversalKey(this.currentFocusTraversalKey);
        } catch (Exception e) {
            TradeCoreLogger.error(MiniTrade.class, "", e);
        }

        GUISettings.applyOrientation(this);
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("trade/minitradesum.gif");
    }

    /**
     * Saves only side, type and portfolio as JSON in slot 0, with the plugin id in slot 1, and
     * setStatus reads slot 0 back. Symbol, quantity and price are not kept in this status.
     */
    public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {
        MiniTrade.SavedProperties status = new MiniTrade.SavedProperties();
        status.setSide((KeyValue)this.sideCB.getSelectedItem());
        status.setType((KeyValue)this.typeCB.getSelectedItem());
        status.setSelectedPortfolio((KeyValue)this.portfolioCB.getSelectedItem());
        return new Object[]{(new Gson()).toJson(status), this.getPluginId()};
    }

    /**
     * Refills the portfolio combo with a fresh model, so the previous selection gives way to the
     * selection rules in fillComboPortfolios.
     */
    public void tradeConnected() {
        this.fillComboPortfolios();
    }

    public void exitThread() {
    }

    public void cleanUpData() {
        this.clearFields();
    }

    /**
     * The central path for symbol changes coming from the search field, from links and from
     * reload. For a non-null object it retitles the window, requests a live quote, looks up the
     * Stock and rebuilds the model. It then prefills the price when the type key is '1', sets the
     * initial validity and moves focus on. A null object clears the form.
     */
    public void fireSymbolChanged(SymbolSearchObject object) {
        this.setSymbolSearchObject(object);
        if (object != null) {
            try {
                this.changeSymbolKey(object.getSymbolKey());
            } catch (Exception e) {
                TradeCoreLogger.error(MiniTrade.class, "", e);
            }

            // The quote request goes out before the lookup, and the lookup reads whatever the
            // stock store holds at that moment.
            RealTimePriceDataContext.sendQuoteRequest(object.getSymbolKey(), object.getInsType());
            this.stock = stockStore.get(object.getSymbolKey());
            this.createTheModel();
            KeyValue<Character> selected = (KeyValue)this.typeCB.getSelectedItem();
            if (selected.getKey() == '1') {
                KeyValue<String> selectedSide = (KeyValue)this.sideCB.getSelectedItem();
                if (this.getSymbolSearchedObject() != null && this.model.getStock() != null) {
                    // With a decimal count of 3 and a best ask of 12.5, the field shows 12.500 in
                    // a locale that uses '.' as the separator. setValue stores the raw double, and
                    // setText then shows the formatted text.
                    this.numberFormat.setMinimumFractionDigits(this.getSymbolSearchedObject().getDecimalCount());
                    this.numberFormat.setMaximumFractionDigits(this.getSymbolSearchedObject().getDecimalCount());
                    double value;
                    if (selectedSide.getKey().equals("BUY")) {
                        // model.getStock() is non-null here only if stockStore held the symbol.
                        // Otherwise createTheModel resets the model and the price is not filled.
                        value = this.model.getStock().getDoubleValue("BEST_ASK");
                        this.priceTF.setValue(value);
                        this.priceTF.setText(this.numberFormat.format(value));
                    } else if (selectedSide.getKey().equals("SELL")) {
                        value = this.model.getStock().getDoubleValue("BEST_BID");
                        this.priceTF.setValue(value);
                        this.priceTF.setText(this.numberFormat.format(value));
                    }
                }
            }

            try {
                // If the stock was not found, the model has no stock and loadScriptEngine throws
                // inside setInitialGoodTill. Its catch then falls back to goodTill 1 and tiff 0.
                this.setInitialGoodTill(object.getExchange());
                this.symbolSearch.getSearchField().setOverlayText(object.getSymbol());
            } catch (Exception e) {
                TradeCoreLogger.error(MiniTrade.class, "", e);
            }

            // invokeLater defers the focus transfer until the events already queued have been
            // processed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MiniTrade.this.symbolSearch.transferFocus();
                }
            });
            // Only for this one release code, the portfolio is switched to one holding an account
            // on the symbol's exchange. This step is also deferred to the event queue.
            if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        MiniTrade.this.setSymbolRelatedPortfolio(object);
                    }
                });
            }
        } else {
            this.clearFields();
        }

    }

    // Selects the first portfolio holding an account on the symbol's exchange.
    private void setSymbolRelatedPortfolio(SymbolSearchObject symbolSearchObject) {
        try {
            // Portfolios are scanned in list order, and the accounts of each in iterator order, so
            // the first exchange match wins. The new KeyValue uses the trimmed id and name.
            // JComboBox.setSelectedItem changes the selection only when an equal entry exists.
            // With no match or no portfolios, the selection stays as it was.
            ArrayList<PortfolioHeader> headerList = TradingUser.getSharedInstance().getPortfolios();
            if (headerList != null) {
                for (PortfolioHeader portfolioHeader : headerList) {
                    Iterator accountIterator = portfolioHeader.getExchangeAcctList().iterator();

                    while(accountIterator.hasNext()) {
                        TradingAccount tradingAccount = (TradingAccount)accountIterator.next();
                        if (symbolSearchObject.getExchange().equals(tradingAccount.getExchange())) {
                            this.portfolioCB.setSelectedItem(new KeyValue(portfolioHeader.getPortflioID().trim(), portfolioHeader.getName().trim()));
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(MiniTrade.class, "Exception in setSymbolRelatedPortfolio()-- ", e);
        }

    }

    /**
     * Resets to an empty model, and changeSymbolKey("") restores the bare title and blanks the
     * exchange label. The side, type and portfolio selections are left as they are.
     */
    public void clearFields() {
        this.model = new OrderWindowModel();
        this.changeSymbolKey("");
        this.priceTF.setText("");
        this.quantityTF.setText("");
        this.model.setTradeKey("");
        this.symbolSearch.getSearchField().setOverlayText("");
    }

    /**
     * For a non-empty key, the title is the localized plugin name, then the symbol in parentheses,
     * then the symbol description from TicketDefinitionContext. The exchange and symbol are both
     * split out of the key by SharedMethods.
     */
    public void changeSymbolKey(String symbolKey) {
        super.changeSymbolKey(symbolKey);
        if (!TradeSharedMethods.isNullOrEmptyString(symbolKey)) {
            this.setTitle(Language.getString(this.getLanguageID()) + " (" + SharedMethods.getSymbolFromKey(symbolKey) + ") " + TicketDefinitionContext.getSharedInstance().getSymbolDescription(SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getSymbolFromKey(symbolKey)));
            this.exchangeLabel.setText(SharedMethods.getExchangeFromKey(symbolKey));
        } else {
            this.setTitle(Language.getString(this.getLanguageID()));
            this.exchangeLabel.setText("");
        }

    }

    /**
     * The send button commits the edits in both formatted fields so their values match the visible
     * text, then starts the transaction. A parse failure is only printed and does not stop the
     * send.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(this.sideCB)) {
            this.setBackgroundColor();
        } else if (e.getSource().equals(this.sendButton)) {
            try {
                this.quantityTF.commitEdit();
                this.priceTF.commitEdit();
            } catch (ParseException e1) {
                System.out.println("X");
            }

            // This plugin is passed as both arguments.
            OrderWindowSharedActions.getSharedInstance().executeTransaction(this, this);
        }

    }

    /**
     * Returns true only when the quantity text parses as an int and the price text as a double.
     * For example, quantity "100" with price "12.5" passes, while an empty or non-numeric text in
     * either field returns false, and a parse error is also logged.
     */
    private boolean isInputValid() {
        String quantity = this.quantityTF.getText();
        if (quantity.length() == 0) {
            return false;
        } else {
            try {
                Integer.parseInt(quantity);
            } catch (Exception e) {
                TradeCoreLogger.error(MiniTrade.class, "", e);
                return false;
            }

            String price = this.priceTF.getText();
            if (price.length() == 0) {
                return false;
            } else {
                try {
                    Double.parseDouble(price);
                    return true;
                } catch (Exception e) {
                    TradeCoreLogger.error(MiniTrade.class, "", e);
                    return false;
                }
            }
        }
    }

    /**
     * Colors the panel by side key, with BUY and SELL each mapped to their theme color. Any other
     * key leaves the current background.
     */
    private void setBackgroundColor() {
        if (((String)((KeyValue)this.sideCB.getSelectedItem()).getKey()).equals("BUY")) {
            this.panel.setBackground(Theme.getColor("ORDER_WINDOW_BUY_COLOR"));
        } else if (((String)((KeyValue)this.sideCB.getSelectedItem()).getKey()).equals("SELL")) {
            this.panel.setBackground(Theme.getColor("ORDER_WINDOW_SELL_COLOR"));
        }

    }

    /**
     * Forces the labels to black on every call, whatever the theme.
     */
    private void setFontColor() {
        this.portfolioLabel.setForeground(Color.black);
        this.symbolLabel.setForeground(Color.black);
        this.sideTypeLabel.setForeground(Color.black);
        this.qtyPriceLabel.setForeground(Color.black);
        this.exchangeLabel.setForeground(Color.black);
    }

    /**
     * Copies the widget state into the model when a stock is known. Broker and user ids come from
     * the selected portfolio, and each is skipped with a log entry if the lookup fails. Commission
     * is requested only for a positive price and quantity, and the net value is then read back
     * from CommissionDataStore.
     */
    public void createTheModel() {
        if (this.stock != null) {
            // The text is parsed with '.' as the decimal and ',' as the grouping separator
            // whatever the locale, so "1,250.75" gives 1250.75.
            DecimalFormat format = new DecimalFormat();
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
            format.setDecimalFormatSymbols(symbols);
            this.model.setStock(this.stock);
            this.model.setExchange(this.stock.getExchange());
            this.model.setSymbol(this.stock.getSymbol());
            // The selected portfolio's key, trimmed, is what the broker and user id lookups and
            // the commission key use.
            this.model.setPortfolio(((String)((KeyValue)this.portfolioCB.getSelectedItem()).getKey()).toString().trim());

            Number number;
            try {
                // DecimalFormat.parse reads the longest leading number, so "12.5x" gives 12.5.
                // Text such as "x12" throws, and the price is then set to 0.
                number = format.parse(this.priceTF.getText().trim());
                this.model.setPrice(number.doubleValue());
            } catch (Exception e) {
                TradeCoreLogger.error(MiniTrade.class, "", e);
                this.model.setPrice(0.0D);
            }

            try {
                number = format.parse(this.quantityTF.getText().trim());
                // longValue drops any fraction, so "10.9" becomes a quantity of 10.
                this.model.setQty(number.longValue());
            } catch (Exception e) {
                TradeCoreLogger.error(MiniTrade.class, "", e);
                this.model.setQty(0L);
            }

            this.model.setDisClose(0L);
            this.model.setMillFill(0L);

            try {
                this.model.setBrokerID(TradeUser.getSharedInstance().getTradingUser().getPortfolioByID(this.model.getPortfolio()).getBrokerID());
            } catch (Exception e) {
                TradeCoreLogger.error(MiniTrade.class, "", e);
            }

            try {
                this.model.setUserID(TradeUser.getSharedInstance().getTradingUser().getPortfolioByID(this.model.getPortfolio()).getUserID());
            } catch (Exception e) {
                TradeCoreLogger.error(MiniTrade.class, "", e);
            }

            // getSideValue turns the combo's side string into the numeric side that validateInputs
            // and requestCommission compare with 1 and 2.
            this.model.setSide(OrderWindowSharedMethods.getSharedInstance().getSideValue((String)((KeyValue)this.sideCB.getSelectedItem()).getKey()));
            this.model.setType((Character)((KeyValue)this.typeCB.getSelectedItem()).getKey());
            // Uses the goodTillLong last set by setGoodTillDate, which is 0 for the named
            // validities.
            this.model.setExpireDate(OrderWindowSharedMethods.formatExpireDate(this.model.getGoodTillLong()));
            if (this.model.getPrice() > 0.0D && this.model.getQty() > 0L) {
                this.requestCommission();
                // The store is read with the same portfolio and the key that requestCommission has
                // just used. The side string then picks the buy or the sell net value.
                TradePrice tradePrice = (TradePrice)CommissionDataStore.getSharedInstance().getTradeObject(this.model.getPortfolio(), this.getCommissionKey());
                if (OrderWindowSharedMethods.getSharedInstance().getSideString(this.model.getSide()).equals("BUY")) {
                    this.model.setNetValue(tradePrice.getNetValueForBuy());
                } else if (OrderWindowSharedMethods.getSharedInstance().getSideString(this.model.getSide()).equals("SELL")) {
                    this.model.setNetValue(tradePrice.getNetValueForSell());
                }
            }

            // The trade key is set even when no commission was requested.
            this.model.setTradeKey(this.getCommissionKey());
        } else {
            this.model = new OrderWindowModel();
        }

    }

    /**
     * Exposes the model and the stock's market fields to a BeanShell interpreter as named
     * variables that exchange rules can read, such as price, quantity, bid, offer, lotsize and the
     * exchange's market status. model.getStock() must be non-null; otherwise this throws before
     * any rule runs. direction is passed through unchanged, and both callers in this class pass
     * -1.
     */
    public Interpreter loadScriptEngine(int direction) throws Exception {
        Interpreter engine = new Interpreter();
        int mktStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(this.model.getExchange());
        engine.set("symbol", this.model.getSymbol());
        engine.set("instrumentType", this.model.getStock().getInstrumentType());
        engine.set("sector", this.model.getStock().getSector());
        engine.set("price", this.model.getPrice());
        engine.set("quantity", this.model.getQty());
        engine.set("min", this.model.getStock().getDoubleValue("MIN_PRICE"));
        engine.set("max", this.model.getStock().getDoubleValue("MAX_PRICE"));
        engine.set("open", this.model.getStock().getDoubleValue("OPEN"));
        engine.set("high", this.model.getStock().getDoubleValue("HIGH"));
        engine.set("low", this.model.getStock().getDoubleValue("LOW"));
        engine.set("side", this.model.getSide());
        engine.set("tiff", this.model.getTiff());
        engine.set("type", this.model.getType());
        engine.set("disclosed", this.model.getDisClose());
        engine.set("minfill", this.model.getMillFill());
        engine.set("marketCode", this.model.getStock().getMarketId());
        engine.set("refPrice", this.model.getStock().getDoubleValue("REFERENCE_VALUE"));
        engine.set("bid", this.model.getStock().getDoubleValue("BEST_BID"));
        engine.set("offer", this.model.getStock().getDoubleValue("BEST_ASK"));
        engine.set("direction", direction);
        engine.set("mktstatus", mktStatus);
        engine.set("lotsize", this.model.getStock().getIntValue("LOT_SIZE"));
        return engine;
    }

    /**
     * Evaluates the exchange's INITIAL rule for TIF and expects the result as a String holding an
     * integer tiff code. For example, a result of "7" sets goodTill 7 and tiff 7 through
     * setGoodTillFromTiff, and since 7 >= 0 the date is then set for day offset 0. A missing rule,
     * a non-String result or a script error falls back to goodTill 1, tiff 0 and day offset 0.
     */
    public void setInitialGoodTill(String exchange) {
        try {
            Interpreter interpreter = this.loadScriptEngine(-1);
            Rule rule = RuleManager.getSharedInstance().getRule("INITIAL", exchange, "TIF");
            int result = Integer.parseInt((String)interpreter.eval(rule.getRule()));
            // setGoodTillFromTiff already sets the date. For a day-offset goodTill it is then reset
            // to a day offset of 0, while named validities keep their own expiry. The tiff chosen
            // by the rule stays in place.
            this.setGoodTillFromTiff(result);
            if (this.model.getGoodTill() >= 0) {
                this.setGoodTillDate(0);
            }
        } catch (Exception evalError) {
            TradeCoreLogger.error(MiniTrade.class, "", evalError);
            this.model.setGoodTill(1);
            this.model.setTiff(0);
            this.setGoodTillDate(0);
        }

    }

    /**
     * Maps a tiff code to a goodTill value. A non-negative goodTill is a day count, and -1, -3, -4
     * and -5 are named validities resolved by setGoodTillDate. Codes 0 and 4 both use goodTill 1
     * with day offset 0. Code 6 and codes outside 0 to 8 fall to default and change nothing. For
     * example, code 3 gives goodTill -4, which setGoodTillDate turns into the IOC label, tiff 3
     * and goodTillLong 0.
     */
    private void setGoodTillFromTiff(int tiffValue) {
        switch (tiffValue) {
            case 0:
                this.model.setGoodTill(1);
                this.model.setTiff(0);
                this.setGoodTillDate(0);
                break;
            case 1:
                this.model.setGoodTill(-1);
                this.model.setTiff(1);
                this.setGoodTillDate(this.model.getGoodTill());
                break;
            case 2:
                this.model.setGoodTill(-3);
                this.model.setTiff(2);
                this.setGoodTillDate(this.model.getGoodTill());
                break;
            case 3:
                this.model.setGoodTill(-4);
                this.model.setTiff(3);
                this.setGoodTillDate(this.model.getGoodTill());
                break;
            case 4:
                this.model.setGoodTill(1);
                this.model.setTiff(4);
                this.setGoodTillDate(0);
                break;
            case 5:
                this.model.setGoodTill(-5);
                this.model.setTiff(5);
                this.setGoodTillDate(this.model.getGoodTill());
                break;
            case 7:
                this.model.setGoodTill(7);
                this.model.setTiff(7);
                this.setGoodTillDate(this.model.getGoodTill());
                break;
            case 8:
                this.model.setGoodTill(29);
                this.model.setTiff(8);
                this.setGoodTillDate(this.model.getGoodTill());
                break;
            default:
                break;
        }

    }

    /**
     * Each handled negative code sets a localized label, the matching tiff and a goodTillLong of
     * 0. Any other value, including 0 and negatives such as -6, is treated as a day offset for
     * OrderWindowSharedMethods.getDateFromDays, and goodTillLong then holds that date in epoch
     * milliseconds. The model's goodTill field is not touched here.
     */
    public void setGoodTillDate(int goodTill) {
        if (goodTill == -1) {
            this.model.setGoodTillStr(Language.getString("GTC"));
            this.model.setTiff(1);
            this.model.setGoodTillLong(0L);
        } else if (goodTill == -2) {
            this.model.setGoodTillStr(Language.getString("FILL_OR_KILL"));
            this.model.setTiff(4);
            this.model.setGoodTillLong(0L);
        } else if (goodTill == -3) {
            this.model.setGoodTillStr(Language.getString("AOP"));
            this.model.setTiff(2);
            this.model.setGoodTillLong(0L);
        } else if (goodTill == -4) {
            this.model.setGoodTillStr(Language.getString("IOC"));
            this.model.setTiff(3);
            this.model.setGoodTillLong(0L);
        } else if (goodTill == -5) {
            this.model.setGoodTillStr(Language.getString("GTX"));
            this.model.setTiff(5);
            this.model.setGoodTillLong(0L);
        } else {
            Date date = OrderWindowSharedMethods.getDateFromDays(goodTill);
            this.model.setGoodTillStr(OrderWindowSharedMethods.formatExpireDate(date.getTime()));
            this.model.setGoodTillLong(date.getTime());
            date = null;
        }

    }

    /**
     * Rebuilds the model before returning it, so the caller sees the current field values and not
     * those from the last focus change.
     */
    public OrderWindowModel getTheModel() {
        this.createTheModel();
        return this.model;
    }

    /**
     * Checks, in order, that a symbol is present, that the price is positive when the type key is
     * '2', and that the quantity is positive. The first failure shows a message, focuses the
     * offending field where there is one, and returns false. For side 1, up to two further
     * warnings may appear, but they never block: the method still returns true.
     */
    public boolean validateInputs() {
        if (SharedMethods.isNullOrEmptyString(this.model.getSymbol())) {
            JOptionPane.showMessageDialog(this, Language.getString("OW_VALIDATION_SYMBOL"));
            return false;
        } else if (this.model.getType() == '2' && this.model.getPrice() <= 0.0D) {
            JOptionPane.showMessageDialog(this, Language.getString("INVALID_PRICE"));
            this.priceTF.requestFocus();
            return false;
        } else if (this.model.getQty() <= 0L) {
            JOptionPane.showMessageDialog(this, Language.getString("INVALID_QUANTITY"));
            this.quantityTF.requestFocus();
            return false;
        } else {
            if (this.model.getSide() == 1) {
                // The purchase-period warning applies only to symbols whose search object has
                // instrument type 66, and its four dates are read from that object.
                SymbolSearchObject sso = SharedMethods.getSymbolSearchObjectFromSearchKey(this.model.getStock().getSymbolKey());
                if (sso.getInsType() == 66) {
                    Calendar cal = Calendar.getInstance();
                    Calendar calStart = Calendar.getInstance();
                    Calendar calEnd = Calendar.getInstance();
                    Calendar calStartAr = Calendar.getInstance();
                    Calendar calEndAr = Calendar.getInstance();
                    // All four dates are checked for null before they are read. The warning
                    // appears only strictly between the start and the end.
                    if (sso.getFssd() != null && sso.getFsed() != null && sso.getFssh() != null && sso.getFseh() != null) {
                        calStart.setTime(sso.getFssd());
                        calEnd.setTime(sso.getFsed());
                        calStartAr.setTime(sso.getFssh());
                        calEndAr.setTime(sso.getFseh());
                        // The placeholders [SYMBOL], [COUNT], [COLOR] and the four date tags are
                        // replaced with the short description, a localized word, the color name
                        // and the dd/MM/yyyy text of each calendar.
                        if (cal.after(calStart) && cal.before(calEnd)) {
                            String msg = Language.getString("OW_PREPURCHASE_WARNING");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            msg = msg.replace("[COLOR]", "'red'").replace("[COUNT]", Language.getString("OW_PREPURCHASE_WARNING_FIRST")).replace("[SYMBOL]", sso.getShortDes()).replace("[AR_START_DATE]", dateFormat.format(calStartAr.getTime())).replace("[EN_START_DATE]", dateFormat.format(calStart.getTime())).replace("[AR_END_DATE]", dateFormat.format(calEndAr.getTime())).replace("[EN_END_DATE]", dateFormat.format(calEnd.getTime()));
                            JOptionPane.showMessageDialog(this, msg, Language.getString("WARNING"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }

            String loosingCatStr;
            if (this.model.getSide() == 1) {
                // Category codes 1, 2 and 3 pick increasingly severe accumulated-loss messages;
                // for example, "2" shows ACCU_LOSS_75_100. Codes above 3 give an empty message and
                // no dialog.
                loosingCatStr = this.model.getStock().getStringValue("LOOSING_CATEGORY");
                if (!SharedMethods.isNullOrEmptyString(loosingCatStr)) {
                    int loosingCat = 0;

                    try {
                        loosingCat = Integer.parseInt(loosingCatStr);
                    } catch (Exception e) {
                        // a non-numeric category counts as no loss category
                    }

                    if (loosingCat > 0) {
                        String msg;
                        switch (loosingCat) {
                            case 1:
                                msg = Language.getString("ACCU_LOSS_50_75");
                                break;
                            case 2:
                                msg = Language.getString("ACCU_LOSS_75_100");
                                break;
                            case 3:
                                msg = Language.getString("ACCU_LOSS_100");
                                break;
                            default:
                                msg = "";
                        }

                        if (!SharedMethods.isNullOrEmptyString(msg)) {
                            JOptionPane.showMessageDialog(this, msg, Language.getString("WARNING"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Runs the null-symbol path of fireSymbolChanged, which clears the symbol, title, exchange
     * label, quantity and price.
     */
    public void completed() {
        this.fireSymbolChanged((SymbolSearchObject)null);
    }

    public OrderDataObject getOrderDataObject() {
        return null;
    }

    /**
     * Sets the order value to price times quantity; for example, 12.5 x 100 gives 1250.0. Either
     * way, the TradePrice is stored under the commission key and the key is recorded in the model.
     * stock must be non-null, because both the key and the rules read its exchange.
     */
    public void requestCommission() {
        TradePrice priceObj = new TradePrice();
        String key = this.getCommissionKey();
        priceObj.setValue(this.model.getPrice() * (double)this.model.getQty());
        if (this.isCommissionCalculate) {
            try {
                // In local mode, the commission comes from the script of the exchange's commission
                // rule. A failure here is logged and leaves the commission unset, and the VAT step
                // still runs.
                Interpreter interpreter = this.loadScriptEngine(-1);
                Rule rule = RuleManager.getSharedInstance().getCommissionRule("*", this.stock.getExchange());
                priceObj.setCommission((Double)interpreter.eval(rule.getRule()));
            } catch (Exception e) {
                TradeCoreLogger.error(this.getClass(), "Exception in Calcuating Commission", e);
            }

            try {
                // VAT is the commission times the number after '=' in the rule text. A rule
                // reading VAT=0.15 on a commission of 10 gives 1.5.
                Rule rule = RuleManager.getSharedInstance().getRule("VAT_PERCENTAGE", this.stock.getExchange(), "VAT");
                Double vatPerc = Double.parseDouble(rule.getRule().split("=")[1]);
                priceObj.setVatAmount(priceObj.getCommission() * vatPerc);
            } catch (Exception e) {
                TradeCoreLogger.error(this.getClass(), "Exception in Calcuating Vat", e);
            }

            // The dialog is updated directly only when its current key equals this order's key.
            // Side 1 shows the buy net value and side 2 the sell net value.
            TradeMessageDialog.setCommissionKey(key);
            if (TradeMessageDialog.getCommissionKey().equals(key)) {
                TradeMessageDialog.updateCommission(priceObj.getCommission());
                TradeMessageDialog.updateVat(priceObj.getVatAmount());
                if (this.model.getSide() == 1) {
                    TradeMessageDialog.updateNetValue(priceObj.getNetValueForBuy());
                } else if (this.model.getSide() == 2) {
                    TradeMessageDialog.updateNetValue(priceObj.getNetValueForSell());
                }
            }
        } else {
            TradingConnection.getSharedInstance();
            // In server mode, the request goes out with the order fields, the dialog is told which
            // net value type to show, and the stored TradePrice carries only the order value at
            // this point.
            TradingConnection.requestCommissionFromServer(this.model.getPortfolio(), String.valueOf(this.model.getType()), this.model.getPrice(), this.model.getQty(), this.stock.getSymbol(), this.stock.getExchange(), 0, this.model.getSide(), 0, "", this.stock.getMarketId());
            TradeMessageDialog.setCommissionKey(key);
            if (this.model.getSide() == 1) {
                TradeMessageDialog.setNetValueType("NET_PRICE_BUY");
            } else if (this.model.getSide() == 2) {
                TradeMessageDialog.setNetValueType("NET_PRICE_SELL");
            }
        }

        this.model.setTradeKey(key);
        CommissionDataStore.getSharedInstance().addTradePriceObject(key, priceObj);
    }

    /**
     * The key is built from portfolio, exchange, symbol, price, quantity, tiff and side, and stock
     * must be non-null.
     */
    public String getCommissionKey() {
        return CommissionDataStore.getSharedInstance().getCommissionKey(this.model.getPortfolio(), this.stock.getExchange(), this.stock.getSymbol(), this.model.getPrice(), this.model.getQty(), this.model.getTiff(), this.model.getSide());
    }

    /**
     * Runs the same send sequence as the send button. It is reached by pressing Enter in the price
     * field and by tabbing forward out of it.
     */
    private void executeOrder() {
        try {
            this.quantityTF.commitEdit();
            this.priceTF.commitEdit();
        } catch (ParseException e1) {
            System.out.println("X");
        }

        OrderWindowSharedActions.getSharedInstance().executeTransaction(this, this);
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * Only the quantity and price fields register this listener, so each time either one loses
     * focus the model is rebuilt. That rebuild may also request commission.
     */
    public void focusLost(FocusEvent e) {
        this.createTheModel();
        // tabbing forward out of the price field sends the order
        if (e.getSource().equals(this.priceTF) && !this.symbolSearch.getSearchField().getOverlayField().equals((Object)null) && !this.quantityTF.getText().equals((Object)null) && !this.priceTF.getText().equals((Object)null) && e.getCause().name().equals("TRAVERSAL_FORWARD")) {
            this.executeOrder();
        }

    }

    /**
     * The price prefill here repeats the logic in fireSymbolChanged. Both read the best ask or bid
     * from model.getStock() and format it with the symbol's decimal count.
     */
    public void itemStateChanged(ItemEvent e) {
        double value;
        if (e.getSource().equals(this.typeCB)) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // The deselect event of the old item is ignored. Type '1' fills and locks the price, and type '2' unlocks it for typing.
                KeyValue<Character> selected = (KeyValue)this.typeCB.getSelectedItem();
                if (selected.getKey() == '1') {
                    KeyValue<String> selectedSide = (KeyValue)this.sideCB.getSelectedItem();
                    if (this.getSymbolSearchedObject() != null && this.model.getStock() != null) {
                        this.numberFormat.setMinimumFractionDigits(this.getSymbolSearchedObject().getDecimalCount());
                        this.numberFormat.setMaximumFractionDigits(this.getSymbolSearchedObject().getDecimalCount());
                        if (selectedSide.getKey().equals("BUY")) {
                            value = this.model.getStock().getDoubleValue("BEST_ASK");
                            this.priceTF.setValue(value);
                            this.priceTF.setText(this.numberFormat.format(value));
                        } else if (selectedSide.getKey().equals("SELL")) {
                            value = this.model.getStock().getDoubleValue("BEST_BID");
                            this.priceTF.setValue(value);
                            this.priceTF.setText(this.numberFormat.format(value));
                        }
                    }

                    // The field is disabled even when no stock is known, and its text is left as
                    // it was. Key '2' re-enables it without clearing the text.
                    this.priceTF.setEnabled(false);
                } else if (selected.getKey() == '2') {
                    this.priceTF.setEnabled(true);
                }
            }
        } else if (e.getSource().equals(this.sideCB) && e.getStateChange() == ItemEvent.SELECTED) {
            // A side change refills the price from the best ask for BUY or the best bid for SELL,
            // whatever the order type, as long as a symbol and a stock are known.
            KeyValue<String> selectedSide = (KeyValue)this.sideCB.getSelectedItem();
            if (this.getSymbolSearchedObject() != null && this.model.getStock() != null) {
                this.numberFormat.setMinimumFractionDigits(this.getSymbolSearchedObject().getDecimalCount());
                this.numberFormat.setMaximumFractionDigits(this.getSymbolSearchedObject().getDecimalCount());
                if (selectedSide.getKey().equals("BUY")) {
                    value = this.model.getStock().getDoubleValue("BEST_ASK");
                    this.priceTF.setValue(value);
                    this.priceTF.setText(this.numberFormat.format(value));
                } else if (selectedSide.getKey().equals("SELL")) {
                    value = this.model.getStock().getDoubleValue("BEST_BID");
                    this.priceTF.setValue(value);
                    this.priceTF.setText(this.numberFormat.format(value));
                }
            }
        }

    }

    /**
     * Symbols from a linked window take the same path as a search pick.
     */
    public void fireLinkSymbolChanged(SymbolSearchObject sso) {
        this.fireSymbolChanged(sso);
    }

    /**
     * Stores the group and passes it on to the component object, so both hold the same value.
     */
    public void setLinkGroup(String group) {
        this.linkGroup = group;
        this.getComponentObject().setLinkGroup(this.linkGroup);
    }

    public String getLinkGroup() {
        return this.linkGroup;
    }

    public LinkSelectionCombo getLinkSelectionCombo() {
        return this.getFeatureComponent().getLinkSelectionCombo();
    }

    public boolean isTradePlugin() {
        return true;
    }

    /**
     * A DefaultComboBoxModel built from a non-empty array starts with its first item selected. On
     * an empty list, setSelectedIndex(0) throws and the outer catch logs it.
     */
    private void fillComboPortfolios() {
        try {
            if (OrderWindowSharedMethods.getSharedInstance().loadPortfolio() != null) {
                this.portfolioComboModel = new DefaultComboBoxModel(OrderWindowSharedMethods.getSharedInstance().loadPortfolio());
            } else {
                this.portfolioComboModel = new DefaultComboBoxModel();
            }

            this.portfolioCB.setModel(this.portfolioComboModel);
            // When this configuration flag and the user's margin flag both hold, entries are drawn
            // by the shared margin renderer.
            if (AppConfig.isNCBC() && TradingUser.getSharedInstance().isMarginEnabled()) {
                this.portfolioCB.setRenderer(MarginTradeComboBoxRenderer.getSharedInstance());
            }

            // When this configuration flag holds and a default trade portfolio is set, entries
            // from index 1 upward are compared by key and a match is selected. With no match, the
            // model's initial first-item selection stays.
            if (AppConfig.isSABB() && !SharedMethods.isNullOrEmptyString(Settings.getTradeDefaultPortfolio())) {
                DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)this.portfolioCB.getModel();

                for(int i = 1; i < comboBoxModel.getSize(); ++i) {
                    KeyValue val = (KeyValue)comboBoxModel.getElementAt(i);
                    if (val.getKey().equals(Settings.getTradeDefaultPortfolio())) {
                        try {
                            this.portfolioCB.setSelectedIndex(i);
                        } catch (Exception e) {
                            this.portfolioCB.setSelectedIndex(0);
                        }
                    }
                }
            } else {
                this.portfolioCB.setSelectedIndex(0);
            }
        } catch (Exception e) {
            DFNLogger.error(MiniTrade.class, "Exception in fillComboPortfolios()-", e);
        }

    }

    /**
     * Gson reads and writes the three selections by field name for getStatus, setStatus and the
     * default configuration, so renaming a field stops already saved JSON from being read into it.
     */
    class SavedProperties {
        private KeyValue<String> side;
        private KeyValue<Character> type;
        private KeyValue<String> selectedPortfolio;

        public KeyValue<String> getSide() {
            return this.side;
        }

        public void setSide(KeyValue<String> side) {
            this.side = side;
        }

        public KeyValue<Character> getType() {
            return this.type;
        }

        public void setType(KeyValue<Character> type) {
            this.type = type;
        }

        public KeyValue<String> getSelectedPortfolio() {
            return this.selectedPortfolio;
        }

        public void setSelectedPortfolio(KeyValue<String> selectedPortfolio) {
            this.selectedPortfolio = selectedPortfolio;
        }
    }
}
