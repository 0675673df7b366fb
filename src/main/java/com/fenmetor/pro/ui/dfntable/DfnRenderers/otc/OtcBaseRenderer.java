/*
 * Adds a change highlight to OTC price cells rendered through the shared default table renderer.
 * getTableCellRendererComponent keeps the component the parent renderer returns in the inherited
 * cell field. OtcBidRenderer and OtcRendererLogger call it first and then call indicateCell with
 * the same cell value, so indicateCell recolours that same component. indicateCell reads the sign
 * of an OtcCellValue's flag as the direction of the change and its magnitude as the time of the
 * change.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class OtcBaseRenderer extends DfnDefaultTableRenderer {

	private OtcBaseRenderer instance = null;
	/**
	 * Length of the highlight in milliseconds: a cell keeps its change colours only while the
	 * current time is less than this far from the time taken from the flag.
	 */
	public static final int highlightTime = 2000;


	public OtcBaseRenderer() {

		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		// The component is stored in the field, not only returned, because indicateCell takes no
		// component argument and recolours whatever this field holds.
		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		return cell;
	}

	public void indicateCell(Object value) {

		long flag = 0;
		double cellValue = 0;
		
		long changeTime = System.currentTimeMillis();
		if (value != null) {
			flag = ((OtcCellValue) value).getFlag();
			cellValue = ((OtcCellValue) value).getValue();
		}

		// For example, with now = 1,000,000 and flag = -999,500 the gap is 500 ms, so the cell
		// gets the negative colours. A flag of 997,000 is 3,000 ms old and matches neither branch,
		// so the existing colours stay. A null value or a zero flag also matches neither branch,
		// and so does a NEGATIVE_INFINITY value.
		if ((flag<0) && (Math.abs(changeTime - Math.abs(flag)) < highlightTime) && cellValue != Double.NEGATIVE_INFINITY) {
			cell.setBackground(Theme.getColor("WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_NEGATIVE"));
			cell.setForeground(Theme.getColor("WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_NEGATIVE"));
		} else if ((flag>0) && (Math.abs(changeTime - flag) < highlightTime) && cellValue != Double.NEGATIVE_INFINITY) {
			cell.setBackground(Theme.getColor("WATCHLIST_CELL_UNSELECTED_BG_CHG_IND_POSITIVE"));
			cell.setForeground(Theme.getColor("WATCHLIST_CELL_UNSELECTED_FG_CHG_IND_POSITIVE"));
		}
	}
}
