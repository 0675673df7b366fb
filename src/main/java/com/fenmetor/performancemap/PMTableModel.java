/*
 * Serves performance-map rows from a Vector of PMData to a Swing table whose columns come, in
 * order, from a DfnTableObject. getValueAt chooses each cell by the column's id. Fixed ids get
 * special handling: infinite doubles become 0, price and quantity or change and percentage are
 * joined into strings, and the trade time is formatted. Any other id is looked up in the field
 * dictionary and read by its data type, and getColumnClass mirrors that mapping. Column index -1
 * returns the row's decimal count. Building a change cell records the sign of the change, which
 * getChangeRange exposes afterwards.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PMTableModel extends DefaultTableModel {

	/**
	 * Row source, replaced whole by setPMDataVector; if it is null, getRowCount catches the
	 * failure and reports zero rows.
	 */
	private Vector<PMData> pmDataVector;
	private DfnTableObject dfnTableObject;
	private SimpleDateFormat dateNTime;
	private SimpleDateFormat date;
	private SimpleDateFormat time;
	/**
	 * Starts at 2 and is updated only by column -1 when the dictionary gives a positive count, so
	 * the last positive value carries over to later rows.
	 */
	private int decimalCount = 2;
	/**
	 * Holds -1, 0 or 1, the sign of the CHANGE value from the most recent change-and-percentage
	 * cell.
	 */
	private int changeRange;
	private Date tradeDateNTime;

	private DfnDecimalFormat priceFormat;
	private DfnDecimalFormat quantityFormat;
	/**
	 * Set once at class load to the current time cut down to whole 86,400,000 ms days, which is
	 * UTC midnight of that day; for example 1,000,000,000 ms becomes 11 days, or 950,400,000.
	 */
	private static long yesterDayMidnightTime =0;
	/**
	 * The parse and format patterns come from SharedMethods when the class loads, and every
	 * instance shares these objects.
	 */
	private static SimpleDateFormat timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
	private static SimpleDateFormat dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
	
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat(SharedMethods.getDateFormat());
	private static SimpleDateFormat timeFormatter = new SimpleDateFormat(SharedMethods.getTimeFormat());

	static {
		yesterDayMidnightTime = (System.currentTimeMillis()/(24 * 60 * 60 * 1000 )) * (24 * 60 * 60 * 1000);
	
	}
	/**
	 * Column identifiers are set from the table object here, so the model's columns follow the
	 * same order that getColumnCount and getValueAt index into.
	 */
	public PMTableModel(DfnTableObject table, Vector<PMData> pmDataVector) {
		this.dfnTableObject = table;
		this.pmDataVector = pmDataVector;
		dateNTime = new SimpleDateFormat("dd/MM/yyyy '" + Language.getString("PM_AT") + "' HH:mm:ss");
		this.date = new SimpleDateFormat("dd/MM/yyyy");
		this.time = new SimpleDateFormat("HH.mm.ss");
		tradeDateNTime = new Date(Calendar.getInstance().getTimeInMillis());
		setColumnNames();
		priceFormat = new DfnDecimalFormat("###,###,##0.00");
		quantityFormat = new DfnDecimalFormat("###,###,##0");
	}

	/**
	 * Uses the display names as identifiers, while cell lookup works by each column's id.
	 */
	private final void setColumnNames() {
		Vector<String> colNameVector = new Vector<String>();
		DfnColumnObject[] columns = dfnTableObject.getColumns();
		for (DfnColumnObject columnObject : columns) {
			colNameVector.add(columnObject.getColumnName());
		}
		
		this.setColumnIdentifiers(colNameVector);
	}

	public void setPMDataVector(Vector<PMData> pmDataVector) {
		this.pmDataVector = pmDataVector;
		// Firing the change makes the table re-read the row count and cells from the new vector.
		this.fireTableDataChanged();
	}

	/*===== TableModel =====*/
	@Override
	public int getRowCount() {
		try {
			return pmDataVector.size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public int getColumnCount() {
		return dfnTableObject.getColumns().length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// A negative row yields null. A negative column is handled only for -1 and otherwise also
		// yields null.
		if(rowIndex >= 0) {
			PMData pmData = pmDataVector.get(rowIndex);
			Stock stock = pmData.getStock();
			
			if(columnIndex >= 0) {
				String columnId = dfnTableObject.getColumns()[columnIndex].getColumnId();
				if ("WATCHLIST".equals(columnId)) {
					return pmData.getWatchlist();
				} else if("QUARTILE".equals(columnId)) {
					return pmData.getQuartile();
				} else if ("SYMBOL".equals(columnId) || "SYMBOL_DESCRIPTION".equals(columnId) 
						|| "SHRT_DSC".equals(columnId) || "COMPANY_CODE".equals(columnId)) {
					// Text columns are passed through Language.getNativeString before display.
					return Language.getNativeString(stock.getStringValue(columnId));
				} else if ("RANGE".equals(columnId) || "PRECENTAGE_RANGE".equals(columnId) 
						|| "PERCENTAGE_CASHMAP".equals(columnId)) {
					// An infinite value, including the negative infinity that the dictionary
					// branch replaces as well, is shown as 0.
					if(Double.isInfinite(stock.getDoubleValue(columnId)))
						return 0;
					else
						return stock.getDoubleValue(columnId);
				} else if ("SPREAD".equals(columnId) || "PRECENTAGE_SPREAD".equals(columnId)) {
					if(Double.isInfinite(stock.getDoubleValue(columnId)))
						return 0;
					else
						return stock.getDoubleValue(columnId);
				} else if ("BID_OFFER_RATIO".equals(columnId)) {
					// Unlike the neighbouring branches, this one returns a double 0 rather than an
					// int 0.
					double bidRatio = stock.getDoubleValue(columnId);
					if(Double.isInfinite(bidRatio))
						bidRatio = 0d;
					return bidRatio;
				} else if ("PER".equals(columnId)) {
					if(Double.isInfinite(stock.getDoubleValue(columnId)))
						return 0;
					else
						return stock.getDoubleValue(columnId);
				} else if ("MARKETCAP".equals(columnId)) {
					if(Double.isInfinite(stock.getDoubleValue(columnId)))
						return 0;
					else
						return stock.getDoubleValue(columnId);
				} else if ("DATE_N_TIME".equals(columnId)) {
					// Shows "-" when there is no stock or no trades, and also when the time or the
					// market date fails to parse.
					if (stock != null && stock.getIntValue("NO_OF_TRADES") > 0) {

						try {
							
							// The market date comes from the exchange's market summary, not from
							// the stock itself.
							String tradeDate = MarketSummeryDataStore.getSharedInstance().get(stock.getExchange()).getStringValue("MKT_DATE");
							Date ttTime = null, ttDate = null;
							// The time-only string is parsed from the epoch day and added to
							// yesterDayMidnightTime. Only this time is converted to the exchange's
							// zone, and the result reads as "time date".
							ttTime = new Date(yesterDayMidnightTime+timeParser.parse(stock.getStringValue("TRADE_TIME")).getTime());
							ttDate = new Date(dateParser.parse(tradeDate).getTime());
							return timeFormatter.format(TimeZoneContext.getTimeZoneConvertedDate(ttTime, stock.getExchange())) +" "+ dateFormatter.format(ttDate);
						} catch (ParseException e) {
							return "-";
						}
					}
					return "-";
				} else if ("CHANGE".equals(columnId)) {
					if(Double.isInfinite(stock.getDoubleValue(columnId)))
						return 0;
					else
						return stock.getDoubleValue(columnId);
				} else if ("CHANGE_N_PERCENTAGE_CHANGE".equals(columnId)) {
					// An infinite CHANGE returns 0 and leaves changeRange as it was. Otherwise the
					// sign is recorded, and for example CHANGE 1.5 with PCT_CHANGE 2.5 gives "1.50
					// (2.50%)".
					if(Double.isInfinite(stock.getDoubleValue("CHANGE"))){
						return  0;
					}else {
						setChangeRange(stock.getDoubleValue("CHANGE"));
					}
					return priceFormat.format(stock.getDoubleValue("CHANGE"))  +" ("+
					priceFormat.format(stock.getDoubleValue("PCT_CHANGE"))  +"%)";
				} else if ("BID_PRICE_N_QUANTITY".equals(columnId)) {
					// A bid of -2 or -3 is shown as the language string named by the exchange plus
					// _BID_ASK_2 or _BID_ASK_3. Any other bid is formatted to two decimals, with
					// the grouped quantity appended, so 12.5 and 1500 give "12.50 (1,500)".
					String bidPrice = "";
					Double bid = stock.getDoubleValue("BEST_BID");
					if(Double.isInfinite(stock.getDoubleValue("BEST_BID")))
						bid = 0d;
					if (bid == -2) {
						bidPrice = Language.getString(stock.getExchange() + "_BID_ASK_2");
					} else if (bid == -3) {
						bidPrice = Language.getString(stock.getExchange() + "_BID_ASK_3");
					} else {
						bidPrice = priceFormat.format(stock.getDoubleValue("BEST_BID"));
					}
						return bidPrice +" ("+
						 quantityFormat.format(stock.getIntValue("BEST_BID_QTY")) +")";
						
				} else if ("ASK_PRICE_N_QUANTITY".equals(columnId)) {
					// Same handling as the bid column, applied to BEST_ASK and BEST_ASK_QTY.
					String askPrice = "";
					Double ask = stock.getDoubleValue("BEST_ASK");
					if(Double.isInfinite(stock.getDoubleValue("BEST_ASK")))
						ask = 0d;
					if (ask == -2) {
						askPrice = Language.getString(stock.getExchange() + "_BID_ASK_2");
					} else if (ask == -3) {
						askPrice = Language.getString(stock.getExchange() + "_BID_ASK_3");
					} else {
						askPrice =priceFormat.format(stock.getDoubleValue("BEST_ASK"));
					}
						return askPrice +" ("+
						 quantityFormat.format(stock.getIntValue("BEST_ASK_QTY")) +")";
					
				} else {

					try {
						// Ids not known to the dictionary give null. Any exception is logged, and
						// the method then returns null.
						FieldDefinition fieldDef = DictionaryContext.getInstance().getFieldDefinitionByName(columnId);
						if(fieldDef == null) {
							return null;
						}
						switch (fieldDef.getDataType()) {
						// integer-valued fields
						case 1:
						case 8:
							// The type's minimum value becomes 0. Because the conditional promotes
							// the 0 to the field's numeric type, the boxed result is Integer,
							// Double or Long, matching getColumnClass.
							return stock.getIntValue(fieldDef.getCode()) != Integer.MIN_VALUE? 
							    		stock.getIntValue(fieldDef.getCode()): 0;
						// double-valued fields
						case 2:
						case 4:
							return stock.getDoubleValue(fieldDef.getCode()) != Double.NEGATIVE_INFINITY? 
							    		stock.getDoubleValue(fieldDef.getCode()): 0;
						// long-valued fields
						case 3:
							return stock.getLongValue(fieldDef.getCode()) != Long.MIN_VALUE? 
						    		stock.getLongValue(fieldDef.getCode()):0;

						default:
							return stock.getStringValue(fieldDef.getCode());
						}

					} catch (Exception e) {
						DFNLogger.error(PMTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
					}
					return null;
				}
			} else {
				switch (columnIndex) {
				// decimal count column
				case -1:
					// The count is looked up afresh for each row. A zero, a missing value or an
					// exception keeps the previous count, so with DECIMAL_PLACES 3 on one row and
					// 0 on the next, both rows report 3.
					try {
						FieldDefinition fieldDef = DictionaryContext.getInstance().getFieldDefinitionByName("DECIMAL_PLACES");
						int decimalCount = stock.getIntValue(fieldDef.getCode()) != Integer.MIN_VALUE? 
						    		stock.getIntValue(fieldDef.getCode()): 0;
						if (decimalCount > 0)
							this.decimalCount = decimalCount;
					} catch (Exception e) {
						DFNLogger.error(PMTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
					}
					return this.decimalCount;
				}
			}
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		
		// Gives each column the class of the values getValueAt returns for it, so renderers and
		// sorters see one consistent type per column.
		if(columnIndex >= 0) {
			String columnId = dfnTableObject.getColumns()[columnIndex].getColumnId();
			if ("SYMBOL".equals(columnId) || "SYMBOL_DESCRIPTION".equals(columnId) || "SHRT_DSC".equals(columnId) 
					|| "COMPANY_CODE".equals(columnId)
					|| "WATCHLIST".equals(columnId)
					|| "QUARTILE".equals(columnId)
					|| "DATE_N_TIME".equals(columnId)) {
				return String.class;
			} else if ("RANGE".equals(columnId) || "PRECENTAGE_RANGE".equals(columnId) 
					|| "SPREAD".equals(columnId) || "PRECENTAGE_SPREAD".equals(columnId) 
					|| "PERCENTAGE_CASHMAP".equals(columnId) || "BID_OFFER_RATIO".equals(columnId)) {
				return Double.class;
			} else if ("CHANGE_N_PERCENTAGE_CHANGE".equals(columnId)) {
				return String.class;
			} else if ("BID_PRICE_N_QUANTITY".equals(columnId)) {
				return String.class;
			} else if ("ASK_PRICE_N_QUANTITY".equals(columnId)) {
				return String.class;
			} else {
				try {
					// Ids that have no case above fall to the dictionary. An unknown id, or an
					// exception, ends with String.
					FieldDefinition fieldDef = DictionaryContext.getInstance().getFieldDefinitionByName(columnId);
					if(fieldDef == null) {
						return String.class;
					}
					switch (fieldDef.getDataType()) {
						case 1:
						case 8:
							return Integer.class;
						case 2:
						case 4:
							return Double.class;
						case 3:
							return Long.class;

						default:
							return String.class;
					}

				} catch (Exception e) {
					DFNLogger.error(PMTableModel.class, "Exception in getColumnClass(int columnIndex) method", e);
				}
			}
		} else {
			// Column -1 is the integer decimal-count column. Any other negative index is treated
			// as String.
			switch (columnIndex) {
			// decimal count column
			case -1:
				return Integer.class;
			}
		}
		return String.class;
	}

	/**
	 * The index goes straight into the vector, so it must be a model row index and not a sorted or
	 * filtered view index.
	 */
	public PMData getPMData(int  viewSelectedIndex) {
		return pmDataVector.get(viewSelectedIndex);
	}
	
	/**
	 * NaN fails both comparisons and therefore sets 0.
	 */
	private final void setChangeRange(double change){
		if(change > 0){
			changeRange = 1;
		}else if(change < 0){
			changeRange = -1;
		}else {
			changeRange = 0;
		}
	}
	
	/**
	 * Reflects only the last change-and-percentage cell computed, so it must be read right after
	 * getValueAt builds that cell for the row in question.
	 */
	protected int getChangeRange() {
		return changeRange;
	}
	
}
