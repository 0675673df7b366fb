/*
 * Windows-only DDE server that publishes live market values to DDE clients. Each item a client
 * subscribes to in text format is added to a shared record list. A background thread re-reads
 * every recorded item once a second and notifies clients when an item's value differs from its
 * last sent value. getValue picks the data source from the first two letters of the topic: stock,
 * depth by price, depth by order or sector overview. The rest of the topic is the key. Callers
 * must get the instance, call init, and then call runServer; offServer ends the polling loop.
 */
package com.fenmetor.pro.ui.newddeserver;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByOrderDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.datastore.sectoroverview.SectorOverviewDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.ddeserver.DdeItem;
import com.fenmetor.pro.ui.ddeserver.DdeRecordList;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.pretty_tools.dde.ClipboardFormat;
import com.pretty_tools.dde.DDEException;
import com.pretty_tools.dde.DDEMLException;
import com.pretty_tools.dde.server.DDEServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public class DDEServerHandler extends Thread {

    /**
     * Records of subscribed topic/item pairs, shared by the DDE callbacks and the polling loop; it
     * is created in init and must exist before the server starts.
     */
    DdeRecordList dataStore;
    private Dictionary dictionary;


    /**
     * Service name DDE clients use to connect.
     */
    private static final String SERVICE = "MRegionalDdeServer";

    private static final String LOCK = "DDESERVERLOCK";
    private static DDEServerHandler instance;
    /**
     * Keeps the polling loop running; runServer and run set it, and offServer clears it.
     */
    private boolean isOn = false;


    /**
     * On any other OS this returns null, so callers must check before use.
     */
    public static DDEServerHandler getSharedInstance() {
        if (instance == null && SharedMethods.isWindows()) { //cannot run this on other OS
            instance = new DDEServerHandler();            
        }
        return instance;
    }

    public DDEServerHandler() {
        setName("DDEServerHandler Thread");
    }

    /**
     * Must run before runServer, because the callbacks and the loop read both fields; calling it
     * again replaces the list and drops every recorded item.
     */
    public void init() {
        dataStore = new DdeRecordList();
        dictionary = new Dictionary();
    }

    /**
     * Starts the singleton's thread, not necessarily this object's, and the flag stops a second
     * start while the server is on.
     */
    public void runServer() {
        if (!isOn && SharedMethods.isWindows()) {
            instance.start();
            isOn = true;
        }
    }

    /**
     * Only clears the flag; the loop exits after its current pass and sleep.
     */
    public void offServer() {
        isOn = false;
    }

    /**
     * Loads the native DDE library, starts a server whose callbacks feed and read the record list,
     * then polls until the flag is cleared.
     */
    public void run() {
        DDEServer server = null;
        try {
            DDEdllLoader.initialize();
            DDEServer ddeServer = new DDEServer(SERVICE) {

                @Override
                protected boolean isTopicSupported(String topic) {
                    return true;
                }

                @Override
                protected boolean isItemSupported(String topic, String item, int format) {
                    DdeItem ddeItem = new DdeItem(topic, item);
                    // Only plain or Unicode text formats are accepted, and each accepted item is
                    // recorded so the loop watches it.
                    boolean b = (isTopicSupported(topic) && (format == ClipboardFormat.CF_TEXT.getNativeCode()
                            || format == ClipboardFormat.CF_UNICODETEXT.getNativeCode()));
                    if(b) {
                    	dataStore.addRecord(ddeItem);
                    	ddeItem = null;
                    }
                    return b;
                }

                @Override
                protected String onRequest(String topic, String item) {
                    DdeItem ddeItem = dataStore.getRecord(topic, item);

                    if (ddeItem != null) {
                        Object obj = getValue(ddeItem);
                        ddeItem.setLastValue(obj);

                        return obj.toString();
                    }

                    return ("");
                }

            };
            ddeServer.start();
            // Also set here, so the loop runs even if run is entered without runServer.
            this.isOn = true;

            server = ddeServer;
            while (isOn) {
                try {
                    if (dataStore.getSize() > 0) {
                        // Works on an array snapshot, so items added during a pass are picked up
                        // on the next one.
                        Object[] ddeArr = dataStore.getRecords();
                        for (int i = 0; i < ddeArr.length; i++) {
                        	
                        	try { //Wrapping inside a try..catch to capture Exceptions per-item, so that the loop will not stop if it fails for one request!
                        		DdeItem ddeItem = ((DdeItem)ddeArr[i]);
                                if(isValueChanged(ddeItem)) {
                                    // The item name sent back is the record's column, paired with
                                    // its topic.
                                    server.notifyClients(ddeItem.getTopic(), ddeItem.getColumn()+"");
                                }
                        	}catch(Exception ex) {
                                DFNLogger.error(DDEServerHandler.class,"", ex);
                        	}
                        }

                        ddeArr = null;
                    }
                    // One-second poll interval; an exception in a pass is logged and the loop
                    // carries on.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    DFNLogger.error(DDEServerHandler.class,"", e);
                }
            }
        } catch (DDEMLException e) {
            DFNLogger.error(DDEServerHandler.class,"", e);
        } catch (DDEException e) {
            DFNLogger.error(DDEServerHandler.class,"", e);
        }catch(Exception ex) {
            DFNLogger.error(DDEServerHandler.class,"", ex);        	
        }
    }

    /**
     * A null value or the string "error" counts as changed, so such items are notified on every
     * pass. Otherwise equals is compared with the value last stored by onRequest; for example,
     * last "12.50" and now "12.50" gives false.
     */
    private final boolean isValueChanged(DdeItem ddeItem) {
        Object obj = null;
        obj = getValue(ddeItem);

        if ((obj != null) && (!"error".equals(obj))) {
            return !obj.equals(ddeItem.getLastValue());
        } else {
            return true;
        }
    }

    /**
     * A topic shorter than two characters throws StringIndexOutOfBoundsException; an unmatched
     * prefix returns null. The column is upper-cased for the stock and sector branches, while the
     * depth branches read the raw column so they can test for a lowercase "a".
     */
    final Object getValue(DdeItem ddeItem) {
        String column = ddeItem.getColumn().toUpperCase();
        Object obj = null;

        // Stock branch: the topic after "ST" is the stock key, and a failed lookup returns the
        // localized error text.
        if ("ST".equals(ddeItem.getTopic().substring(0, 2))) {
            StockDataStore stockStore = (StockDataStore) DataStoreContext.get(3);
            SymbolData symbolObj = null;
            Stock stock = null;
            try {
                stock = stockStore.get(ddeItem.getTopic().substring(2));
            } catch (Exception e) {
                return Language.getString("RM_ERROR");
            }
            // Numbers are formatted to the stock's decimal places, using the French OS setting as
            // the user has it.
            DfnDecimalFormat formatter = DfnRenderingManger.getDecimalFormatAsNumeric(stock.getDecimalPlaces(),
                    ProUser.getSharedInstance().isFrenchOSEnabled());
            // f1 parses raw times such as "093000", and f2 prints them as " HH:mm:ss " with
            // surrounding spaces.
            SimpleDateFormat f1 = new SimpleDateFormat("HHmmss");
            SimpleDateFormat f2 = new SimpleDateFormat(" HH:mm:ss ");
            int fid = Integer.MIN_VALUE;
            // Maps the column name to a field id and then to a type code. If that fails, the first
            // non-zero, non-sentinel value wins, in the order formatted double, then int, then
            // string. A true zero therefore comes back as the string value or "".
            try {
                fid = DictionaryContext.getInstance().getFieldDefinitionByName(column).getFieldId();
                fid = dictionary.identifyFieldType(fid);
            } catch (Exception e) {
                if ((stock.getDoubleValue(column) != 0) && (stock.getDoubleValue(column) != Double.NEGATIVE_INFINITY)) {
                    return "" + formatter.format(stock.getDoubleValue(column));
                } else if ((stock.getIntValue(column) != 0) && (stock.getIntValue(column) != Integer.MIN_VALUE)) {
                    return "" + stock.getIntValue(column);
                } else {
                    if (!"".equals(stock.getStringValue(column))) {
                        return stock.getStringValue(column);
                    } else {
                        return "";
                    }
                }
            }
            // Types 1 and 8 are ints, 3 is long, 2 and 4 are formatted doubles, 5 and 6 are
            // strings, and 7 is a time. Missing sentinels (MIN_VALUE, NEGATIVE_INFINITY) become
            // numeric zeros. Any other type returns the column name itself.
            switch (fid) {
                case 1:
                    if (stock.getIntValue(column) != Integer.MIN_VALUE) {
                        obj = stock.getIntValue(column);
                    } else {
                        obj = 0;
                    }
                    break;
                case 2:
                    if (stock.getDoubleValue(column) != Double.NEGATIVE_INFINITY) {
                        obj = formatter.format(stock.getDoubleValue(column));
                    } else {
                        obj = 0.0D;
                    }
                    break;
                case 3:
                    if (stock.getLongValue(column) != Long.MIN_VALUE) {
                        obj = stock.getLongValue(column);
                    } else {
                        obj = 0L;
                    }
                    break;
                case 4:
                    if (stock.getDoubleValue(column) != Double.NEGATIVE_INFINITY) {
                        obj = formatter.format(stock.getDoubleValue(column));
                    } else {
                        obj = 0.0D;
                    }
                    break;
                case 5:
                    obj = stock.getStringValue(column);
                    break;
                case 6:
                    obj = stock.getStringValue(column);
                    break;
                case 7:
                    try {
                        // Parses the raw time, converts it to the stock's exchange time zone and
                        // reformats it; unparseable text is returned as it is.
                        obj = f2.format(TimeZoneContext.getTimeZoneConvertedDate(f1.parse(stock.getStringValue(column)), stock.getExchange()));
                    } catch (ParseException e) {
                        obj = stock.getStringValue(column);
                    }
                    break;
                case 8:
                    if (stock.getIntValue(column) != Integer.MIN_VALUE) {
                        obj = stock.getIntValue(column);
                    } else {
                        obj = 0;
                    }
                    break;
                default:
                    obj = column;
                    break;
            }
        } else if ("DP".equals(ddeItem.getTopic().substring(0, 2))) {
            MDepthByPriceDataStore MDByPriceStore = (MDepthByPriceDataStore) DataStoreContext.get(9);
            List bids = null;
            List asks = null;
            DfnDecimalFormat formatter = null;
            String keyStr;
            try {
                keyStr = ddeItem.getTopic().substring(2);
                formatter = DfnRenderingManger.getDecimalFormatAsNumeric(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(keyStr), SharedMethods.getExchangeFromKey(keyStr),SharedMethods.getContributorFromKey(keyStr), true).getDecimalCount(),
                        ProUser.getSharedInstance().isFrenchOSEnabled());
            } catch (Exception e) {
                return Language.getString("RM_ERROR");
            }
            // Side 0 is the bid list and side 1 is the ask list.
            bids = MDByPriceStore.get(SharedMethods.getExchangeFromKey(keyStr), SharedMethods.getContributorFromKey(keyStr), SharedMethods.getSymbolFromKey(keyStr), 0);
            asks = MDByPriceStore.get(SharedMethods.getExchangeFromKey(keyStr), SharedMethods.getContributorFromKey(keyStr), SharedMethods.getSymbolFromKey(keyStr), 1);
            DataObject dataObj = null;
            FieldDefinition fieldItem = null;
            try {
                // Ask items are "a" plus a two-digit zero-based level plus a field name, so
                // "a03FIELD" reads ask index 3, field "FIELD". Bid items drop the "a", so
                // "03FIELD" reads bid index 3.
                if ("a".equals(ddeItem.getColumn().substring(0, 1))) {
                    dataObj = (DataObject) asks.get(Integer.parseInt(ddeItem.getColumn().substring(1, 3)));
                    fieldItem = DictionaryContext.getInstance().getFieldDefinitionByName(ddeItem.getColumn().substring(3));
                } else {
                    dataObj = (DataObject) bids.get(Integer.parseInt(ddeItem.getColumn().substring(0, 2)));
                    fieldItem = DictionaryContext.getInstance().getFieldDefinitionByName(ddeItem.getColumn().substring(2));
                }
                // An unknown field name returns null, since no value has been set yet.
                if (fieldItem == null) {
                    return obj;
                }
                // Unlike the stock branch, ints and longs come back as strings here. A non-numeric
                // level gives "", and other errors, such as a level past the list end, are logged
                // with the value left null.
                switch (fieldItem.getDataType()) {
                    case 1:
                    case 8:
                        obj = "" + dataObj.getIntValue(fieldItem.getCode());
                        break;
                    case 3:
                        obj = "" + dataObj.getLongValue(fieldItem.getCode());
                        break;
                    case 2:
                    case 4:
                        obj = formatter.format(dataObj.getDoubleValue(fieldItem.getCode()));
                        break;
                    default:
                        obj = dataObj.getStringValue(fieldItem.getCode());
                }
            } catch (NumberFormatException e) {
                obj = "";
            } catch (Exception e) {
                DFNLogger.error(DDEServerHandler.class,"Exception in DDEServer -> getValue()", e);
            }
        } else if ("DO".equals(ddeItem.getTopic().substring(0, 2))) {
            // Depth-by-order branch: the same item layout as depth by price, but lookup failures
            // do not return early. A missing bid or ask list is replaced by an empty DataObject.
            MDepthByOrderDataStore mDOStore = (MDepthByOrderDataStore) DataStoreContext.get(7);
            List bids = null;
            List asks = null;
            DfnDecimalFormat formatter = null;
            try {
                String keyStr = ddeItem.getTopic().substring(2);
                bids = mDOStore.get(SharedMethods.getExchangeFromKey(keyStr), SharedMethods.getContributorFromKey(keyStr), SharedMethods.getSymbolFromKey(keyStr), 0);
                asks = mDOStore.get(SharedMethods.getExchangeFromKey(keyStr), SharedMethods.getContributorFromKey(keyStr), SharedMethods.getSymbolFromKey(keyStr), 1);
                formatter = DfnRenderingManger.getDecimalFormatAsNumeric(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(keyStr), SharedMethods.getExchangeFromKey(keyStr),SharedMethods.getContributorFromKey(keyStr), true).getDecimalCount(),
                        ProUser.getSharedInstance().isFrenchOSEnabled());
            } catch (Exception e) {
                Language.getString("RM_ERROR");
            }
            DataObject dataObj = null;
            FieldDefinition fieldItem = null;
            try {
                if ("a".equals(ddeItem.getColumn().substring(0, 1))) {
                    if (asks != null) {
                        dataObj = (DataObject) asks.get(Integer.parseInt(ddeItem.getColumn().substring(1, 3)));
                    } else {
                        dataObj = new DataObject();
                    }
                    fieldItem = DictionaryContext.getInstance().getFieldDefinitionByName(ddeItem.getColumn().substring(3));
                } else {
                    if (bids != null) {
                        dataObj = (DataObject) bids.get(Integer.parseInt(ddeItem.getColumn().substring(0, 2)));
                    } else {
                        dataObj = new DataObject();
                    }
                    fieldItem = DictionaryContext.getInstance().getFieldDefinitionByName(ddeItem.getColumn().substring(2));
                }
                // Any exception here, including a null formatter or field, leaves the value as it
                // was, which is null.
                switch (fieldItem.getDataType()) {
                    case 1:
                    case 8:
                        obj = "" + dataObj.getIntValue(fieldItem.getCode());
                        break;
                    case 3:
                        obj = "" + dataObj.getLongValue(fieldItem.getCode());
                        break;
                    case 2:
                    case 4:
                        obj = formatter.format(dataObj.getDoubleValue(fieldItem.getCode()));
                        break;
                    default:
                        obj = dataObj.getStringValue(fieldItem.getCode());
                }
            } catch (Exception e) {
                obj = obj;
            }
        } else if ("SO".equals(ddeItem.getTopic().substring(0, 2))) {
            // Sector branch: the sector is the item symbol's part before the first '%', and the
            // entry key is the topic's part after "SO" and after its first '%'.
            String sector = ddeItem.getSymbol().split("%")[0];
            Hashtable hash = SectorOverviewDataStore.getSharedInstance().get(sector);
            LinkedHashMap sectorMap = (LinkedHashMap) hash.get("SECTOR");
            LinkedHashMap indexMap = (LinkedHashMap) hash.get("INDEX");
            DataObject dataObj = (DataObject) sectorMap.get(ddeItem.getTopic().substring(2).split("%")[1]);
            // A column starting with "@" reads the matching index entry instead of the sector
            // entry, with the "@" stripped; for example, "@FIELD" reads "FIELD" from the index
            // map.
            if (column.startsWith("@")) {
                dataObj = (DataObject) indexMap.get(ddeItem.getTopic().substring(2).split("%")[1]);
                column = column.substring(1);
            }
            DfnDecimalFormat formatter = DfnRenderingManger.getDecimalFormatAsNumeric(2,
                    ProUser.getSharedInstance().isFrenchOSEnabled()); // always has 2 decimal places for sectors
            SimpleDateFormat f1 = new SimpleDateFormat("HHmmss");
            SimpleDateFormat f2 = new SimpleDateFormat(" HH:mm:ss ");
            int fid = Integer.MIN_VALUE;
            try {
                fid = DictionaryContext.getInstance().getFieldDefinitionByName(column).getFieldId();
                fid = dictionary.identifyFieldType(fid);
            } catch (Exception e) {
                // Columns missing from the dictionary fall back to the data object's own lookup
                // across its stored values.
                return dataObj.getIfInAny(column);
            }
            // Uses the same type handling as the stock branch, except that times are converted
            // using the sector as the zone key.
            switch (fid) {
                case 1:
                    if (dataObj.getIntValue(column) != Integer.MIN_VALUE) {
                        obj = dataObj.getIntValue(column);
                    } else {
                        obj = 0;
                    }
                    break;
                case 2:
                    if (dataObj.getDoubleValue(column) != Double.NEGATIVE_INFINITY) {
                        obj = formatter.format(dataObj.getDoubleValue(column));
                    } else {
                        obj = 0.0D;
                    }
                    break;
                case 3:
                    if (dataObj.getLongValue(column) != Long.MIN_VALUE) {
                        obj = dataObj.getLongValue(column);
                    } else {
                        obj = 0L;
                    }
                    break;
                case 4:
                    if (dataObj.getDoubleValue(column) != Double.NEGATIVE_INFINITY) {
                        obj = formatter.format(dataObj.getDoubleValue(column));
                    } else {
                        obj = 0.0D;
                    }
                    break;
                case 5:
                    obj = dataObj.getStringValue(column);
                    break;
                case 6:
                    obj = dataObj.getStringValue(column);
                    break;
                case 7:
                    try {
                        obj = f2.format(TimeZoneContext.getTimeZoneConvertedDate(f1.parse(dataObj.getStringValue(column)), sector));
                    } catch (ParseException e) {
                        obj = dataObj.getStringValue(column);
                    }
                    break;
                case 8:
                    if (dataObj.getIntValue(column) != Integer.MIN_VALUE) {
                        obj = dataObj.getIntValue(column);
                    } else {
                        obj = 0;
                    }
                    break;
                default:
                    obj = column;
                    break;
            }

        }

        return obj;
    }
}
