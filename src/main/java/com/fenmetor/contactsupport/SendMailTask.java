package com.fenmetor.contactsupport;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TableProgressPane;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.contribution.DCPConfig;
import com.mubasher.mmdi.contribution.DCPRequestType;
import com.mubasher.mmdi.contribution.WSClient;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Sends a support request to the authentication server in the background, the way the other mail
 * requests go: a form POST of request type 1005 with the session id, the receiving address from
 * the settings when there is one, the message, the contact details, and each attachment and log
 * file as ATTn_NAME/ATTn and LOGn_NAME/LOGn (Base64). The server answers {"DAT":{"STAT":1}} when
 * it took the request.
 */
public class SendMailTask extends SwingWorker<Boolean, Void> {

    static final String RT_SUPPORT_MAIL = "1005";

    private final SupportRequest request;
    private final TableProgressPane progressPane;
    private final ContactSupportUI ui;

    public SendMailTask(SupportRequest request, TableProgressPane progressPane, ContactSupportUI ui) {
        this.request = request;
        this.progressPane = progressPane;
        this.ui = ui;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        form.put("RT", RT_SUPPORT_MAIL);
        form.put("SID", ProUser.getSharedInstance().getSessionID());
        // nothing in the program sets the receiving address; without one the server addresses the request
        if (Settings.getReceivingMailAddress() != null) {
            form.put("TO", Settings.getReceivingMailAddress());
        }
        form.put("NAM", request.getName());
        form.put("MSG", request.getMailBody());
        if (request.getEmailAddress() != null) {
            form.put("EML", request.getEmailAddress());
        }
        if (request.getPhoneNumber() != null) {
            form.put("MOB", request.getPhoneNumber());
        }
        // Each prefix is numbered from 0. Entries that are not regular files are skipped without
        // using a number, so files a, missing and b give ATT0 and ATT1.
        addFiles(form, "ATT", request.getAttchmentsList());
        addFiles(form, "LOG", request.getLogFileList());

        // POST to the authentication server, gzip enabled, caches off.
        DCPConfig config = new DCPConfig.Builder(Settings.getMixAuthServerUrl(), DCPRequestType.POST)
                .isGZipEnabled(true)
                .useCaches(false).build();
        String response = new WSClient().submitRequest(config, form, false).getPayload().getRawBuffer();
        // An empty answer counts as not sent.
        if (SharedMethods.isNullOrEmptyString(response)) {
            return false;
        }
        // An answer without a DAT object throws. done then logs the exception and reports failure.
        JsonElement status = JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("DAT").get("STAT");
        // STAT is compared as a string, so both 1 and "1" count as accepted.
        return status != null && "1".equals(status.getAsString());
    }

    private void addFiles(Map<String, String> form, String prefix, List<File> files) throws Exception {
        int n = 0;
        // The list must not be null.
        for (File file : files) {
            if (file.isFile()) {
                form.put(prefix + n + "_NAME", file.getName());
                // The whole file is read into memory. Base64 makes it a third larger, so 3 MB
                // becomes 4 MB.
                form.put(prefix + n, Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
                n++;
            }
        }
    }

    @Override
    protected void done() {
        progressPane.hideProgressPane();
        boolean sent = false;
        try {
            sent = get();
        } catch (Exception e) {
            DFNLogger.error(SendMailTask.class, "Support request", e);
        }
        JOptionPane.showMessageDialog(ui, Language.getString(sent ? "CSU_REQUEST_SENT" : "CSU_REQUEST_FAILED"),
                Language.getString(sent ? "CSU_SUBMIT" : "CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE);
    }
}
