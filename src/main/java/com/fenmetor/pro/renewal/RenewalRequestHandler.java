/*
 * Builds JSON request bodies for the renewal service, sends each through ContentDataRequests and
 * parses the JSON reply into response objects with Gson. Every request carries a numeric reqType,
 * its values under the short keys a, b and c, and a current timestamp and the default time zone
 * id. Every string value passes through SharedMethods.encrypt. Calls do not depend on one another,
 * but the latest single-object reply is also kept in a shared field.
 */
package com.fenmetor.pro.renewal;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.google.gson.Gson;
import com.mubasher.mmdi.constants.SharedMethods;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewalRequestHandler {

    /**
     * Every method that returns a RenewResponseObject overwrites this field; the package details
     * call leaves it unchanged.
     */
    private RenewResponseObject response;
    private static final String REQ_TYPE = "reqType";

    /**
     * Type 1 request that uses the logged-in user's name and password from ProUser.
     */
    protected RenewResponseObject sendInitialRequest() {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("reqType", "1");
            sendData.put("a", SharedMethods.encrypt(ProUser.getSharedInstance().getUserName()));
            sendData.put("b", SharedMethods.encrypt(ProUser.getSharedInstance().getPassword()));
            // The timestamp is the current time in milliseconds as a decimal string, encrypted
            // like the other values.
            sendData.put("t", SharedMethods.encrypt(Long.toString(System.currentTimeMillis())));
            // The time zone id is encrypted twice, and each request in this class does the same.
            sendData.put("tz", SharedMethods.encrypt(SharedMethods.encrypt(TimeZone.getDefault().getID())));

        } catch (JSONException e) {
            // If building the body fails, the error is logged and the request is still sent with
            // whatever keys were already added.
            DFNLogger.error(RenewalRequestHandler.class, "Error in creating Json", e);
        }

        Gson gson = new Gson();
        String respons = ContentDataRequests.getRenewData(sendData);

        // These two log lines bracket the Gson parse of the reply.
        DFNLogger.log(RenewalRequestHandler.class, "empty");
        response = gson.fromJson(respons, RenewResponseObject.class);
        DFNLogger.log(RenewalRequestHandler.class, "empty done");
        return response;
    }


    /**
     * The same type 1 request as the no-argument version, but with credentials supplied by the
     * caller.
     */
    protected RenewResponseObject sendInitialRequest(String username, String password) {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("reqType", "1");
            sendData.put("a", SharedMethods.encrypt(username));
            sendData.put("b", SharedMethods.encrypt(password));
            sendData.put("t", SharedMethods.encrypt(Long.toString(System.currentTimeMillis())));
            sendData.put("tz", SharedMethods.encrypt(SharedMethods.encrypt(TimeZone.getDefault().getID())));

        } catch (JSONException e) {
            DFNLogger.error(RenewalRequestHandler.class, "Error in creating Json", e);
        }
        Gson gson = new Gson();
        String respons = ContentDataRequests.getRenewData(sendData);
        response = gson.fromJson(respons, RenewResponseObject.class);
        return response;
    }


    /**
     * Type 4 request for the package details tied to a billing code. Its reply parses into the
     * multi-object RenewResponseObjects and is returned without being stored.
     */
    protected RenewResponseObjects sendPkgDetailRequest(String billingCode) {

        JSONObject sendData = new JSONObject();
        try {
            sendData.put("reqType", "4");
            sendData.put("a", SharedMethods.encrypt(billingCode));
            sendData.put("t", SharedMethods.encrypt(Long.toString(System.currentTimeMillis())));
            sendData.put("tz", SharedMethods.encrypt(SharedMethods.encrypt(TimeZone.getDefault().getID())));

        } catch (JSONException e) {
            DFNLogger.error(RenewalRequestHandler.class, "Error in creating Json", e);
        }

        Gson gson = new Gson();
        String respons = ContentDataRequests.getPkgDetails(sendData);

        return gson.fromJson(respons, RenewResponseObjects.class);
    }


    /**
     * Type 2 request that sends a card number under key a and a PIN under key b.
     */
    protected RenewResponseObject sendValidateCardDetailRequest(String strCardNo, String strPin) {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("reqType", "2");
            sendData.put("a", SharedMethods.encrypt(strCardNo));
            sendData.put("b", SharedMethods.encrypt(strPin));
            sendData.put("t", SharedMethods.encrypt(Long.toString(System.currentTimeMillis())));
            sendData.put("tz", SharedMethods.encrypt(SharedMethods.encrypt(TimeZone.getDefault().getID())));

        } catch (JSONException e) {
            DFNLogger.error(RenewalRequestHandler.class, "Error in creating Json", e);
        }

        Gson gson = new Gson();
        String respons = ContentDataRequests.getValidateCardDetails(sendData);
        response = gson.fromJson(respons, RenewResponseObject.class);
        return response;
    }


    /**
     * Type 3 request that sends the PIN under key a and the card number under key b.
     */
    protected RenewResponseObject sendRechargeCardDetailRequest(String strCardNo, String strPin) {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("reqType", "3");
            sendData.put("a", SharedMethods.encrypt(strPin));
            sendData.put("b", SharedMethods.encrypt(strCardNo));
            sendData.put("t", SharedMethods.encrypt(Long.toString(System.currentTimeMillis())));
            sendData.put("tz", SharedMethods.encrypt(SharedMethods.encrypt(TimeZone.getDefault().getID())));

        } catch (JSONException e) {
            DFNLogger.error(RenewalRequestHandler.class, "Error in creating Json", e);
        }

        Gson gson = new Gson();
        String respons = ContentDataRequests.getRechargeCardDetails(sendData);
        response = gson.fromJson(respons, RenewResponseObject.class);
        return response;
    }


    /**
     * Type 5 request to renew for the given billing codes, month count and amount.
     */
    protected RenewResponseObject sendRenewAccountRequest(String billingCodes, String months, long amount) {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("reqType", "5");
            sendData.put("a", SharedMethods.encrypt(billingCodes));
            // The amount goes into the body as a plain number; it is the only value in this class
            // not passed through encrypt.
            sendData.put("b", amount);
            sendData.put("c", SharedMethods.encrypt(months));
            sendData.put("t", SharedMethods.encrypt(Long.toString(System.currentTimeMillis())));
            sendData.put("tz", SharedMethods.encrypt(SharedMethods.encrypt(TimeZone.getDefault().getID())));

        } catch (JSONException e) {
            DFNLogger.error(RenewalRequestHandler.class, "Error in creating Json", e);
        }

        Gson gson = new Gson();
        String respons = ContentDataRequests.getRenewAccount(sendData);
        response = gson.fromJson(respons, RenewResponseObject.class);
        return response;
    }

}
