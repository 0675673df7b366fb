// Stand-in for the market-data SDK's ContentDataConnection: each content call is one HTTP GET to
// the content server URL the program set (com.mubasher.mmdi.util.Settings.setCONTENT_SERVER_URL):
//   <url>?RT=<method name>&<argument name>=<value>&...&<RequestConfig options>
// (uploadTheWorkspace is a form POST of the same parameters). Dates are yyyyMMdd, JSON arguments go
// in "json", map arguments as their own parameters; time-and-sales backlogs carry detailTrade=1 while
// the library-wide detail-trade setting is on. The response body is the payload's raw
// buffer; a failed request throws MMDIException with the I/O error as its cause. traceUrl()
// answers the last URL requested.
package com.mubasher.mmdi.webcontent;

import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.util.HttpRequests;
import com.mubasher.mmdi.util.Settings;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContentDataConnection implements IContentDataConnection {

    private static final int TIMEOUT = 30000;

    private final Proxy proxy;
    private String charset;
    private volatile String lastUrl;

    public ContentDataConnection() {
        this.proxy = null;
    }

    public ContentDataConnection(String proxyHost, int proxyPort) {
        this.proxy = proxyHost == null || proxyHost.isEmpty() ? null
                : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
    }

    /** The request parameters: RT, then the argument pairs (nulls left out), then the config's options. */
    public static Map<String, String> parameters(String requestType, RequestConfig c, Object... pairs) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("RT", requestType);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        p.put(e.getKey().toString(), e.getValue().toString());
                    }
                }
            } else if (v instanceof Date) {
                p.put((String) pairs[i], new SimpleDateFormat("yyyyMMdd").format((Date) v));
            } else if (v != null) {
                p.put((String) pairs[i], v.toString());
            }
        }
        if (c != null) {
            p.putAll(c.params());
        }
        return p;
    }

    /** base?query, or base&query when base already carries a query. */
    public static String url(String base, Map<String, String> params) throws IOException {
        if (base == null || base.isEmpty()) {
            throw new IOException("No content server URL is set");
        }
        return base + (base.indexOf('?') >= 0 ? "&" : "?") + HttpRequests.form(params);
    }

    private OMMMsgContext get(String requestType, RequestConfig c, Object... pairs) throws MMDIException {
        try {
            String u = url(Settings.getCONTENT_SERVER_URL(), parameters(requestType, c, pairs));
            lastUrl = u;
            return OMMMsgContext.ofRawBuffer(HttpRequests.fetch(u, null, c != null && c.isGZipEnabled(), false,
                    TIMEOUT, proxy, charset));
        } catch (IOException e) {
            throw new MMDIException(requestType + " failed: " + e.getMessage(), e);
        }
    }

    private OMMMsgContext post(String requestType, RequestConfig c, Object... pairs) throws MMDIException {
        String base = Settings.getCONTENT_SERVER_URL();
        try {
            String body = HttpRequests.form(parameters(requestType, c, pairs));
            lastUrl = base + " (POST " + body + ")";
            return OMMMsgContext.ofRawBuffer(HttpRequests.fetch(base, body, c != null && c.isGZipEnabled(), false,
                    TIMEOUT, proxy, charset));
        } catch (IOException e) {
            throw new MMDIException(requestType + " failed: " + e.getMessage(), e);
        }
    }

    private static String json(JSONObject o) {
        return o == null ? null : o.toString();
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public String traceUrl() {
        return lastUrl;
    }

    @Override
    public OMMMsgContext downloadTheWorkspace(RequestConfig c, String workspaceId) throws MMDIException {
        return get("downloadTheWorkspace", c, "workspaceId", workspaceId);
    }

    @Override
    public OMMMsgContext getBroadcastMessageBacklog(RequestConfig c, String user, String cmId, String billingCode)
            throws MMDIException {
        return get("getBroadcastMessageBacklog", c, "user", user, "cmId", cmId, "billingCode", billingCode);
    }

    @Override
    public OMMMsgContext getCalenderEventsData(RequestConfig c, String type, String symbol, String exchange)
            throws MMDIException {
        return get("getCalenderEventsData", c, "type", type, "symbol", symbol, "exchange", exchange);
    }

    @Override
    public OMMMsgContext getCashFlowHistoryData(RequestConfig c, int interval, String exchange, String symbol,
                                                int instrumentType) {
        try {
            return get("getCashFlowHistoryData", c, "interval", interval, "exchange", exchange, "symbol", symbol,
                    "instrumentType", instrumentType);
        } catch (MMDIException e) {
            return OMMMsgContext.ofRawBuffer("");
        }
    }

    @Override
    public OMMMsgContext getCashFlowSummeryData(RequestConfig c, String exchange, String symbols, Integer days)
            throws MMDIException {
        return get("getCashFlowSummeryData", c, "exchange", exchange, "symbols", symbols, "days", days);
    }

    @Override
    public OMMMsgContext getCommodityData(RequestConfig c) throws MMDIException {
        return get("getCommodityData", c);
    }

    @Override
    public OMMMsgContext getCurrencyRates(RequestConfig c, String currency) throws MMDIException {
        return get("getCurrencyRates", c, "currency", currency);
    }

    @Override
    public OMMMsgContext getDividentAndActionData(RequestConfig c, String symbol, String exchange) throws MMDIException {
        return get("getDividentAndActionData", c, "symbol", symbol, "exchange", exchange);
    }

    @Override
    public OMMMsgContext getEconomicCalenderData(RequestConfig c) throws MMDIException {
        return get("getEconomicCalenderData", c);
    }

    @Override
    public OMMMsgContext getFairValueData(RequestConfig c, String symbol, String exchange) throws MMDIException {
        return get("getFairValueData", c, "symbol", symbol, "exchange", exchange);
    }

    @Override
    public OMMMsgContext getFinancialData(RequestConfig c, String contributor, String exchange,
                                          Map<String, String> params) throws MMDIException {
        return get("getFinancialData", c, "contributor", contributor, "exchange", exchange, "params", params);
    }

    @Override
    public OMMMsgContext getFutureData(RequestConfig c, String exchange, String symbol, int instrumentType)
            throws MMDIException {
        return get("getFutureData", c, "exchange", exchange, "symbol", symbol, "instrumentType", instrumentType);
    }

    @Override
    public OMMMsgContext getGlobalMarketSummeryData(RequestConfig c) throws MMDIException {
        return get("getGlobalMarketSummeryData", c);
    }

    @Override
    public OMMMsgContext getHistoryData(RequestConfig c, String exchange, String symbol, int methodType,
                                        int durationCount, int periodicity, int durationType, String fromTime,
                                        String toTime, boolean flag, int records, String extra, int adjustment)
            throws MMDIException {
        return get("getHistoryData", c, "exchange", exchange, "symbol", symbol, "methodType", methodType,
                "durationCount", durationCount, "periodicity", periodicity, "durationType", durationType,
                "fromTime", fromTime, "toTime", toTime, "flag", flag, "records", records, "extra", extra,
                "adjustment", adjustment);
    }

    @Override
    public OMMMsgContext getHistoryPriceValues(RequestConfig c, String exchange, String symbol, Date from, Date to)
            throws MMDIException {
        return get("getHistoryPriceValues", c, "exchange", exchange, "symbol", symbol, "from", from, "to", to);
    }

    @Override
    public OMMMsgContext getIPOCompanyList(RequestConfig c, String filter) throws MMDIException {
        return get("getIPOCompanyList", c, "filter", filter);
    }

    @Override
    public OMMMsgContext getIPOData(RequestConfig c, String exchange, String status, int range, String fromDate,
                                    String toDate, int pageIndex) throws MMDIException {
        return get("getIPOData", c, "exchange", exchange, "status", status, "range", range, "fromDate", fromDate,
                "toDate", toDate, "page", pageIndex);
    }

    @Override
    public OMMMsgContext getInvestorTypesHistoryData(RequestConfig c, String symbol, String type, String exchange)
            throws MMDIException {
        return get("getInvestorTypesHistoryData", c, "symbol", symbol, "type", type, "exchange", exchange);
    }

    @Override
    public OMMMsgContext getMarketMonitorBacklog(RequestConfig c, String exchange, String type, int sequence)
            throws MMDIException {
        return get("getMarketMonitorBacklog", c, "exchange", exchange, "type", type, "sequence", sequence);
    }

    @Override
    public OMMMsgContext getMediaPlayerVideoURLs(RequestConfig c, String billingCode) throws MMDIException {
        return get("getMediaPlayerVideoURLs", c, "billingCode", billingCode);
    }

    @Override
    public OMMMsgContext getMutualFundCountryData(RequestConfig c, String country) throws MMDIException {
        return get("getMutualFundCountryData", c, "country", country);
    }

    @Override
    public OMMMsgContext getMutualFundCountryList(RequestConfig c) throws MMDIException {
        return get("getMutualFundCountryList", c);
    }

    @Override
    public OMMMsgContext getMutualFundData(RequestConfig c, String exchange, String category, String symbol)
            throws MMDIException {
        return get("getMutualFundData", c, "exchange", exchange, "category", category, "symbol", symbol);
    }

    @Override
    public OMMMsgContext getOptionData(RequestConfig c, String sequence, String market, int count, int dataType,
                                       String month, int nearTheMoney, String fields, String instrument)
            throws MMDIException {
        return get("getOptionData", c, "sequence", sequence, "market", market, "count", count, "dataType", dataType,
                "month", month, "nearTheMoney", nearTheMoney, "fields", fields, "instrument", instrument);
    }

    @Override
    public OMMMsgContext getPkgData(RequestConfig c, JSONObject o) throws MMDIException {
        return get("getPkgData", c, "json", json(o));
    }

    @Override
    public OMMMsgContext getPriceSnapshot(RequestConfig c, String subscribe, String urlEncoded, String symbol,
                                          String format) throws MMDIException {
        return get("getPriceSnapshot", c, "subscribe", subscribe, "urlEncoded", urlEncoded, "symbol", symbol,
                "format", format);
    }

    @Override
    public OMMMsgContext getRechargeCardData(RequestConfig c, JSONObject o) throws MMDIException {
        return get("getRechargeCardData", c, "json", json(o));
    }

    @Override
    public OMMMsgContext getRenewAccount(RequestConfig c, JSONObject o) throws MMDIException {
        return get("getRenewAccount", c, "json", json(o));
    }

    @Override
    public OMMMsgContext getRenewData(RequestConfig c, JSONObject o) throws MMDIException {
        return get("getRenewData", c, "json", json(o));
    }

    @Override
    public OMMMsgContext getSectorIndicesData(RequestConfig c, String exchange, String sector) throws MMDIException {
        return get("getSectorIndicesData", c, "exchange", exchange, "sector", sector);
    }

    @Override
    public OMMMsgContext getSectorSummeryInformation(RequestConfig c, String exchange, String sector, String market)
            throws MMDIException {
        return get("getSectorSummeryInformation", c, "exchange", exchange, "sector", sector, "market", market);
    }

    @Override
    public OMMMsgContext getSymbolData(RequestConfig c, String symbol, String exchange, int instrumentType)
            throws MMDIException {
        return get("getSymbolData", c, "symbol", symbol, "exchange", exchange, "instrumentType", instrumentType);
    }

    @Override
    public OMMMsgContext getTechSrnData(RequestConfig c, String exchange) throws MMDIException {
        return get("getTechSrnData", c, "exchange", exchange);
    }

    @Override
    public OMMMsgContext getTechnicalScoreHistoryData(RequestConfig c, String exchange, String symbol, int durationType)
            throws MMDIException {
        return get("getTechnicalScoreHistoryData", c, "exchange", exchange, "symbol", symbol, "durationType",
                durationType);
    }

    @Override
    public OMMMsgContext getTheoreticalOpenChartData(RequestConfig c, String exchange, String symbol, int durationType,
                                                     String fromTime, String toTime) throws MMDIException {
        return get("getTheoreticalOpenChartData", c, "exchange", exchange, "symbol", symbol, "durationType",
                durationType, "fromTime", fromTime, "toTime", toTime);
    }

    @Override
    public OMMMsgContext getTimeAndSalesBacklog(RequestConfig c, String exchange, int type, String symbol, String order,
                                                int sequence, int records) throws MMDIException {
        return get("getTimeAndSalesBacklog", c, "exchange", exchange, "type", type, "symbol", symbol, "order", order,
                "sequence", sequence, "records", records, "detailTrade", Settings.isDETAIL_TRADE_ENABLE() ? "1" : null);
    }

    @Override
    public OMMMsgContext getTopStocksData(RequestConfig c, String exchange, String market, String tableType,
                                          String topType, String fields) throws MMDIException {
        return get("getTopStocksData", c, "exchange", exchange, "market", market, "tableType", tableType, "topType",
                topType, "fields", fields);
    }

    @Override
    public OMMMsgContext getUnusualVolumeData(RequestConfig c, String symbol) throws MMDIException {
        return get("getUnusualVolumeData", c, "symbol", symbol);
    }

    @Override
    public OMMMsgContext getValidateCardData(RequestConfig c, JSONObject o) throws MMDIException {
        return get("getValidateCardData", c, "json", json(o));
    }

    @Override
    public OMMMsgContext listTheWorkspace(RequestConfig c, String cmId, String workspaceId) throws MMDIException {
        return get("listTheWorkspace", c, "cmId", cmId, "workspaceId", workspaceId);
    }

    @Override
    public OMMMsgContext requestAnnouncementBody(RequestConfig c, int type, String id) throws MMDIException {
        return get("requestAnnouncementBody", c, "type", type, "id", id);
    }

    @Override
    public OMMMsgContext requestFileName(RequestConfig c, int type, String subType) throws MMDIException {
        return get("requestFileName", c, "type", type, "subType", subType);
    }

    @Override
    public OMMMsgContext requestFileNameForPDFDocs(RequestConfig c, int type, String subType) throws MMDIException {
        return get("requestFileNameForPDFDocs", c, "type", type, "subType", subType);
    }

    @Override
    public OMMMsgContext requestFinancialDataRows(RequestConfig c, String symbol, String exchange, int type)
            throws MMDIException {
        return get("requestFinancialDataRows", c, "symbol", symbol, "exchange", exchange, "type", type);
    }

    @Override
    public OMMMsgContext requestNewsBody(RequestConfig c, String id, int type) throws MMDIException {
        return get("requestNewsBody", c, "id", id, "type", type);
    }

    @Override
    public OMMMsgContext searchAnnouncements(RequestConfig c, String language, String exchange, String fromDate,
                                             String toDate, String symbol) throws MMDIException {
        return get("searchAnnouncements", c, "language", language, "exchange", exchange, "fromDate", fromDate,
                "toDate", toDate, "symbol", symbol);
    }

    @Override
    public OMMMsgContext searchNews(RequestConfig c, String language, int provider, String exchange, String fromDate,
                                    String toDate, String category, String symbol, String text, String subject)
            throws MMDIException {
        return get("searchNews", c, "language", language, "provider", provider, "exchange", exchange, "fromDate",
                fromDate, "toDate", toDate, "category", category, "symbol", symbol, "text", text, "subject", subject);
    }

    @Override
    public OMMMsgContext searchSymbols(RequestConfig c, String text, String exchanges, String fields)
            throws MMDIException {
        return get("searchSymbols", c, "text", text, "exchanges", exchanges, "fields", fields);
    }

    @Override
    public OMMMsgContext searchSymbols(RequestConfig c, String text, String exchanges, String fields,
                                       int instrumentType) throws MMDIException {
        return get("searchSymbols", c, "text", text, "exchanges", exchanges, "fields", fields, "instrumentTypes",
                instrumentType);
    }

    @Override
    public OMMMsgContext searchSymbols(RequestConfig c, String text, String exchanges, String fields,
                                       String instrumentTypes) throws MMDIException {
        return get("searchSymbols", c, "text", text, "exchanges", exchanges, "fields", fields, "instrumentTypes",
                instrumentTypes);
    }

    @Override
    public OMMMsgContext searchUserForWS(RequestConfig c, String user) throws MMDIException {
        return get("searchUserForWS", c, "user", user);
    }

    @Override
    public OMMMsgContext shareTheWorkspace(RequestConfig c, String workspaceId, String users) throws MMDIException {
        return get("shareTheWorkspace", c, "workspaceId", workspaceId, "users", users);
    }

    @Override
    public OMMMsgContext uploadTheWorkspace(RequestConfig c, Map<String, String> params) throws MMDIException {
        return post("uploadTheWorkspace", c, "params", params);
    }
}
