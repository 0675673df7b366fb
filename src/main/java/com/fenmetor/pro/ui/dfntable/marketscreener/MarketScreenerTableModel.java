/*
 * Supplies cell values for a market screener table and flags cells whose values fall outside
 * per-column filters. getValueAt maps a column's id to a key in the row's DataObject, deferring to
 * the base model for unmatched ids. isChange looks up the column's filter in valueContainTable:
 * for most columns two-element bounds are a numeric range checked by compareLong or compareDouble,
 * chosen by the column's rendering id, while the EXCHANGE column and filters of other sizes are
 * checked for membership via compareMulty.
 */
package com.fenmetor.pro.ui.dfntable.marketscreener;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class MarketScreenerTableModel extends DfnTableModel {

	/**
	 * rows and tableObject are set only by the three-argument constructor, and valueContainTable
	 * by that constructor or the setter; getValueAt and isChange read them directly.
	 */
	private List<DataObject> rows;
	private DfnTableObject tableObject;
	private Hashtable<String, String[]> valueContainTable;

	public MarketScreenerTableModel() {

	}

	public MarketScreenerTableModel(DfnTableObject to, List<DataObject> rows,
			Hashtable<String, String[]> cTable) {
		super(to, rows);
		this.rows = rows;
		this.tableObject = to;
		this.valueContainTable = cTable;
	}

	public MarketScreenerTableModel(DfnTableObject to) {
		super(to);
	}
	
	public void setValueContainTable(
			Hashtable<String, String[]> valueContainTable) {
		this.valueContainTable = valueContainTable;
	}

	/**
	 * A negative column or an id matched by none of the branches is handed to the base model.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		DataObject object = rows.get(row);
		if (column >= 0) {
			String columnId = tableObject.getColumns()[column].getColumnId();
			if ("SELECT".equals(columnId)) {
				return object.getBoolValue("SELECT");
			} else if ("EPS".equals(columnId)) {
				return object.getStringValue("EPS");
			} else if ("SEC".equals(columnId)) {
				return object.getStringValue("SEC");
			} else if ("MCAP".equals(columnId)) {
				return object.getStringValue("MCAP");
			} else if ("DY".equals(columnId)) {
				return object.getStringValue("DY");
			} else if ("EPS".equals(columnId)) {
				return object.getStringValue("EPS");
			} else if ("CV".equals(columnId)) {
				return object.getStringValue("CV");
			} else if ("AV".equals(columnId)) {
				return object.getStringValue("AV");
			} else if ("RV".equals(columnId)) {
				return object.getStringValue("RV");
			} else if ("CTRY_CODE".equals(columnId)) {
				return object.getStringValue("CON");
			} else if ("EPSGP5Y".equals(columnId)) {
				return object.getStringValue("EPSGP5Y");
			} else if ("SGP5Y".equals(columnId)) {
				return object.getStringValue("SGP5Y");
			} else if ("ROA".equals(columnId)) {
				return object.getStringValue("ROA");
			} else if ("ROE".equals(columnId)) {
				return object.getStringValue("ROE");
			} else if ("CR".equals(columnId)) {
				return object.getStringValue("CR");
			} else if ("QR".equals(columnId)) {
				return object.getStringValue("QR");
			} else if ("NPM".equals(columnId)) {
				return object.getStringValue("NPM");
			} else if ("20DSMA".equals(columnId)) {
				return object.getStringValue("20DSMA");
			} else if ("50DSMA".equals(columnId)) {
				return object.getStringValue("50DSMA");
			} else if ("52WH".equals(columnId)) {
				return object.getStringValue("52WH");
			} else if ("52WL".equals(columnId)) {
				return object.getStringValue("52WL");
			}  else if ("CURRENCY".equals(columnId)) {
				return object.getStringValue("CUR");
			} 
		}
		return super.getValueAt(row, column);
	}

	// True when the cell value falls outside the filter configured for its column
	public boolean isChange(int row, int column) {
		DataObject object = rows.get(row);
		if (column >= 0) {
			String columnId = tableObject.getColumns()[column].getColumnId();
			int renderingId = tableObject.getColumns()[column].getRenderingId();

			// Columns with no filter entry are never flagged.
			if (valueContainTable.containsKey(columnId)) {
				String[] bounds = valueContainTable.get(columnId);
				// For example, bounds {"10","20"} on a non-EXCHANGE column is a lower/upper range.
				if (bounds.length == 2 && !"EXCHANGE".equals(columnId)) {
					return compareTwoByRenderID(object, renderingId, columnId,
							bounds);
				} else if (bounds.length == 1) {
					if (!"EXCHANGE".equals(columnId))
						return false;
					else
						return compareMulty(object.get(columnId), bounds);
				} else {
					return compareMulty(object.get(columnId), bounds);
				}
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * v1 is the lower bound and v2 the upper, either empty meaning open. With v1="10" and v2="20",
	 * 25 and 5 return true and 15 returns false; both empty returns false. The cell value must be
	 * a String.
	 */
	public boolean compareDouble(Object object,String v1, String v2) {
		double d = Double.parseDouble((String) object);
		if (v1.isEmpty() && v2.isEmpty()) 
			return false;
		 else {
			if (v1.isEmpty())
				return d > Double.parseDouble(v2);
			else if (v2.isEmpty())
				return d < Double.parseDouble(v1);
			else
				return d > Double.parseDouble(v2)
						|| d < Double.parseDouble(v1);
		}
	}
	
	/**
	 * Same range rule as compareDouble, but the cell value must be a Long and the bounds are
	 * parsed as longs.
	 */
	public boolean compareLong(Object object,String v1, String v2) {
		long l = ((Long) object).longValue();
		if (v1.isEmpty() && v2.isEmpty())
			return false;
		else {
			if (v1.isEmpty())
				return l > Long.parseLong(v2);
			else if (v2.isEmpty())
				return l < Long.parseLong(v1);
			else
				return l > Long.parseLong(v2) || l < Long.parseLong(v1);
		}
	}
	
	/**
	 * Rendering ids 6, 10, 14 and 73 use long comparison and 8, 70, 71 and 72 use double
	 * comparison.
	 */
	public boolean compareTwoByRenderID(DataObject object,int renderID, String columnId,String[] bounds) {
		boolean status = false;
		switch (renderID) {
		case 6:
			status = compareLong(object.get(columnId),bounds[0], bounds[1]);
			break;

		case 10:
			status = compareLong(object.get(columnId),bounds[0], bounds[1]);
			break;

		case 14:
			status = compareLong(object.get(columnId),bounds[0], bounds[1]);
			break;
			
		case 73:
			status = compareLong(object.get(columnId),bounds[0], bounds[1]);
			break;
		case 8:
			status = compareDouble(object.get(columnId),bounds[0], bounds[1]);
			break;
		case 70:
			status = compareDouble(object.get(columnId),bounds[0], bounds[1]);
			break;
		case 71:
			status = compareDouble(object.get(columnId),bounds[0], bounds[1]);
			break;
		case 72:
			status = compareDouble(object.get(columnId),bounds[0], bounds[1]);
			break;

		// Any other rendering id leaves status false, so the cell is not flagged.
		default:
			break;
		}

		return status;
	}

	/**
	 * Flags the value when it is not one of the bounds.
	 */
	public boolean compareMulty(Object v, String[] bounds) {

		boolean status = false;
		// Arrays.binarySearch needs bounds sorted ascending in natural order; an empty bounds
		// array always yields true.
		if(Arrays.binarySearch(bounds, v) < 0){
			status = true;
		}
		
		return status;
	}

}
