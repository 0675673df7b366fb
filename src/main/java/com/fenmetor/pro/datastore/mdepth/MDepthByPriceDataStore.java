/*
 * Keeps a per-symbol price-level depth book in synchronized lists keyed by symbol key and side (0
 * bid, 1 ask). setMessage fills these lists from OMM messages field by field, and a zero quantity
 * or split count truncates a side from that level down. updateCombinedBidAskTable reads both
 * sides, merges rows that share a price into one row, and returns a single list sorted from
 * highest to lowest price. get and add create lists on demand, so callers always receive a list.
 * clearMarketDepthByPrice empties the lists in place.
 */
package com.fenmetor.pro.datastore.mdepth;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.OfflineRegisteredDataStoreContext;
import com.fenmetor.pro.datastore.OfflineSave;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.ListUtils;

/**
 * The DataStore Structure for MarketDepth By Price Information. for the symbols
 */
public class MDepthByPriceDataStore extends AbstractDataStore implements OfflineSave {

    /*
     * Defines the structure so that the complete Level2 Data can be easily inserted and retrieved.
     * Note: bid : 0 ask : 1 , hence use the number corresponding type
     */
    private Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>> symbolTable;
    private Hashtable<Integer, ArrayList<DataObject>> bidAskTable;
    /**
     * Price-keyed scratch map that updateCombinedBidAskTable clears and rebuilds on every call. It
     * is instance state, so all callers of that method share it.
     */
    Hashtable<Double, DataObject> combineOrderBook = new Hashtable<Double, DataObject>();
    private Hashtable<String, ArrayList<DataObject>> combinedBidAskTable;
    /**
     * The side list setMessage is currently writing into. Because it is instance state, it keeps
     * pointing at the last list touched after a message ends.
     */
    private List<DataObject> objectList;
    /**
     * Overwritten with the stored bid and ask lists each time updateCombinedBidAskTable runs;
     * these initial empty lists serve only until then.
     */
    List<DataObject> bidList = new ArrayList<DataObject>();
    List<DataObject> askList = new ArrayList<DataObject>();

    private Dictionary dictionary;
    private OMM omm;
    @SuppressWarnings("unused")
    private Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private OfflineDataSave offlineDataSave;
    /**
     * Values written under the temporary MBP_TYPE_TEMP key. 0 and 1 tag bid and ask rows. 2 marks
     * a row tagged as bid that also carries ASK_ figures for the same price, and 3 marks a row
     * tagged as ask that also carries BID_ figures.
     */
    public static final int TYPE_BID = 0;
    public static final int TYPE_ASK = 1;
    public static final int TYPE_HYBRID_BID_CONTAIN = 2;
    public static final int TYPE_HYBRID_ASK_CONTAIN = 3;
    private static MDepthByPriceDataStore self;

    public MDepthByPriceDataStore() {
        super();
        symbolTable = new Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>>();
        combinedBidAskTable = new Hashtable<String, ArrayList<DataObject>>();
        dictionary = new Dictionary();
        omm = new OMM();
        setName("MDepth by Price DataStore");
        addToThreadGroup(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        OfflineRegisteredDataStoreContext.add(9, this);
    }

    /**
     * Creates an instance on the first call and returns that same instance afterwards. The public
     * constructor can still create further, separate stores.
     */
    public static MDepthByPriceDataStore getSharedInstance() {
        if (self == null) {
            self = new MDepthByPriceDataStore();
        }
        return self;
    }

    /**
     * Returns the existing list for the key and side, or creates, stores and returns a new
     * synchronized list. The raw Hashtable and the unchecked cast let these List values sit in a
     * map whose declared value type is ArrayList.
     */
    @SuppressWarnings("unchecked")
    public List<DataObject> add(String exchange, String contributor, String symbolCode, int subType) {
        String key = SharedMethods.getSymbolKey(symbolCode, exchange, contributor);
        // the lists stored here are synchronized lists, not ArrayLists
        Hashtable data = symbolTable.get(key);
        if (data == null) {
            List<DataObject> lst = Collections.synchronizedList(new ArrayList<DataObject>());
            data = new Hashtable<Integer, List<DataObject>>();
            data.put(subType, lst);
            symbolTable.put(key, data);
            return lst;
        } else {
            List<DataObject> lst = (List<DataObject>) data.get(subType);
            if (lst != null) {
                return lst;
            } else {
                List<DataObject> newList = Collections.synchronizedList(new ArrayList<DataObject>());
                data.put(subType, newList);
                return newList;
            }
        }

    }

    /**
     * The parameter order here is (exchange, symbol, contributor), unlike get and add. Every side
     * list of the symbol is cleared in place, so references already held, such as objectList or
     * bidList, see the lists empty. The symbol must have been added before, since a missing entry
     * makes the keySet call throw.
     */
    public void clearMarketDepthByPrice(String exchange, String symbolCode, String contributor) {
        String key = SharedMethods.getSymbolKey(symbolCode, exchange, contributor);
        Hashtable<Integer, ? extends List<DataObject>> data = symbolTable.get(key);
        for (int keys : data.keySet()) {
            List<DataObject> arr = data.get(keys);
            arr.clear();
        }

    }

    /**
     * An empty or null contributor is replaced by the exchange before the key is built. A lookup
     * therefore meets lists created under that same substitution. Never returns null, because a
     * missing list is created through add.
     */
    public List<DataObject> get(String exchange, String contributor, String symbolCode, int subType) {
        if (SharedMethods.isNullOrEmptyString(contributor)) {
            contributor = exchange;
        }
        List<DataObject> data = null;
        String key = SharedMethods.getSymbolKey(symbolCode, exchange, contributor);
        Hashtable<Integer, ? extends List<DataObject>> table = symbolTable.get(key);
        if (table != null) {
            data = table.get(subType);
            if (data != null) {
                return data;
            } else {
                return add(exchange, contributor, symbolCode, subType);
            }
        } else {
            return add(exchange, contributor, symbolCode, subType);
        }
    }

    @Override
    public void setMessage(OMMMsgContext context) {
        // Same parse scheme as the by-order store, but on MBP_ fields, with no Stock updates and
        // no listener notification.
        OMMMsg message = omm.getOMM(context);
        DictionaryContext definitions = null;

        try {
            definitions = DictionaryContext.getInstance();
        } catch (IOException e) {
            DFNLogger.error(MDepthByOrderDataStore.class, "", e);
            return;
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(MDepthByOrderDataStore.class, "", e);
        }

        //region parsing OMM
        int bidLevel = -1, askLevel = -1;
        int pos = 0;

        // The -1 start values keep the zero checks quiet until a real zero is decoded. bidLevel
        // and askLevel stay -1 unless a side is to be cut.
        int bidMbpQty = -1, bidMbpSplits = -1;
        int askMbpQty = -1, askMbpSplits = -1;
        int type = 0;
        LinkedList<LinkedList<OMMEntry>> data = message.getOmmNestedFieldList().getData();
        // Placeholder row for any entries that arrive before the first MBP_TYPE field.
        DataObject dataObject = new DataObject();
        for (LinkedList<OMMEntry> ommEntryList : data) {
            for (OMMEntry entry : ommEntryList) {
                // Only MalformatedDICException is caught per entry. Any other exception, for
                // example from a null definitions, leaves setMessage and skips the truncation
                // below.
                try {
                    int fieldID = entry.getId();
                    String fieldCode = definitions.getFieldDefinitionById(fieldID).getCode();
                    int fieldType = dictionary.identifyFieldType(fieldID);
                    // A type field starts a new row stamped with symbol, exchange and contributor
                    // taken from the context, while the side list is chosen using the message's
                    // own fields.
                    if (fieldCode.equalsIgnoreCase("MBP_TYPE")) {
                        dataObject = null;  //resetting the reference
                        dataObject = new DataObject();
                        dataObject.put("SYMBOL", context.getSymbol());
                        dataObject.put("EXCHANGE", context.getExchange());
                        dataObject.put("CONTRIBUTOR_CODE", context.getContributorCode());
                        objectList = get(message.getExchange(), message.getContributorCode(), message.getSymbol(), entry.decodeInteger32Data());
                        type = entry.decodeInteger32Data();
                    }
                    // An existing row at pos replaces the fresh object, so later fields overwrite
                    // it in place and the stamped SYMBOL, EXCHANGE and CONTRIBUTOR_CODE are
                    // dropped. pos equal to the size appends. A larger pos makes add throw, which
                    // is ignored, and the filled row is never stored.
                    if (fieldCode.equalsIgnoreCase("MBP_POS")) {
                        pos = entry.decodeInteger32Data();
                        if (objectList.size() > pos) {
                            dataObject = objectList.get(pos);
                            objectList.set(pos, dataObject);
                        } else {
                            try {
                                objectList.add(pos, dataObject);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (fieldCode.equalsIgnoreCase("MBP_QTY")) {
                        if (type == 0) {
                            bidMbpQty = entry.decodeInteger32Data();
                        } else if (type == 1) {
                            askMbpQty = entry.decodeInteger32Data();
                        }
                    }
                    if (fieldCode.equalsIgnoreCase("MBP_SPLITS")) {
                        if (type == 0) {
                            bidMbpSplits = entry.decodeInteger32Data();
                        } else if (type == 1) {
                            askMbpSplits = entry.decodeInteger32Data();
                        }
                    }
                    // The first position current once a zero quantity or split count has been seen
                    // for a side becomes that side's cut level; later zeros on the same side do
                    // not move it.
                    if (bidMbpQty == 0 || bidMbpSplits == 0) {
                        if (type == 0) {
                            if (bidLevel < 0) {
                                bidLevel = pos;
                            }
                        }
                    }
                    if (askMbpQty == 0 || askMbpSplits == 0) {
                        if (type == 1) {
                            if (askLevel < 0) {
                                askLevel = pos;
                            }
                        }
                    }

                    //region swtich between different data types
                    switch (fieldType) {
                        // MBP_POS falls in this case and is stored as decoded, so position 0 stays
                        // 0.
                        case 1:
                            dataObject.put(fieldCode, entry.decodeInteger32Data());
                            break;
                        case 2:
                            dataObject.put(fieldCode, entry.decodeDoubleValue());
                            break;
                        case 3:
                            dataObject.put(fieldCode, entry.decodeLongValue());
                            break;
                        case 4:
                            dataObject.put(fieldCode, entry.decodeDoubleValue());
                            break;
                        case 5:
                            dataObject.put(fieldCode, entry.decodeStringValue());
                            break;
                    }
                    //endregion switch between different data types

                } catch (MalformatedDICException e) {
                    DFNLogger.error(MDepthByOrderDataStore.class, "", e);
                }
            }
        }
        //endregion

        //removing the elements from the first cleared level onwards
        if (bidLevel >= 0) {
            // The size is read once before the loop, and index bidLevel is removed size - bidLevel
            // times. With 6 rows and bidLevel 4, two removals leave 4 rows.
            objectList = get(message.getExchange(), message.getContributorCode(), message.getSymbol(), 0);   //bid 0
            int size = objectList.size();
            for (int i = bidLevel; i < size; i++) {
                //always remove the object from the bidLevel
                objectList.remove(bidLevel);
            }
        }
        if (askLevel >= 0) {
            // Same truncation for the ask side from askLevel.
            objectList = get(message.getExchange(), message.getContributorCode(), message.getSymbol(), 1);   //ask 1
            int size = objectList.size();
            for (int i = askLevel; i < size; i++) {
                //always remove the object from the askLevel
                objectList.remove(askLevel);
            }
        }

    }

    @Override
    public void saveOfflineStatus() {
    }

    @Override
    public void loadOfflineStatus() {
    }

    /**
     * Tags both stored sides, then merges them by price into one list sorted by descending price.
     * The rows are the stored DataObjects themselves, so the tags and ASK_/BID_ keys are written
     * onto the live rows and stay there between calls.
     */
    public List<DataObject> updateCombinedBidAskTable(String exchange, String contributor, String symbol) {
        bidList = get(exchange, contributor, symbol, TYPE_BID);
        askList = get(exchange, contributor, symbol, TYPE_ASK);
        //add type to bid and ask
        synchronized (bidList) {
            for (DataObject dataObject : bidList) {
                dataObject.put("MBP_TYPE_TEMP", TYPE_BID);
            }
        }
        synchronized (askList) {
            for (DataObject dataObject : askList) {
                dataObject.put("MBP_TYPE_TEMP", TYPE_ASK);
            }
        }
        // ListUtils.union returns a new list with every bid followed by every ask, so at a shared
        // price the bid row is met first and becomes the merged row.
        List<DataObject> combineBidAsk = ListUtils.union(bidList, askList);
        combineOrderBook.clear();
        for (DataObject dataObject : combineBidAsk) {
            // Rows merge only when their prices are equal as Double keys. For bids [10.5 qty 100,
            // 10.0] and asks [10.5 qty 40, 11.0], the 10.5 bid row turns into type 2 with
            // ASK_MBP_QTY 40, and the 10.5 ask row is left out of the result.
            if (combineOrderBook.containsKey(dataObject.getDoubleValue("MBP_PRICE"))) {
                DataObject combineData = combineOrderBook.get(dataObject.getDoubleValue("MBP_PRICE"));
                if (combineData.getIntValue("MBP_TYPE_TEMP") == TYPE_BID) {
                    combineData.put("MBP_TYPE_TEMP", TYPE_HYBRID_BID_CONTAIN);

                    combineData.put("ASK_MBP_QTY", dataObject.getIntValue("MBP_QTY"));
                    combineData.put("ASK_MBP_SPLITS", dataObject.getIntValue("MBP_SPLITS"));
                } else if (combineData.getIntValue("MBP_TYPE_TEMP") == TYPE_ASK) {
                    combineData.put("MBP_TYPE_TEMP", TYPE_HYBRID_ASK_CONTAIN);
                    combineData.put("BID_MBP_QTY", dataObject.getIntValue("MBP_QTY"));
                    combineData.put("BID_MBP_SPLITS", dataObject.getIntValue("MBP_SPLITS"));
                }
                // Re-puts the same object under its own price, so the map's size does not change.
                combineOrderBook.put(combineData.getDoubleValue("MBP_PRICE"), combineData);
            } else {
                combineOrderBook.put(dataObject.getDoubleValue("MBP_PRICE"), dataObject);
            }
        }
        // Hashtable values come back in no particular order, which is why the list is sorted next.
        ArrayList<DataObject> mergedOrderBook = new ArrayList<DataObject>(combineOrderBook.values());
        Collections.sort(mergedOrderBook,
                new Comparator<DataObject>() {

                    @Override
                    public int compare(final DataObject o1, final DataObject o2) {
                        try {
                            double c1 = o1.getDoubleValue("MBP_PRICE");
                            double c2 = o2.getDoubleValue("MBP_PRICE");
                            return (c1 > c2 ? -1 : (c1 == c2 ? 0 : 1));
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
        return mergedOrderBook;
    }

    /**
     * Bean-style holder that mirrors the outer store's table fields. Each getter returns the held
     * reference and each setter replaces it.
     */
    class OfflineDataSave {

        private Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>> symbolTable;
        private Hashtable<Integer, ArrayList<DataObject>> bidAskTable;
        private List<DataObject> objectList;

        public Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>> getSymbolTable() {
            return symbolTable;
        }

        public void setSymbolTable(Hashtable<String, Hashtable<Integer, ArrayList<DataObject>>> symbolTable) {
            this.symbolTable = symbolTable;
        }

        public Hashtable<Integer, ArrayList<DataObject>> getBidAskTable() {
            return bidAskTable;
        }

        public void setBidAskTable(Hashtable<Integer, ArrayList<DataObject>> bidAskTable) {
            this.bidAskTable = bidAskTable;
        }

        public List<DataObject> getObjectList() {
            return objectList;
        }

        public void setObjectList(List<DataObject> objectList) {
            this.objectList = objectList;
        }
    }

}
