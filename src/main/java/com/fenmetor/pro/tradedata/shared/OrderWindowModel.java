/*
 * Holds the state of one order being composed in an order window: instrument, price, quantity,
 * side, validity, commission and net value, plus conditional, bracket, slice and basket settings.
 * Most members are plain accessors. A few members derive values from the Stock looked up in the
 * shared StockDataStore, or from the shared CommissionDataStore. getBehaviourRule and
 * getBracketRule build ConditionalBehaviour rules from the condition fields and write the rule
 * start and expire strings back into conditionStartDate and ruleExpireDate, so those getters
 * reflect the last rule built. Methods that read stock need it set first, through the two-argument
 * constructor or setStock.
 */
package com.fenmetor.pro.tradedata.shared;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.Condition;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.ConditionalBehaviour;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Date;

public class OrderWindowModel implements Cloneable {

    private String symbol;
    private String exchange;
    private String portfolio;
    private String orderNum;
    private double price;
    private long qty;
    private double orderValue;
    private double commission;
    private double netValue;
    /**
     * getNetValue and the commission key use this value: 1 picks the buy net value, and any other
     * value picks the sell one.
     */
    private int side = 1; // 1=buy,2=sell;
    private char type = '2'; // O=market, 1=limit order etc...
    private int goodTill = 1; // 1 = DAY, 5 = Good Till
    private int tiff = -1; // 0=DAY,1= fill and kill...
    private long goodTillLong; // time to good till
    private String goodTillStr; // time to good till
    private Stock stock;
    private String tradeKey;
    private long disClose;
    private long millFill;
    private String referanceID;
    private String brokerID;
    private String userID;
    private String expireDate;
    private long fillQty;
    private long pendingQty;
    private long availableQty; // for com getSellableQuantity
    private boolean isDayOrder;
    private double buyingPower; //cashAvailable
    private double getBuyingPowerWithoutMargin;
    /**
     * Static, so every instance shares one reference; each constructor call reassigns it to the
     * shared StockDataStore instance before the two-argument constructor reads it.
     */
    private static StockDataStore stockStore;
    private double priceTick;
    private double volumeTick;
    /**
     * Which value means "no condition" depends on AppConfig.isNCBC(); isConditionalMode treats 1
     * as unconditional under NCBC and 0 as unconditional otherwise.
     */
    private int conditionalMode = 0;// SHARIAH: 0 ,NCBC: 1
    private int condition = -1;//SHAIRAH
    private int operator = -1;//SHAIRAH
    private float conditionValue;
    private Date conditionExpireDate;
    private String conditionTypeVal;
    private boolean isbracketEnable = false;
    private int stopType = -1; //None =1,PriceBaseStop=2,VolatilityStop=3,TrailingStop=4
    private double stopLoss;
    private double takeProfit;
    private double trailStopPrice = -1;
    private String stopLossTypeStr = "";
    private boolean isSliceOrderAvailable = false;
    /**
     * The default of -1 makes isSliceOrderAvailable return false; any other value marks a slice
     * order.
     */
    int execType = -1;
    int blocksize = -1;
    long timeinterval = -1;
    /**
     * getBehaviourRule returns this field only when the order is not conditional; the conditional
     * path builds and returns a new local object and leaves this field as it was.
     */
    private ConditionalBehaviour behaviourRule;
    /**
     * getBracketRule returns this field only when bracket mode is off; otherwise it returns a
     * freshly built local rule.
     */
    private ConditionalBehaviour bracketRule;
    /**
     * getBehaviourRule and getBracketRule overwrite this and ruleExpireDate each time they build a
     * rule, so both hold formatted strings from the latest build.
     */
    private String conditionStartDate = null;
    private String ruleExpireDate = null;
    private boolean isBasketOrder = false;
    private double vatAmount;
    private String basketName = "";
    private String createdDate;
    private boolean isSelected;
    private boolean isValidated = false;
    private boolean isValid = false;


    /**
     * Leaves stock null, so getInstrumentType, getSymbolKey, getMarketCode, getMaxPrice's lookup
     * and the other stock readers need setStock to run first.
     */
    public OrderWindowModel() {
        stockStore = StockDataStore.getSharedInstance();
    }

    public OrderWindowModel(String symbol, String exchange) {
        // Must run first: it assigns the static stockStore that the lookup below reads.
        this();
        this.symbol = symbol;
        this.exchange = exchange;
        // The Stock fetched here backs the instrument, market, currency, max price and
        // commission-key lookups for this order.
        stock = stockStore.get(exchange, exchange, symbol);
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getInstrumentType() {
        return stock.getInstrumentType();
    }

    public String getSymbolKey() {
        return stock.getSymbolKey();
    }

    public String getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(String portfolio) {
        this.portfolio = portfolio;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getQty() {
        return qty;
    }

    public void setQty(long qty) {
        this.qty = qty;
    }

    public double getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(double orderValue) {
        this.orderValue = orderValue;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    /**
     * Asks CommissionDataStore for a commission key built from portfolio, stock, price, quantity,
     * tiff and side, then reads the buy or sell net value from the TradePrice stored under that
     * key.
     */
    public double getNetValue() {
        String key = "";
        try {
            // Any exception while building the key, including a null stock, is logged, and the
            // lookup then goes ahead with an empty key.
            key = CommissionDataStore.getSharedInstance().getCommissionKey(portfolio, stock.getExchange(), stock.getSymbol(), price, qty, getTiff(), getSide());
        } catch (Exception ex) {
            TradeCoreLogger.error(OrderWindowModel.class, "Exception in getNetValue()-", ex);
            key = "";
        }

        try {
            // Side 1 reads the buy net value and every other side reads the sell one, so a side
            // left at an unexpected value is priced as a sell.
            if (side == 1) {
                return ((TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(portfolio, key)).getNetValueForBuy();
            } else {
                return ((TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(portfolio, key)).getNetValueForSell();
            }
        } catch (Exception ex) {
            TradeCoreLogger.error(OrderWindowModel.class, "ERROR at retrieving net value from commission data store", ex);
            // Falls back to the value last passed to setNetValue whenever the lookup, the
            // TradePrice cast or the read throws.
            return netValue;
        }
    }

    public void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public int getGoodTill() {
        return goodTill;
    }

    public void setGoodTill(int goodTill) {
        this.goodTill = goodTill;
    }

    public int getTiff() {
        return tiff;
    }

    public void setTiff(int tif) {
        this.tiff = tif;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getTradeKey() {
        return tradeKey;
    }

    public void setTradeKey(String tradeKey) {
        this.tradeKey = tradeKey;
    }

    public long getDisClose() {
        return disClose;
    }

    public void setDisClose(long disClose) {
        this.disClose = disClose;
    }

    public long getMillFill() {
        return millFill;
    }

    public void setMillFill(long millFill) {
        this.millFill = millFill;
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        this.type = type;
    }

    /**
     * Returns true whatever goodTill and tiff hold.
     */
    public boolean isDayOrder() {
        return true;
    }

    public long getGoodTillLong() {
        return goodTillLong;
    }

    public void setGoodTillLong(long goodTillLong) {
        this.goodTillLong = goodTillLong;
    }

    public String getGoodTillStr() {
        return goodTillStr;
    }

    public void setGoodTillStr(String goodTillStr) {
        this.goodTillStr = goodTillStr;
    }

    /**
     * Computed on every call and not stored: it concatenates the current trading day string with
     * the next message ID, so two calls make two separate ID requests.
     */
    public String getTWOrderID() {
        return TradeUser.getSharedInstance().getCurrentDay() + OrderWindowSharedMethods.getNextMessageID();
    }

    public String getReferanceID() {
        return referanceID;
    }

    public void setReferanceID(String referanceID) {
        this.referanceID = referanceID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMarketCode() {
        return stock.getMarketId();
    }

    public int getSecurityType() {
        return stock.getInstrumentType();
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public double getMaxPrice() {
        try {
            // A MAX_PRICE of negative infinity is reported as 0; any exception, such as a null
            // stock, also gives 0, so callers cannot tell "no limit" from "unknown".
            if (stock.getDoubleValue("MAX_PRICE") == Double.NEGATIVE_INFINITY) {
                return 0;
            } else {
                return stock.getDoubleValue("MAX_PRICE");
            }
        } catch (Exception ex) {
            return 0;
        }

    }

    public String getCurrencyCode() {
        return stock.getStringValue("CURRENCY");
    }

    public long getFillQty() {
        return fillQty;
    }

    public void setFillQty(long fillQty) {
        this.fillQty = fillQty;
    }

    public long getPendingQty() {
        return pendingQty;
    }

    public void setPendingQty(long pendingQty) {
        this.pendingQty = pendingQty;
    }

    public long getAvailableQty() {
        return availableQty;
    }

    public void setAvailableQty(long availableQty) {
        this.availableQty = availableQty;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getBasketName() {
        return basketName;
    }

    public void setBasketName(String basketName) {
        this.basketName = basketName;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public void setValidated(boolean isValidated) {
        this.isValidated = isValidated;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public double getVolumeTick() {
        return volumeTick;
    }

    public void setVolumeTick(double volumeTick) {
        this.volumeTick = volumeTick;
    }

    public double getPriceTick() {
        return priceTick;
    }

    public void setPriceTick(double priceTick) {
        this.priceTick = priceTick;
    }

    /* For condtional orders  */
    public int getConditionalMode() {
        // Under NCBC this getter changes state: a mode of 0 is rewritten to 1 and stored. Outside
        // NCBC the value is returned exactly as set.
        if (AppConfig.isNCBC()) {
            if (conditionalMode == 0) {
                conditionalMode = 1;//Default is Up(1).
            }
        }
        return conditionalMode;
    }

    public void setConditionalMode(int conditionalMode) {
        this.conditionalMode = conditionalMode;
    }

    public Date getConditionExpireDate() {
        return conditionExpireDate;

    }

    public long getConditionExpireDateTime() {
        try {
            // A null conditionExpireDate throws here and is caught, so the result is 0 rather than
            // an exception.
            return conditionExpireDate.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public void setConditionExpireDate(Date conditionExpireDate) {
        this.conditionExpireDate = conditionExpireDate;
    }

    public boolean isIsbracketEnable() {
        return isbracketEnable;
    }

    public void setIsbracketEnable(boolean isbracketEnable) {
        this.isbracketEnable = isbracketEnable;
    }

    public double getTakeProfit() {
        return takeProfit;
    }

    public void setTakeProfit(double takeProfit) {
        this.takeProfit = takeProfit;
    }

    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public double getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(double stopLoss) {
        this.stopLoss = stopLoss;
    }

    /**
     * Under NCBC a mode of 0 is first stored as 1, so modes 0 and 1 both return false and, for
     * example, 2 returns true. Outside NCBC only 0 returns false: 0 gives false and 1 gives true.
     */
    public boolean isConditionalMode() {
        if (AppConfig.isNCBC()) {
            if (conditionalMode == 0) {
                conditionalMode = 1;//Default is Up(1).
            }
            return conditionalMode != 1;
        } else {
            return conditionalMode != 0;
        }
    }

    public int getConditionOperator() {
        return operator;
    }

    public void setConditionOperator(int operator) {
        this.operator = operator;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public float getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(float conditionValue) {
        this.conditionValue = conditionValue;
    }

    public String getStopLossTypeStr() {
        return stopLossTypeStr;
    }

    public void setStopLossTypeStr(String stopLossTypeStr) {
        this.stopLossTypeStr = stopLossTypeStr;
    }

    public int getExecType() {
        return execType;
    }

    public void setExecType(int execType) {
        this.execType = execType;
    }

    public int getBlocksize() {
        return blocksize;
    }

    public void setBlocksize(int blocksize) {
        this.blocksize = blocksize;
    }

    public long getTimeinterval() {
        return timeinterval;
    }

    public void setTimeinterval(long timeinterval) {
        this.timeinterval = timeinterval;
    }

    public boolean isSliceOrderAvailable() {
        // Derived from execType alone, so setting the blocksize or the time interval without an
        // execType still reports no slice order.
        return (execType != -1);
    }


    public void setConditionStartDate(String conditionStartDate) {
        this.conditionStartDate = conditionStartDate;
    }

    public String getConditionStartDate() {
        return conditionStartDate;
    }

    public String getRuleExpireDate() {
        return ruleExpireDate;
    }

    public void setRuleExpireDate(String ruleExpireDate) {
        this.ruleExpireDate = ruleExpireDate;
    }

    public double getTrailStopPrice() {
        return trailStopPrice;
    }

    public void setTrailStopPrice(double trailStopPrice) {
        this.trailStopPrice = trailStopPrice;
    }

    /**
     * Builds a new rule with category 1 and type 2 holding one Condition. The Condition's fields
     * come from the NCBC or the default set of condition fields, and the rule runs from the
     * current trading day to the end of the condition expire day.
     */
    public ConditionalBehaviour getBehaviourRule() {
        if (isConditionalMode()) {
            // The local variable shadows the field, so the rule built here is never cached and
            // each call returns a new object.
            ConditionalBehaviour behaviourRule = new ConditionalBehaviour();
            behaviourRule.setConditionCategory(1);
            behaviourRule.setConditionType(2);

            Condition cond = new Condition();
            // The NCBC branch passes the mode as both condition type and parameter and also gives
            // the Condition its own expire time; the default branch sends the condition field as
            // the parameter instead.
            if (AppConfig.isNCBC()) {
                cond.setConditionType(String.valueOf(getConditionalMode()));
                cond.setConditionCode(String.valueOf(getConditionTypeVal()));
                cond.setOperator(String.valueOf(getConditionOperator()));
                cond.setConditionValue(String.valueOf(getConditionValue()));
                cond.setConditionParameter(String.valueOf(getConditionalMode()));
                // The expire time adds 86,400,000 ms minus 1 to the expire date: a date at
                // 00:00:00.000 gives 23:59:59.999 of the same day. A null date counts as 0, so the
                // result is 86,399,999 ms after the epoch.
                cond.setExpireDate(getConditionExpireDateTime() + (24L * 60L * 60L * 1000L) - 1);
            } else {
                cond.setOperator(String.valueOf(getConditionOperator()));
                cond.setConditionParameter(String.valueOf(getCondition()));
                cond.setConditionValue(String.valueOf(getConditionValue()));
            }

            // expires at the last millisecond of the condition expire day
            String expireTime = OrderWindowSharedMethods.formatExpireDate(getConditionExpireDateTime() + (24L * 60L * 60L * 1000L) - 1);

            // The start time converts the trading day from TradeUser through
            // getGoodTillLongYYYYDDMMHHMMSS and then formats it like the expire time, so both
            // strings share one format.
            String startTime = OrderWindowSharedMethods.formatExpireDate(OrderWindowSharedMethods.getGoodTillLongYYYYDDMMHHMMSS(TradeUser.getSharedInstance().getCurrentDay()));

            behaviourRule.setConditionStartTime(startTime);
            // These setters copy the start and expire strings into the model, so
            // getConditionStartDate and getRuleExpireDate return them after this call, and each
            // later call overwrites them.
            setConditionStartDate(startTime);
            behaviourRule.setExpireTime(expireTime);
            setRuleExpireDate(expireTime);


            ArrayList<Condition> conditionList = new ArrayList<Condition>();
            conditionList.add(cond);

            behaviourRule.setConditions(conditionList);
            behaviourRule.setConditionStatus(1);

            return behaviourRule;

        } else {
            // When the order is not conditional, none of the condition fields are read and the
            // stored dates are left unchanged.
            return behaviourRule;
        }
    }

    /**
     * Builds a new rule with category 4 and type 3 when bracket mode is on. Unlike
     * getBehaviourRule, it attaches no conditions, and its expire time is measured from the wall
     * clock rather than from a stored date.
     */
    public ConditionalBehaviour getBracketRule() {
        if (isIsbracketEnable()) {
            ConditionalBehaviour bracketRule = new ConditionalBehaviour();
            bracketRule.setConditionCategory(4);
            bracketRule.setConditionType(3);

            // The stored ruleExpireDate is now plus 24 hours. The rule itself gets the same value
            // as its expire time (next lines).
            String displayTime = OrderWindowSharedMethods.formatExpireDate(System.currentTimeMillis() + (24L * 60L * 60L * 1000L));
            setRuleExpireDate(displayTime);

            // Uses the same trading-day start time as getBehaviourRule, so whichever rule was
            // built last decides conditionStartDate.
            String startTime = OrderWindowSharedMethods.formatExpireDate(OrderWindowSharedMethods.getGoodTillLongYYYYDDMMHHMMSS(TradeUser.getSharedInstance().getCurrentDay()));

            bracketRule.setConditionStartTime(startTime);
            bracketRule.setExpireTime(displayTime);
            setConditionStartDate(startTime);

            // The status is set to 1, as in getBehaviourRule.
            bracketRule.setConditionStatus(1);
            return bracketRule;
        } else {
            return bracketRule;
        }
    }

    /**
     * Object.clone makes a shallow copy: the clone shares the same Stock, Date and rule objects,
     * so changing them through one copy is visible through the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isBasketOrder() {
        return isBasketOrder;
    }

    /**
     * Stored only; nothing in this class reads the basket flag except its getter.
     */
    public void setIsBasketOrder(boolean isBasketOrder) {
        this.isBasketOrder = isBasketOrder;
    }

    public String getConditionTypeVal() {
        return conditionTypeVal;
    }

    /**
     * Under NCBC, getBehaviourRule sends this value as the condition code through String.valueOf,
     * so a null value is sent as the text "null".
     */
    public void setConditionTypeVal(String conditionTypeVal) {
        this.conditionTypeVal = conditionTypeVal;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    /**
     * Stored only; getNetValue takes its figure from the commission store and does not add this
     * amount.
     */
    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }

}
