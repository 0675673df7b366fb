/*
 * A settings tab, created once through getSharedInstance, lets the user choose a direct connection
 * or SOCKS and web proxies with optional credentials, and edit the server connection parameters.
 * The proxy values come from the proxy file read in the constructor and are shown by feedData. The
 * connection parameters start from Settings, are then overwritten from the sealed parameters file
 * by loadSettings, and loadSettings also pushes them back into Settings. Checkbox and radio events
 * keep the proxy choices and their host and port fields in step, while key events on the
 * connection fields set a dirty flag. Apply writes the proxy file when a user name or host is
 * entered, and writes the parameters file and Settings only when that flag is set.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.proxy.DfnProxy;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Serves as its own item listener for the proxy choices and its own key listener for the
 * connection text fields, so both kinds of event are handled by the methods below.
 */
public class ProxySettingsTab extends AbstractSettingsPanel implements Themeable, ItemListener, KeyListener {

    /**
     * The one shared tab. It is assigned before initLayout runs, because initLayout adds
     * components through this reference.
     */
    private static ProxySettingsTab instance;

    /**
     * Holds the user name and password rows. It is built inside buildProxyPanel and placed at the
     * top of the proxy panel.
     */
    private JPanel credentialsPanel;
    private JPanel extraPanel;
    private JPanel proxyTypePanel;
    private JTextField usernameField;
    private JPasswordField passwordField;

    /**
     * Set by any key event in a connection field. Apply writes the connection parameters only
     * while this is true, and clears it after saveSettings returns.
     */
    private boolean settingsChanged = false;

    private JCheckBox socksCheckBox;
    private JCheckBox webCheckBox;
    /**
     * Holds only directRadio, so clicking the radio can never unselect it. The clearSelection
     * calls in itemStateChanged are what unselect it when a proxy box is ticked.
     */
    private ButtonGroup proxyTypeGroup;
    private JRadioButton directRadio;

    /**
     * Labels and fields of the connection panel. Every field is created and loaded, even when
     * buildConnectionFields leaves some off screen, and saveSettings reads the text of all of
     * them.
     */
    private JLabel mixUrlLabel, mixAuthServerUrlLabel, mixProfileServiceLabel, realtimeIpLabel, tradingUrlLabel, archiveServiceUrlLabel, multipleRealtimeIpLabel;
    private JTextField contentServerUrlField, authServerUrlField, profileServiceField, realtimeIpField, archiveServiceUrlField, realtimePortField,
            tradeConnectionIpField, tradeHttpUrlField, tradeConnectionPortField, multipleRealtimeIpField;

    private JPanel mixPanel;
    private JTextField socksHostField;
    private JTextField socksPortField;
    private JTextField webHostField;
    private JTextField webPortField;

    private DfnProxy.ErrorType errorType;
    /**
     * Holds the values read from the proxy file at construction, or null when no file is available
     * or the read fails; feedData shows them. saveProxySettings writes through its own local
     * Properties, so this field is not refreshed after a save.
     */
    private Properties proxyProperties;
    /**
     * Border colour that validateProxyFields puts on empty required proxy fields.
     */
    private Color errorColor = Color.RED;

    /**
     * Set once Cancel is pressed. After that, getDefault reloads the proxy fields on every later
     * call, since nothing in this class sets it back to false.
     */
    private boolean needsReload = false;

    // <editor-fold defaultstate="collapsed" desc="Initialization">

    /**
     * Constructor
     */
    public ProxySettingsTab() {
        // Reads the proxy file only when one exists. If the read fails, the error is logged and
        // proxyProperties stays null, so feedData clears all the proxy fields.
        if (FileSystemManager.isProxyConfigAvailable()) {
            try {
                String proxyFilePath = FileSystemManager.getProxyFilePath();
                proxyProperties = FileSystemManager.readProxyFile(proxyFilePath);
            } catch (Exception ex) {
                DFNLogger.error(ProxySettingsTab.class, "[Proxy File Loading] ", ex);
            }
        }
    }

    /**
     * Builds the tab lazily. The constructor loads the proxy file first, and only then does
     * initLayout build the components, which depends on the assignment above.
     */
    public static ProxySettingsTab getSharedInstance() {
        if (instance == null) {
            instance = new ProxySettingsTab();
            instance.initLayout();
        }
        return instance;
    }

    /**
     * Initializes components
     */
    private final void initLayout() {

        // Outer grid with one growing column. Rows 2, 4, 6 and 8 hold the proxy header, the proxy
        // panel, the connection header and the connection panel, with a 15dlu gap between the two
        // sections.
        instance.setLayout(new FormLayout("0dlu,fill:pref:grow,0dlu",//col
                "5dlu,fill:pref,2dlu,fill:pref,15dlu,fill:pref,2dlu,fill:pref,5dlu"));// row

        // Color(int) ignores the alpha byte, so the background is always fully opaque, whatever
        // alpha the theme colour has.
        instance.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
        CellConstraints cc = new CellConstraints();
        // One bold 13-point font shared by both section headers.
        DFNFont font = new DFNFont(Font.BOLD, 13);

        // The header panel is transparent, so the tab background shows behind the section title.
        JPanel proxy_headPnl = new JPanel(new FormLayout("2dlu,fill:pref:grow,0dlu",//col
                "0dlu,fill:pref,0dlu"));// row
        proxy_headPnl.setOpaque(false);
        JLabel pp_headLbl = new JLabel(Language.getString("SCD_PROXY"));
        pp_headLbl.setFont(font);
        proxy_headPnl.add(pp_headLbl, CC.xy(2, 2));

        add(proxy_headPnl, CC.xy(2, 2));

        // Builds proxyTypePanel and calls feedData. That relies on proxyProperties having been
        // loaded by the constructor, which getSharedInstance guarantees.
        buildProxyPanel();
        add(proxyTypePanel, cc.xy(2, 4));

        // Creates mixPanel and loads the saved connection parameters; it must run before mixPanel
        // is added at row 8.
        buildConnectionFields();

        JPanel connection_headPnl = new JPanel(new FormLayout("2dlu,fill:pref:grow,0dlu",//col
                "0dlu,fill:pref,0dlu"));// row
        connection_headPnl.setOpaque(false);
        JLabel connection_headLbl = new JLabel(Language.getString("SETTINGS_CONNECTION_PARAMETER"));
        connection_headLbl.setFont(font);
        connection_headPnl.add(connection_headLbl, CC.xy(2, 2));

        add(connection_headPnl, CC.xy(2, 6));
        add(mixPanel, cc.xy(2, 8));
        // The connection section is built and added in every case and only hidden under these two
        // conditions. So loadSettings still runs and still pushes the saved parameters into
        // Settings even when the user cannot see them.
        if(AppConfig.isNCBC() || !Settings.isIsConnectionSettingsEnabled()) {
        	connection_headPnl.setVisible(false);
        	mixPanel.setVisible(false);
        }
        // Applied last so that the orientation reaches every child added above, including the
        // nested panels.
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * Builds the connection parameter panel and loads the saved parameters into it.
     */
    private final void buildConnectionFields() {
        CellConstraints cc = new CellConstraints();
        // Two columns, label then growing field. The rows give up to six pairs, at rows 2, 4, 6,
        // 8, 10 and 12.
        String pattern = "5dlu, pref, 5dlu, pref:grow, 5dlu";
        FormLayout layout = new FormLayout(pattern,
                "5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 2dlu");
        mixPanel = new JPanel(layout);
        mixPanel.setOpaque(false);
        // The border colour is read from the theme here and set again in applyTheme.
        mixPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

        mixUrlLabel = new JLabel(Language.getString("PSD_MIX_URL"));
        mixAuthServerUrlLabel = new JLabel(Language.getString("PSD_MIX_AUTH_SERVER_URL"));
        mixProfileServiceLabel = new JLabel(Language.getString("PSD_MIX_PROFILE_SERVICE"));
        realtimeIpLabel = new JLabel(Language.getString("PSD_REALTIME_CONNECTION_IP"));
        // In HTTP trade mode the trading row shows a single URL field, otherwise an IP field plus
        // a port field, so the label follows the same flag.
        if (Settings.isTradeHttpModeEnable()) {
            tradingUrlLabel = new JLabel(Language.getString("PSD_TRADING_CONNECTION_URL"));
        } else {
            tradingUrlLabel = new JLabel(Language.getString("PSD_TRADING_CONNECTION_IP"));
        }
        archiveServiceUrlLabel = new JLabel(Language.getString("PSD_ARCHIVE_SERVICE_URL"));
        multipleRealtimeIpLabel = new JLabel(Language.getString("PSD_MULTIPLE_REALTIME_IP"));

        //initializing the text fields
        contentServerUrlField = new JTextField(Settings.getContentServerUrl());
        contentServerUrlField.addKeyListener(this);

        // The auth field edits the trade auth URL when trading is enabled and the plain auth URL
        // otherwise; saveSettings and loadSettings use the same split.
        if (Settings.isIsTradingEnable()) {
            authServerUrlField = new JTextField(Settings.getMixTradeAuthServerUrl());
        } else {
            authServerUrlField = new JTextField(Settings.getMixAuthServerUrl());
        }

        authServerUrlField.addKeyListener(this);
        profileServiceField = new JTextField(Settings.getMixProfileService());
        profileServiceField.addKeyListener(this);
        realtimeIpField = new JTextField(Settings.getRealtimeConnectionIp());
        realtimeIpField.addKeyListener(this);
        // Ports are held as ints in Settings and shown as text here. saveSettings parses them
        // back.
        realtimePortField = new JTextField(Integer.toString(Settings.getRealtimeConnectionPort()));
        realtimePortField.addKeyListener(this);
        archiveServiceUrlField = new JTextField(Settings.getArchiveServiceUrl());
        archiveServiceUrlField.addKeyListener(this);
        tradeConnectionIpField = new JTextField(Settings.getTradeConnectionIp());
        tradeConnectionIpField.addKeyListener(this);
        tradeHttpUrlField = new JTextField(Settings.getTradeHttpUrl());
        tradeHttpUrlField.addKeyListener(this);
        tradeConnectionPortField = new JTextField(Integer.toString(Settings.getTradeConnectionPort()));
        tradeConnectionPortField.addKeyListener(this);
        multipleRealtimeIpField = new JTextField(Settings.getMultipleRealtimeIp());
        multipleRealtimeIpField.addKeyListener(this);

        // load the saved connection parameters into the fields
        loadSettings();
        // By this point loadSettings has already replaced the Settings-based text with the file
        // values, where the file had them. Everything below only places components.
        mixPanel.add(mixUrlLabel, cc.xy(2, 2));
        mixPanel.add(contentServerUrlField, cc.xy(4, 2));

        // With trading enabled the rows are 2 content URL, 4 auth URL, 6 profile service, 8
        // realtime IP and port, 10 trading address and 12 archive URL; a row whose condition fails
        // stays empty. Without trading they are 2 content URL, 4 profile service, 6 realtime and 8
        // archive URL.
        if (Settings.isIsTradingEnable()) {
            mixPanel.add(tradingUrlLabel, cc.xy(2, 10));
            // The address field grows, and a fixed 20dlu column holds the port.
            JPanel portPanel = new JPanel(new FormLayout("pref:grow, 5dlu, 20dlu", "pref"));
            portPanel.setOpaque(false);
            if (Settings.isTradeHttpModeEnable()) {
                portPanel.add(tradeHttpUrlField, cc.xy(1, 1));
            } else {
                portPanel.add(tradeConnectionIpField, cc.xy(1, 1));
                portPanel.add(tradeConnectionPortField, cc.xy(3, 1));
            }


            mixPanel.add(portPanel, cc.xy(4, 10));
            mixPanel.add(archiveServiceUrlLabel, cc.xy(2, 12));
            mixPanel.add(archiveServiceUrlField, cc.xy(4, 12));
            if (!Settings.isProfileServiceRestricted()) {
                mixPanel.add(mixProfileServiceLabel, cc.xy(2, 6));
                mixPanel.add(profileServiceField, cc.xy(4, 6));
            }
            // Boolean.valueOf gives true only for the text true in any letter case. An unset or
            // any other value keeps the realtime row shown.
            boolean isLocalPrice = false;
            try {
                if (System.getProperty("isLocalPrice") != null) {
                    isLocalPrice = Boolean.valueOf(System.getProperty("isLocalPrice"));
                }
            } catch (Exception e) {
                DFNLogger.error(ProxySettingsTab.class, "Exception in reading localPrice ", e);
            }

            // When this flag is set, neither the auth row nor the realtime row is added.
            if (!Settings.isIsLocalPriceAuthEnabled()) {
                if (!Settings.isIsTradeDirectQsAuthEnabled()) {
                    mixPanel.add(mixAuthServerUrlLabel, cc.xy(2, 4));
                    mixPanel.add(authServerUrlField, cc.xy(4, 4));
                }
                if (!isLocalPrice) {
                    if (Settings.isIsMultipleRealtimeIpEnabled()) {
                        mixPanel.add(multipleRealtimeIpLabel, cc.xy(2, 8));
                    } else {
                        mixPanel.add(realtimeIpLabel, cc.xy(2, 8));
                    }
                }

                // Built even when isLocalPrice keeps it off screen. In that case the realtime
                // fields are never shown, but saveSettings still writes their text.
                JPanel realPortPanel = new JPanel(new FormLayout("pref:grow, 5dlu, 20dlu", "pref"));

                realPortPanel.setOpaque(false);

                // Only one of the two IP fields is placed. The other one still exists, and its
                // text is saved as well.
                if (Settings.isIsMultipleRealtimeIpEnabled()) {
                    realPortPanel.add(multipleRealtimeIpField, cc.xy(1, 1));
                } else {
                    realPortPanel.add(realtimeIpField, cc.xy(1, 1));
                }

                // The port field sits beside whichever IP field was placed.
                realPortPanel.add(realtimePortField, cc.xy(3, 1));
                if (!isLocalPrice) {
                    mixPanel.add(realPortPanel, cc.xy(4, 8));
                }
            }
        } else {
            // Without trading, the auth URL and the trade fields are never placed, though
            // saveSettings still writes the auth text.
            if (!Settings.isProfileServiceRestricted()) {
                mixPanel.add(mixProfileServiceLabel, cc.xy(2, 4)); // MIX_PROFILE_SERVICE
                mixPanel.setOpaque(false);
                mixPanel.add(profileServiceField, cc.xy(4, 4));
            }

            // Same choice between the single and the multiple realtime IP as in the trading
            // branch, but on row 6.
            if (Settings.isIsMultipleRealtimeIpEnabled()) {
                mixPanel.add(multipleRealtimeIpLabel, cc.xy(2, 6));
            } else {
                mixPanel.add(realtimeIpLabel, cc.xy(2, 6));
            }

            JPanel realPortPanel = new JPanel(new FormLayout("pref:grow, 5dlu, 20dlu", "pref"));
            realPortPanel.setOpaque(false);

            if (Settings.isIsMultipleRealtimeIpEnabled()) {
                realPortPanel.add(multipleRealtimeIpField, cc.xy(1, 1));
            } else {
                realPortPanel.add(realtimeIpField, cc.xy(1, 1));
            }

            realPortPanel.add(realtimePortField, cc.xy(3, 1));
            mixPanel.add(realPortPanel, cc.xy(4, 6));
            mixPanel.add(archiveServiceUrlLabel, cc.xy(2, 8));
            mixPanel.add(archiveServiceUrlField, cc.xy(4, 8));
        }
    }

    /**
     * Builds a titled credentials panel with its own new user name and password fields, assigning
     * the same fields that buildProxyPanel sets.
     */
    private final void buildCredentialsPanel() {
        credentialsPanel = new JPanel(new FormLayout("5dlu,fill:pref,10dlu,fill:pref,5dlu:grow",
                "5dlu,fill:pref,5dlu,fill:pref,5dlu"));
        credentialsPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(Color.BLACK),
                Language.getString("SCD_CONNECTION_SETTINGS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                this.getFont().deriveFont(Font.BOLD)));
        CellConstraints cc = new CellConstraints();
        credentialsPanel.setOpaque(false);

        credentialsPanel.add(new JLabel(Language.getString("SCD_USERNAME")), cc.xy(2, 2));
        usernameField = new JTextField();
        usernameField.setColumns(15);
        credentialsPanel.add(usernameField, cc.xy(4, 2));

        credentialsPanel.add(new JLabel(Language.getString("SCD_PASSWORD")), cc.xy(2, 4));
        passwordField = new JPasswordField(15);
        credentialsPanel.add(passwordField, cc.xy(4, 4));

    }

    /**
     * Lays out, from top to bottom, the credentials rows, a separator, the direct radio, the SOCKS
     * row and the web row. Host and port fields start disabled and are enabled by itemStateChanged
     * when their box is ticked.
     */
    private final void buildProxyPanel() {
        proxyTypePanel = new JPanel(new FormLayout("5dlu,fill:pref:grow,5dlu",
                "5dlu,fill:pref,10dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,8dlu"));
        proxyTypePanel.setOpaque(false);
        proxyTypePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        CellConstraints cc = new CellConstraints();

        directRadio = new JRadioButton(Language.getString("CSD_DIRECT_CONNECTION"));
        directRadio.setOpaque(false);
        directRadio.addItemListener(this);

        // Unlike the panel from buildCredentialsPanel, this one has no border and is nested
        // directly in the proxy panel.
        credentialsPanel = new JPanel(new FormLayout("3dlu,fill:pref,10dlu,fill:pref,5dlu:grow",
                "5dlu,fill:pref,5dlu,fill:pref,5dlu"));

        credentialsPanel.add(new JLabel(Language.getString("SCD_USERNAME")), cc.xy(2, 2));
        credentialsPanel.setOpaque(false);
        usernameField = new JTextField();
        usernameField.setColumns(15);
        credentialsPanel.add(usernameField, cc.xy(4, 2));

        credentialsPanel.add(new JLabel(Language.getString("SCD_PASSWORD")), cc.xy(2, 4));
        passwordField = new JPasswordField(15);
        credentialsPanel.add(passwordField, cc.xy(4, 4));

        // Credentials sit above the proxy choices, and the separator goes in the 10dlu gap row 3.
        proxyTypePanel.add(credentialsPanel, cc.xy(2, 2));
        proxyTypePanel.setOpaque(false);

        JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
        proxyTypePanel.add(sep, cc.xy(2, 3));

        // The checkboxes are not in the group. Their exclusion with directRadio is done by hand in
        // itemStateChanged.
        proxyTypeGroup = new ButtonGroup();
        proxyTypeGroup.add(directRadio);
        directRadio.setOpaque(false);
        socksCheckBox = new JCheckBox(Language.getString("CSD_SOCKS"));
        socksCheckBox.addItemListener(this);
        socksCheckBox.setOpaque(false);
        webCheckBox = new JCheckBox(Language.getString("CSD_WEB"));
        webCheckBox.addItemListener(this);
        webCheckBox.setOpaque(false);

        // Disabled until the matching checkbox is selected. feedData may tick the box, and the
        // resulting item event then enables these fields.
        socksHostField = new JTextField();
        socksHostField.setColumns(17);
        socksHostField.setEnabled(false);
        socksPortField = new JTextField();
        socksPortField.setColumns(4);
        socksPortField.setEnabled(false);
        webHostField = new JTextField();
        webHostField.setColumns(17);
        webHostField.setEnabled(false);
        webPortField = new JTextField();
        webPortField.setColumns(4);
        webPortField.setEnabled(false);

        proxyTypePanel.add(directRadio, cc.xy(2, 4));
        // Each row holds a checkbox, a 17-column host field and a 4-column port field, and its
        // last column grows.
        FormLayout layout = new FormLayout("0dlu,fill:pref,5dlu,fill:pref,1dlu,fill:pref,5dlu:grow",
                "0dlu,fill:pref,0dlu");
        JPanel socksPanel = new JPanel(layout);
        socksPanel.setOpaque(false);
        socksPanel.add(socksCheckBox, cc.xy(2, 2));
        socksPanel.add(socksHostField, cc.xy(4, 2));
        socksPanel.add(socksPortField, cc.xy(6, 2));
        proxyTypePanel.add(socksPanel, cc.xy(2, 6));

        // The web row uses the same column layout as the SOCKS row, so the two line up.
        JPanel webPanel = new JPanel(layout);
        webPanel.setOpaque(false);
        webPanel.add(webCheckBox, cc.xy(2, 2));
        webPanel.add(webHostField, cc.xy(4, 2));
        webPanel.add(webPortField, cc.xy(6, 2));
        proxyTypePanel.add(webPanel, cc.xy(2, 8));

        // Runs only after every proxy component exists, since feedData sets text and selection on
        // all of them. Ticking a checkbox there fires itemStateChanged, which enables that box's
        // fields.
        feedData();
    }

    /**
     * Fills the proxy fields from the loaded proxy file, or clears them when there is none.
     */
    public void feedData() {
        // Also called from getDefault after a cancel, so it always refills from the
        // proxyProperties read at construction.
        try {
            if (proxyProperties != null) {

                String userName = proxyProperties.getProperty("userName");
                String password = proxyProperties.getProperty("password");
                // The file stores the password encrypted; it is decrypted only for display.
                if (password != null) {
                    password = SharedMethods.decrypt(password);
                }

                String socksHost = proxyProperties.getProperty("socksProxyHost");
                String socksPort = proxyProperties.getProperty("socksProxyPort");
                String webHost = proxyProperties.getProperty("http.proxyHost");
                String webPort = proxyProperties.getProperty("http.proxyPort");

                // Both values must be non-empty to be shown. A user name with an empty password
                // shows two blank fields.
                if (!(SharedMethods.isNullOrEmptyString(userName) || SharedMethods.isNullOrEmptyString(password))) {
                    usernameField.setText(userName);
                    passwordField.setText(password);
                } else {
                    usernameField.setText("");
                    passwordField.setText("");
                }

                // A null type leaves the radio, the boxes and the host fields as they were; only
                // the credentials are touched. Example: type PROXY_MANUAL with an empty
                // socksProxyHost and a set http.proxyHost ticks only the web box.
                String proxyType = proxyProperties.getProperty("dfn.netProperty.proxyType");
                if (proxyType != null) {
                    if (proxyType.equals(DfnProxy.Type.PROXY_DIRECT.toString())) {
                        directRadio.setSelected(true);
                    } else if (proxyType.equals(DfnProxy.Type.PROXY_MANUAL.toString())) {
                        // Host and port text is filled before the boxes are ticked, so the fields
                        // already hold their values when they are enabled.
                        socksHostField.setText(socksHost);
                        socksPortField.setText(socksPort);
                        webHostField.setText(webHost);
                        webPortField.setText(webPort);

                        if (!SharedMethods.isNullOrEmptyString(socksHost)) {
                            socksCheckBox.setSelected(true);
                        } else {
                            socksCheckBox.setSelected(false);
                        }
                        if (!SharedMethods.isNullOrEmptyString(webHost)) {
                            webCheckBox.setSelected(true);
                        } else {
                            webCheckBox.setSelected(false);
                        }
                    } else {
                        // Any other type string clears the host and port text but leaves the
                        // checkboxes and the radio unchanged.
                        socksHostField.setText("");
                        socksPortField.setText("");
                        webHostField.setText("");
                        webPortField.setText("");
                    }
                }

            } else {
                // no proxy file: clear all selections and fields
                socksCheckBox.setSelected(true);
                // Selecting and then deselecting forces a DESELECTED event even when the box was
                // already off, so itemStateChanged disables the SOCKS fields. The SELECTED event
                // in between also clears the radio group.
                socksCheckBox.setSelected(false);
                webCheckBox.setSelected(false);
                directRadio.setSelected(false);
                usernameField.setText("");
                passwordField.setText("");
                socksHostField.setText("");
                socksPortField.setText("");
                webHostField.setText("");
                webPortField.setText("");
            }
        } catch (Exception e) {
            // Any exception is logged here. Fields set before it keep their new values.
            DFNLogger.error(ProxySettingsTab.class, "Error in feedData", e);
        }
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="ItemListener Methods">
    @Override
    public void itemStateChanged(ItemEvent e) {
        try {
            // The handler uses the event source and the component's current selection, not the
            // event's state value, so the synthetic events below behave like real ones.
            Object source = e.getSource();
            if (source.equals(socksCheckBox)) {
                if (socksCheckBox.isSelected()) {
                    socksHostField.setEnabled(true);
                    socksPortField.setEnabled(true);
                    // Ticking a proxy box clears the group and so unselects directRadio, which
                    // keeps the direct and manual choices exclusive.
                    proxyTypeGroup.clearSelection();
                } else {
                    socksHostField.setEnabled(false);
                    socksPortField.setEnabled(false);
                }
            } else if (source.equals(webCheckBox)) {
                if (webCheckBox.isSelected()) {
                    webHostField.setEnabled(true);
                    webPortField.setEnabled(true);
                    proxyTypeGroup.clearSelection();
                } else {
                    webHostField.setEnabled(false);
                    webPortField.setEnabled(false);
                }
            } else if (source.equals(directRadio)) {
                // Only selection of directRadio matters. Its deselection by clearSelection above
                // does nothing here, so the two branches never undo each other.
                if (directRadio.isSelected()) {
                    socksCheckBox.setSelected(false);
                    webCheckBox.setSelected(false);
                    // setSelected(false) fires an event only if the box was selected. These direct
                    // calls make sure both host and port pairs end up disabled either way.
                    itemStateChanged(new ItemEvent(socksCheckBox, ItemEvent.ITEM_STATE_CHANGED, socksCheckBox, ItemEvent.DESELECTED));
                    itemStateChanged(new ItemEvent(webCheckBox, ItemEvent.ITEM_STATE_CHANGED, webCheckBox, ItemEvent.DESELECTED));
                }
            }
        } catch (Exception ex) {
            // Logged and not rethrown, so a failure here does not propagate to the caller that
            // fired the item event.
            DFNLogger.error(ProxySettingsDialog.class, "Error in itemStateChanged", ex);
        }
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Button Action Methods">
    @Override
    public void btnOkActionPerformed() {
        // OK performs the same saving as Apply, with no extra step.
        btnApplyActionPerformed();
    }

    @Override
    public void btnApplyActionPerformed() {
        // Example: with the web box ticked and an empty port, saveProxySettings throws and the
        // catch shows the default error. Because the throw comes first, the connection parameters
        // are not saved either, and settingsChanged stays true for the next Apply.
        try {
            // Save proxy settings only when a user name or a proxy host is entered
            if (!SharedMethods.isNullOrEmptyString(usernameField.getText()) || !SharedMethods.isNullOrEmptyString(socksHostField.getText()) || !SharedMethods.isNullOrEmptyString(webHostField.getText())) {

                // save the entered settings into the proxy file
                saveProxySettings();

                // The restart prompt appears only after the proxy file was written without an
                // exception.
                JOptionPane.showMessageDialog(this, Language.getString("CSD_PLEASE_RESTART"),
                        Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            }

            // Cleared only after saveSettings returns normally, so an exception leaves the flag
            // set.
            if (settingsChanged) {
                saveSettings();
                settingsChanged = false;
            }

        } catch (Exception e) {
            // DEFAULT_ERROR supplies the message text for any failure in the steps above.
            JOptionPane.showMessageDialog(this, DfnProxy.ErrorType.DEFAULT_ERROR.getString(),
                    Language.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private final void saveSettings() {

        // The key names written here are the ones loadSettings reads back.
        Properties parameters = new Properties();

        // The content server URL is also used as the meta server and VAS URL, and it is copied
        // into the second Settings class, so this one field drives all of them.
        parameters.put("MIX_URL", contentServerUrlField.getText().trim());
        Settings.setContentServerUrl(contentServerUrlField.getText().trim());
        com.mubasher.mmdi.util.Settings.setCONTENT_SERVER_URL(Settings.getContentServerUrl());
        Settings.setMetaServerUrl(contentServerUrlField.getText().trim());
        com.mubasher.mmdi.util.Settings.setMETADATA_SERVICE_URL(Settings.getMetaServerUrl());
        Settings.setVasUrl(contentServerUrlField.getText().trim());
        parameters.put("MIX_AUTH_SERVER_URL", authServerUrlField.getText().trim());

        if (Settings.isIsTradingEnable()) {
            Settings.setMixTradeAuthServerUrl(authServerUrlField.getText().trim());
        } else {
            Settings.setMixAuthServerUrl(authServerUrlField.getText().trim());
        }
        parameters.put("MIX_PROFILE_SERVICE", profileServiceField.getText().trim());
        Settings.setMixProfileService(profileServiceField.getText().trim());
        // Both realtime IP values are saved, whichever IP field is on screen.
        parameters.put("REALTIME_CONNECTION_IP", realtimeIpField.getText().trim());
        Settings.setRealtimeConnectionIp(realtimeIpField.getText().trim());
        parameters.put("MULTIPLE_REALTIME_IP", multipleRealtimeIpField.getText().trim());
        Settings.setMultipleRealtimeIp(multipleRealtimeIpField.getText().trim());
        // The raw text is saved even when it is not a number. For text like 80a, the parse fails,
        // the error is logged and Settings keeps its previous port, so the file and Settings
        // disagree until the next load.
        parameters.put("REALTIME_CONNECTION_PORT", realtimePortField.getText().trim());
        try {
            Settings.setRealtimeConnectionPort(Integer.parseInt(realtimePortField.getText().trim()));
        } catch (Exception ex) {
            DFNLogger.error(ProxySettingsTab.class, "Exception in setRealtimeConnectionPort()-", ex);
        }
        if (Settings.isIsTradingEnable()) {
            if (Settings.isTradeHttpModeEnable()) {
                parameters.put("TRADE_HTTP_URL", tradeHttpUrlField.getText().trim());
                Settings.setTradeHttpUrl(tradeHttpUrlField.getText().trim());
            } else {
                // The IP field is disabled after loadSettings clears it in the SABB case, so the
                // current Settings value is saved instead of the blank text.
                String tradeConnectionIpStr = tradeConnectionIpField.isEnabled() ? tradeConnectionIpField.getText().trim() : Settings.getTradeConnectionIp();
                parameters.put("TRADE_CONNECTION_IP", tradeConnectionIpStr);
                Settings.setTradeConnectionIp(tradeConnectionIpStr);
                // Same text-then-parse pattern as the realtime port: a bad number still goes into
                // the file, but the previous trade port stays in Settings.
                parameters.put("TRADE_CONNECTION_PORT", tradeConnectionPortField.getText().trim());
                try {
                    Settings.setTradeConnectionPort(Integer.parseInt(tradeConnectionPortField.getText().trim()));
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            }

        }
        // The archive URL is saved in every mode.
        parameters.put("ARCHIVE_SERVICE_URL", archiveServiceUrlField.getText().trim());
        Settings.setArchiveServiceUrl(archiveServiceUrlField.getText().trim());

        //save to file
        try {
            // Written as a sealed object under the parameters file name that loadSettings reads
            // back.
            FileSystemManager.writeSealedObject(parameters,
                    FileSystemManager.getDLLFilePathForGivenFileName(SharedMethods.PARAMETERS_FILE_NAME, false));
        } catch (Exception ex) {
        }
    }

    @Override
    public void applyTheme() {
        // Resets every child's UI delegate for the new look. The panel background and the two
        // borders are then set again from the current theme colours, because they were fixed
        // values set at build time.
        SwingUtilities.updateComponentTreeUI(this);
        instance.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
        this.proxyTypePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        this.mixPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

    }

    /**
     * Stores the values in textfields to the encrypted proxy file.
     */
    private final void saveProxySettings() {
        DFNLogger.log(ProxySettingsTab.class, "[saveVerifiedProxySettings] Starting to save verified proxy settings");
        // This new Properties replaces the whole proxy file. Any key not set below is dropped from
        // it, for example the credentials once the user name is cleared.
        Properties proxyProperties = new Properties();

        String userName = usernameField.getText();
        String password = String.valueOf(passwordField.getPassword());

        // Credentials are stored only together with a user name. The password is encrypted and
        // stored even when it is empty.
        if (!SharedMethods.isNullOrEmptyString(userName)) {
            // Encrypt the password before storing it
            String encryptedPassword = SharedMethods.encrypt(password);
            proxyProperties.put("userName", userName);
            proxyProperties.put("password", encryptedPassword);

            DFNLogger.log(ProxySettingsTab.class, "[saveVerifiedProxySettings] User credentials are added to property file");
        }

        // itemStateChanged keeps directRadio and the boxes exclusive, so normally at most one type
        // value is written. If both were set, the manual type put later replaces the direct one.
        if (directRadio.isSelected()) {
            proxyProperties.put("dfn.netProperty.proxyType", DfnProxy.Type.PROXY_DIRECT.toString());
        }

        if (socksCheckBox.isSelected() || webCheckBox.isSelected()) {
            // A missing host or port on any ticked proxy aborts the save before the file is
            // written. The exception reaches the catch in btnApplyActionPerformed.
            if (!validateProxyFields()) {
                throw new IllegalArgumentException(DfnProxy.ErrorType.DEFAULT_ERROR.toString());
            }
            proxyProperties.put("dfn.netProperty.proxyType", DfnProxy.Type.PROXY_MANUAL.toString());
            String webHost = webHostField.getText();
            String webPort = webPortField.getText();
            String socksHost = socksHostField.getText();
            String socksPort = socksPortField.getText();

            // A web proxy is written for both http and https with the same host and port. Example:
            // host hostA and port 3128 give http.proxyHost and https.proxyHost hostA, and both
            // port keys 3128. Within this block, each proxy is chosen by its host text rather than
            // by its box.
            if (!SharedMethods.isNullOrEmptyString(webHost)) {
                proxyProperties.put("http.proxyHost", webHost);
                proxyProperties.put("http.proxyPort", webPort);
                proxyProperties.put("https.proxyHost", webHost);
                proxyProperties.put("https.proxyPort", webPort);

                DFNLogger.log(ProxySettingsTab.class, "[saveVerifiedProxySettings] Web Http ans Https proxy values are added to property file");
            }

            if (!SharedMethods.isNullOrEmptyString(socksHost)) {
                proxyProperties.put("socksProxyHost", socksHost);
                proxyProperties.put("socksProxyPort", socksPort);

                DFNLogger.log(ProxySettingsTab.class, "[saveVerifiedProxySettings] Socks proxy values are added to property file");
            }
        }

        DFNLogger.log(ProxySettingsTab.class, "[saveVerifiedProxySettings] System is going to write new proxy file");
        DFNLogger.log(ProxySettingsTab.class, "Proxy File Path: " + FileSystemManager.getProxyFilePath());
        // Writes to the same path the constructor reads from, so the new values are read back at
        // the next construction of the tab.
        FileSystemManager.writeProxyFile(proxyProperties, FileSystemManager.getProxyFilePath());
        DFNLogger.log(ProxySettingsTab.class, "[saveVerifiedProxySettings] New proxy file was written properly");
    }

    /**
     * Marks empty host and port fields of the selected proxies.
     *
     * @return true if all required proxy fields are filled
     */
    final boolean validateProxyFields() {
        // Only emptiness is checked, so a blank-only host or a non-numeric port passes. Every
        // empty field is marked, not just the first, because the checks do not stop at a failure.
        // Example: SOCKS ticked with its host filled and port empty marks only the port and
        // returns false.
        boolean ret = true;
        if (socksCheckBox.isSelected()) {
            String socksTest = socksHostField.getText();
            if (socksTest.isEmpty()) {
                socksHostField.setBorder(new LineBorder(errorColor));
                ret = false;
            }

            socksTest = socksPortField.getText();
            if (socksTest.isEmpty()) {
                socksPortField.setBorder(new LineBorder(errorColor));
                ret = false;
            }
        }

        if (webCheckBox.isSelected()) {
            String webTest = webHostField.getText();
            if (webTest.isEmpty()) {
                webHostField.setBorder(new LineBorder(errorColor));
                ret = false;
            }

            webTest = webPortField.getText();
            if (webTest.isEmpty()) {
                webPortField.setBorder(new LineBorder(errorColor));
                ret = false;
            }
        }

        return ret;
    }

    private final void loadSettings() {

        try {
            // When the file is absent or reads as null, the fields keep the values taken from
            // Settings in buildConnectionFields.
            Properties parameters = (Properties) FileSystemManager.readSealedObject(FileSystemManager.getDLLFilePathForGivenFileName(SharedMethods.PARAMETERS_FILE_NAME, true));
            if (parameters != null) {
                // Each key is read with get().toString(), so a missing key throws. The outer catch
                // then ends loading: earlier fields keep what was already set, and later fields
                // keep their Settings values.
                String mixConnectionUrl = parameters.get("MIX_URL").toString();
                contentServerUrlField.setText(mixConnectionUrl);
                Settings.setContentServerUrl(mixConnectionUrl);
                com.mubasher.mmdi.util.Settings.setCONTENT_SERVER_URL(Settings.getContentServerUrl());
                Settings.setMetaServerUrl(mixConnectionUrl);
                com.mubasher.mmdi.util.Settings.setMETADATA_SERVICE_URL(Settings.getMetaServerUrl());
                Settings.setVasUrl(mixConnectionUrl);
                String mixAuthUrl = parameters.get("MIX_AUTH_SERVER_URL").toString();
                authServerUrlField.setText(mixAuthUrl);
                if (Settings.isIsTradingEnable()) {
                    Settings.setMixTradeAuthServerUrl(mixAuthUrl);
                } else {
                    Settings.setMixAuthServerUrl(mixAuthUrl);
                }
                String profileServiceUrl = parameters.get("MIX_PROFILE_SERVICE").toString();
                profileServiceField.setText(profileServiceUrl);
                Settings.setMixProfileService(profileServiceUrl);
                String realtimeIpStr = parameters.get("REALTIME_CONNECTION_IP").toString();
                realtimeIpField.setText(realtimeIpStr);
                Settings.setRealtimeConnectionIp(realtimeIpStr);
                String multipleIp = parameters.get("MULTIPLE_REALTIME_IP").toString();
                // An empty multiple IP list falls back to the single realtime IP, so the multiple
                // IP field is never left blank while the single one has a value.
                if (SharedMethods.isNullOrEmptyString(multipleIp)) {
                    multipleRealtimeIpField.setText(realtimeIpStr);
                    Settings.setMultipleRealtimeIp(realtimeIpStr);
                } else {
                    multipleRealtimeIpField.setText(multipleIp);
                    Settings.setMultipleRealtimeIp(multipleIp);
                }
                String realtimePortStr = parameters.get("REALTIME_CONNECTION_PORT").toString();
                realtimePortField.setText(realtimePortStr);
                // A bad port string is logged and leaves the Settings port unchanged, even though
                // the field shows the bad text.
                try {
                    Settings.setRealtimeConnectionPort(Integer.parseInt(realtimePortStr));
                } catch (Exception ex) {
                    DFNLogger.error(ProxySettingsTab.class, "Exception in setRealtimeConnectionPort()-", ex);
                }
                if (Settings.isIsTradingEnable()) {
                    // The trade values have their own try, so a missing trade key does not stop
                    // the archive URL from loading.
                    try {
                        if (Settings.isTradeHttpModeEnable()) {
                            String httpUrl = parameters.get("TRADE_HTTP_URL").toString();
                            tradeHttpUrlField.setText(httpUrl);
                            Settings.setTradeHttpUrl(httpUrl);
                        } else {
                            String tradeConnectionIpStr = parameters.get("TRADE_CONNECTION_IP").toString();
                            tradeConnectionIpField.setText(tradeConnectionIpStr);
                            Settings.setTradeConnectionIp(tradeConnectionIpStr);
                            String tradePortStr = parameters.get("TRADE_CONNECTION_PORT").toString();
                            tradeConnectionPortField.setText(tradePortStr);
                            Settings.setTradeConnectionPort(Integer.parseInt(tradePortStr));

                            // Clears and disables the trade IP field. saveSettings then keeps the
                            // trade IP in Settings instead of saving the empty text, so the value
                            // read above stays in use.
                            if (AppConfig.isSABB()) {
                                tradeConnectionIpField.setText("");
                                tradeConnectionIpField.setEnabled(false);
                            }
                        }

                    } catch (Exception ex) {
                        DFNLogger.error(ProxySettingsTab.class, "Exception set Trade connection IP and Port-", ex);
                    }
                }
                // Reached only if every earlier key was present, since the outer catch ends
                // loading on the first missing one.
                String archiveServiceUrl = parameters.get("ARCHIVE_SERVICE_URL").toString();
                archiveServiceUrlField.setText(archiveServiceUrl);
                Settings.setArchiveServiceUrl(archiveServiceUrl);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Reloads the proxy fields from proxyProperties only once cancelButtonClicked has run.
     * Connection fields are not reset here.
     */
    public void getDefault() {
        if(needsReload) {
            feedData();
        }
    }

    public void cancelButtonClicked() {
        // Marks that the proxy fields may hold unsaved edits that the next getDefault should
        // discard.
        needsReload = true;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        markChanged(e);
    }

    /**
     * Any key event counts as a change, including arrows or modifier keys seen by keyPressed and
     * keyReleased; the event itself is not inspected.
     */
    private void markChanged(KeyEvent e) {
        settingsChanged = true;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        markChanged(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        markChanged(e);
    }
    // </editor-fold>
}
