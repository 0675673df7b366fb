/*
 * Runs a strategy's calculation function over chart bars in separate stages and copies its plot
 * values into a chart data reader. initTestCalculation resets the state manager when maxBarsBack
 * must be found or a recalculation is pending and no bar has been processed yet.
 * executeTestCalculation then steps bars until maxBarsBack is known. initActualCalculation runs a
 * bounded window of bars, calculateIndicator runs one bar, and insertIndicatorToGraphStore writes
 * the results. Every stage shares the state manager's bar index and calculation start index and
 * the inherited maxBarsBack field, so later stages depend on the values the earlier ones leave
 * behind.
 */
package com.fenmetor.Chart.ELIndicators;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.PlotSettings;
import com.fenmetor.Chart.SignalStyle;
import com.fenmetor.Chart.StrategyIndicatorPoint;
import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.functions.IStrategyDataManager;
import com.fenmetor.EasyLanguage.indicators.IndicatorFunction;
import com.fenmetor.EasyLanguage.indicators.IndicatorPoint;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;
import com.fenmetor.EasyLanguage.strategy.StrategyFunction;
import com.fenmetor.pro.chart.ChartDataReader;
import lombok.SneakyThrows;

import java.awt.Color;

public class CustomStrategy extends CustomIndicator {

    /**
     * Holds one signal style per slot, indexed by the four constants below (0 to 3), so the array
     * needs at least four entries.
     */
    private SignalStyle entryExitProperties[] = new SignalStyle[4];
    public static int Entry_Buy = 0;
    public static int Entry_Short = 1;
    public static int Exit_Sell = 2;
    public static int Exit_Cover = 3;


    public void setEntryExitProperties(SignalStyle[] entryExitProperties) {
        this.entryExitProperties = entryExitProperties;
    }

    public SignalStyle[] getEntryExitProperties() {
        return entryExitProperties;
    }

    public CustomStrategy(ChartSeries source, Color color, ChartPanel chartPanel, Class<IndicatorFunction> calcFunction, AnalysisTechniqueDataManager atdmgr) {
        super(source, color, chartPanel, calcFunction, atdmgr);
        // Starts at 50 bars; initTestCalculation and initActualCalculation overwrite it.
        maxBarsBack = 50;
        hasItsOwnScale = false;

        // Fills each slot with its default style, so getEntryExitProperties(int) returns non-null
        // for indexes 0 to 3 until the array is replaced.
        entryExitProperties[Entry_Buy] = SignalStyle.getBuyDefaultProperties();
        entryExitProperties[Entry_Short] = SignalStyle.getShortDefaultProperties();
        entryExitProperties[Exit_Sell] = SignalStyle.getSellDefaultProperties();
        entryExitProperties[Exit_Cover] = SignalStyle.getCoverDefaultProperties();
    }

    /**
     * The cast needs the calculation function to be a StrategyFunction; any other non-null type
     * throws ClassCastException.
     */
    public void setStrategyManager(IStrategyDataManager strategyManager, int position){
        if (calcFunction != null){
            ((StrategyFunction)calcFunction).setStrategyManager(strategyManager, position);
        }
    }

    public boolean isStrategy(){
        return true;
    }

    public void setHasItsOwnScale(boolean hasItsOwnScale) {
        // The argument is not used; the field is always set to false.
        this.hasItsOwnScale = false;
    }

    public SignalStyle getEntryExitProperties(int index) {
        return entryExitProperties[index];
    }

    /**
     * Returns the record count, or 0 if there is no calculation function or no data. On empty data
     * the bar state is cleared and the function's arrays are emptied.
     */
    public int initTestCalculation(int offSet){
        if(calcFunction == null) return 0;
        int dataCount = ATDMgr.getCount();
        if (dataCount <= 0){
            CSMgr.setBarCount(0);
            CSMgr.setBarIndex(-1);
            CSMgr.setCurrentBar(0);
            calcFunction.clearDataArrays();
            return 0;
        }
        CSMgr.setBarCount(dataCount);
        // Resets only before the first bar is processed (bar index below 0). Setting the bar index
        // to offSet-1 makes executeTestCalculation begin at bar offSet.
        if ((CSMgr.needToCalculateMaxBarsBack() || CSMgr.needToRecalculate()) && CSMgr.getBarIndex() < 0){
            CSMgr.setCalculationStartIndex(offSet);
            ATDMgr.setCalculationStartIndex(offSet);
            CSMgr.clearErrors();
            calcFunction.resetMaxBarsBack();
            calcFunction.clearDataArrays();
            maxBarsBack = 0;
            CSMgr.setInAnalysingStage(true);
            CSMgr.setBarIndex(offSet-1);
        }
        return dataCount;
    }

    /**
     * Finds maxBarsBack by running the function bar by bar until enough bars lie behind the
     * current one. It returns the record count whether or not the search finished.
     */
    public int executeTestCalculation(){
        int dataCount = ATDMgr.getCount();
        CSMgr.setSkipBarCount(0);
        CSMgr.setBarCount(dataCount);
        if (CSMgr.needToCalculateMaxBarsBack()) {
            for (int i = CSMgr.getBarIndex()+1; i < dataCount; i++) {
                // Bars with no data for data stream 1 are counted as skipped, and the stop test
                // below subtracts them.
                if(!ATDMgr.dataExistsForDataN(i,1)) {
                    CSMgr.singleSkipBar();
                    continue;
                }
                CSMgr.setCurrentBar(1);
                CSMgr.setBarIndex(i);
                try {
                    calcFunction.executeCalculation(null);
                } catch (Exception e) {
                    getStateManager().clearErrors();
                    try {
                        calcFunction.updateSeriesFunctions();
                    } catch (Exception ex) {
                    }
                    // A failing bar means its history was too short, so maxBarsBack must cover
                    // every bar up to it, e.g. i=7 with start 2 gives 6.
                    maxBarsBack = i - CSMgr.getCalculationStartIndex()+1;
                }
                maxBarsBack = Math.max(maxBarsBack, calcFunction.getCumulativeMaxBars());
                // Example: start 0, no skipped bars, maxBarsBack 5 at i=10 passes 5 <= 10. The bar
                // index drops back to 9, and self-referring functions are reset at bar 0+5-1=4.
                if(maxBarsBack <= i - CSMgr.getCalculationStartIndex() - CSMgr.getSkipBarCount()){
                    CSMgr.setBarIndex( CSMgr.getBarIndex() - 1); //barindex set just before the max bars back is set
                    CSMgr.setCurrentBar(0);
                    CSMgr.setNeedToCalculateMaxBarsBack(false);
                    if (maxBarsBack > 0)
                        calcFunction.resetSelfReferredFunctions(CSMgr.getCalculationStartIndex() + maxBarsBack - 1);
                    break;
                }
            }
        }
        return dataCount;
    }

    /**
     * Runs bars up to window end calcStart+offSet+calculateNBars, capped at totalRecords. It
     * returns false and ends the analysing stage when the window's last bar is reached, whether
     * that bar had data or not. Example: 0+10+5 gives end 15. With 100 records it stops at bar 14
     * and returns false. With 12 records the loop ends at 11 and returns true, and the analysing
     * stage stays on.
     */
    public boolean initActualCalculation(int offSet ,int calcStart, int totalRecords, int calculateNBars, boolean recalculate) {
        maxBarsBack = calcStart + offSet + calculateNBars;
        CSMgr.setBarCount(totalRecords);
        // With recalculate set, the reset is skipped and the loop continues from the current bar
        // index.
        if (!recalculate) {
            if (offSet > 0)
                calcFunction.resetSelfReferredFunctions(calcStart + offSet - 1);
            CSMgr.setCalculationStartIndex(calcStart);
            ATDMgr.setCalculationStartIndex(calcStart);
            CSMgr.clearErrors();
            CSMgr.setBarIndex(calcStart-1);
            calcFunction.clearDataArrays();
        }

        for (int i = CSMgr.getBarIndex()+1; i < Math.min(calcStart + offSet + calculateNBars, totalRecords); i++){
            if(!ATDMgr.dataExistsForDataN(i, 1)) {
                if(i==calcStart + offSet + calculateNBars-1) {
                    CSMgr.setInAnalysingStage(false);
                    return false;
                }
                continue;
            }
            CSMgr.setCurrentBar(1);
            CSMgr.setBarIndex(i);
            try {
                calcFunction.executeCalculation(null);
            } catch (Exception e) {
                CSMgr.clearErrors();
                try {
                    calcFunction.updateSeriesFunctions();
                } catch (Exception ex) {
                    CSMgr.clearErrors();
                }
            }
            if(i==calcStart + offSet + calculateNBars-1) {
                CSMgr.setInAnalysingStage(false);
                return false;
            }

        }
        return true;
    }

    /**
     * Sets the bar counter and the absolute bar index together before calculateIndicator runs a
     * single bar.
     */
    public void setCurrentBar(int currentBar, int barIndex){
        CSMgr.setCurrentBar(currentBar);
        CSMgr.setBarIndex(barIndex);

    }

    @SneakyThrows
    public void calculateIndicator() {
        // While analysing, any error from the bar is cleared and swallowed so that the series
        // functions still advance.
        if(CSMgr.isAnalysing()){
            try {
                calcFunction.executeCalculation(null);
            } catch (Exception e) {
                CSMgr.clearErrors();
                try {
                    calcFunction.updateSeriesFunctions();
                } catch (Exception ex) {
                    CSMgr.clearErrors();
                }
            }
            return;
        }

        try {
            calcFunction.executeCalculation(null);
            calcFunction.updateSeriesFunctions();
        }
        catch (ELException ex){
            // Only a RefBarsBackError is tolerated and printed; every other ELException is
            // rethrown. @SneakyThrows lets that rethrow pass without a throws clause.
            if(ex.getErrorType() != ELErrorType.RefBarsBackError){
                throw ex;
            }
            ex.printStackTrace();
        }
        catch (Exception ex){
        }
    }

    /**
     * Bars below maxBarsBack get no point. From maxBarsBack to the record count, each bar covered
     * by the indicator points gets one StrategyIndicatorPoint holding one value per plot. Bars
     * past that length get a null point.
     */
    public void insertIndicatorToGraphStore(ChartDataReader chartDataReader, int streamId) {
        int recCount = getRecordSize();
        for(int index = 0;index < maxBarsBack;index++) {
            chartDataReader.removeIndicatorPoint(index,streamId);
        }

        PlotInfo plots[] = getPlots();
        int indpLength = getIndicatorPointLength();
        if (plots != null && plots.length > 0){
            for(int index = maxBarsBack;index < recCount;index++){
                IndicatorPoint tempPoint = null;
                if (indpLength > index){
                    tempPoint = new StrategyIndicatorPoint(plots.length);
                    int temppCount = 0;
                    for (int i = 0; i < plots.length; i++) {
                        Object object = plots[i].get(index);
                        if (object != null){
                            tempPoint.setValue(i, object);
                            continue;
                        }
                        tempPoint.setValue(i, null);
                        ++temppCount;
                    }
                    // If all plots are null at a bar, e.g. 3 of 3, a null point is stored instead
                    // of an empty one.
                    if (temppCount == plots.length)
                        tempPoint = null;
                }
                chartDataReader.setIndicatorPoint(index, streamId, tempPoint);
            }

        }else{
            // With no plots, every bar from maxBarsBack up to the record count has its point
            // removed.
            for(int index = maxBarsBack;index < recCount;index++) {
                chartDataReader.removeIndicatorPoint(index,streamId);
            }
        }    }

    public PlotSettings getDrawingProperties(int streamId) {
        return super.getDrawingProperties(streamId);
    }
}
