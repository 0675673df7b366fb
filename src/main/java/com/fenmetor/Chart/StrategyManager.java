package com.fenmetor.Chart;

import com.fenmetor.Chart.BackTesting.Exit;
import com.fenmetor.Chart.BackTesting.Position2;
import com.fenmetor.Chart.BackTesting.PositionManager;
import com.fenmetor.Chart.BackTesting.report.TradePair;
import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.pro.chart.ChartDataReader;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Runs the strategies of a chart bar by bar against one position manager, which fills their
 * orders and keeps the trades for the performance report.
 */
public class StrategyManager {

    /**
     * Insertion order is the order in which the strategies run on each bar.
     */
    private final LinkedHashMap<Integer, CustomStrategy> strategies = new LinkedHashMap<Integer, CustomStrategy>();
    private final PositionManager positionManager;

    public StrategyManager(ChartDataReader chartData) {
        positionManager = new PositionManager(strategies, chartData);
    }

    public PositionManager getStrategyDataManager() {
        return positionManager;
    }

    public int getStrategyCount() {
        return strategies.size();
    }

    /**
     * Reusing an id replaces the strategy stored under it without changing its run order.
     */
    void addStrategy(int id, CustomStrategy strategy) {
        strategies.put(id, strategy);
        strategy.setStrategyManager(positionManager, id);
    }

    void removeStrategy(CustomStrategy strategy) {
        // Removes only the first entry holding this strategy, matched by equals.
        strategies.values().remove(strategy);
    }

    void clear() {
        strategies.clear();
        positionManager.clearOrderLists();
    }

    /**
     * Finds the bars the strategies need before they can trade, then runs them on every later bar:
     * next-bar orders fill at the start of a bar, on-close orders at its end.
     */
    void calculate(int barCount) {
        // Returns before any initialisation, so the position manager keeps its state.
        if (strategies.isEmpty() || barCount <= 0) {
            return;
        }
        positionManager.initStrategyCalculation(true, 0);
        // Clamped so that a warm-up longer than the data skips the loop: 50 bars back with 30 bars
        // gives start 30.
        int start = Math.min(positionManager.getMaxBarsBack(), barCount);
        for (CustomStrategy strategy : strategies.values()) {
            strategy.initActualCalculation(0, 0, barCount, start, false);
        }
        positionManager.setActualCalculationStarted(true);
        for (int bar = start; bar < barCount; bar++) {
            positionManager.setCurrentBar(bar);
            positionManager.processNextBarOrders(bar);
            for (CustomStrategy strategy : strategies.values()) {
                // The first argument counts from 1 at the first traded bar: start 20 and bar 25
                // give 6.
                strategy.setCurrentBar(bar - start + 1, bar);
                strategy.calculateIndicator();
            }
            positionManager.processThisBarOrders(bar);
            positionManager.setLastProcessedBarIndex(bar);
        }
    }

    public List<Position2> getPositions() {
        return positionManager.getPositionArchive();
    }

    public double getTradeProfit(Position2 position, Exit exit) {
        return positionManager.getTradeProfit(position, exit);
    }

    public double getNetProfit(Position2 position, Exit exit) {
        return positionManager.getNetProfit(position, exit);
    }

    public double getOpenPositionNetProfit(TradePair trade) {
        return positionManager.getOpenPositionNetProfit(trade);
    }
}
