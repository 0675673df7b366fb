/*
 * A dialog collects a proxy user name and password, shows them prefilled from Settings with the
 * stored password decrypted, and on OK writes them to a properties file in the application's
 * secure data folder with the password encrypted, then passes the same properties to UIContext.
 * The constructor builds the form and fills it before StandardDialog asks for its content and
 * button panels, and init packs and shows the dialog.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ProxySettingsDialog2 extends StandardDialog {

    private JTextField usernameField;
    private JPasswordField passwordField;
    private JPanel contentPanel;
    private JLabel userNameLabel = new JLabel(Language.getString("USER_NAME"));
    private JLabel passwordLabel = new JLabel(Language.getString("PASS_WORD"));
    private JLabel proxyAuthLabel = new JLabel(Language.getString("PROXY_AUTH_MSG"));
    /**
     * Static, so every instance shares it; each constructor overwrites it before buildContentPanel
     * reads it to decide whether the authentication message is shown.
     */
    private static boolean proxyAuthRequired = false;


    /**
     * The flag must be set before buildContentPanel runs, and the fields must exist before
     * loadSettings fills them, so these steps cannot be reordered.
     */
    public ProxySettingsDialog2(Frame parent, boolean required) {
        super(parent, Language.getString("PROXY_SETTINGS"));
        proxyAuthRequired = required;
        this.contentPanel = buildContentPanel();
        loadSettings();
        this.setResizable(false);
    }

    /**
     * Returning null gives the dialog no banner area.
     */
    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * Hands back the panel already built in the constructor rather than building a new one.
     */
    public JComponent createContentPanel() {
        GUISettings.applyOrientation(contentPanel);
        return contentPanel;
    }

    /**
     * OK saves and then closes without setting a dialog result, while Cancel records -1 before
     * closing; Enter is routed to OK and the default cancel action to Cancel.
     */
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttons = new ButtonPanel(SwingConstants.RIGHT);
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        buttons.addButton(okButton);
        buttons.addButton(cancelButton);
        okButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {
            public void actionPerformed(ActionEvent e) {
                saveSettings();
                setVisible(false);
                dispose();
            }
        });
        cancelButton.setAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText")) {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(-1);
                setVisible(false);
                dispose();
            }
        });
        this.setDefaultCancelAction(cancelButton.getAction());
        this.setDefaultAction(okButton.getAction());
        this.getRootPane().setDefaultButton(okButton);
        buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
        GUISettings.applyOrientation(buttons);
        return buttons;
    }

    /**
     * Passing null centres the dialog on the screen rather than over a parent window.
     */
    public void init() {
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    private JPanel buildContentPanel() {
        JPanel panel = new JPanel();
        usernameField = new JTextField();
        passwordField = new JPasswordField();

        usernameField.setPreferredSize(new Dimension(210, 25));
        passwordField.setPreferredSize(new Dimension(210, 25));

        // Columns 2 and 4 hold labels and fields with 5dlu outer margins and a 10dlu gap; rows 2,
        // 4 and 6 hold the message, user name and password.
        String columns = "5dlu,pref,10dlu,pref,5dlu";
        String rows = "0dlu,fill:pref:grow,5dlu,pref,5dlu,pref,3dlu";

        panel.setLayout(new FormLayout(columns, rows));
        CellConstraints cc = new CellConstraints();
        // The message spans four columns starting at column 2, so it covers the label, gap, field
        // and right margin columns.
        panel.add(proxyAuthLabel, cc.xyw(2, 2, 4));
        panel.add(userNameLabel, cc.xy(2, 4));
        panel.add(passwordLabel, cc.xy(2, 6));
        panel.add(usernameField, cc.xy(4, 4));
        panel.add(passwordField, cc.xy(4, 6));
        if (!proxyAuthRequired){
        proxyAuthLabel.setVisible(false);    
        }
        
        return panel;
    }

     final void saveSettings() {
        Properties p = new Properties();
        // A null or empty user name is stored as an empty string.
        p.setProperty(Constants.AUTH_USERNAME, SharedMethods.isNullOrEmptyString(usernameField.getText()) ? "" : usernameField.getText());
        // Emptiness is tested on the password characters; only a non-empty password is encrypted,
        // so a blank field stores "" rather than an encrypted blank.
        p.setProperty(Constants.AUTH_PASSWORD, SharedMethods.isNullOrEmptyString(new String(passwordField.getPassword())) ? "" : SharedMethods.encrypt(passwordField.getText()));
        try {
            // The path is the secure data directory, the platform separator and a fixed file name,
            // so each save replaces the earlier file.
            String proxiyFile = FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH() + System.getProperty("file.separator") + "proxysettings.properties";
            try (FileOutputStream out = new FileOutputStream(proxiyFile)) {
                p.store(out, " save proxy settings into file");
            }
        } catch (Exception e) {
        }
       // Runs after the catch, so UIContext receives the properties even when writing the file
       // failed.
       UIContext.getSharedInstance().setProxySetting(p);
    }

    private void loadSettings() {
        try {
            usernameField.setText(Settings.getAUTH_USERNAME());
            // Only a non-empty stored password is decrypted; if anything here throws, the error is
            // logged and the fields keep whatever was set before the failure.
            passwordField.setText(SharedMethods.isNullOrEmptyString(Settings.getAUTH_PASSWORD()) ? "" : SharedMethods.decrypt(Settings.getAUTH_PASSWORD()));
        } catch (Exception e) {
            DFNLogger.error(ProxySettingsDialog2.class, "", e);
        }
    }
}
