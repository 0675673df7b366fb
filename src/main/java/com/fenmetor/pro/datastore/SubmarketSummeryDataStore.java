/*
 * Decodes incoming OMM messages into MarketSummery objects grouped per exchange and serves
 * filtered lists of them. setMessage finds or creates the summary for the message's exchange and
 * symbol, then decodes each field by its dictionary type into that summary. The static store is
 * shared by the singleton and the static list getters, which keep only summaries whose symbol is a
 * submarket of the exchange. An INITIALIZE critical event hands the exchange to initStore.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.datastore.marketOverview.MarketSummery;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEvent.Event;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SubmarketSummeryDataStore extends AbstractDataStore implements CriticalEventListener {

    private Dictionary dictionary;
    private IOMM omm; // Used to decode the incoming OMM messages

    /**
     * Working state of the message being processed; setMessage overwrites these on each call, so
     * they only hold meaning during one message.
     */
    MarketSummery marketSummery = null;
    String exchange;
    String submarket_id;
    String key;

    /**
     * Maps exchange to its summaries; each summary's getExchange value holds the submarket symbol,
     * not the exchange.
     */
    private static Hashtable<String, List<MarketSummery>> marketSummeryStore = new Hashtable<String, List<MarketSummery>>();
    private Hashtable<String, Thread> openThreadStores = new Hashtable<String, Thread>();


    private static SubmarketSummeryDataStore self;
    /**
     * Static scratch fields that getSubMarkets and getMarketSummerySubMarkets reassign on every
     * call.
     */
    private static ArrayList<MarketSummery> wantedMarketSummery;

    private static Hashtable<String, SubMarket> sub;

   // Creating the Constructor For the MarketSummery DataStore
    private SubmarketSummeryDataStore() {
        // Sets up the field dictionary and OMM decoder, registers for critical events, and joins
        // the FIVE_HUNDRED_MILLISECONDS thread group.
        dictionary = new Dictionary();
        omm = new OMM();
        CriticalEventListenerStore.addCriticalEventListener(this);
        this.setName("SubMarketSummery DataStore Processing");
        addToThreadGroup(ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
    }

    public static SubmarketSummeryDataStore getSharedInstance() {
        if (self == null) {
            self = new SubmarketSummeryDataStore();
        }
        return self;
    }

    @Override // returns the data based on the key
    public Object get(Object objKey) {
        // Returns the stored value for the key, or a fresh empty MarketSummery when none exists,
        // so the result is never null; Hashtable lookups reject a null key.
        if (marketSummeryStore.get(objKey) == null) {
            return new MarketSummery();
        } else {
            return marketSummeryStore.get(objKey);
        }
    }

    @Override
    public void setMessage(OMMMsgContext omsg) {
        OMMMsg omsgMsg = omm.getOMM(omsg);

        exchange = omsgMsg.getExchange();
        submarket_id = omsgMsg.getSymbol();

        key = exchange + "," + submarket_id;
        List<MarketSummery> list = new ArrayList<MarketSummery>();
        int exists = 0;
        // Known exchange: reuse the summary whose symbol matches the submarket id, ignoring case;
        // the loop does not stop on a match, so with duplicates the last one is used.
        if (marketSummeryStore.containsKey(exchange)) {
            List<MarketSummery> marketSummerylst = new ArrayList<MarketSummery>();
            marketSummerylst = marketSummeryStore.get(exchange);

            if (submarket_id != null) {
                for (MarketSummery summery : marketSummerylst) {

                    if (summery.getExchange() != null && summery.getExchange().equalsIgnoreCase(submarket_id)) {
                        marketSummery = summery;
                        exists=1;
                    }
                }
            }

            // No match, or a null submarket id, appends a new summary to the exchange's existing
            // list.
            if(exists==0){
                marketSummery = new MarketSummery();
                marketSummeryStore.get(exchange).add(marketSummery);
            }
        } else {
            // The first message for an exchange starts its list with one new summary.
            marketSummery = new MarketSummery();
            list.add(marketSummery);
            marketSummeryStore.put(exchange, list);
        }

        Iterator tempItr = omsgMsg.getOmmFieldList().getData();


        int testFieldId = 0;
        String fieldValue;
        String code = "";


        while (tempItr.hasNext()) {
            try {
                OMMEntry ommEntry = null;

                ommEntry = (OMMEntry) tempItr.next();
                int fieldId = ommEntry.getId();
                // The dictionary maps the field id to a type code that selects the decoder below;
                // -1 means the id is unknown.
                int dataType = dictionary.identifyFieldType(fieldId);
                String fieldName = "";
                try {
                    // The field's code becomes the key under which the decoded value is stored;
                    // testFieldId and code are kept for the error log.
                    code = DictionaryContext.getInstance()
                            .getFieldDefinitionById(fieldId).getCode();
                    fieldName = code;
                    testFieldId = fieldId;
                } catch (IOException e) {
                    DFNLogger.error(SubmarketSummeryDataStore.class, "", e);
                } catch (DefinitionFilesNotFoundException e) {
                    DFNLogger.error(SubmarketSummeryDataStore.class, "", e);
                }

                if (dataType == -1) {
                    DFNLogger.log(SubmarketSummeryDataStore.class,
                            "Field id not found in the dictionary, may be its not uptodated");
                    continue;
                }
                if (marketSummery == null)
                    marketSummery = new MarketSummery();

                // Stamping the symbol on the summary keeps it findable by the submarket lookup
                // above and by the submarket filters below.
                marketSummery.setExchange(omsgMsg.getSymbol());

                // decode the value according to the dictionary field type
                switch (dataType) {
                    case 1:
                        marketSummery.put(fieldName, ommEntry.decodeInteger32Data());
                        break;
                    case 2:
                        marketSummery.put(fieldName, ommEntry.decodeDoubleValue());
                        break;
                    case 3:
                        marketSummery.put(fieldName, ommEntry.decodeLongValue());
                        break;
                    case 4:
                        marketSummery.put(fieldName, ommEntry.decodeDoubleValue());
                        break;
                    case 5:
                        fieldValue = Language.getNativeStringFromCompressed(ommEntry.decodeStringValue());
                        marketSummery.put(fieldName, fieldValue);
                        break;
                    case 7:
                        marketSummery.put(fieldName, ommEntry.decodeStringValue());
                        break;
                    case 8:
                        marketSummery.put(fieldName, ommEntry.decodeInteger32Data());
                        break;
                }


            } catch (MalformatedDICException e) {
                DFNLogger.error(SubmarketSummeryDataStore.class, "code is-" + code + "   " + "Test Field Id -" + testFieldId, e);
            } catch (Exception e) {
                // ignored
            }
        }

    }

    // reinitializes the store of the exchange on an INITIALIZE event
    @Override
    public void onCriticalEvent(CriticalEvent event) {
        // Only INITIALIZE events act; every other event is ignored.
        if (event.getEvent() == CriticalEvent.Event.INITIALIZE) {
            initStore(event.getExchange());
        }

    }


    public static ArrayList<MarketSummery> getDataList(String exchange) {
        // The null check comes first because Hashtable.containsKey throws on a null key.
        if (exchange == null) {
            return null;
        }
        if (marketSummeryStore != null && marketSummeryStore.containsKey(exchange)) {
            // The cast holds because setMessage only stores ArrayList instances.
            return SubmarketSummeryDataStore.getSubMarkets((ArrayList<MarketSummery>) marketSummeryStore.get(exchange),exchange);
        } else {
            return null;
        }
    }

    public static ArrayList<MarketSummery> getMarketSummeryDataList(String exchange) {
        if (exchange == null) {
            return null;
        }
        if (marketSummeryStore != null && marketSummeryStore.containsKey(exchange)) {
            return SubmarketSummeryDataStore.getMarketSummerySubMarkets((ArrayList<MarketSummery>) marketSummeryStore.get(exchange),exchange);
        } else {
            return null;
        }
    }

    public static ArrayList<MarketSummery> getSubMarkets(ArrayList<MarketSummery> summeryList,String exchange){

        // Keeps only summaries whose symbol is a key in the exchange's submarket table; a summary
        // for a symbol absent from that table is dropped.
        wantedMarketSummery = new ArrayList<MarketSummery>();
        sub = ExchangeStore.getSharedInstance().getExchange(exchange).getSubMarkets();

        try {
            if (summeryList != null && summeryList.size() > 0) {
                for (MarketSummery summery : summeryList) {
                    if (summery.getExchange() != null && sub.containsKey(summery.getExchange())) {
                            wantedMarketSummery.add(summery);
                    }
                }
            }
        } catch (Exception e) {
        }
        return wantedMarketSummery;
    }

    public static ArrayList<MarketSummery> getMarketSummerySubMarkets(ArrayList<MarketSummery> summeryList,String exchange){

        wantedMarketSummery = new ArrayList<MarketSummery>();
        sub = ExchangeStore.getSharedInstance().getExchange(exchange).getSubMarkets();

        try {
            if (summeryList != null && summeryList.size() > 0) {
                for (MarketSummery summery : summeryList) {
                    if (summery.getExchange() != null && sub.containsKey(summery.getExchange())) {
                        // Also requires the submarket's summary flag to equal 1, so a submarket
                        // with flag 0 appears in getDataList but not here.
                        if (sub.get(summery.getExchange()).isMarketSummeryEnable()) {
                            wantedMarketSummery.add(summery);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return wantedMarketSummery;
    }
}
