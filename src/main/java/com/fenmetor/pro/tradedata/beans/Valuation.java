/*
 * Holds one portfolio holding, filled from a trading PortfolioRecord and linked to the matching
 * Stock in a store shared by all instances. Most getters for derived figures recompute on every
 * call from live stock prices and AppConfig flags (Samba, NCBC, T+2, RiyadCap), then write the
 * result back into the field. Figures copied from the record therefore survive only in the modes
 * that skip the recomputation. Prices come first, through getMktPrice and getClosedPrice.
 * Valuation, cost basis and today's gain are built on them, and the unrealized and percentage
 * figures are built on those. Two holdings are equal when exchange, portfolio and symbol match.
 */
package com.fenmetor.pro.tradedata.beans;

import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.RightsSubscriptionDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord;

import config.AppConfig;

public class Valuation extends TradeDataObject{

    /**
     * Static, so every Valuation shares one store reference, read from DataStoreContext when the
     * class loads. Several methods fetch it again lazily while it is still null.
     */
    private static StockDataStore stockStore =(StockDataStore) DataStoreContext.get(3);

    private PortfolioRecord record;

    private String symbol;
    private String description;
    private long owned;
    private long pledged;
    private long balance;
    private double avgCost;
    private double userAvgCost;
    private double costBasis;
    private double valuation;
    private double todayGL;
    private double unrealizedGL;
    private double percentTodayGL;
    private double percentUnrealizedGL;
    private double percentHolding;
    private long pendingBuy;
    private long pendingSell;
    /**
     * Starts at 1 so getConvRate() gives a neutral multiplier until getConvRate(String) has cached
     * a real rate.
     */
    private double convRate=1;
    private double mktPrice;
    private double marginDue;
    private double dailyMarginDue;
    private int openBuy;
    private int openSell;
    private String portfolioID;
    private String exchange;
    private String company;
    private String bookKeeper;
    private long tPlusPendingStock;
    private long tPlusDaySellPending;
    private String symbolKey;
    private String currency;
    private double openingBalance;
    private double accruedInterest;
    private long availableQuantity;
    private double gainLoss;
    private double pctGainLoss;
    private double gainLossForToday;
    private double pctGainLossForToday;
    private long soldQuantity;
    private double averageSoldPrice;
    private String symbolCode;
    private long availableForSell;
    private long availableQty;
    private double weightedAvgNetPrice;
    private boolean isSeleced;
    private Stock stock;
    private long receivableQty;
    private long payableQty;
    private double cashDividend;
    private long marginHolding;
    private boolean isLiquidate;
    private double accumulatedAvarageCost;
    private long blockedQty;

    private int instrumentType;
    /**
     * Three states: -1 means not yet looked up, 1 enabled and 0 disabled, so the data store is
     * asked at most once per instance.
     */
    private int isRightsSubscriptionEnabled = -1;
    private double strikePrice = 0d;
    private long  pendingSubscriptionQty = 0l;
    private long subscribedQty = 0l;
    /**
     * Used as the holding quantity by getOwned when owned is zero.
     */
    private long pendingSettle;

    public PortfolioRecord getRecord() {
        return record;
    }

    public void setRecord(PortfolioRecord record) {
        this.record = record;
    }

    /**
     * Only the symbol key is set. record stays null and every other field keeps its default, so
     * getAvailableQty cannot be used on such an instance outside the T+2 and RiyadCap modes.
     */
    public Valuation(String symbolKey) {

        this.symbolKey = symbolKey;
    }

    /**
     * Takes a snapshot of the record's values into fields. If any step throws, the error is logged
     * and the object keeps whatever was assigned before the failure, with later fields left at
     * their defaults.
     */
    public Valuation(PortfolioRecord record) {
        try {
            this.record = record;
            this.symbol = record.getSymbol();
            this.exchange = record.getExchange();
            this.currency = record.getCurrency();
            this.owned = record.getQuantity();
            this.pledged = record.getPledged();
            this.avgCost = record.getAverageCost();
            this.todayGL = record.getGainLossForToday();
            percentTodayGL = record.getPctGainLossForToday();
            pendingBuy = record.getPendingBuy();
            pendingSell = record.getPendingSell();
            marginDue = record.getMarginDue();
            dailyMarginDue = record.getDayMarginDue();
            openBuy = record.getOpenBuyCount();
            openSell = record.getOpenSellCount();
            portfolioID = record.getPortfolioNo();
            bookKeeper = record.getBookKeeper();
            tPlusDaySellPending = record.getTPlusDaySellPending();
            tPlusPendingStock = record.getTPlusPendingStock();
            openingBalance = record.getOpeningBalance();
            accruedInterest = record.getAccruedInterest();
            availableQuantity = record.getAvailableQuantity();
            gainLoss = record.getGainLoss();
            pctGainLoss = record.getPctGainLoss();
            gainLossForToday = record.getGainLossForToday();
            pctGainLossForToday = record.getPctGainLossForToday();
            soldQuantity = record.getSoldQuantity();
            averageSoldPrice = record.getAverageSoldPrice();
            symbolCode = record.getSymbolCode();
            availableForSell = record.getAvailableForSell();
            valuation = record.getValuation();
            accumulatedAvarageCost = record.getAccumulatedAvarageCost();
            costBasis = record.getCostBasis();
            // The exchange is passed twice when building the key, and the stock lookup below does
            // the same, so the key and the stock lookup both use the record's exchange.
            symbolKey = SharedMethods.getSymbolKey(record.getSymbol() , record.getExchange(),record.getExchange());
            weightedAvgNetPrice = record.getWeightedAvgNetPrice();
            blockedQty = record.getBlockedQuantity();
            mktPrice = record.getMarketPrice();
            unrealizedGL = record.getUnrealizedGainLoss();
            percentUnrealizedGL = record.getPercentageUnrealizedGainLoss();
            // The static store may have been null when the class loaded, so it is fetched again
            // here. If it is still null, stock stays null and the stock-dependent getters fall
            // back to their empty or default results.
            if(stockStore == null ){
                stockStore = (StockDataStore) DataStoreContext.get(3);
            }

            if (stockStore != null) {
                this.stock = stockStore.get(exchange, exchange, symbol);
            }
            this.setPayableQty(record.getPayableHolding());
            this.setReceivableQty(record.getReceivableStock());
            this.setCashDividend(record.getDividendMoney());
            this.setMarginHolding(record.getMarginHoldings());
            this.instrumentType = record.getInstrumentType();
            this.strikePrice = record.getStrikePrice();
            this.subscribedQty = record.getSubscribedQty();
            this.pendingSubscriptionQty = record.getPendingSubscriptionQty();
            this.pendingSettle = record.getPendingSettle();
        } catch (Exception e) {
            TradeCoreLogger.error(Valuation.class, "Error:", e);
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The stock is looked up again on every call, so a stock that reaches the store after
     * construction is picked up here. An empty string is returned while no stock is found.
     */
    public String getDescription() {
        if(stockStore == null ){
            stockStore = (StockDataStore) DataStoreContext.get(3);
        }
        if(stockStore != null){
            stock = stockStore.get(exchange, exchange, symbol);
        }


        if(stock == null){
            description ="";
        }else {
            description = stock.getShortDescription();
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCurrency() {
        // The record's currency wins. The stock's CURRENCY value is used only when the record gave
        // null or an empty string and a stock is linked.
        if(SharedMethods.isNullOrEmptyString(currency) && stock != null){
            currency = stock.getStringValue("CURRENCY");
        }
        return currency;
    }

    /**
     * A zero holding falls back to the pending settlement quantity. For example, owned 0 with
     * pendingSettle 300 gives 300, while owned 500 gives 500 whatever pendingSettle holds.
     */
    public long getOwned() {
        if(owned == 0){
            return pendingSettle;
        }else{
            return owned;
        }
    }

    public long getOwned(int instrumentType) {
        // for instrument type 68 the open order count is used instead of the holding
        if(instrumentType == 68){
            return this.openBuy+this.openSell;
        }
        // For every other instrument type this is the same rule as getOwned().
        if(owned == 0){
            return pendingSettle;
        }else{
            return owned;
        }
    }

    /**
     * Takes an int, so a holding set this way is limited to the int range even though the field is
     * a long.
     */
    public void setOwned(int owned) {
        this.owned = owned;
    }

    public long getPledged() {
        return pledged;
    }

    public void setPledged(long pledged) {
        this.pledged = pledged;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public double getAvgCost() {
        return avgCost;
    }

    public void setAvgCost(double avgCost) {
        this.avgCost = avgCost;
    }

    /**
     * The user-entered cost replaces the record's average cost only when isUserAvgCostAvailable
     * holds. All value and cost calculations below go through this method.
     */
    public double getAverageCost() {
        if (isUserAvgCostAvailable()) {
            return userAvgCost;
        }
        return avgCost;
    }

    public double getCostBasis() {
        // In NCBC or Samba mode the cost basis copied from the record is returned unchanged.
        if(!(AppConfig.isNCBC() || AppConfig.isSamba())){
            if(AppConfig.isTPlus2Enabled()){
                // With T+2 enabled the quantity is available-for-sell plus pending sell, taken as
                // an absolute value, matching getValuation; e.g. 100 available, 50 pending sell at
                // average cost 10 gives 1500.
                costBasis = (Math.abs(getAvailableForSell()+getPendingSell()) * getAverageCost());
            }else{
                // For example, 200 owned at an average cost of 12.5 gives 2500.
                costBasis= getAverageCost() * getOwned();
            }
        }
        return costBasis;
    }

    public void setCostBasis(double costBasis) {
        this.costBasis = costBasis;
    }

    /**
     * In Samba mode the record's valuation is kept. Otherwise it is rebuilt from the quantity and
     * the current market price each call. For example, 100 available plus 50 pending sell at a
     * price of 20 gives 3000 under T+2. Unlike getCostBasis, no absolute value is taken here.
     */
    public double getValuation() {
        if(!AppConfig.isSamba()){
            if(AppConfig.isTPlus2Enabled()){
                valuation = ((getAvailableForSell()+getPendingSell()) * getMktPrice());
            }else{
                valuation = getOwned() * getMktPrice();
            }
        }

        return valuation;
    }

    public void setValuation(double valuation) {
        this.valuation = valuation;
    }

    /**
     * Recomputed on every call, in every mode, as quantity times the change since the previous
     * close. For example, 150 shares at 20 against a close of 19 gives 150. Any exception from the
     * price lookups sets the result to 0 instead of propagating.
     */
    public double getTodayGL() {
        try {
            if(AppConfig.isTPlus2Enabled()){
                todayGL = (getAvailableForSell()+getPendingSell()) * (getMktPrice() - getClosedPrice());

            }else{
                todayGL = getOwned() * (getMktPrice() - getClosedPrice());
            }
        } catch (Exception ee) {
            todayGL = 0;
        }

        return todayGL;
    }

    public void setTodayGL(double todayGL) {
        this.todayGL = todayGL;
    }

    /**
     * Depends on getValuation and getCostBasis both refreshing their fields first. In Samba mode
     * the record's figure is returned.
     */
    public double getUnrealizedGL() {
        if(!AppConfig.isSamba()){
            unrealizedGL = getValuation() - getCostBasis();
        }
        return unrealizedGL;
    }

    public void setUnrealizedGL(double unrealizedGL) {
        this.unrealizedGL = unrealizedGL;
    }

    /**
     * The division happens only when quantity times close is positive. With a zero quantity or
     * missing close, the previous or record value is returned. For example, a gain of 150 on 150
     * shares closed at 19 gives about 5.26.
     */
    public double getPercentTodayGL() {
        if(AppConfig.isTPlus2Enabled()){
            if((getAvailableForSell()+getPendingSell()) * getClosedPrice() > 0){
                percentTodayGL = getTodayGL() / ((getAvailableForSell() + getPendingSell()) * getClosedPrice()) * 100;
            }

        }else {
            if (getOwned() * getClosedPrice() > 0) {
                percentTodayGL = getTodayGL() / (getOwned() * getClosedPrice()) * 100;
            }
        }
        return percentTodayGL;
    }

    public void setPercentTodayGL(double percentTodayGL) {
        this.percentTodayGL = percentTodayGL;
    }

    public double getPercentUnrealizedGL() {
        if(!AppConfig.isSamba()){
            // The zero check reads the stored costBasis. When it is nonzero, getUnrealizedGL runs
            // first and refreshes costBasis through getCostBasis before the field is read as the
            // divisor.
            percentUnrealizedGL = costBasis == 0 ? 0 : (getUnrealizedGL() / costBasis) * 100;
        }
        return percentUnrealizedGL;
    }

    public void setPercentUnrealizedGL(double percentUnrealizedGL) {
        this.percentUnrealizedGL = percentUnrealizedGL;
    }

    /**
     * The share this holding has of the given portfolio total. For example, 3000 of a 12000 total
     * gives 25. A total of zero or less leaves the last stored percentage unchanged.
     */
    public double getPercentHolding(double totalValuation) {
        if (totalValuation > 0) {
            percentHolding = (getValuation() / totalValuation) * 100;
        }

        return percentHolding;
    }

    public long getPendingBuy() {
        return pendingBuy;
    }

    public void setPendingBuy(long pendingBuy) {
        this.pendingBuy = pendingBuy;
    }

    public long getPendingSell() {
        return pendingSell;
    }

    public void setPendingSell(long pendingSell) {
        this.pendingSell = pendingSell;
    }

    /**
     * Caches the buy conversion rate from the base currency to this holding's currency. When there
     * is no stock or no base currency, 1 is returned and the cached rate is left untouched.
     */
    public double getConvRate(String baseCurrency) {
        if(stock != null && baseCurrency != null ){
            convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(baseCurrency, getCurrency());
            return convRate;
        }
        return 1;
    }

    public void setConvRate(double convRate) {
        this.convRate = convRate;
    }

    /**
     * The stock is looked up again when missing, and a quote request is sent on a new thread so
     * the caller is not blocked while live prices are subscribed.
     */
    public double getClosedPrice() {
        if (stockStore == null) {
            stockStore = (StockDataStore) DataStoreContext.get(3);
        }

        if (stock == null) {

            stock = stockStore.get(exchange , exchange, symbol);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(),stock.getExchange(),stock.getContributor(), stock.getInstrumentType());
                }
            }).start();
        }

        // The boxed value is unboxed for the comparison. Negative infinity is treated as no
        // previous close and turned into 0.
        Double prevClosed =  stock.getDoubleValue("PREV_CLOSED");
       if(prevClosed == Double.NEGATIVE_INFINITY){
           return 0;
       }else{
           return prevClosed;
       }

    }

    /*
    In Samba mode the stored market price is returned as is; otherwise the price is taken
    from the stock data depending on the market status and the after-market valuation setting.
     */
    public double getMktPrice() {
        // Samba mode returns whatever price the record or setMktPrice supplied, without touching
        // the stock.
        if(AppConfig.isSamba()){
            return mktPrice;
        }else {
            if (stockStore == null) {
                stockStore = (StockDataStore) DataStoreContext.get(3);
            }
            // Same lazy lookup and background quote request as getClosedPrice, so the first price
            // read on a holding also subscribes to its live quotes.
            if (stock == null) {
                stock = stockStore.get(exchange, exchange, symbol);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
                    }
                }).start();

            }
            // While the market is open, the last trade price is used, falling back to the previous
            // close when no trade has happened yet (a price of 0).
            if (MarketSummeryDataStore.getSharedInstance().getMarketStatus(exchange) == DataConstants.MARKET_STATUS.MARKET_STATUS_OPEN) {
                mktPrice = stock.getDoubleValue("TRADE_PRICE");
                if (mktPrice == 0) {
                    mktPrice = stock.getDoubleValue("PREV_CLOSED");
                }
            } else {
                // After the close, the user setting picks the last trade price or the previous
                // close.
                if (Settings.isAfterMarketValuationLastPrice()) {
                    mktPrice = stock.getDoubleValue("TRADE_PRICE");
                } else {
                    mktPrice = stock.getDoubleValue("PREV_CLOSED");
                }


            }

            // Negative infinity marks a missing price. The caller gets 0, but the field keeps the
            // raw value until the next call.
            if (mktPrice == Double.NEGATIVE_INFINITY) {
                return 0;
            } else {
                return mktPrice;
            }
        }

    }

    public void setMktPrice(double mktPrice) {
        this.mktPrice = mktPrice;
    }

    public double getMarginDue() {
        return marginDue;
    }

    public void setMarginDue(double marginDue) {
        this.marginDue = marginDue;
    }

    public double getDailyMarginDue() {
        return dailyMarginDue;
    }

    public void setDailyMarginDue(double dailyMarginDue) {
        this.dailyMarginDue = dailyMarginDue;
    }

    public int getOpenBuy() {
        return openBuy;
    }

    public void setOpenBuy(int openBuy) {
        this.openBuy = openBuy;
    }

    public int getOpenSell() {
        return openSell;
    }

    public void setOpenSell(int openSell) {
        this.openSell = openSell;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }


    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * Uses the stock's full description, while getDescription uses the short one. Unlike
     * getDescription, this does not look the stock up again, so it gives an empty string until
     * another call has linked a stock.
     */
    public String getCompany() {
        if (stock == null) {
            company = "";
        } else {
            company = stock.getDescription();
        }
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBookKeeper() {
        return bookKeeper;
    }

    public void setBookKeeper(String bookKeeper) {
        this.bookKeeper = bookKeeper;
    }

    public Stock getStock() {
        return stock;
    }

    /**
     * Identity is exchange, portfolio and symbol only. Two Valuations built from different records
     * of the same holding compare equal. This must stay in step with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Valuation valuation = (Valuation) o;

        if (exchange != null ? !exchange.equals(valuation.exchange) : valuation.exchange != null) return false;
        if (portfolioID != null ? !portfolioID.equals(valuation.portfolioID) : valuation.portfolioID != null)
            return false;
        if (symbol != null ? !symbol.equals(valuation.symbol) : valuation.symbol != null) return false;

        return true;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public double getPercentHolding() {
        return percentHolding;
    }

    public void setPercentHolding(double percentHolding) {
        this.percentHolding = percentHolding;
    }

    /**
     * Returns the rate last cached by getConvRate(String), or 1 if it has never been set.
     */
    public double getConvRate() {
        return convRate;
    }


    /**
     * Under T+2 or RiyadCap the sellable quantity comes straight from the record. Otherwise it is
     * the holding minus pledged, blocked, pending-sell, T+ pending stock and the record's T+ day
     * net holding. For example, 1000 owned, 100 pledged, 50 blocked and 200 pending sell, with
     * both T+ figures at 0, gives 650.
     */
    public long getAvailableQty() {
        if(AppConfig.isTPlus2Enabled() || AppConfig.isRiyadCap()){
            availableQty = getAvailableForSell();
        }else {
            availableQty = getOwned() - pledged - blockedQty - pendingSell -
                    tPlusPendingStock - record.getTPlusDayNetHolding();
        }
        // A positive quantity marks the holding as liquidatable. A zero or negative result leaves
        // the flag as it was, so the flag is only ever set here and never cleared.
        if(availableQty > 0){
            setLiquidate(true);
        }
        return availableQty;
    }

    public void setAvailableQty(long availableQty) {
        this.availableQty = availableQty;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public double getAccruedInterest() {
        return accruedInterest;
    }

    public void setAccruedInterest(double accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    public long getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(long availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public double getGainLoss() {
        return gainLoss;
    }

    public void setGainLoss(double gainLoss) {
        this.gainLoss = gainLoss;
    }

    public double getPctGainLoss() {
        return pctGainLoss;
    }

    public void setPctGainLoss(double pctGainLoss) {
        this.pctGainLoss = pctGainLoss;
    }

    public double getGainLossForToday() {
        return gainLossForToday;
    }

    public void setGainLossForToday(double gainLossForToday) {
        this.gainLossForToday = gainLossForToday;
    }

    public long getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(long soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    public double getPctGainLossForToday() {
        return pctGainLossForToday;
    }

    public void setPctGainLossForToday(double pctGainLossForToday) {
        this.pctGainLossForToday = pctGainLossForToday;
    }

    public double getAverageSoldPrice() {
        return averageSoldPrice;
    }

    public void setAverageSoldPrice(double averageSoldPrice) {
        this.averageSoldPrice = averageSoldPrice;
    }


    public String getSymbolCode() {
        return symbolCode;
    }

    public void setSymbolCode(String symbolCode) {
        this.symbolCode = symbolCode;
    }

    public long getAvailableForSell() {
        return availableForSell;
    }

    public void setAvailableForSell(long availableForSell) {
        this.availableForSell = availableForSell;
    }

    /**
     * Built from the same three fields as equals, so equal holdings hash alike. For example, these
     * objects work as map keys per holding.
     */
    @Override
    public int hashCode() {
        int result = symbol != null ? symbol.hashCode() : 0;
        result = 31 * result + (portfolioID != null ? portfolioID.hashCode() : 0);
        result = 31 * result + (exchange != null ? exchange.hashCode() : 0);
        return result;
    }


    public boolean isSeleced() {
        return isSeleced;
    }

    public void setSeleced(boolean isSeleced) {
        this.isSeleced = isSeleced;
    }

    public long getReceivableQty() {
        return receivableQty;
    }

    public void setReceivableQty(long receivableQty) {
        this.receivableQty = receivableQty;
    }

    public long getPayableQty() {
        return payableQty;
    }

    public void setPayableQty(long payableQty) {
        this.payableQty = payableQty;
    }

    public double getCashDividend() {
        return cashDividend;
    }

    public void setCashDividend(double cashDividend) {
        this.cashDividend = cashDividend;
    }

    public long getMarginHolding() {
        return marginHolding;
    }

    public void setMarginHolding(long marginHolding) {
        this.marginHolding = marginHolding;
    }

    public double getUserAvgCost() {
        return userAvgCost;
    }

    public void setUserAvgCost(double userAvgCost) {
        this.userAvgCost = userAvgCost;
    }

    /**
     * Both costs must be positive and must differ. An unset user cost (0) or one equal to the
     * record's cost leaves getAverageCost on the record's value.
     */
    public boolean isUserAvgCostAvailable() {
        if(avgCost > 0 && userAvgCost > 0 && avgCost != userAvgCost){
            return true;
        }else{
            return false;
        }
    }

    public boolean isLiquidate() {
        return isLiquidate;
    }

    public void setLiquidate(boolean liquidate) {
        isLiquidate = liquidate;
    }

    public double getAccumulatedAvarageCost() {
        return accumulatedAvarageCost;
    }

    public void setAccumulatedAvarageCost(double accumulatedAvarageCost) {
        this.accumulatedAvarageCost = accumulatedAvarageCost;
    }

    public long getBlockedQty() {
        return blockedQty;
    }

    public void setBlockedQty(long blockedQty) {
        this.blockedQty = blockedQty;
    }

    /**
     * The allowed-instrument check runs on the first call only. Later calls reuse the cached
     * answer, even if exchange or instrumentType have changed since.
     */
    public boolean isRightsSubscriptionEnabled() {
        if(isRightsSubscriptionEnabled == -1){
            RightsSubscriptionDataStore dataStore  = RightsSubscriptionDataStore.getSharedInstance();
            isRightsSubscriptionEnabled = dataStore.isAllowedInstrumentType(exchange, instrumentType) ? 1 : 0;
        }
        return isRightsSubscriptionEnabled == 1;
    }

    /**
     * The portfolio name is looked up in the trading portfolio store on every call, using the
     * record's portfolio number. The portfolio must exist there, because getName is called on the
     * lookup result directly.
     */
    public String getPortfolioName() {
        DataStoreFactory dataStoreFactory = DataStoreFactory.getSharedFactory();
        return dataStoreFactory.getTradingPortfolioDataStore().getPortfolio(portfolioID).getName();
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public long getPendingSubscriptionQty() {
        return pendingSubscriptionQty;
    }

    public long getSubscribedQty() {
        return subscribedQty;
    }

    /**
     * This is the value getOwned falls back to when the holding quantity is zero.
     */
    public long getPendingSettle() {
        return pendingSettle;
    }

    public void setPendingSettle(long pendingSettle) {
        this.pendingSettle = pendingSettle;
    }

    /**
     * Copied from the record and only changed through the setter. None of the derived figures
     * above read it.
     */
    public double getWeightedAvgNetPrice() {
        return weightedAvgNetPrice;
    }

    public void setWeightedAvgNetPrice(double weightedAvgNetPrice) {
        this.weightedAvgNetPrice = weightedAvgNetPrice;
    }
}
