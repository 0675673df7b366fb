/*
 * Tracks one long or short position from its entry, plus the exits taken against it, and works out
 * the remaining size by subtracting every recorded exit from the entry quantity. Each exit method
 * records an Exit and adjusts the cash held by the given PositionManager by quantity times exit
 * price. Covers debit that cash, and sales credit it. The position closes once no quantity
 * remains. Short covers go ahead only when the manager holds enough cash for the whole cover.
 */
package com.fenmetor.Chart.BackTesting;

import com.fenmetor.EasyLanguage.QuantityType;
import com.fenmetor.EasyLanguage.strategy.StrategyInfo;

import java.util.ArrayList;
import java.util.List;

public class Position2 {

    private boolean longPosition;
    private boolean open = true;
    private int sourceID;
    private StrategyInfo info;
    private int exitCount = 0;
    private double entryQuantity;
    private int entryBar = 0;
    private double price = 0;
    private List<Exit> exits = new ArrayList<Exit>();

    public double getPrice() { return price; }
    public int getSourceID() { return sourceID; }
    public StrategyInfo getInfo() { return info; }
    public String getSignalName() { return info.getSignalName(); }
    public boolean isLong() { return longPosition; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public double getEntryQuantity() { return entryQuantity; }
    public QuantityType getQuantityType() { return info.getBuySellQuantityType(); }
    public int getEntryBar() { return entryBar; }
    public List<Exit> getExits() { return exits; }

    public Position2(int sourceID, StrategyInfo info, boolean longPosition, double entryQuantity, int entryBar, double price) {
        this.sourceID = sourceID;
        this.info = info;
        this.longPosition = longPosition;
        this.entryQuantity = entryQuantity;
        this.entryBar = entryBar;
        this.price = price;
    }

    /**
     * Once closed this is zero; otherwise entry minus all exit quantities, floored at zero, so 100
     * entered with exits of 30 and 80 gives 0, not -10.
     */
    public double getCurrentQuantity() {
        if (!open) return 0;
        double quantity = entryQuantity;
        for (Exit exit : exits)
            quantity -= exit.quantity;
        return Math.max(quantity, 0);
    }

    public boolean buyToCover(int sourceID, StrategyInfo info, int barNumber, double exitPrice, PositionManager positionManager)
    {
        if (longPosition) return false;
        double quantity = getCurrentQuantity();
        // The full cover cost must fit in the manager's cash; if not, no exit is recorded, cash is
        // untouched and the position stays open.
        if (quantity * exitPrice <= positionManager.getCashInHand())
        {
            exits.add(new Exit(sourceID, info, barNumber, quantity, exitPrice));
            positionManager.setCashInHand(positionManager.getCashInHand() - quantity * exitPrice);
            open = false;
            // Always true here, since the position was just closed.
            return !open;
        }
        else
            return false;
    }

    public boolean coverPartially(int sourceID, StrategyInfo info, int barNumber, double exitPrice, double maxQuantity, PositionManager positionManager) {
        if (longPosition) return false;
        // Covers at most maxQuantity, e.g. 50 held with maxQuantity 20 covers 20 and leaves 30
        // open.
        double quantity = Math.min(getCurrentQuantity(), maxQuantity);
        if (quantity * exitPrice <= positionManager.getCashInHand())
        {
            exits.add(new Exit(sourceID, info, barNumber, quantity, exitPrice));
            positionManager.setCashInHand(positionManager.getCashInHand() - quantity * exitPrice);
            // The position stays open while units remain, so the result is true only when this
            // cover closed it.
            open = getCurrentQuantity() > 0;
            return !open;
        }
        else
            return false;
    }

    public boolean sell(int sourceID, StrategyInfo info, int barNumber, double exitPrice, PositionManager positionManager) {
        if (!longPosition) return false;
        double quantity = getCurrentQuantity();
        // Unlike a cover, no cash check is made; the proceeds are added to the manager's cash.
        exits.add(new Exit(sourceID, info, barNumber, quantity, exitPrice));
        positionManager.setCashInHand(positionManager.getCashInHand() + quantity * exitPrice);
        open = false;
        return !open;
    }

    public boolean sellPartially(int sourceID, StrategyInfo info, int barNumber, double exitPrice, double maxQuantity, PositionManager positionManager) {
        if (!longPosition) return false;
        // Sells at most maxQuantity; a maxQuantity at or above the held size closes the position
        // and returns true.
        double quantity = Math.min(getCurrentQuantity(), maxQuantity);
        exits.add(new Exit(sourceID, info, barNumber, quantity, exitPrice));
        positionManager.setCashInHand(positionManager.getCashInHand() + quantity * exitPrice);
        open = getCurrentQuantity() > 0;
        return !open;
    }
}
