package com.fenmetor.EasyLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Calculation state for one run of a technique: bar position, per-data bar indexes, errors
 * collected and lines skipped.
 */
public class CalculationStateManager {
    private boolean recalculate;
    private int calculationStartIndex;
    private boolean calculateMaxBarsBack;
    private boolean updateLastBar;
    private List<ELException> currentExceptions;
    protected int statementIndex = -1;
    private boolean isInAnalysingStage;
    private int barCount;
    private int barIndex;
    // one slot per data number, 0 to 50
    private int[] dataNBarIndex = new int[51];
    /**
     * Null until setDataNBarCount(int, HashMap) runs; the other per-data count methods throw
     * before then.
     */
    private int[] dataNBarCount = null;
    private int skipBarCount = 0;
    private HashSet<Integer> skippedLines = new HashSet<Integer>();
    private int currentBar;

    public CalculationStateManager() {
        recalculate = true;
        calculationStartIndex = 0;
        calculateMaxBarsBack = true;
        isInAnalysingStage = true;
        updateLastBar = true;
        currentExceptions = new ArrayList<ELException>();

        // -1 means no bar is selected yet.
        barIndex = -1;
        currentBar = 0;
        barCount = 0;
    }

    public boolean needToRecalculate() {
        return recalculate;
    }

    public void setRecalculate(boolean recalculate) {
        this.recalculate = recalculate;
    }

    public int getCalculationStartIndex() {
        return calculationStartIndex;
    }

    public void setCalculationStartIndex(int calculationStartIndex) {
        this.calculationStartIndex = calculationStartIndex;
    }

    public boolean needToCalculateMaxBarsBack() {
        return calculateMaxBarsBack;
    }

    public void setNeedToCalculateMaxBarsBack(boolean calculateMaxBarsBack) {
        this.calculateMaxBarsBack = calculateMaxBarsBack;
    }

    public boolean updateLastCandle() {
        return updateLastBar;
    }

    public List<ELException> getCurrentExceptions() {
        return currentExceptions;
    }

    public int getStatementIndex() {
        return statementIndex;
    }

    public void setStatementIndex(int statementIndex) {
        this.statementIndex = statementIndex;
    }

    public void addError(ELException exception) {
        currentExceptions.add(exception);
    }

    public void clearErrors() {
        currentExceptions.clear();
    }

    /**
     * Removes from the end of the list, newest first, and stops early once the list is empty.
     */
    public void removeErrors(int count) {
        for (int idx = 0; idx < count; idx++) {
            if (hasErrors()) {
                currentExceptions.remove(currentExceptions.size() - 1);
            } else {
                return;
            }
        }
    }

    public boolean hasErrors() {
        return (currentExceptions.size() > 0);
    }

    public int getErrorCount() {
        return currentExceptions.size();
    }

    public boolean isAnalysing() {
        return isInAnalysingStage;
    }

    public void setInAnalysingStage(boolean isAnalysingStage) {
        this.isInAnalysingStage = isAnalysingStage;
    }

    public int getBarCount() {
        return barCount;
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }

    public int getBarIndex() {
        return barIndex;
    }

    public void setBarIndex(int barIndex) {
        this.barIndex = barIndex;
    }

    /**
     * A negative barIndex is copied to every data number in the map; otherwise each gets its own
     * index for that bar.
     */
    public void setDataNBarIndex(int barIndex, HashMap<Integer, int[]> dataNBarIndexMap) {
        this.barIndex = barIndex;
        if (barIndex < 0) {
            for (int dataN : dataNBarIndexMap.keySet()) {
                this.dataNBarIndex[dataN] = barIndex;
            }
        } else {
            for (int dataN : dataNBarIndexMap.keySet()) {
                int[] indexes = dataNBarIndexMap.get(dataN);
                // barIndex must be below the array length for each non-empty array. An empty array
                // gives -1.
                this.dataNBarIndex[dataN] = ((indexes.length) > 0) ? (indexes[barIndex]) : (-1);
            }
        }
    }

    public int getDataNBarIndex(int dataN) {
        return dataNBarIndex[dataN];
    }

    public int getDataNBarCount(int dataN) {
        return dataNBarCount[dataN];
    }

    public void setDataNBarCount(int dataN, int barCount) {
        this.dataNBarCount[dataN] = barCount;
    }

    /**
     * Sizes the array at dataNCount + 1 so it can be indexed directly by data number from 1 up.
     */
    public void setDataNBarCount(int dataNCount, HashMap<Integer, int[]> dataNBarIndexMap) {
        dataNBarCount = new int[dataNCount + 1];
        for (int dataN : dataNBarIndexMap.keySet()) {
            int[] indexes = dataNBarIndexMap.get(dataN);
            // Takes the last entry as the count. For indexes {0, 1, 1, 2} that gives 2, so
            // isLastBarForDataN treats index 1 as the last bar.
            int barCount = (indexes.length > 0) ? (indexes[indexes.length - 1]) : (0);
            dataNBarCount[dataN] = barCount;
        }
    }

    public int getSkipBarCount() {
        return skipBarCount;
    }

    public void setSkipBarCount(int skipBarCount) {
        this.skipBarCount = skipBarCount;
    }

    public void singleSkipBar() {
        skipBarCount++;
    }

    public int getBarNumber() {
        return currentBar;
    }

    public int getCurrentBar() {
        return currentBar;
    }

    /**
     * For example, current bar 10 with 3 bars ago gives 7. The result is not clamped and can be
     * zero or negative.
     */
    public int getBarNumber(int barsAgo) {
        return currentBar - barsAgo;
    }

    public void setCurrentBar(int currentBar) {
        this.currentBar = currentBar;
    }

    /**
     * When barCount is 0 this returns false, so it is never true before a count is set.
     */
    public boolean isLastBarOnChart() {
        if (barCount > 0) {
            return (barIndex == (barCount - 1));
        } else {
            return false;
        }
    }

    public boolean isLastBarForDataN(int dataN) {
        if (dataNBarCount[dataN] > 0) {
            return (dataNBarIndex[dataN] == (dataNBarCount[dataN] - 1));
        } else {
            return false;
        }
    }

    /**
     * Bar numbers start at 1, so 1 is the first bar, while barIndex starts at 0.
     */
    public boolean isFirstBarOnChart() {
        return (currentBar == 1);
    }

    public void updateSeriesFunctions() {
    }

    public HashSet<Integer> getSkippedLines() {
        return skippedLines;
    }

    /**
     * Records the current statementIndex, which is -1 until it is set.
     */
    public void saveSkippedLineID() {
        skippedLines.add(statementIndex);
    }

    public void clearSkippedLines() {
        skippedLines.clear();
    }

}
