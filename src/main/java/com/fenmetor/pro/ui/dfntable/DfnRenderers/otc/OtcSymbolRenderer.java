/*
 * Renders a symbol cell from an OtcSymbolInfo. The text is the description followed by the expiry
 * month and year when both are present, left-aligned, with the orientation applied by GUISettings.
 * A null value shows empty text. A ParseException from the expiry is logged and the bare
 * description is shown instead. The constructor is private, so getSharedInstance is the only way
 * to get the renderer.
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
public class OtcSymbolRenderer extends DfnDefaultTableRenderer {

	private static OtcSymbolRenderer instance = null;
	private SimpleDateFormat		 parseFormat;
	private SimpleDateFormat		displayFormat;

	private OtcSymbolRenderer() {

		parseFormat = new SimpleDateFormat("MMddyy");
		displayFormat = new SimpleDateFormat("MMM yyyy");
	}

	/**
	 * Creates the renderer on the first call and returns that same object on every later call.
	 */
	public static OtcSymbolRenderer getSharedInstance() {
		if (instance == null)
			instance = new OtcSymbolRenderer();

		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		DfnDefaultTableRenderer cell = (DfnDefaultTableRenderer) super
				.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// A null value gets empty text and skips the alignment and orientation calls.
		if (value == null) {
			cell.setText("");
		} else {
			try {
				cell.setHorizontalAlignment(SwingConstants.LEADING);
				GUISettings.applyOrientation(cell);
				
				// Only ParseException is caught, so a value that is not an OtcSymbolInfo throws
				// ClassCastException out of this method.
				cell.setText(setCellDisplayName( (OtcSymbolInfo)value));
				
			} catch (ParseException e) {
				DFNLogger.error(this.getClass(), "", e);
				cell.setText( ( (OtcSymbolInfo)value).getSymbolDescription() );
			} 
		}
		return cell;
	}

	/**
	 * For example, description "ABC" with expiry "031524" gives "ABC Mar 2024" in an English
	 * locale. If either field is null or empty, only the description is returned, which may be
	 * null. An unparseable expiry throws ParseException to the caller.
	 */
	public String setCellDisplayName(OtcSymbolInfo symbolDescription) throws ParseException {

		if (!SharedMethods.isNullOrEmptyString((symbolDescription.getSymbolDescription()))
				&& !SharedMethods.isNullOrEmptyString((symbolDescription.getExpireDate()))) {
			return symbolDescription.getSymbolDescription() + " "
					+ displayFormat.format(parseFormat.parse(symbolDescription.getExpireDate()));
		}
		return symbolDescription.getSymbolDescription();
	}
}
