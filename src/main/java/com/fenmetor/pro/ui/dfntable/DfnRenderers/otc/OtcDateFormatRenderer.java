/*
 * Renders a date cell, centred in the table's numeric font. It reads the value's string form as
 * MMddyy and shows it as dd/MM/yyyy. Empty, null or unparseable input shows N/A instead.
 * convertDateFormat offers the same conversion outside a table. The formatters are instance fields
 * of the one shared renderer, and SimpleDateFormat is not thread-safe, so calls must come from one
 * thread at a time.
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

public class OtcDateFormatRenderer extends DfnDefaultTableRenderer {

    private SimpleDateFormat parseFormat;
    private SimpleDateFormat displayFormat;

    
    /**
     * Creates the renderer on the first call and returns that same object on every later call.
     */
    public static OtcDateFormatRenderer getSharedInstance() {
        if (instance == null) {
            instance = new OtcDateFormatRenderer();
        }
        return instance;
    }

    private static OtcDateFormatRenderer instance;
    
    public OtcDateFormatRenderer(){
        super();
        parseFormat = new SimpleDateFormat("MMddyy");
        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // When the parent renderer returns a component that is not a DefaultTableCellRenderer,
        // that component is returned unchanged. On either path the parent renderer runs more than
        // once per call.
        if (!(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer)) {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String dateStr5 = null;
        try {
           // A null value throws NullPointerException here, and the catch turns it into N/A. An
           // empty string goes straight to N/A without parsing.
           String str = value.toString();
            if(str.isEmpty()) {
                dateStr5 = "N/A";
            } else {
        		// For example, "031524" parses as 15 March 2024 and displays as "15/03/2024".
        		dateStr5 = formatDate(str);
            }
        } catch (Exception ex) {
            dateStr5 = "N/A";
        }

        cell.setText(dateStr5);
        cell.setHorizontalAlignment(SwingConstants.CENTER);
        cell.setFont(SharedMethods.getNumericFont(table));

        return cell;
    }

	/**
	 * Logs any parse failure and returns N/A, so it returns text even for a null date, because
	 * parse throws for null and the catch handles it.
	 */
	private final String formatDate(String date) {

		Object tradeDate = null;
		String dateStr1 = null;

		try {
			dateStr1 = displayFormat.format(parseFormat.parse(date ));
			
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "", ex);
			dateStr1 = "N/A";
		}
		return dateStr1;
	}
	
	/**
	 * value.toString() runs before the catch in formatDate, so a null value throws
	 * NullPointerException out of this method.
	 */
	public String convertDateFormat(Object value){
        return formatDate(value.toString());
	}

}
