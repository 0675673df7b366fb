/*
 * Runs a background loop that refreshes indicator calculations for every record in the
 * IndicatorDataStore table. The loop runs one pass every 10 seconds. Each pass first switches off
 * records and fields that have not been visible for 20 seconds. For records still enabled and
 * loaded, it then either recalculates everything when the point store changed, or calculates only
 * the fields enabled since the last calculation.
 */
package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.ArrayList;
import java.util.List;

public class TabularIndicatorUpdater implements Runnable {
    
    public static final long updateInterval = 10000; // 10 seconds

    /**
     * Construction starts the worker thread right away, so each new instance adds another
     * independent update loop.
     */
    public TabularIndicatorUpdater(){
        Thread thread = new Thread(this, "TabularIndicatorDataUpdaterThread");
        thread.start();
    }

    @Override
    public void run(){
        // The loop has no exit condition. An interrupt only cuts the current sleep short and the
        // next pass starts at once.
        while (true) {
            update();
            try {
                Thread.sleep(updateInterval);
            } catch (InterruptedException ex) { }
        }

    }

    /**
     * The whole pass is wrapped in one try, so an exception from any record logs the error and
     * skips the remaining records until the next pass.
     */
    public void update() {
        try {

            if (IndicatorDataStore.getSharedInstance().getDataTable().size() > 0) {

                // Copies the record references into a list first, so the loop walks a fixed set
                // taken at the start of the pass rather than the live table values.
                List<IndicatorRecord> oList = new ArrayList<IndicatorRecord>();
                oList.addAll(IndicatorDataStore.getSharedInstance().getDataTable().values());

                for (IndicatorRecord symbolIndDetails : oList) {
                    // The staleness check runs before the enabled test below, so a record disabled
                    // here is not calculated in this same pass.
                    disableStaleIndicators(symbolIndDetails);

                    if (symbolIndDetails.isEnabled() && symbolIndDetails.isDataLoaded()) {
                        // Points are adjusted to the configured interval only when that interval
                        // is above 1 and a new point has arrived since the last check.
                        if (IndicatorSettings.getInterval() > 1 && symbolIndDetails.getPointStore().isNewPointInserted()) {
                            symbolIndDetails.getPointStore().adjust(IndicatorSettings.getInterval());
                        }
                        // A changed point store triggers a full calculate(), which takes
                        // precedence. Only when the points are unchanged are the newly enabled
                        // fields computed one by one through calculateField.
                        if (symbolIndDetails.isPointStoreUpdatedAfterLastCalculation()) {
                            symbolIndDetails.calculate();
                        } else if (symbolIndDetails.isAnyFieldEnabledAfterLastCalculation()) {
                            List<IndicatorField> indicatorDetails = symbolIndDetails.getEnabledFieldsAfterLastCalculation();
                            for (IndicatorField indicatorField : indicatorDetails) {
                                symbolIndDetails.calculateField(indicatorField);
                            }
                        }
                    }
                    // Pauses 2 ms after each record, so a table of 100 records stretches one pass
                    // by at least 200 ms.
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException ex) { }
                }
                oList = null;
            }
        } catch (Exception exc) {
            DFNLogger.error(TabularIndicatorUpdater.class, "[update()]", exc);
        }
    }
    
    /**
     * Returns early for records that are already disabled. Otherwise it checks the whole record
     * first, then each enabled field against its own last-visible time.
     */
    private final void disableStaleIndicators(IndicatorRecord symbolIndDetails){
        if (!symbolIndDetails.isEnabled()) {
            return;
        } 
        
        // if the record has not been visible for more than 20 seconds..
        if (System.currentTimeMillis() - symbolIndDetails.getLastVisibleTime() > 20000) {
            symbolIndDetails.disableAll();
            return;
        } 

        // Each field uses its own last-visible timestamp with the same 20000 ms limit. For
        // example, a field last seen 25 s ago is disabled, while a sibling field seen 5 s ago
        // stays on.
        if (symbolIndDetails.isBollingerLowerEnabled() && (System.currentTimeMillis() - symbolIndDetails.getBollingerLowerLVT() > 20000)) {
            symbolIndDetails.setBollingerLowerEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_BOLLINGER_LOWER for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isBollingerMiddleEnabled() && (System.currentTimeMillis() - symbolIndDetails.getBollingerMiddleLVT() > 20000)) {
            symbolIndDetails.setBollingerMiddleEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_BOLLINGER_MIDDLE for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isBollingerUpperEnabled() && (System.currentTimeMillis() - symbolIndDetails.getBollingerUpperLVT() > 20000)) {
            symbolIndDetails.setBollingerUpperEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_BOLLINGER_UPPER for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isChaikinEnabled() && (System.currentTimeMillis() - symbolIndDetails.getChaikinLVT() > 20000)) {
            symbolIndDetails.setChaikinEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_CHAIKIN_AD for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isExpMovingAvgEnabled() && (System.currentTimeMillis() - symbolIndDetails.getExpMovingAvgLVT() > 20000)) {
            symbolIndDetails.setExpMovingAvgEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_EXP_MOVING_AVG for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isFastStochasticEnabled() && (System.currentTimeMillis() - symbolIndDetails.getFastStochasticLVT() > 20000)) {
            symbolIndDetails.setFastStochasticEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_FAST_STOCHASTIC for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isImiEnabled() && (System.currentTimeMillis() - symbolIndDetails.getImiLVT() > 20000)) {
            symbolIndDetails.setImiEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_INTRADAY_MOMENTUM_INDEX for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isMacdEnabled() && (System.currentTimeMillis() - symbolIndDetails.getMacdLVT() > 20000)) {
            symbolIndDetails.setMacdEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_MACD for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isRocEnabled() && (System.currentTimeMillis() - symbolIndDetails.getRocLVT() > 20000)) {
            symbolIndDetails.setRocEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_PRICE_ROC for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isRsiEnabled() && (System.currentTimeMillis() - symbolIndDetails.getRsiLVT() > 20000)) {
            symbolIndDetails.setRsiEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_RELATIVE_STRENGTH_INDEX for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isSimpleMovingAvgEnabled() && (System.currentTimeMillis() - symbolIndDetails.getSimpleMovingAvgLVT() > 20000)) {
            symbolIndDetails.setSimpleMovingAvgEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_SIMPLE_MOVING_AVG for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isSlowStochasticEnabled() && (System.currentTimeMillis() - symbolIndDetails.getSlowStochasticLVT() > 20000)) {
            symbolIndDetails.setSlowStochasticEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_SLOW_STOCHASTIC for " + symbolIndDetails.getSymbolKey());
        }
        if (symbolIndDetails.isWeightedMovingAvgEnabled() && (System.currentTimeMillis() - symbolIndDetails.getWeightedMovingAvgLVT() > 20000)) {
            symbolIndDetails.setWeightedMovingAvgEnabled(false);
            DFNLogger.log(TabularIndicatorUpdater.class, "Off - Indicator field TI_WEIGHTED_MOVING_AVG for " + symbolIndDetails.getSymbolKey());
        }   
    }
}
