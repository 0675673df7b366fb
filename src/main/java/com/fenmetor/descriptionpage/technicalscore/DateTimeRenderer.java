/*
 * Renders a table cell that holds epoch milliseconds as a date, with a time appended when a
 * per-row flag allows it, in a time zone read from the table model for that row. The model is
 * queried with negative column indices: -300 returns the zone, -200 a boolean flag and -100 the
 * row object. A single lazily created shared instance and its two formatters serve every cell, so
 * each render sets the formatters' zone again before formatting.
 */
package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DateTimeRenderer extends DfnDefaultTableRenderer{

	private static DateTimeRenderer INSTANCE = null;
	
	public static DateTimeRenderer getSharedInstance(){
		if(INSTANCE == null)
			INSTANCE = new DateTimeRenderer();
		return INSTANCE;
	}
	
	private SimpleDateFormat dateFormat;
	
	private SimpleDateFormat timeFormat;
	
	public DateTimeRenderer() {
		dateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());
		timeFormat = new SimpleDateFormat(SharedMethods.getTimeFormat());
	}
	
	public Component getTableCellRendererComponent(JTable table, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) {
		try{
			cell = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
			if(obj == null){
				return cell;
			}
			try{																	// apply the row's time zone
				 // If this lookup or cast fails, the error is logged and the formatters keep the
				 // zone set by the previous render.
				 TimeZone timeZone = (TimeZone)table.getModel().getValueAt(row, -300);
				 dateFormat.setTimeZone(timeZone);
				 timeFormat.setTimeZone(timeZone);
			}catch (Exception e) {
				DFNLogger.error(DateTimeRenderer.class, "", e);
			}
			boolean showDate = (Boolean)table.getModel().getValueAt(row, -200);
			
			// The cell value is parsed as epoch millis, so "0" formats as the first day of 1970 in
			// the row's zone. A non-numeric value throws, is logged below and leaves the parent's
			// rendering.
			StringBuilder builder = new StringBuilder(dateFormat.format(new Date(Long.parseLong(obj.toString()))));
			if(showDate) {
				// The appended time comes from the row's time-of-day value, not from the cell
				// value.
				builder.append(" " + timeFormat.format(((TechnicalScoreRow)table.getModel().getValueAt(row, -100)).getTimeOfDate()));
			}
			cell.setText(builder.toString());
			cell.setHorizontalAlignment(DefaultTableCellRenderer.LEADING);
		}catch (Exception e) {
			DFNLogger.error(DateTimeRenderer.class, "", e);
		}
		return cell;
	}
	
		
}
