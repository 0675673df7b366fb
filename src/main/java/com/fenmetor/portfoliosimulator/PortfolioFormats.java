/*
 * Shared constants and static helpers for the portfolio simulator. The constants are byte codes
 * for transaction types, file kinds, record kinds and dialog kinds, plus backup intervals, and the
 * formatters cover prices, quantities and dates. A file chooser helper and a day-level date
 * comparison complete it. Several byte groups reuse the same numbers, so a code only has meaning
 * together with the group it is read from. Each formatter is a single static instance shared by
 * all callers.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.awt.Component;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class PortfolioFormats {
	public static final byte INTERNATIONAL_VERSION = 44;
	public static final byte TADAWUL_VERSION = 45;
	public static final byte NONE = 0;

	/**
	 * Transaction type codes 1 to 8, turned into labels by getTxnTypeString and
	 * getQIFTxnTypeString.
	 */
	public static final byte BUY = 1;
	public static final byte SELL = 2;
	public static final byte OP_BAL = 3;
	public static final byte DIVIDEND = 4;
	public static final byte DEPOSITE = 5;
	public static final byte WITHDRAWAL = 6;
	public static final byte CHARGES = 7;
	public static final byte REFUNDS = 8;


	/**
	 * File format codes share values with the transaction types above, e.g. DATA and DIVIDEND are
	 * both 4.
	 */
	public static final byte DATA = 4;
	public static final byte TXT = 5;
	public static final byte CSV = 6;
	public static final byte QIF = 7;
	public static final byte FILE_OPEN_DIALOG_TYPE = 8;
	public static final byte FILE_SAVE_DIALOG_TYPE = 9;

	/**
	 * Record kind codes also overlap other groups, e.g. TRANSACTION_RECORD and QIF are both 7.
	 */
	public static final byte TRANSACTION_RECORD = 7;
	public static final byte PORTFOLIO_RECORD = 8;
	public static final byte SPLIT_RECORD = 9;
	public static final byte COMMISSION_RECORD = 10;
	
	/**
	 * Intervals in milliseconds: 10 * 60 * 1000 = 600000 for ten minutes.
	 */
	public static final long EVERY_10_MINUTE = 10 * 60 * 1000;
	public static final long EVERY_15_MINUTE = 15 * 60 * 1000;
	public static final long EVERY_30_MINUTE = 30 * 60 * 1000;

	/**
	 * Relative directory given to the file chooser when building one at the requested default path
	 * throws.
	 */
	public static final String backUpPath = "PortfolioData";

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private static SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * The price pattern pads each side with a space and keeps two decimals, e.g. 1234.5 becomes "
	 * 1,234.50 ".
	 */
	private static DecimalFormat priceFormat = new DecimalFormat(" ###,##0.00 ");
	/**
	 * The quantity pattern groups thousands with no decimals, e.g. 12345 becomes " 12,345 " with
	 * the padding spaces.
	 */
	private static DecimalFormat qtyFormat = new DecimalFormat(" ###,##0 ");

	/**
	 * The QIF variants use the same patterns without the padding spaces.
	 */
	private static DecimalFormat qifQtyFormat = new DecimalFormat("###,##0");
	private static DecimalFormat qifPriceFormat = new DecimalFormat("###,##0.00");


	/**
	 * Maps a type code to its localised label; any code outside 1 to 8, including NONE, gives an
	 * empty string.
	 */
	public static String getTxnTypeString(byte type) {
		switch (type) {
		case BUY:
			return Language.getString("BUY");
		case SELL:
			return Language.getString("SELL");
		case OP_BAL:
			return Language.getString("PS_OPENING_BAL");
		case DIVIDEND:
			return Language.getString("DIVIDEND");
		case DEPOSITE:
			return Language.getString("DEPOSITES");
		case WITHDRAWAL:
			return Language.getString("WITHDROWALS");
		case CHARGES:
			return Language.getString("PS_CHARGES");
		case REFUNDS:
			return Language.getString("PS_REFUNDS");
		default:
			return "";
		}
	}

	/**
	 * QIF output tells only buys and sells apart: opening balances and dividends get the BUY
	 * label, and every other code gives an empty string.
	 */
	public static String getQIFTxnTypeString(byte type){
		switch (type) {
		case BUY:
		    return Language.getString("BUY");
		case SELL:
			return Language.getString("SELL");
		case OP_BAL:
			return Language.getString("BUY");
		case DIVIDEND:
			return Language.getString("BUY");
		default:
			return "";
		}
	}


	public static String getFormattedPrice(double price) {
		return priceFormat.format(price);
	}

	public static String getFormattedQty(long qty) {
		return qtyFormat.format(qty);
	}

	/**
	 * Uses the dd/MM/yyyy pattern only, so the time of day in the timestamp does not appear in the
	 * text.
	 */
	public static String getFormattedDateWithTime(long date) {
		return dateFormat.format(new Date(date));
	}

	/**
	 * Formats month first, then replaces only the last slash with an apostrophe, so text of form
	 * MM/dd/yyyy becomes MM/dd'yyyy.
	 */
	public static String getFormattedQIFDate(long date) {
		byte[] bytes = usDateFormat.format(new Date(date)).getBytes();
		for (int i = bytes.length - 1; i >= 0; i--) {
			if (bytes[i] == '/') {
				bytes[i] = '\'';
				break;
			}
		}
		return new String(bytes);
	}

	public static String getFormattedQIFQty(long qty) {
		return qifQtyFormat.format(qty);
	}

	public static String getFormattedQIFPrice(double price) {
		return qifPriceFormat.format(price);
	}

	/**
	 * Shows an open or save chooser and returns the chosen absolute path, or null when the user
	 * does not approve or declines to replace an existing file.
	 */
	public static String getSelectedFilePath(Component parent,
			byte fileChooserType, int selectionMode, String defaultPath) {
		int returnVal = 0;

		String approveButtonText = null;

		String[] extension = new String[1];
		extension[0] = null;

		JFileChooser fileSelect;
		try {
			// If building the chooser at defaultPath throws, it is built at backUpPath instead.
			fileSelect = new JFileChooser(defaultPath);
		} catch (Exception e) {
			fileSelect = new JFileChooser(backUpPath);
		}

		fileSelect.setAcceptAllFileFilterUsed(false);

		fileSelect.setFileSelectionMode(selectionMode);
		if (fileChooserType == FILE_SAVE_DIALOG_TYPE) {
		    approveButtonText = Language.getString("EXPORT_TO_FILE");
		} else if (fileChooserType == FILE_OPEN_DIALOG_TYPE) {
		    approveButtonText = Language.getString("IMPORT_FROM_FILE");
		}
		// For a type code other than the two dialog kinds, the title is set to null.
		fileSelect.setDialogTitle(approveButtonText);

		extension[0] = "dat";

		if (fileChooserType == FILE_SAVE_DIALOG_TYPE) {
			returnVal = fileSelect.showSaveDialog(parent);
		} else if (fileChooserType == FILE_OPEN_DIALOG_TYPE) {
			returnVal = fileSelect.showOpenDialog(parent);
		}
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileSelect.getSelectedFile();
			String filePath = file.getAbsolutePath();

			// In file-only mode a path not ending in dat gets .dat appended, e.g. report becomes
			// report.dat; the test is on the bare suffix, so reportdat is returned unchanged.
			if (selectionMode == JFileChooser.FILES_ONLY) {
				if (!filePath.trim().endsWith(extension[0])) {
					filePath = filePath + "." + extension[0];
				}
			}
			// The overwrite check compares the completed path, ignoring case, against each entry
			// of the chooser's current directory, so it only finds existing files in that
			// directory.
			if (fileChooserType == FILE_SAVE_DIALOG_TYPE) {
				try {
					File[] f = fileSelect.getCurrentDirectory().listFiles();
					for (File file1 : f) {
						if (file1.getPath().equalsIgnoreCase(filePath)) {
							// An existing file is only returned if the user confirms replacing it.
							if (JOptionPane.showConfirmDialog(parent, Language.getString("REPLACE_FILE_MSG"),
									approveButtonText, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
								return null;
							}
						}
					}
				} catch (Exception ex) {
					// A failure while listing the directory is logged, and the path is then
					// returned without confirmation.
					DFNLogger.error(PortfolioFormats.class,"", ex);
				}
			}
			extension = null;
			fileSelect = null;
			return filePath;
		} else {
			return null;
		}
	}

	/**
	 * Compares whole days by formatting both dates as yyyyMMdd strings, whose text order matches
	 * date order. It returns true only when first falls on an earlier day, so two times on the
	 * same day give false.
	 */
	public static boolean isPriorDate(Date first, Date second) {
        boolean retVal = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        if (formatter.format(first).compareTo(formatter.format(second)) >= 0) {

        } else {
            retVal = true;
        }
        return retVal;
    }

}
