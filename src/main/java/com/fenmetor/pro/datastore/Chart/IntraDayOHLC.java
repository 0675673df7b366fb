/*
 * Holds one chart bar for a symbol: time, open, high, low, close, volume, turnover and VWAP, plus
 * cash-flow, order book, change and fund-rate figures, most of them kept in fields inherited from
 * DataRecord. A record is filled either through the constructors or field by field through put,
 * which maps a text key to a setter and parses the text value. Readers get the figures back
 * through the ChartPoint2 numeric interface, where getValue turns a small integer index into one
 * of them. put also passes keys it does not recognise on to technical score handling, chosen from
 * the settings.
 */
package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.chart.IndicatorType;
import com.fenmetor.pro.datastore.OHLCConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.Date;

/**
 * Fields used below but not declared here, such as Time, open, volume, vwap, trades and the
 * cash-flow totals, come from DataRecord; this class declares only the extra per-record values.
 */
public class IntraDayOHLC  extends DataRecord implements ChartPoint2 {


    private String symbol;
    private int sequenceId;
    /**
     * Fund-style rates and amounts filled through their own setters; of these, put sets only
     * tNavField, from the TNAV key.
     */
    private double tNavField, sevenDayAdvancedRate, fiveDayAdvancedRate, h24AdvancesRate, buyingRate, sellingRate;
    private long sevenDayAdvancedAmount, fiveDayAdvancedAmount, h24AdvancesAmount;

    private String splitAct,annInd;
    /**
     * Read and written through getIncrementId and setIncrementId, and set from the INCREMENT_ID
     * key in put; it is a separate value from sequenceId.
     */
    private long id;
    private double preClose;
    private String newsProvider;
    /**
     * Running totals kept apart from volume and turnOver; put never sets them, so they stay zero
     * until their setters are called.
     */
    private long accumulatedVolume;
    private double accumulatedTurnOver;


    @Override
    public float getVwap() {
        return this.vwap;
    }

    @Override
    public void setVwap(float vwap) {
        this.vwap = vwap;
    }

    public void setTNav(double tNavField) {
        this.tNavField = tNavField;
    }

    public double getTNav() {
        return tNavField;
    }

    public double getSevenDayAdvancesRate() {
        return sevenDayAdvancedRate;
    }

    public void setSevenDayAdvancesRate(double advancedRate) {
        this.sevenDayAdvancedRate = advancedRate;
    }

    public long getSevenDayAdvancesAmount() {
        return sevenDayAdvancedAmount;
    }

    public void setSevenDayAdvancesAmount(long advancedAmount) {
        this.sevenDayAdvancedAmount = advancedAmount;
    }

    public double getFiveDayAdvancesRate() {
        return fiveDayAdvancedRate;
    }

    public void setFiveDayAdvancesRate(double fiveDayAdvancedRate) {
        this.fiveDayAdvancedRate = fiveDayAdvancedRate;
    }

    public long getFiveDayAdvancesAmount() {
        return fiveDayAdvancedAmount;
    }

    public void setFiveDayAdvancesAmount(long fiveDayAdvancedAmount) {
        this.fiveDayAdvancedAmount = fiveDayAdvancedAmount;
    }
    public double get24HourAdvancesRate() {
        return h24AdvancesRate;
    }

    public void set24HourAdvancesRate(double h24AdvancesRate) {
        this.h24AdvancesRate = h24AdvancesRate;
    }

    public long get24HourAdvancesAmount() {
        return h24AdvancesAmount;
    }

    public void set24HourAdvancesAmount(long h24AdvancesAmount) {
        this.h24AdvancesAmount = h24AdvancesAmount;
    }

    public double getBuyingRate() {
        return buyingRate;
    }

    public void setBuyingRate(double buyingRate) {
        this.buyingRate = buyingRate;
    }

    public double getSellingRate() {
        return sellingRate;
    }

    public void setSellingRate(double sellingRate) {
        this.sellingRate = sellingRate;
    }

    /**
     * Time should be epoch milliseconds: toString passes it straight to java.util.Date, and put
     * scales TRANSACTION_DATE into the same unit.
     */
    public IntraDayOHLC(String symbol, long time, float open, float high, float low, float close, long volume ,float vwap , double turnOver) {
        this.symbol = symbol;
        this.Time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.vwap = vwap;
        this.turnOver = turnOver;
    }

    public int getSequenceId(){
        return this.sequenceId;
    }

    /**
     * Only this setter changes sequenceId; neither the constructors nor put touch it.
     */
    public void setSequenceId(int sequenceId){
        this.sequenceId = sequenceId;
    }

    public IntraDayOHLC(String symbol) {
        this.symbol = symbol;
    }

    public IntraDayOHLC() {
    }

    @Override
    public void setSymbolKey(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Same as the constructor above but without VWAP, which keeps its DataRecord default until
     * setVwap or a TRADE_VWAP key in put sets it.
     */
    public IntraDayOHLC(String symbol, long time, float open, float high, float low, float close, long volume , double turnOver) {
        this.symbol = symbol;
        this.Time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.turnOver = turnOver;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public float getOpen() {
        return open;
    }

    @Override
    public void setOpen(float open) {
        this.open = open;
    }

    @Override
    public float getHigh() {
        return high;
    }

    @Override
    public void setHigh(float high) {
        this.high = high;
    }

    @Override
    public float getLow() {
        return low;
    }

    @Override
    public void setLow(float low) {
        this.low = low;
    }

    @Override
    public float getClose() {
        return close;
    }

    @Override
    public void setClose(float close) {
        this.close = close;
    }

    /**
     * Returns the magnitude of the stored volume, so a stored -500 reads back as 500; setVolume
     * keeps the sign, and toString prints the raw signed value.
     */
    @Override
    public long getVolume() {
        return Math.abs(volume);
    }

    @Override
    public void setVolume(long volume) {
        this.volume = volume;
    }

    @Override
    public double getTurnOver() {
        return turnOver;
    }

    @Override
    public void setTurnOver(double turnOver) {
        this.turnOver = turnOver;
    }

    public String getSplitAct() {
        return splitAct;
    }

    public void setSplitAct(String splitAct) {
        this.splitAct = splitAct;
    }

    public String getAnnInd() {
        return annInd;
    }

    public void setAnnInd(String annInd) {
        this.annInd = annInd;
    }

    public long getIncrementId() {
        return id;
    }

    public void setIncrementId(long id) {
        this.id = id;
    }

    public double getPreClose() {
        return preClose;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public String getNewsProvider() {
        return newsProvider;
    }

    public void setNewsProvider(String newsProvider) {
        this.newsProvider = newsProvider;
    }

    /**
     * Comma-separated debug line: symbol, the time as a Date and as raw millis, then the raw
     * volume, open, high, low and close; turnover and VWAP are not included.
     */
    @Override
    public String toString() {
        return symbol + "," + new Date(Time) + ", " + Time + " ," + volume + "," + open + ","
                + high + ","+low+","+close;
    }

    /**
     * Returns the record itself whatever field index is asked for.
     */
    @Override
    public Object getObject(int field) {
        return this;
    }

    /**
     * Maps a field index to a figure: 0-4 are open, high, low, close and absolute volume, 7 and 8
     * are turnover and VWAP, 9-13 are trades and cash-flow values, and 21-32 are counts, book
     * quantities and prices, change, market cap, tech score and dividend figures. Any other index,
     * such as 5 or 14, falls to the default and returns open. Float and integer values are widened
     * to double.
     */
    @Override
    public double getValue(int i) {
        switch(i){
            case 0: return getOpen();
            case 1: return getHigh();
            case 2: return getLow();
            case 3: return getClose();
            case 4: return getVolume();
            case 7: return getTurnOver();
            case 8: return getVwap();
            case 9: return trades;
            case 10: return cashInTurnover;
            case 11: return cashOutTurnover;
            case 12: return cashInVolume;
            case 13: return cashOutVolume;
            case 21: return getCashInCount();
            case 22: return getCashOutCount();
            case 23: return getTotalBidQuantity();
            case 24: return getTotalAskQuantity();
            case 25: return getChange();
            case 26: return getPctChange();
            case 27: return getBestBidPrice();
            case 28: return getBestAskPrice();
            case 29: return getMarketCap();
            case 30: return getTotalTechScore();
            case 31: return getDividend();
            case 32: return getDividendYield();
            default: return getOpen();
        }
    }

    @Override
    public String getStringValue(int field) {
        return null;
    }

    @Override
    public boolean getBooleanValue(int i) {
        return false;
    }

    @Override
    public void setValue(int field, double val) {

    }

    @Override
    public void setValue(int i, Object o) {

    }


    @Override
    public void setIndicatorValue(double value) {

    }

    @Override
    public void setIndicatorValue(int index, double val) {

    }

    @Override
    public void setIndicatorValue(double o, double l, double i1) {

    }

    /**
     * Sets one figure from a key/value text pair. A null or empty value is dropped before the key
     * is looked at. The key must match an OHLCConstants name exactly; the value is parsed to the
     * setter's type, and a malformed number throws NumberFormatException to the caller. For
     * example, put("HIGH", "12.5") sets high to 12.5f.
     */
    @Override
    public void put(String key, String line) {
        OHLCConstants field = null;
        if (SharedMethods.isNullOrEmptyString(line)) {
            return;
        }
        // valueOf throws for a name with no constant and for a null key; the exception is
        // swallowed, so field stays null and the key is tried as a technical score below.
        try {
            field = OHLCConstants.valueOf(key);
        } catch (Exception e) {
        }
        if(field!=null){
            // Constants without a case here fall out of the switch and change nothing.
            switch (field) {
                case OPEN:
                    setOpen(Float.parseFloat(line));
                    break;
                case SPLIT_ACT:
                    setSplitAct(line);
                    break;
                case PREV_CLOSED:
                    setPreClose(Double.parseDouble(line));
                    break;
                case TRANSACTION_DATE:
                    // Scaled by 1000 into the millisecond Time that toString expects: "60" becomes
                    // 60000.
                    setTime(Long.parseLong(line)*1000);
                    break;
                case HIGH:
                    setHigh(Float.parseFloat(line));
                    break;
                case LOW:
                    setLow(Float.parseFloat(line));
                    break;
                case CLOSE:
                    setClose(Float.parseFloat(line));
                    break;
                case VOLUME:
                    setVolume(Long.parseLong(line));
                    break;
                case TURNOVER:
                    setTurnOver(Double.parseDouble(line));
                    break;
                case NO_OF_TRADES:
                    setTrades(Integer.parseInt(line));
                    break;
                case TRADE_VWAP:
                    setVwap(Float.parseFloat(line));
                    break;
                case CF_IN_TURNOVER:
                    setCashInTurnover(Double.parseDouble(line));
                    break;
                case CF_IN_VOLUME:
                    setCashInVolume(Long.parseLong(line));
                    break;
                case CF_IN_COUNT:
                    setCashInCount(Integer.parseInt(line));
                    break;
                case CF_OUT_TURNOVER:
                    setCashOutTurnover(Double.parseDouble(line));
                    break;
                case CF_OUT_VOLUME:
                    setCashOutVolume(Long.parseLong(line));
                    break;
                case CF_OUT_COUNT:
                    setCashOutCount(Integer.parseInt(line));
                    break;
                case TOTAL_BID_QTY:
                    // Bid and ask quantities are parsed as int, so a value beyond the int range
                    // throws here.
                    setTotalBidQuantity(Integer.parseInt(line));
                    break;
                case TOTAL_ASK_QTY:
                    setTotalAskQuantity(Integer.parseInt(line));
                    break;
                case CHANGE:
                    setChange(Double.parseDouble(line));
                    break;
                case PCT_CHANGE:
                    setPctChange(Double.parseDouble(line));
                    break;
                case EVENT_TYPE_ANN_INDICATOR:
                    setAnnInd(line);
                    break;
                case NEWS_PROVIDER:
                    setNewsProvider(line);
                    break;
                case INCREMENT_ID:
                    setIncrementId(Long.parseLong(line));
                    break;
                case TNAV:
                    setTNav(Double.parseDouble(line));
                    break;
                case UP_TICK_VOLUME:
                    setUpTickVolume(Long.parseLong(line));
                    break;
                case DOWN_TICK_VOLUME:
                    setDownTickVolume(Long.parseLong(line));
                    break;
                case BEST_BID:
                    setBestBidPrice(Float.parseFloat(line));
                    break;
                case BEST_ASK:
                    setBestAskPrice(Float.parseFloat(line));
                    break;
                case MARKETCAP:
                    setMarketCap(Double.parseDouble(line));
                    break;
                case INDC_TECH_SCORE:
                    setTotalTechScore(Double.parseDouble(line));
                    break;
                case INDC_DIVIDEND:
                    setDividend(Double.parseDouble(line));
                    break;
            }
        }else{
            // Unknown keys may be technical score signals configured in settings
            try {
                IndicatorType type = null;
                // Each configured name must be an IndicatorType constant; an unknown name throws
                // inside the loop, is logged below and ends the search for this key.
                String[] techScoreDataList = Settings.getTecScoreDataList();
                for (String techScoreData : techScoreDataList) {
                    type = IndicatorType.valueOf(techScoreData);
                    String checkString = key;
                    String qsSig = type.getQsSignal();
                    String qsScr = type.getQsTecScr();
                    // Matching is case-insensitive against both the signal key and the score key
                    // of each type; the first matching type wins, and the original key, not the
                    // type, is passed on.
                    if (qsSig.equalsIgnoreCase(checkString) || qsScr.equalsIgnoreCase(checkString)) {
                        putTechVal(checkString, line);
                        break;
                    }
                }
            }catch (Exception e){
                // Any failure in this branch, including a null settings list, is logged with an
                // empty message and not rethrown, so put returns normally.
                DFNLogger.error(IntraDayOHLC.class, "", e);
            }

        }
    }

    @Override
    public void putTechVal(String techScoreType, String line) {
    }

    @Override
    public String getTechVal(String techScoreType) {
        return null;
    }

    public long getAccumulatedVolume() {
        return accumulatedVolume;
    }

    public void setAccumulatedVolume(long accumulatedVolume) {
        this.accumulatedVolume = accumulatedVolume;
    }

    public double getAccumulatedTurnOver() {
        return accumulatedTurnOver;
    }

    public void setAccumulatedTurnOver(double accumulatedTurnOver) {
        this.accumulatedTurnOver = accumulatedTurnOver;
    }
}
