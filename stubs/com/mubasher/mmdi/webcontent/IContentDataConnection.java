// Stand-in for the market-data SDK's IContentDataConnection: the content requests (news,
// announcements, symbol data and search, financials, history, workspaces, renewal ...). Each
// answers the server's response body as the payload's raw buffer.
package com.mubasher.mmdi.webcontent;

import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.omm.OMMMsgContext;
import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

public interface IContentDataConnection {

    OMMMsgContext downloadTheWorkspace(RequestConfig c, String workspaceId) throws MMDIException;

    OMMMsgContext getBroadcastMessageBacklog(RequestConfig c, String user, String cmId, String billingCode) throws MMDIException;

    OMMMsgContext getCalenderEventsData(RequestConfig c, String type, String symbol, String exchange) throws MMDIException;

    OMMMsgContext getCashFlowHistoryData(RequestConfig c, int interval, String exchange, String symbol, int instrumentType);

    OMMMsgContext getCashFlowSummeryData(RequestConfig c, String exchange, String symbols, Integer days) throws MMDIException;

    OMMMsgContext getCommodityData(RequestConfig c) throws MMDIException;

    OMMMsgContext getCurrencyRates(RequestConfig c, String currency) throws MMDIException;

    OMMMsgContext getDividentAndActionData(RequestConfig c, String symbol, String exchange) throws MMDIException;

    OMMMsgContext getEconomicCalenderData(RequestConfig c) throws MMDIException;

    OMMMsgContext getFairValueData(RequestConfig c, String symbol, String exchange) throws MMDIException;

    OMMMsgContext getFinancialData(RequestConfig c, String contributor, String exchange, Map<String, String> params) throws MMDIException;

    OMMMsgContext getFutureData(RequestConfig c, String exchange, String symbol, int instrumentType) throws MMDIException;

    OMMMsgContext getGlobalMarketSummeryData(RequestConfig c) throws MMDIException;

    OMMMsgContext getHistoryData(RequestConfig c, String exchange, String symbol, int methodType, int durationCount,
                                 int periodicity, int durationType, String fromTime, String toTime, boolean flag,
                                 int records, String extra, int adjustment) throws MMDIException;

    OMMMsgContext getHistoryPriceValues(RequestConfig c, String exchange, String symbol, Date from, Date to) throws MMDIException;

    OMMMsgContext getIPOCompanyList(RequestConfig c, String filter) throws MMDIException;

    OMMMsgContext getIPOData(RequestConfig c, String exchange, String status, int range, String fromDate, String toDate,
                             int pageIndex) throws MMDIException;

    OMMMsgContext getInvestorTypesHistoryData(RequestConfig c, String symbol, String type, String exchange) throws MMDIException;

    OMMMsgContext getMarketMonitorBacklog(RequestConfig c, String exchange, String type, int sequence) throws MMDIException;

    OMMMsgContext getMediaPlayerVideoURLs(RequestConfig c, String billingCode) throws MMDIException;

    OMMMsgContext getMutualFundCountryData(RequestConfig c, String country) throws MMDIException;

    OMMMsgContext getMutualFundCountryList(RequestConfig c) throws MMDIException;

    OMMMsgContext getMutualFundData(RequestConfig c, String exchange, String category, String symbol) throws MMDIException;

    OMMMsgContext getOptionData(RequestConfig c, String sequence, String market, int count, int dataType, String month,
                                int nearTheMoney, String fields, String instrument) throws MMDIException;

    OMMMsgContext getPkgData(RequestConfig c, JSONObject o) throws MMDIException;

    OMMMsgContext getPriceSnapshot(RequestConfig c, String subscribe, String urlEncoded, String symbol, String format) throws MMDIException;

    OMMMsgContext getRechargeCardData(RequestConfig c, JSONObject o) throws MMDIException;

    OMMMsgContext getRenewAccount(RequestConfig c, JSONObject o) throws MMDIException;

    OMMMsgContext getRenewData(RequestConfig c, JSONObject o) throws MMDIException;

    OMMMsgContext getSectorIndicesData(RequestConfig c, String exchange, String sector) throws MMDIException;

    OMMMsgContext getSectorSummeryInformation(RequestConfig c, String exchange, String sector, String market) throws MMDIException;

    OMMMsgContext getSymbolData(RequestConfig c, String symbol, String exchange, int instrumentType) throws MMDIException;

    OMMMsgContext getTechSrnData(RequestConfig c, String exchange) throws MMDIException;

    OMMMsgContext getTechnicalScoreHistoryData(RequestConfig c, String exchange, String symbol, int durationType) throws MMDIException;

    OMMMsgContext getTheoreticalOpenChartData(RequestConfig c, String exchange, String symbol, int durationType,
                                              String fromTime, String toTime) throws MMDIException;

    OMMMsgContext getTimeAndSalesBacklog(RequestConfig c, String exchange, int type, String symbol, String order,
                                         int sequence, int records) throws MMDIException;

    OMMMsgContext getTopStocksData(RequestConfig c, String exchange, String market, String tableType, String topType,
                                   String fields) throws MMDIException;

    OMMMsgContext getUnusualVolumeData(RequestConfig c, String symbol) throws MMDIException;

    OMMMsgContext getValidateCardData(RequestConfig c, JSONObject o) throws MMDIException;

    OMMMsgContext listTheWorkspace(RequestConfig c, String cmId, String workspaceId) throws MMDIException;

    OMMMsgContext requestAnnouncementBody(RequestConfig c, int type, String id) throws MMDIException;

    OMMMsgContext requestFileName(RequestConfig c, int type, String subType) throws MMDIException;

    OMMMsgContext requestFileNameForPDFDocs(RequestConfig c, int type, String subType) throws MMDIException;

    OMMMsgContext requestFinancialDataRows(RequestConfig c, String symbol, String exchange, int type) throws MMDIException;

    OMMMsgContext requestNewsBody(RequestConfig c, String id, int type) throws MMDIException;

    OMMMsgContext searchAnnouncements(RequestConfig c, String language, String exchange, String fromDate, String toDate,
                                      String symbol) throws MMDIException;

    OMMMsgContext searchNews(RequestConfig c, String language, int provider, String exchange, String fromDate,
                             String toDate, String category, String symbol, String text, String subject) throws MMDIException;

    OMMMsgContext searchSymbols(RequestConfig c, String text, String exchanges, String fields) throws MMDIException;

    OMMMsgContext searchSymbols(RequestConfig c, String text, String exchanges, String fields, int instrumentType) throws MMDIException;

    OMMMsgContext searchSymbols(RequestConfig c, String text, String exchanges, String fields, String instrumentTypes) throws MMDIException;

    OMMMsgContext searchUserForWS(RequestConfig c, String user) throws MMDIException;

    OMMMsgContext shareTheWorkspace(RequestConfig c, String workspaceId, String users) throws MMDIException;

    OMMMsgContext uploadTheWorkspace(RequestConfig c, Map<String, String> params) throws MMDIException;

    void setCharset(String charset);

    String traceUrl();
}
