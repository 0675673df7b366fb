/*
 * Table cell renderer for the global market summary that formats each cell by its column. Doubles
 * are right-aligned and formatted with a decimal count taken from the model. They are colored by
 * sign in columns 2 to 4 and with the last-price color in column 1. Other values are shown as text
 * with a leading space. A COUNTRY_NAME column shows a flag icon, with the country description as
 * tooltip from a code-to-description table loaded from the metadata database.
 */
package com.fenmetor.globalmarketsummery;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class GlobalMarketSummeryRenderer extends DfnDefaultTableRenderer {

	private DfnDecimalFormat longFormatter;
	/**
	 * Static, and rebuilt by every constructor call, so all renderers share the map loaded most
	 * recently.
	 */
	private static Hashtable<String, String> countryList;
	private static GlobalMarketSummeryRenderer instance;

	private String tabID;

	public GlobalMarketSummeryRenderer(String source) {
		super();
		// The tab id decides whether column 3 uses a fixed two-decimal format.
		tabID = source;
		longFormatter = new DfnDecimalFormat(SharedMethods.getLongFormat());
		loadCountryList();
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		try {
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			label.setHorizontalAlignment(SwingConstants.LEADING);
			label.setToolTipText("");

			// The model answers column -1 with the row's decimal count. If that value is null or
			// not an Integer, the exception is caught below and the cell keeps what was set up so
			// far.
			int decimalCount = (Integer) table.getModel().getValueAt(row, -1);

			// On the currency and summery tabs, column 3 always shows two decimals, even for a row
			// whose decimal count is 4.
			if ((tabID.equalsIgnoreCase("currency") || tabID.equalsIgnoreCase("summery")) && column == 3) {
				numberFormat = DfnRenderingManger.getDecimalFormat(2);
			} else {
				numberFormat = DfnRenderingManger.getDecimalFormat(decimalCount);
			}

			if (value instanceof Double) {
				label.setHorizontalAlignment(SwingConstants.RIGHT);
				label.setText(numberFormat.format(value) + "  ");
				
				if (column == 2 || column == 3 || column == 4) {
					// Negative values take the ask color; zero and positive values take the bid
					// color.
					if (Double.parseDouble(value.toString()) < 0) {
						label.setForeground(Theme.getColor("TABLE_ASK_FG_COLOR"));
					} else {
						label.setForeground(Theme.getColor("TABLE_BID_FG_COLOR"));
					}
				} else if (column == 1) {
					label.setForeground(Theme.getColor("TABLE_LAST_PRICE_FG_COLOR"));
				}
				
			} else {
				label.setText(" " + value.toString());
			}
			// The column count must be above 4 before the identifier is checked. The flag icon
			// replaces the text, and column -10 of the model gives the country code used for both
			// the icon and the tooltip.
			if (table.getColumnModel().getColumnCount() > 4
					&& table.getColumnModel().getColumn(column).getIdentifier().equals("COUNTRY_NAME")) {
				String countryCode = (String) table.getModel().getValueAt(row, -10);
				label.setIcon(Theme.getImageIcon(countryCode));
				label.setText("");
				// The tooltip is set only when the cell value is not blank; otherwise it stays
				// empty.
				if (!value.toString().trim().isEmpty()) {
					label.setToolTipText(countryList.get(countryCode));
				}
			} else {
				label.setIcon(null);
			}

		} catch (Exception e) {
			DFNLogger.error(GlobalMarketSummeryRenderer.class, "[GlobalMarketSummeryRenderer - getTableCellRendererComponent()]", e);
		}
		// Returns cell, inherited from the superclass, even when formatting above failed.
		return cell;
	}

	private final void loadCountryList() {
		countryList = new Hashtable<>();
		// Sets the shared working directory for the file subsystem before the subsystem is
		// created.
		FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
		FileSubSystem subSystemAdapater = new FileSubSystem(FileContextRegister.workingDirectory, true);
		ResultSet rst = null;
		try {
			// If the query fails, rst stays null, the loop is skipped and the map stays empty, so
			// tooltip lookups return null.
			rst = subSystemAdapater.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM COUNTRY");
		} catch (SQLException e) {
			DFNLogger.error(this.getClass(), "SQL Exception on generating file countries", e);
		}
		try {
			if (rst != null) {
				while (rst.next()) {
					// Maps each country code to its description, converted by
					// Language.getNativeString.
					countryList.put(rst.getString("CTRY_CODE"), Language.getNativeString(rst.getString("CTRY_DESC")));
				}
			}
		} catch (SQLException e) {
			DFNLogger.error(this.getClass(), "SQL Exception on traversing result Set in countries", e);
		}
	}
}
