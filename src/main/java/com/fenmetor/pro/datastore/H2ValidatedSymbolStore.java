/*
 * Reads symbol definitions from TICKER_DEFINITIONS in the watch list meta database for the
 * validated symbol store. Both overridden entry points go through query, which filters by the
 * user's language, takes the WL_META read lock, opens a READ connection from DBConnectionPool and
 * builds a SymbolSearchObject for each row with toSymbolSearchObject. searchSymbolInLocalDB
 * narrows the rows by the symbol and exchange split from a key. initializeDefaultExchangeStocks
 * passes every row of one exchange to the stock store and records it in the inherited
 * validatedStore map.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.webcontent.DBConstants;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Validated symbol store used when the archive CSV mode keeps the watch list meta in an H2
 * database. It reads the same TICKER_DEFINITIONS rows as the base store, with SQL that H2 accepts
 * (no bracketed table names).
 */
class H2ValidatedSymbolStore extends ValidatedSymbolStore {

    /**
     * LIKE treats % and _ in a value as wildcards, so a symbol or exchange holding them can match
     * several rows.
     */
    private static final String SYMBOL_QUERY = "SELECT * FROM TICKER_DEFINITIONS WHERE LANGUAGE=? AND SYMBOL LIKE ? AND EXCHANGE LIKE ?";
    private static final String EXCHANGE_QUERY = "SELECT * FROM TICKER_DEFINITIONS WHERE LANGUAGE=? AND EXCHANGE LIKE ?";

    @Override
    protected SymbolSearchObject searchSymbolInLocalDB(String symbolKey) {
        // The symbol and exchange taken from the key fill parameters 2 and 3, after the language.
        List<SymbolSearchObject> found = query(SYMBOL_QUERY, SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey));
        // the last matching row wins, as in the base store
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    @Override
    public void initializeDefaultExchangeStocks(String excng) {
        // The inherited store may still be unset, so the shared StockDataStore is fetched before
        // any row is handed to it.
        if (store == null) {
            store = StockDataStore.getSharedInstance();
        }
        DFNLogger.debug(H2ValidatedSymbolStore.class, "initializeDefaultExchangeStocks load for--" + excng);
        for (SymbolSearchObject symbolSearchObject : query(EXCHANGE_QUERY, excng)) {
            store.initializeStock(symbolSearchObject);
            // Rows with an empty key still reach the stock store but stay out of validatedStore,
            // and an entry already there is kept rather than replaced.
            if (!SharedMethods.isNullOrEmptyString(symbolSearchObject.getSymbolKey()) && !validatedStore.containsKey(symbolSearchObject.getSymbolKey())) {
                validatedStore.put(symbolSearchObject.getSymbolKey(), symbolSearchObject);
            }
        }
    }

    /**
     * Runs the query with the user's language as the first parameter, holding the WL_META read
     * lock throughout.
     */
    private final List<SymbolSearchObject> query(String sql, String... params) {
        List<SymbolSearchObject> result = new ArrayList<SymbolSearchObject>();
        String sPath = HistoryDataHelper.getdbPathPrefix() + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.WATCHLISTMETA, "");
        // The lock is taken before the try so that the finally block can always release it, even
        // when the query fails.
        DownloaderUtilities.readlockFile(DownloaderUtilities.FileType.WL_META, "");
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            Connection connection = DBConnectionPool.getSharedInstance().getDBConnection(sPath, DBConstants.ConnectionType.READ);
            statement = connection.prepareStatement(sql);
            // Parameter 1 is always the language, so every SQL passed in must put its LANGUAGE
            // placeholder first and have exactly one more placeholder per value in params; for
            // example, SYMBOL_QUERY with (symbol, exchange) sets parameters 1, 2 and 3.
            statement.setString(1, String.valueOf(ProUser.getSharedInstance().getLanguageID()));
            for (int i = 0; i < params.length; i++) {
                statement.setString(i + 2, params[i]);
            }
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                result.add(toSymbolSearchObject(resultSet));
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so callers get the rows read before the failure,
            // possibly none.
            DFNLogger.error(H2ValidatedSymbolStore.class, "Error in reading TICKER_DEFINITIONS " + sql, e);
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                DFNLogger.error(H2ValidatedSymbolStore.class, "Error-", e);
            }
            // The connection is handed back through the pool by path and READ type, only after the
            // result set and statement are closed.
            DBConnectionPool.getSharedInstance().closeDbConnection(sPath, DBConstants.ConnectionType.READ);
            DownloaderUtilities.readunlockFile(DownloaderUtilities.FileType.WL_META, "");
        }
        return result;
    }

    private final SymbolSearchObject toSymbolSearchObject(ResultSet resultSet) throws SQLException {
        String exchange = resultSet.getString("EXCHANGE");
        SymbolSearchObject object = new SymbolSearchObject(exchange, exchange, resultSet.getString("SYMBOL"), resultSet.getInt("INSTRUMENT_TYPE"),
                resultSet.getString("SECTOR"), resultSet.getString("SHRT_DSC"), resultSet.getString("SYMBOL_DESCRIPTION"));
        object.setLocal(true);
        object.setCurrency(resultSet.getString("CURRENCY"));
        object.setTemplateID(resultSet.getInt("TI"));
        object.setDecimalCount(resultSet.getInt("DECIMAL_PLACES"));
        object.setMarketCode(resultSet.getString("MARKET_ID"));
        object.setCompanyCode(resultSet.getString("COMPANY_CODE"));
        object.setDecimalCorrectionFactor(resultSet.getInt("CORRECTION_FACTOR"));
        object.setCompanyID(resultSet.getInt("CFID"));
        // The custom symbol, exchange and description start out equal to the values read from the
        // row.
        object.setCustomSymbol(object.getSymbol());
        object.setCustomExchange(object.getExchange());
        object.setCustomDescription(object.getDescription());
        // These columns are read last and in their own try; if one is missing, those before it
        // stay set and the rest are left unset.
        try {
            object.setFssd(resultSet.getString("FSSD"));
            object.setFsed(resultSet.getString("FSED"));
            object.setSssd(resultSet.getString("SSSD"));
            object.setSsed(resultSet.getString("SSED"));
            object.setFssh(resultSet.getString("FSSH"));
            object.setFseh(resultSet.getString("FSEH"));
            object.setSssh(resultSet.getString("SSSH"));
            object.setSseh(resultSet.getString("SSEH"));
        } catch (SQLException e) {
            // tables without the session columns still give the symbol
        }
        return object;
    }
}
