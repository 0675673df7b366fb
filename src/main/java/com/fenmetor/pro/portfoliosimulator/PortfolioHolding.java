package com.fenmetor.pro.portfoliosimulator;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The Class PortfolioHolding.
 */
public class PortfolioHolding extends DataObject {
	private String symbol;

	private String exchange;

	private String description;

	private String currency;

	private double mktPrice;

	private int holding;

	private double avgCost;

	private double convRate;

	private double reserved;

	private double valuation;

	private double todaysGL;

	private double percntTodaysGL;

	private double unrealizedGL;

	private double percntHolding;

	private double cashDividends;

	private String note;

	private double realizedGL;

	private double totalGL;

	private double percntUnrealizedGL;

	private double totalCost;

	private int totalUnits;

	private String stockKey;

	private PortfolioViewSettings settings;
	private boolean totalRow;
	SymbolSearchObject symbolSearchObject;

	/**
	 * Units sold since the last buy. The next non-type-4 buy subtracts this from totalUnits and
	 * rebases totalCost on it, then resets it to zero.
	 */
	private int soldUnits;
	private int prevTotalUnits;
	private int prevHolding;
	private double prevTotalCost;

	/**
	 * @return the symbolSearchObject
	 */
	public SymbolSearchObject getSymbolSearchObject() {
		// Resolved lazily and cached once. A later setStockKey does not refresh it.
		if (this.symbolSearchObject == null) {
			symbolSearchObject = SharedMethods
					.getSymbolSearchObjectFromSearchKey(stockKey);
		}
		return symbolSearchObject;
	}

	/**
	 * Checks if is bis total.
	 * 
	 * @return true, if is bis total
	 */
	public boolean isTotalRow() {
		return totalRow;
	}

	/**
	 * Sets the bis total.
	 * 
	 * @param bisTotal
	 *            the new bis total
	 */
	public void setBisTotal(boolean bisTotal) {
		this.totalRow = bisTotal;
	}

	/**
	 * Instantiates a new portfolio holding.
	 * 
	 * @param settings
	 *            the settings
	 */
	public PortfolioHolding(PortfolioViewSettings settings) {
		this.settings = settings;
	}

	/**
	 * Instantiates a new portfolio holding.
	 */
	public PortfolioHolding() {

	}

	/**
	 * Gets the symbol.
	 * 
	 * @return the symbol
	 */
	public String getSymbol() {
		if (stockKey == null) {
			symbol = "";
		} else {
			symbol = SharedMethods.getSymbolFromKey(stockKey);
		}
		return symbol;
	}

	/**
	 * Gets the exchange.
	 * 
	 * @return the exchange
	 */
	public String getExchange() {
		if (stockKey == null) {
			exchange = "";
		} else {
			exchange = SharedMethods.getExchangeFromKey(stockKey);
		}
		return exchange;
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		Stock stock = StockDataStore.getSharedInstance().get(stockKey);
		if (stock == null) {
			description = "";
		} else {
			description = stock.getStringValue("SYMBOL_DESCRIPTION");
		}
		return description;
	}

	/**
	 * Gets the short description.
	 * 
	 * @return the short description
	 */
	public String getShortDescription() {
		Stock stock = StockDataStore.getSharedInstance().get(stockKey);
		if (stock == null) {
			return "";
		} else {
			return stock.getStringValue("SHRT_DSC");
		}
	}

	/**
	 * Gets the company code.
	 * 
	 * @return the company code
	 */
	public String getCompanyCode() {
		Stock stock = StockDataStore.getSharedInstance().get(stockKey);
		if (stock == null) {
			return "";
		} else {
			return stock.getStringValue("COMPANY_CODE");
		}
	}

	/**
	 * Gets the currency.
	 * 
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * Sets the currency.
	 * 
	 * @param currency
	 *            the new currency
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Round.
	 * 
	 * @param value
	 *            the value
	 * @param precision
	 *            the precision
	 * @return the double
	 */
	public double round(String value, int precision) {
		if (precision < 0)
			throw new IllegalArgumentException();

		// RoundingMode.HALF_UP rounds values that have more fractional digits than precision.
		// So "1.25" at precision 1 becomes 1.3.
		BigDecimal bd = new BigDecimal(value).setScale(precision,
				RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Round.
	 * 
	 * @param value
	 *            the value
	 * @param places
	 *            the places
	 * @return the double
	 */
	public double round(double value, int places) {
		// Half-up rounding by scaling. For example, 2.345 with 2 places becomes round(234.5)/100,
		// but binary error in value*multiplier can shift the result by one unit in the last place.
		double multiplier = Math.pow(10D, places);
		return Math.round(value * multiplier) / multiplier;
	}

	/**
	 * Checks if is show arabic.
	 * 
	 * @return true, if is show arabic
	 */
	public boolean isShowArabic() {
		return WorkspaceContext.getWorkspaceSettingsObject()
				.isShowArabicNumEnable();
	}

	/**
	 * To western digits.
	 * 
	 * @param chars
	 *            the chars
	 * @return the string
	 */
	private final String toWesternDigits(String chars) {
		// Maps Arabic-Indic (U+0660..0669) and Extended Arabic-Indic (U+06F0..06F9) digits to
		// ASCII '0'..'9' so Double.parseDouble accepts the text. All other characters pass through
		// unchanged.
		char[] array = new char[chars.length()];
		for (int i = 0; i < chars.length(); i++) {
			char c = chars.charAt(i);
			if (c >= '\u0660' && c <= '\u0669') {
				c -= 0x0660 - '0';
			} else if (c >= '\u06f0' && c <= '\u06f9') {
				c -= 0x06f0 - '0';
			}
			array[i] = c;
		}
		return new String(array);
	}

	/**
	 * Gets the mkt price.
	 * 
	 * @return the mkt price
	 */
	public double getMktPrice() {
		// Throws NullPointerException when the key is not in the store or settings is null. Only
		// description, short description and company code tolerate a missing stock.
		Stock stock = StockDataStore.getSharedInstance().get(stockKey);

		// When neither valuation mode is set, the previous mktPrice (set or cached) is kept and
		// only falls back to PREV_CLOSED if it is zero.
		if (settings.isValuationVWAP()) {
			mktPrice = stock.getDoubleValue("TRADE_VWAP");
		} else if (settings.isValuationLastTrade()) {
			mktPrice = stock.getDoubleValue("TRADE_PRICE");
		}

		// NEGATIVE_INFINITY is treated as "no value". A zero or missing price falls back to the
		// previous close, then to 0.
		if (mktPrice == 0 || mktPrice == Double.NEGATIVE_INFINITY) {
			if (stock.getDoubleValue("PREV_CLOSED") != Double.NEGATIVE_INFINITY) {
				mktPrice = stock.getDoubleValue("PREV_CLOSED");
			} else {
				mktPrice = 0.0;
			}
		}

		// The price is rounded to the stock's decimal places by formatting and reparsing. Arabic
		// digits must be converted first or parseDouble throws.
		String formatted = SharedMethods
				.getDecimalFormatNoCommaNoSpace(stock.getDecimalPlaces()).format(mktPrice);
		double value;
		if (isShowArabic()) {
			value = Double.parseDouble(toWesternDigits(formatted));
		} else {
			value = Double.parseDouble(formatted);
		}
		return value;
	}

	/**
	 * Sets the mkt price.
	 * 
	 * @param mktPrice
	 *            the new mkt price
	 */
	public void setMktPrice(double mktPrice) {
		this.mktPrice = mktPrice;
	}

	/**
	 * Gets the holding.
	 * 
	 * @return the holding
	 */
	public int getHolding() {
		return holding;
	}

	/**
	 * Sets the holding.
	 * 
	 * @param holding
	 *            the new holding
	 */
	public void setHolding(int holding) {
		this.holding = holding;
	}

	/**
	 * Gets the avg cost.
	 * 
	 * @return the avg cost
	 */
	public double getAvgCost() {
		// avgCost is recomputed only while units are held. After a full sell the last average
		// stays, so a later sell can still value at it.
		if (holding > 0) {
			// This uses totalUnits, not holding. For example, 1000 cost over 10 units gives 100
			// even after 4 are sold.
			avgCost = totalCost / (double) totalUnits;
		}
		return avgCost;
	}

	/**
	 * Sets the avg cost.
	 * 
	 * @param avgCost
	 *            the new avg cost
	 */
	public void setAvgCost(double avgCost) {
		this.avgCost = avgCost;
	}

	/**
	 * Gets the conv rate.
	 * 
	 * @return the conv rate
	 */
	public double getConvRate() {
		// A row without a key, such as a total row, is treated as already in base currency.
		if (this.stockKey == null) {
			return 1;
		} else {
			convRate = TransactionUtils.getCurrencyConversionRate(currency,
					settings.getBaseCurrency());
			return convRate;
		}
	}

	/**
	 * Gets the cost basis.
	 * 
	 * @return the cost basis
	 */
	public double getCostBasis() {
		return getAvgCost() * holding;
	}

	/**
	 * Gets the valuation.
	 * 
	 * @return the valuation
	 */
	public double getValuation() {
		double value = 0.0;
		Stock stock = StockDataStore.getSharedInstance().get(stockKey);
		if (settings.isValuationVWAP()) {
			value = stock.getDoubleValue("TRADE_VWAP");
		} else if (settings.isValuationLastTrade()) {
			value = stock.getDoubleValue("TRADE_PRICE");
		}

		if (value == 0 || value == Double.NEGATIVE_INFINITY) {
			if (stock.getDoubleValue("PREV_CLOSED") != Double.NEGATIVE_INFINITY) {
				value = stock.getDoubleValue("PREV_CLOSED");
			} else {
				value = 0.0;
			}
		}

		// Cash dividends count toward valuation, so a row with zero holding can still have a
		// positive value.
		valuation = (value * holding) + cashDividends;
		return valuation;
	}

	/**
	 * Gets the todays gl.
	 * 
	 * @return the todays gl
	 */
	public double getTodaysGL() {
		Stock stock = StockDataStore.getSharedInstance().get(stockKey);
		double value = stock.getDoubleValue("CHANGE");
		if (value != Double.NEGATIVE_INFINITY) {
			todaysGL = (value) * holding;
			return todaysGL;
		} else {
			// A missing CHANGE yields 0. The multiplication keeps the result signed as holding
			// times zero.
			todaysGL = (0.0) * holding;
			return todaysGL;
		}
	}

	/**
	 * Gets the percnt todays gl.
	 * 
	 * @return the percnt todays gl
	 */
	public double getPercntTodaysGL() {
		// This is guarded by cost basis. With holding zero, getCostBasis is 0 and the previous
		// percentage is kept.
		if (getCostBasis() > 0) {
			percntTodaysGL = (getTodaysGL()) / (getCostBasis()) * 100.0;
		}
		return percntTodaysGL;
	}

	/**
	 * Gets the unrealized gl.
	 * 
	 * @return the unrealized gl
	 */
	public double getUnrealizedGL() {
		double value = 0.0;
		Stock stock = StockDataStore.getSharedInstance().get(stockKey);
		if (settings.isValuationVWAP()) {
			// Unlike getValuation, an infinite live price is turned into 0 here first, so both end
			// on the previous-close fallback.
			if (stock.getDoubleValue("TRADE_VWAP") != Double.NEGATIVE_INFINITY) {
				value = stock.getDoubleValue("TRADE_VWAP");
			} else {
				value = 0.0;
			}
		} else if (settings.isValuationLastTrade()) {
			if (stock.getDoubleValue("TRADE_PRICE") != Double.NEGATIVE_INFINITY) {
				value = stock.getDoubleValue("TRADE_PRICE");
			} else {
				value = 0.0;
			}
		}

		if (value == 0 || value == Double.NEGATIVE_INFINITY) {
			if (stock.getDoubleValue("PREV_CLOSED") != Double.NEGATIVE_INFINITY) {
				value = stock.getDoubleValue("PREV_CLOSED");
			} else {
				value = 0.0;
			}
		}

		// For example, price 12, holding 100, dividends 50 and cost basis 1000 give 1200 + 50 -
		// 1000 = 250.
		unrealizedGL = (value * holding) + cashDividends - (getCostBasis());
		return unrealizedGL;
	}

	/**
	 * Gets the percnt holding.
	 * 
	 * @param portfolioValue
	 *            the portfolio value
	 * @return the percnt holding
	 */
	public double getPercntHolding(double portfolioValue) {

		// The previous percentage is kept when portfolioValue or valuation is not positive.
		// Valuation is converted to base currency, so portfolioValue must be in base currency too.
		if (portfolioValue > 0 && getValuation() > 0) {
			this.percntHolding = (getValuation() * getConvRate())
					/ portfolioValue * 100;
		}
		return percntHolding;
	}

	/**
	 * Gets the cash dividends.
	 * 
	 * @return the cash dividends
	 */
	public double getCashDividends() {
		return cashDividends;
	}

	/**
	 * Sets the cash dividends.
	 * 
	 * @param cashDividends
	 *            the new cash dividends
	 */
	public void setCashDividends(double cashDividends) {
		this.cashDividends = cashDividends;
	}

	/**
	 * Gets the realized gl.
	 * 
	 * @return the realized gl
	 */
	public double getRealizedGL() {
		return realizedGL;
	}

	/**
	 * Sets the realized gl.
	 * 
	 * @param realizedGL
	 *            the new realized gl
	 */
	public void setRealizedGL(double realizedGL) {
		this.realizedGL = realizedGL;
	}

	/**
	 * Gets the total gl.
	 * 
	 * @return the total gl
	 */
	public double getTotalGL() {
		totalGL = realizedGL + getUnrealizedGL();
		return totalGL;
	}

	/**
	 * Gets the percnt unrealized gl.
	 * 
	 * @return the percnt unrealized gl
	 */
	public double getPercntUnrealizedGL() {

		if (getCostBasis() > 0) {
			percntUnrealizedGL = getUnrealizedGL() / getCostBasis() * 100.0;
		}
		return percntUnrealizedGL;
	}

	/**
	 * Gets the stock key.
	 * 
	 * @return the stockKey
	 */
	public String getStockKey() {
		return stockKey;
	}

	/**
	 * Sets the stock key.
	 * 
	 * @param stockKey
	 *            the stockKey to set
	 */
	public void setStockKey(String stockKey) {
		this.stockKey = stockKey;
	}

	/**
	 * Calculate buy transaction.
	 * 
	 * @param transaction
	 *            the transaction
	 */
	public void calculateBuyTransaction(PortfolioTransaction transaction) {
		prevHolding = holding;
		holding += transaction.getHolding();
		// Transaction type 4 is kept apart from the sold-units rebasing that other buys apply.
		if (transaction.getTxnType() == 4) {
			if (transaction.isAvgCost()) {
				totalCost = totalCost
						+ (transaction.getHolding() * transaction.getPrice() + transaction
								.getCommission());
				// With the avg-cost flag, one unit's price is taken back out of the added cost.
				totalCost = totalCost - transaction.getPrice();
				totalUnits += transaction.getHolding();
			} else {
				totalCost = totalCost
						+ (transaction.getHolding() * transaction.getPrice() + transaction
								.getCommission());
				totalUnits += transaction.getHolding();
			}
		} else {
			prevTotalCost = totalCost;
			totalCost = totalCost
					+ (transaction.getHolding() * transaction.getPrice() + transaction
							.getCommission());
			prevTotalUnits = totalUnits;
			// Units sold since the last buy are removed from the cost pool only here, at the next
			// buy.
			totalUnits = totalUnits + transaction.getHolding() - soldUnits;
			if (soldUnits > 0) {
				// Rebase: the old average times units held before this buy, plus this buy's cost.
				// For example, 1000/10 times 6 plus 500 gives 1100. Division by zero occurs if
				// prevTotalUnits is 0.
				totalCost = (prevTotalCost / prevTotalUnits) * prevHolding
						+ ((transaction.getHolding() * transaction.getPrice() + transaction
								.getCommission()));
				soldUnits = 0;
			}
		}
	}

	/**
	 * Calculate sell transaction.
	 * 
	 * @param transaction
	 *            the transaction
	 * @param transactions
	 *            the transactions
	 */
	public void calculateSellTransaction(PortfolioTransaction transaction,
			ArrayList<PortfolioTransaction> transactions) {
		// Sells leave totalCost and totalUnits untouched. avgCost stays at the pre-sell average
		// until the next buy rebases.
		double avgCostBeforeSell = getAvgCost();
		holding -= transaction.getHolding();
		soldUnits += transaction.getHolding();
		if (transactions != null) {
			// Realized gain accumulates per sell. It is skipped when no transaction list is given.
			realizedGL += transaction.getRealizedGL(
					settings.getSellingMethod(), avgCostBeforeSell, transactions);
		}
	}
}
