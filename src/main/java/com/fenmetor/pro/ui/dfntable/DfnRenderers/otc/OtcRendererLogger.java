/*
 * Renders a price cell from an OtcCellValue in the ask font colour. It formats the value with the
 * row's precision from model column -1 and two trailing spaces, shows a dash when the value is not
 * applicable, and then applies the change highlight. Here the precision lookup has no inner
 * fallback. If it fails, the outer handler logs the error and skips indicateCell and the font
 * change, so the component keeps its earlier state.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class OtcRendererLogger extends OtcBaseRenderer {

	private static OtcRendererLogger instance = null;
	private boolean 		 initialized = false;
	/**
	 * Holds the value of the cell being rendered; a null cell resets it so nothing is repeated.
	 */
	double		value = Double.NEGATIVE_INFINITY;

	public OtcRendererLogger() {

		super();

		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Creates the renderer on the first call and returns that same object on every later call.
	 */
	public static OtcRendererLogger getSharedInstance() {
		if (instance == null)
			instance = new OtcRendererLogger();

		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		DfnDefaultTableRenderer cell = (DfnDefaultTableRenderer) super
				.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// Requires null or an OtcCellValue: any other type throws ClassCastException before the
		// try block.
		if (value != null) {
			this.value = ((OtcCellValue)value).getValue();
        } else {
			this.value = Double.NEGATIVE_INFINITY;
        }
		
		try {
			if (isSelected) {
				cell.setBackground(DfnDefaultTableRenderer.selectedRowColor);
				cell.setForeground(DfnDefaultTableRenderer.selectedRowFontColor);
			} else{
				cell.setForeground(DfnDefaultTableRenderer.askFontColor);
			}

			if(SharedMethods.isValueApplicable(this.value)){
				// column -1 holds the row's decimal precision
				numberFormat = DfnRenderingManger.getDecimalFormat(((Integer)(table.getModel().getValueAt(row, -1))));
				cell.setText(numberFormat.format(this.value) + "  ");
			} else {
				cell.setText( " -  " );
			}
			
			// Runs after the selection colours are set, so a recent change overrides the
			// selected-row colours as well.
			indicateCell(value);
			cell.setFont(SharedMethods.getNumericFont(table));
		} catch (Exception ex) {
			DFNLogger.error(OtcRendererLogger.class, "", ex );
		}
		
		return cell;
	}
}
