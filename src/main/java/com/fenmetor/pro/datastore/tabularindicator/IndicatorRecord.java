/*
 * Keeps, for one symbol key, a time-ordered store of price bars and a set of indicator switches,
 * and runs the matching calculators over that store. Turning the record on registers it as a
 * real-time listener with the OHLC store. It then starts a background reload that copies the
 * symbol's intraday register into the point store, marks the data loaded and runs every enabled
 * calculator. Single bars arriving through fireOHLCRecord are merged into the store by time.
 * Enable times stamped by enableIndicatorField and the store's insert stamp are compared with
 * lastCalculatedTime, so a caller can find fields or bars that are newer than its last pass.
 */
package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCListener;
import com.fenmetor.pro.datastore.Chart.OHLCRealTimeDataListener;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both listener roles: fireOHLCRecord takes one bar at a time, while dataUpdated rebuilds
 * the whole store.
 */
public class
        IndicatorRecord implements OHLCListener, OHLCRealTimeDataListener {
    private String symbolKey;
    /**
     * Package-visible, created once in the constructor and never reassigned. A reload clears and
     * refills it in place, so references to it stay valid.
     */
    PointStore pointStore;
    /**
     * Set true only at the end of a background reload, after the list is refilled, and back to
     * false by disableAll.
     */
    boolean dataLoaded = false;
    private boolean enabled = false;
    /**
     * Passed once to the point store when it is built, so changing this field later has no effect
     * on the store. With 40, adding a 41st distinct time drops the earliest bar.
     */
    private int pointCapacity = 40;
    /**
     * Supplied by the caller through setLastCalculatedTime. Both staleness checks compare against
     * it with >=, so a value of 0 makes every enabled field, and any store, count as new.
     */
    private long lastCalculatedTime = 0;
    /**
     * Stored by setLastVisibleTime and returned by getLastVisibleTime; no calculation in this
     * class reads it.
     */
    private long lastVisibleTime = 0;

    /**
     * One switch per indicator; calculate() runs the calculator for each switch that is on.
     */
    private boolean simpleMovingAvgEnabled = false;
    private boolean expMovingAvgEnabled = false;
    private boolean weightedMovingAvgEnabled = false;
    private boolean macdEnabled = false;
    private boolean imiEnabled = false;
    private boolean rsiEnabled = false;
    private boolean rocEnabled = false;
    private boolean chaikinEnabled = false;
    private boolean fastStochasticEnabled = false;
    private boolean bollingerMiddleEnabled = false;
    private boolean bollingerUpperEnabled = false;
    private boolean bollingerLowerEnabled = false;
    private boolean slowStochasticEnabled = false;

    /**
     * Millisecond stamps of when each indicator was last switched on through enableIndicatorField;
     * the plain setters leave them untouched. They are returned by the LVT getters and compared in
     * isAnyFieldEnabledAfterLastCalculation.
     */
    private long simpleMovingAvgTime = 0;
    private long expMovingAvgTime = 0;
    private long weightedMovingAvgTime = 0;
    private long macdTime = 0;
    private long imiTime = 0;
    private long rsiTime = 0;
    private long rocTime = 0;
    private long chaikinTime = 0;
    private long fastStochasticTime = 0;
    private long bollingerMiddleTime = 0;
    private long bollingerUpperTime = 0;
    private long bollingerLowerTime = 0;
    private long slowStochasticTime = 0;

    /**
     * Scratch list rebuilt by isAnyFieldEnabledAfterLastCalculation and handed out as is by
     * getEnabledFieldsAfterLastCalculation.
     */
    private List<IndicatorField> enabledFields;

    public IndicatorRecord(String symbolKey) {
        this.symbolKey = symbolKey;
        pointStore = new PointStore(pointCapacity);
        enabledFields = new ArrayList<IndicatorField>(15);
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public PointStore getPointStore() {
        return pointStore;
    }

    /**
     * Runs the enabled calculators one after another in a fixed order, each on this record. It
     * takes no lock itself; within this class, only the call inside the reload thread runs under
     * the record's monitor.
     */
    public void calculate() {
        if (simpleMovingAvgEnabled) {
            SimpleMovingAverageCalculator.calculate(IndicatorRecord.this);
        }
        if (expMovingAvgEnabled) {
            ExponentialMovingAverageCalculator.calculate(IndicatorRecord.this);
        }
        if (weightedMovingAvgEnabled) {
            WeightedMovingAverageCalculator.calculate(IndicatorRecord.this);
        }
        if (macdEnabled) {
            MacdCalculator.calculate(IndicatorRecord.this);
        }
        if (imiEnabled) {
            IntradayMomentumIndexCalculator.calculate(IndicatorRecord.this);
        }
        if (rsiEnabled) {
            RelativeStrengthIndexCalculator.calculate(IndicatorRecord.this);
        }
        if (rocEnabled) {
            PriceRocCalculator.calculate(IndicatorRecord.this);
        }
        if (chaikinEnabled) {
            ChaikinAdCalculator.calculate(IndicatorRecord.this);
        }
        if (fastStochasticEnabled) {
            FastStochasticCalculator.calculate(IndicatorRecord.this);
        }
        if (bollingerMiddleEnabled) {
            BollingerMiddleCalculator.calculate(IndicatorRecord.this);
        }
        if (bollingerUpperEnabled) {
            BollingerUpperCalculator.calculate(IndicatorRecord.this);
        }
        if (bollingerLowerEnabled) {
            BollingerLowerCalculator.calculate(IndicatorRecord.this);
        }
        if (slowStochasticEnabled) {
            SlowStochasticCalculator.calculate(IndicatorRecord.this);
        }

    }

    /**
     * Runs a single calculator chosen by field, whether or not that field's switch is on. A field
     * with no case reaches default, and nothing runs.
     */
    public void calculateField(IndicatorField field) {
        switch (field) {
            case SIMPLE_MOVING_AVG:
                SimpleMovingAverageCalculator.calculate(IndicatorRecord.this);
                break;
            case EXP_MOVING_AVG:
                ExponentialMovingAverageCalculator.calculate(IndicatorRecord.this);
                break;
            case WEIGHTED_MOVING_AVG:
                WeightedMovingAverageCalculator.calculate(IndicatorRecord.this);
                break;
            case MACD:
                MacdCalculator.calculate(IndicatorRecord.this);
                break;
            case INTRADAY_MOMENTUM_INDEX:
                IntradayMomentumIndexCalculator.calculate(IndicatorRecord.this);
                break;
            case RELATIVE_STRENGTH_IND:
                RelativeStrengthIndexCalculator.calculate(IndicatorRecord.this);
                break;
            case PRICE_ROC:
                PriceRocCalculator.calculate(IndicatorRecord.this);
                break;
            case CHAIKIN_AD:
                ChaikinAdCalculator.calculate(IndicatorRecord.this);
                break;
            case FAST_STOCHASTIC:
                FastStochasticCalculator.calculate(IndicatorRecord.this);
                break;
            case BOLLINGER_MIDDLE:
                BollingerMiddleCalculator.calculate(IndicatorRecord.this);
                break;
            case BOLLINGER_UPPER:
                BollingerUpperCalculator.calculate(IndicatorRecord.this);
                break;
            case BOLLINGER_LOWER:
                BollingerLowerCalculator.calculate(IndicatorRecord.this);
                break;
            case SLOW_STOCHASTIC:
                SlowStochasticCalculator.calculate(IndicatorRecord.this);
                break;
            default:
                break;
        }
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only a change from off to on does any work: it logs, registers this record as the symbol's
     * real-time listener and starts a reload through dataUpdated. That call returns at once while
     * the load runs on its own thread. Calling with true twice registers only once. Switching off
     * here just clears the flag; unregistering happens in disableAll.
     */
    public void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            if (enabled) {
                DFNLogger.log(IndicatorRecord.class, "On - Indicator Record for " + this.symbolKey);
                OHLCStore.getInstance().addOHLCRealTimeDataListener(getSymbolKey(), this);
                dataUpdated(getSymbolKey());
            }
        }
        this.enabled = enabled;
    }

    /**
     * True when the store's last single-bar insert happened at or after the last calculation
     * stamp, e.g. inserted at 5000 and calculated at 5000 gives true. Bulk reloads in dataUpdated
     * add to the list directly and do not move the insert stamp.
     */
    public boolean isPointStoreUpdatedAfterLastCalculation() {
        return this.pointStore.getPointInsertedTime() >= lastCalculatedTime;
    }

    public long getLastVisibleTime() {
        return lastVisibleTime;
    }

    public void setLastVisibleTime(long lastVisibleTime) {
        this.lastVisibleTime = lastVisibleTime;
    }

    public long getLastCalculatedTime() {
        return lastCalculatedTime;
    }

    public void setLastCalculatedTime(long lastCalculatedTime) {
        this.lastCalculatedTime = lastCalculatedTime;
    }

    public boolean isBollingerLowerEnabled() {
        return bollingerLowerEnabled;
    }

    public void setBollingerLowerEnabled(boolean bollingerLowerEnabled) {
        this.bollingerLowerEnabled = bollingerLowerEnabled;
    }

    public boolean isBollingerMiddleEnabled() {
        return bollingerMiddleEnabled;
    }

    public void setBollingerMiddleEnabled(boolean bollingerMiddleEnabled) {
        this.bollingerMiddleEnabled = bollingerMiddleEnabled;
    }

    public boolean isBollingerUpperEnabled() {
        return bollingerUpperEnabled;
    }

    public void setBollingerUpperEnabled(boolean bollingerUpperEnabled) {
        this.bollingerUpperEnabled = bollingerUpperEnabled;
    }

    public boolean isChaikinEnabled() {
        return chaikinEnabled;
    }

    public void setChaikinEnabled(boolean chaikinEnabled) {
        this.chaikinEnabled = chaikinEnabled;
    }

    public boolean isExpMovingAvgEnabled() {
        return expMovingAvgEnabled;
    }

    public void setExpMovingAvgEnabled(boolean expMovingAvgEnabled) {
        this.expMovingAvgEnabled = expMovingAvgEnabled;
    }

    public boolean isFastStochasticEnabled() {
        return fastStochasticEnabled;
    }

    public void setFastStochasticEnabled(boolean fastStochasticEnabled) {
        this.fastStochasticEnabled = fastStochasticEnabled;
    }

    public boolean isImiEnabled() {
        return imiEnabled;
    }

    public void setImiEnabled(boolean imiEnabled) {
        this.imiEnabled = imiEnabled;
    }

    public boolean isMacdEnabled() {
        return macdEnabled;
    }

    public void setMacdEnabled(boolean macdEnabled) {
        this.macdEnabled = macdEnabled;
    }

    public boolean isRocEnabled() {
        return rocEnabled;
    }

    public void setRocEnabled(boolean rocEnabled) {
        this.rocEnabled = rocEnabled;
    }

    public boolean isRsiEnabled() {
        return rsiEnabled;
    }

    public void setRsiEnabled(boolean rsiEnabled) {
        this.rsiEnabled = rsiEnabled;
    }

    public boolean isSimpleMovingAvgEnabled() {
        return simpleMovingAvgEnabled;
    }

    public void setSimpleMovingAvgEnabled(boolean simpleMovingAvgEnabled) {
        this.simpleMovingAvgEnabled = simpleMovingAvgEnabled;
    }

    public boolean isSlowStochasticEnabled() {
        return slowStochasticEnabled;
    }

    public void setSlowStochasticEnabled(boolean slowStochasticEnabled) {
        this.slowStochasticEnabled = slowStochasticEnabled;
    }

    public boolean isWeightedMovingAvgEnabled() {
        return weightedMovingAvgEnabled;
    }

    public void setWeightedMovingAvgEnabled(boolean weightedMovingAvgEnabled) {
        this.weightedMovingAvgEnabled = weightedMovingAvgEnabled;
    }

    public long getBollingerLowerLVT() {
        return bollingerLowerTime;
    }

    public long getBollingerMiddleLVT() {
        return bollingerMiddleTime;
    }

    public long getBollingerUpperLVT() {
        return bollingerUpperTime;
    }

    public long getChaikinLVT() {
        return chaikinTime;
    }

    public long getExpMovingAvgLVT() {
        return expMovingAvgTime;
    }

    public long getFastStochasticLVT() {
        return fastStochasticTime;
    }

    public long getImiLVT() {
        return imiTime;
    }

    public long getMacdLVT() {
        return macdTime;
    }

    public long getRocLVT() {
        return rocTime;
    }

    public long getRsiLVT() {
        return rsiTime;
    }

    public long getSimpleMovingAvgLVT() {
        return simpleMovingAvgTime;
    }

    public long getSlowStochasticLVT() {
        return slowStochasticTime;
    }

    public long getWeightedMovingAvgLVT() {
        return weightedMovingAvgTime;
    }

    /**
     * Clears the record flag, the loaded flag and every indicator switch, then unregisters the
     * symbol's real-time listener by key. The enable-time stamps and the stored bars are kept; the
     * bars stay until the next reload clears them.
     */
    public void disableAll() {
        DFNLogger.log(IndicatorRecord.class, "Off - Indicator Record for " + this.symbolKey);
        DFNLogger.log(IndicatorRecord.class, "Off - All indicator fields for " + this.symbolKey);
        enabled = false;
        dataLoaded = false;
        simpleMovingAvgEnabled = false;
        expMovingAvgEnabled = false;
        weightedMovingAvgEnabled = false;
        macdEnabled = false;
        imiEnabled = false;
        rsiEnabled = false;
        rocEnabled = false;
        chaikinEnabled = false;
        fastStochasticEnabled = false;
        bollingerMiddleEnabled = false;
        bollingerUpperEnabled = false;
        bollingerLowerEnabled = false;
        slowStochasticEnabled = false;
        OHLCStore.getInstance().removeOHLCRealTimeDataListener(getSymbolKey());
    }

    /**
     * Rebuilds enabledFields with each field that is on and was stamped at or after
     * lastCalculatedTime, and returns whether any field qualified. Example: with
     * lastCalculatedTime 1000, RSI stamped at 1200 is listed but SMA stamped at 900 is not. A
     * field switched on only through its setter keeps its old stamp. It is listed only if that
     * stamp already passes, such as 0 when lastCalculatedTime is also 0.
     */
    public boolean isAnyFieldEnabledAfterLastCalculation() {
        boolean result = false;
        // Cleared before scanning so the list holds only this call's result. Call this method
        // before getEnabledFieldsAfterLastCalculation, since that getter returns this list.
        enabledFields.clear();
        if (this.simpleMovingAvgEnabled && this.simpleMovingAvgTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.SIMPLE_MOVING_AVG);
        }
        if (this.expMovingAvgEnabled && this.expMovingAvgTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.EXP_MOVING_AVG);
        }
        if (this.weightedMovingAvgEnabled && this.weightedMovingAvgTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.WEIGHTED_MOVING_AVG);
        }
        if (this.macdEnabled && this.macdTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.MACD);
        }
        if (this.imiEnabled && this.imiTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.INTRADAY_MOMENTUM_INDEX);
        }
        if (this.rsiEnabled && this.rsiTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.RELATIVE_STRENGTH_IND);
        }
        if (this.rocEnabled && this.rocTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.PRICE_ROC);
        }
        if (this.chaikinEnabled && this.chaikinTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.CHAIKIN_AD);
        }
        if (this.fastStochasticEnabled && this.fastStochasticTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.FAST_STOCHASTIC);
        }
        if (this.bollingerMiddleEnabled && this.bollingerMiddleTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.BOLLINGER_MIDDLE);
        }
        if (this.bollingerUpperEnabled && this.bollingerUpperTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.BOLLINGER_UPPER);
        }
        if (this.bollingerLowerEnabled && this.bollingerLowerTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.BOLLINGER_LOWER);
        }
        if (this.slowStochasticEnabled && this.slowStochasticTime >= lastCalculatedTime) {
            result = true;
            enabledFields.add(IndicatorField.SLOW_STOCHASTIC);
        }
        return result;
    }

    /**
     * Returns the same list object the scan fills, not a copy, so the next scan clears and refills
     * what an earlier caller is holding.
     */
    public List<IndicatorField> getEnabledFieldsAfterLastCalculation() {
        return enabledFields;
    }

    /**
     * Turns a field on and stamps it with the current time; that stamp makes the field count as
     * newly enabled in isAnyFieldEnabledAfterLastCalculation. Calling it again re-stamps the
     * field. It does not run the calculator.
     */
    public void enableIndicatorField(IndicatorField field) {
        switch (field) {
            case SIMPLE_MOVING_AVG:
                simpleMovingAvgEnabled = true;
                simpleMovingAvgTime = System.currentTimeMillis();
                break;
            case EXP_MOVING_AVG:
                expMovingAvgEnabled = true;
                expMovingAvgTime = System.currentTimeMillis();
                break;
            case WEIGHTED_MOVING_AVG:
                weightedMovingAvgEnabled = true;
                weightedMovingAvgTime = System.currentTimeMillis();
                break;
            case MACD:
                macdEnabled = true;
                macdTime = System.currentTimeMillis();
                break;
            case INTRADAY_MOMENTUM_INDEX:
                imiEnabled = true;
                imiTime = System.currentTimeMillis();
                break;
            case RELATIVE_STRENGTH_IND:
                rsiEnabled = true;
                rsiTime = System.currentTimeMillis();
                break;
            case PRICE_ROC:
                rocEnabled = true;
                rocTime = System.currentTimeMillis();
                break;
            case CHAIKIN_AD:
                chaikinEnabled = true;
                chaikinTime = System.currentTimeMillis();
                break;
            case FAST_STOCHASTIC:
                fastStochasticEnabled = true;
                fastStochasticTime = System.currentTimeMillis();
                break;
            case BOLLINGER_MIDDLE:
                bollingerMiddleEnabled = true;
                bollingerMiddleTime = System.currentTimeMillis();
                break;
            case BOLLINGER_UPPER:
                bollingerUpperEnabled = true;
                bollingerUpperTime = System.currentTimeMillis();
                break;
            case BOLLINGER_LOWER:
                bollingerLowerEnabled = true;
                bollingerLowerTime = System.currentTimeMillis();
                break;
            case SLOW_STOCHASTIC:
                slowStochasticEnabled = true;
                slowStochasticTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * Copies one incoming bar into a PriceBar, wraps it with its time and a step size of 1, and
     * inserts it in time order. A bar whose time is already stored replaces the old one, and a new
     * time may push out the earliest bar once the store holds 40. No recalculation follows.
     */
    @Override
    public void fireOHLCRecord(IntraDayOHLC ohlc) {
        DFNLogger.log(IndicatorRecord.class, "Intraday Data record update received for " + this.symbolKey);
        PriceBar p = new PriceBar();
        p.Open = ohlc.getOpen();
        p.High = ohlc.getHigh();
        p.Low = ohlc.getLow();
        p.Close = ohlc.getClose();
        p.Volume = ohlc.getVolume();
        IndicatorBar indicatorBar = new IndicatorBar(p, ohlc.getTime());
        indicatorBar.setStepSize(1);
        this.pointStore.insertToPointList(indicatorBar);
    }

    /**
     * Reloads the whole store from the OHLC store's intraday register for the given key on a new
     * thread, then recalculates. The caller returns before any of this happens.
     */
    @Override
    public void dataUpdated(final String keyword) {
        DFNLogger.log(IndicatorRecord.class, "Intraday Data recieved for " + keyword);
        // Each call starts its own thread; overlapping calls take turns to clear and refill the
        // shared list.
        new Thread("IndicatorRecord - init data processing") {
            final String dataKey = keyword;

            @Override
            public void run() {
                // This lock is the record, so two reloads run one after the other. Only the
                // point-store methods marked synchronized lock the store.
                synchronized (IndicatorRecord.this) {
                    // Cleared first so the refill starts empty. If the register is null or empty,
                    // the store stays empty, yet dataLoaded is still set and calculate still runs.
                    pointStore.clearPointList();
                    DynamicArray array = OHLCStore.getInstance().getIntradayRegister(dataKey);
                    if (array != null && array.size() > 0) {
                        ArrayList<IntraDayOHLC> arrayList = array.getList();
                        for (IntraDayOHLC intraDayOHLC : arrayList) {
                            PriceBar p = new PriceBar();
                            p.Open = intraDayOHLC.getOpen();
                            p.High = intraDayOHLC.getHigh();
                            p.Low = intraDayOHLC.getLow();
                            p.Close = intraDayOHLC.getClose();
                            p.Volume = intraDayOHLC.getVolume();
                            IndicatorBar indicatorBar = new IndicatorBar(p, intraDayOHLC.getTime());
                            indicatorBar.setStepSize(1);
                            // Appends straight to the list in the register's order, bypassing
                            // insertToPointList. So here there is no sorting, no replacement of
                            // duplicate times, no trim to capacity and no change to the insert
                            // stamp.
                            pointStore.getPointList().add(indicatorBar);
                        }
                    }
                    // Set only after the refill finishes; calculate then runs while the record
                    // lock is still held.
                    dataLoaded = true;
                    calculate();
                }
            }
        }.start();
    }


    /**
     * Records are equal when their symbol keys are equal, with two null keys counting as equal.
     * Switches, stamps and bars are ignored, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IndicatorRecord that = (IndicatorRecord) o;

        if (symbolKey != null ? !symbolKey.equals(that.symbolKey) : that.symbolKey != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return symbolKey != null ? symbolKey.hashCode() : 0;
    }
}
