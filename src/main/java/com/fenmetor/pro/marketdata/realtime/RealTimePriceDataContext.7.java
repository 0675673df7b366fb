package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;

// Request types: 40/41 exchange-wide subscribe/unsubscribe, 80/81 per symbol, 160/161 bulk.
public class RealTimePriceDataContext {

    /**
     * Sends an exchange-wide unsubscribe (41) for this exchange. The remove is dropped rather than
     * queued when real-time is not authenticated, so nothing reaches the offline queue.
     */
    public static void removeMarketHighlightsRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(264);
            // The instance returned here is not kept; the authentication check that follows is a
            // static call.
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            // Failures are only logged, so callers get no signal that the unsubscribe was not
            // sent.
            DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
        }
    }

    /**
     * Exchange-wide subscribe (40). Unlike the removal, this is kept while real-time is not
     * authenticated: it goes to the offline queue instead of being lost.
     */
    public static void sendBigTradesRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(265);
            ProUser.getSharedInstance();
            // Online the request goes to the live list; offline it is queued under the same code
            // 40, so both paths carry an identical request.
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            else
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
        }
    }

    /**
     * Pairs with sendBigTradesRequest. It uses the same information type and exchange, so the two
     * requests describe the same subscription. When not authenticated it does nothing, so an
     * offline-queued subscribe is left in place.
     */
    public static void removeBigTradesRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(265);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
        }
    }

    /**
     * Exchange-wide subscribe (40) that runs only when authenticated. Unlike sendBigTradesRequest
     * there is no offline fallback, so a call made before authentication is lost and must be
     * repeated later.
     */
    public static void sendInvestorTypesRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated()) {
            try {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(22);

                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendInvestorTypesRequest", e);
            }
        }
    }

    /**
     * Calls removeRealTimeRequest with code 41, while the other exchange-wide removals that use
     * addRealTimeRequest(41) register the 41 as a new request. The two styles are not
     * interchangeable.
     */
    public static void removeInvestorTypesRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated()) {
            try {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(22);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "removeInvestorTypesRequest", e);
            }
        }
    }

    /**
     * Per-symbol subscribe (80). Returns true once the request is handed to either the live or the
     * offline list, and false only if an exception is thrown. A true result therefore does not
     * mean the server has received it.
     */
    public static boolean sendTimeNSalesSummeryRequest(String symbol, String exchange, String contributorCode) {
        try {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            // Contributor code is taken from the caller here, while the symbol forecast and other
            // per-symbol requests below set it to the exchange.
            request.setContributorCode(contributorCode);
            request.setSymbol(symbol);
            request.setInformationType(254);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated()) {
            	RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
            } else {
            	RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, request);
            }
            

            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendTimeNSalesSummeryRequest", e);
            return false;
        }
    }

    /**
     * Exchange-wide forecast subscribe (40) for the whole exchange, queued offline when not
     * authenticated. The two-argument overload below is the per-symbol form.
     */
    public static void sendSymbolForecastRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(267);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            else
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "sendSymbolForecast", e);
        }
    }

    /**
     * Exchange-wide forecast removal. It uses removeRealTimeRequest, not addRealTimeRequest, with
     * code 41, and only when authenticated.
     */
    public static void removeSymbolForecastRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(267);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "removeSymbolForecast", e);
        }
    }

    /**
     * Bulk subscribe (160). Symbol and exchange are set, and the contributor code equals the
     * exchange.
     */
    public static void sendBulkSymbolForecastRequest(String symbol,String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated()) {
            try {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(267);


                // The outer check has already passed, so the request always goes to the live list
                // at this point.
                ProUser.getSharedInstance();
                if (ProUser.isRealTimeAuthenticated())
                    RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(160, request);
                else
                    RealTimeRequestHandler.getSharedInstance().addOfflineRequest(160, request);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * Per-symbol forecast subscribe (80). The contributor code is set to the exchange so that it
     * matches removeSymbolForecastRequest(symbol, exchange), which builds the same fields.
     */
    public static boolean sendSymbolForecastRequest(String symbol,String exchange)
    {
        try {

            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setSymbol(symbol);
            request.setContributorCode(exchange);
            request.setInformationType(267);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
            else
                RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, request);
            // True means the request was queued, online or offline. False means an exception was
            // logged.
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendTimeNSalesSummeryRequest", e);
            return false;
        }
    }


    /**
     * Bulk removal (161). It mirrors sendBulkSymbolForecastRequest field for field, so that a
     * removal can match the request that was added.
     */
    public static void removeBulkSymbolForecastRequest(String symbol,String exchange) {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated()) {
            try {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(267);
                ProUser.getSharedInstance();
                if (ProUser.isRealTimeAuthenticated())
                    RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(161, request);
                else
                    RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(161, request);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * Per-symbol unsubscribe (81). Returns false when not authenticated without touching any list,
     * so an offline-queued symbol subscribe stays queued.
     */
    public static boolean removeSymbolForecastRequest(String symbol,String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try{

            // These fields must equal those of sendSymbolForecastRequest(symbol, exchange) for the
            // removal to refer to the same subscription.
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setSymbol(symbol);
            request.setContributorCode(exchange);
            request.setInformationType(267);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest (81, request);
                return true;
            }
            catch (Exception ex)
            {
                DFNLogger.error(RealTimePriceDataContext.class,"Error in Remove TimeAndSalesSummary", ex);
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Per-symbol subscribe (80) without a contributor code. A matching removal therefore needs to
     * leave the contributor code unset as well.
     */
    public static boolean sendSupportResistanceRequest(String symbol,String exchange) {
        try {

            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setSymbol(symbol);
            request.setInformationType(266);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
            	RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
            else
            	RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, request);
            return true;
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "sendTimeNSalesSummeryRequest", e);
            return false;
        }
    }

    /**
     * Exchange-wide subscribe (40) that is dropped when not authenticated. The return type is
     * void, so callers cannot tell whether anything was sent.
     */
    public static void sendSupportResistanceFullMarketRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(266);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }

    /**
     * Per-symbol subscribe (80) with an offline fallback, so it returns true even before
     * authentication. The contributor code is not set here.
     */
    public static boolean sendTechnicalStudiesRequest(String symbol,String exchange) {
        try {

            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setSymbol(symbol);
            request.setInformationType(271);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
            	RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);
            else
            	RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, request);
            return true;
        } catch (Exception e) {
            // Symbol and exchange are added to the log message so that a failure can be traced to
            // one request.
            DFNLogger.error(RealTimePriceDataContext.class, "sendTechnicalStudiesRequest for-" + symbol + ".." + exchange, e);
            return false;
        }

    }

    /**
     * Exchange-wide counterpart of sendTechnicalStudiesRequest, sent only when authenticated.
     */
    public static void sendTechnicalStudiesFullMarketRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(271);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendFullMarketRequest", e);
            }
        }
    }
    /**
     * Per-symbol removal (81). It sets the contributor code to the exchange, while
     * sendTechnicalStudiesRequest leaves it unset. The two requests therefore differ in that
     * field.
     */
    public static boolean removeTechnicalStudiesRequest(String symbol,String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try{

                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(271);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest (81, request);
                return true;
            }
            catch (Exception ex)
            {
                DFNLogger.error(RealTimePriceDataContext.class,"Error in Remove TimeAndSalesSummary", ex);
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Exchange-wide removal (41), skipped when not authenticated. Any exception is only logged.
     */
    public static void removeFullMarketTechnicalStudiesRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(271);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "removeSymbolForecast", e);
        }
    }

    /**
     * Exchange-wide subscribe (40), sent only when authenticated. There is no per-symbol form of
     * this information type here.
     */
    public static void sendTheoreticalValuesFullMarketRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(270);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendTheoreticalValuesFullMarketRequest ", e);
            }
        }
    }

    /**
     * Counterpart of sendTheoreticalValuesFullMarketRequest. It builds the same exchange and
     * information type and uses code 41.
     */
    public static void removeTheoreticalValuesFullMarketRequest(String exchange)
    {
        try
        {
            RealTimeRequest request = new RealTimeRequest();
            request.setExchange(exchange);
            request.setInformationType(270);
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated())
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
        }
        catch (Exception e)
        {
            DFNLogger.error(RealTimePriceDataContext.class, "removeTheoreticalValuesFullMarketRequest ", e);
        }
    }

    /**
     * Returns true only when authenticated and the request was added without an exception.
     * Otherwise it returns false, and nothing is queued offline.
     */
    public static boolean sendRealTimeCashFlowRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(272);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeCashFlowRequest for -" + exchange, e);
                return false;
            }
        }
        // Reached only when not authenticated.
        return false;
    }

    public static void removeRealTimeCashFlowRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(272);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeCashFlowRequest exchange-" + exchange, e);
            }
        }
    }

    /**
     * Per-symbol variant with the same guard and return rules as the exchange-wide overload. The
     * contributor code is set to the exchange, matching removeRealTimeCashFlowRequest(symbol,
     * exchange).
     */
    public static boolean sendRealTimeCashFlowRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(272);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(80, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeCashFlowRequest exchange-" + exchange + "  symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Per-symbol unsubscribe (81). It builds the same fields as the per-symbol send overload.
     */
    public static boolean removeRealTimeCashFlowRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(272);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeCashFlowRequest exchange-" + exchange + " symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide subscribe (40), sent only when authenticated. True means the request was
     * handed to the live list.
     */
    public static boolean sendPeriodicDataRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(263);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendPeriodicDataRequest exchange -" + exchange, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide removal (41) for the same information type, sent only when authenticated.
     */
    public static void removePeriodicDataRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(263);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removePeriodicDataRequest exchange-" + exchange, e);
            }
        }
    }

    /**
     * Per-symbol overload. Its fields, including the contributor code set to the exchange, match
     * removePeriodicDataRequest(symbol, exchange).
     */
    public static boolean sendPeriodicDataRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(263);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(80, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendPeriodicDataRequest exchange-" + exchange + "  symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Per-symbol unsubscribe (81). Returns false both when not authenticated and when an exception
     * occurs, so callers cannot tell the two cases apart.
     */
    public static boolean removePeriodicDataRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(263);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removePeriodicDataRequest exchange-" + exchange + " symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide subscribe (40), sent only when authenticated. Returns false when not
     * authenticated, without queuing anything offline.
     */
    public static boolean sendRealTimeDBCalculatedFieldsRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(273);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeDBCalculatedFieldsRequest for -" + exchange, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide removal (41), sent only when authenticated.
     */
    public static void removeRealTimeDBCalculatedFieldsRequest(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(273);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeDBCalculatedFieldsRequest exchange-" + exchange, e);
            }
        }
    }

    /**
     * Per-symbol overload. The contributor code is set to the exchange to match the per-symbol
     * removal below.
     */
    public static boolean sendRealTimeDBCalculatedFieldsRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(273);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(80, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeDBCalculatedFieldsRequest exchange-" + exchange + "  symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Per-symbol unsubscribe (81), with the same fields as the per-symbol send.
     */
    public static boolean removeRealTimeDBCalculatedFieldsRequest(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(273);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeDBCalculatedFieldsRequest exchange-" + exchange + " symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }
    /**
     * Exchange-wide subscribe (40), sent only when authenticated. The return value follows the
     * same rules as the other boolean senders.
     */
    public static boolean sendRealTimeMD2Request(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(275);
                RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeMD2Request for -" + exchange, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Exchange-wide removal (41), sent only when authenticated.
     */
    public static void removeRealTimeMD2Request(String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setInformationType(275);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(41, request);
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeMD2Request exchange-" + exchange, e);
            }
        }
    }

    /**
     * Per-symbol overload. It is guarded by authentication and returns false without queuing
     * anything when not authenticated.
     */
    public static boolean sendRealTimeMD2Request(String symbol, String exchange)
    {
        ProUser.getSharedInstance();
        if (ProUser.isRealTimeAuthenticated())
        {
            try
            {
                RealTimeRequest request = new RealTimeRequest();
                request.setExchange(exchange);
                request.setSymbol(symbol);
                request.setContributorCode(exchange);
                request.setInformationType(275);
                RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(80, request);
                return true;
            }
            catch (Exception e)
            {
                DFNLogger.error(RealTimePriceDataContext.class, "sendRealTimeMD2Request exchange-" + exchange + "  symbol--" + symbol, e);
                return false;
            }
        }
        return false;
    }

}
