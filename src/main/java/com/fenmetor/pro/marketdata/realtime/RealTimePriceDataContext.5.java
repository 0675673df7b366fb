package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.alertModule.RequestHandler;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.mdepth.MDepthByOrderDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;

import config.AppConfig.ReleaseCode;
import java.util.HashMap;
import java.util.HashSet;

// Quote, order-book, news, announcement and time-and-sales request helpers of the
// real-time price data context. They send and remove requests through the request
// handler and keep track of quote listeners.
// Members used here, declared elsewhere in the class:
//   public static IPublisher getRequestPublisher()
//   public static boolean removeSupportResistanceRequest(String symbol, String exchange);
//   public static boolean sendSupportResistanceRequest(String symbol, String exchange);
//   public static boolean sendSymbolForecastRequest(String symbol, String exchange);
//   public static boolean removeSymbolForecastRequest(String symbol, String exchange);
//   public static boolean sendTechnicalStudiesRequest(String symbol, String exchange);
//   public static boolean removeTechnicalStudiesRequest(String symbol, String exchange);
//   public static boolean sendRealTimeCashFlowRequest(String symbol, String exchange);
//   public static boolean removeRealTimeCashFlowRequest(String symbol, String exchange);
//   public static boolean sendPeriodicDataRequest(String symbol, String exchange);
//   public static boolean removePeriodicDataRequest(String symbol, String exchange);
//   public static boolean sendRealTimeDBCalculatedFieldsRequest(String symbol, String exchange);
//   public static boolean removeRealTimeDBCalculatedFieldsRequest(String symbol, String exchange);
//   public static boolean sendRealTimeMD2Request(String symbol, String exchange);
//   public static boolean removeRealTimeMD2Request(String symbol, String exchange);
//   public static boolean sendFullMarketTNSRequest(String exchange);
public class RealTimePriceDataContext {
    /**
     * Maps each symbol key to the hash codes of the list views listening on it. A key's presence
     * means a quote request is considered already sent. An empty set means the last listener has
     * gone.
     */
    private static HashMap<String, HashSet<Integer>> quoteRequestedList = new HashMap<String, HashSet<Integer>>();

    /**
     * Returns the stored stock right away, whether or not a request is sent. When real-time
     * authenticated, the first caller for a symbol key sends the quote request and creates its
     * listener set. Every caller then adds its listViewHashCode to that set, so repeated calls
     * from the same view are recorded once.
     */
    public static Stock getQuoteUpdates(String symbol, String exchange, String contributorCode, int instrumentType,
            int listViewHashCode, int requestListenerFlagID) {
        Stock stock = (Stock) DataStoreContext.get(3).get(exchange, contributorCode, symbol);
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            // The symbol key is rebuilt from symbol, exchange and contributor on each lookup. The
            // same three values must be used in removeQuoteUpdates and removeQuoteRequest, or the
            // entry will never be found and removed.
            if (quoteRequestedList.get(SharedMethods.getSymbolKey(symbol, exchange, contributorCode)) == null) {
                sendQuoteRequest(symbol, exchange, contributorCode, instrumentType, requestListenerFlagID);
                quoteRequestedList.put(SharedMethods.getSymbolKey(symbol, exchange, contributorCode),
                        new HashSet<Integer>());
            }
            // This runs only after the set is guaranteed to exist. Either the previous branch
            // created it or an earlier call did.
            quoteRequestedList.get(SharedMethods.getSymbolKey(symbol, exchange, contributorCode)).add(listViewHashCode);
        }
        return stock;
    }

    /**
     * Decrements the listener set for the symbol and, when it becomes empty, asks
     * removeQuoteRequest to drop the quote subscription. The map entry itself is removed only
     * inside removeQuoteRequest, and only when real-time authenticated.
     */
    public static void removeQuoteUpdates(String symbol, String exchange, String contributorCode, int instrumentType,
            int listViewHashCode) {
        if (quoteRequestedList.get(SharedMethods.getSymbolKey(symbol, exchange, contributorCode)) != null) {
            HashSet<Integer> hashSet = quoteRequestedList.get(SharedMethods.getSymbolKey(symbol, exchange, contributorCode));
            // Removing a hash code that was never added leaves the set unchanged. The request is
            // still removed if the set was already empty.
            hashSet.remove(listViewHashCode);
            if (hashSet.isEmpty()) {
                removeQuoteRequest(symbol, exchange, contributorCode, instrumentType);
            }
        }
    }

    public static Object getDepthByOrderUpdates(String symbol, String exchange, String contributorCode, short rowCount) {
        return ((MDepthByOrderDataStore) DataStoreContext.get(7)).get(exchange, contributorCode,
                symbol, rowCount);
    }

    /**
     * The overloads that take a symbol key split it with the SharedMethods key helpers. The
     * overloads without a listener flag pass -1.
     */
    public static boolean sendQuoteRequest(String symbolKey, int instrumentType, int requestListenerFlagID) {
        return sendQuoteRequest(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey),
                SharedMethods.getContributorFromKey(symbolKey), instrumentType, requestListenerFlagID);
    }

    public static boolean sendQuoteRequest(String symbolKey, int instrumentType) {
        return sendQuoteRequest(symbolKey, instrumentType, -1);
    }

    public static boolean sendQuoteRequest(String symbol, String exchange, String contributorCode, int instrumentType) {
        return sendQuoteRequest(symbol, exchange, contributorCode, instrumentType, -1);

    }

    /**
     * Builds and sends the equity quote request, but only when equity requests are enabled. It
     * then sends each optional related request whose setting is enabled, whether or not equity was
     * sent. It returns false only if something throws. Any exception partway through skips the
     * remaining related requests. requestListenerFlagId is not used in this body.
     */
    public static boolean sendQuoteRequest(String symbol, String exchange, String contributorCode, int instrumentType,
        int requestListenerFlagId) {
        try {
            if (Settings.isEnabledEquityDataReq()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributorCode);
                realTimeRequest.setSymbol(symbol);
                // Instrument types 7, 10 and 14 are passed through as the information type. Every
                // other instrument type requests information type 0. The same mapping is repeated
                // in removeQuoteRequest and must stay in step, so that the remove matches the add.
                if (instrumentType == 7) {
                    realTimeRequest.setInformationType(7);
                } else if (instrumentType == 10) {
                    realTimeRequest.setInformationType(10);
                } else if(instrumentType == 14){
                    realTimeRequest.setInformationType(14);
                }else {
                    realTimeRequest.setInformationType(0);
                }
                // When not authenticated, the request is queued as offline through the same
                // request handler rather than being dropped.
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
                }
            }
            if (Settings.isEnabledSupportResistanceReq()) {
                sendSupportResistanceRequest(symbol, exchange);
            }
            if (Settings.isEnabledSymbolForecastReq()) {
                sendSymbolForecastRequest(symbol, exchange);
            }
            if (Settings.isEnabledTechnicalStudiesReq()) {
                sendTechnicalStudiesRequest(symbol, exchange);
            }
            if (Settings.isEnabledCashFlowReq()) {
                sendRealTimeCashFlowRequest(symbol, exchange);
            }
            if (Settings.isEnabledPeriodicDataReq()) {
                sendPeriodicDataRequest(symbol, exchange);
            }
            if (Settings.isEnabledDbCalculatedReq()) {
                sendRealTimeDBCalculatedFieldsRequest(symbol, exchange);
            }
            if (Settings.getReleaseCode().equals(ReleaseCode.KSE.toString())) {
                sendRealTimeMD2Request(symbol, exchange);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendQuoteRequest", e);
            return false;
        }
    }

    public static boolean sendTNSBacklogRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(130);
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendTNSBacklogRequest", e);
            return false;
        }
    }

    public static boolean removeTNSBacklogRequest(String symbol, String exchange, String contributorCode) {
        // The backlog removal is skipped for the default market and still reports true. The skip
        // is logged at debug level only.
        if (!ExchangeStore.getSharedInstance().getExchange(exchange).isDefaultMarket()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributorCode);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(130);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(81, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(81, realTimeRequest);
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeTNSBacklogRequest", e);
                return false;
            }
        } else {
            DFNLogger.debug(RealTimePriceDataContext.class, "removeTNSBacklogRequest already sent");
        }
        return true;
    }

    public static boolean removeQuoteRequest(String symbolKey, int instrumentType) {
        return removeQuoteRequest(SharedMethods.getSymbolFromKey(symbolKey),
                SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey),
                instrumentType);
    }

    /**
     * The removal mirrors sendQuoteRequest, with one difference: the related removals are sent
     * unconditionally, without checking their Settings flags. Only the MD2 removal stays tied to
     * the release code.
     */
    public static boolean removeQuoteRequest(String symbol, String exchange, String contributorCode, int instrumentType) {
        int status = -1;
        RealTimeRequest realTimeRequest = new RealTimeRequest();
        try {
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInstrumentType(instrumentType);
            if (instrumentType == 7) {
                realTimeRequest.setInformationType(7);
            } else if (instrumentType == 14) {
                realTimeRequest.setInformationType(14);
            } else if (instrumentType == 10) {
                realTimeRequest.setInformationType(10);
            } else {
                realTimeRequest.setInformationType(0);
            }

            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                status = RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81,
                        realTimeRequest);
                // The listener entry is dropped only on the authenticated path. When offline, the
                // key stays in quoteRequestedList with an empty set, so a later getQuoteUpdates
                // finds it non-null and will not send a new quote request.
                quoteRequestedList.remove(SharedMethods.getSymbolKey(symbol, exchange, contributorCode));
            } else {
                RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(81, realTimeRequest);
            }
            removeSupportResistanceRequest(symbol, exchange);
            removeSymbolForecastRequest(symbol, exchange);

            removeTechnicalStudiesRequest(symbol, exchange);

            removeRealTimeCashFlowRequest(symbol, exchange);
            removePeriodicDataRequest(symbol, exchange);
            removeRealTimeDBCalculatedFieldsRequest(symbol, exchange);
            if (Settings.getReleaseCode().equals(ReleaseCode.KSE.toString())) {
                removeRealTimeMD2Request(symbol, exchange);
            }
            // The stock is cleared only when the handler reported status 0 and no request with
            // information type 28 remains for the exchange. clearStock then checks the per-symbol
            // count for the quote's own information type before removing anything.
            if (status == 0 && getRequestPublisher().getRequestCount(exchange, null, 28) == 0) {
                clearStock(symbol, exchange, contributorCode, realTimeRequest.getInformationType());
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Remove Quote Request", e);
            return false;
        }
        return true;
    }

    /**
     * @param informationType if the requested information type count is 0, then only it will remove the stocks from stock data store
     */
    public static void clearStock(String symbol, String exchange, String contributorCode, int informationType) {
        int count = getRequestPublisher().getRequestCount(exchange, symbol, informationType);
        if (count == 0) {
            StockDataStore.getSharedInstance().remove(SharedMethods.getSymbolKey(symbol, exchange, contributorCode),
                    informationType);
            DFNLogger.debug(RealTimePriceDataContext.class, "Stock removed " + symbol + " " + exchange);
        } else {
            DFNLogger.debug(RealTimePriceDataContext.class, "Stock not removed " + symbol + " " + exchange + " request count=" + count);
        }
    }

    public static boolean sendOptionRequest(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(10);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendOptionRequest", e);
                return false;
            }
        }
        return false;

    }

    public static boolean removeOptionRequest(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(10);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove OptionRequest", e);
                return false;
            }
        }
        return false;

    }

    public static boolean sendMDepthByPriceRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(30);
            // Market depth by price needs window type 3 on the exchange. Without it, the method
            // returns false and nothing is queued, neither online nor offline.
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
            } else if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                return false;
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendMDepthByPriceRequest", e);
            return false;
        }
    }

    public static boolean removeMDepthByPriceRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(30);
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(
                        81, realTimeRequest);
                // The publisher count is read here, but the branch is empty, so nothing happens
                // when it reaches zero.
                if (getRequestPublisher().getRequestCount(exchange, symbol, 30) == 0) {
                }
            } else if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) {
                return false;
            } else {
                RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(
                        81, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "remove MDepth By Price Request", e);
            return false;
        }
    }

    public static boolean sendMDepthByOrderRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(29);
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 20)) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
            } else if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 20)) {
                return false;
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendMDepthByOrderRequest", e);
            return false;
        }
    }

    public static boolean removeMDepthByOrderRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributorCode);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(29);
            // Unlike the by-price variant, this returns true when the window type is unavailable,
            // and it queues no removal.
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 20)) {
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);

            } else if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 20)) {
                RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(81, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendMDepthByOrderRequest", e);
            return false;
        }
    }

    /**
     * Sends an announcement header request with information type 27 for each news language. It may
     * add one more for the configured default announcement language. That language may duplicate
     * one already in the list.
     */
    public static boolean annHeaderRequest(String exchange) {
        try {
            //This is to add request for all the language sending.
            for (String language : SharedMethods.getNewsLanguagesList()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setLanguage(language);
                realTimeRequest.setInformationType(27);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, realTimeRequest);
                }
            }
            //Also request announcements in the default language when needed
            if (SharedMethods.isNeedDefaultLanguageAnnouncement()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setLanguage(Settings.getAnnDefaultLanguage());
                realTimeRequest.setInformationType(27);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, realTimeRequest);
                }
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Annoucement Header Request", e);
            return false;
        }
    }

    /**
     * Sends the alert history request unless it was already requested.
     */
    public static void sendAlertHistoryRequest() {
        if (!RequestHandler.historyRequested) {
            RequestHandler.sendAlertHistoryRequest();
        }
    }

    public static boolean sendNewsHeaderRequest(String exchange) {
        try {
            for (String language : SharedMethods.getNewsLanguagesList()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setLanguage(language);
                realTimeRequest.setInformationType(77);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    int responseCode=RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, realTimeRequest);
                    DFNLogger.debug(RealTimePriceDataContext.class, "########################IM SEND ONLINE###################################" + exchange + " Language-" + language+"........Response code........."+responseCode);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, realTimeRequest);
                    DFNLogger.debug(RealTimePriceDataContext.class, "$$$$$$$$$$$$$$$$$$$$$$$$IM SEND OFFLINE$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$" + exchange + " Language-" + language);
                }
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "News Header Request", e);
            return false;
        }
    }

    /**
     * Removal is sent only when authenticated, for every news language. Any failure, and the
     * unauthenticated case, return false. Offline-queued news requests are not removed here.
     */
    public static boolean removeNewsHeaderRequest(String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                for (String language : SharedMethods.getNewsLanguagesList()) {
                    RealTimeRequest realTimeRequest = new RealTimeRequest();
                    realTimeRequest.setExchange(exchange);
                    realTimeRequest.setLanguage(language);
                    realTimeRequest.setInformationType(77);
                    RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41,
                            realTimeRequest);
                    DFNLogger.log(RealTimePriceDataContext.class, "Remove News Request-" + exchange + " Language-" + language);
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove News Header Request", e);
            }
        }
        return false;
    }

    public static boolean removeNewsHeaderRequest(String exchange, String language) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setLanguage(language);
                realTimeRequest.setInformationType(77);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41,
                        realTimeRequest);
                DFNLogger.debug(RealTimePriceDataContext.class, "Remove News Request-" + exchange + " Language-" + language);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove News Header Request", e);
            }
        }
        return false;
    }

    public static boolean sendTimeNSalesRequest(String symbol, String exchange, String contributorCode, int instrumentType,
            int requestMode, int count, boolean sendBacklogData) {
        // When full-market time and sales is enabled for all, no per-symbol request is built. The
        // exchange-wide request is sent instead, and count and requestMode are ignored.
        if (!Settings.isIsFullmarketTnsEnabledForAll()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributorCode);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInstrumentType(instrumentType);

                // Detail trade mode requests information type 24 instead of 1.
                // removeTimeNSalesRequest always removes type 1.
                if (Settings.isIsDetailTradeEnabled()) {
                    realTimeRequest.setInformationType(24);
                } else {
                    realTimeRequest.setInformationType(1);
                }

                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    // The backlog fetch runs on its own thread, started before the live request is
                    // added. The live request is therefore not delayed by the backlog load.
                    if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 22) && sendBacklogData) {
                        RealTimePriceDataContextClosure21 task = new RealTimePriceDataContextClosure21(exchange, symbol);
                        new Thread(task, "sendTimeNSalesRequest-" + symbol).start();
                    }
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(requestMode, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(requestMode, realTimeRequest);
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeRequest for TNS", e);
                return false;
            }
        } else {
            sendFullMarketTNSRequest(exchange);
            if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 22) && sendBacklogData) {
                RealTimePriceDataContextClosure22 task = new RealTimePriceDataContextClosure22(exchange, symbol);
                new Thread(task, "sendTimeNSalesRequest-" + symbol).start();
            }
            return true;
        }
    }

    public static boolean sendTimeNSalesRequest(String symbol, String exchange, String contributorCode, int instrumentType,
            int requestMode, boolean sendBacklogData) {
        // Defaults the count to 1000. The count argument is not read by the longer overload.
        return sendTimeNSalesRequest(symbol, exchange, contributorCode, instrumentType, requestMode, 1000,
                sendBacklogData);
    }

    public static boolean removeTimeNSalesRequest(String symbol, String exchange, String contributorCode, int instrumentType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributorCode);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(1);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
                // Cached trades are cleared only once no type 1 request is left for the symbol.
                // They are kept if the exchange retains backlog or is the default market.
                if (getRequestPublisher().getRequestCount(exchange, symbol, 1) == 0) {
                    if (!ExchangeStore.getSharedInstance().getExchange(exchange).isBacklogRetained() &&
                            !ExchangeStore.getSharedInstance().getExchange(exchange).isDefaultMarket()) {
                        TimeNSalesDataStore.getSharedInstance().clearTimeAndSales(exchange, symbol);
                    }
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove QuoteRequest", e);
            }
        }
        return false;
    }
}
