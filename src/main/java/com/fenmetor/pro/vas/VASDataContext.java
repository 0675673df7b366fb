/*
 * Builds request parameter maps for a content web service, sends them over HTTP and hands each
 * JSON reply to a response processor that fills local data stores or returns a table. Load and
 * search methods each fill a map, call getData, parse the raw reply with SharedMethods.fromJson
 * into a typed response, and pass it to VASResponseProcessor or VASResponseProcessorForQuote.
 * getData stamps user and session identity onto every map, logs it with the session id masked, and
 * submits it through one shared client using a config built once at class load. Several methods
 * write their keys into the caller's extraParams map, so that map carries request keys after the
 * call.
 */
package com.fenmetor.pro.vas;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.CompanyDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.InformationTypeStore;
import com.fenmetor.pro.datastore.MetaDataTypes;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.marketdata.dcp.DCPRequest;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.VasSearchDataTable;
import com.fenmetor.pro.vas.enumurations.ComparisonOperator;
import com.fenmetor.pro.vas.json.FSKey;
import com.fenmetor.pro.vas.json.VASResponseCI;
import com.fenmetor.pro.vas.json.VASResponseCISearch;
import com.fenmetor.pro.vas.json.VASResponseFS;
import com.fenmetor.pro.vas.json.VASResponseInvestment;
import com.fenmetor.pro.vas.json.VasResponseMeta;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.contribution.DCPConfig;
import com.mubasher.mmdi.contribution.DCPRequestType;
import com.mubasher.mmdi.contribution.IWSClient;
import com.mubasher.mmdi.contribution.WSClient;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VASDataContext {
    /**
     * Holds the single instance; it is created lazily by getSharedInstance and replaced by every
     * constructor call.
     */
    private static VASDataContext self;
    /**
     * One client instance shared by every request this class sends through getData.
     */
    private static IWSClient client= new WSClient();
    /**
     * Built once in the static block, so later changes to the service URL, proxy or timeout
     * settings take effect only after a restart.
     */
    private static DCPConfig config;

    /**
     * Keys passed to DataStoreContext.get to pick a store; of these three, only COMPANY_DATA_STORE
     * is read in this class.
     */
    public static final short SYMBOL_HISTORY_DATA_STORE                 = 997;
    public static final short FINANCIAL_DATA_STORE                      = 998;
    public static final short COMPANY_DATA_STORE                        = 999;


    static {
        // Every request goes to the configured service URL as a gzip-enabled POST, with the
        // connection timeout taken from the HTTP read-timeout setting.
        DCPConfig.Builder dcpBuilder = new DCPConfig.Builder(Settings.getVasUrl(), DCPRequestType.POST)
                .isGZipEnabled(true)
                .useCaches(true)
                .connectionTimeout(Settings.getHttpReadTimeout());

        // The proxy address is created unresolved, so the host name is not looked up here.
        if (Settings.isIsProxyEnabled())
            dcpBuilder = dcpBuilder.useProxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(Settings.PROXY_HOST, Settings.PROXY_PORT)));

        config = dcpBuilder.build();
    }

    /**
     * Creates the instance on first use; once one exists, the same object is returned until a
     * constructor call replaces it.
     */
    public static VASDataContext getSharedInstance() {
        if (self == null)
            self = new VASDataContext();
        return self;
    }

    /**
     * Public so callers may construct directly; each construction becomes the new shared instance.
     */
    public VASDataContext() {
        self = this;
    }

    /**
     * Single-language form that always passes setLoadState as false.
     */
    public static boolean loadCompanyInfo(String informationType, String companyId, HashMap<String, String> extraParams, boolean includePaginationInfo, boolean processData, String language) {
        return loadCompanyInfo(informationType, companyId, extraParams, includePaginationInfo, processData, language, false);
    }
  /**
   * Loads each language in turn with the same extraParams map, so keys set by one pass (such as CC
   * or CID) remain for the next and "L" is overwritten each time. A failure does not stop the
   * loop: for languages [EN, AR] where only AR fails, both are requested and the result is false.
   * An empty list returns true.
   */
  public static boolean loadCompanyInfo(String informationType, String companyId, HashMap<String, String> extraParams, boolean includePaginationInfo, boolean processData, List<String> languages, boolean setLoadState) {
        boolean success = true;
        for (String language : languages)
            if (!loadCompanyInfo(informationType, companyId, extraParams, includePaginationInfo, processData, language, setLoadState))
                success = false;
        return success;
    }
    /**
     * Fetches the raw reply with request type 30, then parses it as an investment response. The
     * processor receives extraParams.get("L"), the language actually sent, which for "FR" is the
     * default language, not the argument. Any exception from parsing or processing is logged and
     * yields false.
     */
    public static boolean loadInvestmentInfo(String informationType, String companyId, HashMap<String, String> extraParams, boolean includePaginationInfo, boolean processData, String language, boolean setLoadState) {
        try {
            String cp = getInterestInfoResponse(informationType, companyId, extraParams, includePaginationInfo, processData, language, setLoadState);
            VASResponseInvestment response = SharedMethods.fromJson(cp, VASResponseInvestment.class);
             VASResponseProcessor.processInIResponse(informationType, companyId, response, processData, extraParams.get("L"));

            return true;
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load Investment Info", ex);
            return false;
        }
    }
     /**
      * Same flow as loadInvestmentInfo, but the reply comes from getCompanyInfoResponse and is
      * parsed as a company info response for processCIResponse.
      */
     public static boolean loadCompanyInfo(String informationType, String companyId, HashMap<String, String> extraParams, boolean includePaginationInfo, boolean processData, String language, boolean setLoadState) {
        try {
            String cp = getCompanyInfoResponse(informationType, companyId, extraParams, includePaginationInfo, processData, language, setLoadState);
            VASResponseCI response = SharedMethods.fromJson(cp, VASResponseCI.class);
            VASResponseProcessor.processCIResponse(informationType, companyId, response, processData, extraParams.get("L"));

            return true;
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load Company Info", ex);
            return false;
        }
    }
    /**
     * Outside the DFNI product, the information type may be widened with its parent type before
     * sending. For example, with setLoadState true and a parent type "P", type "CP" is sent as
     * "CP,P"; with setLoadState false, or an empty parent, it is sent unchanged.
     */
    public static String getInterestInfoResponse(String informationType, String companyId, HashMap<String, String> extraParams, boolean includePaginationInfo, boolean processData, String language, boolean setLoadState) {
        if (ProUser.getSharedInstance().getProductID() != Constants.CLIENT_TYPE_DFNI) {
            SharedMethods.hasCPRoot(informationType);

            String mappedInfoType = InformationTypeStore.getSharedInstance().getInfoType(informationType).getParentInfoType();

            if (!SharedMethods.isNullOrEmptyString(mappedInfoType) && setLoadState)
                informationType = informationType + "," + mappedInfoType;
        }
        try {
            // Keys are written straight into the caller's map, overwriting any earlier values
            // under the same names.
            extraParams.put("RT", "30");
            extraParams.put("UE", ProUser.getSharedInstance().getUserExchangeList());

            // CID is left out for an empty company id or "0", so the request is not tied to one
            // company.
            if (!SharedMethods.isNullOrEmptyString(companyId) && !companyId.equalsIgnoreCase("0"))
                extraParams.put("CID", companyId);
            extraParams.put("CIT", informationType);
            extraParams.put("PRTCL", "N");
            extraParams.put("H", "1");

            // CC is only ever added, never removed, so a map reused from a paginated call keeps
            // it.
            if (includePaginationInfo) {
                extraParams.put("CC", "1");
            }
            extraParams.put("UNC", "1");


            // toUpperCase throws on a null language; the catch below turns that into a null
            // return.
            if (language.toUpperCase().equals("FR")){
                extraParams.put("L", Settings.getDefaultLanguage());
            }else {
                extraParams.put("L", language);
            }

            // SCDT is set only in this method, not in getCompanyInfoResponse; search methods read
            // it back from the map they send.
            extraParams.put("SCDT", "SUBS");

            // getData returns null when the submit throws, so one failed attempt is retried once;
            // a second null is returned to the caller as is.
            String cp = getData(extraParams);
            if (cp == null) cp = getData(extraParams); // for no response

            return cp;
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load Company Info response ", ex);
            return null;
        }
    }
        /**
         * Same parameters as getInterestInfoResponse except request type 32 and no SCDT key.
         */
        public static String getCompanyInfoResponse(String informationType, String companyId, HashMap<String, String> extraParams, boolean includePaginationInfo, boolean processData, String language, boolean setLoadState) {
        if (ProUser.getSharedInstance().getProductID() != Constants.CLIENT_TYPE_DFNI) {
            SharedMethods.hasCPRoot(informationType);

            String mappedInfoType = InformationTypeStore.getSharedInstance().getInfoType(informationType).getParentInfoType();

            if (!SharedMethods.isNullOrEmptyString(mappedInfoType) && setLoadState)
                informationType = informationType + "," + mappedInfoType;
        }
        try {
            extraParams.put("RT", "32");
            extraParams.put("UE", ProUser.getSharedInstance().getUserExchangeList());

            if (!SharedMethods.isNullOrEmptyString(companyId) && !companyId.equalsIgnoreCase("0"))
                extraParams.put("CID", companyId);
            extraParams.put("CIT", informationType);
            extraParams.put("PRTCL", "N");
            extraParams.put("H", "1");

            if (includePaginationInfo) {
                extraParams.put("CC", "1");
            }
            extraParams.put("UNC", "1");


            // Comparing from the literal side keeps a null language from throwing; null is then
            // stored under "L".
            if ("FR".equalsIgnoreCase(language)){
                extraParams.put("L", Settings.getDefaultLanguage());
            }else {
                extraParams.put("L", language);
            }

            String cp = getData(extraParams);
            if (cp == null) cp = getData(extraParams); // for no response

            return cp;
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load Company Info response ", ex);
            return null;
        }
    }

    /**
     * Loads into the company store with a fresh map, then reads back with that same map, which now
     * holds the request keys (CID, L, UID and the rest) the store lookup receives. The lookup runs
     * whether or not the load succeeded.
     */
    public VASDataObject sendCompanyProfileRequest(SymbolSearchObject obj, String informationTypes) {
        HashMap<String, String> params = new HashMap<>();
        loadCompanyInfo(informationTypes, String.valueOf(obj.getCompanyID()), params, false, true, Language.getLanguageTag(),false);
        return ((CompanyDataStore) DataStoreContext.get(COMPANY_DATA_STORE)).get(informationTypes, params, Language.getLanguageTag());
    }

    /**
     * Same load as sendCompanyProfileRequest, but returns every matching object from the store
     * instead of one.
     */
    public Vector<VASDataObject> companyProfileMultipleObjects(SymbolSearchObject obj, String informationTypes) {
        HashMap<String, String> params = new HashMap<>();
        loadCompanyInfo(informationTypes, String.valueOf(obj.getCompanyID()), params, false, true, Language.getLanguageTag(),false);
        return ((CompanyDataStore) DataStoreContext.get(COMPANY_DATA_STORE)).getObjects(informationTypes, params, Language.getLanguageTag());
    }

    /**
     * Reads only from the company store; no request is sent.
     */
    public VASDataObject getSingleVASObject(String companyInfoType, HashMap<String, String> map) {
        return ((CompanyDataStore) DataStoreContext.get(COMPANY_DATA_STORE)).get(companyInfoType, map, Language.getLanguageTag());
    }

    public Vector<VASDataObject> getMutiyVasDataObjects(String companyInfoType, HashMap<String, String> map){
        return ((CompanyDataStore) DataStoreContext.get(COMPANY_DATA_STORE)).getObjects(companyInfoType, map, Language.getLanguageTag());
    }

    /**
     * Builds a search request; RT and H are set before extraParams is copied in, so the caller can
     * override them, while UNC is set afterwards and always follows the setting. The caller's map
     * is not modified here. No retry is made on a null reply.
     */
    public static VasSearchDataTable searchCompanyInfo(HashMap<Integer, String> values,HashMap<Integer, List<KeyValue<ComparisonOperator>>> fields, HashMap<String, String> extraParams) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("RT", "30");
            map.put("H", "1");

    // extraParams must not be null; a null map throws here and the method returns null through the
    // catch.
    for (String key : extraParams.keySet()) {
                map.put(key,extraParams.get(key));
            }
            String stk="";
            String fdk="";
            if (fields!=null)
            for (Integer key : fields.keySet()) {
                if (fields.get(key)!=null)
                for (KeyValue<ComparisonOperator> cp : fields.get(key)) {

                    // Fields with operator NONE become STK entries "key:value"; all others become
                    // FDK entries "key~op~value". For fields {5: [(NONE, "abc"), (EQUAL, "x")]},
                    // STK is "5:abc" and FDK is "5~" + EQUAL.getValue() + "~x". Entry order
                    // follows HashMap iteration, not insertion.
                    if (cp.getKey()==ComparisonOperator.NONE){
                        if (!stk.equals("")) stk = stk + ",";
                        stk = stk + key+":"+cp.getValue();
                    }
                    else {

                        if (!fdk.equals("")) fdk = fdk + ",";
                        fdk = fdk + key+"~" + cp.getKey().getValue()+"~"+cp.getValue();
                    }
                }
            }

            // STK and FDK are always sent, as empty strings when no field produced an entry.
            map.put("STK",stk);
            map.put("FDK",fdk);
            map.put("UNC", Settings.isUnicodeEnabled() ? "1" : "0");

            // ITK joins values as "key:value" pairs, so {2: "A", 9: "B"} gives "2:A,9:B" in
            // HashMap order; empty values give an empty ITK.
            String itk="";
            if (values!=null)
            for (Integer key : values.keySet()) {
                if (!itk.equals("")) itk = itk + ",";
                itk = itk +key+":"+values.get(key);
            }
            map.put("ITK",itk);


            String cp = getData(map);
            VASResponseCISearch response = SharedMethods.fromJson(cp, VASResponseCISearch.class);


            // The SCDT passed on can only come from extraParams, since this method never sets it.
            return VASResponseProcessor.processCDSResponse(map.get("SCDT"), response, extraParams.get("L"));
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load Company Data Search", ex);
            return null;
        }
    }

    /**
     * Defaults for RT, H, UNC and a page size of 100 are set before extraParams is copied, so
     * every one of them can be overridden by the caller.
     */
    public static VasSearchDataTable searchDynamicCategoryData(HashMap<Integer, String> values,HashMap<String, String> extraParams) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("RT", "30");
            map.put("H", "1");
            map.put("UNC", Settings.isUnicodeEnabled() ? "1" : "0");
            map.put("PGS","100");
            for (String key : extraParams.keySet()) {
                map.put(key,extraParams.get(key));
            }
            StringBuilder fdk= new StringBuilder();
            // FDK is sent only when there are values, and every entry uses the EQUAL operator. For
            // {3: "A", 7: "B"}, the entries are "3~" + EQUAL.getValue() + "~A" and the same for 7,
            // joined by a comma in HashMap order.
            if (values!=null && values.size()>0){
                for (Integer key : values.keySet()) {
                    if (!fdk.toString().equals("")) fdk.append(",");
                    fdk.append(key).append("~").append(ComparisonOperator.EQUAL.getValue()).append("~").append(values.get(key));
                }
                map.put("FDK", fdk.toString());
            }

            String cp = getData(map);
            VASResponseCISearch response = SharedMethods.fromJson(cp, VASResponseCISearch.class);


            return VASResponseProcessor.processDynamicResponse(map.get("SCDT"), response, extraParams.get("L"));
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load dynamic data", ex);
            return null;
        }
    }

    /**
     * No RT is set here, so any request type has to come from extraParams. The page size comes
     * from the meta page size setting, and the reply is parsed as meta data.
     */
    public static VasSearchDataTable getStaticCategoryData(HashMap<String, String> extraParams, MetaDataTypes metaCode) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("H", "1");
            map.put("UNC", Settings.isUnicodeEnabled() ? "1" : "0");
            map.put("PGS", Settings.getMetaPageSize());

            for (String key : extraParams.keySet()) {
                map.put(key,extraParams.get(key));
            }

            String cp = getData(map);
            VasResponseMeta response = SharedMethods.fromJson(cp, VasResponseMeta.class);


             return VASResponseProcessor.processStaticResponse(metaCode.getMetaCode(), response);
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load static data", ex);
            return null;
        }
    }

    /**
     * Request type 33 with the symbol key built as exchange~companyId; for exchange "X" and
     * company "123", S is "X~123". Unlike the company info methods, no language, H or UNC key is
     * set, and there is no retry on a null reply.
     */
    public static boolean loadFinancialInfo(String financialStatementType, String companyId,String exchange, HashMap<String, String> extraParams, boolean includePaginationInfo,List<FSKey> fsKeys, boolean processData) {
        try {
            extraParams.put("RT", "33");
            extraParams.put("UE", ProUser.getSharedInstance().getUserExchangeList());
            extraParams.put("S", exchange+"~"+companyId);
            extraParams.put("PRTCL", "N");
            extraParams.put("CFT", financialStatementType);
            if (includePaginationInfo) {
                extraParams.put("CC", "1");
            }

            String cp = getData(extraParams);
            VASResponseFS response = SharedMethods.fromJson(cp, VASResponseFS.class);

            VASResponseProcessor.processFSResponse(financialStatementType, companyId,exchange, response,fsKeys, processData);

            return true;
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load Financial Info", ex);
            return false;
        }
    }
    /**
     * Same request as the fsKeys variant, but with a caller-chosen request type, and the processor
     * receives periods and versionType instead of key definitions.
     */
    public static boolean loadFinancialInfo(String requestType,String financialStatementType, String companyId,String exchange, HashMap<String, String> extraParams, boolean includePaginationInfo, String periods, String versionType, boolean processData) {
        try {
            extraParams.put("RT", requestType);
            extraParams.put("UE", ProUser.getSharedInstance().getUserExchangeList());
            extraParams.put("S", exchange+"~"+companyId);
            extraParams.put("PRTCL", "N");
            extraParams.put("CFT", financialStatementType);
            if (includePaginationInfo) {
                extraParams.put("CC", "1");
            }

            String cp = getData(extraParams);
            VASResponseFS response = SharedMethods.fromJson(cp, VASResponseFS.class);

            VASResponseProcessor.processFSResponse(financialStatementType, companyId,exchange, response, periods, versionType, processData);

            return true;
        } catch (Exception ex) {
            DFNLogger.error(VASDataContext.class, "load Financial Info", ex);
            return false;
        }
    }
    /**
     * Delegates with request type "33", so it differs from the fsKeys variant only in what the
     * processor receives.
     */
    public static boolean loadFinancialInfo(String financialStatementType, String companyId,String exchange, HashMap<String, String> extraParams, boolean includePaginationInfo, String periods, String versionType, boolean processData) {

        return loadFinancialInfo("33",financialStatementType,companyId,exchange,extraParams,includePaginationInfo,periods,versionType,processData);
    }




    /**
     * Adds UID, SID and pdm (the product id as a decimal string) to the given map, so the caller's
     * map keeps them after return. Returns the raw response text, or null if submitting or reading
     * the payload throws.
     */
    public static String getData(Map params) {

        String result = null;

        params.put("UID", ProUser.getSharedInstance().getUserID());
        params.put("SID", ProUser.getSharedInstance().getSessionID());
        params.put("pdm", String.valueOf(ProUser.getSharedInstance().getProductID()));


        // The request is logged before it is sent, so every attempt, including a retry, appears in
        // the log.
        String log = createRequestLog(params);
        DFNLogger.log(VASDataContext.class, log);
        try {
            result = client.submitRequest(config, params, false).getPayload().getRawBuffer();
        } catch (Exception ex) {
            // Failures are logged under DCPRequest rather than this class.
            DFNLogger.error(DCPRequest.class, ex.getMessage(), ex);
        }
        return result;

    }
    /**
     * The cast requires a HashMap; every caller in this class passes one. The result has the form
     * "VAS Request : <url>?RT=30&SID=****&…", with entries in HashMap order.
     */
    private static String createRequestLog(Map params) {
        HashMap<String, String> requestParams = (HashMap<String, String>) params;

        StringBuilder requestString = new StringBuilder("VAS Request : ");
        requestString.append(Settings.getVasUrl() + '?');

        for (String key : requestParams.keySet()) {
            // the session id is masked so that it does not end up in the logs
            String value = "SID".equals(key) ? "****" : requestParams.get(key);
            requestString.append(key + '=' + value + '&');
            // Each pair is also written at debug level on its own line, with the session id
            // already masked.
            DFNLogger.debug(VASDataContext.class, key + '=' + value);
        }

        // Cuts the trailing '&'; getData always adds three keys before calling, so lastIndexOf
        // never returns -1 here.
        return requestString.substring(0, requestString.lastIndexOf("&"));
    }

    /**
     * Runs only for a real-time authenticated user and uses its own content connection, not the
     * shared client and config. It requests BS, CF and IS rows with quarter "5", passes the
     * exchange before the symbol to the quote processor, and returns silently on any exception.
     */
    public static void getBalanceSheetDataForQuote(String symbolId, String exchangeId) {
        ProUser proUser= ProUser.getSharedInstance();
        if (proUser.isRealTimeAuthenticated()) {
            try {
                IContentDataConnection connection = new ContentDataConnection();
                RequestConfig config = new RequestConfig();
                config.setCompanyFinancialType("BS,CF,IS");
                config.setQuarter("5");
                String cp = connection.requestFinancialDataRows(config, symbolId,
                        exchangeId, 1).getPayload().getRawBuffer();
                VASResponseFS response = SharedMethods.fromJson(cp, VASResponseFS.class);
                VASResponseProcessorForQuote.processFSResponse(exchangeId, symbolId, response);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same path as getBalanceSheetDataForQuote, but it requests FR and DR rows with version type
     * "T" instead of a quarter.
     */
    public static void getRatioTTMForQuotes(String symbolId, String exchangeId) {
        ProUser proUser= ProUser.getSharedInstance();
        if (proUser.isRealTimeAuthenticated()) {
            try {
                IContentDataConnection connection = new ContentDataConnection();
                RequestConfig config = new RequestConfig();
                config.setCompanyFinancialType("FR,DR");
                config.setVersionType("T");
                String cp = connection.requestFinancialDataRows(config, symbolId,
                        exchangeId, 1).getPayload().getRawBuffer();
                VASResponseFS response = SharedMethods.fromJson(cp, VASResponseFS.class);
                VASResponseProcessorForQuote.processFSResponse(exchangeId, symbolId, response);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Requests price history with null start and end dates, leaving the range to the content
     * connection. The reply is parsed as a history response and processed; any failure is logged
     * and yields false.
     */
    public static boolean loadSymbolHistoryData(String symbolId, String exchangeId) {
        try {
            IContentDataConnection connection = new ContentDataConnection();
            RequestConfig config = new RequestConfig();
            config.setEncodeRequired(false);
            config.setHeaderRequired(true);
            String cp = connection.getHistoryPriceValues(config, exchangeId, symbolId, null, null)
                    .getPayload().getRawBuffer();
            VASResponseSHS response = SharedMethods.fromJson(cp, VASResponseSHS.class);
            VASResponseProcessor.processSHSResponse(symbolId, exchangeId, response);
            return true;
        } catch (Exception e) {
            DFNLogger.error(VASDataContext.class, "load SymbolHistoryData", e);
            return false;
        }
    }
    /**
     * Same as the two-argument form, but the start and end dates are passed through to the
     * connection.
     */
    public static boolean loadSymbolHistoryData(String symbolId, String exchangeId, Date startData, Date endData) {
        try {
            IContentDataConnection connection = new ContentDataConnection();
            RequestConfig config = new RequestConfig();
            config.setEncodeRequired(false);
            config.setHeaderRequired(true);
            String cp = connection.getHistoryPriceValues(config, exchangeId, symbolId, startData, endData)
                    .getPayload().getRawBuffer();
            VASResponseSHS response = SharedMethods.fromJson(cp, VASResponseSHS.class);
            VASResponseProcessor.processSHSResponse(symbolId, exchangeId, response);
            return true;
        } catch (Exception e) {
            DFNLogger.error(VASDataContext.class, "load SymbolHistoryData", e);
            return false;
        }
    }

    // canned company info search response with sample data
    private static String getCompanyInfoSearchString() {
        // Each HED section lists pipe-separated column names; each DAT row carries values in that
        // same column order, keyed by the same section codes, and STAT holds "code|text" per
        // section.
        return "{\n    \"RT\": \"30\",\n    \"HED\": {\n        \"CDS\": {\n            \"CP\": \"COMPANY_ID|COM|TRDN|SECN|GRPN|CHR|MD|ESTDT|FYS\",\n            \"BRI\": \"COMPANY_ID|BRANCH_ID|BRNCH|ADR|PHN|FAX\",\n            \"OWN\": \"COMPANY_ID|INDIVIDUAL_ID|PER\",\n            \"BSI\": \"COMPANY_ID|S|PV|TS|COMC\",\n            \"OFC\": \"COMPANY_ID|INDIVIDUAL_ID|DIRN|DSGN\",\n            \"CNI\": \"COMPANY_ID|ADR|PHN|FAX|WEB|EML\"\n        }\n    },\n    \"DAT\": {\n        \"CDS\": {\n            \"CP\": [\n                \"79|Northwind Lending|Northwind|BNK|Northwind Group|John Doe|Richard Roe|2011.01.01|2011\"\n            ],\n            \"BRI\": [\n                \"79|101|Central|Main Street|0100000001|0100000002\",\n                \"79|102|North|North Avenue|0100000003|010000004\"\n            ],\n            \"OWN\": [\n                \"79|100|Northwind Lending\"\n            ],\n            \"BSI\": [\n                \"79|1010|100000|555555|1000000\",\n                \"79|2220|200000|333333|2000000\"\n            ],\n            \"OFC\": [\n                \"79|001|John Doe|Chairman\",\n                \"79|002|Richard Roe|General Manager\"\n            ],\n            \"CNI\": [\n                \"79|Northwind Investments Ltd.|0100000001|0100000002|www.northwind.example|info@northwind.example\",\n                \"79|Contoso Growth Trust|0100000001|0100000002|www.contoso.example|info@contoso.example\"\n            ]\n        }\n    },\n    \"STAT\": {\n        \"CDS\": {\n            \"CP\": \"200|Success\",\n            \"BRI\": \"200|Success\",\n            \"OWN\": \"200|Success\",\n            \"BSI\": \"200|Success\",\n            \"OFC\": \"200|Success\",\n            \"CNI\": \"200|Success\"\n        }\n    },\n    \"PGI\": {\n        \"CDS\": {\n            \"CP\": \"1\",\n            \"BRI\": \"1\",\n            \"OWN\": \"1\",\n            \"BSI\": \"1\",\n            \"OFC\": \"1\",\n            \"CNI\": \"1\"\n        }\n    },\n    \"PGS\": {\n        \"CDS\": {\n            \"CP\": \"1\",\n            \"BRI\": \"2\",\n            \"OWN\": \"1\",\n            \"BSI\": \"2\",\n            \"OFC\": \"2\",\n            \"CNI\": \"2\"\n        }\n    }\n}";
    }



}
