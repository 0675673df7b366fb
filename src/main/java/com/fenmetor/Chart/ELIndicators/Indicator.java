/*
 * Contract between the chart and an EasyLanguage study: scale choice, access to the data and state
 * managers, per-bar calculation, writing results into the chart store, and a waiting-thread count
 * paired with a recalculate flag.
 */
package com.fenmetor.Chart.ELIndicators;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.indicators.IndicatorFunction;
import com.fenmetor.pro.chart.ChartDataReader;

public interface Indicator {

    public boolean isHavingItsOwnScale();

    public void setHasItsOwnScale(boolean hasItsOwnScale);

    AnalysisTechniqueDataManager getDataManager();

    void setDataManager(AnalysisTechniqueDataManager atdmgr);

    CalculationStateManager getStateManager();

    void calculateIndicator();

    void insertIndicatorToGraphStore(ChartDataReader cdreader, int streamID);

    IndicatorFunction getCalcFunction();

    void setStateManager(CalculationStateManager ctx);

    /**
     * Exposed through the drawing settings as dataNMix.
     */
    int[] getDataNMix();

    int getWaitingThreadCount();

    void increaseWaitingThreadCount(boolean recalculate);

    void decreaseWaitingThreadCount();

    boolean needToRecalculate();

    void setRecalculate(boolean recalculate);
}
