/*
 * Works out order-book figures for one symbol from its market depth by price. On each
 * calculateValues call it reads the trade side, target type, target text and commission rate from
 * the parent UI. A buy walks the ask levels and a sell walks the bid levels, filling level by
 * level until a share count or a money target is reached. The fills, book totals, averages and
 * quote fields are kept in this object's fields, and the public getters format them as strings
 * using the symbol's decimal places. The getters therefore show whatever the last calculateValues
 * call left behind.
 */
package com.fenmetor.orderbookcalculator;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;

import java.util.ArrayList;
import java.util.List;

public class OrderBookDataObject {

	private double bestBid = 0;
	private double bestOffer = 0;
	private double avgBidPrice = 0;
	private double avgOfferPrice = 0;
	private long totalBidQty = 0l;
	private long totalOfferQty = 0l;
	private double totalBidVal = 0L;
	private double totalOfferVal = 0L;
	private double totalAvgBidVal = 0L;
	private double totalAvgOfferVal = 0L;
	/**
	 * Serves as both input and output: calculateValues stores the parsed share target here, and
	 * the quantity calculations then overwrite it with the count actually filled from the book.
	 */
	private long noOfShares = 0l;
	private double value = 0;
	private double commission = 0;
	private double totalValue = 0;
	private double last = 0;
	private double percentageChange = 0;
	/**
	 * Holds the money target for the value calculations; it is only ever set from a whole number
	 * parsed from the UI text.
	 */
	private double targetPrice = 0l;
	private String symbolKey= null;
	private OrderBookCalculatorUI parent;
	
	public static final int TYPE_BID = 0;
	public static final int TYPE_ASK = 1;
	
	/**
	 * Chooses which of the shared formats the price and value getters use; it is read once from
	 * the symbol's decimal places.
	 */
	private int decimalNumbers = 2;
	
	private static DfnDecimalFormat  format0 = new DfnDecimalFormat("###,###,###,##0" );  
	private static DfnDecimalFormat  format1 = new DfnDecimalFormat("###,###,###,##0.0" );  
	private static DfnDecimalFormat  format2 = new DfnDecimalFormat("###,###,###,##0.00" );
	private static DfnDecimalFormat  format3 = new DfnDecimalFormat("###,###,###,##0.000" );

	/**
	 * The decimal places are looked up only here, so a later change to the symbol's precision is
	 * not picked up by this object.
	 */
	public OrderBookDataObject(String symbolKey, OrderBookCalculatorUI parent) {
		this.symbolKey = symbolKey;
		this.decimalNumbers = StockDataStore.getSharedInstance().get(symbolKey).getDecimalPlaces();
		this.parent = parent;
	}

	/**
	 * Calculate the bid offer price,qty,value
	 * and total bid,offer price,qty and value
	 * 
	 */
	protected void calculateValues() {
		// Any failure, such as a NumberFormatException from target text that is not a whole number
		// (for example "100.5"), is only logged. Fields set before the failure keep their new
		// values and the rest keep their old ones.
		try {

			Stock stock = StockDataStore.getSharedInstance().get(symbolKey);

			// A blank target clears only the target, the share count and the value. Commission,
			// total value and the per-share averages keep their values from the previous run.
			if (!parent.getTargetText().trim().isEmpty()) {
				switch (parent.getTradeSide()) {
				
				case 0: // buy side
					
					switch (parent.getTargetType()) {
					case 0: // target price
						// The money target is parsed as a whole number, so fractional targets
						// cannot be entered.
						setTargetPrice(Long.parseLong(parent.getTargetText()));
						doBuyValueCalc(stock);
						break;
					case 1: // number of shares
						setNoOfShares(Long.parseLong(parent.getTargetText()));
						doBuyQuantityCalc(stock);
						break;
					}
					// offer value should be calculated regardless of target
					// type
					setTotalOfferVal(calcTotalOfferValue(stock));
					break;

				case 1: // sell side

					switch (parent.getTargetType()) {
					case 0: // target price
						setTargetPrice(Long.parseLong(parent.getTargetText()));
						doSellValueCalc(stock);
						break;
					case 1: // number of shares
						setNoOfShares(Long.parseLong(parent.getTargetText()));
						doSellQuantityCalc(stock);
						break;
					}
					// bid value should be calculated regardless of target type
					setTotalBidVal(calcTotalBidValue(stock));
					break;

				}
			} else {
				setTargetPrice(0L);
				setNoOfShares(0L);
				setValue(0d);
			}

			// best bid and best offer
			setBestBid(stock.getDoubleValue("BEST_BID"));
			setBestOffer(stock.getDoubleValue("BEST_ASK"));

			// total bid quantity
			setTotalBidQty(getTotalBidQtyFromMD(stock));

			// total offer quantity
			setTotalOfferQty(getTotalAskQtyFromMD(stock));

			setLast(stock.getDoubleValue("TRADE_PRICE"));
			setPercentageChange(stock.getDoubleValue("PCT_CHANGE"));
			// The averages are worked out from the current book totals, whatever the side and
			// the target.
			setAvgBidPrice(getAvgPrice(calcTotalBidValue(stock), totalBidQty));
			setAvgOfferPrice(getAvgPrice(calcTotalOfferValue(stock), totalOfferQty));

		} catch (Exception e) {
			DFNLogger.error(OrderBookDataObject.class, " From calculateValues() ", e);
		}
	}
	
	/**
	 * Fills a share count from the ask levels in list order. Worked example: 150 shares,
	 * commission 0.01, asks 100@10 and 200@11. Level 1 is taken whole, giving value 1000 and 1010
	 * with commission. Level 2 takes the remaining 50, adding 550 and 555.5. The totals are value
	 * 1550, total 1565.5, commission 15.5 and average 10.4367 per share. If the book is too thin,
	 * noOfShares is cut down to what was available.
	 */
	private final void doBuyQuantityCalc(Stock stock) {

		long shares = this.noOfShares;
		long shareCounterTmp = 0;
		double buyValue = 0;
		double buyValueWithCommission = 0;

		if (shares > 0) {

			for (int i = 0; i < getAskPriceList(stock).size(); i++) {

				// A level whose quantity exactly equals the remainder goes through the else branch
				// and does not break. After that the counter equals the target, and this check
				// skips the remaining levels.
				if (shareCounterTmp == 0 || shareCounterTmp != shares) {

					if (getAskPriceList(stock).get(i).getIntValue("MBP_QTY") > (shares - shareCounterTmp)) {

						buyValue += ((shares - shareCounterTmp) * getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE"));
						buyValueWithCommission += ((shares - shareCounterTmp) * (1 + parent.getCommission()) * getAskPriceList(stock).get(i)
								.getDoubleValue("MBP_PRICE"));
						shareCounterTmp += (shares - shareCounterTmp);

						break;

					} else {

						shareCounterTmp += getAskPriceList(stock).get(i).getIntValue("MBP_QTY");
						buyValue += getAskPriceList(stock).get(i).getIntValue("MBP_QTY")
								* getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE");
						buyValueWithCommission += getAskPriceList(stock).get(i).getIntValue("MBP_QTY") * (1 + parent.getCommission())
								* getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE");

					}
				}
			}

			setValue(buyValue);
			setNoOfShares(shareCounterTmp);
			setTotalValue(buyValueWithCommission);
			setCommission(buyValueWithCommission - buyValue);
			// The guard avoids dividing by zero when the ask side is empty.
			if (this.noOfShares != 0)
				setTotalAvgOfferVal(buyValueWithCommission / this.noOfShares);

		}
	}

	/**
	 * Spends a budget that already includes commission, buying whole shares at each ask level.
	 * Worked example: target 1600, commission 0.01, asks 100@10 and 200@11. floor(1600/10.1)=158,
	 * which is at least 100, so level 1 is taken whole for 1010. Then floor(590/11.11)=53 shares
	 * are bought at level 2 for 588.83. Result: 153 shares, total 1598.83, commission 15.83, value
	 * 1583.
	 */
	private final void doBuyValueCalc(Stock stock) {

		double buyValue = getTargetPrice();
		double buyValueTmp = 0d;
		long shareCounterTmp = 0;
		long totalBuyQty = 0;
		double totalCommission = 0;

		if (buyValue > 0) {

			for (int i = 0; i < getAskPriceList(stock).size(); i++) {

				if (buyValueTmp == 0 || buyValueTmp < buyValue) {
					
					// Rounding down keeps the spend at or under the budget. If the budget left
					// cannot buy even one share here, the count is 0 and the branch below stops
					// the walk.
					long shareQtyToBeUsed = (long) Math.floor((buyValue - buyValueTmp) / (getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * (1 + parent.getCommission())));
					
					if (shareQtyToBeUsed < getAskPriceList(stock).get(i).getIntValue("MBP_QTY")) {
						
						shareCounterTmp += shareQtyToBeUsed;
						buyValueTmp += (shareQtyToBeUsed * getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * (1 + parent.getCommission()));
						totalCommission += (shareQtyToBeUsed * getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE")) * parent.getCommission();
						
						break;
						
					} else {

						shareCounterTmp += getAskPriceList(stock).get(i).getIntValue("MBP_QTY");
						buyValueTmp += (getAskPriceList(stock).get(i).getIntValue("MBP_QTY") * 
								getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * (1 + parent.getCommission())); 
						totalCommission += getAskPriceList(stock).get(i).getIntValue("MBP_QTY") * 
							getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * parent.getCommission();
						
					}
				}
			}

			// The value is the spend before commission, while the total value includes commission.
			setValue(buyValueTmp-totalCommission);
			setTotalValue(buyValueTmp);
			setNoOfShares(shareCounterTmp);
			setCommission(totalCommission);
			if (shareCounterTmp != 0)
				setTotalAvgOfferVal(buyValueTmp / shareCounterTmp);

		}
	}
	
	private final void doSellQuantityCalc(Stock stock) {

		long shares = this.noOfShares;
		long shareCounterTmp = 0;
		double buyValue = 0;
		double totalCommission = 0;

		if (shares > 0) {

			for (int i = 0; i < getBidPriceList(stock).size(); i++) {

				if (shareCounterTmp == 0 || shareCounterTmp != shares) {
					if (getBidPriceList(stock).get(i).getIntValue("MBP_QTY") > (shares - shareCounterTmp)) {

						buyValue += ((shares - shareCounterTmp) * getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE"));
						totalCommission += ((shares - shareCounterTmp) * getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE"))
								* parent.getCommission();
						shareCounterTmp += (shares - shareCounterTmp);
						break;

					} else {

						shareCounterTmp += getBidPriceList(stock).get(i).getIntValue("MBP_QTY");
						buyValue += getBidPriceList(stock).get(i).getIntValue("MBP_QTY")
								* getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE");
						totalCommission += getBidPriceList(stock).get(i).getIntValue(
								"MBP_QTY")
								* getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * parent.getCommission();
					}
				}
			}

			setValue(buyValue - totalCommission);
			setNoOfShares(shareCounterTmp);
			setTotalValue(buyValue);
			setCommission(totalCommission);
			if (this.noOfShares != 0)
				setTotalAvgBidVal((buyValue - totalCommission) / this.noOfShares);

		}
	}
	
	private final void doSellValueCalc(Stock stock) {

		double buyValue = getTargetPrice();
		double buyValueTmp = 0d;
		long shareCounterTmp = 0;
		long totalSellQty = 0;
		double totalCommission = 0;

		if (buyValue > 0) {

			for (int i = 0; i < getBidPriceList(stock).size(); i++) {

				if (buyValueTmp == 0 || buyValueTmp < buyValue) {
					
					// Rounding up makes the net proceeds meet the remaining target, so the result
					// can go past it, as the 1507.275 in the example does.
					long shareQtyToBeUsed = (long) Math.ceil((buyValue - buyValueTmp) / (getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * (1 - parent.getCommission())));

					// following calculation, may exceed the target value
					if (shareQtyToBeUsed < getBidPriceList(stock).get(i).getIntValue("MBP_QTY")) {
						
						shareCounterTmp += shareQtyToBeUsed;
						buyValueTmp += (shareQtyToBeUsed * getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * (1 - parent.getCommission()));
						totalCommission += (shareQtyToBeUsed * getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE")) * parent.getCommission();
						
						break;
						
					} else {

						shareCounterTmp += getBidPriceList(stock).get(i).getIntValue("MBP_QTY");
						buyValueTmp += (getBidPriceList(stock).get(i).getIntValue("MBP_QTY") * 
								getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * (1 - parent.getCommission())); 
						totalCommission += getBidPriceList(stock).get(i).getIntValue("MBP_QTY") * 
							getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE") * parent.getCommission();
						
					}
				}
			}

			// Here the value is the net proceeds, and the gross amount is rebuilt by adding the
			// commission back.
			setValue(buyValueTmp);
			setTotalValue(buyValueTmp+totalCommission);
			setCommission(totalCommission);
			setNoOfShares(shareCounterTmp);
			if (shareCounterTmp != 0)
				setTotalAvgBidVal(buyValueTmp / shareCounterTmp);

		}
	}

	/**
	 * Sums quantity times price over every bid level, which gives 0 when there is no depth. The
	 * list is fetched again from the store on each access inside the loop.
	 */
	private final double calcTotalBidValue(Stock stock) {

		double totalBidVal = 0d;

		for (int i = 0; i < getBidPriceList(stock).size(); i++) {

			totalBidVal += getBidPriceList(stock).get(i).getIntValue(
					"MBP_QTY")
					* getBidPriceList(stock).get(i).getDoubleValue("MBP_PRICE");

		}

		return totalBidVal;
	}

	/**
	 * The same sum over the ask levels. It feeds both the buy-side total offer value and the
	 * average offer price.
	 */
	private final double calcTotalOfferValue(Stock stock) {

		double totalOfferValue = 0d;

		for (int i = 0; i < getAskPriceList(stock).size(); i++) {

			totalOfferValue += getAskPriceList(stock).get(i).getIntValue(
					"MBP_QTY")
					* getAskPriceList(stock).get(i).getDoubleValue("MBP_PRICE");

		}

		return totalOfferValue;
	}
	
	public String getAvgBidPrice() {
		// Formats with the symbol's decimal places, so a 3-decimal symbol shows 12.345 and
		// precision 0 falls back to two places.
		return getDecimalFormat().format(this.avgBidPrice);
	}

	public void setAvgBidPrice(double avgBidPrice) {
		this.avgBidPrice = avgBidPrice;
	}

	public String getAvgOfferPrice() {
		return getDecimalFormat().format(this.avgOfferPrice);
	}

	public void setAvgOfferPrice(double avgOfferPrice) {
		this.avgOfferPrice = avgOfferPrice;
	}

	public String getBestBid() {
		return getDecimalFormat().format(this.bestBid);
	}

	public void setBestBid(double bestBid) {
		this.bestBid = bestBid;
	}

	public String getBestOffer() {
		return getDecimalFormat().format(this.bestOffer);
	}

	public void setBestOffer(double bestOffer) {
		this.bestOffer = bestOffer;
	}

	public String getCommission() {
		return getDecimalFormat().format(this.commission);
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public String getLast() {
		return getDecimalFormat().format(this.last);
	}

	public void setLast(double last) {
		this.last = last;
	}

	public String getNoOfShares() {
		// Share counts are always shown as whole numbers with grouping separators.
		return format0.format(this.noOfShares);
	}

	public void setNoOfShares(long noOfShares) {
		this.noOfShares = noOfShares;
	}

	public String getPercentageChange() {
		return getDecimalFormat().format(this.percentageChange);
	}

	public void setPercentageChange(double percentageChange) {
		this.percentageChange = percentageChange;
	}

	public String getTotalAvgBidVal() {
		return getDecimalFormat().format(this.totalAvgBidVal);
	}

	public void setTotalAvgBidVal(double totalAvgBidVal) {
		this.totalAvgBidVal = totalAvgBidVal;
	}

	public String getTotalAvgOfferVal() {
		return getDecimalFormat().format(this.totalAvgOfferVal);
	}

	public void setTotalAvgOfferVal(double totalAvgOfferVal) {
		this.totalAvgOfferVal = totalAvgOfferVal;
	}

	public String getTotalBidQty() {
		return getDecimalFormat().format(this.totalBidQty);
	}

	public void setTotalBidQty(long totalBidQty) {
		this.totalBidQty = totalBidQty;
	}

	public String getTotalBidVal() {
		return format0.format(this.totalBidVal);
	}

	public void setTotalBidVal(double totalBidVal) {
		this.totalBidVal = totalBidVal;
	}

	public String getTotalOfferQty() {
		return format0.format(this.totalOfferQty);
	}

	public void setTotalOfferQty(long totalOfferQty) {
		this.totalOfferQty = totalOfferQty;
	}

	public String getTotalOfferVal() {
		return getDecimalFormat().format(this.totalOfferVal);
	}

	public void setTotalOfferVal(double totalOfferVal) {
		this.totalOfferVal = totalOfferVal;
	}

	public String getTotalValue() {
		return getDecimalFormat().format(this.totalValue);
	}

	public void setTotalValue(double totalValue) {
		this.totalValue = totalValue;
	}

	public String getValue() {
		return getDecimalFormat().format(this.value);
	}

	public void setValue(double value) {
		this.value = value;
	}
	
	/**
	 * Returns the raw number, not a formatted string, because the value calculations compute with
	 * it.
	 */
	public double getTargetPrice() {
		return targetPrice;
	}

	public void setTargetPrice(long targetPrice) {
		this.targetPrice = targetPrice;
	}

	/**
	 * Returns 0 for zero shares instead of dividing. For example, a bid book worth 1475 over 150
	 * shares averages 9.8333.
	 */
	public double getAvgPrice(double totalValue, long shares) {
		if(shares != 0) {
			return (totalValue / shares);
		}
		return 0.0;
	}

	/**
	 * When the stock has no symbol or no exchange, an empty list is returned, so every loop over
	 * the bids does nothing and the totals stay at 0.
	 */
	private final List<DataObject> getBidPriceList(Stock stock) {
		List<DataObject> bidPriceList = new ArrayList<DataObject>();
		if (stock.getSymbol() != null && stock.getExchange() != null) {
			// data store 9 holds the market depth by price
			bidPriceList = ((MDepthByPriceDataStore) DataStoreContext.get(9)).get(stock.getExchange(), stock.getContributor(), stock.getSymbol(), TYPE_BID);
		}
		return bidPriceList;
	}

	/**
	 * Mirrors the bid lookup but asks the depth store for the ask side; the contributor is passed
	 * through without a null check.
	 */
	private final List<DataObject> getAskPriceList(Stock stock) {
		List<DataObject> askPriceList = new ArrayList<DataObject>();
		if (stock.getSymbol() != null && stock.getExchange() != null) {
			// data store 9 holds the market depth by price
			askPriceList = ((MDepthByPriceDataStore) DataStoreContext.get(9)).get(stock.getExchange(), stock.getContributor(), stock.getSymbol(), TYPE_ASK);
		}
		return askPriceList;
	}

	/**
	 * Only precisions 1, 2 and 3 have their own format; any other precision, including 0, uses two
	 * decimals.
	 */
	private final DfnDecimalFormat getDecimalFormat() {
		if(decimalNumbers == 1) {
			return format1;
		} else if(decimalNumbers == 2) {
			return format2;
		} else if(decimalNumbers == 3) {
			return format3;
		}
		return format2;
	}
	
	
	/**
	 * Adds the quantities of all bid levels as an int; calculateValues stores the result in the
	 * long field.
	 */
	public int getTotalBidQtyFromMD(Stock stock) {
		int totalBidQty = 0;
		List<DataObject> bidPriceList = getBidPriceList(stock);
		int size = bidPriceList.size();
		for (int i = 0; i < size; i++) {
			totalBidQty += bidPriceList.get(i).getIntValue("MBP_QTY");
		}
		return totalBidQty;
	}
	
	/**
	 * Adds the quantities of all ask levels in the same way. An empty book gives 0, which makes
	 * the average offer price 0 through getAvgPrice.
	 */
	public int getTotalAskQtyFromMD(Stock stock) {
		int totalAskQty = 0;
		List<DataObject> askPriceList = getAskPriceList(stock);
		int size = askPriceList.size();
		for (int i = 0; i < size; i++) {
			totalAskQty += askPriceList.get(i).getIntValue("MBP_QTY");
		}
		return totalAskQty;
	}
}
