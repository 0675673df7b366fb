/*
 * Copies the selected rows of the time-and-sales table as tab-separated text. It builds a
 * DfnTransferable from the owner panel's table and model and puts it on the system clipboard. It
 * then turns the same text into comma-separated form and hands it to CsvWriterThread, which writes
 * and opens a temporary CSV file. Hidden columns, those with zero width, are left out. Trade times
 * are written as HH:mm:ss and doubles are formatted with the decimal places stored in the model.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTransferable;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JTable;

public class TableClipboardCopier {

	private TimeNSalesPanel owner;
	private JTable table;

	private String lineSeparator = System.getProperty("line.separator");
	private static final String TAB = "\t";

	/**
	 * The table is captured once here, so later changes to the owner's table are not seen.
	 */
	public TableClipboardCopier(TimeNSalesPanel owner) {
		this.owner = owner;
		this.table = owner.getTable();
	}

	public void copyToClipboard(boolean includeHeader) {

		DfnTransferable content = buildContent(includeHeader);

		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
		String data1 = null;
		try {
			data1 = (String) content.getTransferData(DataFlavor.stringFlavor);
			// Commas are removed before tabs become separators, so a value such as 1,250.50 stays
			// in one field. For example, "1,250.50\tABC" becomes "1250.50,ABC".
			data1 = data1.replace(",", "");
			data1 = data1.replace(TAB, ",");
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}

		new CsvWriterThread(this, data1).start();
	}

	private final DfnTransferable buildContent(boolean includeHeader) {

		// In cell-selection mode only selected cells and columns are copied; otherwise every
		// visible column of each selected row is copied.
		boolean isCellSelection = table.getCellSelectionEnabled();

		int[] selectedRowsSet = table.getSelectedRows();

		int count = 0;

		DfnTransferable content = new DfnTransferable();
		content.setDragSource(table);

		if (selectedRowsSet != null) {
			content.setFlavors(new DataFlavor[] { DataFlavor.stringFlavor });

			StringBuilder contentAsString = new StringBuilder("");
			if (includeHeader) {

				int count1 = 0; // number of columns copied
				if (isCellSelection) {
					int[] selectedCols = table.getSelectedColumns();
					for (int selectedCol : selectedCols) {
						contentAsString.append(table.getColumnModel().getColumn(selectedCol).getHeaderValue()).append(
								TAB);
						count1++;
					}

				} else {
					for (int col = 0; col < table.getColumnCount(); col++) {
						if (table.getColumnModel().getColumn(col).getWidth() > 0) {
							contentAsString.append(table.getColumnModel().getColumn(col).getHeaderValue()).append(TAB);
							count1++;
						}
					}
				}
				// Removes the trailing tab after the last header; skipped when no header was
				// written.
				if (count1 > 0) {
					contentAsString.replace(contentAsString.length() - 1, contentAsString.length(), "");
				}

				contentAsString.append(lineSeparator);
			}

			for (int row : selectedRowsSet) {
				for (int col = 0; col < table.getColumnCount(); col++) {
					if (this.table.getColumnModel().getColumn(col).getWidth() > 0) {
						try {
							int convCol = this.table.convertColumnIndexToModel(col);
							if (this.table.getColumnModel().getColumn(col).getWidth() > 0) {
								if (!isCellSelection || table.isCellSelected(row, col)) {

									// Offset between the owner's model and the table's model row
									// counts. For example, 100 rows against 80 gives 20, so view
									// row 3 is converted as row 23.
									int rowDiff = owner.getTableModel().getRowCount()
											- this.table.getModel().getRowCount();

									int modelRow = this.table.convertRowIndexToModel(row + rowDiff);

									Object object = null;

									// Trade times are stored as epoch milliseconds and written as
									// HH:mm:ss in the default time zone.
									if (this.table.getColumnModel().getColumn(col).getIdentifier()
											.equals("TRADE_TIME")) {

										Timestamp timestamp = new Timestamp((Long) owner.getTableModel().getValueAt(
												modelRow, convCol));

										Date date = new Date(timestamp.getTime());

										SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
										sdf.setTimeZone(TimeZone.getDefault());
										String formattedTime = sdf.format(date);

										object = formattedTime;
									} else {
										object = owner.getTableModel().getValueAt(modelRow, convCol);
									}

									if (object != null) {
										// Classes are matched exactly. A value of any other type
										// appends nothing, but the cell still ends with a tab.
										if (object.getClass() == String.class) {

											contentAsString.append(String.valueOf(object).trim());

										} else if (object.getClass() == Double.class) {

											// decimal places come from column -1 of the first row
											DfnDecimalFormat formater = DfnRenderingManger
													.getDecimalFormat((Integer) owner.getTableModel().getValueAt(0, -1));

											contentAsString.append(String.valueOf(formater.format(object)).trim());

										} else if (object.getClass() == Integer.class) {
											contentAsString.append(String.valueOf(object).trim());
										} else if (object.getClass() == Boolean.class) {
											contentAsString.append(String.valueOf(object).trim());
										} else if (object.getClass() == Long.class) {
											contentAsString.append(String.valueOf(object).trim());
										}
									} else {
										contentAsString.append("");
									}
									// Every copied cell, including the last, is followed by a tab,
									// so data rows end with a tab while the header row does not.
									contentAsString.append(TAB);
								}
							}
						} catch (Exception exception) {
							DFNLogger.error(getClass(), "", exception);
						}

					}
				}

				contentAsString.append(lineSeparator);
			}

			// Text is attached only when something was built; with no selection and no header the
			// transferable holds no text.
			if (contentAsString.length() > 0) {
				content.addContent(DataFlavor.stringFlavor, contentAsString.toString());
			}
		}
		return content;
	}

}
