/*
 * Exports trade-history records to a CSV, TXT or Word DOC file, named after the given File with
 * the matching extension added; each record is a pipe-separated string from pageList. writeToFile
 * picks the format. CSV and TXT text is built in memory by getDataForCSVorTXT and written on the
 * calling thread. DOC is built as a table on a new background thread through getDOCColumns,
 * getDocColumnValues and write. Both paths read the same fixed field positions and emit only the
 * columns whose keys appear in headerList, in one fixed order: symbol, time, price, quantity, net
 * change, percent change, side.
 */
package com.fenmetor.downloadmanager;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

public class HistoryWriter {

    private String exchange;
    private StockDataStore stockStore;
    /**
     * Holds the formatter last fetched by getDecimalFormattedValue; every call replaces it, so it
     * only reflects the most recent decimal count.
     */
    protected DfnDecimalFormat numberFormat;
    /**
     * Cap on DOC data rows: the row loop stops once the running count exceeds this, so at most
     * 10001 data rows follow the header row.
     */
    int MAX_TABLE_ROWS = 10000;


    /**
     * Parses the raw trade time field, six digits with no separators, e.g. "093015" for 09:30:15.
     */
    private SimpleDateFormat strFormat = new SimpleDateFormat("HHmmss");

    /**
     * Output pattern handed to TimeZoneContext when rendering converted trade times.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private HistoryWriter() {
    }

    public HistoryWriter(String exchange) {
        this.exchange = exchange;
        // 3 selects the stock data store
        this.stockStore = (StockDataStore) DataStoreContext.get(3);
    }

    /**
     * Returns true for every type, including types other than CSV, TXT or DOC, which write
     * nothing. For DOC it returns before the file is written, because writeAsDoc only starts a
     * thread. The type test ignores case, and path and selectedType are passed on but never read
     * by either writer.
     */
    public boolean writeToFile(File file, String path, String selectedType, List<String> pageList, String type, List<String> headerList) {
        if (type.equalsIgnoreCase("CSV") || type.equalsIgnoreCase("TXT")) {
            writeAsTXTorCSVFile(file, path, selectedType, pageList, type, headerList);
        } else if (type.equalsIgnoreCase("DOC")) {
            writeAsDoc(file, path, selectedType, pageList, headerList);
        }
        return true;
    }

    /**
     * Returns false only when the output file cannot be created; errors while writing the bytes
     * are logged and the method still returns true.
     */
    private final boolean writeAsTXTorCSVFile(File file, String path, String selectedType, List<String> pageList, String type, List<String> headerList) {
        StringBuffer data = null;
        int rowsPerFile = 1;
        FileOutputStream fOut = null;
        File csfoutFile = null;

        // The extension is appended to the File's path string, so "out/trades" becomes
        // "out/trades.csv".
        if (type.equalsIgnoreCase("CSV")) {
            csfoutFile = new File(file + ".csv");
        } else if (type.equalsIgnoreCase("TXT")) {
            csfoutFile = new File(file + ".txt");
        }
        try {
            if (csfoutFile != null)
                csfoutFile.createNewFile();
        } catch (IOException e) {
            DFNLogger.error(HistoryWriter.class, "", e);
            return false;
        }
        data = getDataForCSVorTXT(pageList, headerList);

        // getDataForCSVorTXT always returns a non-null buffer holding at least the header line, so
        // this branch runs whenever the file was created.
        if (data != null) {

            try {
                fOut = new FileOutputStream(csfoutFile);
                // getBytes uses the JVM's default charset, so non-ASCII localized labels are
                // encoded in whatever that default is.
                fOut.write(data.toString().getBytes());
                fOut.flush();
            } catch (Exception e) {
                DFNLogger.error(HistoryWriter.class, "", e);
            }
        }
        // Closing sits outside the write block so the stream is released even when writing threw.
        try {
            if (fOut != null)
                fOut.close();
        } catch (IOException e) {
            DFNLogger.error(HistoryWriter.class, "", e);
        }
        return true;

    }

    /**
     * Runs on its own thread named "Write Doc-Thread", so the caller cannot tell when or whether
     * the document was written; errors are only logged.
     */
    private final void writeAsDoc(final File file, final String path, final String selectedType, final List<String> pageList, final List<String> headerList) {
        new Thread(new Runnable() {
            // Set when the row cap triggered a write, so the write after the loop is skipped.
            boolean writeCompleted;

            public void run() {
                String outfile = file + ".doc";
                File output = new File(outfile);
                try
                {
                    // A failure here is only logged; write opens the path with FileOutputStream,
                    // which creates or truncates the file itself.
                    output.createNewFile();
                }
                catch (IOException e)
                {
                    DFNLogger.error(HistoryWriter.class, "", e);
                }
                int rowcount = 0;

                //Blank Document
                XWPFDocument TradeDoc = new XWPFDocument();
                List<String> columnList = getDOCColumns(headerList);
                // A new XWPFTable starts with one row holding one cell; that row becomes the
                // header, and the remaining labels are appended to it as extra cells.
                XWPFTable table = TradeDoc.createTable();
                XWPFTableRow tableRowOne = table.getRow(rowcount);

                // With no recognized header keys columnList is empty and get(0) throws here,
                // outside the try, ending the thread before anything is written.
                tableRowOne.getCell(0).setText(columnList.get(0));
                int currentRowCount = 0;
                try {
                    for (int i = 1; i < columnList.size(); i++) {

                        tableRowOne.addNewTableCell().setText(columnList.get(i));

                    }
                    for (String data : pageList) {

                        // getDocColumnValues applies the same header checks as getDOCColumns, so a
                        // record yields at most as many values as there are header cells.
                        List<String> rowList = getDocColumnValues(data, headerList);

                        // Counted before the row is added, so the cap check below sees the number
                        // of data rows created so far.
                        rowcount++;
                        try {

                            // createRow gives the new row as many cells as the header row has, so
                            // getCell(i) exists for every index the values can reach.
                            XWPFTableRow tableRow = table.createRow();
                            if (!rowList.isEmpty())
                                tableRow.getCell(0).setText(rowList.get(0));

                            for (int i = 1; i < rowList.size(); i++) {
                                tableRow.getCell(i).setText(rowList.get(i));
                            }
                        } catch (Exception e) {
                            // Any failure while filling a row writes the rows built so far and
                            // stops; the failed row stays in the document as created.
                            write(outfile, TradeDoc);
                            currentRowCount = 0;
                            break;
                        }
                        // With the cap at 10000, this first passes when rowcount reaches 10001,
                        // right after that record's row is filled, so 10001 data rows are written.
                        if (rowcount > MAX_TABLE_ROWS) {
                            write(outfile, TradeDoc);
                            writeCompleted = true;
                            break;
                        }
                    }
                    // Covers normal completion, including an empty pageList, which gives a
                    // document with only the header row. It is also reached after the failure
                    // break, which leaves writeCompleted false, so the same document is written a
                    // second time.
                    if (!writeCompleted) {
                        write(outfile, TradeDoc);
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryWriter.class, "", e);
                }
            }

        }, "Write Doc-Thread").start();

    }

    /**
     * Each call reopens outfile and replaces its content with the whole document as it stands;
     * errors are logged, not thrown.
     */
    final void write(String outfile, XWPFDocument TradeDoc) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(outfile);
        } catch (FileNotFoundException e) {
            DFNLogger.error(HistoryWriter.class, "", e);
        }
        try {
            TradeDoc.write(os);
            os.close();
        } catch (FileNotFoundException e) {
            DFNLogger.error(HistoryWriter.class, "", e);
        } catch (IOException e) {
            DFNLogger.error(HistoryWriter.class, "", e);
        }
    }

    /**
     * Maps the selected header keys to localized labels in a fixed order; the order of headerList
     * and any unknown keys have no effect, and a duplicated key adds its label once.
     */
    final List<String> getDOCColumns(List<String> headerList) {

        List<String> columneList = new ArrayList<String>();

        if (headerList.contains("SYMBOL")) {
            columneList.add(Language.getString("DM_TRADE_COL_SYMBOL"));
        }
        if (headerList.contains("TRADETIME")) {
            columneList.add(Language.getString("DM_TRADE_COL_TRADE_TIME"));
        }
        if (headerList.contains("TRADEPRICE")) {
            columneList.add(Language.getString("DM_TRADE_COL_TRADE_PRICE"));
        }
        if (headerList.contains("TRADEQUANTITY")) {
            columneList.add(Language.getString("DM_TRADE_COL_TRADE_QTY"));
        }
        if (headerList.contains("NETCHANGE")) {
            columneList.add(Language.getString("DM_TRADE_COL_NET_CHG"));
        }
        if (headerList.contains("PERCENTCHANGE")) {
            columneList.add(Language.getString("DM_TRADE_COL_PCT_CHG"));
        }
        if (headerList.contains("TRANSACTIONTYPE")) {
            columneList.add(Language.getString("DM_TRADE_COL_SIDE"));
        }
        return columneList;
    }

    /**
     * Splits one record on the literal pipe and picks fields by fixed index: 1 symbol, 2 time, 3
     * price, 4 quantity, 5 net change, 6 percent change, 13 side. A field that is missing or fails
     * to parse is logged and left out of the result.
     */
    final List<String> getDocColumnValues(String data, List<String> headerList) {

        List<String> columneList = new ArrayList<String>();

        String cols[] = data.split("\\|");
        if (headerList.contains("SYMBOL")) {
            String descText = null;
            try {
                descText = cols[1];
                columneList.add(descText);
            } catch (Exception e) {
                DFNLogger.error(HistoryWriter.class, "exception-", e);
            }

        }
        if (headerList.contains("TRADETIME")) {
            Date date = new Date();
            try {
                date = strFormat.parse(cols[2]);
                columneList.add(TimeZoneContext.getTimeZoneConvertedDate(date, timeFormat, exchange));
            } catch (Exception e) {
                DFNLogger.error(HistoryWriter.class, "", e);
            }
        }
        if (headerList.contains("TRADEPRICE")) {
            try {
                // Values are re-rendered with Double's toString, so "12.50" becomes "12.5", and
                // very large or very small values come out in exponent form.
                columneList.add(Double.parseDouble(cols[3]) + "");
            } catch (Exception e) {
                DFNLogger.error(HistoryWriter.class, "exception-", e);
            }
        }
        if (headerList.contains("TRADEQUANTITY")) {
            try {
                columneList.add(Long.parseLong(cols[4]) + "");
            } catch (Exception e) {
                DFNLogger.error(HistoryWriter.class, "exception-", e);
            }
        }
        if (headerList.contains("NETCHANGE")) {
            try {
                columneList.add(Double.parseDouble(cols[5]) + "");
            } catch (Exception e) {
                DFNLogger.error(HistoryWriter.class, "exception-", e);
            }
        }
        if (headerList.contains("PERCENTCHANGE")) {
            try {
                columneList.add((Double.parseDouble(cols[6])) + "");
            } catch (Exception e) {
                DFNLogger.error(HistoryWriter.class, "exception-", e);
            }
        }
        if (headerList.contains("TRANSACTIONTYPE")) {
            try {
                String transactionTypeDescription = cols[13];
                // "B" and "S", in either case, become the localized buy and sell labels; any other
                // code is kept as given.
                if (transactionTypeDescription.equalsIgnoreCase("B")) {
                    transactionTypeDescription = Language.getString("TNS_BUY");
                } else if (transactionTypeDescription.equalsIgnoreCase("S")) {
                    transactionTypeDescription = Language.getString("TNS_SELL");
                }
                columneList.add(transactionTypeDescription);
            } catch (Exception e) {
                DFNLogger.error(HistoryWriter.class, "exception-", e);
            }
        }
        return columneList;
    }

    /**
     * Builds the whole text in memory: the header line, then one line per record, each ending in
     * CRLF. Every field, the last included, is followed by a comma, and a field that fails is left
     * out together with its comma.
     */
    private final StringBuffer getDataForCSVorTXT(List<String> pagelist, List<String> headerList) {
        Stock stock = null;
        StringBuffer data = new StringBuffer();
        appendCSVHeader(data, headerList);
        String descText = null;
        try {
            for (String record : pagelist) {
                // Reset for each record so that, when a symbol lookup fails, the previous record's
                // decimal places are not applied.
                stock = null;
                String cols[] = record.split("\\|");
                if (headerList.contains("SYMBOL")) {
                    try {
                        // The raw symbol is written, then turned into a store key with the
                        // exchange; the Stock found there sets the decimal places used for price
                        // and net change below.
                        descText = cols[1];
                        data.append(descText).append(",");
                        descText = SharedMethods.getSymbolKey(descText, exchange, null);
                        stock = stockStore.get(descText);
                    } catch (Exception e) {
                        DFNLogger.error(HistoryWriter.class, "exception-", e);
                    }

                }
                if (headerList.contains("TRADETIME")) {
                    // If cols[2] does not parse, this current time is converted and written in
                    // place of the record's time.
                    Date date = new Date();
                    try {
                        try {
                            date = strFormat.parse(cols[2]);
                        } catch (ParseException e) {
                            DFNLogger.error(HistoryWriter.class, "", e);
                        }
                        try {
                            data.append(TimeZoneContext.getTimeZoneConvertedDate(date, timeFormat, exchange)).append(",");
                        } catch (Exception e) {
                            data.append(",").append(cols[2]).append(",");
                        }
                    } catch (Exception e) {
                        DFNLogger.error(HistoryWriter.class, "exception-", e);
                    }
                }
                if (headerList.contains("TRADEPRICE")) {
                    try {
                        if (stock != null) {
                            data.append(getDecimalFormattedValue(Double.parseDouble(cols[3]), stock.getDecimalPlaces())).append(",");
                        } else {
                            // Without a stock entry, price and net change fall back to two decimal
                            // places; percent change always uses two.
                            data.append(getDecimalFormattedValue(Double.parseDouble(cols[3]), 2)).append(",");
                        }
                    } catch (Exception e) {
                        DFNLogger.error(HistoryWriter.class, "exception-", e);
                    }
                }
                if (headerList.contains("TRADEQUANTITY")) {
                    try {
                        data.append(Long.parseLong(cols[4])).append(",");
                    } catch (Exception e) {
                        DFNLogger.error(HistoryWriter.class, "exception-", e);
                    }
                }
                if (headerList.contains("NETCHANGE")) {
                    try {
                        if (stock != null) {
                            data.append(getDecimalFormattedValue(Double.parseDouble(cols[5]), stock.getDecimalPlaces())).append(",");
                        } else {
                            data.append(getDecimalFormattedValue(Double.parseDouble(cols[5]), 2)).append(",");
                        }
                    } catch (Exception e) {
                        DFNLogger.error(HistoryWriter.class, "exception-", e);
                    }
                }
                if (headerList.contains("PERCENTCHANGE")) {
                    try {
                        data.append(getDecimalFormattedValue(Double.parseDouble(cols[6]), 2)).append(",");
                    } catch (Exception e) {
                        DFNLogger.error(HistoryWriter.class, "exception-", e);
                    }
                }

                if (headerList.contains("TRANSACTIONTYPE")) {
                    try {
                        // Unlike the DOC path, the side code is written raw, without localization.
                        data.append(cols[13]).append(",");
                    } catch (Exception e) {
                        DFNLogger.error(HistoryWriter.class, "exception-", e);
                    }
                }

                // Ends every record even when all its fields failed, so the output keeps one line
                // per input record.
                data.append("\r\n");
            }
        } catch (Exception e) {
            DFNLogger.error(HistoryWriter.class, "exception-", e);
        }

        return data;
    }

    /**
     * Emits the same labels in the same fixed order as getDOCColumns, each with a trailing comma,
     * so header and data fields line up.
     */
    private final void appendCSVHeader(StringBuffer data, List<String> headerList) {
        if (headerList.contains("SYMBOL")) {
            data.append(Language.getString("DM_TRADE_COL_SYMBOL")).append(",");
        }
        if (headerList.contains("TRADETIME")) {
            data.append(Language.getString("DM_TRADE_COL_TRADE_TIME")).append(",");
        }
        if (headerList.contains("TRADEPRICE")) {
            data.append(Language.getString("DM_TRADE_COL_TRADE_PRICE")).append(",");
        }
        if (headerList.contains("TRADEQUANTITY")) {
            data.append(Language.getString("DM_TRADE_COL_TRADE_QTY")).append(",");
        }
        if (headerList.contains("NETCHANGE")) {
            data.append(Language.getString("DM_TRADE_COL_NET_CHG")).append(",");
        }
        if (headerList.contains("PERCENTCHANGE")) {
            data.append(Language.getString("DM_TRADE_COL_PCT_CHG")).append(",");
        }
        if (headerList.contains("TRANSACTIONTYPE")) {
            data.append(Language.getString("DM_TRADE_COL_SIDE")).append(",");
        }
        data.append("\r\n");
    }

    /**
     * Fetches a formatter for the requested number of decimals and stores it in numberFormat
     * before formatting.
     */
    private final String getDecimalFormattedValue(double decValue, int decimalCount) {
        numberFormat = DfnRenderingManger.getDecimalFormat(decimalCount);
        return numberFormat.format(decValue);
    }
}
