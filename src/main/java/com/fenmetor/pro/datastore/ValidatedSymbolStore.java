/*
 * Keeps symbol metadata as SymbolSearchObject in three in-memory indexes: by symbol key, by
 * company ID and by ticker serial. Objects come either from callers or from the local
 * watchlist-meta database. A lookup by key falls back to a TICKER_DEFINITIONS query when the key
 * is not cached. initializeDefaultExchangeStocks loads a whole exchange and also registers each
 * row with StockDataStore. Both database paths take the WL_META read lock, open a pooled read
 * connection, and release the connection and the lock in finally, so the lock is freed even when
 * the query fails.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.shared.DFNLogger;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.webcontent.DBConstants;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class ValidatedSymbolStore {

    private static ValidatedSymbolStore self;
    /**
     * Primary index keyed by SharedMethods.getSymbolKey(symbol, exchange, contributor). getObject
     * also caches local-database hits here under the key the caller passed.
     */
    protected Hashtable<String, SymbolSearchObject> validatedStore = new Hashtable<String, SymbolSearchObject>();
    /**
     * Only objects with a company ID above zero are indexed here; a later object with the same ID
     * replaces the earlier one.
     */
    protected Hashtable<Integer, SymbolSearchObject> validatedStoreByCompany = new Hashtable<Integer, SymbolSearchObject>();
    /**
     * Ticker-serial index; empty serials and the "-1" value are skipped.
     */
    protected Hashtable<String, SymbolSearchObject> validatedStoreByTicker = new Hashtable<String, SymbolSearchObject>();

    /**
     * Filled lazily with the shared StockDataStore by initializeDefaultExchangeStocks.
     */
    protected StockDataStore store;


    /**
     * The concrete class is chosen once, at the first call: H2ValidatedSymbolStore when archive
     * CSV is enabled, otherwise this class. Later changes to that setting do not replace the
     * instance.
     */
    public static ValidatedSymbolStore getSharedInstance() {
        if (self == null) {
            if (Settings.isIsArchiveCsvEnabled()) {
                self = new H2ValidatedSymbolStore();
            } else {
                self = new ValidatedSymbolStore();
            }
        }
        return self;
    }

    /**
     * Null input is ignored. The company and ticker indexes are updated even when the built symbol
     * key is empty.
     */
    public void addSymbolToStore(SymbolSearchObject sObject) {
        if (sObject != null) {
            String key = SharedMethods.getSymbolKey(sObject.getSymbol(), sObject.getExchange(), sObject.getContributorCode());
            if (!SharedMethods.isNullOrEmptyString(key)) {
                // When an entry is replaced, the eight session fields (FSSD through SSEH) are
                // copied from the old object onto the new one. The old values overwrite whatever
                // the new object carried, including non-null values.
                if (validatedStore.containsKey(key)) {
                    SymbolSearchObject oldO = validatedStore.get(key);
                    sObject.setFssd(oldO.getFssd());
                    sObject.setFsed(oldO.getFsed());
                    sObject.setSssd(oldO.getSssd());
                    sObject.setSsed(oldO.getSsed());
                    sObject.setFssh(oldO.getFssh());
                    sObject.setFseh(oldO.getFseh());
                    sObject.setSssh(oldO.getSssh());
                    sObject.setSseh(oldO.getSseh());
                }
                validatedStore.put(key, sObject);
            }
            if (sObject.getCompanyID() > 0) {
                validatedStoreByCompany.put(sObject.getCompanyID(), sObject);
            }

            if (!SharedMethods.isNullOrEmptyString(sObject.getTickerSerial()) && !sObject.getTickerSerial().equals("-1")) {
                validatedStoreByTicker.put(sObject.getTickerSerial(), sObject);
            }
        }
    }

    public SymbolSearchObject getObject(String symbolKey) {
        return getObject(symbolKey, true);
    }

    /**
     * A cache hit returns at once. A null or empty key skips the cache check but still goes on to
     * the database search. The database is not queried when isSearchLocalDB is false or the mode
     * is DFNPLUS. A null result is not cached, so the next call queries again.
     */
    public SymbolSearchObject getObject(String symbolKey, boolean isSearchLocalDB) {
        if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
            if (validatedStore.containsKey(symbolKey)) {
                return validatedStore.get(symbolKey);
            }
        }

        if (isSearchLocalDB && !Settings.getMODE().equalsIgnoreCase(Settings.AppletMode.DFNPLUS.toString())) {
            SymbolSearchObject obj = searchSymbolInLocalDB(symbolKey);
            if (obj != null) {
                // A hit is cached under the requested key, so the next lookup of the same key
                // skips the database.
                validatedStore.put(symbolKey, obj);
                return obj;
            }

        }
        return null;
    }

    /**
     * Plain lookups on the secondary indexes that never query the database; in this class only
     * addSymbolToStore fills these indexes.
     */
    public SymbolSearchObject getObjectByCompanyId(int compnyId) {
        if (validatedStoreByCompany.containsKey(compnyId)) {
            return validatedStoreByCompany.get(compnyId);
        }
        return null;
    }

    public SymbolSearchObject getObjectByTickerSerial(String tickerId) {
        if (validatedStoreByTicker.containsKey(tickerId)) {
            return validatedStoreByTicker.get(tickerId);
        }
        return null;
    }

    /**
     * Splits the key into symbol and exchange and binds them as LIKE patterns, so any % or _ in
     * them acts as a wildcard.
     */
    protected SymbolSearchObject searchSymbolInLocalDB(String symbolKey) {

        final String preparedSymbol = SharedMethods.getSymbolFromKey(symbolKey);
        final String preparedExchange = SharedMethods.getExchangeFromKey(symbolKey);


        DFNLogger.log(ValidatedSymbolStore.class, "....searchSymbolInLocalDB for symbol key..." + symbolKey);
        // The read lock is taken before the try blocks and released in the last finally, so it
        // covers the whole connection and query.
        DownloaderUtilities.readlockFile(DownloaderUtilities.FileType.WL_META, "");
        DFNLogger.log(ValidatedSymbolStore.class, "....acquire read WL_META_LOCK..");
        PreparedStatement statement = null;
        Connection connection = null;
        ResultSet resultSet = null;

        SymbolSearchObject symbolSearchObject = null;

        String sPath = HistoryDataHelper.getdbPathPrefix() + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.WATCHLISTMETA, "");
        try {
            // If the pool throws SQLException, the connection is retried once after a one-second
            // pause; any other failure leaves connection null.
            connection = DBConnectionPool.getSharedInstance().getDBConnection(sPath, DBConstants.ConnectionType.READ);
        } catch (SQLException e) {
            DFNLogger.error(ValidatedSymbolStore.class, "", e);
            try {
                Thread.sleep(1000);
                connection = DBConnectionPool.getSharedInstance().getDBConnection(sPath, DBConstants.ConnectionType.READ);
            } catch (Exception e1) {
                DFNLogger.error(ValidatedSymbolStore.class, "Error-", e1);
            }
        } catch (Exception e) {
            DFNLogger.error(ValidatedSymbolStore.class, "Error-", e);
        }

        try {
            String q = "SELECT * FROM [TICKER_DEFINITIONS] where LANGUAGE=? AND (SYMBOL LIKE ? AND EXCHANGE LIKE ?);";
            // With no connection, the statement and result set stay null and the method returns
            // null without throwing.
            statement = connection != null ? connection.prepareStatement(q) : null;

            if (statement != null) {
                // The parameters are the current user's language ID as text, then the symbol
                // pattern, then the exchange pattern.
                statement.setString(1, String.valueOf(ProUser.getSharedInstance().getLanguageID()));
                statement.setString(2, preparedSymbol);
                statement.setString(3, preparedExchange);
            }

            resultSet = statement != null ? statement.executeQuery() : null;

            if (resultSet != null) {
                // Each matching row overwrites symbolSearchObject, so when several rows match, the
                // last row read is returned.
                while (resultSet.next()) {
                    String customSym = resultSet.getString("EXCHANGE");
                    String customExc = resultSet.getString("EXCHANGE");
                    String symbol = resultSet.getString("SYMBOL");
                    int instrumentType = resultSet.getInt("INSTRUMENT_TYPE");
                    String sector = resultSet.getString("SECTOR");
                    String shrt_dsc = resultSet.getString("SHRT_DSC");
                    String desc = resultSet.getString("SYMBOL_DESCRIPTION");

                    SymbolSearchObject foundObject = new SymbolSearchObject(customSym, customExc, symbol, instrumentType, sector, shrt_dsc, desc);
                    foundObject.setLocal(true);
                    foundObject.setCurrency(resultSet.getString("CURRENCY"));
                    foundObject.setTemplateID(resultSet.getInt("TI"));
                    foundObject.setDecimalCount(resultSet.getInt("DECIMAL_PLACES"));
                    foundObject.setMarketCode(resultSet.getString("MARKET_ID"));
                    foundObject.setCompanyCode(resultSet.getString("COMPANY_CODE"));
                    foundObject.setDecimalCorrectionFactor(resultSet.getInt("CORRECTION_FACTOR"));
                    foundObject.setCompanyID(resultSet.getInt("CFID"));
                    // Custom symbol, exchange and description start out as copies of the values
                    // just built.
                    foundObject.setCustomSymbol(foundObject.getSymbol());
                    foundObject.setCustomExchange(foundObject.getExchange());
                    foundObject.setCustomDescription(foundObject.getDescription());

                    // The columns are read in order, so if for example FSSH is missing, FSSD
                    // through SSED are already set and only FSSH through SSEH stay unset.
                    try {
                        foundObject.setFssd(resultSet.getString("FSSD"));
                        foundObject.setFsed(resultSet.getString("FSED"));
                        foundObject.setSssd(resultSet.getString("SSSD"));
                        foundObject.setSsed(resultSet.getString("SSED"));
                        foundObject.setFssh(resultSet.getString("FSSH"));
                        foundObject.setFseh(resultSet.getString("FSEH"));
                        foundObject.setSssh(resultSet.getString("SSSH"));
                        foundObject.setSseh(resultSet.getString("SSEH"));
                    } catch (Exception e) {
                        // missing session fields do not fail the search
                    }
                    symbolSearchObject = foundObject;
                }
                resultSet.close();
            }

        } catch (SQLException e) {
            DFNLogger.error(ValidatedSymbolStore.class, "SQLException in searchSymbolInLocalDB-" + symbolKey, e);
        } catch (Exception e) {
            DFNLogger.error(ValidatedSymbolStore.class, "Exception in searchSymbolInLocalDB-" + symbolKey, e);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    DFNLogger.error(ValidatedSymbolStore.class, "Error-", e);
                }
            }
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    DFNLogger.error(ValidatedSymbolStore.class, "Error-", e);
                }
            }
            // The connection returns to the pool and the WL_META lock is released here whether or
            // not the query succeeded.
            DBConnectionPool.getSharedInstance().closeDbConnection(sPath, DBConstants.ConnectionType.READ);
            DownloaderUtilities.readunlockFile(DownloaderUtilities.FileType.WL_META, "");
            DFNLogger.log(ValidatedSymbolStore.class, "....release read WL_META_LOCK..");
        }
        return symbolSearchObject;
    }


    /**
     * Loads every TICKER_DEFINITIONS row for the user's language whose exchange matches the excng
     * pattern. Each row goes to StockDataStore.initializeStock and is added to validatedStore only
     * when its key is not already there, so entries placed earlier by addSymbolToStore or
     * getObject are kept. Unlike searchSymbolInLocalDB, the session columns are read without a
     * nested try, so a missing column stops the rest of the load and is logged.
     */
    public void initializeDefaultExchangeStocks(String excng) {

        if (store == null) {
            store = StockDataStore.getSharedInstance();
        }
        DFNLogger.debug(ValidatedSymbolStore.class, "initializeDefaultExchangeStocks load for--" + excng);
        DFNLogger.log(ValidatedSymbolStore.class, "....acquire read WL_META_LOCK..");
        DownloaderUtilities.readlockFile(DownloaderUtilities.FileType.WL_META, "");
        PreparedStatement statement = null;
        Connection connection = null;
        ResultSet defResultset = null;
        SymbolSearchObject symbolSearchObject = null;
        String sPath = HistoryDataHelper.getdbPathPrefix() + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.WATCHLISTMETA, "");
        try {

            connection = DBConnectionPool.getSharedInstance().getDBConnection(sPath, DBConstants.ConnectionType.READ);
        } catch (SQLException e) {
            DFNLogger.error(ValidatedSymbolStore.class, "SQL exception in create connection in initializeDefaultExchangeStocks()", e);
            try {
                Thread.sleep(1000);
                connection = DBConnectionPool.getSharedInstance().getDBConnection(sPath, DBConstants.ConnectionType.READ);
            } catch (Exception e1) {
                DFNLogger.error(ValidatedSymbolStore.class, "SQL exception in create connection in initializeDefaultExchangeStocks()", e1);
            }
        } catch (Exception e) {
            DFNLogger.error(ValidatedSymbolStore.class, "Error-", e);
        }
        try {
            String q = "SELECT * FROM [TICKER_DEFINITIONS] where LANGUAGE=? AND (EXCHANGE LIKE ?);";
            statement = connection !=null?connection.prepareStatement(q):null;
            if (statement != null) {
                statement.setString(1, String.valueOf((ProUser.getSharedInstance()).getLanguageID()));
                statement.setString(2, excng);
            }
            defResultset = statement != null ? statement.executeQuery() : null;

            if (defResultset != null) {
                while (defResultset.next()) {
                    String customSym = defResultset.getString("EXCHANGE");
                    // excng is reassigned to each row's exchange, so the error messages below name
                    // the last row's exchange rather than the requested pattern.
                    excng = defResultset.getString("EXCHANGE");
                    String symbol = defResultset.getString("SYMBOL");
                    int instrumentType = defResultset.getInt("INSTRUMENT_TYPE");
                    String sector = defResultset.getString("SECTOR");
                    String shrt_dsc = defResultset.getString("SHRT_DSC");
                    String desc = defResultset.getString("SYMBOL_DESCRIPTION");

                    SymbolSearchObject symbolSearchObject1 = new SymbolSearchObject(customSym, excng, symbol, instrumentType, sector, shrt_dsc, desc);

                    symbolSearchObject1.setLocal(true);
                    symbolSearchObject1.setCurrency(defResultset.getString("CURRENCY"));
                    symbolSearchObject1.setTemplateID(defResultset.getInt("TI"));
                    symbolSearchObject1.setDecimalCount(defResultset.getInt("DECIMAL_PLACES"));
                    symbolSearchObject1.setMarketCode(defResultset.getString("MARKET_ID"));
                    symbolSearchObject1.setCompanyCode(defResultset.getString("COMPANY_CODE"));
                    symbolSearchObject1.setDecimalCorrectionFactor(defResultset.getInt("CORRECTION_FACTOR"));
                    symbolSearchObject1.setCompanyID(defResultset.getInt("CFID"));

                    symbolSearchObject1.setCustomSymbol(symbolSearchObject1.getSymbol());
                    symbolSearchObject1.setCustomExchange(symbolSearchObject1.getExchange());
                    symbolSearchObject1.setCustomDescription(symbolSearchObject1.getDescription());
                    symbolSearchObject1.setFssd(defResultset.getString("FSSD"));
                    symbolSearchObject1.setFsed(defResultset.getString("FSED"));
                    symbolSearchObject1.setSssd(defResultset.getString("SSSD"));
                    symbolSearchObject1.setSsed(defResultset.getString("SSED"));
                    symbolSearchObject1.setFssh(defResultset.getString("FSSH"));
                    symbolSearchObject1.setFseh(defResultset.getString("FSEH"));
                    symbolSearchObject1.setSssh(defResultset.getString("SSSH"));
                    symbolSearchObject1.setSseh(defResultset.getString("SSEH"));

                    // Each row read is passed to StockDataStore, even when validatedStore already
                    // holds its key.
                    store.initializeStock(symbolSearchObject1);

                    if (!SharedMethods.isNullOrEmptyString(symbolSearchObject1.getSymbolKey()) && !validatedStore.containsKey(symbolSearchObject1.getSymbolKey())) {
                        validatedStore.put(symbolSearchObject1.getSymbolKey(), symbolSearchObject1);
                    }
                }
                defResultset.close();
            }

        } catch (SQLException e) {
            DFNLogger.error(ValidatedSymbolStore.class, "SQLException in the initializeDefaultExchangeStocks for exchange-" + excng, e);
        } catch (Exception e) {
            DFNLogger.error(ValidatedSymbolStore.class, "Exception in the initializeDefaultExchangeStocks for exchange-" + excng, e);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    DFNLogger.error(ValidatedSymbolStore.class, "Error-", e);
                }
            }
            if (defResultset != null) {
                try {
                    defResultset.close();
                } catch (SQLException e) {
                    DFNLogger.error(ValidatedSymbolStore.class, "Error-", e);
                }
            }
            // Release follows the same order as searchSymbolInLocalDB: statement, result set,
            // pooled connection, then the WL_META read lock.
            DBConnectionPool.getSharedInstance().closeDbConnection(sPath, DBConstants.ConnectionType.READ);
            DownloaderUtilities.readunlockFile(DownloaderUtilities.FileType.WL_META, "");
            DFNLogger.log(ValidatedSymbolStore.class, "....release read WL_META_LOCK..");
        }
    }
}
