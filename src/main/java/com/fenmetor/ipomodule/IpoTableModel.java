/*
 * Supplies cell values for a table of IpoDetails rows, picking each field by the column id set in
 * the table object, localizing the status code and reformatting compact yyyyMMdd dates for
 * display. Anything not handled here falls back to the base model.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.datastore.ipos.IpoDetails;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IpoTableModel extends DfnTableModel {
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy MMM dd");

	public IpoTableModel(DfnTableObject dfnObject) {
		super(dfnObject);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {

			IpoDetails detail = (IpoDetails) getDataList().get(rowIndex);

			// A non-negative index selects a configured column; an id not listed below falls
			// through to the base model's value.
			if (columnIndex >= 0) {
				String colId = getDfnObject().getColumns()[columnIndex].getColumnId();

				if (colId.equals("IPO_ANN_DATE")) {
					return formatDate2(detail.getAnnounceDate());
				} else if (colId.equals("IPO_COMPANY")) {
					return detail.getCompanyName();
				} else if (colId.equals("IPO_STATUS")) {
					return IpoStatus.getStatusName(detail.getStatus());
				} else if (colId.equals("IPO_SIZE")) {
					return detail.getSize();
				} else if (colId.equals("IPO_ISSUE_PRICE")) {
					return detail.getIssuePrice();
				} else if (colId.equals("IPO_START_DATE")) {
					return formatDate2(detail.getStartDate());
				} else if (colId.equals("IPO_END_DATE")) {
					return formatDate2(detail.getEndDate());
				} else if (colId.equals("IPO_OFFERED_PERC")) {
					return detail.getOffered();
				} else if (colId.equals("IPO_PROSPECTUS")) {
					return detail.getPropectus();
				}
			}
			// column index -100 requests the row's currency
			else if (columnIndex == -100) {
				return detail.getCurrency();
			}

		}
		catch (Exception ex) {
			DFNLogger.error(IpoTableModel.class, " getValueAt() ", ex);
			return null;
		}
		return super.getValueAt(rowIndex, columnIndex);
	}

	private final String formatDate2(String date) {
		// Empty input is returned unchanged; a null date throws here and is caught by getValueAt.
		if (date.isEmpty())
			return date;

		Date dateObj = null;
		try {
			dateObj = compactDateFormat.parse(date);
		} catch (ParseException ex) {
			DFNLogger.error(IpoTableModel.class, " formatDate() ", ex);
		}

		// The month is written as an abbreviated name in the default locale, between year and day.
		return displayDateFormat.format(dateObj);
	}
}
