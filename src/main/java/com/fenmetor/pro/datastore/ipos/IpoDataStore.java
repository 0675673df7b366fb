/*
 * Fetches and parses IPO data per exchange and keeps the results in two per-exchange caches.
 * Company lists are requested through ContentDataRequests on a cache miss, while IPO detail data
 * arrives as a raw string from the caller. Both responses share one JSON shape: a status under
 * STAT.CDS, pipe-separated column headings under HED.CDS and an array of pipe-separated rows under
 * DAT.CDS, each under the key IPOCMP or IPO. Each row is mapped column by column onto an
 * IpoCompany or IpoDetails by matching its heading name.
 */
package com.fenmetor.pro.datastore.ipos;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IpoDataStore extends AbstractDataStore <String, DataObject> {
    private static IpoDataStore instance;
    private HashMap<String, List<IpoCompany>> companyCache = new HashMap<String, List<IpoCompany>>();
    /**
     * Keyed by exchange; getIPOData overwrites the entry on every parse and clearIPOData empties
     * it.
     */
    private HashMap<String, List<IpoDetails>> ipoCache = new HashMap<String, List<IpoDetails>>();

    /**
     * Key looked up under STAT.CDS, HED.CDS and DAT.CDS for company-list responses; IPO_KEY plays
     * the same role for IPO responses.
     */
    private static final String COMPANY_KEY = "IPOCMP";
    private static final String IPO_KEY = "IPO";

    private IpoDataStore() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static IpoDataStore getSharedInstance() {
        if (instance == null) {
            instance = new IpoDataStore();
        }
        return instance;
    }

    public List<IpoCompany> getCompanyList(String exchange) {
        // A stored empty list counts as a miss, so a fetch that failed or returned no rows is
        // repeated on the next call.
        if (!(companyCache.containsKey(exchange)) || companyCache.get(exchange).isEmpty()) {
            companyCache.put(exchange, parseCompanyList(ContentDataRequests.getIPOCompanyList(exchange)));
        }
        return companyCache.get(exchange);
    }

    /**
     * Returns an empty list when the status is not 200, when DAT is absent or when parsing throws
     * early; rows added before a failure inside the loop are kept.
     */
    private List<IpoCompany> parseCompanyList(String data) {
        List<IpoCompany> companyList = new ArrayList<IpoCompany>();

        JsonParser parser = new JsonParser();

        try {
            JsonElement jElm = parser.parse(data);

            JsonObject statPart = (JsonObject) ((JsonObject) jElm).get("STAT");
            statPart = (JsonObject) statPart.get("CDS");
            // toString on a JSON string keeps its quotes, so they are stripped before taking the
            // first pipe field; a value of "200|x" yields 200. A missing or non-numeric status
            // throws and lands in the catch below.
            int stat = Integer.parseInt(statPart.get(COMPANY_KEY).toString().replace("\"", "").split("\\|")[0].trim());

            if (stat == 200) {
                JsonObject hedPart = (JsonObject) ((JsonObject) jElm).get("HED");
                JsonObject datPart = (JsonObject) ((JsonObject) jElm).get("DAT");

                // The position of each heading is the position of its value in every data row.
                String headingArray[] = SharedMethods.getSplitArray(((JsonObject) hedPart.get("CDS")).get(COMPANY_KEY).getAsString(), "|");

                if (datPart != null) {
                    JsonArray comArray = ((JsonObject) datPart.get("CDS")).getAsJsonArray(COMPANY_KEY);
                    for (int i = 0; i < comArray.size(); i++) {
                        addCompany(companyList, comArray.get(i).getAsString(), headingArray);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(IpoDataStore.class, "processIPOCompanyList", e);
        }

        return companyList;
    }

    /**
     * Headings are matched without regard to case, and unmatched columns are ignored. A row
     * shorter than the headings, or a non-numeric COMPANY_ID, throws; the row is logged and
     * skipped while the other rows still load.
     */
    private void addCompany(List<IpoCompany> companyList, String data, String[] headingArray) {
        try {
            String[] dataArray = SharedMethods.getSplitArray(data, "|");
            IpoCompany ipoCompany = new IpoCompany();
            for (int j = 0; j < headingArray.length; j++) {
                if ("EXCHANGE".equalsIgnoreCase(headingArray[j])) {
                    ipoCompany.setExchange(dataArray[j]);
                } else if ("LANGUAGE_CODE".equalsIgnoreCase(headingArray[j])) {
                    ipoCompany.setLanguage(dataArray[j]);
                } else if ("COMP_NAME".equalsIgnoreCase(headingArray[j])) {
                    ipoCompany.setName(dataArray[j]);
                } else if ("COMPANY_ID".equalsIgnoreCase(headingArray[j])) {
                    ipoCompany.setId(Integer.parseInt(dataArray[j]));
                }
            }
            // Rows with an empty name are dropped.
            if (!ipoCompany.getName().isEmpty()) {
                companyList.add(ipoCompany);
            }
        } catch (Exception e) {
            DFNLogger.error(IpoDataStore.class, "ipoCompany data issue", e);
        }
    }

    public void clearIPOData(String exchange) {
        ipoCache.put(exchange, new ArrayList<IpoDetails>());
    }

    /**
     * Caches the result for the exchange even when parsing fails, so an error replaces the
     * previous list with an empty or partial one.
     */
    public List<IpoDetails> getIPOData(String exchange, String data) {
        List<IpoDetails> ipoList = new ArrayList<IpoDetails>();
        JsonParser parser = new JsonParser();

        try {
            JsonElement jElm = parser.parse(data);

            JsonObject statPart = (JsonObject) ((JsonObject) jElm).get("STAT");
            statPart = (JsonObject) statPart.get("CDS");
            // Only a first pipe field of 200 under the IPO key leads on to the rows.
            int stat = Integer.parseInt(statPart.get(IPO_KEY).toString().replace("\"", "").split("\\|")[0].trim());

            if (stat == 200) {
                JsonObject hedPart = (JsonObject) ((JsonObject) jElm).get("HED");
                JsonObject datPart = (JsonObject) ((JsonObject) jElm).get("DAT");

                String headingArray[] = SharedMethods.getSplitArray(((JsonObject) hedPart.get("CDS")).get(IPO_KEY).getAsString(), "|");

                if (datPart != null) {
                    JsonArray comArray = ((JsonObject) datPart.get("CDS")).getAsJsonArray(IPO_KEY);
                    for (int i = 0; i < comArray.size(); i++) {
                        addIpo(ipoList, comArray.get(i).getAsString(), headingArray);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(IpoDataStore.class, "processIPOCompanyList", e);
        }

        ipoCache.put(exchange, ipoList);

        return ipoList;
    }

    /**
     * An empty numeric cell is skipped, so that field keeps its IpoDetails default, such as -1 for
     * STATUS or NaN for ISSUE_PRICE. CURRENCY and PROSPECTUS stay null when empty. Unlike
     * companies, every row that parses is added, even one with no name.
     */
    private void addIpo(List<IpoDetails> ipoList, String data, String[] headingArray) {
        try {
            String[] dataArray = SharedMethods.getSplitArray(data, "|");
            IpoDetails ipoDetail = new IpoDetails();
            for (int j = 0; j < headingArray.length; j++) {
                if ("EXCHANGE".equalsIgnoreCase(headingArray[j])) {
                    ipoDetail.setExchange(dataArray[j]);
                } else if ("SYMBOL".equalsIgnoreCase(headingArray[j])) {
                    ipoDetail.setSymbol(dataArray[j]);
                } else if ("LANGUAGE_CODE".equalsIgnoreCase(headingArray[j])) {
                    ipoDetail.setLangCode(dataArray[j]);
                } else if ("COMPANY_ID".equalsIgnoreCase(headingArray[j])) {
                    if (!dataArray[j].isEmpty()) {
                        // A non-numeric id throws, and the whole row is dropped by the catch
                        // below.
                        ipoDetail.setCompanyId(Integer.parseInt(dataArray[j]));
                    }
                } else if ("COMPANY_NAME".equalsIgnoreCase(headingArray[j])) {
                    ipoDetail.setCompanyName(dataArray[j]);
                } else if ("ANNOUNCE_DATE".equalsIgnoreCase(headingArray[j])) {
                    ipoDetail.setAnnounceDate(dataArray[j]);
                } else if ("IPO_SUBSCRIPTION_TYPE".equalsIgnoreCase(headingArray[j])) {
                    if (!dataArray[j].isEmpty()) {
                        ipoDetail.setSubscriptionType(Integer.parseInt(dataArray[j]));
                    }
                } else if ("STATUS".equalsIgnoreCase(headingArray[j])) {
                    if (!dataArray[j].isEmpty()) {
                        ipoDetail.setStatus(Integer.parseInt(dataArray[j]));
                    }
                } else if ("CURRENCY".equalsIgnoreCase(headingArray[j])) {
                    if (!dataArray[j].isEmpty()) {
                        ipoDetail.setCurrency(dataArray[j]);
                    }
                } else if ("IPO_START_DATE".equalsIgnoreCase(headingArray[j])) {
                    ipoDetail.setStartDate(dataArray[j]);
                } else if ("IPO_END_DATE".equalsIgnoreCase(headingArray[j])) {
                    ipoDetail.setEndDate(dataArray[j]);
                } else if ("ISSUE_PRICE".equalsIgnoreCase(headingArray[j])) {
                    if (!dataArray[j].isEmpty()) {
                        ipoDetail.setIssuePrice(Double.parseDouble(dataArray[j]));
                    }
                } else if ("OFFERED".equalsIgnoreCase(headingArray[j])) {
                    if (!dataArray[j].isEmpty()) {
                        ipoDetail.setOffered(Double.parseDouble(dataArray[j]));
                    }
                } else if ("SIZE".equalsIgnoreCase(headingArray[j])) {
                    if (!dataArray[j].isEmpty()) {
                        // Parsed as a BigDecimal and then converted to double; "1.5E3" gives
                        // 1500.0.
                        ipoDetail.setSize((new BigDecimal(dataArray[j])).doubleValue());
                    }
                } else if ("PROSPECTUS".equalsIgnoreCase(headingArray[j])) {
                    if (!dataArray[j].isEmpty()) {
                        ipoDetail.setPropectus(dataArray[j]);
                    }
                }
            }
            ipoList.add(ipoDetail);

        } catch (Exception e) {
            DFNLogger.error(IpoDataStore.class, "ipoData data issue", e);
        }
    }
}
