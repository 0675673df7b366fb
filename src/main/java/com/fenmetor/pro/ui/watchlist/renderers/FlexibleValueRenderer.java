/*
 * Renders cells whose value may be a number or a boolean word. "true" and "false" are shown as
 * they are, other text is parsed as a double and formatted with the row's decimal template, and
 * empty text shows " - ". The result is trailing-aligned in the numeric font, and applyTextStyle
 * formats with the same per-row template.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FlexibleValueRenderer  extends BaseWatchlistRenderer implements NumericFontHolder{


	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		
		Object numberFormat = null;
		Component l = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(l instanceof DefaultTableCellRenderer){		
			label = (DefaultTableCellRenderer)l;
		String showText = "";
		int templateIdentifier;
		try{
			String strval = value.toString();
			if(!SharedMethods.isNullOrEmptyString(strval)){
				// Boolean words are matched without case, so "TRUE" also passes through
				// unformatted.
				if(!"true".equalsIgnoreCase(strval) && !"false".equalsIgnoreCase(strval)){
					// model column -4000 holds the decimal format template id
					templateIdentifier = (Integer)table.getModel().getValueAt(row, -4000);
					showText = SharedMethods.getDecimalformats(templateIdentifier).format(Double.parseDouble(strval));
				}else
					showText = strval;
				}else
						showText = " - ";
			}catch (Exception e) {
				// A null value, text that Double.parseDouble rejects, or a missing template id is
				// logged and shown as " - ".
				DFNLogger.error(FlexibleValueRenderer.class, "inside getTableCellRendererComponent", e);
				showText = " - ";
			}	

			if(this.showText)
				label.setText(showText);

			// TRAILING follows the component orientation, so the number sits on the right in
			// left-to-right layouts and on the left in right-to-left ones.
			label.setHorizontalAlignment(SwingConstants.TRAILING); 
			label.setFont(getNumericFont());
			return label;
		}else{
			return l;
		}
	
	
	}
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
