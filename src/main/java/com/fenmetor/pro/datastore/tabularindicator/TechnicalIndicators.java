/*
 * Computes technical indicators over lists of IndicatorBar, keeping intermediate and result series
 * in numbered step slots on each bar and reading prices from its Open, High, Low, Close and Volume
 * fields. The moving-average methods write one value per bar into a result step, mark warm-up bars
 * NaN, and in the LinkedList form also return the last bar's value. Composite indicators copy the
 * caller's bars into a temporary ArrayList, run averaging, accumulation or Wilder smoothing across
 * steps there, then read the last copy. The averaging sums skip NaN and infinite source values,
 * while the exponential path marks such bars NaN.
 */
package com.fenmetor.pro.datastore.tabularindicator;

import java.util.ArrayList;
import java.util.LinkedList;

public class TechnicalIndicators {

    /**
     * An interval under 2 copies the source step into the result step on every bar and returns
     * NaN. SIMPLE reads bars 0 to interval-1 first, so the list must hold at least interval bars
     * or get throws.
     */
    public static double getMovingAverage(LinkedList<IndicatorBar> allPriceData, int interval,
                                           AverageMethod method, byte sourceIndicatorStep, byte resultIndicatorStep) {
        if (interval < 2) {
            for(IndicatorBar bar : allPriceData) {
                bar.cloneStep(sourceIndicatorStep, resultIndicatorStep);
            }
            return Double.NaN;
        }
        int startingIndex = 0;
        // timesUpdated is the index just past the first full window: with interval 3 it is 3, so
        // bars 0 and 1 get NaN and bar 2 gets the mean of bars 0 to 2.
        int timesUpdated = startingIndex + interval;
        double sum = 0, newBarValue = 0, newMA = 0, oldBarValue;
        switch (method) {
            case SIMPLE:
                for (int i = startingIndex; i < timesUpdated; i++) {
                    IndicatorBar indicatorBar = allPriceData.get(i);
                    newBarValue = indicatorBar.getStepValue(sourceIndicatorStep);
                    // A non-finite value adds nothing, but the divisor stays interval, so a window
                    // of 2, NaN and 4 gives 6 / 3 = 2.
                    if (!Double.isNaN(newBarValue) && Double.NEGATIVE_INFINITY != newBarValue
                            && Double.POSITIVE_INFINITY != newBarValue && Double.NaN != newBarValue) {
                        sum += newBarValue;
                    }
                    if(i == timesUpdated - 1) {
                        indicatorBar.setStepValue(resultIndicatorStep, sum / interval);
                    } else {
                        indicatorBar.setStepValue(resultIndicatorStep, Double.NaN);
                    }
                }
                // Rolling window: each step adds the entering bar and subtracts the bar interval
                // places back. With interval 3 and values 1, 2, 3, 4, bar 2 holds 6 / 3 = 2 and
                // bar 3 holds (6 + 4 - 1) / 3 = 3.
                for (int i = timesUpdated; i < allPriceData.size(); i++) {
                    IndicatorBar indicatorBar = allPriceData.get(i);
                    IndicatorBar movingAverage = allPriceData.get(i - interval);

                    newBarValue = indicatorBar.getStepValue(sourceIndicatorStep);
                    if(!Double.isNaN(newBarValue) && Double.NEGATIVE_INFINITY != newBarValue && Double.POSITIVE_INFINITY != newBarValue && Double.NaN != newBarValue) {
                        sum += newBarValue;
                    }

                    oldBarValue = movingAverage.getStepValue(sourceIndicatorStep);
                    if((!Double.isNaN(oldBarValue) && Double.NEGATIVE_INFINITY != oldBarValue && Double.POSITIVE_INFINITY != oldBarValue && Double.NaN != oldBarValue)) {
                        sum -= oldBarValue;
                    }

                    indicatorBar.setStepValue(resultIndicatorStep, sum/interval);
                }
                newMA =  allPriceData.get(allPriceData.size() - 1).getStepValue(resultIndicatorStep);
                break;
            case EXPONENTIAL:
                int startindex = 0;
                // The EMA is seeded from bar 0's raw value; if that value is NaN, every later
                // result is NaN too, because prevEMA is never replaced.
                double prevEMA = allPriceData.get(startindex).getStepValue(sourceIndicatorStep);
                // Interval 3 gives a weight of 0.5, so each new EMA is half the current bar plus
                // half the previous EMA. The weight is a float.
                float weight = 2.0f / (interval + 1.0f);
                double newEMA;
                for (int i = startindex + 1; i < allPriceData.size(); i++) {
                    IndicatorBar barVal =  allPriceData.get(i);
                    newEMA = TechnicalIndicators.getExpMovAvgExt(allPriceData, prevEMA, i, weight, sourceIndicatorStep);
                    // A non-finite source bar yields NaN here and leaves prevEMA unchanged, so the
                    // average resumes from the last good value at the next finite bar.
                    if (Double.NaN != newEMA && ! Double.isNaN(newEMA)) {
                        // Bars inside the warm-up window are marked NaN, but prevEMA still
                        // advances there, so the first shown EMA carries every earlier bar.
                        prevEMA = newEMA;
                        // startingIndex is 0, so with interval 3 bar 1 is marked NaN and bars 2
                        // onward show values; bar 0 is handled after the loop.
                        if (i < startingIndex + interval - 1) {
                            barVal.setStepValue(resultIndicatorStep, Double.NaN);
                        } else {
                            barVal.setStepValue(resultIndicatorStep, prevEMA);
                        }
                    } else {
                        barVal.setStepValue(resultIndicatorStep, Double.NaN);
                    }
                }
                // Only bar 0 is reached, because startindex is 0; the loop above skips it, since
                // it seeds the EMA.
                for(int i = 0; i <= startindex; i++) {
                    allPriceData.get(i).setStepValue(resultIndicatorStep, Double.NaN);
                }
                newMA =  allPriceData.get(allPriceData.size() - 1).getStepValue(resultIndicatorStep);
                break;
            case WEIGHTED:
                int sartIndex = startingIndex + interval - 1;
                // denom is the sum of the weights 1 to interval, that is interval(interval+1)/2;
                // interval 4 gives 10.
                float k = (interval + 1.0f) * interval;
                k /= 2.0f;
                int denom = Math.round(k);
                // Each bar from interval-1 onward gets a fresh recursive sum over its own window,
                // and the loop below marks the earlier bars NaN.
                for (int i = sartIndex; i < allPriceData.size(); i++) {
                    IndicatorBar barVal = allPriceData.get(i);
                    double wma = TechnicalIndicators.getWeightedMovAvg(allPriceData, 0, i, denom, interval, sourceIndicatorStep);
                    barVal.setStepValue(resultIndicatorStep, wma);
                }

                for(int i = 0; i < sartIndex; i++) {
                    allPriceData.get(i).setStepValue(resultIndicatorStep, Double.NaN);
                }
                newMA =  allPriceData.get(allPriceData.size() - 1).getStepValue(resultIndicatorStep);
                break;
        }
        return newMA;
    }

    /**
     * ArrayList form, returning nothing. It starts at startingIndex and checks the window against
     * the list size before the interval-under-2 copy, so a short list gets NaN everywhere even
     * when interval is 1.
     */
    public static void getMovingAverage(ArrayList allPriceData, int startingIndex, int interval,
                                        AverageMethod method, byte sourceIndicatorStep, byte resultIndicatorStep) {
        int timesUpdated = startingIndex + interval;
        double sum = 0, newBarValue = 0, oldBarValue;

        long startTime = System.currentTimeMillis();
        // With startingIndex 0 and interval 5, a list of 4 bars ends up all NaN.
        if (timesUpdated > allPriceData.size()){
            for(int i = 0; i < allPriceData.size(); i++) {
                ((IndicatorBar)allPriceData.get(i)).setStepValue(resultIndicatorStep, Double.NaN);
            }
            return;
        }

        if (interval < 2) {
            for(int i = 0; i < allPriceData.size(); i++) {
                ((IndicatorBar)allPriceData.get(i)).cloneStep(sourceIndicatorStep, resultIndicatorStep);
            }
            return;
        }

        switch (method) {
            case SIMPLE:
                for (int i = startingIndex; i < timesUpdated; i++) {
                    IndicatorBar indicatorBar = ((IndicatorBar)allPriceData.get(i));
                    newBarValue = indicatorBar.getStepValue(sourceIndicatorStep);
                    if(!Double.isNaN(newBarValue) && Double.NEGATIVE_INFINITY != newBarValue
                            && Double.POSITIVE_INFINITY != newBarValue && Double.NaN != newBarValue) {
                        sum += newBarValue;
                    }
                    if(i == timesUpdated - 1) {
                        indicatorBar.setStepValue(resultIndicatorStep, sum / interval);
                    } else {
                        indicatorBar.setStepValue(resultIndicatorStep, Double.NaN);
                    }
                }
                for (int i = timesUpdated; i < allPriceData.size(); i++) {
                    IndicatorBar indicatorBar = ((IndicatorBar)allPriceData.get(i));
                    IndicatorBar movingAverage = ((IndicatorBar)allPriceData.get(i - interval));

                    newBarValue = indicatorBar.getStepValue(sourceIndicatorStep);
                    if(!Double.isNaN(newBarValue) && Double.NEGATIVE_INFINITY != newBarValue && Double.POSITIVE_INFINITY != newBarValue && Double.NaN != newBarValue) {
                        sum += newBarValue;
                    }
                    oldBarValue = movingAverage.getStepValue(sourceIndicatorStep);
                    if(!Double.isNaN(oldBarValue) && Double.NEGATIVE_INFINITY != oldBarValue && Double.POSITIVE_INFINITY != oldBarValue && Double.NaN != oldBarValue) {
                        sum -= oldBarValue;
                    }
                    indicatorBar.setStepValue(resultIndicatorStep, sum/interval);
                }
                break;
            case EXPONENTIAL:
                // The EMA seeds at startingIndex, and the loop after this one sets every bar up to
                // and including that index to NaN.
                int startArrindex = startingIndex;
                double prevEMA = ((IndicatorBar)allPriceData.get(startArrindex)).getStepValue(sourceIndicatorStep);
                float weight = 2.0f / (interval + 1.0f);
                double newEMA;
                for (int i = startArrindex + 1; i < allPriceData.size(); i++) {
                    IndicatorBar barVal = ((IndicatorBar)allPriceData.get(i));
                    newEMA = TechnicalIndicators.getExpMovAvgExt(allPriceData, prevEMA, i, weight, sourceIndicatorStep);
                    if (Double.NaN != newEMA && ! Double.isNaN(newEMA)) {
                        prevEMA = newEMA;
                        // The first shown bar is startingIndex + interval - 1: with startingIndex
                        // 2 and interval 3, bars up to 3 are NaN and bar 4 shows first.
                        if (i < startingIndex + interval - 1) {
                            barVal.setStepValue(resultIndicatorStep, Double.NaN);
                        } else {
                            barVal.setStepValue(resultIndicatorStep, prevEMA);
                        }
                    } else {
                        barVal.setStepValue(resultIndicatorStep, Double.NaN);
                    }
                }
                for(int i = 0; i <= startArrindex; i++) {
                    ((IndicatorBar)allPriceData.get(i)).setStepValue(resultIndicatorStep, Double.NaN);
                }
                break;
            case WEIGHTED:
                // The weighted window is still taken back from each bar i, whatever startingIndex
                // is; only the first bar written depends on it.
                int wma_startIndex = startingIndex + interval - 1;
                float k = (interval + 1.0f) * interval;
                k /= 2.0f;
                int denom = Math.round(k);
                for (int i = wma_startIndex; i < allPriceData.size(); i++) {
                    IndicatorBar barVal = ((IndicatorBar)allPriceData.get(i));
                    double wma = TechnicalIndicators.getWeightedMovAvg(allPriceData, 0, i, denom, interval, sourceIndicatorStep);
                    barVal.setStepValue(resultIndicatorStep, wma);
                }

                for(int i = 0; i < wma_startIndex; i++) {
                    ((IndicatorBar)allPriceData.get(i)).setStepValue(resultIndicatorStep, Double.NaN);
                }
                break;
        }
    }

    // Recursively sums the weighted values of the bars going back from sartIndex over the interval
    public static double getWeightedMovAvg(LinkedList<IndicatorBar> allPriceData, int i, int sartIndex,
                                           int denom, int interval, byte step_from) {
        // i is the recursion depth: bar sartIndex - i gets weight interval - i, so the newest bar
        // weighs interval and the oldest weighs 1, and the recursion stops at i = interval - 1.
        // With interval 3, denom 6 and values 1, 2, 3 from oldest to newest, the result is 9/6 +
        // 4/6 + 1/6 = 14/6, about 2.33. sartIndex must be at least interval - 1, and non-finite
        // values add 0.
        int indexer = sartIndex - i;
        double barValSource = allPriceData.get(indexer).getStepValue(step_from);
        double preVal = 0;
        if (!Double.isNaN(barValSource) && Double.NEGATIVE_INFINITY != barValSource && Double.POSITIVE_INFINITY != barValSource && Double.NaN != barValSource) {
            preVal = barValSource * (interval - i) / denom;
        }
        if (i < interval - 1) {
            return preVal + getWeightedMovAvg(allPriceData, i + 1, sartIndex, denom, interval, step_from);
        }
        return preVal;
    }

    public static double getWeightedMovAvg(ArrayList allPriceData, int i, int sartIndex,
                                           int denom, int interval, byte step_from) {
        // Same weighting and recursion as the LinkedList form, with each element cast to
        // IndicatorBar.
        int indexer = sartIndex - i;
        double barValSource = ((IndicatorBar)allPriceData.get(indexer)).getStepValue(step_from);
        double preVal = 0;
        if (!Double.isNaN(barValSource) && Double.NEGATIVE_INFINITY != barValSource && Double.POSITIVE_INFINITY != barValSource && Double.NaN != barValSource) {
            preVal = barValSource * (interval - i) / denom;
        }
        if (i < interval - 1) {
            return preVal + getWeightedMovAvg(allPriceData, i + 1, sartIndex, denom, interval, step_from);
        }
        return preVal;
    }

    public static double getExpMovAvgExt(LinkedList<IndicatorBar> allPriceData, double prevEMA,
                                         int currPointer, float multiplier, byte source_step) {
        // Returns multiplier × current + (1 - multiplier) × prevEMA for a finite bar, and NaN
        // otherwise so the caller keeps its previous EMA.
        double crntBarVal = allPriceData.get(currPointer).getStepValue(source_step);
        if (!Double.isNaN(crntBarVal) && Double.NEGATIVE_INFINITY != crntBarVal && Double.POSITIVE_INFINITY != crntBarVal && Double.NaN != crntBarVal) {
            return crntBarVal * multiplier + (1.0f - multiplier) * prevEMA;
        } else {
            return Double.NaN;
        }
    }

    public static double getExpMovAvgExt(ArrayList allPriceData, double prevEMA,
                                         int currPointer, float multiplier, byte source_step) {
        // Same formula as the LinkedList form, reading the bar through a cast.
        double crntBarVal = ((IndicatorBar)allPriceData.get(currPointer)).getStepValue(source_step);
        if (!Double.isNaN(crntBarVal) && Double.NEGATIVE_INFINITY != crntBarVal && Double.POSITIVE_INFINITY != crntBarVal && Double.NaN != crntBarVal) {
            return crntBarVal * multiplier + (1.0f - multiplier) * prevEMA;
        } else {
            return Double.NaN;
        }
    }

    public static double getBollingerBand(LinkedList<IndicatorBar> allPriceData, int interval, double deviation, AverageMethod baseMethod, byte sourceIndicatorStep) {
        double sum;
        // Step 9 on the caller's own bars is overwritten with the base average.
        byte resultIndicatorStep = 9;
        double movingAverage = getMovingAverage(allPriceData, interval, baseMethod, sourceIndicatorStep, resultIndicatorStep);

        int startingIndex = interval;
        double stdDev = 0;
        // Each pass computes the population deviation of the last interval source values around
        // that bar's average, and only the last pass's value is kept. If the list holds interval
        // bars or fewer, no pass runs, stdDev stays 0 and the result is the plain average.
        for(int i = startingIndex; i < allPriceData.size(); i++) {
            IndicatorBar bar = allPriceData.get(i);
            sum = 0;
            for(int j = 0; j < interval; j++) {
                IndicatorBar historicalBar = allPriceData.get(i - j);
                double difference = bar.getValue(resultIndicatorStep) - historicalBar.getValue(sourceIndicatorStep);
                sum += difference * difference;
            }
            stdDev = Math.sqrt(sum / interval);
            if (Double.isNaN(stdDev)) {
                stdDev = 0;
            }
        }
        // An interval under 2 makes the average NaN, so the band is NaN as well.
        return movingAverage + stdDev * deviation;

    }

    /**
     * The middle band is the base moving average's last value; it also fills resultIndicatorStep
     * on the caller's bars.
     */
    public static double getBollingerMiddle(LinkedList<IndicatorBar> allPriceData, int interval, AverageMethod baseMethod, byte sourceIndicatorStep, byte resultIndicatorStep) {
        return getMovingAverage(allPriceData, interval, baseMethod, sourceIndicatorStep, resultIndicatorStep);
    }

    public static double getChaikinAD(LinkedList<IndicatorBar> allPriceData) {
        int allPriceDataSize = allPriceData.size();
        // With exactly 10 bars, the 10-period EMA first shows a value on the last bar, which is
        // the one read below.
        if (allPriceDataSize < 10) return 0.0;

        byte period = 3;
        byte step_MoneyFlow = 9;
        byte step_3sma = 10;
        byte step_10sma = 11;

        // Copies of the bars carry steps 9 to 11, so the caller's bars are left unchanged.
        ArrayList tmpl = new ArrayList();

        for(int i=0; i<allPriceDataSize; i++){
            IndicatorBar ibp = allPriceData.get(i);
            IndicatorBar ibn = new IndicatorBar();

            ibn.Open = ibp.Open;
            ibn.Close = ibp.Close;
            ibn.High = ibp.High;
            ibn.Low = ibp.Low;
            ibn.Volume = ibp.Volume;
            ibn.Time = ibp.Time;

            ibn.setStepSize((byte)3);

            tmpl.add(ibn);
        }

        // Accumulation/distribution line
        getAccumulationDistribution(tmpl, step_MoneyFlow);

        // 3-period exponential average of the money flow
        TechnicalIndicators.getMovingAverage(tmpl, 0, period, AverageMethod.EXPONENTIAL,
                step_MoneyFlow, step_3sma);

        // 10-period exponential average of the money flow
        TechnicalIndicators.getMovingAverage(tmpl, 0, 10, AverageMethod.EXPONENTIAL,
                step_MoneyFlow, step_10sma) ;

        IndicatorBar ib = (IndicatorBar)tmpl.get(tmpl.size()-1);
        // The oscillator is the last bar's 3-period average minus its 10-period average of the
        // accumulation line.
        double sub = ib.getStepValue(step_3sma) - ib.getStepValue(step_10sma);

        tmpl = null;
        ib = null;

        return sub;
    }

    /**
     * Running total over all bars of volume × ((close - low) - (high - close)) / (high - low),
     * stored per bar. For example, high 10, low 8, close 9.5 and volume 100 adds (19 - 18) × 100 /
     * 2 = 50.
     */
    public static void getAccumulationDistribution(ArrayList allPriceData, byte resultIndicatorStep) {

        double accumulation = 0;
        byte resultStep = resultIndicatorStep;
        for (int i = 0; i < allPriceData.size(); i++) {
            IndicatorBar newBar = ((IndicatorBar)allPriceData.get(i));
            // A bar with high equal to low adds 0, which avoids dividing by zero.
            accumulation += (newBar.High == newBar.Low ? 0 :
                    (2 * newBar.Close - newBar.High - newBar.Low) * newBar.Volume / (newBar.High - newBar.Low)) ;
            newBar.setStepValue(resultStep, accumulation);
        }
    }

    /**
     * Fast %K places the last close within the highest high and lowest low of the last k_periode
     * bars. High 12, low 8 and close 11 give 75. If k_periode exceeds the list size, the start
     * index is negative and get throws.
     */
    public static double getFastStochastic(LinkedList<IndicatorBar> allPriceData, int k_periode) {
        double peak = -10000000;
        double floor = Double.MAX_VALUE;
        int interval = k_periode;

        for(int i = allPriceData.size() - interval; i < allPriceData.size(); i++) {
            IndicatorBar historicalBar = allPriceData.get(i);
            peak = Math.max(peak, historicalBar.High);
            floor = Math.min(floor, historicalBar.Low);
        }

        IndicatorBar crntBar = allPriceData.get(allPriceData.size() - 1);
        double fastK;
        // A flat range, with high equal to low, returns 100.
        if( peak - floor == 0.0 ){
            fastK = 100.0;
        } else {
            fastK = 100.0 * (crntBar.Close - floor)/(peak - floor);
        }
        return fastK;
    }

    public static double getIntradayMomentumIndex(LinkedList<IndicatorBar> allPriceData, int interval) {

        double upward = 0.0f;
        double downward = 0.0f;
        // Returns 0 when interval is under 2 or not smaller than the list size.
        if (interval >= allPriceData.size() || interval < 2) return 0.0f;

        for(int i = allPriceData.size() - interval; i < allPriceData.size(); i++) {
            IndicatorBar historicalBar = allPriceData.get(i);
            // Bodies of up bars add to upward and all others to downward, so bodies of +2, -1 and
            // +1 give 100 × 3 / 4 = 75, and a zero body adds 0.
            double changeVal = historicalBar.Close - historicalBar.Open;
            if (changeVal > 0.0){
                upward += changeVal;
            } else {
                downward += -changeVal;
            }
        }

        double rsi;
        if( upward + downward == 0.0 ){
            rsi = 0.0;
        } else {
            rsi = 100.0 * upward/(upward + downward);
        }
        return rsi;

    }

    /**
     * propertyPointer chooses the price read through getValue. Returns 0 when interval is under 2
     * or not smaller than the list size, so the size - 1 copied bars always reach the end of the
     * smoothing seed.
     */
    public static double getRelativeStrengthIndex(LinkedList<IndicatorBar> allPriceData, int interval, byte propertyPointer){

        if (interval >= allPriceData.size() || interval < 2) return 0.0;

        byte resultIndicatorStep = (byte)9;
        byte rsiStep = (byte)10;
        byte averageUpward_AFTER_WIL = (byte)11;
        byte averageDownward_AFTER_WILE = (byte)12;

        ArrayList tmpl = new ArrayList();

        double cVal;
        double pVal;

        // Each copy holds its gain against the previous bar at step 9 and its loss at step 10, so
        // the copies start from the second input bar.
        for(int i = 1; i<allPriceData.size(); i++) {
            IndicatorBar prevBar = allPriceData.get(i-1);
            IndicatorBar crntBar = allPriceData.get(i);

            IndicatorBar historicalBar = new IndicatorBar();
            historicalBar.Open = crntBar.Open;
            historicalBar.Close = crntBar.Close;
            historicalBar.High = crntBar.High;
            historicalBar.Low = crntBar.Low;
            historicalBar.Volume = crntBar.Volume;
            historicalBar.Time = crntBar.Time;

            historicalBar.setStepSize( (byte) 4);

            cVal = crntBar.getValue(propertyPointer);
            pVal = prevBar.getValue(propertyPointer);

            double difference;
            difference = cVal - pVal;
            // An unchanged price counts as a gain of 0, so both steps get 0.
            if (difference >= 0){
                historicalBar.setStepValue(resultIndicatorStep, difference);
                historicalBar.setStepValue(rsiStep, 0.0);
            } else {
                historicalBar.setStepValue(resultIndicatorStep, 0.0);
                historicalBar.setStepValue(rsiStep, -difference);
            }
            tmpl.add(historicalBar);
        }

        // Gains are smoothed into step 11 and losses into step 12, and the last copy's pair forms
        // the index.
        getWildersSmoothing(tmpl, 0, interval, resultIndicatorStep,  averageUpward_AFTER_WIL);
        getWildersSmoothing(tmpl, 0, interval, rsiStep,  averageDownward_AFTER_WILE);

        IndicatorBar historicalBar = (IndicatorBar)tmpl.get(tmpl.size() - 1);
        double minus = historicalBar.getStepValue(averageUpward_AFTER_WIL);
        double plus  = historicalBar.getStepValue(averageDownward_AFTER_WILE);

        double rsi = 0;
        // When there are no gains and no losses, the result is 0 rather than a division by zero.
        if( minus + plus == 0.0 ){
            rsi = 0.0;
        } else {
            rsi = 100.0 * minus / (minus + plus);
        }

        tmpl = null;
        historicalBar = null;

        return rsi;

    }


    /**
     * Seeds with the simple mean of the first interval values at index startingIndex + interval -
     * 1, then moves the average 1/interval of the way toward each later value. With interval 3 and
     * values 3, 6, 9, 12, bar 2 holds 6 and bar 3 holds 6 + (12 - 6) / 3 = 8.
     */
    public static void getWildersSmoothing(ArrayList allPriceData, int startingIndex, int interval, byte sourceIndicatorStep, byte resultIndicatorStep) {
        int timesUpdated = startingIndex + interval;
        double sum = 0, newBarValue = 0;
        long startTime = System.currentTimeMillis();
        int aplSize = allPriceData.size();
        for(int i = 0; i < startingIndex; i++) {
            if (i >= aplSize){
                return ;
            }
            ((IndicatorBar)allPriceData.get(i)).setStepValue(resultIndicatorStep, Double.NaN);
        }
        // If the list ends inside the seed window, the method returns and leaves later bars
        // unwritten.
        for (int i = startingIndex; i < timesUpdated; i++) {
            if (i >= aplSize){
                return ;
            }
            IndicatorBar indicatorBar = ((IndicatorBar)allPriceData.get(i));
            newBarValue = indicatorBar.getStepValue(sourceIndicatorStep);

            sum += newBarValue;
            if(i == timesUpdated - 1) {
                indicatorBar.setStepValue(resultIndicatorStep, sum / interval);
            } else {
                indicatorBar.setStepValue(resultIndicatorStep, Double.NaN);
            }
        }

        double WILDER = sum / interval;

        // Source values are not filtered here, so one NaN makes every later result NaN.
        for(int i = timesUpdated; i < aplSize; i++) {
            IndicatorBar indicatorBar = ((IndicatorBar)allPriceData.get(i));

            newBarValue = indicatorBar.getStepValue(sourceIndicatorStep);

            WILDER += (newBarValue - WILDER)/interval;

            indicatorBar.setStepValue(resultIndicatorStep, WILDER);
        }
    }

    /**
     * Slow %K: for each of the last d_periode bars, a copy stores the k_periode-bar high at step 9
     * and low at step 10. The result is 100 × Σ(close - low) / Σ(high - low) over those copies.
     */
    public static double getSlowStochastic(LinkedList<IndicatorBar> allPriceData, int k_periode, int d_periode){
        int peakIndicatorStep = 9;
        int floorIndicatorStep = 10;

        ArrayList tmpl = new ArrayList();

        // The list must hold at least d_periode + k_periode - 1 bars, or the index i - j goes
        // negative and get throws.
        for(int i = allPriceData.size() - d_periode; i < allPriceData.size(); i++) {

            double peak = -10000000;
            double floor = Double.MAX_VALUE;

            int interval = k_periode;

            for(int j = 0; j < interval; j++) {
                IndicatorBar historicalBar = allPriceData.get(i - j);
                peak = Math.max(peak, historicalBar.High);
                floor = Math.min(floor, historicalBar.Low);
            }

            IndicatorBar crntBar = allPriceData.get(i);
            IndicatorBar ub = new IndicatorBar();

            ub.Open = crntBar.Open;
            ub.Close = crntBar.Close;
            ub.High = crntBar.High;
            ub.Low = crntBar.Low;
            ub.Volume = crntBar.Volume;
            ub.Time = crntBar.Time;
            ub.setStepSize((byte) 2);

            ub.setStepValue(peakIndicatorStep, peak);
            ub.setStepValue(floorIndicatorStep, floor);

            tmpl.add(ub);
        }


        double up = 0;
        double below = 0;
        for (int i = 0; i < tmpl.size(); ++i) {

            IndicatorBar ib = (IndicatorBar) tmpl.get(i);

            up += (ib.Close - ib.getStepValue(floorIndicatorStep));
            below += (ib.getStepValue(peakIndicatorStep) - ib.getStepValue(floorIndicatorStep));
        }

        // Bars with close 11 in range 8 to 12 and close 12 in range 9 to 13 give 100 × 6 / 8 = 75.
        double slowK = 100 * up / below;

        // A zero total range makes the ratio NaN or infinite, and then 50 is returned.
        if (Double.isNaN(slowK) || Double.isInfinite(slowK)) {
            return 50.00;
        }
        return slowK;
    }
}
