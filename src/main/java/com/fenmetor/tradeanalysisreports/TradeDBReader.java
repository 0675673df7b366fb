/*
 * Reads one exchange's trade records for one date from a database reached through a shared
 * connection pool, and turns each row into a trade object with a zone-adjusted time, a
 * description, a symbol and a turnover. The constructor resolves the price factor and opens the
 * connection and statement. readHistoryFromDB runs the query once and releases both in its finally
 * block, so a reader serves a single read. While reading, it records the time of the
 * first-sequence trade, and the time and number of the highest sequence, which the getters expose
 * afterwards.
 */
package com.fenmetor.tradeanalysisreports;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.webcontent.DBConstants;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TradeDBReader {
    private Statement statement;
    private Connection conn;
    private String dbPath;
    private String exchange;
    /**
     * Divisor applied to price × quantity to get turnover; it is 1 when the exchange lookup
     * throws.
     */
    private int decimalCorrectionFactor;
    /**
     * Used instead of decimalCorrectionFactor for TDWL instruments of type 75.
     */
    private int tdwlBondDecimalFactor = 100;
    private SimpleDateFormat simpleTimeFormat;
    /**
     * startTime and endTime change only inside readHistoryFromDB; they stay 0 before a read, or
     * when no row has the matching sequence.
     */
    private long startTime = 0l;
    private long endTime = 0l;
    /**
     * Starts at 0, so only rows with a positive sequence update endTime.
     */
    private int maxTradeSequence = 0;

    public TradeDBReader(String exchange, String date) {
        this.exchange = exchange;
        simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            decimalCorrectionFactor = ExchangeStore.getSharedInstance().getExchange(exchange).getPriceModificationFactor();
        } catch (Exception e) {
            decimalCorrectionFactor = 1;
        }
        // If getting the connection or statement fails, the error is only logged and statement
        // stays null; readHistoryFromDB then hits its outer catch and returns an empty list.
        dbPath = DBConnectionPool.getDBPath(exchange, DownloaderUtilities.FileType.TRADES, date);
        try {
            conn = DBConnectionPool.getSharedInstance().getDBConnection(dbPath, DBConstants.ConnectionType.READ);
            statement = conn.createStatement();
            // Query timeout in seconds.
            statement.setQueryTimeout(30);
        } catch (Exception e) {
            DFNLogger.error(TradeDBReader.class, "", e);
        }
    }

    public ArrayList<TimeNSalesObject> readHistoryFromDB() {
        ArrayList<TimeNSalesObject> trades = new ArrayList<TimeNSalesObject>();

        try {
            ResultSet rs = statement.executeQuery("select * from TRADES");
            while (rs.next()) {

                // Per-row try: a row that throws is logged and skipped, and the remaining rows are
                // still read.
                try {

                    String symbol = rs.getString("SYMBOL");
                    TimeNSalesObject tradeObj = new TimeNSalesObject();
                    tradeObj.setTradePrice(rs.getDouble("TRADEPRICE"));


                    String tradeTime = rs.getString("TRADETIME");
                    try {
                        // The raw time string is converted to millis and stored as the original
                        // time, then the exchange's DST-adjusted offset is added. The result is
                        // formatted as HH:mm:ss with the colons stripped, e.g. 09:30:15 becomes
                        // "093015". If this fails, the trade is still added with these times
                        // unset.
                        tradeObj.setInputTradeTime(tradeTime);
                        long tradeTimeL = TimeNSalesReportDataStore.getTradeTimeInMillis(tradeTime);
                        tradeObj.setOriginalTradeTime(tradeTimeL);
                        tradeTimeL += TimeZoneContext.getDSTAdjustedTimeZoneOffset(exchange, tradeTimeL);
                        tradeObj.setOriginalZoneAdjustTradeTime(tradeTimeL);
                        tradeTime = simpleTimeFormat.format(tradeTimeL);
                        tradeObj.setTradeTime(tradeTime.replace(":", ""));
                    } catch (Exception e) {
                        DFNLogger.error(TimeNSalesReportDataStore.class, "Time Zone Error-", e);
                    }


                    // Uses the validated symbol's description when it has one, otherwise the raw
                    // symbol.
                    SymbolSearchObject symbolSearch = ValidatedSymbolStore.getSharedInstance().getObject(SharedMethods.getSymbolKey(symbol, exchange, ""));
                    if (symbolSearch != null && !SharedMethods.isNullOrEmptyString(symbolSearch.getDescription())) {
                        tradeObj.setSymbolDescription(symbolSearch.getDescription());
                    } else {
                        tradeObj.setSymbolDescription(symbol);
                    }
                    tradeObj.setTradeQTY(rs.getInt("TRADEQUANTITY"));
                    tradeObj.setChange(rs.getDouble("NETCHANGE"));
                    tradeObj.setPctChange(rs.getDouble("PERCENTCHANGE"));
                    tradeObj.setTransactionType(rs.getString("TRANSACTIONTYPE"));
                    int sequence = rs.getInt("SEQUENCE");
                    // If several rows carry the first-record sequence, the last one read sets
                    // startTime.
                    if (sequence == TimeNSalesReportDataStore.FIRST_RECORD_SEQUENCE) {
                        startTime = tradeObj.getOriginalZoneAdjustTradeTime();
                    }
                    // endTime follows the highest sequence seen, whatever the row order; an equal
                    // later sequence does not replace it.
                    if (sequence > getMaxTradeSequence()) {
                        maxTradeSequence = sequence;
                        endTime = tradeObj.getOriginalZoneAdjustTradeTime();
                    }
                    tradeObj.setTradeSequence(sequence);
                    tradeObj.setExchange(exchange);

                    Exchange exc = ExchangeStore.getSharedInstance().getExchange(exchange);
                    // The symbol is set only when the exchange is known; delayed exchanges get the
                    // delayed indicator appended after a space.
                    if (exc != null) {
                        if (exc.isDelayed()) {
                            tradeObj.setSymbol(symbol.concat(" ").concat(Language.getDelayedIndicator()));
                        } else {
                            tradeObj.setSymbol(symbol);
                        }
                    }
                    double turnOver;
                    // bonds on TDWL use their own decimal factor
                    if ("TDWL".equals(exchange) && symbolSearch != null && symbolSearch.getInsType() == 75) {
                        turnOver = (tradeObj.getTradePrice() * tradeObj.getTradeQTY()) / tdwlBondDecimalFactor;
                    } else {
                        turnOver = (tradeObj.getTradePrice() * tradeObj.getTradeQTY()) / decimalCorrectionFactor;
                    }
                    tradeObj.setTurnOver(turnOver);
                    tradeObj.setContributorCode(exchange);
                    tradeObj.setMessageModel(161);
                    trades.add(tradeObj);
                } catch (Exception e) {
                    DFNLogger.error(TimeNSalesReportDataStore.class, "Error-", e);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesReportDataStore.class, "Error-", e);
        } finally {
            // The statement is closed and the connection handed back to the pool here. A second
            // call therefore executes on a closed statement, which JDBC rejects, and the call
            // returns an empty list after logging.
            try {
                if (statement != null) {
                    statement.close();
                }
                if (conn != null) {
                    try {
                        DBConnectionPool.getSharedInstance().closeDbConnection(dbPath, DBConstants.ConnectionType.READ);
                    } catch (Exception e) {
                        DFNLogger.error(TradeDBReader.class, "", e);
                    }
                }
            } catch (SQLException e) {
                DFNLogger.error(TimeNSalesReportDataStore.class, "Error-", e);
            }
        }
        return trades;
    }

    /**
     * The three getters hold meaningful values only after readHistoryFromDB has run.
     */
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getMaxTradeSequence() {
        return maxTradeSequence;
    }
}
