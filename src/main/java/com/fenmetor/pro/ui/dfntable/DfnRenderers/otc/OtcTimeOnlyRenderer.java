/*
 * Renders a time cell centred in the table's numeric font, showing the value's string form as
 * received. getSharedInstance returns one renderer, so every table that uses it shares one
 * component.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class OtcTimeOnlyRenderer extends DfnDefaultTableRenderer {

	private static long startOfDayMillis = 0;
	
	/**
	 * parseFormat format for parsing the raw time string
	 */
	private SimpleDateFormat		parseFormat;
	
	/**
	 * displayFormat format for display to the user
	 */
	private SimpleDateFormat		displayFormat;
    
    /**
     * Creates the renderer on the first call and returns that same object on every later call.
     */
    public static OtcTimeOnlyRenderer getSharedInstance() {
        if (instance == null) {
            instance = new OtcTimeOnlyRenderer();
        }
        return instance;
    }

    private static OtcTimeOnlyRenderer instance;
    
    public OtcTimeOnlyRenderer(){
        super();

        parseFormat = new SimpleDateFormat("HHmmss");
        displayFormat = new SimpleDateFormat("HH:mm:ss");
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

        // Requires a non-null value: toString is called with no null check.
        cell.setText(value.toString());
        cell.setHorizontalAlignment(SwingConstants.CENTER);
        cell.setFont(SharedMethods.getNumericFont(table));

        return cell;
    }
    
	private final String formatTime(String time, String currencyId) {

		Date tradeDate = null;
		String timeStr = null;

		try {
            tradeDate = new Date(startOfDayMillis + parseFormat.parse(time).getTime());

            timeStr = displayFormat.format(TimeZoneContext.getTimeZoneConvertedDate(tradeDate, currencyId));
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "", ex);
			timeStr = "-";
		}
		
		return timeStr;
	}
	
	static{
		// midnight (UTC) of the current day
		startOfDayMillis = (System.currentTimeMillis()/ 86400000L) * 86400000L;
	}
}
