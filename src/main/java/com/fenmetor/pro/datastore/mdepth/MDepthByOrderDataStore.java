/*
 * Keeps a per-symbol order-by-order depth book. setMessage decodes each OMM message field by field
 * and writes bid rows (type 0) and ask rows (type 1) into lists reached through get and add. It
 * also copies each row's quantity and price onto the symbol's Stock under keys such as BID or
 * ASK_QTY:2. Rows are addressed by their position field, and a zero quantity or price marks the
 * position from which that side's list is cut off once the message is parsed. The Stock is then
 * flagged as level-2-updated and handed to every registered StockUpdateListener.
 */
package com.fenmetor.pro.datastore.mdepth;

import com.fenmetor.pro.core.StockUpdateListener;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.OfflineRegisteredDataStoreContext;
import com.fenmetor.pro.datastore.OfflineSave;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * The DataStore Structure for MarketDepth By Order Information.
 */
public class MDepthByOrderDataStore extends AbstractDataStore implements OfflineSave {

    /**
     * Stores a list of objects that implement {@link StockUpdateListener}
     * to notify data store updates.
     */
    private ArrayList<StockUpdateListener> dataListenerList = new ArrayList<StockUpdateListener>();

    //region data structures

    /*
     * Defines the structure so that the complete Level2 Data can be easily inserted and retrieved.
     * Note: bid : 0 ask : 1 , hence use the number corresponding type
     */
    private Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>>>> contributorTable;
    private Hashtable<String, Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>> exchangeTable;
    /**
     * The only table used by get and add. It maps the key built by
     * SharedMethods.getSymbolKey(symbol, exchange, contributor) to a map from side (0 bid, 1 ask)
     * to that side's rows, indexed by position.
     */
    private Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>> symbolTable;
    private Hashtable<Integer, ArrayList<DataObject>> bidAskTable;
    //endregion

    private List<DataObject> objectList;
    /**
     * identifyFieldType on this dictionary yields the 1 to 5 code that the switch in setMessage
     * uses to choose how an entry is decoded.
     */
    private Dictionary dictionary;
    /**
     * Turns each OMMMsgContext into the OMMMsg whose nested field list setMessage walks.
     */
    private OMM omm;
    @SuppressWarnings("unused")
    private Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private OfflineDataSave offlineDataSave;

    /**
     * Registers the store with the 300 ms thread group and, under key 7, with the offline save
     * registry as soon as it is constructed.
     */
    public MDepthByOrderDataStore() {
        super();
        symbolTable = new Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>();
        dictionary = new Dictionary();
        omm = new OMM();
        setName("MDepthByOrder DataStore Processing");
        addToThreadGroup(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        OfflineRegisteredDataStoreContext.add(7, this);
    }

    @Override
    public void setMessage(OMMMsgContext context) {
        OMMMsg message = omm.getOMM(context);
        DictionaryContext definitions = null;

        // If the dictionary cannot be read, the message is dropped. If the definition files are
        // missing, only a log entry is written and parsing continues with definitions still null,
        // so each field lookup throws and is logged by the per-entry catch.
        try {
            definitions = DictionaryContext.getInstance();
        } catch (IOException e) {
            DFNLogger.error(MDepthByOrderDataStore.class, "", e);
            return;
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(MDepthByOrderDataStore.class, "", e);
        }

        //region parsing OMM
        LinkedList<LinkedList<OMMEntry>> data = message.getOmmNestedFieldList().getData();
        DataObject dataObject = null;
        // Parse state carried across entries. type and pos hold the latest side and position. The
        // quantity and price values start at -1, so the zero checks fire only after a real zero is
        // decoded. The two *Pos values hold the cut point for each side and stay -1 if no cut is
        // needed.
        int type = -1;
        int pos = -1;
        int bidMboQtyPos = -1;
        int askMboQtyPos = -1;
        int bidMboQty = -1;
        int askMboQty = -1;
        double bidMboPrice = -1;
        double askMboPrice = -1;
        Stock currentStock = null;
        // Looks up the symbol's Stock in store 3. The setLevel2IsUpdated call at the end runs
        // outside any try, so setMessage throws if no Stock is found.
        currentStock = (Stock) DataStoreContext.get(3).get(message.getExchange(), message.getContributorCode(), message.getSymbol());

        for (LinkedList<OMMEntry> ommEntryList : data) {
            for (OMMEntry entry : ommEntryList) {
                try {

                    int fieldID = entry.getId();
                    String fieldCode = definitions.getFieldDefinitionById(fieldID).getCode();
                    int fieldType = dictionary.identifyFieldType(fieldID);
                    // A type field starts a new row: a fresh DataObject is made and objectList
                    // switches to that side's list. The fields that follow belong to this side
                    // until the next type field.
                    if (fieldCode.equalsIgnoreCase("MBO_TYPE")) {   // Bid or Ask
                        dataObject = null;
                        dataObject = new DataObject();
                        type = entry.decodeInteger32Data();     // 0: bid 1 : ask
                        objectList = get(message.getExchange(), message.getContributorCode(), message.getSymbol(), entry.decodeInteger32Data());
                    }
                    // Position selects the row. An existing row at pos replaces the fresh object,
                    // so later fields overwrite it in place; otherwise the fresh object is
                    // inserted at pos. With 3 rows, pos 1 updates row 1 and pos 3 appends. With
                    // pos 5, add throws, the outer catch logs it, and the row stays out of the
                    // list.
                    if (fieldCode.equalsIgnoreCase("MBO_POS")) {
                        pos = entry.decodeInteger32Data();
                        if (objectList.size() > pos) {
                            dataObject = objectList.get(pos);
                            objectList.set(pos, dataObject);
                        } else {
                            objectList.add(pos, dataObject);
                        }
                    }

                    if (fieldCode.equalsIgnoreCase("MBO_QTY")) {
                        if (type == 0) {
                            bidMboQty = entry.decodeInteger32Data();
                        } else if (type == 1) {
                            askMboQty = entry.decodeInteger32Data();
                        }
                    }
                    if (fieldCode.equalsIgnoreCase("MBO_PRICE")) {
                        if (type == 0) {
                            bidMboPrice = entry.decodeDoubleValue();
                        } else if (type == 1) {
                            askMboPrice = entry.decodeDoubleValue();
                        }
                    }
                    //checking if the record needs to be removed.
                    if (bidMboQty == 0 || bidMboPrice == 0) {
                        if (type == 0) {
                            if (bidMboQtyPos < 0)
                                bidMboQtyPos = pos;
                        }
                    }
                    if (askMboQty == 0 || askMboPrice == 0) {
                        if (type == 1) {
                            if (askMboQtyPos < 0)
                                askMboQtyPos = pos;
                        }
                    }

                    switch (fieldType) {
                        case 1:
                            // Positions are stored one-based on the row, so MBO_POS 0 is stored as
                            // 1.
                            if (fieldCode.equals("MBO_POS")) {
                                dataObject.put(fieldCode, entry.decodeInteger32Data() + 1);
                            } else {
                                if (fieldCode.equalsIgnoreCase("MBO_QTY")) {
                                    // Quantities are also copied onto the Stock: bid position 0
                                    // writes BID_QTY, bid position 2 writes BID_QTY:2, and ask
                                    // rows use ASK_QTY in the same way.
                                    currentStock.put(((type == 0 ? "BID_QTY" : "ASK_QTY") + (pos == 0 ? "" : (":" + pos))), entry.decodeInteger32Data());
                                }
                                dataObject.put(fieldCode, entry.decodeInteger32Data());
                            }
                            break;
                        case 2:
                            dataObject.put(fieldCode, entry.decodeDoubleValue());
                            break;
                        case 3:
                            dataObject.put(fieldCode, entry.decodeLongValue());
                            break;
                        case 4:
                            // Every type-4 field is copied onto the Stock as BID or ASK, with ":"
                            // and the position appended for any position other than 0, and is also
                            // stored on the row.
                            currentStock.put(((type == 0 ? "BID" : "ASK") + (pos == 0 ? "" : (":" + pos))), entry.decodeDoubleValue());
                            dataObject.put(fieldCode, entry.decodeDoubleValue());
                            break;
                        case 5:
                            dataObject.put(fieldCode, entry.decodeStringValue());
                            break;
                    }

                } catch (MalformatedDICException e) {
                    DFNLogger.error(MDepthByOrderDataStore.class, "", e);
                } catch (Exception e) {
                    DFNLogger.error(MDepthByOrderDataStore.class, "Error in processing level 2 data ", e);
                }
            }
            //endregion

        }
        //if there is a record that needs to be removed then, those records will be removed;
        if (bidMboQtyPos >= 0) {
            // Truncates the bid list from the cut point on by removing the same index until the
            // list is that short. With 6 rows and a cut point of 2, rows 2 to 5 go and 2 remain.
            objectList = get(message.getExchange(), message.getContributorCode(), message.getSymbol(), 0);   //bid 0
            while (objectList.size() > bidMboQtyPos) {
                objectList.remove(bidMboQtyPos);
            }
        }


        if (askMboQtyPos >= 0) {
            // Same truncation for the ask side, using the ask cut point.
            objectList = get(message.getExchange(), message.getContributorCode(), message.getSymbol(), 1);   //ask 1
            while (objectList.size() > askMboQtyPos) {
                objectList.remove(askMboQtyPos);
            }
        }
        // The Stock is flagged and listeners are notified once per message, after both sides have
        // been updated and cut.
        currentStock.setLevel2IsUpdated(true);
        fireDataUpdated(currentStock);
        DFNLogger.log(MDepthByOrderDataStore.class, "ASK 0 at index : " + askMboQtyPos + " BID 0 at index : " + bidMboQtyPos);
    }

    /**
     * Returns the stored list for a symbol and side itself, not a copy. add runs first, so the
     * lookup finds the list and returns it at once. The other branches call add again and retry
     * through recursion.
     */
    public ArrayList<DataObject> get(String exchange, String contributor, String symbolCode, int type) {
        ArrayList<DataObject> lst = null;
        add(exchange, contributor, symbolCode, type);
        String key = SharedMethods.getSymbolKey(symbolCode, exchange, contributor);
        Hashtable<Integer, ArrayList<DataObject>> data = symbolTable.get(key);
        if (data != null) {
            lst = data.get(type);
            if (lst != null) {
                //return the list
                return lst;
            } else {
                add(exchange, contributor, symbolCode, type);   //if lst not found call add
            }
        } else { //if data is null call add();
            add(exchange, contributor, symbolCode, type);
        }
        return get(exchange, contributor, symbolCode, type);
    }

    /**
     * Creates the per-symbol map and the side's empty list only when they are missing and leaves
     * an existing list untouched, so repeated calls have no further effect.
     */
    public void add(String exchange, String contributor, String symbolCode, int type) {
        String key = SharedMethods.getSymbolKey(symbolCode, exchange, contributor);
        Hashtable<Integer, ArrayList<DataObject>> data = symbolTable.get(key);
        if (data == null) {
            data = new Hashtable<Integer, ArrayList<DataObject>>();
            data.put(type, new ArrayList<DataObject>());
            symbolTable.put(key, data);
        } else {
            ArrayList<DataObject> lst = data.get(type);
            if (lst == null) {
                data.put(type, new ArrayList<DataObject>());
            }
        }
    }

    //region StockUpdateListener
    @Override
    public void addDataListener(StockUpdateListener listener) {
        // Listeners are kept in registration order; adding the same listener twice gets it
        // notified twice.
        dataListenerList.add(listener);
    }

    @Override
    public void fireDataUpdated(Stock stock) {
        // Calls each listener synchronously on the calling thread in registration order. An
        // exception from one listener stops the remaining ones and propagates out of setMessage.
        for (StockUpdateListener listener : dataListenerList)
            listener.update(stock);
    }
    //endregion

    //region OfflineSave
    @Override
    public void saveOfflineStatus() {
    }

    @Override
    public void loadOfflineStatus() {

    }
    //endregion OfflineSave

    class OfflineDataSave {

        /*
         * Defines the structure so that the complete Level2 Data can be easily inserted and retrieved.
         * Note: bid : 0 ask : 1 , hence use the number corresponding type
         */
        private Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>>>> contributorTable;
        /**
         * Bean-style holder that mirrors the outer store's table fields. Each getter returns the
         * held reference and each setter replaces it.
         */
        private Hashtable<String, Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>> exchangeTable;
        private Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>> symbolTable;
        private Hashtable<Integer, ArrayList<DataObject>> bidAskTable;
        private List<DataObject> objectList;

        public Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>>>> getContributorTable() {
            return contributorTable;
        }

        public void setContributorTable(Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>>>> contributorTable) {
            this.contributorTable = contributorTable;
        }

        public Hashtable<String, Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>> getExchangeTable() {
            return exchangeTable;
        }

        public void setExchangeTable(Hashtable<String, Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>> exchangeTable) {
            this.exchangeTable = exchangeTable;
        }

        public Hashtable<Integer, ArrayList<DataObject>> getBidAskTable() {
            return bidAskTable;
        }

        public void setBidAskTable(Hashtable<Integer, ArrayList<DataObject>> bidAskTable) {
            this.bidAskTable = bidAskTable;
        }

        public Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>> getSymbolTable() {
            return symbolTable;
        }

        public void setSymbolTable(Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>> symbolTable) {
            this.symbolTable = symbolTable;
        }

        public List<DataObject> getObjectList() {
            return objectList;
        }

        public void setObjectList(List<DataObject> objectList) {
            this.objectList = objectList;
        }
    }

}
