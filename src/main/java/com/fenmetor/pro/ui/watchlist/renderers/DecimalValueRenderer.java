/*
 * Formats DoubleRecord cells as right-aligned numbers in the numeric font. The decimal format is
 * chosen per row from a template id that the table model exposes at a negative column index. The
 * flash, change-colour and bid/ask renderers extend this and then adjust colours or wording on the
 * label it returns.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DecimalValueRenderer extends BaseWatchlistRenderer implements  NumericFontHolder {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Object numberFormat = null;
		if(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer){
			label = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			String showText;
			int templateIdentifier;
			try{

				// Double.NEGATIVE_INFINITY is treated as no value and shown as " - " instead of
				// being formatted.
				if (((DoubleRecord) value).getValue() != Double.NEGATIVE_INFINITY) {
					// model column -4000 holds the decimal format template id
					templateIdentifier = (Integer)table.getModel().getValueAt(row, -4000);
					showText = SharedMethods.getDecimalformats(templateIdentifier).format(((DoubleRecord) value).getValue());
				}else{
					showText = " - ";
				}
			}catch (Exception e) {
				showText = " - ";
			}

			// When showText is false the label keeps the text set by the superclass.
			if(this.showText)
				label.setText(showText);
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			label.setFont(getNumericFont());
			return label;
		}else{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
	
	/**
	 * Formats the raw value with the row's template. If that fails, or the value is null, the same
	 * template formats 0.0 instead, so a bad value shows as a formatted zero.
	 */
	@Override
	public JLabel applyTextStyle(int row, Object value,
			DfnColumnObject columnObject, JLabel label, JTable table) {
		Object numberFormat = null;
		Object strval = "";
		if(value != null){
			try {
				strval =  SharedMethods.getDecimalformats((Integer)table.getModel().getValueAt(row, -4000)).format(value);
			} catch (Exception e) {
				strval =  SharedMethods.getDecimalformats((Integer)table.getModel().getValueAt(row, -4000)).format(0.0);
			}
		}else{
			strval =  SharedMethods.getDecimalformats((Integer)table.getModel().getValueAt(row, -4000)).format(0.0);
		}
		label.setText((String)strval);
		return label;
	}
}
