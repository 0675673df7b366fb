/*
 * Renders a type cell from an OtcTypeRecord as the type name followed by the last trade month and
 * year, left-aligned, with the orientation from GUISettings. A null value shows empty text. When
 * either field is missing, only the type is shown; when the date cannot be parsed, the error is
 * logged and only the type is shown. The constructor is private, so getSharedInstance is the only
 * way to get the renderer.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class OtcTypeRenderer extends DfnDefaultTableRenderer {

	private static OtcTypeRenderer instance = null;
	private SimpleDateFormat		 parseFormat;
	private SimpleDateFormat		displayFormat;

	private OtcTypeRenderer() {

		parseFormat = new SimpleDateFormat("yyyyMMdd");
		displayFormat = new SimpleDateFormat("MMM yyyy");
	}

	/**
	 * Creates the renderer on the first call and returns that same object on every later call.
	 */
	public static OtcTypeRenderer getSharedInstance() {
		if (instance == null)
			instance = new OtcTypeRenderer();

		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		DfnDefaultTableRenderer cell = (DfnDefaultTableRenderer) super
				.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value == null) {
			cell.setText("");
		} else {
			// Catches any Exception, not only ParseException. Every failure while building the
			// name is logged and falls back to the bare type.
			try {
				cell.setHorizontalAlignment(SwingConstants.LEADING);
				GUISettings.applyOrientation(cell);
				
				cell.setText(setCellDisplayName( (OtcTypeRecord)value));
				
			} catch (Exception e) {
				DFNLogger.error(this.getClass(), "", e);
				cell.setText( ( (OtcTypeRecord)value).getType() );
			} 
		}
		return cell;
	}

	/**
	 * For example, type "XYZ" with last trade date "20240315" gives "XYZ Mar 2024" in an English
	 * locale. If either field is null or empty, the type is returned alone.
	 */
	public String setCellDisplayName(OtcTypeRecord otcTypeRecord) throws ParseException {

		if (!SharedMethods.isNullOrEmptyString((otcTypeRecord.getType()))
				&& !SharedMethods.isNullOrEmptyString((otcTypeRecord.getLastTradeDate()))) {
			return otcTypeRecord.getType() + " "
					+ displayFormat.format(parseFormat.parse(otcTypeRecord.getLastTradeDate()));
		}
		return otcTypeRecord.getType();
	}
}
