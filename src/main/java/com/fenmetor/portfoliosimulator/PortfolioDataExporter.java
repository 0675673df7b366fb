/*
 * Background thread that writes one portfolio's transactions to a file and then reports the
 * outcome to the owning dialog. The constructor turns the from and to dates, given as yyyyMMdd
 * text, into numbers for isInDateRange. run reads the portfolio's transaction list from the shared
 * PortfolioManager, keeps only those whose portfolio name matches, filters them by symbol and/or
 * date, and writes each kept one once. CSV and TXT share one path that writes a header line and
 * CSV-formatted records; QIF writes QIF-formatted records with no header. The count of written
 * records chooses between a completion message and a no-records message.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * For exporting filtered data of stock history
 * 
 */
public class PortfolioDataExporter extends Thread {

	/**
	 * Export type codes compared in run; CSV and TXT go down the same path.
	 */
	public final static int CSV = 0;
	public final static int TXT = 1;
	public final static int QIF = 2;
	public final static int DOC = 3;
	
	
	/**
	 * Symbols to match; a null array makes run return without creating a file.
	 */
	private Object[] filters;
	private String pfName;
	private long fromDate;
	private long toDate;
	private int exportType;
	private String filePath;
	private boolean exportAll;
	
	PortfolioExportDialog owner;

	/**
	 * When true, the CSV/TXT path ignores the symbol filters and selects by date alone, or takes
	 * every transaction if exportAll is set.
	 */
	boolean dateFiltered = false;
		
	public PortfolioDataExporter(String pfName, Object[] filters, String fromDate,
			String toDate, int exportType, String filePath, boolean exportAll, PortfolioExportDialog owner, boolean dateFiltered) {

		super("PortfolioSimulatorDataExporter");
		this.pfName = pfName;
		this.filters = filters;
		// A value such as "20230101" becomes 20230101; text that is not a whole number throws
		// NumberFormatException here, before the thread is started.
		this.fromDate = new Integer(fromDate).intValue();
		this.toDate = new Integer(toDate).intValue();
		this.exportType = exportType;
		this.filePath = filePath;
		this.exportAll = exportAll;
		
		this.owner = owner;
		
		this.dateFiltered = dateFiltered;
	}
		
	/**
	 * The timestamp is turned into a yyyyMMdd number in the default time zone, for example 15
	 * March 2023 becomes 20230315. Both bounds are inclusive, so a transaction dated exactly
	 * fromDate is kept.
	 */
	private final boolean isInDateRange(long date) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(new Date(date));
		int dateValue = cal1.get(Calendar.YEAR) * 10000 + (cal1.get(Calendar.MONTH) + 1) * 100 + cal1.get(Calendar.DATE);
		Calendar cal2 = null;
		Date d = null;
		if (dateValue >= fromDate) {
			if (dateValue <= toDate) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
					
	public void run() {
		if (filters == null) {
			return;
		}		
		String pf = pfName;
		
		Object[] ks = null;
		PortfolioTransaction ts[] = null;
		int count = 0;
		if ((exportType == CSV) || (exportType == TXT)) {						
			try {
				// FileOutputStream replaces any existing file at this path.
				PrintStream ps = new PrintStream(new FileOutputStream(filePath));
				ps.println(Language.getString("PF_CSV_HISTORY_COLS"));

				ArrayList<PortfolioTransaction> ls = PortfolioManager.getSharedInstance().getTransactionList(pf);
				for (int i = 0; i < ls.size(); i++) {
					PortfolioTransaction t = ls.get(i);
					if ((t.getPfName() != null) && (t.getPfName().equals(pfName))) {
						// The break after each write makes sure a transaction is written at most
						// once, even if several filters would match it.
						for (int j = 0; j < filters.length; j++) {
							// With date filtering the filter value is not used, so each pass of
							// this loop gives the same answer for the transaction.
							if (dateFiltered) {
								if (exportAll) {
									ps.write(t.toString(PortfolioFormats.CSV).getBytes());
									count++;
									break;									
								} else {								
									if (isInDateRange(t.getTxnDate())) {
										ps.write(t.toString(PortfolioFormats.CSV).getBytes());
										count++;
										break;
									}									
								}
							} else {
								// Without date filtering, a transaction is kept only if its type
								// is symbol-specific and its symbol equals this filter; exportAll
								// then skips the date check.
								if (PortfolioManager.getSharedInstance().isSymbolSpecificTransaction(t.getTxnType())
										&& t.getSymbol().equals(filters[j])) {
									if (exportAll) {
										ps.write(t.toString(PortfolioFormats.CSV).getBytes());
										count++;
										break;
									} else {								
										if (isInDateRange(t.getTxnDate())) {
											ps.write(t.toString(PortfolioFormats.CSV).getBytes());
											count++;
											break;
										}
									}									
								}							
							}
						}
					}
				}

				ps.close();
				ls = null;
				// The count of written transactions decides which message is shown; the file is
				// created and closed either way.
				if (count > 0) {
					String message = "<html><center>" + Language.getString("MSG_EXPORT_COMPLETED") + "</center><br>";
					JOptionPane.showMessageDialog(owner, message,
							Language.getString("CI_MENU_EXPORT"), JOptionPane.INFORMATION_MESSAGE);
				} else {
					String message = Language.getString("PF_MSG_NORECORD");
					JOptionPane.showMessageDialog(owner, message,
							Language.getString("CI_MENU_EXPORT"), JOptionPane.INFORMATION_MESSAGE);
					
				}
								
			} catch (Exception ex) {
				// Any failure, including one opening the file, is logged and shown to the user as
				// the exception itself.
				DFNLogger.error(PortfolioDataExporter.class, "", ex);
				JOptionPane.showMessageDialog(owner, ex, Language.getString("SC_EXPORT_HISTORY"),
						JOptionPane.INFORMATION_MESSAGE);				
			}						
			System.out.println("Export completed!!!");
		}
		else if (exportType == DOC) {
			
		} else if (exportType == QIF) {
			// The QIF path ignores exportAll and dateFiltered and always applies the date range.
			try {
				PrintStream ps = new PrintStream(new FileOutputStream(filePath));
				ArrayList<PortfolioTransaction> ls = PortfolioManager.getSharedInstance().getTransactionList(pf);
				for (int i = 0; i < ls.size(); i++) {
					PortfolioTransaction t = ls.get(i);
					if ((t.getPfName() != null) && (t.getPfName().equals(pfName))) {
						for (int j = 0; j < filters.length; j++) {
							// If the first filter equals the localized "all" label, ignoring case,
							// every transaction in range is written whatever its symbol; this
							// check reads filters[0] on each pass.
							if (filters[0].toString().equalsIgnoreCase(Language.getString("PF_MSG_ALL"))) {
								if (isInDateRange(t.getTxnDate())) {
									ps.write(t.toString(PortfolioFormats.QIF).getBytes());
									count++;
									break;
								}									
							} else {
								// Otherwise a transaction must be symbol-specific and match this
								// filter's symbol, and also fall in the date range.
								if (PortfolioManager.getSharedInstance()
										.isSymbolSpecificTransaction(t.getTxnType())
										&& (t.getSymbol().equals(filters[j]))) {
									if (isInDateRange(t.getTxnDate())) {
										ps.write(t.toString(PortfolioFormats.QIF).getBytes());
										count++;
										break;
									}	
								}
							}
						}
					}
				}

				ps.close();

				// As in the CSV/TXT path, the count chooses the message, here titled with the
				// export-history string.
				if (count > 0) {
					String message = "<html><center>" + Language.getString("MSG_EXPORT_COMPLETED") + "</center><br>";
					JOptionPane.showMessageDialog(owner, message,
							Language.getString("SC_EXPORT_HISTORY"), JOptionPane.INFORMATION_MESSAGE);
				} else {
					String message = Language.getString("PF_MSG_NORECORD");
					JOptionPane.showMessageDialog(owner, message,
							Language.getString("SC_EXPORT_HISTORY"), JOptionPane.INFORMATION_MESSAGE);
					
				}

			} catch (Exception ex) {
				DFNLogger.error(PortfolioDataExporter.class, "", ex);
				JOptionPane.showMessageDialog(owner, ex, Language.getString("SC_EXPORT_HISTORY"),
						JOptionPane.INFORMATION_MESSAGE);				
			}
			
			System.out.println("Export completed!!!");
		}
	}
	
	/**
	 * Joins the localized column names with commas: ["A","B"] builds ",A,B" and substring(1) gives
	 * "A,B"; an empty list leaves an empty buffer, and substring(1) on it throws
	 * StringIndexOutOfBoundsException.
	 */
	private final String getCsvHeader() {
		String[] fields = Language.getList("PF_CSV_HISTORY_COLS");
		StringBuffer header = new StringBuffer("");
		for (int i = 0; i < fields.length; i++) {
			header.append(",");
			header.append(fields[i]);
		}
		return header.substring(1);
	}
	
}
