package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.contribution.DCPConfig;
import com.mubasher.mmdi.contribution.DCPRequestType;
import com.mubasher.mmdi.contribution.WSClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Mail related requests to the authentication server, made like the password change: a form POST
 * with the request type and the session id, answered with {"DAT":{"STAT":1}} on success.
 */
public class MailSender {

    /** Request type that turns release notes by mail on or off. */
    static final String RT_RELEASE_NOTE_MAIL = "1003";
    /** Request type that updates the user's e-mail address and mobile number. */
    static final String RT_CONTACT_DETAILS = "1004";

    /**
     * Only static requests; no instances.
     */
    private MailSender() {
    }

    /**
     * Asks the server to mail the release notes to the user (true) or to stop (false).
     */
    public static boolean sendMail(boolean sendReleaseNotes) {
        Map<String, String> request = newRequest(RT_RELEASE_NOTE_MAIL);
        // "1" turns release note mails on, "0" turns them off.
        request.put("RNM", sendReleaseNotes ? "1" : "0");
        return submit(request);
    }

    /**
     * Sends the user's new e-mail address and mobile number; true when the server took them.
     */
    public static boolean sendMail(String email, String mobile) {
        Map<String, String> request = newRequest(RT_CONTACT_DETAILS);
        request.put("EML", email);
        request.put("MOB", mobile);
        return submit(request);
    }

    private static Map<String, String> newRequest(String requestType) {
        Map<String, String> request = new HashMap<String, String>();
        request.put("RT", requestType);
        // The request carries the current session id for the server to identify the user.
        request.put("SID", ProUser.getSharedInstance().getSessionID());
        return request;
    }

    private static boolean submit(Map<String, String> request) {
        try {
            // Built for each request; caches are off so every call reaches the server.
            DCPConfig config = new DCPConfig.Builder(Settings.getMixAuthServerUrl(), DCPRequestType.POST)
                    .isGZipEnabled(true)
                    .useCaches(false).build();
            String response = new WSClient().submitRequest(config, request, false).getPayload().getRawBuffer();
            // A null or empty reply counts as failure.
            if (SharedMethods.isNullOrEmptyString(response)) {
                return false;
            }
            // STAT as the number 1 or the string "1" both read as "1", but 1.0 reads as "1.0" and
            // fails. A missing DAT or a non-object reply throws and gives false.
            JsonElement status = JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("DAT").get("STAT");
            return status != null && "1".equals(status.getAsString());
        } catch (Exception e) {
            // Only the request type is logged, not the values sent.
            DFNLogger.error(MailSender.class, "Mail request " + request.get("RT"), e);
            return false;
        }
    }
}
