/*
 * Models one portfolio entry, either a trade, an opening balance or a cash movement, tying a
 * quantity, price and commission to a stock and a portfolio name. Symbol, exchange and
 * descriptions are read from the attached stock on each call. Total value, remaining holding and
 * realized gain are computed on demand. Links to other transactions are kept in a transient map
 * from transaction id to quantity, mirrored into a JSON string. toString(byte) renders the entry
 * as export text.
 */
package com.fenmetor.pro.portfoliosimulator;

import com.fenmetor.portfoliosimulator.PortfolioFormats;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class PortfolioTransaction extends DataObject implements Cloneable, Comparable<PortfolioTransaction> {

	private long id; // 1234

	// stock fields
	private String symbol; // APL
	private String exchange; // NASDAQ
	private String description; // APPLE.Inc
	private long txnDate; // Date
	/**
	 * Holds one of the TransactionUtils codes BUY through REFUNDS; getTotalValue and the QIF
	 * export branch on it.
	 */
	private byte txnType; // constant 1:buy , 2:sell
	private String currency; // USD
	private double convRate; // usd to bd 35
	private int holding; // 100k
	private int remainingHolding;
	private int soldQty;
	private int sellingQty;
	private int previousSoldQty;
	private double price; // 100$
	private double commission; // 50 $
	private String commissionId;
	private double totalValue;
	private String memo;
	private String pfName;
	private String label;
	/**
	 * Transient, so it is not written out with the object; setStock copies its key into symbolKey,
	 * which is written out.
	 */
	private transient Stock stock;
	private String symbolKey;

	/**
	 * After loading, retrieveLinkedTransactionList rebuilds this map from the JSON; until then it
	 * is null and reads as empty.
	 */
	private transient HashMap<Long, Integer> linkedTransactions; // linked Sell
																	// transactions
																	// only
	private String linkedTransactionsJson;
	private boolean selected = false; // for importing trades to portifolio,
										// reset to false by default
	private String extraText = "";
	private boolean extraFlag = false;
	private boolean avgCost = false; // this is for sell avg price

	public void setSymbol(String pSymbol) {
		this.symbol = pSymbol;
	}
	
	public void setRemainingHolding(int pRemainingHolding) {
		this.remainingHolding = pRemainingHolding;
	}

	public boolean isAvgCost() {
		return avgCost;
	}

	public void setAvgCost(boolean pAvgCost) {
		this.avgCost = pAvgCost;
	}

	public long getId() {
		return id;
	}

	public void setId(long pId) {
		this.id = pId;
	}

	/**
	 * Stores the stock's symbol in the field and returns it, or an empty string when no stock is
	 * attached, so a value given to setSymbol is replaced on the next call.
	 */
	public String getSymbol() {
		if (stock == null) {
			symbol =""; // must not return a null value
		} else {
			symbol = stock.getSymbol();
		}
		return symbol;
	}

	public String getExchange() {
		if (stock == null) {
			exchange =""; // must not return a null value
		} else {
			exchange = stock.getExchange();
		}
		return exchange;
	}

	public String getDescription() {
		if (stock == null) {
			description =""; // must not return a null value
		} else {
			description  = stock.getStringValue("SYMBOL_DESCRIPTION");
		}
		return description;
	}
	
	public String getShortDescription() {
		if (stock == null) {
			return "";
		} else {
			return stock.getStringValue("SHRT_DSC");
		}
	}

	public String getCompanyCode() {
		if (stock == null) {
			return "";
		} else {
			return stock.getStringValue("COMPANY_CODE");
		}
	}

	/**
	 * Gets txnDate property
	 *
	 * @return The txnDate.
	 */
	public long getTxnDate() {
		return txnDate;
	}

	/**
	 * Sets txnDate property
	 *
	 * @param pTxnDate
	 *            The txnDate to set.
	 */
	public void setTxnDate(long pTxnDate) {
		this.txnDate = pTxnDate;
	}

	public byte getTxnType() {
		return txnType;
	}

	public void setTxnType(byte pTxnType) {
		this.txnType = pTxnType;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String pCurrency) {
		this.currency = pCurrency;
	}

	public double getConvRate() {
		return convRate;
	}

	public void setConvRate(double pConvRate) {
		this.convRate = pConvRate;
	}

	public int getHolding() {
		return holding;
	}

	public void setHolding(int pHolding) {
		this.holding = pHolding;
	}

	/**
	 * Zero is treated as unset: it is then derived and cached as holding minus soldQty, so 100
	 * held and 30 sold gives 70. Once nonzero, the cached value is kept even if holding or soldQty
	 * change later.
	 */
	public int getRemainingHolding() {
		if (remainingHolding == 0){
			remainingHolding = this.holding - this.soldQty;
		}
		return remainingHolding;
	}

	public void setSoldQty(int pSoldQty) {
		this.soldQty = pSoldQty;
	}

	public int getSoldQty() {
		return soldQty;
	}

	public int getSellingQty() {
		return sellingQty;
	}

	public void setSellingQty(int sellingQty) {
		this.sellingQty = sellingQty;
	}

	/**
	 * @return the previousSoldQty
	 */
	public int getPreviousSoldQty() {
		return previousSoldQty;
	}

	/**
	 * @param previousSoldQty the previousSoldQty to set
	 */
	public void setPreviousSoldQty(int previousSoldQty) {
		this.previousSoldQty = previousSoldQty;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double pPrice) {
		this.price = pPrice;
	}

	public double getCommission() {
		return commission;
	}

	public void setCommission(double pCommission) {
		this.commission = pCommission;
	}

	public String getCommissionID() {
		return commissionId;
	}

	public void setCommissionID(String pCommissionID) {
		this.commissionId = pCommissionID;
	}

	/**
	 * Recomputed from txnType on each call. A buy or opening balance of 100 at 10.0 with
	 * commission 5 gives 1005, and the same sell gives 995. Cash entries use price alone. An
	 * unlisted type returns the last stored value.
	 */
	public double getTotalValue() {

		switch (txnType) {
		case TransactionUtils.BUY:
		case TransactionUtils.OP_BAL:
			totalValue = holding * price + commission;
			break;
		case TransactionUtils.SELL:
			totalValue = holding * price - commission;
			break;
		case TransactionUtils.CHARGES:
		case TransactionUtils.DEPOSIT:
		case TransactionUtils.DIVIDEND:
		case TransactionUtils.REFUNDS:
		case TransactionUtils.WITHDRAWAL:
			totalValue = price;
			break;
		}

		return totalValue;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String pMemo) {
		this.memo = pMemo;
	}

	public String getPfName() {
		return pfName;
	}

	public void setPfName(String pfName) {
		this.pfName = pfName;
	}

	public Stock getStock() {
		return stock;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
		if (stock != null){
			symbolKey = stock.getSymbolKey();
		}
	}

	/**
	 * Gain is holding times price, minus the cost of the linked quantities, minus commission.
	 * Under FIFO, the cost per unit is the matched transaction's total value over its holding.
	 * Under WEIGHTED_AVG, it is dividendRate. Any other mode adds no cost. FIFO example: selling
	 * 50 at 12 with commission 4, linked to 30 units of a 1005 buy of 100 units, gives 600 - 301.5
	 * - 4 = 294.5.
	 */
	public double getRealizedGL(byte portfolioMode, double dividendRate, ArrayList<PortfolioTransaction> transactions) {

		double sellPrice = price;
		double costPriceOfSold = 0;

		// With no map loaded the cost stays 0, so the whole proceeds count as gain.
		if (linkedTransactions != null && linkedTransactions.size() > 0) {
			Iterator<Long> iter = linkedTransactions.keySet().iterator();
			while (iter.hasNext()) {
				long linkedTxnId = iter.next();
				Iterator<PortfolioTransaction> txns = transactions.iterator();
				while (txns.hasNext()) {
					PortfolioTransaction buyTr = txns.next();
					if (buyTr.getId() == linkedTxnId) {
						if (portfolioMode == TransactionUtils.FIFO) {
							costPriceOfSold += (buyTr.getTotalValue() / buyTr.getHolding())
									* linkedTransactions.get(linkedTxnId);
						} else if (portfolioMode == TransactionUtils.WEIGHTED_AVG) {
							costPriceOfSold += (dividendRate * linkedTransactions.get(linkedTxnId));
						}
					}
				}
			}
		}
		return (holding * sellPrice - costPriceOfSold) - commission;
	}

	/**
	 * Returns the live map; changes made through it are not copied into linkedTransactionsJson.
	 */
	public HashMap<Long, Integer> getLinkedTransactionList() {
		if (linkedTransactions == null) {
			linkedTransactions = new HashMap<Long, Integer>();
		}
		return linkedTransactions;
	}

	/**
	 * Reusing an id replaces its quantity rather than adding to it. The JSON copy is refreshed
	 * after each change.
	 */
	public void addLinkedTransaction(long sellTrId, int qty) {
		if (linkedTransactions == null) {
			linkedTransactions = new HashMap<Long, Integer>();
		}
		linkedTransactions.put(sellTrId, qty);
		serializeLinkedTransactions();
	}

	public void removeLinkedTransaction(long sellTrId) {
		if (linkedTransactions == null) {
			return;
		}
		linkedTransactions.remove(sellTrId);
		serializeLinkedTransactions();
	}

	public boolean hasLinkedSellTransactions() {	
		if (linkedTransactions == null) {
			return false;
		}
		return !linkedTransactions.isEmpty();
	}

	public int getQuantityRelatedWith(long sellTrId) {
		if (linkedTransactions == null) {
			return 0;
		}
		// A missing id returns 0, as does a missing map.
		Integer qty = linkedTransactions.get(sellTrId);
		return qty == null ? 0 : qty;
	}

	/**
	 * The TypeToken keeps the Long and Integer types for Gson. A failure is swallowed and the
	 * previous JSON stays.
	 */
	private final void serializeLinkedTransactions() {
		if (linkedTransactions == null) {
			return;
		}
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<HashMap<Long, Integer>>() {
			}.getType();
			linkedTransactionsJson = gson.toJson(linkedTransactions, type);
		} catch (Exception e) {
		}
	}

	/**
	 * With no JSON, or JSON that Gson cannot parse, the current map is kept.
	 */
	public void retrieveLinkedTransactionList() {

		if (linkedTransactionsJson == null) {
			return;
		}

		try {
			Gson gson = new Gson();
			Type type = new TypeToken<HashMap<Long, Integer>>() {
			}.getType();
			linkedTransactions = gson.fromJson(linkedTransactionsJson, type);
		} catch (JsonSyntaxException e) {
		}
	}

	public String getSymbolKey() {
		return symbolKey;
	}

	/**
	 * setStock reapplies the stock so that symbolKey follows it. Returns null if the superclass
	 * refuses to clone.
	 */
	@Override
	public PortfolioTransaction clone() {
		try{
			PortfolioTransaction obj = (PortfolioTransaction)super.clone();
			obj.setStock(this.stock);
			return obj;
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	/**
	 * Equality rests on id alone.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		PortfolioTransaction that = (PortfolioTransaction) o;

		if (id != that.id) { // if equal all the other values are equal
			return false;
		}

		return true;
	}

	/**
	 * Folds the 64-bit id into 32 bits by XOR of its halves, matching the id-only equals; id 1234
	 * hashes to 1234.
	 */
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	/**
	 * Orders by txnDate only, so two entries at the same time compare as 0 even when their ids,
	 * and so equals, differ.
	 */
	@Override
	public int compareTo(PortfolioTransaction dataObject) {
		if (this.txnDate > dataObject.getTxnDate())
			return 1;
		else if (this.txnDate < dataObject.getTxnDate())
			return -1;
		else
			return 0;
	}

	/**
	 * Uses the symbol's own format when one exists, otherwise two decimals.
	 */
	public DfnDecimalFormat formatter() {
		DfnDecimalFormat decimalFormat;
		decimalFormat = SharedMethods.getDecimalFormatNoCommaNoSpace(this.getSymbolKey());
		if (decimalFormat != null)
			return decimalFormat;
		else
			return new DfnDecimalFormat("##0.00");
	}
	
	
	/**
	 * Formats the transaction for export.
	 * Types: 4 web service, 5 text file, 6 CSV, 7 QIF.
	 */
	public String toString(byte type){
		// Any type outside 4 to 7 matches no branch and returns an empty string.
		String delim = "";
		switch (type) {
		case 4: // web service
			delim = "|";
			break;
		case 5: // text file
			delim = "\t";
			break;
		case 6: // CSV
			delim = ",";
			break;
		case 7: // QIF
			delim = "|";
			break;
		}
		
    	String st ="";
    
    	if(type == 4){
    		
    		// The record starts with a literal 7, then symbol key, date, price, type, quantity,
    		// portfolio name, id, selected flag, memo, commission id, extra flag and extra text.
    		// Empty text fields are written as the word null so that every position stays filled.
    		st = st + 7 + delim;
    		
    		if (getSymbolKey() != null && !getSymbolKey().equals("")){
    			st = st + getSymbolKey() + delim;
    		}else{
    			st = st + "null" + delim;
    		}
    	
			st = st +
			txnDate + delim +
			formatter().format(price) + delim +
			txnType+ delim +
			holding+ delim +
			getPfName() + delim +
			getId() + delim +
			selected + delim;
			
			if (memo != null && !memo.equals("")){
				st = st + memo + delim;
			}else{
				st = st + "null" + delim;
			}
			
			if (getCommissionID() != null && !getCommissionID().equals("")){
				st = st + getCommissionID() + delim;
			}else{
				st = st + "null" + delim;
			}
			
			// The placeholder is written back into extraText itself, so later reads see "null"
			// rather than an empty string.
			if (extraText.equals("")) extraText = "null";
			
			st = st + extraFlag + delim +
			extraText + "\n";

    	}else if(type == 6) {
    		String key = (getSymbolKey() != null && !getSymbolKey().equalsIgnoreCase("null")) ? getSymbolKey() : "";

			// Both values come from the stock, so without one these columns are empty.
			String symbol = getSymbol();
			String exchange = getExchange();
			
			SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
			String datePattern = sdf.toPattern();
			datePattern = sdf.toLocalizedPattern();
			String date = PortfolioFormats.getFormattedDateWithTime(txnDate);
			Date dt = new Date(date);
			SimpleDateFormat sdf1 = new SimpleDateFormat("mm/dd/yyyy");
			st = st
			+ symbol + delim
			+ exchange + delim
			+ date + delim
			+ formatter().format(price) + delim
			+ formatter().format(commission) + delim
			+ PortfolioFormats.getTxnTypeString(txnType) + delim
			+ holding + delim;

			if (memo == null) 
				st = st + "" + delim;
			else
				st = st + memo + delim;
			
			st = st + currency + "\r\n";
			//----Output Field format------------//			
			//Symbol | Exchange | Date | Price | Commission | Type | Qty | Memo | Currency
    	}else if(type == 5){
    		
    		// The key leads the line only when it is present and is not the text null; otherwise
    		// the line starts with the tab.
    		if (getSymbolKey() != null && !getSymbolKey().equalsIgnoreCase("null"))
    			st = getSymbolKey();    		
    		
			st = st
			+ delim
			+ PortfolioFormats.getFormattedDateWithTime(txnDate) + delim
			+ formatter().format(price) + delim
			+ formatter().format(commission) + delim
			+ PortfolioFormats.getTxnTypeString(txnType) + delim
			+ PortfolioFormats.getFormattedQty(holding) + delim;

			if (memo == null) 
				st = st + "" + delim;
			else
				st = st + memo + delim;
			
			st = st + currency + delim + "\r\n";
			
			//----Output Filed format------------//						
			//SymbolKey | Date | Price | Commission | Type | Qty | Memo | Currency
			
    	}
    	else if(type == 7){
			/**
			D — date
			N — action
			I — price
			Q — quantity
			Y — name of the security
			O — commission
			M — memo
			T — total
			*/
			String newLine = "\r\n";
			String dValue = "";
			// Each QIF field is a one-letter code followed by its value on its own line, and the
			// record is closed by a caret line.
			dValue = dValue+"D" + PortfolioFormats.getFormattedQIFDate(txnDate) + newLine;
			dValue = dValue+"N" + PortfolioFormats.getQIFTxnTypeString(txnType) + newLine;
			dValue = dValue+"I" + PortfolioFormats.getFormattedQIFPrice(price) + newLine;
			dValue = dValue+"Q" +PortfolioFormats.getFormattedQIFQty(holding) + newLine;
			dValue = dValue+"Y" + getSymbol() + newLine;
			dValue = dValue+"O" + PortfolioFormats.getFormattedQIFPrice(commission) + newLine;
			
			if(memo != null){
				dValue = dValue+"M" + memo + newLine;
			}

			// T leaves out commission: a buy of 100 at 10.0 with commission 5 exports 1000, and
			// non-trade types export 0.
			double tot = 0;
			if(txnType == TransactionUtils.BUY || txnType == TransactionUtils.OP_BAL){
				 tot = price * holding;
			}else if (txnType == TransactionUtils.SELL){
				tot = price * holding;
			}
			
			dValue = dValue+"T" + PortfolioFormats.getFormattedQIFPrice(tot) + newLine;
			
			// record end separator
			dValue = dValue+"^" + newLine;
			
			st = st + dValue;
		}
		
    	return st;
	}

	/**
	 * Method is for returning the StockKey.
	 * @return the StockKey.
	 */
	public Object getStockKey() {
		return symbolKey;
	}

}
