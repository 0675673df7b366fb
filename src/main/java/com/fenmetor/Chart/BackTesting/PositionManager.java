/*
 * Simulates order fills and position bookkeeping for a backtest run by one or more strategies.
 * initStrategyCalculation runs each strategy for a bar and tracks the largest max-bars-back among
 * them. The strategies queue orders into the on-close and next-bar OrderLists returned by the
 * IStrategyDataManager getters. processThisBarOrders and processNextBarOrders then read the bar
 * from ChartDataReader, choose executors by the list's order mix and clear the list. The executors
 * share currentPosition, entryCount, cashInHand and the open and archived Position2 lists, and the
 * profit helpers price a Position2 exit or a TradePair net of commission and slippage.
 */
package com.fenmetor.Chart.BackTesting;

import com.fenmetor.Chart.BackTesting.report.TradePair;
import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.EasyLanguage.functions.IStrategyDataManager;
import com.fenmetor.EasyLanguage.strategy.BuySellOrderVerb;
import com.fenmetor.EasyLanguage.strategy.OrderData;
import com.fenmetor.EasyLanguage.strategy.OrderList;
import com.fenmetor.EasyLanguage.strategy.StrategyInfo;
import com.fenmetor.pro.chart.ChartDataReader;
import com.fenmetor.pro.chart.ChartPoint2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PositionManager implements IStrategyDataManager {

	/**
	 * Keyed by strategy ID. Each executor looks up the order's sourceID here to get the
	 * StrategyInfo for the order's plotID, so an order whose sourceID has no entry throws
	 * NullPointerException at that lookup.
	 */
	private Map<Integer,CustomStrategy> strategies;
	private ChartDataReader chartData;
	private List<Position2> currentPositions = new ArrayList<Position2>(); //position list for the current unclosed trades
	/**
	 * Every Position2 opened by a buy or short is added here and stays after it closes. Only the
	 * recalculation reset and clearOrderLists empty it.
	 */
	private List<Position2> positionArchive = new ArrayList<Position2>();
	
	/**
	 * Orders filled on the current bar by processThisBarOrders, at fixed bar values with no stop
	 * or limit test. The list is cleared at the end of each call.
	 */
	private OrderList onCloseOrders = new OrderList();
	/**
	 * Orders filled by processNextBarOrders, where each order's stop or limit price is tested
	 * against the bar. The list is also cleared after each call.
	 */
	private OrderList nextBarOrders = new OrderList();
	/**
	 * Returned live by getOrderArchive. This class only clears it, on recalculation and in
	 * clearOrderLists.
	 */
	private List<OrderData> orderArchive = new ArrayList<OrderData>();
	
	private boolean positionLimited = true;
	/**
	 * Cap on entries stacked in one direction. A buy is skipped while already long with entryCount
	 * at or above this value, and a next-bar short is skipped in the same way while already short.
	 */
	private int entryLimit = 5;
	private double initialCapital = 100000;
	private double commission = 0.0;
	private double slippage = 0.0;
	private double interestRate = 2.0;
	private boolean commissionPerTrade = true;
	private boolean slippagePerTrade = true;
	/**
	 * Used only for orders whose buySellQty is zero or less. It is the share count when
	 * tradeSizeType is not Dollars, and a dollar amount divided by the fill price when it is.
	 */
	private double tradeSize = 100;
	private PositionSizeType tradeSizeType = PositionSizeType.FixedShares;
	/**
	 * Dollar sizing rounds the share count down to a multiple of this value, and results below
	 * shareMinimumQuantity reject the order. With both at 100, 10,000 at a price of 37 gives
	 * 270.27 shares, which floor(2.7027) times 100 turns into 200.
	 */
	private double shareRoundOffValue = 100;
	private double shareMinimumQuantity = 100;
	private int previousPosition = 0;
	/**
	 * Set to 1 by an opened long, -1 by an opened short, and 0 when an executor flattens. Each
	 * executor checks it before acting.
	 */
	private int currentPosition = 0;
	/**
	 * Number of open entries in the current direction. Each new position adds one, each removed
	 * position subtracts one, and going flat resets it to 0.
	 */
	private int entryCount = 0;
	/**
	 * Starts at the initial capital field's default; later calls to setInitialCapital take
	 * effect on recalculation.
	 */
	private double cashInHand = initialCapital;
	
	//parameters for max bars back calculation
	private boolean maxBarsFinalized = false;
	/**
	 * Largest maxBarsBack reported by any strategy. It only grows until finalized and restarts at
	 * 0 on recalculation.
	 */
	private int maxBarsBack = 0;
	private boolean withinMaxBars = true;
	
	private boolean actualCalculationStarted = false;
	/**
	 * A value of -1 means no bar has been processed yet, and recalculation puts it back to -1.
	 * This class only stores it for callers.
	 */
	private int lastProcessedBarIndex = -1;
	private int currentBar = 0;
	
	
	/**
	 * @return the positionLimited
	 */
	public boolean isPositionLimited() {
		return positionLimited;
	}
	
	/**
	 * @param positionLimited the positionLimited to set
	 */
	public void setPositionLimited(boolean positionLimited) {
		this.positionLimited = positionLimited;
	}
	
	/**
	 * @param entryLimit the entryLimit to set
	 */
	public void setEntryLimit(int entryLimit) {
		this.entryLimit = entryLimit;
	}
	
	/**
	 * @param commission the commission to set
	 */
	public void setCommission(double commission) {
		this.commission = commission;
	}
	
	/**
	 * @param slippage the slippage to set
	 */
	public void setSlippage(double slippage) {
		this.slippage = slippage;
	}
	
	/**
	 * @param interestRate the interestRate to set
	 */
	public void setInterestRate(double interestRate) {
		this.interestRate = interestRate;
	}
	
	/**
	 * @param tradeSize the tradeSize to set
	 */
	public void setTradeSize(double tradeSize) {
		this.tradeSize = tradeSize;
	}
	
	/**
	 * @param tradeSizeType the tradeSizeType to set
	 */
	public void setTradeSizeType(PositionSizeType tradeSizeType) {
		this.tradeSizeType = tradeSizeType;
	}
	
	/**
	 * @param shareRoundOffValue the shareRoundOffValue to set
	 */
	public void setShareRoundOffValue(double shareRoundOffValue) {
		this.shareRoundOffValue = shareRoundOffValue;
	}
	
	/**
	 * @param shareMinimumQuantity the shareMinimumQuantity to set
	 */
	public void setShareMinimumQuantity(double shareMinimumQuantity) {
		this.shareMinimumQuantity = shareMinimumQuantity;
	}
	
	/**
	 * @param previousPosition the previousPosition to set
	 */
	public void setPreviousPosition(int previousPosition) {
		this.previousPosition = previousPosition;
	}
	
	/**
	 * @param currentPosition the currentPosition to set
	 */
	public void setCurrentPosition(int currentPosition) {
		// Changes only the flag. currentPositions and entryCount are left as they are, and the
		// executors act on the flag.
		this.currentPosition = currentPosition;
	}
	
	/**
	 * @param entryCount the entryCount to set
	 */
	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}
	
	/**
	 * @param cashInHand the cashInHand to set
	 */
	public void setCashInHand(double cashInHand) {
		// initStrategyCalculation overwrites this with initialCapital on every recalculation, so a
		// value set here lasts only until the next reset.
		this.cashInHand = cashInHand;
	}
	
	/**
	 * @param initialCapital the initialCapital to set
	 */
	public void setInitialCapital(double initialCapital) {
		this.initialCapital = initialCapital;
	}

	public int getEntryLimit() {
		return entryLimit;
	}

	public double getCashInHand() {
		return cashInHand;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public int getPreviousPosition() {
		return previousPosition;
	}

	public double getCommission() {
		return commission;
	}

	public double getSlippage() {
		return slippage;
	}
	
	/**
	 * @return the initialCapital
	 */
	public double getInitialCapital() {
		return initialCapital;
	}
	
	/**
	 * @return the interestRate
	 */
	public double getInterestRate() {
		return interestRate;
	}
	
	/**
	 * @return the commissionPerTrade
	 */
	public boolean isCommissionPerTrade() {
		return commissionPerTrade;
	}
	
	/**
	 * @param commissionPerTrade the commissionPerTrade to set
	 */
	public void setCommissionPerTrade(boolean commissionPerTrade) {
		this.commissionPerTrade = commissionPerTrade;
	}
	
	/**
	 * @return the slippagePerTrade
	 */
	public boolean isSlippagePerTrade() {
		return slippagePerTrade;
	}
	
	/**
	 * @param slippagePerTrade the slippagePerTrade to set
	 */
	public void setSlippagePerTrade(boolean slippagePerTrade) {
		this.slippagePerTrade = slippagePerTrade;
	}
	
	/**
	 * @return the tradeSizeType
	 */
	public PositionSizeType getTradeSizeType() {
		return tradeSizeType;
	}
	
	/**
	 * @return the shareRoundOffValue
	 */
	public double getShareRoundOffValue() {
		return shareRoundOffValue;
	}
	
	/**
	 * @return the shareMinimumQuantity
	 */
	public double getShareMinimumQuantity() {
		return shareMinimumQuantity;
	}
	
	/**
	 * @return the tradeSize
	 */
	public double getTradeSize() {
		return tradeSize;
	}
	
	/**
	 * @return whether max bars back still has to be calculated
	 */
	public boolean needToCalculateMaxBars() {
		// Stays true until a call to initStrategyCalculation in which each strategy reports that
		// it no longer needs to compute max bars back.
		return !maxBarsFinalized;
	}
	
	/**
	 * @return the maxBarsBack
	 */
	public int getMaxBarsBack() {
		return maxBarsBack;
	}
	
	/**
	 * @param withinMaxBars the withinMaxBars to set
	 */
	public void setWithinMaxBars(boolean withinMaxBars) {
		this.withinMaxBars = withinMaxBars;
	}
	
	/**
	 * @return the withinMaxBars
	 */
	public boolean isWithinMaxBars() {
		return withinMaxBars;
	}
	
	/**
	 * @return the actualCalculationStarted
	 */
	public boolean isActualCalculationStarted() {
		return actualCalculationStarted;
	}
	
	/**
	 * @param actualCalculationStarted the actualCalculationStarted to set
	 */
	public void setActualCalculationStarted(boolean actualCalculationStarted) {
		this.actualCalculationStarted = actualCalculationStarted;
	}
	
	/**
	 * @return the lastProcessedBarIndex
	 */
	public int getLastProcessedBarIndex() {
		return lastProcessedBarIndex;
	}
	
	/**
	 * @param lastProcessedBarIndex the lastProcessedBarIndex to set
	 */
	public void setLastProcessedBarIndex(int lastProcessedBarIndex) {
		this.lastProcessedBarIndex = lastProcessedBarIndex;
	}
	
	/**
	 * @return the currentBar
	 */
	public int getCurrentBar() {
		return currentBar;
	}
	
	/**
	 * @param barIndex the currentBar to set
	 */
	public void setCurrentBar(int barIndex) {
		this.currentBar = barIndex;
	}

	/**
	 * The map is kept by reference, so later changes to it are seen by the next
	 * initStrategyCalculation pass and by the order lookups in the executors.
	 */
	public PositionManager(Map<Integer,CustomStrategy> strategies, ChartDataReader chartData){
		this.strategies = strategies;
		this.chartData = chartData;
	}
	
	/**
	 * Runs each strategy for a bar and tracks max bars back. When recalculating, all trading state
	 * is reset, with cash set to initialCapital. Returns the
	 * value of the last strategy run, so with several strategies earlier results are lost.
	 */
	public int initStrategyCalculation(boolean recalculate, int startIndex){
		// The reset covers positions, order lists and max-bars state. It leaves previousPosition
		// and currentBar unchanged.
		if(recalculate){
			currentPosition = 0;
			entryCount = 0;
			cashInHand = initialCapital;
			onCloseOrders.clear();
			nextBarOrders.clear();
			orderArchive.clear();
			currentPositions.clear();
			positionArchive.clear();
			
			maxBarsBack = 0;
			maxBarsFinalized = false;
			actualCalculationStarted = false;
			lastProcessedBarIndex = -1;
			withinMaxBars = true;
		}
		
		int ret = 0;
		int found = 0;
		for(int strategyID : strategies.keySet()){
			CustomStrategy strategy = strategies.get(strategyID);
			strategy.getStateManager().setRecalculate(recalculate);
			if(recalculate){
				strategy.getStateManager().setNeedToCalculateMaxBarsBack(true);
				strategy.getStateManager().setBarIndex(-1);
				strategy.initTestCalculation(startIndex);
				ret = strategy.executeTestCalculation();  //here recalculate + max bars back 
				// found stays 0 only while every strategy run so far reports no further need for
				// max bars back. Once any strategy still needs it, found becomes 1 for the rest of
				// the loop. With two strategies where the first is done and the second is not,
				// found ends at 1 and maxBarsFinalized stays false.
				found = (found == 0 && !strategy.getStateManager().needToCalculateMaxBarsBack()) ? 0 : 1;
				maxBarsBack = Math.max(maxBarsBack, strategy.maxBarsBack);
			}
			else{
				ret = strategy.executeTestCalculation();
				// Once finalized, non-recalculating passes leave found at 0 and maxBarsBack
				// untouched, so maxBarsFinalized stays true until a recalculation.
				if(!maxBarsFinalized){
					found = (found == 0 && !strategy.getStateManager().needToCalculateMaxBarsBack()) ? 0 : 1;
					maxBarsBack = Math.max(maxBarsBack, strategy.maxBarsBack);
				}
			}
		}
		
		// With an empty strategies map found stays 0, so max bars back is marked final at 0 and
		// the method returns 0.
		maxBarsFinalized = (found == 0);
		
		return ret;
	}
	
	//execute this bar orders
	public void processThisBarOrders(int barNumber){
		ChartPoint2 cp = chartData.readBasePointAtIndex(barNumber);
		// Cases 1, 2, 4 and 8 run only the buy, sell, cover or short list. Combined values run
		// their lists in the order written, with exits before the opposite entry. Any value
		// without a case runs nothing, and the list is still cleared below.
		switch(onCloseOrders.getCurrentOrderMix()) {
	    case 1:
	      executeBuyOrders(onCloseOrders.buyOrders, barNumber, cp);
	      break;
	    case 2:
	      executeSellOrders(onCloseOrders.sellOrders, barNumber, cp);
	      break;
	    case 4:
	      executeCoverOrders(onCloseOrders.coverOrders, barNumber, cp);
	      break;
	    case 5:
	      // The cover runs only while short. Once it flattens the position, executeBuyOrders sees
	      // 0 and just opens the long.
	      if (currentPosition == -1)
	        executeCoverOrders(onCloseOrders.coverOrders, barNumber, cp); 
	      executeBuyOrders(onCloseOrders.buyOrders, barNumber, cp);
	      break;
	    case 6:
	      if (currentPosition == -1)
	        executeCoverOrders(onCloseOrders.coverOrders, barNumber, cp); 
	      executeSellOrders(onCloseOrders.sellOrders, barNumber, cp);
	      break;
	    case 7:
	      if (currentPosition == -1)
	        executeCoverOrders(onCloseOrders.coverOrders, barNumber, cp); 
	      break;
	    case 8:
	      executeShortOrders(onCloseOrders.shortOrders, barNumber, cp);
	      break;
	    
	    case 10:
	      // The long is first exited through its sell orders, which honor from-entry names. Any
	      // long entries still open are then closed by executeShortOrders before the short opens.
	      if (currentPosition == 1)
	        executeSellOrders(onCloseOrders.sellOrders, barNumber, cp); 
	      executeShortOrders(onCloseOrders.shortOrders, barNumber, cp);
	      break;
	    case 11:
	      executeSellOrders(onCloseOrders.sellOrders, barNumber, cp);
	      break;
	    case 12:
	      executeCoverOrders(onCloseOrders.coverOrders, barNumber, cp);
	      break;
	    case 13:
	      executeCoverOrders(onCloseOrders.coverOrders, barNumber, cp);
	      break;
	    case 14:
	      executeCoverOrders(onCloseOrders.coverOrders, barNumber, cp);
	      executeSellOrders(onCloseOrders.sellOrders, barNumber, cp);
	      break;
	    case 15:
	      executeCoverOrders(onCloseOrders.coverOrders, barNumber, cp);
	      executeSellOrders(onCloseOrders.sellOrders, barNumber, cp);
	      break;
	    }

		// Cleared even when no case matched, so on-close orders never carry over to another bar.
		onCloseOrders.clear();
	}
	
	private final void executeBuyOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp){
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
	        // Pyramiding cap. An extra long entry is skipped once entryCount reaches entryLimit,
	        // and the cap is not checked when flat or short.
	        if (currentPosition == 1 && entryCount >= entryLimit)
	          continue; 
	        // On-close buys and sells fill at value index 3 of the bar point.
	        double buyPrice = cp.getValue(3);
	        boolean goAhead = true;
	        // Orders without a quantity are sized here, and the result is written into
	        // order.buySellQty. In Dollars mode, 10,000 at a price of 120 gives 83.3 shares. That
	        // rounds down to 0, fails the 100-share minimum, and the order is dropped.
	        if (order.buySellQty <= 0) {
		        if (tradeSizeType == PositionSizeType.Dollars) {
		        	double qty = tradeSize / buyPrice;
		        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
		        	if(mod < shareMinimumQuantity) {
		        		goAhead = false;
		        	}
		        	else
		        		order.buySellQty = mod;
		        } else {
		        	order.buySellQty = tradeSize;
		        }
	        }
	        if (goAhead) {
	        	// Cash is checked against the full cost before any covering, so a buy that cannot
	        	// be paid for leaves an open short untouched.
	        	if (order.buySellQty * buyPrice > cashInHand)
	        		goAhead = false;
	        	else {
			        order.buySellPrice = buyPrice;
			        if (currentPosition == -1) {
			        	// Reversal: each short entry is covered at the buy price. The first
			        	// buyToCover that returns false stops the loop, leaves the remaining
			        	// entries open and blocks the new long.
			        	for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
				            Position2 pos = iterator.next();
				            if (!(goAhead = pos.buyToCover(order.sourceID, si, barNumber, order.buySellPrice, this)))
				                break; 
			        		iterator.remove();
			        		entryCount--;
				        }
			          
			          if (goAhead) {
			            currentPosition = 0;
			            entryCount = 0;
			          } 
			        }
			        // Tested again because the buyToCover calls above receive this manager and run
			        // between the two cash checks.
			        if (goAhead && order.buySellQty * buyPrice <= cashInHand) {
		            	// A new long debits its full cost from cashInHand. For example, 200 shares
		            	// at 37 take 7,400. The position is added to both the archive and the open
		            	// list.
		            	Position2 pos = new Position2(order.sourceID, si, true, order.buySellQty, barNumber, buyPrice);
	            		cashInHand -= order.buySellQty * buyPrice;
		            	entryCount++;
		            	currentPosition = 1;
		            	positionArchive.add(pos);
	            		currentPositions.add(pos);
		            }
			        else
			        	goAhead = false;
	        	}
	        }
		}
	}
	
	private final void executeSellOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp){
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
	        // Sells only exit longs, so each order is skipped while flat or short.
	        if (currentPosition != 1)
	          continue; 
	        double sellPrice = cp.getValue(3);
	        boolean goAhead = true;
	        if (order.buySellQty <= 0) {
		        // Dollar sizing here divides by the sell price, so the share count can differ from
		        // the quantity the entry bought.
		        if (tradeSizeType == PositionSizeType.Dollars) {
		        	double qty = tradeSize / sellPrice;
		        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
		        	if(mod < shareMinimumQuantity) {
		        		goAhead = false;
		        	}
		        	else
		        		order.buySellQty = mod;
		        } else {
		        	order.buySellQty = tradeSize;
		        }
	        }
	        if (goAhead) {
		        order.buySellPrice = sellPrice;
		        for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
		            Position2 pos = iterator.next();
		            // A null from-entry name targets every open long, and otherwise only entries
		            // whose signal name matches. An entry is removed only when sellPartially
		            // returns true.
		            if ((si.getFromEntry() == null || si.getFromEntry().equals(pos.getSignalName())) 
		            		&& pos.sellPartially(order.sourceID, si, barNumber, order.buySellPrice, order.buySellQty, this)) {
		        		iterator.remove();
		        		entryCount--;
		            }
		        }
		        // Goes flat only when no entry is left, so a partial or name-restricted exit keeps
		        // the long and its count.
		        if (currentPositions.size() <= 0) {
		          currentPosition = 0;
		          entryCount = 0;
		        } 
	        }
		}
	}
	
	private final void executeCoverOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp){
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
	        // Covers act only while short.
	        if (currentPosition != -1)
	          continue; 
	        // On-close covers and shorts fill at value index 0, unlike on-close buys and sells,
	        // which use index 3.
	        double buyPrice = cp.getValue(0);
	        boolean goAhead = true;
	        if (order.buySellQty <= 0) {
		        if (tradeSizeType == PositionSizeType.Dollars) {
		        	double qty = tradeSize / buyPrice;
		        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
		        	if(mod < shareMinimumQuantity) {
		        		goAhead = false;
		        	}
		        	else
		        		order.buySellQty = mod;
		        } else {
		        	order.buySellQty = tradeSize;
		        }
	        }
	        if (goAhead) {
	        	// The cash check uses the order's quantity, while buyToCover itself receives no
	        	// quantity.
	        	if (order.buySellQty * buyPrice > cashInHand)
	        		goAhead = false;
	        	else {
			        order.buySellPrice = buyPrice;
			        for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
			            Position2 pos = iterator.next();
			            // Entries from other signals are skipped; the position is set flat only
			            // once no entries remain open.
			            if (si.getFromEntry() != null && !si.getFromEntry().equals(pos.getSignalName()))
			                continue;
			            // A failed buyToCover stops the loop and leaves goAhead false, so the
			            // position is not set flat even if entries were removed before it.
			            if (!(goAhead = pos.buyToCover(order.sourceID, si, barNumber, order.buySellPrice, this)))
			                break; 
		        		iterator.remove();
		        		entryCount--;
			        } 
			        if (goAhead && currentPositions.isEmpty()) {
			          currentPosition = 0;
			          entryCount = 0;
			        } 
	        	}
	        }
		}
	}
	
	private final void executeShortOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp){
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
	        // This on-close path has no entryLimit check, so a short is added whatever entryCount
	        // is.
	        double shortPrice = cp.getValue(0);
	        boolean goAhead = true;
	        if (order.buySellQty <= 0) {
		        if (tradeSizeType == PositionSizeType.Dollars) {
		        	double qty = tradeSize / shortPrice;
		        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
		        	if(mod < shareMinimumQuantity) {
		        		goAhead = false;
		        	}
		        	else
		        		order.buySellQty = mod;
		        } else {
		        	order.buySellQty = tradeSize;
		        }
	        }
	        // This block runs even when sizing rejected the short. It closes every long entry with
	        // sell(), ignoring from-entry names, removes only the entries whose sell returned
	        // true, and then sets the state flat.
	        if (currentPosition == 1) {
	          order.buySellPrice = shortPrice;
	          for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
	            Position2 pos = iterator.next();
	            if (pos.sell(order.sourceID, si, barNumber, order.buySellPrice, this))
	        		iterator.remove();
	          } 
	          currentPosition = 0;
  	          entryCount = 0;
	        } 
	        if (goAhead) {
	            order.buySellPrice = shortPrice;
	            Position2 pos = new Position2(order.sourceID, si, false, order.buySellQty, barNumber, shortPrice);
        		// Short proceeds are credited to cashInHand, so 200 shares at 50 add 10,000. No
        		// cash check applies to opening a short.
        		cashInHand += order.buySellQty * shortPrice;
            	entryCount++;
            	currentPosition = -1;
            	positionArchive.add(pos);
        		currentPositions.add(pos);
	        }

		}
	}

	//next bar orders
	public void processNextBarOrders(int barNumber){
		ChartPoint2 cp = chartData.readBasePointAtIndex(barNumber);

		// Uses the same mix values as processThisBarOrders, but fills go through stop and limit
		// tests against the bar. Mixes 3, 7 and 11 first call getConditionMixForOrderAction for
		// Buy and Sell before any list runs.
		switch(nextBarOrders.getCurrentOrderMix()) {
	    case 1:
	      executeNextBarBuyOrders(nextBarOrders.buyOrders, barNumber, cp);
	      break;
	    case 2:
	      executeNextBarSellOrders(nextBarOrders.sellOrders, barNumber, cp);
	      break;
	    // Buy plus sell: a long is exited through its sells, a short through the buy orders used
	    // as covers. The position is set flat only once no entries remain open.
	    case 3:
	    	nextBarOrders.getConditionMixForOrderAction(BuySellOrderVerb.Buy, strategies);
	    	nextBarOrders.getConditionMixForOrderAction(BuySellOrderVerb.Sell, strategies);
	    	if (currentPosition == 1) 
	    		executeNextBarSellAllOrders(nextBarOrders.sellOrders, barNumber, cp); 
	    	else if (currentPosition == -1) 
	    		executeNextBarCoverOrders(nextBarOrders.buyOrders, barNumber, cp); 
	    	
			if (currentPositions.isEmpty()) {
				entryCount = 0;
				currentPosition = 0;
			}
	        break;
	    case 4:
	      executeNextBarCoverOrders(nextBarOrders.coverOrders, barNumber, cp);
	      break;
	    case 5:
	      // executeNextBarCoverOrders skips every order unless short, so this case covers only a
	      // short and then runs the buy.
	      executeNextBarCoverOrders(nextBarOrders.coverOrders, barNumber, cp);
	      executeNextBarBuyOrders(nextBarOrders.buyOrders, barNumber, cp);
	      break;
	    case 6:
	      if (currentPosition == -1)
	        executeNextBarCoverOrders(nextBarOrders.coverOrders, barNumber, cp); 
	      else if (currentPosition == 1)
	        executeNextBarSellOrders(nextBarOrders.sellOrders, barNumber, cp); 
	      break;
	    case 7:
	      nextBarOrders.getConditionMixForOrderAction(BuySellOrderVerb.Buy, strategies);
	      nextBarOrders.getConditionMixForOrderAction(BuySellOrderVerb.Sell, strategies);
	      // When short, this case covers first and then buys. Otherwise it buys before selling, so
	      // a sell in the same mix can exit the long just opened.
	      if (currentPosition == -1) {
	        executeNextBarCoverOrders(nextBarOrders.coverOrders, barNumber, cp);
	        executeNextBarBuyOrders(nextBarOrders.buyOrders, barNumber, cp);
	      } else {
	        executeNextBarBuyOrders(nextBarOrders.buyOrders, barNumber, cp);
	        executeNextBarSellOrders(nextBarOrders.sellOrders, barNumber, cp);
	      }
	      break;
	    case 8:
	      executeNextBarShortOrders(nextBarOrders.shortOrders, barNumber, cp);
	      break;
	    case 9:
	      executeNextBarBuyOrders(nextBarOrders.buyOrders, barNumber, cp);
	      executeNextBarShortOrders(nextBarOrders.shortOrders, barNumber, cp);
	      break;
	    case 10:
	      // The long is exited through its sell orders first. Any long entries left are then
	      // closed with sell() inside executeNextBarShortOrders, but only if the short's trigger
	      // fires.
	      if (currentPosition == 1)
	        executeNextBarSellAllOrders(nextBarOrders.sellOrders, barNumber, cp); 
	      executeNextBarShortOrders(nextBarOrders.shortOrders, barNumber, cp);
	      break;
	    case 11:
	    	nextBarOrders.getConditionMixForOrderAction(BuySellOrderVerb.Buy, strategies);
	    	nextBarOrders.getConditionMixForOrderAction(BuySellOrderVerb.Sell, strategies);
	    	if (currentPosition == 1) 
	    		executeNextBarSellAllOrders(nextBarOrders.sellOrders, barNumber, cp); 
	    	// After any long exit both buy and short run. A short that triggers closes a
	    	// just-opened long with sell() before opening the short.
	    	executeNextBarBuyOrders(nextBarOrders.buyOrders, barNumber, cp);
	    	executeNextBarShortOrders(nextBarOrders.shortOrders, barNumber, cp);
	        break;
	    // No break after case 13, so it runs the buy and then falls into case 12's short and
	    // cover.
	    case 13:
	      executeNextBarBuyOrders(nextBarOrders.buyOrders, barNumber, cp);
	    case 12:
	      executeNextBarShortOrders(nextBarOrders.shortOrders, barNumber, cp);
	      executeNextBarCoverOrders(nextBarOrders.coverOrders, barNumber, cp);
	      break;
	    case 14:
	      if (currentPosition == 1)
	        executeNextBarSellAllOrders(nextBarOrders.sellOrders, barNumber, cp); 
	      executeNextBarShortOrders(nextBarOrders.shortOrders, barNumber, cp);
	      executeNextBarCoverOrders(nextBarOrders.coverOrders, barNumber, cp);
	      break;
	    case 15:
	      if (currentPosition == 1)
	        executeNextBarSellAllOrders(nextBarOrders.sellOrders, barNumber, cp); 
	      executeNextBarShortOrders(nextBarOrders.shortOrders, barNumber, cp);
	      executeNextBarCoverOrders(nextBarOrders.coverOrders, barNumber, cp);
	      executeNextBarBuyOrders(nextBarOrders.buyOrders, barNumber, cp);
	      break;
	    }
		// Cleared whatever the mix, so stop or limit orders that did not trigger are not kept for
		// later bars.
		nextBarOrders.clear();
	}
	
	/**
	 * Returns the live list, not a copy. Changes made by callers are seen by every executor.
	 */
	public List<Position2> getCurrentPositions(){
		return currentPositions;
	}
	
	/**
	 * Returns the live list. It includes closed positions, because entries are never removed from
	 * the archive except by the resets.
	 */
	public List<Position2> getPositionArchive(){
		return positionArchive;
	}
	
	//next bar buy orders
	private final void executeNextBarBuyOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp){
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
	        if (currentPosition == 1 && entryCount >= entryLimit)
	          continue; 
	        boolean goAhead = true;
	        double buyPrice = cp.getValue(0);
	        // Value index 0 is the first candidate fill. For a buy limit, an index 2 value at or
	        // below the limit fills at the limit; for a buy stop, an index 1 value at or above the
	        // stop fills at the stop. With limit 50, index 0 at 51 and index 2 at 49, the buy
	        // fills at 50. Other order types keep goAhead true and fill at index 0.
	        switch (si.getBuySellOrderType()) {
            case Limit:
                goAhead = buyPrice <= order.stopLimitPrice;
                if(!goAhead) {
                	goAhead = cp.getValue(2) <= order.stopLimitPrice;
                	//triggered within the bar, fill at the limit price
                	if(goAhead)
                		buyPrice = order.stopLimitPrice;
                }
	        	break;
            case Stop:
                goAhead = buyPrice >= order.stopLimitPrice;
                if(!goAhead) {
                	goAhead = cp.getValue(1) >= order.stopLimitPrice;
                	//triggered within the bar, fill at the stop price
                	if(goAhead)
                		buyPrice = order.stopLimitPrice;
                }
		        break;
	        }
	        if (goAhead) {
		        // Sizing runs only after the trigger and uses the fill price, so a limit fill is
		        // sized at the limit price.
		        if (order.buySellQty <= 0) {
			        if (tradeSizeType == PositionSizeType.Dollars) {
			        	double qty = tradeSize / buyPrice;
			        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
			        	if(mod < shareMinimumQuantity) {
			        		goAhead = false;
			        	}
			        	else
			        		order.buySellQty = mod;
			        } else {
			        	order.buySellQty = tradeSize;
			        }
		        }
	        	if (goAhead) {
	        		if (order.buySellQty * buyPrice > cashInHand)
	        			goAhead = false;
	        		else {
	    		        order.buySellPrice = buyPrice;
	    		        // As in executeBuyOrders, an open short is covered entry by entry first.
	    		        // The long opens only if every cover succeeded and the cost still fits in
	    		        // cashInHand.
	    		        if (currentPosition == -1) {
	    		        	for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
	    			            Position2 pos = iterator.next();
	    			            if (!(goAhead = pos.buyToCover(order.sourceID, si, barNumber, order.buySellPrice, this)))
	    			                break; 
	    		        		iterator.remove();
	    		        		entryCount--;
	    			        }
	    			          
	    			          if (goAhead) {
	    			            currentPosition = 0;
	    			            entryCount = 0;
	    			          } 
	    			        }
	    		        if (goAhead && order.buySellQty * buyPrice <= cashInHand) {
			            	Position2 pos = new Position2(order.sourceID, si, true, order.buySellQty, barNumber, buyPrice);
		            		cashInHand -= order.buySellQty * buyPrice;
			            	entryCount++;
			            	currentPosition = 1;
			            	positionArchive.add(pos);
		            		currentPositions.add(pos);
			            }
	    		        else
	    		        	goAhead = false;
	        		}
		        }
	        }
		}

	}
	
	//next bar cover orders
	private final void executeNextBarCoverOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp){
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
	        if (currentPosition != -1)
	          continue; 
	        boolean goAhead = true;
	        double buyPrice = cp.getValue(0);
	        // Uses the same trigger rules as a next-bar buy. A limit fills when index 0 or index 2
	        // is at or below it, and a stop fills when index 0 or index 1 is at or above it.
	        switch (si.getBuySellOrderType()) {
            case Limit:
                goAhead = buyPrice <= order.stopLimitPrice;
                if(!goAhead) {
                	goAhead = cp.getValue(2) <= order.stopLimitPrice;
                	//triggered within the bar, fill at the limit price
                	if(goAhead)
                		buyPrice = order.stopLimitPrice;
                }
	        	break;
            case Stop:
                goAhead = buyPrice >= order.stopLimitPrice;
                if(!goAhead) {
                	goAhead = cp.getValue(1) >= order.stopLimitPrice;
                	//triggered within the bar, fill at the stop price
                	if(goAhead)
                		buyPrice = order.stopLimitPrice;
                }
		        break;
	        }
	        if (goAhead) {
		        if (order.buySellQty <= 0) {
			        if (tradeSizeType == PositionSizeType.Dollars) {
			        	double qty = tradeSize / buyPrice;
			        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
			        	if(mod < shareMinimumQuantity) {
			        		goAhead = false;
			        	}
			        	else
			        		order.buySellQty = mod;
			        } else {
			        	order.buySellQty = tradeSize;
			        }
		        }
	        	if (goAhead) {
	        		if (order.buySellQty * buyPrice > cashInHand)
	        			goAhead = false;
	        		else {
	    		        order.buySellPrice = buyPrice;
	    		        for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
	    		            Position2 pos = iterator.next();
	    		            // When the cover names a from-entry, entries opened under another
	    		            // signal name are skipped and stay open.
	    		            if (si.getFromEntry() != null && !si.getFromEntry().equals(pos.getSignalName()))
	    		                continue;
	    		            if (!(goAhead = pos.buyToCover(order.sourceID, si, barNumber, order.buySellPrice, this)))
	    		                break; 
	    	        		iterator.remove();
	    	        		entryCount--;
	    	        	} 
	        		}
	    	    }
	    	    // goAhead is still true here only if sizing, the cash check and every attempted
	    	    // cover succeeded. Even then the position goes flat only when no short entry
	    	    // remains.
	    	    if (goAhead && currentPositions.isEmpty()) {
	                currentPosition = 0;
	    	        entryCount = 0;
	    	    } 
		    }
		}
	}

	//next bar orders, closes long positions
	private final boolean executeNextBarSellAllOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp) {
		// Returns true at once when not long. Otherwise the result tells whether every long entry
		// was closed.
		if (currentPosition != 1)
			return true; 
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
			boolean goAhead = true;
			double sellPrice = cp.getValue(0);
		    // Sell triggers mirror the buy side. A limit fills when index 0 or index 1 is at or
		    // above it, and a stop fills when index 0 or index 2 is at or below it, with intra-bar
		    // hits filled at the order price. With stop 40, index 0 at 42 and index 2 at 39, the
		    // sell fills at 40.
		    switch (si.getBuySellOrderType()) {
		    case Limit:
		        goAhead = sellPrice >= order.stopLimitPrice;
		        if(!goAhead) {
		        	goAhead = cp.getValue(1) >= order.stopLimitPrice;
		        	//triggered within the bar, fill at the limit price
		        	if(goAhead)
		        		sellPrice = order.stopLimitPrice;
		        }
		    	break;
		    case Stop:
		        goAhead = sellPrice <= order.stopLimitPrice;
		        if(!goAhead) {
		        	goAhead = cp.getValue(2) <= order.stopLimitPrice;
		        	//triggered within the bar, fill at the stop price
		        	if(goAhead)
		        		sellPrice = order.stopLimitPrice;
		        }
			    break;
		    }
		    if (goAhead) {
		        if (order.buySellQty <= 0) {
			        if (tradeSizeType == PositionSizeType.Dollars) {
			        	double qty = tradeSize / sellPrice;
			        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
			        	if(mod < shareMinimumQuantity) {
			        		goAhead = false;
			        	}
			        	else
			        		order.buySellQty = mod;
			        } else {
			        	order.buySellQty = tradeSize;
			        }
		        }
		    	if (goAhead) {
		            order.buySellPrice = sellPrice;
		            // There is no per-order long check in this loop. Once the list empties, later
		            // orders find nothing to sell.
		            for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
		                Position2 pos = iterator.next();
		                if ((si.getFromEntry() == null || si.getFromEntry().equals(pos.getSignalName())) 
		                		&& pos.sellPartially(order.sourceID, si, barNumber, order.buySellPrice, order.buySellQty, this)) {
			        		iterator.remove();
			        		entryCount--;
		                }
		            } 
		            if (currentPositions.size() <= 0) {
		              currentPosition = 0;
		              entryCount = 0;
		            } 
		    	}
		    }
		}
		return (currentPositions.size() <= 0);
	}
	
	//next bar sell orders
	private final void executeNextBarSellOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp){
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
	        // Checked per order, so once one order flattens the long, the remaining orders are
	        // skipped.
	        if (currentPosition != 1)
	          continue; 
	        boolean goAhead = true;
	        double sellPrice = cp.getValue(0);
	        // Uses the same trigger rules as executeNextBarSellAllOrders. The fill is index 0, or
	        // the order price when the bar only reaches it through index 1 or index 2.
	        switch (si.getBuySellOrderType()) {
            case Limit:
                goAhead = sellPrice >= order.stopLimitPrice;
                if(!goAhead) {
                	goAhead = cp.getValue(1) >= order.stopLimitPrice;
                	//triggered within the bar, fill at the limit price
    	        	if(goAhead)
    	        		sellPrice = order.stopLimitPrice;
                }
		    	break;
            case Stop:
                goAhead = sellPrice <= order.stopLimitPrice;
                if(!goAhead) {
                	goAhead = cp.getValue(2) <= order.stopLimitPrice;
                	//triggered within the bar, fill at the stop price
    	        	if(goAhead)
    	        		sellPrice = order.stopLimitPrice;
                }
			    break;
	        }
	        if (goAhead) {
		        if (order.buySellQty <= 0) {
			        if (tradeSizeType == PositionSizeType.Dollars) {
			        	double qty = tradeSize / sellPrice;
			        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
			        	if(mod < shareMinimumQuantity) {
			        		goAhead = false;
			        	}
			        	else
			        		order.buySellQty = mod;
			        } else {
			        	order.buySellQty = tradeSize;
			        }
		        }
	        	if (goAhead) {
			        order.buySellPrice = sellPrice;
			        for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
			            Position2 pos = iterator.next();
			            if ((si.getFromEntry() == null || si.getFromEntry().equals(pos.getSignalName())) 
			            		&& pos.sellPartially(order.sourceID, si, barNumber, order.buySellPrice, order.buySellQty, this)) {
			        		iterator.remove();
			        		entryCount--;
			            }
			        } 
			        if (currentPositions.size() <= 0) {
			          currentPosition = 0;
			          entryCount = 0;
			        } 
	        	}
		    }
		}
	}
	
	//next bar short orders
	private final void executeNextBarShortOrders(List<OrderData> orders, int barNumber, ChartPoint2 cp){
		for (OrderData order : orders) {
			StrategyInfo si = (StrategyInfo) strategies.get(order.sourceID).getPlotForID(order.plotID);
	        // Pyramiding cap for shorts. An order is skipped when already short and entryCount has
	        // reached entryLimit.
	        if (currentPosition == -1 && entryCount >= entryLimit)
	          continue; 
	        boolean goAhead = true;
	        double shortPrice = cp.getValue(0);
	        // A short limit fills when index 0 or index 1 is at or above the limit. A short stop
	        // fills when index 0 or index 2 is at or below the stop.
	        switch (si.getBuySellOrderType()) {
            case Limit:
                goAhead = shortPrice >= order.stopLimitPrice;
                if(!goAhead) {
                	goAhead = cp.getValue(1) >= order.stopLimitPrice;
                	//triggered within the bar, fill at the limit price
	        		if(goAhead)
	        			shortPrice = order.stopLimitPrice;
                }
		    	break;
            case Stop:
                goAhead = shortPrice <= order.stopLimitPrice;
                if(!goAhead) {
                	goAhead = cp.getValue(2) <= order.stopLimitPrice;
                	//triggered within the bar, fill at the stop price
	        		if(goAhead)
	        			shortPrice = order.stopLimitPrice;
                }
			    break;
	        }
	        if (goAhead) {
		        if (order.buySellQty <= 0) {
			        if (tradeSizeType == PositionSizeType.Dollars) {
			        	double qty = tradeSize / shortPrice;
			        	double mod = shareRoundOffValue * Math.floor(qty / shareRoundOffValue);
			        	if(mod < shareMinimumQuantity) {
			        		goAhead = false;
			        	}
			        	else
			        		order.buySellQty = mod;
			        } else {
			        	order.buySellQty = tradeSize;
			        }
		        }
		        // Reached only when the trigger fired, but also when sizing then rejected the
		        // short. In that case the long is still closed with sell() and the state set flat,
		        // with no short opened.
		        if (currentPosition == 1) {
		          order.buySellPrice = shortPrice;
		          for (Iterator<Position2> iterator = currentPositions.iterator(); iterator.hasNext();) {
		            Position2 pos = iterator.next();
		            if (pos.sell(order.sourceID, si, barNumber, order.buySellPrice, this))
		        		iterator.remove();
		          } 
		          currentPosition = 0;
	  	          entryCount = 0;
		        } 
		        if (goAhead) {
		            order.buySellPrice = shortPrice;
		            Position2 pos = new Position2(order.sourceID, si, false, order.buySellQty, barNumber, shortPrice);
	        		// The short's proceeds are credited to cashInHand, as in the on-close short.
	        		cashInHand += order.buySellQty * shortPrice;
	            	entryCount++;
	            	currentPosition = -1;
	            	positionArchive.add(pos);
	        		currentPositions.add(pos);
		        }
		    }
	    }
	}
	
	/**
	 * Returns the live list, so orders added through it are the ones processThisBarOrders
	 * executes.
	 */
	@Override
	public OrderList getOnCloseOrders() {
		return onCloseOrders;
	}

	/**
	 * Returns the live list, so orders added through it are the ones processNextBarOrders tests on
	 * the next call.
	 */
	@Override
	public OrderList getNextBarOrders() {
		return nextBarOrders;
	}

	@Override
	public List<OrderData> getOrderArchive() {
		return orderArchive;
	}

	/**
	 * Empties orders and positions but leaves currentPosition, entryCount and cashInHand as they
	 * are, unlike the reset in initStrategyCalculation.
	 */
	public void clearOrderLists() {
		onCloseOrders.clear();
		nextBarOrders.clear();
		orderArchive.clear();
		currentPositions.clear();
		positionArchive.clear();
	}
	
	public boolean isAProfitableTrade(Position2 pos, Exit exit) {
		double tradeProfitAndLoss = 0.0;
		if(pos.isLong())
			tradeProfitAndLoss = ((exit.exitPrice - pos.getPrice()) * exit.quantity);
		else
			tradeProfitAndLoss = ((pos.getPrice() - exit.exitPrice) * exit.quantity);
		
		// Commission and slippage are charged for both sides. A long entered at 50 and exited at
		// 52 for 100 shares earns 200, and with commission 5 and slippage 1 that leaves 200 - 10 -
		// 2 = 188. A net of exactly zero counts as profitable.
		double netProfit = tradeProfitAndLoss - (2.0 * commission) - (2.0 * slippage);
		return (netProfit >= 0.0);
	}
	
	/**
	 * Returns the gross profit, with no commission or slippage. A short entered at 60 and exited
	 * at 55 for 100 shares gives (60 - 55) * 100 = 500.
	 */
	public double getTradeProfit(Position2 pos, Exit exit) {
		if(pos.isLong())
			return ((exit.exitPrice - pos.getPrice()) * exit.quantity);
		else
			return ((pos.getPrice() - exit.exitPrice) * exit.quantity);
	}
	
	/**
	 * Returns the same figure that isAProfitableTrade tests: gross profit less two commissions and
	 * two slippages.
	 */
	public double getNetProfit(Position2 pos, Exit exit) {
		double tradeProfitAndLoss = 0.0;
		if(pos.isLong())
			tradeProfitAndLoss = ((exit.exitPrice - pos.getPrice()) * exit.quantity);
		else
			tradeProfitAndLoss = ((pos.getPrice() - exit.exitPrice) * exit.quantity);
		
		return tradeProfitAndLoss - (2.0 * commission) - (2.0 * slippage);
	}
	
	/**
	 * Deducts commission and slippage once, not twice as in getNetProfit, and values the trade at
	 * TradePair's exit price. A long of 100 at 50 valued at 53, with commission 5 and slippage 1,
	 * gives 300 - 5 - 1 = 294.
	 */
	public double getOpenPositionNetProfit(TradePair trade) {
		double tradeProfitAndLoss = 0.0;
		if(trade.isLongEntry())
			tradeProfitAndLoss = ((trade.getExitPrice() - trade.getEntryPrice()) * trade.getTradeSize());
		else
			tradeProfitAndLoss = ((trade.getEntryPrice() - trade.getExitPrice()) * trade.getTradeSize());
		
		return tradeProfitAndLoss - (1.0 * commission) - (1.0 * slippage);
	}
		
}
