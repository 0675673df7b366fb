/*
 * Gathers the portfolio simulator's byte codes for views, valuation modes, selling methods and
 * transaction types, along with price and quantity formatting, mapping between type codes and
 * localized names, and currency rate lookup. Codes from different groups share values, for example
 * WEIGHTED_AVG and DIVIDEND are both 4, and FIFO and DEPOSIT are both 5. A byte therefore has
 * meaning only together with the field it came from.
 */
package com.fenmetor.pro.portfoliosimulator;

import com.fenmetor.pro.marketdata.currency.CurrencyRateManager;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

public class TransactionUtils {

	public static final byte VALUATION_VIEW = 0;
	public static final byte TRASACTIONHISTORY_VIEW = 1;
	public static final byte VALUATION_ALL_VIEW = 3;

	public static final byte LAST_TRADE_MODE = 2;
	public static final byte VWAP_MODE = 3;

	public static final byte WEIGHTED_AVG = 4;
	public static final byte FIFO = 5;

	public static final byte BUY = 1;
	public static final byte SELL = 2;
	public static final byte OP_BAL = 3;
	public static final byte DIVIDEND = 4;
	public static final byte DEPOSIT = 5;
	public static final byte WITHDRAWAL = 6;
	public static final byte CHARGES = 7;
	public static final byte REFUNDS = 8;

	/**
	 * The formatters are static and shared by every caller.
	 */
	private static DfnDecimalFormat priceFormat = new DfnDecimalFormat(" ###,##0.00 ");
	private static DfnDecimalFormat priceFormat3 = new DfnDecimalFormat(" ###,##0.000 ");
	private static DfnDecimalFormat qtyFormat = new DfnDecimalFormat(" ###,##0 ");

	private TransactionUtils() {

	}

	public static String getFormattedPrice(double value) {
		return priceFormat.format(value);
	}

	/**
	 * Only 3 selects three decimals; any other count, including 0 or 4, falls back to two.
	 */
	public static String getFormattedPrice(double value, int decimalPlaces) {
		if (decimalPlaces == 3){
			return priceFormat3.format(value);
		}else{
			return priceFormat.format(value);
		}
	}

	public static String getFormattedQty(long qty) {
		return qtyFormat.format(qty);
	}

	/**
	 * 
	 * @param type
	 *            byte
	 * @return String
	 */
	public static String getTransactionType(byte type) {

		// Unknown codes give an empty string instead of failing.
		switch (type) {
		case TransactionUtils.BUY:
			return Language.getString("PS_BUY");
		case TransactionUtils.SELL:
			return Language.getString("PS_SELL");
		case TransactionUtils.OP_BAL:
			return Language.getString("PS_OPENING_BAL");
		case TransactionUtils.DIVIDEND:
			return Language.getString("PS_DIVIDENDS");
		case TransactionUtils.DEPOSIT:
			return Language.getString("PS_DEPOSITS");
		case TransactionUtils.WITHDRAWAL:
			return Language.getString("PS_WITHDRAWALS");
		case TransactionUtils.CHARGES:
			return Language.getString("PS_CHARGES");
		case TransactionUtils.REFUNDS:
			return Language.getString("PS_REFUNDS");
		default:
			return "";
		}

	}

	/**
	 * 
	 * @param type
	 *            String
	 * @return int, -1 if the type is unknown
	 */
	public static int getTrasctionTypeInt(String type) {
		// Matches against the names in the current language, so a name saved in another language
		// returns -1, and a null type throws NullPointerException.
		if (type.equals(Language.getString("PS_BUY"))) {
			return TransactionUtils.BUY;
		} else if (type.equals(Language.getString("PS_SELL"))) {
			return TransactionUtils.SELL;
		} else if (type.equals(Language.getString("PS_OPENING_BAL"))) {
			return TransactionUtils.OP_BAL;
		} else if (type.equals(Language.getString("PS_DIVIDENDS"))) {
			return TransactionUtils.DIVIDEND;
		} else if (type.equals(Language.getString("PS_DEPOSITS"))) {
			return TransactionUtils.DEPOSIT;
		} else if (type.equals(Language.getString("PS_WITHDRAWALS"))) {
			return TransactionUtils.WITHDRAWAL;
		} else if (type.equals(Language.getString("PS_CHARGES"))) {
			return TransactionUtils.CHARGES;
		} else if (type.equals(Language.getString("PS_REFUNDS"))) {
			return TransactionUtils.REFUNDS;
		}

		return -1;
	}

	/**
	 * To get the conversion to the product currency
	 *
	 * @return double
	 */
	public static double getCurrencyConversionRate(String currrency, String baseCurrency) {
		// Gives the rate from currrency to baseCurrency. A null currency, equal currencies, a zero
		// rate or any exception all yield 1, so callers cannot tell a missing rate from a true
		// one-to-one rate.
		try {
			if (currrency == null || baseCurrency == null) {
				return 1;
			} else if (currrency.equals(baseCurrency)) {
				return 1;
			} else {
				double rate = CurrencyRateManager.getSharedInstance().getCurrencyPairRate(currrency, baseCurrency).getRate();

				if (rate != 0) {
					return rate;
				} else {
					return 1;
				}
			}
		} catch (Exception e) {
			return 1;
		}
	}
}
