/*
 * Modal dialog for changing the user's password. Submit first checks the three fields locally,
 * then posts the old and new passwords with the session id to the authentication server and reads
 * the JSON reply, where only a STAT of 1 counts as success. On success it rewrites the saved login
 * file if one exists, stores the new password on ProUser, shows a success message and closes. Any
 * other outcome shows the failure message and leaves the dialog open for another try.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.contribution.DCPConfig;
import com.mubasher.mmdi.contribution.DCPRequestType;
import com.mubasher.mmdi.contribution.WSClient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Modal dialog that changes the user's password on the authentication server: the current password
 * must match, and the new one must be typed twice. On success the remembered login, if any, is
 * updated with the new password.
 */
public class ChangePasswordDialog extends JDialog {

    private final JPasswordField currentPasswordField = new JPasswordField(13);
    private final JPasswordField newPasswordField = new JPasswordField(13);
    private final JPasswordField confirmPasswordField = new JPasswordField(13);

    public ChangePasswordDialog(int screenId) {
        // The owner is the frame of the given screen, and true makes the dialog modal.
        super(UIContext.getSharedInstance().getFrameInScreen(screenId), Language.getString("SETTINGS_CHANGE_PW"), true);

        JPanel fields = new JPanel(new GridLayout(3, 2, 6, 6));
        fields.add(new JLabel(Language.getString("SETTINGS_CURRENT_PW")));
        fields.add(currentPasswordField);
        fields.add(new JLabel(Language.getString("SETTINGS_NEW_PW")));
        fields.add(newPasswordField);
        fields.add(new JLabel(Language.getString("SETTINGS_RE_ENTER_PW")));
        fields.add(confirmPasswordField);

        JButton submitButton = new JButton(Language.getString("SETTINGS_SUBMIT_NEW_PW"));
        submitButton.addActionListener(e -> changePassword());
        JButton cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(submitButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        GUISettings.applyOrientation(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        pack();
        // Centred on the owner frame once pack has given the dialog its size.
        setLocationRelativeTo(getOwner());
    }

    private final void changePassword() {
        // getPassword returns char arrays, which are turned into Strings for the comparisons and
        // for the request map.
        String current = new String(currentPasswordField.getPassword());
        String newPassword = new String(newPasswordField.getPassword());
        String confirm = new String(confirmPasswordField.getPassword());
        // One message covers every local failure: an empty current or new password, a confirmation
        // that differs, or a current password unequal to the one ProUser holds. No request is sent
        // in any of these cases.
        if (SharedMethods.isNullOrEmptyString(current) || SharedMethods.isNullOrEmptyString(newPassword)
                || !newPassword.equals(confirm) || !current.equals(ProUser.getSharedInstance().getPassword())) {
            JOptionPane.showMessageDialog(this, Language.getString("CHANGE_PASSWORD_FAILED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        Map<String, String> request = new HashMap<String, String>();
        request.put("RT", "1002");
        request.put("SID", ProUser.getSharedInstance().getSessionID());
        request.put("OPWD", current);
        request.put("NPWD", newPassword);

        // Stays null when building or sending the request throws; isSuccess then returns false and
        // the failure message is shown.
        String response = null;
        try {
            DCPConfig config = new DCPConfig.Builder(Settings.getMixAuthServerUrl(), DCPRequestType.POST)
                    .isGZipEnabled(true)
                    .useCaches(true).build();
            // The payload's raw buffer is taken as the reply text.
            response = new WSClient().submitRequest(config, request, false).getPayload().getRawBuffer();
        } catch (Exception ex) {
            DFNLogger.error(ChangePasswordDialog.class, "Change password request", ex);
        }

        if (isSuccess(response)) {
            // Reached only after the server confirmed the change, so a failed request leaves both
            // the saved login and ProUser's password unchanged.
            updateSavedLogin(newPassword);
            ProUser.getSharedInstance().setPassword(newPassword);
            JOptionPane.showMessageDialog(this, Language.getString("CHANGE_PASSWORD_SUCCESSFUL"), Language.getString("INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("CHANGE_PASSWORD_FAILED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The server answers {"DAT":{"STAT":1}} when the password was changed.
     */
    private static boolean isSuccess(String response) {
        // A null or empty reply counts as failure without any parsing.
        if (SharedMethods.isNullOrEmptyString(response)) {
            return false;
        }
        try {
            // A reply that is not a JSON object or has no DAT object throws and lands in the
            // catch. STAT is compared as text, so a number 1 and a string "1" both pass.
            JsonElement status = JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("DAT").get("STAT");
            return status != null && "1".equals(status.getAsString());
        } catch (Exception ex) {
            DFNLogger.error(ChangePasswordDialog.class, "Change password response: " + response, ex);
            return false;
        }
    }

    /**
     * A remembered login ("user,password,version,flag") keeps working with the new password.
     */
    private static void updateSavedLogin(String newPassword) {
        // The saved login lives in current.dll inside the application's secure data folder.
        File secureDataFolder = new File(FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH());
        String path = secureDataFolder + System.getProperty("file.separator") + "current.dll";
        // The file is read only to learn whether a login was remembered; when it is missing or
        // empty, nothing is written.
        String saved = FileSystemManager.getSharedInstance().readFileInUserMachine(path, true);
        if (!SharedMethods.isNullOrEmptyString(saved)) {
            // The rewritten line holds the user name, the new password, then the fixed fields 1
            // and 0.
            String data = ProUser.getSharedInstance().getUserName() + "," + newPassword + ",1,0";
            FileSystemManager.getSharedInstance().writeFile(path, data, true);
        }
    }
}
