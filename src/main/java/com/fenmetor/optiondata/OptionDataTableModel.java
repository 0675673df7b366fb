/*
 * Serves an eleven-row, two-column table describing one option contract, with localized labels in
 * column 0 and the matching values in column 1. initializeModel records the option and underlying
 * keys and requests a quote for the underlying. It then fetches the option Stock from data store
 * 3, derives call or put and the years to expiry, and runs calcGreeks. calcGreeks feeds both trade
 * prices into OptionGreeksCalculator and caches implied volatility and the Greeks in fields, which
 * getValueAt formats on each read. Column -1 is a side channel that returns the decimal count to
 * the renderer.
 */
package com.fenmetor.optiondata;

import com.fenmetor.optionchain.calculator.OptionGreeksCalculator;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

public class OptionDataTableModel extends DefaultTableModel {
	/**
	 * Static, so setCOLUMNS changes the column count of every model, since getColumnCount returns
	 * this array's length.
	 */
	private static String[] COLUMNS = { "MD_NAME", "MD_VALUE" };

	private int decimalCount = 2;
	private SymbolSearchObject sso = null;
	Stock stock = null;

	/**
	 * Preferred widths read by column index in the window's setColumnSettings; the array must be
	 * at least as long as the column count.
	 */
	private static int[] COLUMN_WIDTHS = { 30, 60 };
	public static final int NAME_COLUMN = 0;
	public static final int VALUE_COLUMN = 1;
	public static final int ROW_COUNT = 11;

	/**
	 * The labels are static and looked up once when the class loads, so the setters below change
	 * the text for every model at once.
	 */
	private static String SYMBOL = Language.getString("OD_SYMBOL");
	private static String STRIKE_PRICE = Language.getString("OD_STRIKE_PRICE");
	private static String TYPE = Language.getString("OD_TYPE");
	private static String EXP_DATE = Language.getString("OD_EXP_DATE");

	private static String DELTA = Language.getString("OD_DELTA");
	private static String THETA = Language.getString("OD_THETA");
	private static String VEGA = Language.getString("OD_VEGA");
	private static String RHO = Language.getString("OD_RHO");
	private static String GAMMA = Language.getString("OD_GAMMA");
	
    private static String OP_INT = Language.getString("OD_OP_INT");
	private static String IMP_VOL = Language.getString("OD_IMP_VOL");
	private static String VOLUME = Language.getString("OD_VOLUME");

	/**
	 * Store keys of the option and of its underlying; calcGreeks looks up both in data store 3 and
	 * computes nothing unless both are present.
	 */
	private String optionSymbolKey = "";
	private String baseSymbolKey = "";

	/**
	 * Localized call or put text, set from the option's TYPE field and passed unchanged to the
	 * calculator.
	 */
	private String type = "";

	/**
	 * riskFreeRate is fixed at 7% per year; yearsToExpire is set only by setYearsToExpire and
	 * stays 0.0 until an expiry date parses.
	 */
	private double riskFreeRate = 0.07, yearsToExpire;

	private double volatility = 0.0;

	private long volume = 0;
	/**
	 * The Greeks start at 0.0 and keep their last computed values whenever calcGreeks returns
	 * early.
	 */
	private double delta = 0.0, theta = 0.0, gamma = 0.0, vega = 0.0, rho = 0.0;

	/**
	 * The number of milliseconds within a day
	 */
	private final static long MILLIS_PER_DAY = 86400000;

	/**
	 * Parses the yyyyMMdd expiry strings from the store, both for the time to expiry and for the
	 * displayed date.
	 */
	SimpleDateFormat yearMonth = new SimpleDateFormat("yyyyMMdd");
	private DfnDecimalFormat dfnDecimalFormat = new DfnDecimalFormat(SharedMethods.getDoubleFormat());

	/**
	 * With a null sso the model stays empty: getValueAt returns null for every real cell, which
	 * the renderer shows as blank.
	 */
	public OptionDataTableModel(SymbolSearchObject sso) {
		super();
		if (sso == null) {
			return;
		}
		initializeModel(sso);
	}

	public static String[] getCOLUMNS() {
		return COLUMNS;
	}

	public static void setCOLUMNS(String[] columns) {
		COLUMNS = columns;
	}

	public static String getSYMBOL() {
		return SYMBOL;
	}

	public static void setSYMBOL(String symbol) {
		SYMBOL = symbol;
	}

	 public static String getStrikePrice() {
	 return STRIKE_PRICE;
	 }
	
	 public static void setStrikePrice(String sTRIKE_PRICE) {
	 STRIKE_PRICE = sTRIKE_PRICE;
	 }	

	public static String getTYPE() {
		return TYPE;
	}

	public static void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public static String getExpDate() {
		return EXP_DATE;
	}

	public static void setExpDate(String expDate) {
		EXP_DATE = expDate;
	}

	public static String getDELTA() {
		return DELTA;
	}

	public static void setDELTA(String dELTA) {
		DELTA = dELTA;
	}
	
	public static String getTHETA() {
		return THETA;
	}

	public static void setTHETA(String tHETA) {
		THETA = tHETA;
	}

	public static String getVEGA() {
		return VEGA;
	}

	public static void setVEGA(String vEGA) {
		VEGA = vEGA;
	}

	public static String getRHO() {
		return RHO;
	}

	public static void setRHO(String rHO) {
		RHO = rHO;
	}

	public static String getGAMMA() {
		return GAMMA;
	}

	public static void setGAMMA(String gAMMA) {
		GAMMA = gAMMA;
	}
	
	public static String getOpInt() {
		return OP_INT;
	}
	
	public static void setOpInt(String oP_INT) {
		OP_INT = oP_INT;
	}
	
	public static String getImpVol() {
		return IMP_VOL;
	}
	
	public static void setImpVol(String iMP_VOL) {
		IMP_VOL = iMP_VOL;
	}
	
	public static String getVOLUME() {
		return VOLUME;
	}
	
	public static void setVOLUME(String vOLUME) {
		VOLUME = vOLUME;
	}	

	public void initializeModel(SymbolSearchObject sso) {
		{

			this.sso = sso;

			optionSymbolKey = sso.getSymbolKey();
			// The option key comes straight from sso, while the underlying key is built from its
			// base symbol and exchange.
			baseSymbolKey = SharedMethods.getSymbolKey(sso.getBaseSymbol(), sso.getBaseExchange(), null);

			// Subscribes to the underlying so its trade price can reach the store; if that price
			// is still zero or below when calcGreeks runs, the Greeks are left unchanged.
			RealTimePriceDataContext.sendQuoteRequest(sso.getBaseSymbol(), sso.getBaseExchange(), null, 0);

			AbstractDataStore tmpStoreData = DataStoreContext.get(3);
			stock = null;

			if (tmpStoreData != null) {
				stock = (Stock) tmpStoreData.get(sso.getSymbolKey());
			}

			// Without the option record, the type, expiry and Greeks keep whatever values an
			// earlier symbol left.
			if (stock == null) {
				return;
			}

			// TYPE 0 means call; any other value is treated as put.
			if (stock.getIntValue("TYPE") == 0) {
				type = Language.getString("OD_CALL");
			} else {
				type = Language.getString("OD_PUT");
			}

			// A parse failure is only logged, and calcGreeks then uses the previous yearsToExpire.
			try {
				setYearsToExpire(yearMonth.parse(stock.getStringValue("EXP_DATE")));
			} catch (ParseException e) {
				DFNLogger.error(OptionDataTableModel.class, "", e);
			}

			calcGreeks();
		}
	}

	public Object getValueAt(int row, int column) {
		// column -1 is queried by the renderer for the decimal places
		if (column == -1) {
			return decimalCount;
		}

		if (sso == null ) {
			return null;
		}

		// Any exception in here, for example from stock being null when the option is not in the
		// store, is swallowed and the cell reads null, so it renders blank.
		try {
			switch (column) {
			// Labels get a leading space to indent them from the cell edge.
			case 0:
				switch (row) {
				case 0:
					return " " + getSYMBOL();
				case 1:
					return " " + getStrikePrice();
				case 2:
					return " " + getTYPE();
				case 3:
					return " " + getExpDate();
				case 4:
					return " " + getDELTA();
				case 5:
					return " " + getTHETA();
				case 6:
					return " " + getVEGA();
				case 7:
					return " " + getRHO();	
				case 8:
					return " " + getGAMMA();
				
				case 9:
					return " " + getOpInt();
				case 10:
					return " " + getImpVol();
				case 11:
					return " " + getVOLUME();				
				default:
					return null;
				}

			// Greeks and implied volatility come back as formatted strings, or as the localized
			// NaN text, while strike price, open interest and volume are returned raw for the
			// renderer to format.
			case VALUE_COLUMN:
				switch (row) {
				case 0:
					return sso.getBaseSymbol();
				case 1:
					return stock.getDoubleValue("STRIKE_PRICE");
				case 2:
					return type;
				case 3:
					return getExpDateForDisplay(stock.getStringValue("EXP_DATE"));
				case 4:
					if (!Double.valueOf(delta).isNaN()) {
						return dfnDecimalFormat.format(delta);
					} else {
						return Language.getString("OC_NAN");
					}
				case 5:
					if (!Double.valueOf(theta).isNaN()) {
						return dfnDecimalFormat.format(theta);
					} else {
						return Language.getString("OC_NAN");
					}
				case 6:
					if (!Double.valueOf(vega).isNaN()) {
						return dfnDecimalFormat.format(vega);
					} else {
						return Language.getString("OC_NAN");
					}
				case 7:
					if (!Double.valueOf(rho).isNaN()) {
						return dfnDecimalFormat.format(rho);
					} else {
						return Language.getString("OC_NAN");
					}
				case 8:
					if (!Double.valueOf(gamma).isNaN()) {
						return dfnDecimalFormat.format(gamma);
					} else {
						return Language.getString("OC_NAN");
					}
					
			        case 9:
			            return stock.getIntValue("OPEN_INTEREST");
			        case 10:
						if (!Double.valueOf(volatility).isNaN()) {
							return dfnDecimalFormat.format(volatility);
						} else {
							return Language.getString("OC_NAN");
						}				    
			        case 11:
			            return stock.getLongValue("VOLUME");
		
				}
			// Value rows with no matching case fall through to here and read null as well.
			default:
				return null;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public int getColumnCount() {
		return getCOLUMNS().length;
	}

	public int getRowCount() {
		return ROW_COUNT;
	}

	public static int[] getColumnWidths() {
		return COLUMN_WIDTHS;
	}

	/**
	 * A null sso is stored and the method returns without notifying listeners; otherwise the model
	 * reloads and fires a data change so the view redraws.
	 */
	public void setSymbolSearchObject(SymbolSearchObject sso) {
		this.sso = sso;
		
		if(sso == null) {
			return;
		}
		
		initializeModel(sso);

		AbstractDataStore tmpStoreData = DataStoreContext.get(3);

		if (tmpStoreData != null) {
			stock = (Stock) tmpStoreData.get(sso.getSymbolKey());
		}

		fireTableDataChanged();
	}

	/**
	 * Recomputes implied volatility and Greeks from current store prices; it runs from
	 * initializeModel and from the window's createUI, while the periodic updateTable only repaints
	 * the cached values.
	 */
	public void calcGreeks() {
		double depth1AskPrice;
		Stock stock;
		Stock baseStock;
		int retryCount;
		// These locals shadow the stock field, so this lookup does not depend on initializeModel
		// having set it; a store that is not a StockDataStore makes the cast throw.
		stock = ((StockDataStore) DataStoreContext.get(3)).get(optionSymbolKey);
		baseStock = ((StockDataStore) DataStoreContext.get(3)).get(baseSymbolKey);
		if ((stock != null) && (baseStock != null)) {
			OptionGreeksCalculator optionPricingCalculator = new OptionGreeksCalculator();
			depth1AskPrice = baseStock.getDoubleValue("TRADE_PRICE");
			retryCount = 0;

			// An underlying trade price of zero or below makes the method return without touching
			// volatility or the Greeks.
			if (depth1AskPrice <= 0.0) {
				while (depth1AskPrice > 0.0) {
					depth1AskPrice = baseStock.getDoubleValue("TRADE_PRICE");
					retryCount++;
					if (retryCount > 20) {
						return;
					}
				}
				return;
			}

			// Implied volatility is solved from the underlying trade price, the strike,
			// riskFreeRate, yearsToExpire, type and the option's own trade price.
			volatility = optionPricingCalculator.calculateImpliedVol(depth1AskPrice, stock.getDoubleValue("STRIKE_PRICE"), riskFreeRate, yearsToExpire, 0, type,
					stock.getDoubleValue("TRADE_PRICE"));
			volatility = volatility * 100; // convert to percentage

			// The Greeks come from the same inputs with the percentage volatility, and each one is
			// read back from the calculator afterwards.
			optionPricingCalculator.calculateGreeks(type, baseStock.getDoubleValue("TRADE_PRICE"), yearsToExpire, stock.getDoubleValue("STRIKE_PRICE"), riskFreeRate, volatility, 0);
			delta = optionPricingCalculator.getDelta();
			gamma = optionPricingCalculator.getGamma();
			rho = optionPricingCalculator.getRho();
			theta = optionPricingCalculator.getTheta();
			vega = optionPricingCalculator.getVega();
		}
	}

	/**
	 * Example: an expiry 30 days after today's start gives 2,592,000,000 ms / 3.1536E10 ≈ 0.0822
	 * years, and an expiry in the past gives a negative value.
	 */
	public void setYearsToExpire(Date expDate) {
		// milliseconds in a 365-day year
		this.yearsToExpire = (expDate.getTime() - getCurrentDayInMills()) / 3.1536E10;
	}

	/**
	 * getCurrentDayInMills
	 * 
	 * @return The start (midnight) of the current day in milliseconds.
	 */
	private final long getCurrentDayInMills() {

		final long currentDayTime = System.currentTimeMillis();
		final Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(currentDayTime);

		// Keeps today's date in the default time zone and zeroes hour, minute and second, so the
		// time to expiry is measured from the start of the day.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), 0, 0, 0);

		return calendar.getTimeInMillis();

	}

	/**
	 * Renders a yyyyMMdd string as the unpadded day, the localized month name and the year; a
	 * string that fails to parse yields an empty string.
	 */
	private final String getExpDateForDisplay(String dateString) {
		Date expiryDate;
		try {
			expiryDate = yearMonth.parse(dateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(expiryDate);
			// Calendar months are 0-based, so adding 1 maps them onto the case labels 1 to 12.
			switch (calendar.get(Calendar.MONTH) + 1) {
			case 1: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_JAN") + " " + calendar.get(Calendar.YEAR);
			}
			case 2: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_FEB") + " " + calendar.get(Calendar.YEAR);
			}
			case 3: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_MAR") + " " + calendar.get(Calendar.YEAR);
			}
			case 4: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_APRIL") + " " + calendar.get(Calendar.YEAR);
			}
			case 5: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_MAY") + " " + calendar.get(Calendar.YEAR);
			}
			case 6: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_JUNE") + " " + calendar.get(Calendar.YEAR);
			}
			case 7: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_JULY") + " " + calendar.get(Calendar.YEAR);
			}
			case 8: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_AUG") + " " + calendar.get(Calendar.YEAR);
			}
			case 9: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_SEP") + " " + calendar.get(Calendar.YEAR);
			}
			case 10: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_OCT") + " " + calendar.get(Calendar.YEAR);
			}
			case 11: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_NOV") + " " + calendar.get(Calendar.YEAR);
			}
			case 12: {
				return calendar.get(Calendar.DATE) + " " + Language.getString("OD_DEC") + " " + calendar.get(Calendar.YEAR);
			}
			}

		} catch (ParseException e) {
			return "";
		}

		return "";
	}
}
