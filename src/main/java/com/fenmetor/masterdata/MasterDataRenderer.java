/*
 * Formats the cells of the master data table for display. Numeric cells use a decimal format that
 * the table model supplies per row. Strings are tried as dates, whole numbers go through a long
 * format, and null or zero values show as a blank. One shared instance renders every column and
 * every table that uses it.
 */
package com.fenmetor.masterdata;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;
import java.awt.Font;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MasterDataRenderer extends DfnDefaultTableRenderer {
	/**
	 * Created lazily by getSharedInstance; the private constructor makes that the only way to get
	 * an instance.
	 */
	private static MasterDataRenderer self = null;
	/**
	 * The long format comes from SharedMethods, while the date parser and display patterns differ,
	 * so dates are converted from one pattern to the other.
	 */
	private DfnDecimalFormat longFormatter = new DfnDecimalFormat(SharedMethods.getLongFormat());
	private SimpleDateFormat dateFormatter = new SimpleDateFormat(SharedMethods.getDateFormat());
	private SimpleDateFormat simpleDateParser = new SimpleDateFormat(SharedMethods.getDateParser());

	public static MasterDataRenderer getSharedInstance() {
		if (self == null) {
			self = new MasterDataRenderer();
		}
		return self;
	}

	private MasterDataRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
		try {
			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
			cell.setHorizontalAlignment(SwingConstants.LEADING);
			cell.setOpaque(true);

			// Column -1 is not a real column: MasterDataTableModel answers it with its decimal
			// count (2), and the rendering manager turns that count into the format used for
			// Double and Float cells.
			numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));

			// Null returns early with a blank, before the per-column colour and bold font are
			// applied.
			if (value == null) {
				cell.setText(" ");
				return cell;
			}

			if (column == MasterDataTableModel.NAME_COLUMN) {
				cell.setForeground(dpLabelForeground);
			} else {
				cell.setFont(cell.getFont().deriveFont(Font.BOLD));
			}

			if (value instanceof Double) {
				final double doubleVal = (Double) value;
				// Zero is shown as a blank rather than, for example, "0.00"; non-zero values get
				// two trailing spaces.
				if (doubleVal != 0.0) {
					cell.setText(numberFormat.format(value) + "  ");
				} else {
					cell.setText(" ");
				}
			} else if (value instanceof Float) {
				final float flaotVal = (Float) value;
				if (flaotVal != 0f) {
					cell.setText(numberFormat.format(value) + "  ");
				} else {
					cell.setText(" ");
				}
			} else if (value instanceof String) {
				try {
					// A string that parses with the parser pattern is re-emitted in the display
					// pattern; on ParseException the raw text, such as a symbol or ISIN, is shown
					// unchanged.
					cell.setText(dateFormatter.format(simpleDateParser.parse((String) value)));
				} catch (ParseException e) {
					cell.setText((String) value);
				}
			} else if ((value instanceof Long) || (value instanceof Integer)) {
				// Integer and Long are both normalised through their text to a long, e.g. Integer
				// 1500 becomes "1500", then 1500L, then formatted with one trailing space.
				cell.setText(longFormatter.format(Long.parseLong(String.valueOf(value))) + " ");
			} else {
				cell.setText(" ");
			}
		} catch (Exception e) {
			// Any failure is logged, and the cell is returned as configured up to that point.
			DFNLogger.error(MasterDataRenderer.class, "[MasterDataRenderer - getTableCellRendererComponent()]", e);
		}
		return cell;
	}

}
