/*
 * Renders a date cell centred in the table's numeric font. It shows the value's string form
 * exactly as received and does not reformat it. The renderer is shared through getSharedInstance,
 * so every table that uses it shares one component.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class OtcRawDateRenderer extends DfnDefaultTableRenderer {
	
	private SimpleDateFormat		 parseFormat;
	private SimpleDateFormat		displayFormat;
    
    /**
     * Creates the renderer on the first call and returns that same object on every later call.
     */
    public static OtcRawDateRenderer getSharedInstance() {
        if (instance == null) {
            instance = new OtcRawDateRenderer();
        }
        return instance;
    }

    private static OtcRawDateRenderer instance;
    
    public OtcRawDateRenderer(){
        super();
        parseFormat = new SimpleDateFormat("yyyyMMdd");
        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // When the parent renderer returns a component that is not a DefaultTableCellRenderer,
        // that component is returned unchanged. The parent renderer runs more than once on each
        // call.
        if (!(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer)) {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Requires a non-null value: toString is called on it with no null check and no fallback
        // text.
        cell.setText(value.toString());
        cell.setHorizontalAlignment(SwingConstants.CENTER);
        cell.setFont(SharedMethods.getNumericFont(table));

        return cell;
    }
    
	private final String formatDate(String date) {

		Object tradeDate = null;
		String dateStr1 = null;

		try {
			dateStr1 = displayFormat.format(parseFormat.parse(date));
			
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "", ex);
			dateStr1 = "N/A";
		}
		return dateStr1;
	}
}
