package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeAndSalesSummaryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;
import com.mubasher.mmdi.registry.Registry;

import config.AppConfig;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

// Builds and sends real-time market data requests (time and sales, support/resistance,
// option chains, OHLC, bulk quotes and full-market requests) and removes them again.
public class RealTimePriceDataContext {
    static int count = 0;

    /**
     * Returns true once the removal call completes without an exception, whatever value the
     * handler returns. Returns false when the user is not real-time authenticated or the call
     * throws.
     */
    public static boolean removeTimeAndSalesSummaryRequest(String symbol, String exchange, String contributor, int instrumentType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributor);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(254);
                RealTimeRequestHandler requestHandler = RealTimeRequestHandler.getSharedInstance();
                // Removals use 81 where sends use 80 for the same single-symbol requests. The bulk
                // variants use 160 and 161 the same way, and full-market uses 40 and 41.
                int success = requestHandler.removeRealTimeRequest(81, realTimeRequest);
                if (success == 0) {
                    // The summary store is cleared only when the handler returns 0 for the
                    // removal. Any other result leaves the cached data in place, yet the method
                    // still returns true.
                    TimeAndSalesSummaryDataStore.clearStoreForSymbol(SharedMethods.getSymbolKey(symbol, exchange, instrumentType));
                }
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Remove TimeAndSalesSummary", e);
            }
        }
        return false;
    }

    /**
     * Removes the per-symbol support/resistance request (type 266) with code 81. No store is
     * cleared here.
     */
    public static boolean removeSupportResistanceRequest(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(266);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Error in Remove TimeAndSalesSummary", e);
            }
        }
        return false;
    }

    /**
     * Removes the exchange-wide support/resistance request (type 266) with code 41. It mirrors the
     * full-market removal, and no symbol is set.
     */
    public static void removeSupportResistanceFullMarketRequest(String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest marketRequest = new RealTimeRequest();
                marketRequest.setExchange(exchange);
                marketRequest.setInformationType(266);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, marketRequest);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * The market summary (type 32) is sent with the full-market code 40 and only while
     * authenticated. Nothing is queued offline.
     */
    public static boolean sendMarketSummeryRequest(String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest marketRequest = new RealTimeRequest();
                marketRequest.setExchange(exchange);
                marketRequest.setInformationType(32);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, marketRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeRequest for MS", e);
            }
        }
        return false;
    }

    /**
     * Sends an index (type 7) request for each row of the exchange's index result set. When not
     * authenticated the requests are queued as offline instead of being dropped.
     */
    public static boolean sendIndexWatchListRequest(String exchange) {
        try {
            ResultSet indices = SharedMethods.getIndexResultSet(exchange);
            RealTimeRequest realTimeRequest;
            while (indices.next()) {
                realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(indices.getString("SYMBOL"));
                realTimeRequest.setInformationType(7);
                // Index requests are kept offline until the user is real-time authenticated
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
                }
            }
            // The result set is closed only when the loop finishes. An exception partway through
            // skips the close and returns false, and any requests already added stay added.
            indices.close();
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeRequest for IWL", e);
        }
        return false;
    }

    public static boolean sendOptionMonthRequest(String symbol, String exchange, int instrumentType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setChainType(0);
                realTimeRequest.setViewType((byte) 0);
                realTimeRequest.setWindowType((byte) 0);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(112);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Option Month List Request", e);
            }
        }
        return false;
    }

    /**
     * This builds the same fields as sendOptionMonthRequest, but passes 81 to addRealTimeRequest
     * rather than calling removeRealTimeRequest.
     */
    public static boolean removeOptionMonthRequest(String symbol, String exchange, int instrumentType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setChainType(0);
                realTimeRequest.setViewType((byte) 0);
                realTimeRequest.setWindowType((byte) 0);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(112);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Option Month List Request", e);
            }
        }
        return false;
    }

    public static boolean sendOptionChainRequest(String symbol, String exchange, int instrumentType, String month) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setMonth(month);
                realTimeRequest.setChainType(0);
                realTimeRequest.setViewType((byte) 0);
                realTimeRequest.setWindowType((byte) 0);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(112);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Option chain Request", e);
            }
        }
        return false;
    }

    /**
     * This mirrors sendOptionChainRequest with the month set, and passes 81 to addRealTimeRequest.
     */
    public static boolean removeOptionChainRequest(String symbol, String exchange, int instrumentType, String month) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setMonth(month);
                realTimeRequest.setChainType(0);
                realTimeRequest.setViewType((byte) 0);
                realTimeRequest.setWindowType((byte) 0);
                realTimeRequest.setInstrumentType(instrumentType);
                realTimeRequest.setInformationType(112);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(81, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove Option chain Request", e);
            }
        }
        return false;
    }

    public static void disconnectAll() {
        Registry.disconnectAllConnections();
    }

    /**
     * Unlike most senders here, this is not gated on authentication. Without it, the OHLC request
     * is kept offline so that it can be sent later.
     */
    public static boolean sendOHLCRequest(String symbol, String exchange, String contributor) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributor);
            realTimeRequest.setSymbol(symbol);
            realTimeRequest.setInformationType(17);
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, realTimeRequest);
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, realTimeRequest);
            }
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendOHLCRequest", e);
        }
        return false;
    }


    /**
     * Removal is attempted only while authenticated. Offline OHLC requests queued by
     * sendOHLCRequest are not removed here.
     */
    public static boolean removeOHLCRequest(String symbol, String exchange, String contributor) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributor);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(17);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(80, realTimeRequest);
                return true;
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "Remove OHLc request", e);
            }
        }
        return false;
    }

    /**
     * Each call logs with an increasing counter. The count field is static and not synchronized,
     * so concurrent callers may share or skip numbers.
     */
    public static void sendBulkQuoteRequest(String symbol, String exchange, String contributor, int instType) {
        DFNLogger.log(RealTimePriceDataContext.class, count++ + "Realtimepricedatacontext ******************************************");

        try {
            // The equity quote is sent only when equity data requests are enabled. The
            // support/resistance, forecast and MD2 follow-ups are checked independently below.
            if (Settings.isEnabledEquityDataReq()) {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributor);
                realTimeRequest.setSymbol(symbol);
                // Information type follows the instrument type (7, 10, 14)
                if (instType == 7) {
                    realTimeRequest.setInformationType(7);
                } else if (instType == 10) {
                    realTimeRequest.setInformationType(10);
                } else if (instType == 14) {
                    realTimeRequest.setInformationType(14);
                } else {
                    realTimeRequest.setInformationType(0);
                }
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
                }
            }

            if (Settings.isEnabledSupportResistanceReq()) {
                sendBulkSupportResistanceRequest(symbol, exchange, instType);
            }
            if (Settings.isEnabledSymbolForecastReq()) {
                sendBulkSymbolForecastRequest(symbol, exchange);
            }

            // MD2 bulk requests are sent only for the KSE release code.
            if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString()))
                sendBulkMD2Request(symbol, exchange);
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendBulkQuoteRequest", e);
        }
    }

    /**
     * The inner authentication check repeats the outer one, so the offline branch cannot be
     * reached. instType is not used.
     */
    public static void sendBulkSupportResistanceRequest(String symbol, String exchange, int instType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(266);

                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * As with the send method, the outer check means removeOfflineRequest cannot be reached.
     */
    public static void removeBulkSupportResistanceRequest(String symbol, String exchange, int instType) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(266);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(161, realTimeRequest);
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    public static void sendBulkMD2Request(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(275);

                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    public static void removeBulkMD2Request(String symbol, String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(275);
                if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                    RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, realTimeRequest);
                } else {
                    RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(161, realTimeRequest);
                }
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * With instrument type 0 the quote request is removed as information type 0.
     */
    public static void removeBulkQuoteRequest(String symbol, String exchange, String contributor) {
        removeBulkQuoteRequest(symbol, exchange, contributor, 0);
    }

    public static void removeBulkQuoteRequest(String symbol, String exchange, String contributor, int instType) {
        int success = -1;
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            RealTimeRequest request = new RealTimeRequest();
            try {
                request.setExchange(exchange);
                request.setContributorCode(contributor);
                request.setSymbol(symbol);
                // Information type follows the instrument type (7, 10, 14)
                if (instType == 7) {
                    request.setInformationType(7);
                } else if (instType == 10) {
                    request.setInformationType(10);
                } else if (instType == 14) {
                    request.setInformationType(14);
                } else {
                    request.setInformationType(0);
                }
                // The follow-up removals run even when this removal reports failure. They also run
                // whether or not their features were enabled when the request was sent.
                success = RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, request);
                removeBulkSupportResistanceRequest(symbol, exchange, instType);
                removeBulkSymbolForecastRequest(symbol, exchange);
                removeBulkMD2Request(symbol, exchange);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeBulkQuoteRequest", e);
            }
            // Stock data is cleared only when this removal returned 0 and no full-market (28)
            // request for the exchange is still counted, because a full-market subscription also
            // feeds these stocks. If the removal threw, success stays -1 and nothing is cleared.
            if (success == 0 && RealTimePriceDataContext.getRequestPublisher().getRequestCount(exchange, null, 28) == 0) {
                // The symbol argument may carry several comma-separated symbols, so each one is
                // cleared on its own. A single symbol gives a one-element array.
                String[] symbols = symbol.split(",");
                // The information type read back from the request (0, 7, 10 or 14) is passed in
                // the instrument-type slot of clearStock.
                for (String s : symbols) clearStock(s, exchange, contributor, request.getInformationType());
                request = null;
            }
        }
    }

    public static void sendBulkTimeNSalesRequest(String symbol, String exchange, String contributor, int instType) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributor);
            realTimeRequest.setSymbol(symbol);
            // Detail-trade mode requests type 24, otherwise type 1. removeBulkTimeNSalesRequest
            // always removes type 1, so in detail-trade mode the removal does not match this
            // request.
            if (Settings.isIsDetailTradeEnabled()) {
                realTimeRequest.setInformationType(24);
            } else {
                realTimeRequest.setInformationType(1);
            }

            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendBulkTimeNSalesRequest", e);
        }

    }

    public static void sendBulkTimeNSalesRequest(String symbol, String exchange, String contributor, int instType, boolean sendBacklog) {
        try {
            RealTimeRequest realTimeRequest = new RealTimeRequest();
            realTimeRequest.setExchange(exchange);
            realTimeRequest.setContributorCode(contributor);
            realTimeRequest.setSymbol(symbol);
            if (Settings.isIsDetailTradeEnabled()) {
                realTimeRequest.setInformationType(24);
            } else {
                realTimeRequest.setInformationType(1);
            }

            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, realTimeRequest);

                // The backlog is fetched on a separate thread only while authenticated, and only
                // when the exchange offers window type 22. It is not fetched for offline requests.
                if (sendBacklog && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 22)) {
                    RealTimePriceDataContextClosure23 backlog = new RealTimePriceDataContextClosure23(exchange);
                    new Thread(backlog, "Time And Sales backlog for-" + exchange).start();
                }
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, realTimeRequest);
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendBulkTimeNSalesRequest", e);
        }
    }

    public static void removeBulkTimeNSalesRequest(String symbol, String exchange, String contributor) {

        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest realTimeRequest = new RealTimeRequest();
                realTimeRequest.setExchange(exchange);
                realTimeRequest.setContributorCode(contributor);
                realTimeRequest.setSymbol(symbol);
                realTimeRequest.setInformationType(1);

                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, realTimeRequest);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeBulkTimeNSalesRequest", e);
            }
        }
    }

    public static void sendFullMarketOHLCRequest(String exchange) {
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
            try {
                RealTimeRequest marketRequest = new RealTimeRequest();
                marketRequest.setExchange(exchange);
                marketRequest.setInformationType(17);

                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, marketRequest);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketOHLCRequest", e);
            }
        }
    }


    /**
     * The full-market quote (type 28) needs both the equity setting and authentication. The
     * follow-up requests below are sent whatever the result, each under its own setting, and they
     * handle authentication themselves.
     */
    public static void sendFullMarketRequest(String exchange, String contributor) {
        if (Settings.isEnabledEquityDataReq()) {
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                try {
                    RealTimeRequest marketRequest = new RealTimeRequest();
                    marketRequest.setExchange(exchange);
                    // The contributor is checked, but only the exchange is set again, so the
                    // contributor never reaches the request.
                    if (contributor != null && !contributor.isEmpty()) {
                        marketRequest.setExchange(exchange);
                    }
                    marketRequest.setInformationType(28);

                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, marketRequest);
                } catch (Exception e) {
                    DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
                }
            }
        }
        if (Settings.isEnabledSupportResistanceReq()) {
            sendSupportResistanceFullMarketRequest(exchange);
        }
        if (Settings.isEnabledSymbolForecastReq()) {
            sendSymbolForecastRequest(exchange);
        }
        if (Settings.isEnabledTechnicalStudiesReq()) {
            sendTechnicalStudiesFullMarketRequest(exchange);
        }
        if (Settings.isEnabledCashFlowReq()) {
            sendRealTimeCashFlowRequest(exchange);
        }
        if (Settings.isEnabledPeriodicDataReq()) {
            sendPeriodicDataRequest(exchange);
        }
        if (Settings.isEnabledDbCalculatedReq()) {
            sendRealTimeDBCalculatedFieldsRequest(exchange);
        }
        if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString()))
            sendRealTimeMD2Request(exchange);

    }


    /**
     * The key selects the contributor table under the exchange whose stocks are cleared once the
     * last full-market request is gone.
     */
    public static void removeFullMarketRequest(String exchange, String contributor, String key) {
        int success = -1;
        if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {

            try {
                RealTimeRequest marketRequest = new RealTimeRequest();
                marketRequest.setExchange(exchange);
                if (contributor != null && !contributor.isEmpty()) {
                    marketRequest.setExchange(exchange);
                }
                marketRequest.setInformationType(28);

                success = RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, marketRequest);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeFullMarketRequest", e);
            }

            // The follow-up removals run without checking the settings that gated their sends, and
            // they run even if the main removal threw.
            removeSupportResistanceFullMarketRequest(exchange);
            removeSymbolForecastRequest(exchange);
            removeFullMarketTechnicalStudiesRequest(exchange);
            removeRealTimeCashFlowRequest(exchange);
            removePeriodicDataRequest(exchange);
            removeRealTimeDBCalculatedFieldsRequest(exchange);
            if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString()))
                removeRealTimeMD2Request(exchange);
        }

        // This check sits outside the authentication block. When the user is not real-time
        // authenticated, success stays -1 and nothing is cleared.
        if (success == 0 && RealTimePriceDataContext.getRequestPublisher().getRequestCount(exchange, null, 28) == 0) {
            Enumeration stockObjects = null;
            // The exchange must have an entry in the contributor table and the key must have an
            // entry under it. A missing entry at either level ends in a NullPointerException, and
            // it is not caught here.
            stockObjects = ((Hashtable) ((Hashtable) StockDataStore.getSharedInstance().getExchangeContriButorTable().get(exchange)).get(key)).elements();
            while (stockObjects.hasMoreElements()) {
                Stock stock = (Stock) stockObjects.nextElement();
                // Each stock is cleared with its own symbol, exchange, contributor and instrument
                // type, not with the arguments passed to this method.
                clearStock(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
                stock = null;
            }
            stockObjects = null;
        }

    }

    /**
     * Market highlights (type 264) are queued as offline requests when the user is not
     * authenticated, like the index and OHLC requests.
     */
    public static void sendMarketHighlightsRequest(String exchange) {
        try {
            RealTimeRequest marketRequest = new RealTimeRequest();
            marketRequest.setExchange(exchange);
            marketRequest.setInformationType(264);

            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, marketRequest);
            } else {
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, marketRequest);
            }

        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
        }

    }

}
