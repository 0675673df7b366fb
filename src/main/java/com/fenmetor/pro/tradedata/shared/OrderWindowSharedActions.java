/*
 * Checks and sends order-window trade actions from one lazily created shared instance. New orders
 * go through a background thread that validates the window and hands off to
 * OWSharedActionsFactory. Liquidations are checked one model at a time by isAllValidationSuccess
 * before each order is sent. That check runs in order: Sharia symbol restriction, then script
 * rules evaluated by a BeanShell Interpreter, then holdings or buying power. Cancel, amend,
 * basket, model conversion and margin calculations are passed straight to OWSharedActionsFactory.
 * Three flags read once from system properties in the constructor can switch off the funds and
 * margin checks.
 */
package com.fenmetor.pro.tradedata.shared;

import bsh.Interpreter;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.beans.Portfolio;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.RightsSubscriptionDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.owsharedactions.OWSharedActionsFactory;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;
import com.fenmetor.trade.sdk.core.TradingConnection;

import config.AppConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class OrderWindowSharedActions {

    /**
     * Read from the system property "isSambaEnable". When true, it switches off the side-1
     * buying-power comparison in both validation methods.
     */
    private boolean isSambaEnabled = false;
    /**
     * When true, getEffectiveBuyingPowerForSymbol ignores margin buying power and uses the
     * account's plain buying power.
     */
    private boolean doNotValidateMargin = false;
    /**
     * When true, it switches off the buying-power check in the same way as isSambaEnabled. Either
     * flag alone is enough.
     */
    private boolean isValidateAvailableFunds = false;
   

    /**
     * Holds the single instance. getSharedInstance fills it on first use, and every later call
     * returns the same object.
     */
    public static OrderWindowSharedActions self;

    /**
     * Both formats are static but are assigned in the constructor. With one shared instance they
     * are set once and shared by every caller.
     */
    private static NumberFormat decimalFormat;
    private static NumberFormat numberFormat;

    /**
     * Private, so instances come only from getSharedInstance. Each flag stays false unless its
     * property is present. Boolean.valueOf gives true only for "true" in any letter case, so a
     * value like "yes" leaves the flag false.
     */
    private OrderWindowSharedActions() {
        decimalFormat = NumberFormat.getNumberInstance();
        numberFormat = NumberFormat.getNumberInstance();
        // With no fraction digits, numberFormat rounds to whole numbers. For example, 12.6 formats
        // as "13".
        getNumberFormat().setMaximumFractionDigits(0);
        initDecimalPoints();
        if (System.getProperty("doNotValidateMargin") != null) {
            doNotValidateMargin = Boolean.valueOf(System.getProperty("doNotValidateMargin"));
        }
        if (System.getProperty("isSambaEnable") != null) {
            isSambaEnabled = Boolean.valueOf(System.getProperty("isSambaEnable"));
        }
        if (System.getProperty("isValidateAvailableFunds") != null) {
            isValidateAvailableFunds = Boolean.valueOf(System.getProperty("isValidateAvailableFunds"));
        }
    }

    public NumberFormat getDecimalFormat() {
        return decimalFormat;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    /**
     * Sets the minimum and the maximum to two, so every value shows exactly two decimals. For
     * example, 3.14159 shows as "3.14" and 5 shows as "5.00".
     */
    public void initDecimalPoints() {
        int digits = 2;
        getDecimalFormat().setMinimumFractionDigits(digits);
        getDecimalFormat().setMaximumFractionDigits(digits);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. No
     * synchronization is used.
     */
    public static OrderWindowSharedActions getSharedInstance() {
        if (self == null) {
            self = new OrderWindowSharedActions();
        }
        return self;
    }

    /**
     * Returns at once and does the work on a new thread named "Order execition thread". Input
     * validation and sending both run off the calling thread. Any exception from sending is logged
     * and not reported back to the caller.
     */
    public void executeTransaction(final OrderInterface window, final JPanel panel) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final OrderWindowModel model = window.getTheModel();
                boolean isInputValidationSuccess = window.validateInputs();
                // An order is sent only when the window's own validateInputs passes and the side
                // is 1 or 2. Any other side is dropped silently.
                if (isInputValidationSuccess && (model.getSide() == 1 || model.getSide() == 2)) {
                    try {
                        sendNewOrderRequest(window, model.isConditionalMode(), panel);

                    } catch (Exception e) {
                        TradeCoreLogger.error(OrderWindowSharedActions.class, "Error--", e);
                    }
                }

            }

        }, "Order execition thread").start();
    }

    /**
     * Sends on the calling thread. A failure on one model does not stop the others.
     */
    public void executeLiquidate(List<OrderWindowModel> list) {
        sendLiquidateOrderRequests(list);
    }

    /**
     * Converts each order into a model through the factory and sends a cancel for it. The fixed
     * arguments false, -1, 0l and 0 are the same for every order. Returns true in every case, even
     * when the list is empty.
     */
    public boolean executeManyCancelTransaction(ArrayList<OrderDataObject> list) {
        for (OrderDataObject orderDataObject : list) {
            OrderWindowModel model = OrderWindowSharedActions.getSharedInstance().objectConvertToModel(orderDataObject);
            RealtimeTradeDataContext.sendCancelOrder(orderDataObject.getOrderId(), orderDataObject.getClientOrderID(), orderDataObject.getOriginalClientOrderId(),
            		orderDataObject.getMubasherOrderNo(), orderDataObject.getEsisOrderNo(), model.getPortfolio(),
            		model.getExchange(), model.getSymbol(), model.getSide(), model.getType(), model.getPrice(), model.getOrderValue(),
            		model.getMaxPrice(), model.getCurrencyCode(), model.getQty(), model.getTiff(), model.getGoodTillLong(),
            		model.getDisClose(), model.getMillFill(), model.getSecurityType(), model.getTWOrderID(), model.getReferanceID(),
            		model.getMarketCode(), model.getBrokerID(), model.getExpireDate(), model.getUserID(), false, -1, 0l, 0,
            		orderDataObject.getCreateDateLg(),model.getBehaviourRule());

        }
        return true;
    }

    /**
     * Runs isAllValidationSuccess with showErrorMsg false, so no error dialogs appear for failed
     * models. The Sharia level-0 confirm dialog can still appear. Models that fail validation are
     * skipped. An exception on one model is logged, and the loop moves on to the next.
     */
    private void sendLiquidateOrderRequests(List<OrderWindowModel> modelList) {
        OrderWindowModel model;
        for (int i = 0; i < modelList.size(); i++) {
            try {
                model = modelList.get(i);
                if (isAllValidationSuccess(model, false, model.isConditionalMode())) {
                    RealtimeTradeDataContext.sendBasicNewOrder(model.getPortfolio(), model.getExchange(), model.getSymbol(), model.getSide(), model.getType(), model.getPrice(), model.getOrderValue(),
                            model.getMaxPrice(), model.getCurrencyCode(), model.getQty(), model.getTiff(), model.getGoodTillLong(), model.getDisClose(), model.getMillFill(),
                            model.getSecurityType(), model.getTWOrderID(), model.getReferanceID(), model.getMarketCode(), model.getBrokerID(),
                            model.getExpireDate(), model.getUserID(), model.getStopLoss(), 1, model.getBehaviourRule(), model.getConditionStartDate(),
                            model.getRuleExpireDate(), model.getTakeProfit(), model.isSliceOrderAvailable(), model.getExecType(),
                            model.getTimeinterval(), model.getBlocksize(), model.getStopType(), model.isIsbracketEnable(), 
                            model.getTrailStopPrice(), model.getBracketRule());
                }

            } catch (Exception e) {
                TradeCoreLogger.error(this.getClass(), "sendLiquidateOrderRequests", e);
            }
        }
    }

    /**
     * Checks run in order, and the first failure returns false. The order is Sharia, then rule
     * scripts, then holdings for side 2, then funds and margin symbol for side 1. For other side
     * values, only the first two checks apply.
     */
    public boolean isAllValidationSuccess(OrderWindowModel model, boolean showErrorMsg, boolean conditionalMode) {
        if (isShariaTestPassed(model, showErrorMsg)) {
            if (isRuleBaseValidationAndWarningSuccess(model, showErrorMsg, conditionalMode)) {
                // If the account or stock lookup throws, the catch below sets buying power to 0. A
                // side-1 order then fails the funds check unless one of the two flags switches it
                // off.
                AccountSummery account = AccountDataStore.getSharedInstance().getAccountOfPortfolio(model.getPortfolio());
                double buyingPower;
                try {
                    buyingPower = getEffectiveBuyingPowerForSymbol(model);
                    // The model's side is passed as the orderType argument, so the conversion rate
                    // is chosen by side. The value is converted from the account's default
                    // currency into the stock's currency.
                    buyingPower = convertToSelectedCurrency(model.getSide(), model.getStock().getCurrency(), account.getDefault_currency(), buyingPower);

                } catch (Exception e) {
                    buyingPower = 0;
                }

                double availableQty;
                try {
                    // The symbol key is built with the exchange passed twice. If there is no
                    // holding or the lookup throws, available quantity becomes 0, so any side-2
                    // order with a positive quantity fails.
                    Valuation portfolio = (Valuation) DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getTradeObject(model.getPortfolio(),
                            SharedMethods.getSymbolKey(model.getSymbol(), model.getExchange(), model.getExchange()));
                    // With T+2 enabled, the available-for-sell figure is used instead of the
                    // available quantity.
                    if (AppConfig.isTPlus2Enabled()) {
                        availableQty = portfolio.getAvailableForSell();
                    } else {
                        availableQty = portfolio.getAvailableQty();
                    }
                } catch (Exception e) {
                    availableQty = 0;
                }
                // Example: side 2, quantity 100, available 80. Since 80 < 100, the method returns
                // false and can show the insufficient-holdings message.
                if (model.getSide() == 2 && availableQty < model.getQty()) {
                    if (showErrorMsg) {
                        if (Language.isLTR()) {
                            JOptionPane.showMessageDialog(null, Language.getString("INSUFFICIENT_HOLDINGS_POPUP"));
                        } else {
                            // For right-to-left languages, the message is wrapped in HTML with a
                            // fixed width and right alignment, so the dialog text reads
                            // right-aligned.
                            JOptionPane.showMessageDialog(null, "<html><body><div width='130px' align='right'>" + Language.getString("INSUFFICIENT_HOLDINGS_POPUP") + "</div></body></html>");
                        }
                    }
                    return false;
                } else if (model.getSide() == 1) {
                    // Example: buying power 5,000 and net value 5,200. The order fails with
                    // insufficient funds. This comparison is skipped when either property flag is
                    // set.
                    if (!isSambaEnabled && !isValidateAvailableFunds && buyingPower < model.getNetValue()) {
                        if (showErrorMsg) {
                            JOptionPane.showMessageDialog(null, Language.getString("INSUFFICIENT_FUNDS_POPUP"));
                        }
                        return false;
                    } else if (!isValidMarginSymbol(model)) {
                        if (showErrorMsg) {
                            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MARGIN_SYMBOL_NOT_AVAILABLE"));
                        }
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Works like isAllValidationSuccess, but compares only the change from the existing order
     * odrObj. It has no margin-symbol check.
     */
    public boolean isAmendValidationSuccess(OrderWindowModel model, OrderDataObject odrObj, boolean showErrorMsg, boolean conditionalMode) {
        if (isShariaTestPassed(model, showErrorMsg)) {
            if (isRuleBaseValidationAndWarningSuccess(model, showErrorMsg, conditionalMode)) {
                AccountSummery account = AccountDataStore.getSharedInstance().getAccountOfPortfolio(model.getPortfolio());
                double buyingPower;
                try {
                    buyingPower = getEffectiveBuyingPowerForSymbol(model);
                    buyingPower = convertToSelectedCurrency(model.getSide(), model.getStock().getCurrency(), account.getDefault_currency(), buyingPower);

                } catch (Exception e) {
                    buyingPower = 0;
                }

                double availableQty;
                try {
                    Valuation portfolio = (Valuation) DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getTradeObject(model.getPortfolio(),
                            SharedMethods.getSymbolKey(model.getSymbol(), model.getExchange(), model.getExchange()));
                    availableQty = portfolio.getAvailableQty();
                } catch (Exception e) {
                    availableQty = 0;
                }
                // Only the extra quantity must be covered. Example: existing order 100, new
                // quantity 150, available 30. The extra 50 is more than 30, so the method returns
                // false.
                if (model.getSide() == 2 && availableQty < (model.getQty() - odrObj.getOrderQuantity())) {
                    if (showErrorMsg) {
                        JOptionPane.showMessageDialog(null, Language.getString("INSUFFICIENT_HOLDINGS_POPUP"));
                    }
                    return false;
                } else if (model.getSide() == 1) {
                    if (!isSambaEnabled && !isValidateAvailableFunds) {
                        double oriOrderValue;
                        // Uses the original net value if it is positive, otherwise the original
                        // gross order value.
                        oriOrderValue = odrObj.getOrderNetValue() > 0 ? odrObj.getOrderNetValue() : odrObj.getOrderValue();
                        // Example: original value 10,000 and new net value 12,000. Buying power
                        // must be at least 2,000. When the original value is 0 or less, the funds
                        // check is skipped.
                        if (oriOrderValue > 0 && (buyingPower < (model.getNetValue() - oriOrderValue))) {
                            if (showErrorMsg) {
                                JOptionPane.showMessageDialog(null, Language.getString("INSUFFICIENT_FUNDS_POPUP"));
                            }
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The rule text is a comma-separated symbol list, matched exactly against the model's symbol.
     * At restriction level 0, a yes/no warning is shown whatever showErrMsg is, and the answer
     * decides the result. At any other level, the symbol is refused. Any exception, such as a
     * missing rule, counts as passed.
     */
    private boolean isShariaTestPassed(OrderWindowModel model, boolean showErrMsg) {
        try {
            String exchange = model.getExchange();
            String symbol = model.getSymbol();
            Rule rule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_SHARIA_RESTRICTED_SYMBOLS, exchange, RuleManager.DFNRuleCategories.RULE_CAT_NEW_ORDER);
            String[] symbols = rule.getRule().split(",");
            for (int i = 0; i < symbols.length; i++) {
                if (symbols[i].equals(symbol)) {
                    if (getShariaRestrictionLevel(exchange) == 0) {
                        int result = JOptionPane.showConfirmDialog(null, Language.getString("MSG_SHARIA_WARNING_TRADE"), Language.getString("WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        return (result == JOptionPane.YES_OPTION);
                    } else {
                        if (showErrMsg) {
                            JOptionPane.showMessageDialog(null, Language.getString("MSG_SHARIA_RESTRICTED_TRADE"));
                        }
                        return false;
                    }
                }
            }

            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reads the restriction level for the exchange as an integer from the rule text. If the rule
     * is missing or unparsable, the level is 0, which leads to the confirm-dialog path.
     */
    private static int getShariaRestrictionLevel(String exchange) {
        try {
            Rule rule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_SHARIA_RESTRICTION_LEVEL, exchange, RuleManager.DFNRuleCategories.RULE_CAT_NEW_ORDER);
            return Integer.parseInt(rule.getRule().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean isRuleBaseValidationAndWarningSuccess(OrderWindowModel model, boolean showErrorMsg, boolean conditionalMode) {
        return ruleBasedValidationSuccess(model, showErrorMsg, conditionalMode);
    }

    /**
     * Builds a BeanShell interpreter whose variables are the names the rule scripts can use. Stock
     * fields are read from StockDataStore by the model's symbol key. Any failure is logged and
     * returns null, which each branch of ruleBasedValidationSuccess handles differently.
     */
    private Interpreter loadInterpriter(int direction, OrderWindowModel model) {
        try {
            Interpreter engine = new Interpreter();
            int mktStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(model.getExchange());
            Stock stock = StockDataStore.getSharedInstance().get(model.getStock().getSymbolKey());
            engine.set("symbol", model.getSymbol());
            engine.set("instrumentType", stock.getInstrumentType());
            engine.set("sector", stock.getSector());
            // Price, min and max are rounded to three decimals before scripts see them. For
            // example, 10.12345 becomes 10.123. Open, high, low, bid, offer and refPrice are
            // passed unrounded.
            engine.set("price", (Math.round(model.getPrice() * 1000d) / 1000d));
            engine.set("quantity", model.getQty());
            engine.set("min", (Math.round(stock.getDoubleValue("MIN_PRICE") * 1000d) / 1000d));
            engine.set("max", (Math.round(stock.getDoubleValue("MAX_PRICE") * 1000d) / 1000d));
            engine.set("open", stock.getDoubleValue("OPEN"));
            engine.set("high", stock.getDoubleValue("HIGH"));
            engine.set("low", stock.getDoubleValue("LOW"));
            engine.set("side", model.getSide());
            engine.set("tiff", model.getTiff());
            engine.set("type", model.getType());
            engine.set("disclosed", model.getDisClose());
            engine.set("minfill", model.getMillFill());
            engine.set("marketCode", stock.getMarketId());
            engine.set("refPrice", stock.getDoubleValue("REFERENCE_VALUE"));
            engine.set("bid", stock.getDoubleValue("BEST_BID"));
            engine.set("offer", stock.getDoubleValue("BEST_ASK"));
            engine.set("direction", direction);
            engine.set("mktstatus", mktStatus);
            engine.set("lotsize", stock.getIntValue("LOT_SIZE"));
            return engine;
        } catch (Exception e) {
            TradeCoreLogger.error(this.getClass(), "loadInterpriter", e);
        }
        return null;
    }

    /**
     * A rule script that returns true marks a violation. The branch is chosen by the exchange-type
     * config. A non-zero value evaluates only new-order rules whose id starts with
     * MIN_MAX_ONE_SIDE_PRICE_LI, and zero evaluates only new-order rules starting with GEN_. In
     * conditional mode, violations never return false, and exempted rules are not even evaluated.
     */
    private boolean ruleBasedValidationSuccess(OrderWindowModel model, boolean showErrorMsg, boolean conditionalMode) {
        try {
            Interpreter engine = loadInterpriter(0, model);
            if (RightsSubscriptionDataStore.getSharedInstance().getExgTypeConfig(model.getExchange()) != 0) {
                Iterator<Rule> rules = RuleManager.getSharedInstance().getRules();
                while (rules.hasNext()) {
                    Rule rule = rules.next();
                    // Applies a rule only when its exchange is "*" or a comma-separated list that
                    // contains the model's exchange.
                    if (!"*".equals(rule.getExchange()) && !OrderWindowSharedMethods.getSharedInstance().isContainExchange(rule.getExchange().split(","), model.getExchange())) {
                        continue;
                    }
                    if ((rule.getId().startsWith("MIN_MAX_ONE_SIDE_PRICE_LI")) && (RuleManager.DFNRuleCategories.RULE_CAT_NEW_ORDER.getId().equals(rule.getCategory()))) {
                        if (conditionalMode && RuleManager.getSharedInstance().isExcempted(model.getExchange(), rule.getId())) {
                            continue;
                        }
                        boolean result = false;
                        // In this branch, a null engine leaves the result false, so each rule
                        // passes.
                        if (engine != null) {
                            result = (boolean) engine.eval(rule.getRule());
                        }
                        if (!conditionalMode && result) {
                            // Side 1 gets the exceed-maximum message. Every other side gets the
                            // below-minimum message.
                            if (showErrorMsg && model.getSide() == 1) {
                                JOptionPane.showConfirmDialog(UIContext.getFrame(), Language.getString("BUY_ORDER_PRICE_NOT_EXCEED_MAX"), Language.getString("ERROR"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                            } else if (showErrorMsg) {
                                JOptionPane.showConfirmDialog(UIContext.getFrame(), Language.getString("SELL_ORDER_PRICE_NOT_LESS_MIN"), Language.getString("ERROR"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                            }
                            return false;
                        }
                    }
                }
                return true;
            } else {
                Iterator<Rule> rules = RuleManager.getSharedInstance().getRules();
                while (rules.hasNext()) {
                    Rule rule = rules.next();
                    if (!(rule.getExchange().equals("*") || OrderWindowSharedMethods.getSharedInstance().isContainExchange(rule.getExchange().split(","), model.getExchange()))) {
                        continue;
                    }

                    if (rule.getId().startsWith("GEN_") && (RuleManager.DFNRuleCategories.RULE_CAT_NEW_ORDER.getId().equals(rule.getCategory()))) {
                        if (conditionalMode && RuleManager.getSharedInstance().isExcempted(model.getExchange(), rule.getId())) {
                            continue;
                        }
                        // In this branch, a null engine makes eval throw. The catch below then
                        // treats the whole validation as passed.
                        boolean result = (boolean) engine.eval(rule.getRule());
                        if (!conditionalMode && result) {
                            if (showErrorMsg) {
                                JOptionPane.showMessageDialog(null, rule.getMessage());
                            }
                            return false;
                        }
                    }
                }
                return true;
            }

        } catch (Exception ex) {
            // Any exception logs and returns true, and so does a script result that is not Boolean
            // (cast failure). The order is not blocked by the rules in these cases.
            TradeCoreLogger.error(this.getClass(), "ruleBasedValidationSuccess", ex);
        }
        return true;
    }

    /**
     * Margin buying power is used only when the portfolio is margin-enabled and
     * doNotValidateMargin is false. Even then, it is used only if positive; otherwise the
     * account's plain buying power is used. Any exception returns 0.0.
     */
    private double getEffectiveBuyingPowerForSymbol(OrderWindowModel model) {
        try {
            AccountSummery account = (AccountSummery) AccountDataStore.getSharedInstance().getTradeObject(model.getPortfolio(), null);
            if (isMarginApplicableForPortfolio(model.getPortfolio()) && !doNotValidateMargin) {

                double marginBuyingPower = DataStoreFactory.getSharedFactory().getAccountDataStore().getMarginBuyingPower(model.getPortfolio(), model.getSymbolKey());
                if (marginBuyingPower > 0) {
                    return marginBuyingPower;
                } else {
                    return account.getBuying_power();
                }
            } else {
                return account.getBuying_power();
            }
        } catch (Exception e) {
            return 0.0;
        }

    }

    /**
     * Returns false when the portfolio record is not found.
     */
    private static boolean isMarginApplicableForPortfolio(String pfid) {
        Portfolio record = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(pfid);
        if (record != null) {
            return record.isMarginEnabled();
        } else {
            return false;
        }
    }

    /**
     * Copies only portfolio, symbol, exchange, market price and available quantity. All other
     * model fields stay at their defaults.
     */
    public OrderWindowModel valuationObjectConvertToModel(Valuation dataObject) {
        OrderWindowModel model = new OrderWindowModel();
        model.setPortfolio(dataObject.getPortfolioID());
        model.setSymbol(dataObject.getSymbol());
        model.setExchange(dataObject.getExchange());
        model.setPrice(dataObject.getMktPrice());
        model.setQty(dataObject.getAvailableQty());
        return model;
    }

    /**
     * Builds a side-2 order of type '1' for the whole available quantity. Order value is price
     * times quantity, for example 12.5 × 400 = 5,000. The stock must be set before
     * setInitialGoodTill, because its script engine reads stock fields from the model.
     */
    public OrderWindowModel valuationObjectConvertToModelForLiquidateALL(Valuation dataObject) {
        OrderWindowModel model = new OrderWindowModel();
        model.setPortfolio(dataObject.getPortfolioID());
        model.setSymbol(dataObject.getSymbol());
        model.setExchange(dataObject.getExchange());
        model.setPrice(dataObject.getMktPrice());
        model.setQty(dataObject.getAvailableQty());
        model.setSide(2);
        model.setStock(dataObject.getStock());
        this.setInitialGoodTill(dataObject.getExchange(), model);
        model.setOrderValue(dataObject.getMktPrice() * dataObject.getAvailableQty());
        model.setType('1');
        return model;
    }

    /**
     * Unlike loadInterpriter, it reads stock fields from the model's own Stock and does not round
     * prices. It throws instead of returning null, so setInitialGoodTill falls back to its
     * default.
     */
    private Interpreter loadScriptEngine(int direction, OrderWindowModel model) throws Exception {
        Interpreter engine = new Interpreter();
        int mktStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(model.getExchange());
        engine.set("symbol", model.getSymbol());
        engine.set("instrumentType", model.getStock().getInstrumentType());
        engine.set("sector", model.getStock().getSector());
        engine.set("price", model.getPrice());
        engine.set("quantity", model.getQty());
        engine.set("min", model.getStock().getDoubleValue("MIN_PRICE"));
        engine.set("max", model.getStock().getDoubleValue("MAX_PRICE"));
        engine.set("open", model.getStock().getDoubleValue("OPEN"));
        engine.set("high", model.getStock().getDoubleValue("HIGH"));
        engine.set("low", model.getStock().getDoubleValue("LOW"));
        engine.set("side", model.getSide());
        engine.set("tiff", model.getTiff());
        engine.set("type", model.getType());
        engine.set("disclosed", model.getDisClose());
        engine.set("minfill", model.getMillFill());
        engine.set("marketCode", model.getStock().getMarketId());
        engine.set("refPrice", model.getStock().getDoubleValue("REFERENCE_VALUE"));
        engine.set("bid", model.getStock().getDoubleValue("BEST_BID"));
        engine.set("offer", model.getStock().getDoubleValue("BEST_ASK"));
        engine.set("direction", direction);
        engine.set("mktstatus", mktStatus);
        engine.set("lotsize", model.getStock().getIntValue("LOT_SIZE"));
        return engine;
    }

    /**
     * Evaluates the exchange's initial TIF rule with direction -1. The rule must return a String
     * of an integer. Any non-negative goodTill (TIF 0, 4, 7 or 8) then has its expiry date
     * recomputed for zero days from now.
     */
    private void setInitialGoodTill(String exchange, OrderWindowModel model) {
        int result;
        try {
            Interpreter interpreter = loadScriptEngine(-1, model);
            Rule rule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_INITIAL, exchange, RuleManager.DFNRuleCategories.RULE_CAT_TIF);
            String strTif = (String) interpreter.eval(rule.getRule());
            result = Integer.parseInt(strTif);
            setGoodTillFromTiff(result, model);
            if (model.getGoodTill() >= 0) {
                setGoodTillDate(0, model);
            }
        } catch (Exception evalError) {
            // Fallback when the script engine, rule, cast or parse fails: goodTill 1, tiff 0, and
            // an expiry zero days ahead.
            model.setGoodTill(1);
            model.setTiff(0);
            setGoodTillDate(0, model);
        }
    }

    /**
     * Maps each TIF code to a goodTill value. The negative goodTill values 1, 2, 3 and 5 route
     * through setGoodTillDate to their labelled kinds. Codes 0 and 4 use goodTill 1 with a
     * zero-day date, and codes 7 and 8 use 7 and 29 days. Any code not listed leaves the model
     * unchanged.
     */
    private void setGoodTillFromTiff(int tiffValue, OrderWindowModel model) {
        switch (tiffValue) {
            case 0:
                model.setGoodTill(1);
                model.setTiff(0);
                setGoodTillDate(0, model);
                break;
            case 1:
                model.setGoodTill(-1);
                model.setTiff(1);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            case 2:
                model.setGoodTill(-3);
                model.setTiff(2);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            case 3:
                model.setGoodTill(-4);
                model.setTiff(3);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            case 4:
                model.setGoodTill(1);
                model.setTiff(4);
                setGoodTillDate(0, model);
                break;
            case 5:
                model.setGoodTill(-5);
                model.setTiff(5);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            case 7:
                model.setGoodTill(7);
                model.setTiff(7);
                setGoodTillDate(model.getGoodTill(), model);
                break;
            case 8:
                model.setGoodTill(29);
                model.setTiff(8);
                setGoodTillDate(model.getGoodTill(), model);
            default:
                break;
        }
    }

    // Negative values are special validity types (GTC, FOK, AOP, IOC, GTX); others are a number of days
    private void setGoodTillDate(int value, OrderWindowModel model) {
        Date date;

        // Each special value also sets tiff again and sets goodTillLong to 0. setGoodTillFromTiff
        // never produces -2, because code 4 takes the dated path.
        if (value == -1) {
            model.setGoodTillStr(Language.getString("GTC"));
            model.setTiff(1);
            model.setGoodTillLong(0);
        } else if (value == -2) {
            model.setGoodTillStr(Language.getString("FILL_OR_KILL"));
            model.setTiff(4);
            model.setGoodTillLong(0);
        } else if (value == -3) {
            model.setGoodTillStr(Language.getString("AOP"));
            model.setTiff(2);
            model.setGoodTillLong(0);
        } else if (value == -4) {
            model.setGoodTillStr(Language.getString("IOC"));
            model.setTiff(3);
            model.setGoodTillLong(0);
        } else if (value == -5) {
            model.setGoodTillStr(Language.getString("GTX"));
            model.setTiff(5);
            model.setGoodTillLong(0);
        } else {
            // Zero or a positive value is a count of days from now. goodTillLong holds that date
            // as epoch milliseconds, and the string is its formatted form.
            date = OrderWindowSharedMethods.getDateFromDays(value);
            model.setGoodTillStr(OrderWindowSharedMethods.formatExpireDate(date.getTime()));
            model.setGoodTillLong(date.getTime());
        }


    }

    /**
     * orderType is the order side. Side 2 uses the buy rate, and every other side uses the sell
     * rate. For example, a base value of 1,000 at rate 3.75 gives 3,750.
     */
    private double convertToSelectedCurrency(int orderType, String selectedCurrency, String baseCurrency, double baseValue) {
        if (orderType == 2) {
            return (baseValue * CurrencyDataStore.getSharedInstance().getBuyConvRate(baseCurrency, selectedCurrency));
        } else {
            return (baseValue * CurrencyDataStore.getSharedInstance().getSellConvRate(baseCurrency, selectedCurrency));
        }
    }

    /**
     * Sends the whole current model as a max-quantity request on a thread named "calc max qty
     * thread". Nothing is returned; exceptions are logged.
     */
    public void calculateMaxQty(final OrderInterface window) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderWindowModel model = window.getTheModel();
                try {
                    RealtimeTradeDataContext.sendCalcMaxQty(model.getPortfolio(), model.getExchange(), model.getSymbol(), model.getSide(),
                            model.getType(), model.getPrice(), model.getOrderValue(), model.getMaxPrice(), model.getCurrencyCode(), model.getQty(), model.getTiff(), model.getGoodTillLong(),
                            model.getDisClose(), model.getMillFill(), model.getSecurityType(), model.getTWOrderID(), model.getReferanceID(),
                            model.getMarketCode(), model.getBrokerID(), model.getExpireDate(), model.getUserID(), model.getStopLoss(), 1,
                            model.getBehaviourRule(), model.getConditionStartDate(), model.getRuleExpireDate(),
                            model.getTakeProfit(), model.isSliceOrderAvailable(),
                            model.getExecType(), model.getTimeinterval(), model.getBlocksize(), model.getStopType(),model.isIsbracketEnable(), model.getTrailStopPrice(), model.getBracketRule());

                } catch (Exception e) {
                    TradeCoreLogger.error(OrderWindowSharedActions.class, "Error--calculateMaxQty", e);
                }
            }

        }, "calc max qty thread").start();

    }

    /**
     * Shows an information dialog on the current frame when the trading connection is not
     * connected and authenticated.
     */
    public boolean isTradeConnected() {
        if (!TradingConnection.getSharedInstance().isConnectedAndAuthenticated()) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("OW_TRADE_NOT_CONNECTED"), Language.getString("Message"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs on its own thread. If the portfolio has no account, currency stays an empty string. The
     * server request is sent either way.
     */
    public void sendMarginBuyingPowerRequest(final OrderInterface window) {
        String threadName = "Margin buying power request Order window Shared Action";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                OrderWindowModel model = window.getTheModel();
                String accountNum = OrderWindowSharedMethods.getSharedInstance().getAccountNumber(model.getPortfolio());
                String currency = "";

                AccountSummery dataObject = AccountDataStore.getSharedInstance().getAccountOfPortfolio(model.getPortfolio());
                if (dataObject != null) {
                    currency = dataObject.getDefault_currency();
                }

                TradingConnection.getSharedInstance();
                TradingConnection.requestBuyingPowerFromServer(null, model.getPortfolio(), model.getSymbol(), model.getExchange(), accountNum, currency);
            }
        }, threadName);
        thread.start();
    }

    /**
     * Passed to the factory. Side-1 orders in isAllValidationSuccess depend on its answer.
     */
    private boolean isValidMarginSymbol(OrderWindowModel model) {
        return OWSharedActionsFactory.getSharedInstance().isValidMarginSymbol(model);
    }

    public void addToBasketOrder(OrderInterface window, String basket) {
        OWSharedActionsFactory.getSharedInstance().addToBasketOrder(window, basket);
    }

    public OrderWindowModel objectConvertToModel(OrderDataObject dataObject) {
        return OWSharedActionsFactory.getSharedInstance().objectConvertToModel(dataObject);
    }

    public boolean executeAmendTransaction(OrderInterface window, JPanel parent) {
        return OWSharedActionsFactory.getSharedInstance().executeAmendTransaction(window, parent);
    }

    public boolean executeCancelTransaction(OrderInterface window, JPanel parent) {
        return OWSharedActionsFactory.getSharedInstance().executeCancelTransaction(window, parent);
    }

    private void sendNewOrderRequest(OrderInterface window, boolean conditionalMode, JPanel panel) {
        OWSharedActionsFactory.getSharedInstance().sendNewOrderRequest(window, conditionalMode, panel);
    }

    public void calcBrokerMarginBuyingPower(OrderInterface window) {
        OWSharedActionsFactory.getSharedInstance().calcBrokerMarginBuyingPower(window);
    }

    /**
     * Does exactly what calcBrokerMarginBuyingPower does for the same window.
     */
    public void calculateNCBMTBuyingPower(OrderInterface window) {
        calcBrokerMarginBuyingPower(window);
    }
}
