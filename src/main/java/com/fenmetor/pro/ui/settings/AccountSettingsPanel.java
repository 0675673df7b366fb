/*
 * Builds the account page of a settings dialog as one lazily created Swing panel. It shows a
 * read-only summary of the user's name, masked password, expiry date and billing code, a
 * password-change form, and a contact form for email and mobile number. getSharedInstance
 * constructs the panel, which fills the country-code map, and then runs init once to lay out every
 * section from ProUser's current values. OK and Apply either rewrite or blank the saved-login file
 * under the secure data directory, then try a password change and, while the email field is
 * editable, a contact update. cancelButtonClicked sets a flag that getDefault later checks before
 * resetting the fields from ProUser.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnToolTip;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mubasher.mmdi.contribution.DCPConfig;
import com.mubasher.mmdi.contribution.DCPRequestType;
import com.mubasher.mmdi.contribution.IWSClient;
import com.mubasher.mmdi.contribution.WSClient;

import config.AppConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class AccountSettingsPanel extends AbstractSettingsPanel implements Themeable {


    private final static String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
            "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Requires a leading plus, then 9 to 11 digits that may each be followed by one space, then a
     * final digit, so 10 to 12 digits in all: "+966 501234567" has 12 digits and matches, while
     * "+20 123" has 5 and fails.
     */
    private static String mobilePattern = "^\\+(?:[0-9] ?){9,11}[0-9]$";
    /**
     * Both validators overwrite pattern and matcher on every call, so these fields only hold the
     * most recent check.
     */
    private Pattern pattern;
    private Matcher matcher;
    /**
     * Assigned once in getSharedInstance before init runs, so inside init and applyTheme it is the
     * same object as this.
     */
    private static AccountSettingsPanel sharedInstance;
    /**
     * Treated as a directory: every read and write of the saved-login file appends the platform
     * file separator and "current.dll" to this path.
     */
    File secureDataFile = new File(FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH());
    private JTextField usernameField;
    /**
     * Shows the password with each non-whitespace character replaced by an asterisk, so only its
     * length and spacing show.
     */
    private JLabel passwordLabel;
    private JLabel expiryDateLabel;
    private JLabel accountCodeLabel;
    /**
     * Starts checked when the saved-login file has content; on Apply it decides whether
     * credentials are written or the file is blanked.
     */
    private JCheckBox rememberCheckBox;
    private JPasswordField currentPasswordField;
    private JPasswordField newPasswordField;
    private JPasswordField confirmPasswordField;
    private JButton submitPasswordButton;

    private JTextField emailField;
    private JComboBox mobileCodeCombo;
    private JTextField mobileNumberField;
    private JButton submitContactButton;

    /**
     * Cached result of isSavedUsername, which sets it to true when the saved-login file is
     * non-empty.
     */
    private boolean savedUsername;
    /**
     * Maps the combo's display text (localized country name plus code) to the bare dialing code;
     * keys must match the combo items exactly, because updateContactDetails looks up the selected
     * item, e.g. "<Egypt name> +20" maps to "+20".
     */
    private HashMap<String, String> countryCodes;

    private JPanel accountPanel;
    private JPanel passwordPanel;
    private JPanel contactPanel;
    /**
     * Set by cancelButtonClicked and read by getDefault, which resets the fields only while it is
     * true.
     */
    private boolean cancelled = false;

    /**
     * Only fills the country-code map; no component exists until getSharedInstance calls init.
     */
    private AccountSettingsPanel() {
        countryCodes = new HashMap<String, String>();
        countryCodes.put(Language.getString("SETTINGS_SAUDI") + " +966", "+966");
        countryCodes.put(Language.getString("SETTINGS_EGYPT") + " +20", "+20");
        countryCodes.put(Language.getString("SETTINGS_DUBAI") + " +971", "+971");
        countryCodes.put(Language.getString("SETTINGS_PHILIPINE") + " +63", "+63");
    }

    /**
     * Constructs and initializes on the first call only; every later call returns the same panel.
     */
    public static AccountSettingsPanel getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AccountSettingsPanel();
            sharedInstance.init();
        }
        return sharedInstance;
    }

    /**
     * The outer layout places the account header and box at rows 2 and 4, the password header and
     * box at rows 6 and 8, and the contact header and box at rows 10 and 12, with spacer rows
     * between.
     */
    private final void init() {
        sharedInstance.setLayout(new FormLayout("1dlu, fill:pref:grow, 0dlu:grow", "5dlu, fill:pref, 3dlu, fill:pref, 15dlu, fill:pref, 3dlu, fill:pref, 15dlu, fill:pref, 3dlu, fill:pref, 6dlu:grow"));
        // Builds an opaque Color from the theme colour's RGB value; applyTheme repeats this after
        // a theme change.
        sharedInstance.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));

        CellConstraints cc = new CellConstraints();

        DFNFont headFont = new DFNFont(Font.BOLD, 13);
        DFNFont lableFont = new DFNFont(Font.BOLD, 12);
        JLabel label;
        JLabel lblLabel2;
        // layout3 serves the three password rows (label in column 2, colon in 3, field in 4,
        // button in 8); layout2 serves the two account rows as label/value/label/value in columns
        // 2, 4, 6 and 8.
        FormLayout layout3 = new FormLayout("0dlu,fill:pref,7dlu,fill:pref,25dlu,fill:pref,40dlu,fill:pref:grow,5dlu", "fill:pref:grow");
        FormLayout layout2 = new FormLayout("2dlu, fill:pref, 3dlu, fill:pref, 40dlu, fill:pref, 3dlu, fill:pref:grow, 5dlu", "fill:pref:grow");
        // account section [Start]
        JPanel sepaPanel1 = new JPanel(new FormLayout("2dlu, fill:pref:grow, 0dlu", "0dlu, fill:pref, 0dlu"));
        sepaPanel1.setOpaque(false);

        JLabel lblAccountDetails = new JLabel(Language.getString("SETTINGS_ACCOUNT_DETAIL"));
        lblAccountDetails.setFont(headFont);
        sepaPanel1.add(lblAccountDetails, cc.xy(2, 2));
        add(sepaPanel1, cc.xy(2, 2));
        // account section [End]

        accountPanel = new JPanel(new FormLayout("3dlu, fill:pref:grow, 5dlu", "5dlu, fill:pref, 7dlu, fill:pref, 7dlu, fill:pref"));
        accountPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        accountPanel.setOpaque(false);
        add(accountPanel, cc.xy(2, 4));

        JPanel accoutPanel = new JPanel(layout2);
        accoutPanel.setOpaque(false);
        label = new JLabel(Language.getString("SETTINGS_USERNAME") + "    :");
        label.setFont(lableFont);
        accoutPanel.add(label, cc.xy(2, 1));

        // The anonymous subclass ignores every setBorder call, including any from the look and
        // feel, so the read-only username always shows without a border.
        usernameField = new JTextField(ProUser.getSharedInstance().getUserName()) {
            @Override
            public void setBorder(Border border) {
            }
        };
        usernameField.setEditable(false);
        usernameField.setColumns(10);
        usernameField.setBackground(Theme.getColor("backgroundColor"));
        accoutPanel.add(usernameField, cc.xy(4, 1));

        lblLabel2 = new JLabel(Language.getString("SETTINGS_PASSWORD") + " :");
        lblLabel2.setFont(lableFont);
        accoutPanel.add(lblLabel2, cc.xy(6, 1));

        // If reading or masking the password throws, the error is logged and an empty label is
        // used, e.g. "ab c" masks to "** *".
        try {
            String decryptedString = ProUser.getSharedInstance().getPassword();
            String astringPw = decryptedString.replaceAll("\\S", "*");
            passwordLabel = new JLabel(astringPw);
        } catch (Exception e) {
            DFNLogger.error(AccountSettingsPanel.class, "", e);
            passwordLabel = new JLabel();
        }

        accoutPanel.add(passwordLabel, cc.xy(8, 1));
        accountPanel.add(accoutPanel, cc.xy(2, 2));

        JPanel accoutExpiryPanel = new JPanel(layout2);
        accoutExpiryPanel.setOpaque(false);
        label = new JLabel(Language.getString("SETTINGS_EXPIRY_DATE") + " :");
        label.setFont(lableFont);
        accoutExpiryPanel.add(label, cc.xy(2, 1));

        String expiryDate = "";
        // A non-empty trading-user expiry date takes precedence; otherwise the general user expiry
        // date is shown.
        if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getTradeUserExpiryDate())) {
            expiryDate = ProUser.getSharedInstance().getTradeUserExpiryDate();
        } else {
            expiryDate = ProUser.getSharedInstance().getUserExpireDate();
        }

        // The stored value is eight digits in month-day-year order and is re-formatted as
        // day/month/year with slashes; a null or unparsable value throws, is logged, and leaves
        // the label empty.
        SimpleDateFormat originalSdf = new SimpleDateFormat("MMddyyyy");
        SimpleDateFormat getDateSdf = new SimpleDateFormat("dd/MM/yyyy");
        expiryDateLabel = new JLabel();
        try {
            Date d2source = originalSdf.parse(expiryDate.toString());
            expiryDateLabel.setText(getDateSdf.format(d2source));
        } catch (Exception ex) {
            DFNLogger.error(AccountSettingsPanel.class, "", ex);
        }

        accoutExpiryPanel.add(expiryDateLabel, cc.xy(4, 1));
        label = new JLabel(Language.getString("SETTINGS_ACC_CODE") + " :");
        label.setFont(lableFont);
        accoutExpiryPanel.add(label, cc.xy(6, 1));

        accountCodeLabel = new JLabel(ProUser.getSharedInstance().getBillingCode());
        accoutExpiryPanel.add(accountCodeLabel, cc.xy(8, 1));
        accountPanel.add(accoutExpiryPanel, cc.xy(2, 4));

        // Initial state comes from whether the saved-login file currently has content.
        rememberCheckBox = new JCheckBox(Language.getString("SETTINGS_REMEMBER_UNAME_PW"), isSavedUsername());
        rememberCheckBox.setOpaque(false);
        JPanel remberCheckBoxPanel = new JPanel(new FormLayout("0dlu,fill:pref:grow,5dlu", "fill:pref:grow"));
        remberCheckBoxPanel.setOpaque(false);
        remberCheckBoxPanel.add(rememberCheckBox, cc.xy(2, 1));
        accountPanel.add(remberCheckBoxPanel, cc.xy(2, 6));


        /*---------------------------- Password change section [Start] ----------------------------*/
        JPanel sepaPanel2 = new JPanel(new FormLayout("2dlu, fill:pref:grow, 0dlu", "0dlu, fill:pref, 0dlu"));
        sepaPanel2.setOpaque(false);

        JLabel lblchange = new JLabel(Language.getString("SETTINGS_CHANGE_PW"));
        lblchange.setFont(headFont);
        sepaPanel2.add(lblchange, cc.xy(2, 2));

        passwordPanel = new JPanel(new FormLayout("5dlu, fill:pref, 5dlu:grow", "5dlu, fill:pref, 5dlu, fill:pref, 5dlu, fill:pref, 5dlu"));
        passwordPanel.setOpaque(false);
        passwordPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        passwordPanel.setFont(headFont);

        JPanel lblpanel3 = new JPanel(layout3);
        lblpanel3.setOpaque(false);
        JLabel lblLabel10 = new JLabel(Language.getString("SETTINGS_CURRENT_PW"));
        lblLabel10.setFont(lableFont);
        lblpanel3.add(lblLabel10, cc.xy(2, 1));

        JLabel lblLabel11 = new JLabel(" : ");
        lblLabel11.setFont(lableFont);
        lblpanel3.add(lblLabel11, cc.xy(3, 1));

        currentPasswordField = new JPasswordField(13);
        lblpanel3.add(currentPasswordField, cc.xy(4, 1));
        passwordPanel.add(lblpanel3, cc.xy(2, 2));

        final JPanel panl = new JPanel(layout3);
        panl.setOpaque(false);
        JLabel lblLabel9 = new JLabel(Language.getString("SETTINGS_NEW_PW"));
        lblLabel9.setFont(lableFont);
        panl.add(lblLabel9, cc.xy(2, 1));

        JLabel lblLabel13 = new JLabel(" : ");
        lblLabel13.setFont(lableFont);
        panl.add(lblLabel13, cc.xy(3, 1));

        newPasswordField = new JPasswordField(13);
        panl.add(newPasswordField, cc.xy(4, 1));
        passwordPanel.add(panl, cc.xy(2, 4));

        final JPanel panl3 = new JPanel(layout3);
        panl3.setOpaque(false);
        JLabel lblLabel8 = new JLabel(Language.getString("SETTINGS_RE_ENTER_PW"));
        lblLabel8.setFont(lableFont);
        panl3.add(lblLabel8, cc.xy(2, 1));

        JLabel lblLabel2ssssssss = new JLabel(" : ");
        lblLabel2ssssssss.setFont(lableFont);
        panl3.add(lblLabel2ssssssss, cc.xy(3, 1));

        confirmPasswordField = new JPasswordField(13);
        panl3.add(confirmPasswordField, cc.xy(4, 1));

        submitPasswordButton = new JButton(Language.getString("SETTINGS_SUBMIT_NEW_PW"));
        // The button sends the change at once without waiting for OK or Apply.
        submitPasswordButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changePassword();
            }
        });

        panl3.add(submitPasswordButton, cc.xy(8, 1));
        passwordPanel.add(panl3, cc.xy(2, 6));
        // The password box is always built but added only when trading is off and password change
        // is allowed. Its fields still exist when it is hidden, so Apply's call to changePassword
        // finds them empty and does nothing.
        if (!Settings.isIsTradingEnable() && !Settings.isIsPasswordChangeDisable()) {
            add(sepaPanel2, cc.xy(2, 6));
            add(passwordPanel, cc.xy(2, 8));
        }
        /*---------------------------- Password change section [End] ----------------------------*/


        /*---------------------------- User contact section [Start] -----------------------------*/

        sepaPanel1 = new JPanel(new FormLayout("2dlu, fill:pref:grow, 0dlu", "0dlu, fill:pref, 0dlu"));
        sepaPanel1.setOpaque(false);

        JLabel lblContactDetails = new JLabel(Language.getString("SETTINGS_CONTACT_DETAIL"));
        lblContactDetails.setFont(headFont);
        sepaPanel1.add(lblContactDetails, cc.xy(2, 2));
        // The sepaPanel1 local was reused for the contact header; the account header added earlier
        // is unaffected.
        add(sepaPanel1, cc.xy(2, 10));

        contactPanel = new JPanel(new FormLayout("0dlu, fill:pref, 5dlu", "5dlu, fill:pref, 5dlu, fill:pref, 5dlu"));
        contactPanel.setOpaque(false);
        contactPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

        add(contactPanel, cc.xy(2, 12));

        JPanel sepaPanel3 = new JPanel(new FormLayout("5dlu, fill:pref, 3dlu, 10dlu, 5dlu, 133dlu, 5dlu, fill:pref, 5dlu:grow", "fill:pref:grow"));
        sepaPanel3.setOpaque(false);
        JLabel lblemail = new JLabel(Language.getString("SETTINGS_EMAIL"));
        lblemail.setFont(lableFont);
        sepaPanel3.add(lblemail, cc.xy(2, 1));
        sepaPanel3.add(new DfnToolTip(Language.getString("SETTING_USER_ACCOUNT_EMAIL_TOOLTIP"))
                , cc.xy(4, 1));
        sepaPanel3.add(new JLabel(" : "), cc.xy(5, 1));

        // When ProUser already has an email, the field is read-only, which also makes Apply skip
        // updateContactDetails.
        emailField = new JTextField(ProUser.getSharedInstance().getUserEmail());
        if (!SharedMethods.isNullOrEmptyString(emailField.getText())) {
            emailField.setEditable(false);
        }
        sepaPanel3.add(emailField, cc.xy(6, 1));
        contactPanel.add(sepaPanel3, cc.xy(2, 2));


        JPanel sepaPanel4 = new JPanel(new FormLayout("5dlu, fill:pref, 3dlu, 7dlu, 5dlu, 50dlu, 3dlu, 80dlu, 20dlu, fill:pref, 5dlu", "fill:pref:grow"));
        sepaPanel4.setOpaque(false);
        JLabel lblppNo = new JLabel(Language.getString("SETTINGS_MOBILE"));
        sepaPanel4.add(new JLabel(" : "), cc.xy(5, 1));
        lblppNo.setFont(lableFont);
        sepaPanel4.add(lblppNo, cc.xy(2, 1));

        mobileCodeCombo = new JComboBox();
        // The PHSE release offers only the Philippine code; other releases offer Saudi, Egypt and
        // Dubai. Every item added must be a key in countryCodes.
        if (AppConfig.ReleaseCode.PHSE.toString().equals(Settings.getReleaseCode())) {
            mobileCodeCombo.addItem(Language.getString("SETTINGS_PHILIPINE") + " +63");
        } else {
            mobileCodeCombo.addItem(Language.getString("SETTINGS_SAUDI") + " +966");
            mobileCodeCombo.addItem(Language.getString("SETTINGS_EGYPT") + " +20");
            mobileCodeCombo.addItem(Language.getString("SETTINGS_DUBAI") + " +971");
        }

        // As with the submit button below, the code selector is disabled once the user has an
        // email on record.
        if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getUserEmail())) {
            mobileCodeCombo.setEditable(false);
            mobileCodeCombo.setEnabled(false);
        }

        sepaPanel4.add(mobileCodeCombo, cc.xy(6, 1));
        mobileNumberField = new JTextField();
        mobileNumberField.setSize(new Dimension(50, mobileNumberField.getHeight()));
        sepaPanel4.add(mobileNumberField, cc.xy(8, 1));
        submitContactButton = new JButton(Language.getString("SETTINGS_SUBMIT_CONTACT_DETAILS"));
        if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getUserEmail())) {
            submitContactButton.setEnabled(false);
        }
        submitContactButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateContactDetails();
            }
        });
        sepaPanel4.add(submitContactButton, cc.xy(10, 1));
        contactPanel.add(sepaPanel4, cc.xy(2, 4));

        /*---------------------------- User contact section [End] -----------------------------*/

        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * Returns a separator with the given preferred size and a raised bevel border in the theme's
     * border colours.
     */
    private final JSeparator createSeparator(Dimension _size) {

        JSeparator separator = new JSeparator();
        separator.setOpaque(true);
        separator.setPreferredSize(_size);
        separator.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Theme.getColor("borderColor"), Theme.getColor("darkBorderColor")));
        return separator;
    }

    @Override
    public void btnOkActionPerformed() {
        btnApplyActionPerformed();
    }

    @Override
    public void btnApplyActionPerformed() {
        // An unchecked box writes an empty string to the saved-login file, so isSavedUsername no
        // longer sees content there.
        if (rememberCheckBox.isSelected()) {
            saveCredentials();
        } else {
            FileSystemManager.getSharedInstance().writeFile(secureDataFile + System.getProperty("file.separator") + "current.dll", "", true);
        }
        // Always called; it sends nothing unless all three password fields are filled in, the new
        // and confirmed passwords match, and the current one matches ProUser.
        changePassword();
        if (emailField.isEditable()) {
            updateContactDetails();
        }
    }

    @Override
    public void applyTheme() {
        // updateComponentTreeUI reinstalls UI delegates, so the background and the three borders
        // are set again afterwards from the current theme.
        SwingUtilities.updateComponentTreeUI(sharedInstance);
        sharedInstance.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
        accountPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        passwordPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        contactPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
    }

    /**
     * Example: stored password "a" with fields "a", "b", "b" sends a request; any empty field, a
     * new/confirm mismatch, or a wrong current password makes the call return with no request and
     * no message.
     */
    final void changePassword() {
        if (SharedMethods.isNullOrEmptyString(new String(currentPasswordField.getPassword())) || SharedMethods.isNullOrEmptyString(new String(newPasswordField.getPassword())) ||
                SharedMethods.isNullOrEmptyString(new String(confirmPasswordField.getPassword())) || !(new String(newPasswordField.getPassword()).equals(new String(confirmPasswordField.getPassword())))
                || !(new String(currentPasswordField.getPassword()).equals(ProUser.getSharedInstance().getPassword()))
                ) {

        } else {

            IWSClient wsClient = new WSClient();

            // POSTs to the auth server URL from Settings, with gzip and caching enabled on the
            // request config.
            DCPConfig config1 = new DCPConfig.Builder(Settings.getMixAuthServerUrl(), DCPRequestType.POST)
                    .isGZipEnabled(true)
                    .useCaches(true).build();

            String rmStatus = null;
            try {
                // The payload's raw buffer is the response text; if the request throws, it is
                // logged and rmStatus stays null, so nothing below runs.
                rmStatus = wsClient
                        .submitRequest(config1, buildPasswordRequest(currentPasswordField, newPasswordField), false)
                        .getPayload().getRawBuffer();
            } catch (Exception ex) {
                DFNLogger.error(AccountSettingsPanel.class, "", ex);
            }


            try {
                // Logs the endpoint and the raw response for each attempt that was sent.
                DFNLogger.log(getClass(), "changePasswordReq " + Settings.getMixAuthServerUrl());
                DFNLogger.log(getClass(), "changePasswordResponse " + rmStatus);
            } catch (Exception ex) {
                DFNLogger.error(AccountSettingsPanel.class, "", ex);
            }

            if (rmStatus != null) {
                JsonParser parser = new JsonParser();
                // The response must be a JSON object holding a DAT object with a STAT field.
                JsonElement resobj = parser.parse(rmStatus);
                if (resobj != null) {

                    JsonObject aKey = resobj.getAsJsonObject();
                    JsonObject dobj = aKey.get("DAT").getAsJsonObject();
                    // toString gives the field's JSON text, so a numeric STAT reads as 1 and a
                    // string STAT as "1" with its quotes; both count as success.
                    String callBackId = dobj.get("STAT").toString();
                    if (callBackId.equals("1") || callBackId.equals("\"1\"")) {
                        // The saved login is rewritten with the new password only if the file
                        // already had content or Remember is checked, as
                        // "username,newPassword,1,0".
                        String secureData = FileSystemManager.getSharedInstance().readFileInUserMachine(secureDataFile + System.getProperty("file.separator") + "current.dll", true);
                        String versionInfo = "1";
                        if (!SharedMethods.isNullOrEmptyString(secureData) || rememberCheckBox.isSelected()) {
                            String uname = ProUser.getSharedInstance().getUserName();
                            String pw = new String(newPasswordField.getPassword());
                            String data = uname + "," + pw;
                            data += "," + versionInfo + "," + "0";
                            FileSystemManager.getSharedInstance().writeFile(secureDataFile + System.getProperty("file.separator") + "current.dll", data, true);
                        }
                        // ProUser is updated first so the masked label below reflects the new
                        // password's length.
                        ProUser.getSharedInstance().setPassword(new String(newPasswordField.getPassword()));
                        String astringPw = ProUser.getSharedInstance().getPassword().replaceAll("\\S", "*");
                        passwordLabel.setText(astringPw);
                        JOptionPane.showMessageDialog(null, Language.getString("CHANGE_PASSWORD_SUCCESSFUL"), Language.getString("INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
                        // Clearing the fields makes later Apply calls fail the empty-field check,
                        // so the same change is not sent again.
                        currentPasswordField.setText("");
                        newPasswordField.setText("");
                        confirmPasswordField.setText("");
                    }
                }
            }
        }
    }

    /**
     * Builds an untyped request map: RT is "1002", SID is the current session id, OPWD and NPWD
     * are the current and new password text.
     */
    private final Map buildPasswordRequest(JPasswordField currentPasswordField, JPasswordField newPasswordField) {

        Map map = new HashMap();
        map.put("RT", "1002");
        map.put("SID", ProUser.getSharedInstance().getSessionID());
        map.put("OPWD", new String(currentPasswordField.getPassword()));
        map.put("NPWD", new String(newPasswordField.getPassword()));
        return map;
    }

    //checks whether saved login credentials exist
    public boolean isSavedUsername() {
        // Read errors are logged, and the cached flag is returned unchanged.
        try {

            String secureData = FileSystemManager.getSharedInstance().readFileInUserMachine(secureDataFile + System.getProperty("file.separator") + "current.dll", true);
            if (!SharedMethods.isNullOrEmptyString(secureData)) {
                savedUsername = true;
            }
        } catch (Exception ex) {
            DFNLogger.error(AccountSettingsPanel.class, "exception in isSavedUsername-", ex);
        }
        return savedUsername;
    }

    /**
     * Writes "username,password,1,1". The password comes from ProUser when trading is off;
     * otherwise getMaskedPassword supplies it. The username is read from the field, which
     * getDefault refreshes.
     */
    private final void saveCredentials() {

        String uname = usernameField.getText();
        String pw;
        if (!Settings.isIsTradingEnable()) {
            pw = ProUser.getSharedInstance().getPassword();
        } else {
            pw = getMaskedPassword();
        }
        String versionInfo = "1";
        String saveLoginToDisk = "1";
        String login = uname + "," + pw + "," + versionInfo + "," + saveLoginToDisk;
        FileSystemManager.getSharedInstance().writeFile(secureDataFile + System.getProperty("file.separator") + "current.dll", login, true);
    }

    /**
     * Does nothing when the email field is empty. Otherwise it checks the email first and then the
     * mobile number; the first failure shows an error and stops before anything is sent.
     */
    final void updateContactDetails() {
        if (!SharedMethods.isNullOrEmptyString(emailField.getText())) {
            // Joins dialing code, a space and the typed number, e.g. "+20" with "1012345678" gives
            // "+20 1012345678". An item missing from the map yields null, so the string starts
            // "null", which the mobile pattern rejects.
            final String mobileCode = countryCodes.get(mobileCodeCombo.getSelectedItem().toString()) + " " + mobileNumberField.getText();
            if (!validateEmail(emailField.getText())) {
                JOptionPane.showMessageDialog(null, Language.getString("CSU_INVALID_EMAIL"), Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if (!isValidMobile(mobileCode)) {
                JOptionPane.showMessageDialog(null, Language.getString("CSU_INVALID_MOBILE"), Language.getString("CSU_ERROR"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // Both fields are cleared only when sendMail reports success, so after a failure the
            // user can correct the entry and resubmit.
            boolean isSend = MailSender.sendMail(emailField.getText(), mobileCode);
            if (isSend) {
                emailField.setText("");
                mobileNumberField.setText("");
            }
            if (isSend) {
                JOptionPane.showMessageDialog(null, Language.getString("CSU_CONTACT_UPDATE_SUCCESS"), Language.getString("CSU_MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, Language.getString("CSU_CONTACT_UPDATE_FAIL"), Language.getString("CSU_MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Recompiles the email pattern on each call and requires the whole string to match, not just a
     * part of it.
     */
    public boolean validateEmail(String email) {

        //Compile the email pattern
        pattern = Pattern.compile(emailPattern);

        //Match the given string with the pattern
        matcher = pattern.matcher(email);

        //check whether match is found
        boolean matchFound = matcher.matches();

        return matchFound;
    }

    /**
     * Same whole-string check against mobilePattern, which expects the code and number joined as
     * built in updateContactDetails.
     */
    private final boolean isValidMobile(String number) {
        pattern = Pattern.compile(mobilePattern);
        matcher = pattern.matcher(number);
        boolean matchFound = matcher.matches();

        return matchFound;
    }

    /**
     * Resets nothing until Cancel has been pressed at least once. It then restores the checkbox,
     * username and email from the file and ProUser, and clears the mobile number and all three
     * password fields.
     */
    public void getDefault() {
        if (cancelled) {
            rememberCheckBox.setSelected(isSavedUsername());
            usernameField.setText(ProUser.getSharedInstance().getUserName());
            emailField.setText(ProUser.getSharedInstance().getUserEmail());
            mobileNumberField.setText("");
            currentPasswordField.setText("");
            newPasswordField.setText("");
            confirmPasswordField.setText("");
        }
    }

    public void cancelButtonClicked() {
        cancelled = true;
    }

    /**
     * Used by saveCredentials in place of the real password when trading is enabled.
     */
    private final String getMaskedPassword() {
        return "*";
    }
}
