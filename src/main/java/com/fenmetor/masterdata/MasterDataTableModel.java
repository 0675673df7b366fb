/*
 * Supplies label and value rows that describe one instrument, choosing the row layout by asset
 * class. Index instruments (class 8) have no sector row, and forex (class 7) shows its type in row
 * 4 and blanks the currency and type rows. Values come from the SymbolSearchObject, the exchange
 * store, and a Stock looked up in data store 3. Column -1 is a side channel that returns the
 * decimal count the renderer needs. setSymbolSearchObject replaces the state and fires a data
 * change so the table repaints.
 */
package com.fenmetor.masterdata;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.UnicodeUtils;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import javax.swing.table.DefaultTableModel;

public class MasterDataTableModel extends DefaultTableModel {

	/**
	 * Resource keys for the two columns; their count defines getColumnCount.
	 */
	public static final String[] COLUMNS = { "MD_NAME", "MD_VALUE" };
	/**
	 * Returned for column -1 and used by MasterDataRenderer to pick its number format.
	 */
	private int decimalCount = 2;
	private AssetClass assetClass = null;
	private SymbolSearchObject sso = null;
	/**
	 * Stays null if data store 3 is absent or has no entry for the key; getValueAt then returns
	 * null for stock-backed rows through its catch.
	 */
	Stock stock = null;

	/**
	 * Preferred widths indexed by column: 30 for the name column, 60 for the value column.
	 */
	private static final int[] COLUMN_WIDTHS = { 30, 60 };
	public static final int NAME_COLUMN = 0;
	public static final int VALUE_COLUMN = 1;
	public static final int ROW_COUNT = 9;

	public static final String SYMBOL_DES = Language.getString("MD_SYMBOL_DES");
	public static final String EXCHANGE = Language.getString("MD_EXCHANGE");
	public static final String SECURITIES = Language.getString("MD_SECURITIES");
	public static final String CURRENCY = Language.getString("MD_CURRENCY");
	public static final String SECTOR = Language.getString("MD_SECTOR");
	public static final String COUNTRY = Language.getString("MD_COUNTRY");
	public static final String STRIKE_PRICE = Language.getString("MD_STRIKE_PRICE");
	public static final String DOMAIN_EXCHANGE = Language.getString("MD_DOMAIN_EXCHANGE");
	public static final String DATE = Language.getString("MD_DATE");
	public static final String SYMBOL = Language.getString("MD_SYMBOL");
	public static final String ISIN = Language.getString("MD_ISIN");
	public static final String TYPE_C_P = Language.getString("MD_TYPE_C_P");
	public static final String TYPE_E_A = Language.getString("MD_TYPE_E_A");
	public static final String CONTARCT_SIZE = Language.getString("MD_CONTARCT_SIZE");
	public static final String UNIT_SIZE_OF_CONTRACT = Language.getString("MD_UNIT_SIZE_OF_CONTRACT");
	public static final String DATE_OF_MATURITY = Language.getString("MD_DATE_OF_MATURITY");
	public static final String WKN = Language.getString("MD_WKN");
	public static final String ISSUED_AS = Language.getString("MD_ISSUED_AS");
	public static final String TICKER = Language.getString("MD_TICKER");
	public static final String MKT_OF_ISS = Language.getString("MD_MKT_OF_ISS");
	public static final String ISSUER = Language.getString("MD_ISSUER");
	public static final String ISSUE_DATE = Language.getString("MD_ISSUE_DATE");
	public static final String COUPON_RATE = Language.getString("MD_COUPON_RATE");
	public static final String COUPON_FREQUENCY = Language.getString("MD_COUPON_FREQUENCY");
	public static final String TYPE = Language.getString("MD_TYPE");
	public static final String CONTRIBUTOR = Language.getString("MD_CONTRIBUTOR");
	public static final String DAY_COUNT_CONVENTION = Language.getString("MD_DAY_COUNT_CONVENTION");

	public MasterDataTableModel(final SymbolSearchObject ssoObject) {

		// A null symbol leaves sso, assetClass and stock null, so every real column reads as null.
		if (ssoObject == null)
			return;

		assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(ssoObject.getInsType());
		sso = ssoObject;

		// Entries in data store 3 are read as Stock objects keyed by the symbol key, as the cast
		// requires.
		AbstractDataStore dataStore = DataStoreContext.get(3);
		if (dataStore != null) {
			stock = (Stock) dataStore.get(ssoObject.getSymbolKey());
		}

	}

	@Override
	public Object getValueAt(int rowIndex, int colIndex) {

		// Checked before the sso null test, so the renderer gets the decimal count even when no
		// symbol is set.
		if (colIndex == -1) {
			return decimalCount;
		}

		if (sso == null)
			return null;

		// asset class 8 is index, 7 is forex
		try {
			switch (colIndex) {
			case NAME_COLUMN:
				// The index layout drops the sector row, so currency, type and ISIN move up one
				// row. For example, row 4 is CURRENCY for an index but SECTOR for an equity.
				if (assetClass.getAssetClassId() == 8) {
					switch (rowIndex) {
					case 0:
						return " " + SYMBOL;
					case 1:
						return " " + SYMBOL_DES;
					case 2:
						return " " + COUNTRY;
					case 3:
						return " " + EXCHANGE;
					case 4:
						return (assetClass.getAssetClassId() != 7) ? " " + CURRENCY : "";
					case 5:
						return (assetClass.getAssetClassId() != 7) ? " " + TYPE : "";
					case 6:
						return " " + ISIN;
					default:
						return null;
					}
				} else {
					switch (rowIndex) {
					case 0:
						return " " + SYMBOL;
					case 1:
						return " " + SYMBOL_DES;
					case 2:
						return " " + COUNTRY;
					case 3:
						return " " + EXCHANGE;
					case 4:
						// Forex puts TYPE in row 4 and returns empty labels for rows 5 and 6.
						return (assetClass.getAssetClassId() != 7) ? " " + SECTOR : " " + TYPE;
					case 5:
						return (assetClass.getAssetClassId() != 7) ? " " + CURRENCY : "";
					case 6:
						return (assetClass.getAssetClassId() != 7) ? " " + TYPE : "";
					case 7:
						return " " + ISIN;
					default:
						return null;
					}
				}
			case VALUE_COLUMN:
				// The value column mirrors the name column row for row, so the two switches must
				// change together.
				if (assetClass.getAssetClassId() == 8) {
					switch (rowIndex) {
					case 0:
						return sso.getSymbol();
					case 1:
						return UnicodeUtils.getNativeString(sso.getDescription());
					case 2:
						// The country and display code are looked up from the exchange store on
						// every call, so they follow any changes there.
						return ExchangeStore.getSharedInstance().getExchange(sso.getExchange()).getCountryCode();
					case 3:
						return ExchangeStore.getSharedInstance().getExchange(sso.getExchange()).getDisplayCode();
					case 4:
						return (assetClass.getAssetClassId() != 7) ? stock.getStringValue("CURRENCY") : "";
					case 5:
						return (assetClass.getAssetClassId() != 7) ? getAssetType() : "";
					case 6:
						return stock.getStringValue("ISIN_CODE");
					case 7:
						return stock.getStringValue("SOURCE_SYMBOL");
					default:
						return null;
					}
				} else {
					switch (rowIndex) {
					case 0:
						return sso.getSymbol();
					case 1:
						return UnicodeUtils.getNativeString(sso.getDescription());
					case 2:
						return ExchangeStore.getSharedInstance().getExchange(sso.getExchange()).getCountryCode();
					case 3:
						return ExchangeStore.getSharedInstance().getExchange(sso.getExchange()).getDisplayCode();
					case 4:
						// The sector description is found by looking up the stock's sector id in
						// the sector map of its exchange.
						return (assetClass.getAssetClassId() != 7) ? (ExchangeStore.getSharedInstance().getExchange(sso.getExchange()).getSectors()
								.get(stock.getSector())).getSectorDescription() : getAssetType();
					case 5:
						return (assetClass.getAssetClassId() != 7) ? stock.getStringValue("CURRENCY") : "";
					case 6:
						return (assetClass.getAssetClassId() != 7) ? getAssetType() : "";
					case 7:
						return stock.getStringValue("ISIN_CODE");
					case 8:
						return stock.getStringValue("SOURCE_SYMBOL");
					default:
						return null;
					}
				}
			default:
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public int getRowCount() {
		// The row count is fixed at seven for every asset class.
		return 7;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public static int[] getColumnWidths() {
		return COLUMN_WIDTHS;
	}

	public void setSymbolSearchObject(final SymbolSearchObject ssoObject) {
		// sso is assigned before the null check, so passing null blanks the table but keeps the
		// previous assetClass and stock, and fires no change event.
		sso = ssoObject;
		
		if (ssoObject == null)
			return;
		
		assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(ssoObject.getInsType());
		
		final AbstractDataStore dataStore = DataStoreContext.get(3);
		if (dataStore != null) {
			stock = (Stock) dataStore.get(ssoObject.getSymbolKey());
		}
		
		// Tells the JTable to re-read every cell for the new symbol.
		fireTableDataChanged();
	}

	/**
	 * Maps known asset class ids to localized labels, for example 8 to the index label. Other ids
	 * fall back to the asset class description, and a null asset class yields an empty string.
	 */
	private final String getAssetType() {
		String type = "";
		if (assetClass != null) {
			switch (assetClass.getAssetClassId()) {
			case 1:
				type = Language.getString("DP_EQUITY");
				break;
			case 6:
				type = Language.getString("DP_FIXED_INCOME");
				break;
			case 7:
				type = Language.getString("DP_FOREX");
				break;
			case 10:
				type = Language.getString("DP_COMMODITY");
				break;
			case 8:
				type = Language.getString("DP_INDEX");
				break;
			case 9:
				type = Language.getString("DP_MONEY_MARKET");
				break;
			case 4:
				type = Language.getString("DP_FUTURES");
				break;
			case 3:
				type = Language.getString("DP_OPTIONS");
				break;
			default:
				type = assetClass.getDescription();
			}
		}

		return type;
	}
}
