/*
 * Sends session-stamped requests to a profile web service through one shared client and returns
 * the replies as raw strings, typed objects or lists. Each request-sending path adds the user id,
 * session id and product id (and on some paths the billing code) to the parameter map. It then
 * logs the query with the session id masked and submits it with one of two configs built once in
 * the static block. On the paths that check the reply's STAT field, a code of -102 shows a dialog,
 * logs out and ends the process, so those callers may never get a return value.
 */
package com.fenmetor.pro.marketdata.dcp;

import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.dcp.DCPContributorCode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnStringTokenizer;
import com.fenmetor.pro.workspace.DataObject;
import com.fenmetor.pro.workspace.ProfileDefinitionObject;
import com.fenmetor.pro.workspace.ResponseDataObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mubasher.mmdi.contribution.DCPConfig;
import com.mubasher.mmdi.contribution.IWSClient;
import com.mubasher.mmdi.contribution.WSClient;

import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class DCPContext {

    /**
     * One client instance, created at class load, carries every request this class sends.
     */
    private static IWSClient wsClient = new WSClient();
    
    /**
     * Used by callSDKService, getData(Map, TypeToken), getCompanyProfile and
     * getProfileDefinitionList.
     */
    private static DCPConfig mixConfig;
    /**
     * Used by callSDKDCPService and getDCPData, so it serves sendData, getData(DCPRequest) and
     * getContributorCodeList.
     */
    private static DCPConfig dcpConfig;
    
    static {
        
        // Both configs share these settings: POST to the profile service address, gzip and caching
        // on, and the HTTP read-timeout setting applied as the connection timeout.
        DCPConfig.Builder prepareCommonConfigBuilder = new DCPConfig.Builder(Settings.getMixProfileService(), com.mubasher.mmdi.contribution.DCPRequestType.POST) 
                .isGZipEnabled(true)
                .useCaches(true)
                .connectionTimeout(Settings.getHttpReadTimeout());
              
        // The proxy is added only when the setting is on; createUnresolved means this code does
        // not resolve the proxy host name.
        if(Settings.isIsProxyEnabled()){
            prepareCommonConfigBuilder = prepareCommonConfigBuilder.useProxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(Settings.PROXY_HOST, Settings.PROXY_PORT)));
        }
        
        // Both configs are built from the same builder after the proxy step, so they carry
        // identical settings and differ only in which methods use them.
        DCPContext.mixConfig = prepareCommonConfigBuilder.build();
        DCPContext.dcpConfig = prepareCommonConfigBuilder.build();
       
    }

    /**
     * Takes the DCP-config path and writes the session keys into the request's own map, because
     * DCPRequest holds the caller's map and not a copy.
     */
    public static String sendData(DCPRequest request) {
        return callSDKDCPService(request.getRequestParameters());
    }
    
    /**
     * Same as sendData but uses the mix config and buildQuery.
     */
    public static String sendUserData(DCPRequest request)  {

        return callSDKService(request.getRequestParameters());
    }
    
    
       /**
        * The map must be a HashMap, since buildQueryConcat casts it, and it is modified in place
        * with UID, SID, pdm and bcd. The reply comes back unparsed, or null when the submit fails.
        */
       public static String callSDKDCPService(Map map) {
        String response = null;
        map.put("UID", ProUser.getSharedInstance().getUserID());
        map.put("SID", ProUser.getSharedInstance().getSessionID());
        map.put("pdm", String.valueOf(ProUser.getSharedInstance().getProductID()));
        map.put("bcd", String.valueOf(ProUser.getSharedInstance().getBillingCode()));

        // The built string is used only for the log line and the size flag; the map itself is what
        // gets submitted.
        String query = buildQueryConcat(map);
        DFNLogger.log(DCPContext.class, hideSessionId(query, map.get("SID")));
        try {
           
            // The third argument is true only when the logged string exceeds 500 characters, and
            // that length includes the "MIX Request : " prefix and the service address.
            response = wsClient.submitRequest(dcpConfig, map, !SharedMethods.isNullOrEmptyString(query) && query.length() > 500).getPayload().getRawBuffer();
        } catch (Exception e) {
            // Any exception from the submit or the payload chain is logged and leaves response
            // null.
            DFNLogger.error(DCPContext.class, "", e);
        }
    
        // A null or unparsable reply yields -1, so a failed submit returns null without logging
        // out; only STAT code -102 gives 0.
        int scode = DCPContext.processJsonStat(response);
        if (scode == 0) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance(), Language.getString("MSG_SESSION_INVALID_LOGOUT"));
            Authenticator.getSharedInstance().logout();
            // Exit code -8 marks a session end seen here, while validateSession exits with -9.
            System.exit(-8);
        }
        return response;
    
     }
       
       
    
    /**
     * Mirrors callSDKDCPService step for step but submits with the mix config and builds the log
     * string with buildQuery.
     */
    public static String callSDKService(Map map) {
        String response = null;
        map.put("UID", ProUser.getSharedInstance().getUserID());
        map.put("SID", ProUser.getSharedInstance().getSessionID());
        map.put("pdm", String.valueOf(ProUser.getSharedInstance().getProductID()));
        map.put("bcd", String.valueOf(ProUser.getSharedInstance().getBillingCode()));

        String query = buildQuery(map);
        DFNLogger.log(DCPContext.class, hideSessionId(query, map.get("SID")));
        try {
           
            response = wsClient.submitRequest(mixConfig, map, !SharedMethods.isNullOrEmptyString(query) && query.length() > 500).getPayload().getRawBuffer();
        } catch (Exception e) {
            DFNLogger.error(DCPContext.class, "", e);
        }
    
        int scode = DCPContext.processJsonStat(response);
        if (scode == 0) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance(), Language.getString("MSG_SESSION_INVALID_LOGOUT"));
            Authenticator.getSharedInstance().logout();
            System.exit(-8);
        }
        return response;
    }

    /**
     * Joins every pair as key=value& in the map's iteration order, then cuts at the last '&'. For
     * example, {UID=u, SID=s} gives "MIX Request : <service>UID=u&SID=s", with no separator
     * between the service address and the first key. The map is never empty here because callers
     * add the session keys first.
     */
    private static String buildQuery(Map map) {
        HashMap<String, String> pairs = (HashMap<String, String>) map;
        StringBuilder b = new StringBuilder("MIX Request : " + Settings.getMixProfileService());

        for (String key : pairs.keySet()) {
            b.append(key).append('=').append(pairs.get(key)).append('&');
        }
        return b.substring(0, b.lastIndexOf("&"));
    }
    
    /**
     * Yields the same string as buildQuery; only the way each pair is appended differs.
     */
    private static String buildQueryConcat(Map map) {
        HashMap<String, String> pairs = (HashMap<String, String>) map;
        StringBuilder b = new StringBuilder("MIX Request : " + Settings.getMixProfileService());

        for (String key : pairs.keySet()) {
            b.append(key + '=' + pairs.get(key) + '&');
        }
        return b.substring(0, b.lastIndexOf("&"));
    }

    // Masks the session id so it does not end up in the log
    private static String hideSessionId(String query, Object sessionId) {
        // A null session id becomes the text "null", which is not empty, so the replace then looks
        // for "SID=null".
        String id = String.valueOf(sessionId);
        return id.isEmpty() ? query : query.replace("SID=" + id, "SID=****");
    }

    /**
     * Alias of sendData.
     */
    public static String getData(DCPRequest request) {
         return callSDKDCPService(request.getRequestParameters());
    }
    /**
     * Alias of sendUserData.
     */
    public static String getUserData(DCPRequest request) {
        return callSDKService(request.getRequestParameters());
    }
    /**
     * Unlike callSDKService, this path adds no bcd key. It returns the DAT part of the parsed
     * reply, or null when the submit, parse or STAT check gives no object.
     */
    public static <T> T getData(Map map, TypeToken type) {
        String response = null;
        map.put("UID", ProUser.getSharedInstance().getUserID());
        map.put("SID", ProUser.getSharedInstance().getSessionID());
        map.put("pdm", String.valueOf(ProUser.getSharedInstance().getProductID()));

        String query = buildQuery(map);
        DFNLogger.log(DCPContext.class, hideSessionId(query, map.get("SID")));
        try {
            
            response = wsClient.submitRequest(mixConfig, map, !SharedMethods.isNullOrEmptyString(query) && query.length() > 500).getPayload().getRawBuffer();
        } catch (Exception e) {
            DFNLogger.error(DCPContext.class, "", e);
        }

        DFNLogger.log(DCPRequest.class, "MIX  Response : " + response);
        DataObject<T> dataObject = validateSession(response, type);
        if (dataObject != null) {
            return dataObject.getDAT();
        } else {
            return null;
        }
    }
    
    
     /**
      * Same steps as getData(Map, TypeToken), but it uses the DCP config and buildQueryConcat.
      */
     public static <T> T getDCPData(Map map, TypeToken type) {
        String response = null;
        map.put("UID", ProUser.getSharedInstance().getUserID());
        map.put("SID", ProUser.getSharedInstance().getSessionID());
        map.put("pdm", String.valueOf(ProUser.getSharedInstance().getProductID()));

        String query = buildQueryConcat(map);
        DFNLogger.log(DCPContext.class, hideSessionId(query, map.get("SID")));
        try {
           
            response = wsClient.submitRequest(dcpConfig, map, !SharedMethods.isNullOrEmptyString(query) && query.length() > 500).getPayload().getRawBuffer();
        } catch (Exception e) {
            DFNLogger.error(DCPContext.class, "", e);
        }

        DFNLogger.log(DCPRequest.class, "MIX  Response : " + response);
        DataObject<T> dataObject = validateSession(response, type);
        if (dataObject != null) {
            return dataObject.getDAT();
        } else {
            return null;
        }
    }

    /**
     * Parses the reply into a DataObject through the given TypeToken and decides from STAT. A
     * missing STAT gives null, a STAT without '|' is returned as is, and a piped STAT is returned
     * unless its first part is -102, which ends the session and the process.
     */
    public static <T> DataObject<T> validateSession(String response, TypeToken type) {
        if (!SharedMethods.isNullOrEmptyString(response)) {
            try {
                DataObject<T> dataObject = (DataObject<T>) SharedMethods.fromGson(response, type);
                String stat = dataObject.getSTAT();
                if (stat == null) {
                    return null;
                }
                if (!stat.contains("|")) {
                    return dataObject;
                }
                // For "-102|Session invalid", split yields "-102" as the code compared below.
                String statId = stat.split("\\|")[0];
                if (statId.equalsIgnoreCase("-102")) {
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance(), Language.getString("MSG_SESSION_INVALID_LOGOUT"));
                    Authenticator.getSharedInstance().logout();
                    // Exit code -9; the return that follows is reached only if exit does not stop
                    // the thread.
                    System.exit(-9);
                    return null;
                } else {
                    return dataObject;
                }
            } catch (JsonParseException ex) {
                DFNLogger.error(DCPContext.class, "Error parsing response " + response, ex);
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Returns 1 for exactly "200|Success" (case ignored), 0 for code -102, and -1 for everything
     * else, including empty input, parse errors and a response without STAT.
     */
    public static int processJsonStat(String response) {
        if (!SharedMethods.isNullOrEmptyString(response)) {
            JsonParser vParser = new JsonParser();
            try {
                JsonObject vJsonObject = vParser.parse(response).getAsJsonObject();

                // A reply object without a STAT key leaves stat null and returns -1.
                String stat = vJsonObject.has("STAT") ? vJsonObject.get("STAT").getAsString() : null;
                DFNLogger.log(DCPContext.class, "...........STAT................" + stat);
                if (stat == null) {
                    return -1;
                }
                // "200|success" also matches because case is ignored. "200|OK" fails here, then
                // splits to code "200", which is not -102, so it returns -1.
                if (stat.equalsIgnoreCase("200|Success")) {
                    DFNLogger.log(DCPContext.class, "...........Sucess................" + stat);
                    return 1;

                } else if (stat.contains("|")) {
                    String statId = stat.split("\\|")[0];

                    if (statId.equalsIgnoreCase("-102")) {
                        DFNLogger.log(DCPContext.class, "...........faliure................" + stat);
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } catch (JsonParseException ex) {
                DFNLogger.error(DCPContext.class, "Error parsing response " + response, ex);
                return -1;
            }

        } else {
            return -1;
        }
    }

   

    /**
     * Requests one profile with RT 101, sending pid as its decimal text along with res. No bcd key
     * is sent and no STAT check is made, so the caller gets the raw reply, or null when the submit
     * fails.
     */
    public static String getCompanyProfile(int pid, String res){
        String profileId = pid + "";
        String response = null;
        Map param = new HashMap();
        param.put("RT", "101");
        param.put("pid", profileId);
        param.put("UID", ProUser.getSharedInstance().getUserID());
        param.put("SID", ProUser.getSharedInstance().getSessionID());
        param.put("pdm", String.valueOf(ProUser.getSharedInstance().getProductID()));
        param.put("res", res);
        String query = buildQuery(param);
        DFNLogger.log(DCPContext.class, hideSessionId(query, param.get("SID")));
        try {
            
            response = wsClient.submitRequest(mixConfig, param, !SharedMethods.isNullOrEmptyString(query) && query.length() > 500).getPayload().getRawBuffer();
        } catch (Exception e) {
            DFNLogger.error(DCPContext.class, "Error requesting default profile ", e);
        }

        DFNLogger.log(DCPRequest.class, "MIX  Response : " + response);

        return response;

	}
    
    
    /**
     * Always sends RT 100. The res key goes in only when isUser is true, and bcd is put as
     * getBillingCode returns it, without String.valueOf. The result is the DAT list for status
     * 200, or null for any other status, for no reply, or for a JSON parse error.
     */
    public static List<ProfileDefinitionObject> getProfileDefinitionList(boolean isUser, String res){
        Map param = new HashMap();
        List<ProfileDefinitionObject> userProfileList = null;
        String response = null;
        String requestType = "";
        try {

                requestType = "100";
        

            param.put("RT", requestType);
            param.put("bcd", ProUser.getSharedInstance().getBillingCode());
            param.put("UID", ProUser.getSharedInstance().getUserID());
            param.put("SID", ProUser.getSharedInstance().getSessionID());
            param.put("pdm", String.valueOf(ProUser.getSharedInstance().getProductID()));
            if(isUser){
                param.put("res", res);
            }
            String query = buildQuery(param);
            DFNLogger.log(DCPContext.class, hideSessionId(query, param.get("SID")));
            try {
               
                response = wsClient.submitRequest(mixConfig, param, !SharedMethods.isNullOrEmptyString(query) && query.length() > 500).getPayload().getRawBuffer();
            } catch (Exception e) {
                DFNLogger.error(DCPContext.class, "", e);
            }
     
            if (response == null) {
                return null;
            }
            JsonParser parser = new JsonParser();
            // A null response, after a failed submit, returns null before this parse and the
            // cast that follows.
            JsonObject object = (JsonObject) parser.parse(response);
         
            // The status is the text before the first '|'; "200|Success" gives 200.
            DfnStringTokenizer tokenizer = new DfnStringTokenizer(object.getAsJsonPrimitive("STAT").getAsString(), "|");
            int statusCode = Integer.parseInt(tokenizer.nextToken());

            if (statusCode == 200) {
                String profileDataSet = object.get("DAT").toString();
                Type listType = new TypeToken<List<ProfileDefinitionObject>>() {
                }.getType();
                // The anonymous TypeToken keeps the ProfileDefinitionObject element type so Gson
                // builds typed list items.
                userProfileList = new Gson().fromJson(profileDataSet, listType);

            }

            // The reply is logged only after a parse that did not throw.
            DFNLogger.log(DCPRequest.class, "MIX  Response : " + response);

        } catch (JsonParseException ex) {
            DFNLogger.error(DCPContext.class, "Error requesting company profile ", ex);
        }
        return userProfileList;
    }
    
    
    /**
     * Sends the properties through getData, so the session keys are added to this map and an
     * invalid session ends the process. A save counts as successful when statusId is 1, or when
     * statusId is -1 together with errorId -119. On any other outcome the user sees an error
     * dialog and false is returned.
     */
    public static boolean sendSpreadsheetAssociatedProperties(HashMap<String, String> associatedProperties) {

        try {

            // If getData returns null, updateResponse is null and the save is treated as failed.
            ResponseDataObject updateResponse = (ResponseDataObject) DCPContext.getData(associatedProperties, new TypeToken<DataObject<ResponseDataObject>>() {
            });
            String response = SharedMethods.getGson(updateResponse); 

            DFNLogger.log(DCPContext.class, "send Spreadsheet Associated Properties :" + response);

            // For example, statusId -1 with errorId -119 gives true, while statusId -1 with
            // errorId -5 gives false.
            boolean success = updateResponse != null && ((updateResponse.getStatusId() == 1) || (updateResponse.getStatusId() == -1 && updateResponse.getErrorId()== -119));

            if (!success) {
                // The error text is taken from the response when there is one and is empty
                // otherwise.
                JOptionPane.showMessageDialog(UIContext.getContainerFrame(), String.format(Language.getString("ERROR_SAVING_DATA"), updateResponse != null ? updateResponse.getErrorMsg() : ""), Language.getString("MENU_SAVE"), JOptionPane.ERROR_MESSAGE);
            }
            return success;


        } catch (JsonParseException ex) {
            DFNLogger.error(DCPContext.class, "Error send Spreadsheet Associated Properties ", ex);
            return false;
        }
    }
    
    /**
     * Requests RT 777 with all set to "1" when isGlobal is true and "0" otherwise.
     */
    public static List<DCPContributorCode> getContributorCodeList(boolean isGlobal){
        List<DCPContributorCode> contributorCodeList = null;
        Map param = new HashMap();
        
        param.put("RT", "777");
        param.put("all", isGlobal ? "1":"0");
        
        try{
            
            // Goes through getDCPData; a JsonSyntaxException is logged and leaves the result null.
            contributorCodeList = DCPContext.getDCPData(param, new TypeToken<DataObject<List<DCPContributorCode>>>() {
                });

        }catch(JsonSyntaxException jsonSyntaxException){
            DFNLogger.error(DCPContext.class, "error parsing Contributor code response data", jsonSyntaxException);
        }
      
	return contributorCodeList;
    }
}
