/*
 * Supplies the cells of a Swing option chain table by finding the record tree for the current base
 * symbol key, option type and selected month in the shared option store, then reading live call
 * and put quotes from the stock data store through each record's symbol keys. Row count and cell
 * values both depend on baseSymbolKey, optionType, selectedMonth and nearTheMoney, so their
 * setters must run before the table asks for data; until then every lookup fails quietly and the
 * table shows no rows. Column ids come from the table object. As a mouse listener, the model opens
 * a greeks popup for the greeks columns and keeps row selection in step when a button is released.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionRecord;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JTable;

/**
 *         Table model for an option chain
 */

public class OptionChainTableModel extends DfnTableModel implements MouseListener {

	String baseSymbol;

	private DfnDecimalFormat longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
	private DfnDecimalFormat doubleFormat = new DfnDecimalFormat(SharedMethods.getDoubleFormat());

	private OptionChain optionChain;

	/**
	 * An empty month makes getValueAt skip the store lookup and return null for every cell.
	 */
	private String selectedMonth = "";
	/**
	 * Picks which record tree of the month is read, for both the row count and row lookups.
	 */
	private boolean nearTheMoney = true;

	private String baseSymbolKey;
	private JTable table;
	private String optionType;

	/**
	 * Set from the mouse position on release; the column stays -1 until the first release.
	 */
	private int selectedRow = 0;
	private int selectedColumn = -1;

	private Point anchorPoint = null;
	private Point releasePoint = null;

	private DfnTableObject tableObject;
	private String selectedOptionType;

	public OptionChainTableModel(OptionChain optionChain, JTable table) {
		this.table = table;
		this.optionChain = optionChain;
	}

	public OptionChainTableModel(OptionChain optionChain,DfnTableObject tableObject) {
		this.optionChain = optionChain;
		this.tableObject = tableObject;
	}
	
	public void setTable(JTable table){
		this.table = table;
	}

	/**
	 * Greeks columns get an empty header, so only their cell content shows.
	 */
	public String getColumnName(int column) {
		if (this.tableObject.getColumns()[column].getColumnName().contains("GREEKS_COLUMN"))
			return "";
		else
			return this.tableObject.getColumns()[column].getColumnName();
	}

	/**
	 * Returns 0 when the column list can't be read, for example before a table object is attached.
	 */
	public int getColumnCount() {
		try {
			return this.tableObject.getColumns().length;
		} catch (Exception e) {
			return 0;
		}
	}

	public boolean isExpandable(int rowIndex) {
		return true;
	}

	/**
	 * A negative col returns row metadata rather than a cell: -1 the call's decimal places (2 when
	 * there is no call security), -2 the base symbol, -3 the record itself, -4 the month, -5 and
	 * -6 the call and put symbol keys, -7 the table object. mouseClicked reads -5 and -6 this way.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// security data objects
		Stock callSecurity = null;
		Stock putSecurity = null;

		OptionRecord optionRecord = null;

		// Any missing map entry along the store path throws and is swallowed here, which leaves
		// optionRecord null so the cell comes back null.
		try {
			if (!SharedMethods.isNullOrEmptyString(this.selectedMonth)) {
				if ((((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(baseSymbolKey)).get(this.optionType)).getOptionTree().get(this.selectedMonth)).getAllRecordTreeSize() > 0) {

					optionRecord = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(baseSymbolKey)).get(this.optionType)).getOptionTree().get(this.selectedMonth)).getRecord(row, this.nearTheMoney);
				}
			}
		} catch (Exception e) {
		}

		if (optionRecord != null) {
			if (optionRecord.getCallSymbolKey() != null)
				callSecurity = StockDataStore.getSharedInstance().get(optionRecord.getCallSymbolKey());
		}
		if (optionRecord != null) {
			if (optionRecord.getPutSymbolKey() != null)
				putSecurity = StockDataStore.getSharedInstance().get(optionRecord.getPutSymbolKey());
		}

		// A row needs at least one side with a security; a column for the side that has none
		// throws inside the try and ends as null.
		if (optionRecord != null && (callSecurity != null || putSecurity != null)) {
			try {

				if (col < 0) {
					switch (col) {
					case -1:
						return callSecurity == null ? 2 : callSecurity.getDecimalPlaces();
					case -2:
						return this.baseSymbol;
					case -3:
						return optionRecord;
					case -4:
						return this.selectedMonth;
					case -5:
						return optionRecord.getCallSymbolKey();
					case -6:
						return optionRecord.getPutSymbolKey();
					case -7:
						return tableObject;
					default:
						return null;
					}
				}

				// Each quote field uses a sentinel (NEGATIVE_INFINITY for doubles, MIN_VALUE for
				// longs and ints) to mean no value, and shows it as null so the cell is blank.
				// Last price, volume, open interest and its change come back as formatted strings,
				// while change, bid and ask come back as raw Double values.
				String colStr = this.tableObject.getColumns()[col].getColumnId();
				if (colStr.equals("CALL_SYMBOL_COLUMN")) {
					return optionRecord.getCallSymbol();
				} else if (colStr.equals("CALL_SYMBOL_DESC_COLUMN")) {
					return optionRecord.getCallDisplaySymbol();
				} else if (colStr.equals("CALL_LAST_COLUMN")) {
					if (callSecurity.getDoubleValue("TRADE_PRICE") != Double.NEGATIVE_INFINITY)
						return this.doubleFormat.format(callSecurity.getDoubleValue("TRADE_PRICE"));
					else
						return null;
				} else if (colStr.equals("CALL_CHANGE_COLUMN")) {
					if (callSecurity.getDoubleValue("CHANGE") != Double.NEGATIVE_INFINITY)
						return callSecurity.getDoubleValue("CHANGE");
					else
						return null;
				} else if (colStr.equals("CALL_BID_COLUMN")) {
					if (callSecurity.getDoubleValue("BEST_BID") != Double.NEGATIVE_INFINITY)
						return callSecurity.getDoubleValue("BEST_BID");
					else
						return null;
				} else if (colStr.equals("CALL_ASK_COLUMN")) {
					if (callSecurity.getDoubleValue("BEST_ASK") != Double.NEGATIVE_INFINITY)
						return callSecurity.getDoubleValue("BEST_ASK");
					else
						return null;
				} else if (colStr.equals("CALL_VOL_COLUMN")) {
					if (callSecurity.getLongValue("VOLUME") != Long.MIN_VALUE)
						return this.longFormat.format(callSecurity.getLongValue("VOLUME"));
					else
						return null;
				} else if (colStr.equals("CALL_INT_COLUMN")) {
					if (callSecurity.getIntValue("OPEN_INTEREST") != Integer.MIN_VALUE)
						return this.longFormat.format(callSecurity.getIntValue("OPEN_INTEREST"));
					else
						return null;
				} else if (colStr.equals("STRIKE_COLUMN")) {
					return optionRecord.getStrikePrice();
				} else if (colStr.equals("PUT_SYMBOL_COLUMN")) {
					return optionRecord.getPutSymbol();
				} else if (colStr.equals("PUT_SYMBOL_DESC_COLUMN")) {
					return optionRecord.getPutDisplaySymbol();
				} else if (colStr.equals("PUT_LAST_COLUMN")) {
					if (putSecurity.getDoubleValue("TRADE_PRICE") != Double.NEGATIVE_INFINITY)
						return this.doubleFormat.format(putSecurity.getDoubleValue("TRADE_PRICE"));
					else
						return null;
				} else if (colStr.equals("PUT_CHANGE_COLUMN")) {
					if (putSecurity.getDoubleValue("CHANGE") != Double.NEGATIVE_INFINITY)
						return putSecurity.getDoubleValue("CHANGE");
					else
						return null;
				} else if (colStr.equals("PUT_BID_COLUMN")) {
					if (putSecurity.getDoubleValue("BEST_BID") != Double.NEGATIVE_INFINITY)
						return putSecurity.getDoubleValue("BEST_BID");
					else
						return null;
				} else if (colStr.equals("PUT_ASK_COLUMN")) {
					if (putSecurity.getDoubleValue("BEST_ASK") != Double.NEGATIVE_INFINITY)
						return putSecurity.getDoubleValue("BEST_ASK");
					else
						return null;
				} else if (colStr.equals("PUT_VOL_COLUMN")) {
					if (putSecurity.getLongValue("VOLUME") != Long.MIN_VALUE)
						return this.longFormat.format(putSecurity.getLongValue("VOLUME"));
					else
						return null;
				} else if (colStr.equals("PUT_INT_COLUMN")) {
					if (putSecurity.getIntValue("OPEN_INTEREST") != Integer.MIN_VALUE)
						return this.longFormat.format(putSecurity.getIntValue("OPEN_INTEREST"));
					else
						return null;
				} else if (colStr.equals("CALL_OIC")) {
					if (callSecurity.getIntValue("CHANGE_OPEN_INT") != Integer.MIN_VALUE)
						return this.longFormat.format(callSecurity.getIntValue("CHANGE_OPEN_INT"));
					else
						return null;
				} else if (colStr.equals("PUT_OIC")) {
					if (putSecurity.getIntValue("CHANGE_OPEN_INT") != Integer.MIN_VALUE)
						return this.longFormat.format(putSecurity.getIntValue("CHANGE_OPEN_INT"));
					else
						return null;
				}

			} catch (Exception ex) {
				return null;
			}
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * The record tree for the month is chosen by nearTheMoney; a null tree or any failed lookup
	 * gives 0 rows.
	 */
	public int getRowCount() {
		try {
			if ((((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(baseSymbolKey)).get(this.optionType)).getOptionTree().get(this.selectedMonth)).getRecordTree(this.nearTheMoney) == null)
				return 0;
			else
				return (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(baseSymbolKey)).get(this.optionType)).getOptionTree().get(this.selectedMonth)).getRecordTree(this.nearTheMoney).size();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * With an anchor point, selects every row from the anchor's row to the row under p; without
	 * one, selects only the row under p. The modifiers argument is not read.
	 */
	private final void updateSelection(Point p, JTable sourceTable, int modifiers) {

		selectedRow = sourceTable.rowAtPoint(p);
		this.selectedColumn = sourceTable.columnAtPoint(p);

		if (this.anchorPoint != null) {

			int anchorRowValue = sourceTable.rowAtPoint(this.anchorPoint);
			sourceTable.setRowSelectionInterval(anchorRowValue, selectedRow);

		} else {

			sourceTable.setRowSelectionInterval(selectedRow, selectedRow);

		}
	}

	public void setSymbol(String sym) {
		this.baseSymbol = sym;
	}

	public void setSymbolKey(String symKey) {
		this.baseSymbolKey = symKey;
	}

	/**
	 * Gets the number of days between the two dates
	 * 
	 * @param startDate
	 * @param enddate
	 * @return int
	 */
	public int getDateDiff(Date startDate, Date enddate) {
		// Counts whole calendar days by moving the start forward one day at a time until its year
		// and day of year match the end. Time of day is ignored: an end fewer than 24 hours after
		// the start but on the next calendar day gives 1, and the same day gives 0.
		int counter = 0;

		Calendar date1 = Calendar.getInstance();

		Calendar date2 = Calendar.getInstance();
		date1.setTime(startDate);
		date2.setTime(enddate);

		// An end earlier than the start returns 0 at once, which also keeps the loop below from
		// stepping forward past the end without ever matching it.
		if (date1.getTimeInMillis() > date2.getTimeInMillis()) {
			return 0; // if end date is earlier than start date,
			// return 0
		}
		while (date1.get(Calendar.YEAR) != date2.get(Calendar.YEAR) || date1.get(Calendar.DAY_OF_YEAR) != date2.get(Calendar.DAY_OF_YEAR)) {
			date1.add(Calendar.DAY_OF_MONTH, 1);
			counter++;

		}
		date1 = null;
		date2 = null;
		return counter;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		OptionChainPlugin optionPlugin = null;
		String clickedColId;
		// Acts only when a JTable sends the event and its selected column is a call or put greeks
		// column; any other click returns at once.
		if (e.getSource() instanceof JTable) {
			if(((JTable)e.getSource()).getSelectedColumn() < 0){
				return;
			}
			else{
				clickedColId = this.tableObject.getColumns()[((JTable)e.getSource()).getSelectedColumn()].getColumnId();
				if(!(clickedColId.equals("CALL_GREEKS_COLUMN") || clickedColId.equals("PUT_GREEKS_COLUMN"))){
					return;
				}
			}
		}else{
			return;
		}
		
		// The popup model gets the option's symbol key (metadata column -5 for a call, -6 for a
		// put), the value at fixed column 0 or 9, the strike parsed from the text at the
		// STRIKE_COLUMN position, and the expiry days of the selected month. The row comes from
		// this.table, so setTable must have been called.
		if(clickedColId.equals("CALL_GREEKS_COLUMN")){
			optionPlugin = new OptionChainPlugin(baseSymbolKey, (String)getValueAt(this.table.getSelectedRow(), -5), (String)getValueAt(this.table.getSelectedRow(), 0),Double.parseDouble((String)getValueAt(this.table.getSelectedRow(), this.table.getColumnModel().getColumnIndex("STRIKE_COLUMN"))), (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(baseSymbolKey)).get(this.optionType)).getOptionTree().get(this.selectedMonth)).getExpiryDays(),"call");
		}
		else{
			optionPlugin = new OptionChainPlugin(baseSymbolKey, (String)getValueAt(this.table.getSelectedRow(), -6), (String)getValueAt(this.table.getSelectedRow(), 9),Double.parseDouble((String)getValueAt(this.table.getSelectedRow(), this.table.getColumnModel().getColumnIndex("STRIKE_COLUMN"))), (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(baseSymbolKey)).get(this.optionType)).getOptionTree().get(this.selectedMonth)).getExpiryDays(),"put");
		}
		if(clickedColId.equals("CALL_GREEKS_COLUMN")){
			optionPlugin.changeSymbolKey((String)getValueAt(this.table.getSelectedRow(), -5));
		}else{
			optionPlugin.changeSymbolKey((String)getValueAt(this.table.getSelectedRow(), -6));			
		}
		// Registers the plugin with the half-second update context so its figures refresh while
		// the popup is open.
		ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, optionPlugin);
		JidePopup popup = new JidePopup();
		popup.setLayout(new BorderLayout(0,0));
		popup.setPreferredSize(new Dimension(300,145));
		popup.setResizable(false);
		// Moving the popup left by its 300-pixel width makes it open to the left of the cursor.
		popup.setLocation(e.getXOnScreen() - 300, e.getYOnScreen());
		optionPlugin.setParentContainer(popup);
		popup.add(BorderLayout.CENTER,optionPlugin);
		popup.setVisible(true);
		popup.showPopup();
	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Handles left and right button releases only. When more than one row is already selected
		// it does nothing, so a range selection is not reduced to the single row under the
		// pointer.
		if (e.getButton() == MouseEvent.BUTTON3 || e.getButton() == MouseEvent.BUTTON1) {
			int count = this.table.getSelectedRowCount();
			if (count <= 1) {
				this.releasePoint = e.getPoint();
				this.updateSelection(this.releasePoint, this.table, e.getModifiersEx());
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * Sets selectedMonth
	 */

	public void setSelectedMonth(String selectedMonth) {
		this.selectedMonth = selectedMonth;
	}
	
	/**
	 * Stored apart from optionType, which is the field the store lookups use.
	 */
	public void setSelectedOptionType(String optionType){
		this.selectedOptionType = optionType;
	}

	/**
	 * Returns selectedMonth
	 */

	public String getSelectedMonth() {
		return this.selectedMonth;
	}

	/**
	 * Returns baseSymbol
	 */

	public String getBaseSymbol() {
		return this.baseSymbol;
	}

	/**
	 * Returns baseSymbolKey
	 */

	public String getBaseSymbolKey() {
		return this.baseSymbolKey;
	}

	/**
	 * @return Returns the selectedRow.
	 */
	public int getSelectedRow() {
		return selectedRow;
	}

	/**
	 * Sets nearTheMoney
	 */

	public void setNearTheMoney(boolean nearTheMoney) {
		this.nearTheMoney = nearTheMoney;
	}

	/**
	 * Returns nearTheMoney
	 */

	public boolean isNearTheMoney() {
		return nearTheMoney;
	}

	/**
	 * Returns optionChain
	 */

	public OptionChain getOptionChainInstance() {
		return optionChain;
	}

	/**
	 * Returns optionType
	 */

	public String getOptionType() {
		return this.optionType;
	}

	/**
	 * Sets optionType
	 */

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	/**
	 * Column under the pointer at the last qualifying mouse release, or -1 before any.
	 */
	public int getSelectedColumn() {
		return this.selectedColumn;
	}
}
