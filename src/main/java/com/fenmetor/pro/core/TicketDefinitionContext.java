/*
 * Caches ticker definitions in a three-level table: exchange code, then symbol, then column name
 * to text value. init rebuilds the table by querying each of the user's exchanges in the metadata
 * store for the current language. The constructor registers the instance for EXCHANGE_LIST_CHANGE,
 * and that event triggers the same rebuild. The lookup methods walk the table and return fixed
 * defaults when any level is missing. init must run before any lookup, because table is null until
 * then.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.filesystem.FileSubSystem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class TicketDefinitionContext implements DfnEventListener {
    /* Columns */
    private final String tableName = "TICKER_DEFINITIONS";
    private final String exchangeColumn = "EXCHANGE";
    private final String instrumentTypeColumn = "INSTRUMENT_TYPE";
    private final String symbolColumn = "SYMBOL";
    private final String symbolDescriptionColumn = "SYMBOL_DESCRIPTION";
    private final String companyCodeColumn = "COMPANY_CODE";
    private final String sectorColumn = "SECTOR";
    private final String currencyColumn = "CURRENCY";
    private final String shortDescColumn = "SHRT_DSC";
    private final String decimalPlacesColumn = "DECIMAL_PLACES";
    private final String marketIdColumn = "MARKET_ID";

    public Hashtable<String, Hashtable<String, Hashtable<String, String>>> table;
    public static TicketDefinitionContext context;

    public static TicketDefinitionContext getSharedInstance() {
        if (context == null) {
            context = new TicketDefinitionContext();
        }
        return context;
    }

    public void init() {
        // A new table is built on each call, so exchanges no longer in the user's list drop out.
        // While loading runs, readers see only the exchanges finished so far.
        table = new Hashtable<String, Hashtable<String, Hashtable<String, String>>>();
        List<String> exchangeList = ProUser.getSharedInstance().getExchangeDetails();
        for (String exchange : exchangeList) {
            try {
                String path =FileSystemManager.get_APP_DATA_META_FILE_PATH();
                FileSubSystem db = new FileSubSystem(path);
                // Runs one query per exchange against the store addressed as
                // WATCHLISTMETA/<exchange>/<language id>. A failure for one exchange is logged,
                // and the loop goes on with the next.
                ResultSet rs = db.excecuteQuery("WATCHLISTMETA" + "/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID(),
                        "SELECT * FROM  " + tableName);
                if (rs != null) {
                    while (rs.next()) {
                        addToExchangeTable(exchange, rs);
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(TicketDefinitionContext.class, "", e);
            }

        }

    }

    /**
     * The constructor is public, so every instance built, not just the shared one, registers for
     * exchange list changes.
     */
    public TicketDefinitionContext() {
        DfnEventManager.add(this, DfnEvent.EXCHANGE_LIST_CHANGE);
    }

    @Override
    public void eventOccurred(DfnEvent event, Object eventData) {

        if (event.equals(DfnEvent.EXCHANGE_LIST_CHANGE)) {
            init();
        }

    }


    /**
     * Creates the exchange's symbol table on its first row, then files each row under its SYMBOL
     * value.
     */
    public void addToExchangeTable(String exchange, ResultSet rs) {
        try {
            Hashtable<String, Hashtable<String, String>> symbolTable;
            symbolTable = table.get(exchange);
            if (symbolTable == null) {
                symbolTable = new Hashtable<String, Hashtable<String, String>>();
                table.put(exchange, symbolTable);
            }
            String symbol = rs.getString(symbolColumn);

            addToSymbolTable(symbol, rs, symbolTable);
        } catch (Exception e) {
            DFNLogger.error(TicketDefinitionContext.class,
                    "", e);
        }
    }

    /**
     * A symbol seen again reuses its entry, so the later row overwrites the same columns.
     */
    public void addToSymbolTable(String symbol, ResultSet rs, Hashtable<String, Hashtable<String, String>> symbolTable) {
        try {
            Hashtable<String, String> dataTable;
            dataTable = symbolTable.get(symbol);
            if (dataTable == null) {
                dataTable = new Hashtable<String, String>();
                symbolTable.put(symbol, dataTable);
            }
            addData(rs, dataTable);

        } catch (Exception e) {
            DFNLogger.error(TicketDefinitionContext.class, "", e);
        }
    }

    /**
     * Stores five columns in this order. A null column makes toString throw, which skips the
     * columns after it while keeping the earlier ones. With a null COMPANY_CODE, only the
     * description and decimal places are kept.
     */
    public void addData(ResultSet rs, Hashtable<String, String> dataTable) {
        try {
            dataTable.put(symbolDescriptionColumn, Language.getNativeString(rs.getObject(symbolDescriptionColumn).toString()));
            // getInt gives 0 for an SQL NULL, so decimal places are then stored as "0".
            dataTable.put(decimalPlacesColumn, String.valueOf(rs.getInt(decimalPlacesColumn)));
            dataTable.put(companyCodeColumn, Language.getNativeString(rs.getObject(companyCodeColumn).toString()));
            dataTable.put(instrumentTypeColumn, Language.getNativeString(rs.getObject(instrumentTypeColumn).toString()));
            dataTable.put(shortDescColumn,Language.getNativeString(rs.getObject(shortDescColumn).toString()));
        } catch (Exception e) {
            DFNLogger.error(TicketDefinitionContext.class, "", e);
        }
    }

    public Hashtable<String, Hashtable<String, Hashtable<String, String>>> getTable() {
        return table;
    }

    public String getSymbolDescription(String exchange, String symbol) {
        return getSymbolDescription(exchange, symbol, symbolDescriptionColumn);
    }

    /**
     * The third argument is a column name such as SHRT_DSC. The method returns an empty string
     * when the exchange, symbol or column is missing.
     */
    public String getSymbolDescription(String exchange, String symbol, String description) {
        String value = "";
        if (table.containsKey(exchange)) {
            Hashtable<String, Hashtable<String, String>> symbolTable = table.get(exchange);
            if (symbolTable.containsKey(symbol)) {
                Hashtable<String, String> dataTable = symbolTable.get(symbol);
                if (dataTable.containsKey(description)) {
                    value = dataTable.get(description);
                }
            }
        }
        return value;
    }

    public int getInstrumentType(String exchange, String symbol) {
        // Returns 0 when the type is missing or not an integer.
        int insType = 0;
        if (table.containsKey(exchange)) {
            Hashtable<String, Hashtable<String, String>> symbolTable = table.get(exchange);
            if (symbolTable.containsKey(symbol)) {
                Hashtable<String, String> dataTable = symbolTable.get(symbol);
                if (dataTable.containsKey(instrumentTypeColumn)) {
                    try {
                        insType = Integer.parseInt(dataTable.get(instrumentTypeColumn));
                    } catch (Exception e) {
                        DFNLogger.error(TicketDefinitionContext.class, "Error in getInstrumentType()-", e);
                    }
                }
            }
        }
        return insType;
    }

    public String getExchangeIdFromDescription(String description) {
        String exchnageId = "";

        // Returns the first exchange whose long description matches. Hashtable iteration order is
        // unspecified, so with duplicate descriptions the winner is arbitrary. No match gives an
        // empty string.
        for (String key : table.keySet()) {
            if (ExchangeStore.getSharedInstance().getExchange(key).getLongDescription().equals(description)) {
                exchnageId = key;
                break;
            }
        }
        return exchnageId;
    }

    public List<String> getSymbolList(String exchange) {
        // Returns null, not an empty list, when the exchange is not loaded. Otherwise it returns a
        // new list of that exchange's symbols, which callers may change.
        List<String> symbolList = null;
        for (String key : table.keySet()) {
            if (key.equals(exchange)) {
                Hashtable symbolTable = table.get(key);
                Set keys = symbolTable.keySet();
                symbolList = new ArrayList<String>(keys);
            }
        }
        return symbolList;
    }

    public String getDecimalPlaces(String exchange, String symbol) {
        // Defaults to "2" when nothing is stored for the symbol.
        String decimalPlaces = "2";
        if (table.containsKey(exchange)) {
            Hashtable<String, Hashtable<String, String>> symbolTable = table.get(exchange);
            if (symbolTable.containsKey(symbol)) {
                Hashtable<String, String> dataTable = symbolTable.get(symbol);
                if (dataTable.containsKey(decimalPlacesColumn)) {
                    decimalPlaces = dataTable.get(decimalPlacesColumn);
                }
            }
        }
        return decimalPlaces;
    }
    public String getCompanyCode(String exchange, String symbol) {
        String companyCode = "";
        if (table.containsKey(exchange)) {
            Hashtable<String, Hashtable<String, String>> symbolTable = table.get(exchange);
            if (symbolTable.containsKey(symbol)) {
                Hashtable<String, String> dataTable = symbolTable.get(symbol);
                if (dataTable.containsKey(companyCodeColumn)) {
                    companyCode = dataTable.get(companyCodeColumn);
                }
            }
        }
        // Falls back to the symbol itself when no company code is stored or the stored code is
        // empty.
        if(SharedMethods.isNullOrEmptyString(companyCode)){
            return symbol;
        }
        return companyCode;
    }

}
