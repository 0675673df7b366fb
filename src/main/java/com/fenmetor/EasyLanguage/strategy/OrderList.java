package com.fenmetor.EasyLanguage.strategy;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Orders waiting to be filled, one list per verb, in the order they were queued.
 */
public class OrderList {
    public final List<OrderData> buyOrders = new ArrayList<OrderData>();
    public final List<OrderData> sellOrders = new ArrayList<OrderData>();
    public final List<OrderData> coverOrders = new ArrayList<OrderData>();
    public final List<OrderData> shortOrders = new ArrayList<OrderData>();

    public void add(BuySellOrderVerb verb, OrderData order) {
        getOrders(verb).add(order);
    }

    public List<OrderData> getOrders(BuySellOrderVerb verb) {
        switch (verb) {
            case Sell:
                return sellOrders;
            case Cover:
                return coverOrders;
            case Short:
                return shortOrders;
            // Buy, and any verb not matched above, uses buyOrders.
            default:
                return buyOrders;
        }
    }

    /**
     * The verbs waiting as a bit set: 1 buy, 2 sell, 4 cover, 8 short.
     */
    public int getCurrentOrderMix() {
        // For example, buy and short both waiting gives 1 | 8 = 9. All four lists empty gives 0.
        int mix = 0;
        if (!buyOrders.isEmpty()) mix |= 1;
        if (!sellOrders.isEmpty()) mix |= 2;
        if (!coverOrders.isEmpty()) mix |= 4;
        if (!shortOrders.isEmpty()) mix |= 8;
        return mix;
    }

    /**
     * The order types waiting for one verb as a bit set of BuySellOrderType ordinals (bit 0
     * market, bit 1 limit, bit 2 stop, ...), read from the statement of each order's strategy.
     */
    public int getConditionMixForOrderAction(BuySellOrderVerb verb, Map<Integer, CustomStrategy> strategies) {
        int mix = 0;
        for (OrderData order : getOrders(verb)) {
            CustomStrategy strategy = strategies.get(order.sourceID);
            // An order is skipped when its strategy is not in the map or its plot is not a
            // StrategyInfo.
            if (strategy != null && strategy.getPlotForID(order.plotID) instanceof StrategyInfo) {
                StrategyInfo info = (StrategyInfo) strategy.getPlotForID(order.plotID);
                if (info.getBuySellOrderType() != null)
                    mix |= 1 << info.getBuySellOrderType().ordinal();
            }
        }
        return mix;
    }

    public void clear() {
        // The lists are final and are emptied in place, so anyone holding one of them sees it
        // empty.
        buyOrders.clear();
        sellOrders.clear();
        coverOrders.clear();
        shortOrders.clear();
    }
}
