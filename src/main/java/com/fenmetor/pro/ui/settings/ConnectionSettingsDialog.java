/*
 * Builds a modal dialog for editing server URLs and the realtime and trading connection addresses,
 * and stores the edits. The dialog decides which rows to show from Settings flags: trading
 * enabled, profile service restricted, local price auth, non-SSO trading with several trade
 * addresses, HTTP trade mode, multiple realtime IPs and the isLocalPrice system property. Fields
 * are first filled from Settings, then loadSavedParameters overrides them from a sealed Properties
 * file and copies those values into Settings. OK writes the trimmed field texts into Settings and
 * into a new Properties object that is saved to the same file name. Cancel only disposes the
 * dialog.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConnectionSettingsDialog extends JDialog
        implements ActionListener {

    private int dialogWidth = 600;
    /**
     * Starting height in pixels, adjusted by buildLayout for each hidden or added row. For
     * example, trading with a restricted profile service and local price auth gives 210 - 40 - 45
     * + 30 = 155.
     */
    private int dialogHeight = 210;
    private JLabel mixUrlLabel;
    private JLabel authServerLabel;
    private JLabel profileServiceLabel;
    private JLabel realtimeIpLabel;
    private JLabel tradingConnectionLabel;
    private JLabel archiveServiceLabel;
    private JLabel multipleRealtimeIpLabel;
    /**
     * Its text also becomes the meta server URL and the VAS URL, both on load and on OK.
     */
    private JTextField contentServerUrlField;            //Content Server

    private JTextField authServerUrlField;               //Auth Server
    private JTextField profileServiceField;              //Profile Service
    private JTextField realtimeIpField;                  //Realtime Connection IP
    private JTextField archiveServiceUrlField;           //ArchiveService
    private JTextField realtimePortField;                //Realtime Connection Port

    /**
     * tradeIpField and tradePortField are built only when trading is not non-SSO or there is
     * exactly one trade address; otherwise they stay null. tradeHttpUrlField is always built.
     */
    private JTextField tradeIpField;
    private JTextField tradeHttpUrlField;
    private JTextField tradePortField;
    private JTextField multipleRealtimeIpField;

    private JButton okButton;
    private JButton cancelButton;

    /**
     * Used only to position the dialog.
     */
    private Frame parentFrame;

    public ConnectionSettingsDialog(Frame parent) {
        parentFrame = parent;
        buildLayout();
    }

    private final void buildLayout() {
        setTitle(Language.getString("PSD_TITLE"));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(parentFrame);
        setAlwaysOnTop(true);
        // Application modality makes setVisible(true) block the caller until dispose() runs in
        // actionPerformed.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);

        CellConstraints cc = new CellConstraints();
        // Column 2 holds labels and column 4 holds fields. The even rows 2 to 14 carry content and
        // the odd rows are 5dlu gaps.
        FormLayout formLayout = new FormLayout("5dlu, pref, 5dlu, pref:grow, 5dlu",
                "5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu");

        JPanel mainPanel = new JPanel(formLayout);

        mixUrlLabel = new JLabel(Language.getString("PSD_MIX_URL"));
        // Starts empty so that, if reading fails before assignment, the length is 0 and the
        // non-SSO single-address condition below is false.
        String[] tradeIps = new String[0];
        try {
            // The setting is a comma-separated list. If it is null, the resulting exception is
            // caught and tradeIps stays empty.
            tradeIps = Settings.getMultipleTradeIp().split(",");
            if (Settings.isIsTradeNonSsoEnabled() && tradeIps.length == 1) {
                // With one entry the part after the first "@" becomes the trade IP, for example
                // "a@b" gives "b". An entry without "@" throws after tradeIps already has length
                // 1; the exception is logged.
                Settings.setTradeConnectionIp(tradeIps[0].split("@")[1]);
            }
        } catch (Exception e) {
            DFNLogger.error(ConnectionSettingsDialog.class, "Error in reading ips", e);
        }
        // Reads as: not non-SSO, or exactly one trade address. The same test at 101, 139 and 219
        // decides whether the auth and trade rows exist; when it is false, authServerLabel and
        // tradingConnectionLabel stay null.
        if (!Settings.isIsTradeNonSsoEnabled() || (Settings.isIsTradeNonSsoEnabled() && tradeIps.length == 1)) {
            authServerLabel = new JLabel(Language.getString("PSD_MIX_AUTH_SERVER_URL"));

            if (Settings.isTradeHttpModeEnable()) {
                tradingConnectionLabel = new JLabel(Language.getString("PSD_TRADING_CONNECTION_URL"));
            } else {
                tradingConnectionLabel = new JLabel(Language.getString("PSD_TRADING_CONNECTION_IP"));
            }
        }
        profileServiceLabel  = new JLabel(Language.getString("PSD_MIX_PROFILE_SERVICE"));
        realtimeIpLabel = new JLabel(Language.getString("PSD_REALTIME_CONNECTION_IP"));
        archiveServiceLabel = new JLabel(Language.getString("PSD_ARCHIVE_SERVICE_URL"));
        multipleRealtimeIpLabel = new JLabel(Language.getString("PSD_MULTIPLE_REALTIME_IP"));
        contentServerUrlField = new JTextField(Settings.getContentServerUrl());
        if (!Settings.isIsTradeNonSsoEnabled() || (Settings.isIsTradeNonSsoEnabled() && tradeIps.length == 1)) {
            if (Settings.isIsTradingEnable()) {
                // The trading or non-trading auth URL is chosen the same way in
                // loadSavedParameters and actionPerformed, so one field edits whichever one is
                // active.
                authServerUrlField = new JTextField(Settings.getMixTradeAuthServerUrl());
            } else {
                authServerUrlField = new JTextField(Settings.getMixAuthServerUrl());
            }
            tradeIpField = new JTextField(Settings.getTradeConnectionIp());
            tradePortField = new JTextField(Integer.toString(Settings.getTradeConnectionPort()));
        }
        realtimeIpField = new JTextField(Settings.getRealtimeConnectionIp());
        profileServiceField = new JTextField(Settings.getMixProfileService());
        archiveServiceUrlField = new JTextField(Settings.getArchiveServiceUrl());
        realtimePortField = new JTextField(Settings.getRealtimeConnectionPort() + "");

        tradeHttpUrlField = new JTextField(Settings.getTradeHttpUrl());

        multipleRealtimeIpField = new JTextField(Settings.getMultipleRealtimeIp());

        // Must run after every field above exists, because it sets their text; saved values
        // replace the Settings prefill.
        loadSavedParameters();
        mainPanel.add(mixUrlLabel, cc.xy(2, 2));
        mainPanel.add(contentServerUrlField, cc.xy(4, 2));

        // Trading rows are 2 content, 4 auth, 6 profile, 8 realtime, 10 trading connection, 12
        // archive and 14 buttons.
        if (Settings.isIsTradingEnable()) {
            // Holds either the trade HTTP URL or the trade IP and port. It is added at row 10 even
            // when later branches leave it empty.
            JPanel realtime = new JPanel(new FormLayout("pref:grow, 5dlu, 20dlu", "pref"));
            mainPanel.add(realtime, cc.xy(4, 10));
            mainPanel.add(archiveServiceLabel, cc.xy(2, 12));
            mainPanel.add(archiveServiceUrlField, cc.xy(4, 12));

            if (!Settings.isProfileServiceRestricted()) {
                mainPanel.add(profileServiceLabel, cc.xy(2, 6));
                mainPanel.add(profileServiceField, cc.xy(4, 6));
            } else {
                // The profile row is omitted, so 40 pixels are removed.
                dialogHeight = dialogHeight - 40;
            }

            if (Settings.isIsLocalPriceAuthEnabled()) {
                // Local price auth skips the auth, trading and realtime rows entirely; 45 pixels
                // are removed.
                dialogHeight = dialogHeight - 45;
            } else {
                if (!Settings.isIsTradeNonSsoEnabled() || (Settings.isIsTradeNonSsoEnabled() && tradeIps.length == 1)) {
                    //hiding the Trading Connection Panel for non-SSO and more than one Trading IPs
                    mainPanel.add(tradingConnectionLabel, cc.xy(2, 10));
                    if (Settings.isTradeHttpModeEnable()) {
                        realtime.add(tradeHttpUrlField, cc.xy(1, 1));
                    } else {
                        // With direct QS auth the auth server row is not shown in IP mode.
                        if (!Settings.isIsTradeDirectQsAuthEnabled()) {
                            mainPanel.add(authServerLabel, cc.xy(2, 4));
                            mainPanel.add(authServerUrlField, cc.xy(4, 4));
                        }
                        realtime.add(tradeIpField, cc.xy(1, 1));
                        realtime.add(tradePortField, cc.xy(3, 1));
                    }
                }
                boolean isLocalPrice = false;
                try {
                    if (System.getProperty("isLocalPrice") != null) {
                        // Boolean.valueOf gives true only for "true", ignoring case; any other
                        // value keeps the realtime row visible.
                        isLocalPrice = Boolean.valueOf(System.getProperty("isLocalPrice"));
                    }
                } catch (Exception e) {
                    DFNLogger.error(ConnectionSettingsDialog.class, "Exception in reading localPrice ", e);
                }
                if (!isLocalPrice) {
                    if (Settings.isIsMultipleRealtimeIpEnabled()) {
                        mainPanel.add(multipleRealtimeIpLabel, cc.xy(2, 8));
                    } else {
                        mainPanel.add(realtimeIpLabel, cc.xy(2, 8));
                    }
                }
                // The multiple-IP field takes the place of the single realtime IP field, while the
                // port field is shown in both cases.
                JPanel multipleRealTime = new JPanel(new FormLayout("pref:grow, 5dlu, 20dlu", "pref"));
                if (Settings.isIsMultipleRealtimeIpEnabled()) {
                    multipleRealTime.add(multipleRealtimeIpField, cc.xy(1, 1));
                } else {
                    multipleRealTime.add(realtimeIpField, cc.xy(1, 1));
                }
                multipleRealTime.add(realtimePortField, cc.xy(3, 1));
                if (!isLocalPrice) {
                    mainPanel.add(multipleRealTime, cc.xy(4, 8));
                } else {
                    // The realtime row is hidden for local price, so 45 pixels are removed.
                    dialogHeight = dialogHeight - 45;

                }
            }

        } else {
            // Non-trading rows are 2 content, 4 profile, 6 realtime, 8 archive and 12 buttons; the
            // auth and trade fields are never added.
            if (!Settings.isProfileServiceRestricted()) {
                mainPanel.add(profileServiceLabel, cc.xy(2, 4));
                mainPanel.add(profileServiceField, cc.xy(4, 4));
            } else {
                dialogHeight = dialogHeight - 40;
            }

            if (Settings.isIsMultipleRealtimeIpEnabled()) {
                mainPanel.add(multipleRealtimeIpLabel, cc.xy(2, 6));
            } else {
                mainPanel.add(realtimeIpLabel, cc.xy(2, 6));
            }
            JPanel realtime = new JPanel(new FormLayout("pref:grow, 5dlu, 20dlu", "pref"));
            if (Settings.isIsMultipleRealtimeIpEnabled()) {
                realtime.add(multipleRealtimeIpField, cc.xy(1, 1));
            } else {
                realtime.add(realtimeIpField, cc.xy(1, 1));
            }
            realtime.add(realtimePortField, cc.xy(3, 1));
            mainPanel.add(realtime, cc.xy(4, 6));

            mainPanel.add(archiveServiceLabel, cc.xy(2, 8));
            mainPanel.add(archiveServiceUrlField, cc.xy(4, 8));
        }

        // The zero-width growing first column pushes both buttons to the right edge.
        FormLayout buttonsLayout = new FormLayout("0:grow, 40dlu, 10dlu, 40dlu", "pref");
        JPanel buttonPanel = new JPanel(buttonsLayout);
        okButton = new JButton(Language.getString("PSD_OK"));
        okButton.addActionListener(this);
        cancelButton = new JButton(Language.getString("PSD_CANCEL"));
        cancelButton.addActionListener(this);
        buttonPanel.add(okButton, cc.xy(2, 1));
        buttonPanel.add(cancelButton, cc.xy(4, 1));
        if (Settings.isIsTradingEnable()) {
            mainPanel.add(buttonPanel, cc.xyw(2, 14, 3));
            // Reduces to non-SSO with a trade address count other than one. For example, non-SSO
            // with three addresses removes 15 pixels; all other trading cases add 30.
            if (Settings.isIsTradeNonSsoEnabled() && (!Settings.isIsTradeNonSsoEnabled() || tradeIps.length != 1)) {
                dialogHeight = dialogHeight - 15;
            } else {
                dialogHeight = dialogHeight + 30;
            }
        } else {
            mainPanel.add(buttonPanel, cc.xyw(2, 12, 3));
            dialogHeight = dialogHeight - 10;
        }
        add(mainPanel);
        // Applied after every child is added, because applyComponentOrientation reaches only
        // components already in the tree.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        validate();
        // The size is fixed from dialogHeight rather than packed, so the adjustments above decide
        // the final height.
        setSize(new Dimension(dialogWidth, dialogHeight));
    }

    /**
     * Each key group sits in its own try block, so a missing key (get returns null and toString
     * throws) or a null field skips only that group. The realtime port and archive lines have no
     * inner try: a failure there ends loading through the silent outer catch, and later keys are
     * not applied.
     */
    private final void loadSavedParameters() {
        Properties parameters = null;
        try {
            String filePath = FileSystemManager.getDLLFilePathForGivenFileName(SharedMethods.PARAMETERS_FILE_NAME, true);
            parameters = (Properties) FileSystemManager.readSealedObject(filePath);
            if (parameters != null) {
                try {
                    String mixURL = parameters.get("MIX_URL").toString();
                    contentServerUrlField.setText(mixURL);
                    Settings.setContentServerUrl(mixURL);
                    com.mubasher.mmdi.util.Settings.setCONTENT_SERVER_URL(Settings.getContentServerUrl()); //Setting for MMDI
                    // The single MIX_URL value feeds the content, meta and VAS URLs.
                    Settings.setMetaServerUrl(mixURL);
                    com.mubasher.mmdi.util.Settings.setMETADATA_SERVICE_URL(Settings.getMetaServerUrl()); //Setting for MMDI
                    Settings.setVasUrl(mixURL);

                } catch (Exception e) {
                    DFNLogger.error(ConnectionSettingsDialog.class, "Exception in setting mix url--", e);
                }
                try {
                    String mixAuthServerURL = parameters.get("MIX_AUTH_SERVER_URL").toString();
                    // The field is set before Settings. If the field was not built, the exception
                    // also skips the Settings update.
                    authServerUrlField.setText(mixAuthServerURL);
                    if (Settings.isIsTradingEnable()) {
                        Settings.setMixTradeAuthServerUrl(mixAuthServerURL);
                    } else {
                        Settings.setMixAuthServerUrl(mixAuthServerURL);
                    }
                } catch (Exception e) {
                    DFNLogger.error(ConnectionSettingsDialog.class, "Exception in setting mix auth server url--", e);
                }
                try {
                    String mixProfileService = parameters.get("MIX_PROFILE_SERVICE").toString();
                    profileServiceField.setText(mixProfileService);
                    Settings.setMixProfileService(mixProfileService);
                } catch (Exception e) {
                    DFNLogger.error(ConnectionSettingsDialog.class, "Exception in setting mix profile server url--", e);
                }
                try {
                    String realtimeIP = parameters.get("REALTIME_CONNECTION_IP").toString();
                    realtimeIpField.setText(realtimeIP);
                    Settings.setRealtimeConnectionIp(realtimeIP);

                    String multipleRealtimeIp = parameters.get("MULTIPLE_REALTIME_IP").toString();
                    // An empty saved list falls back to the single realtime IP for both the field
                    // and Settings.
                    if (SharedMethods.isNullOrEmptyString(multipleRealtimeIp)) {
                        multipleRealtimeIpField.setText(realtimeIP);
                        Settings.setMultipleRealtimeIp(realtimeIP);
                    } else {
                        multipleRealtimeIpField.setText(multipleRealtimeIp);
                        Settings.setMultipleRealtimeIp(multipleRealtimeIp);
                    }

                } catch (Exception e) {
                    DFNLogger.error(ConnectionSettingsDialog.class, "Exception in setting realtime connection ip--", e);
                }
                // A missing port key throws here, outside an inner try, so the trade and archive
                // values are not loaded.
                String realtimePort = parameters.get("REALTIME_CONNECTION_PORT").toString();
                realtimePortField.setText(realtimePort);
                try {
                    // A non-numeric port stays in the field, but the Settings port keeps its
                    // previous value.
                    Settings.setRealtimeConnectionPort(Integer.parseInt(realtimePort));
                } catch (Exception e) {
                    DFNLogger.error(ConnectionSettingsDialog.class, "Exception in setRealtimeConnectionPort--", e);
                }
                if (Settings.isIsTradingEnable()) {
                    try {
                        if (Settings.isTradeHttpModeEnable()) {
                            String tradeHttpUrl = parameters.get("TRADE_HTTP_URL").toString();
                            tradeHttpUrlField.setText(tradeHttpUrl);
                            Settings.setTradeHttpUrl(tradeHttpUrl);
                        } else {
                            String tradeIP = parameters.get("TRADE_CONNECTION_IP").toString();
                            tradeIpField.setText(tradeIP);
                            Settings.setTradeConnectionIp(tradeIP);
                            String tradePort = parameters.get("TRADE_CONNECTION_PORT").toString();
                            tradePortField.setText(tradePort);
                            Settings.setTradeConnectionPort(Integer.parseInt(tradePort));
                            // Under this flag the trade IP field is cleared and disabled while
                            // Settings keeps the loaded IP. actionPerformed then saves that
                            // Settings value instead of the empty text.
                            if (AppConfig.isSABB()) {
                                tradeIpField.setText("");
                                tradeIpField.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Archive is applied last, so it is reached only when nothing above escaped to the
                // outer catch.
                String archiveServiceUrl = parameters.get("ARCHIVE_SERVICE_URL").toString();
                archiveServiceUrlField.setText(archiveServiceUrl);
                Settings.setArchiveServiceUrl(archiveServiceUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On OK, every value is trimmed and written to both Settings and a fresh Properties object.
     * Numeric fields are stored as text, but Settings is updated only if the text parses. On
     * Cancel nothing is written, though Settings already holds the values applied from the file
     * when the dialog was built.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source.equals(okButton)) {
            Properties parameters = new Properties();
            parameters.put("MIX_URL", contentServerUrlField.getText().trim());
            Settings.setContentServerUrl(contentServerUrlField.getText().trim());
            com.mubasher.mmdi.util.Settings.setCONTENT_SERVER_URL(Settings.getContentServerUrl()); //Setting for MMDI
            Settings.setMetaServerUrl(contentServerUrlField.getText().trim());
            com.mubasher.mmdi.util.Settings.setMETADATA_SERVICE_URL(Settings.getMetaServerUrl()); //Setting for MMDI
            Settings.setVasUrl(contentServerUrlField.getText().trim());
            try {
                // Wrapped because authServerUrlField may be null. In that case MIX_AUTH_SERVER_URL
                // is left out of the saved parameters.
                parameters.put("MIX_AUTH_SERVER_URL", authServerUrlField.getText().trim());
                if (Settings.isIsTradingEnable()) {
                    Settings.setMixTradeAuthServerUrl(authServerUrlField.getText().trim());
                } else {
                    Settings.setMixAuthServerUrl(authServerUrlField.getText().trim());
                }
            } catch (Exception e) {
                DFNLogger.error(ConnectionSettingsDialog.class, "Error in reading mixAuthServerURL", e);
            }
            parameters.put("MIX_PROFILE_SERVICE", profileServiceField.getText().trim());
            Settings.setMixProfileService(profileServiceField.getText().trim());
            parameters.put("REALTIME_CONNECTION_IP", realtimeIpField.getText().trim());
            Settings.setRealtimeConnectionIp(realtimeIpField.getText().trim());
            parameters.put("MULTIPLE_REALTIME_IP", multipleRealtimeIpField.getText().trim());
            Settings.setMultipleRealtimeIp(multipleRealtimeIpField.getText().trim());
            // The text is saved even if it is not numeric, so loadSavedParameters will later log
            // the parse failure.
            parameters.put("REALTIME_CONNECTION_PORT", realtimePortField.getText().trim());
            try {
                Settings.setRealtimeConnectionPort(Integer.parseInt(realtimePortField.getText().trim()));
            } catch (Exception e) {
                DFNLogger.error(ConnectionSettingsDialog.class, "Exception in setRealtimeConnectionPort()-", e);
            }
            try {
                if (Settings.isIsTradingEnable()) {
                    if (Settings.isTradeHttpModeEnable()) {
                        parameters.put("TRADE_HTTP_URL", tradeHttpUrlField.getText().trim());
                        Settings.setTradeHttpUrl(tradeHttpUrlField.getText().trim());
                    } else {
                        // A disabled field keeps the current Settings IP instead of its cleared
                        // text.
                        String tradeIp = tradeIpField.isEnabled() ? tradeIpField.getText().trim() : Settings.getTradeConnectionIp();
                        parameters.put("TRADE_CONNECTION_IP", tradeIp);
                        Settings.setTradeConnectionIp(tradeIp);
                        // If tradePortField was not built, the exception reaches the outer catch
                        // after the IP is already stored.
                        parameters.put("TRADE_CONNECTION_PORT", tradePortField.getText().trim());
                        try {
                            Settings.setTradeConnectionPort(Integer.parseInt(tradePortField.getText().trim()));
                        } catch (Exception e) {
                            DFNLogger.error(ConnectionSettingsDialog.class, "Exception in TRADE_CONNECTION_PORT set-", e);
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(ConnectionSettingsDialog.class, "Exception in setting trade ip and port-", e);
            }
            parameters.put("ARCHIVE_SERVICE_URL", archiveServiceUrlField.getText().trim());
            Settings.setArchiveServiceUrl(archiveServiceUrlField.getText().trim());
            try {
                // The written object holds only the keys put above, so trade keys are absent when
                // trading is off. Loading then fails on them silently.
                FileSystemManager.writeSealedObject(parameters, FileSystemManager.getDLLFilePathForGivenFileName(SharedMethods.PARAMETERS_FILE_NAME, false));
            } catch (Exception e) {
                DFNLogger.error(ConnectionSettingsDialog.class, "Exception in writeSealedObject-", e);
            }
            // Disposes the dialog even when the write failed; the failure is only logged.
            this.dispose();

        } else if (source.equals(cancelButton)) {
            this.dispose();
        }
    }
}
