/*
 * Modal Swing dialog that collects a user name, a password and a proxy mode, fills them in from a
 * Properties object, and on OK applies them to the JVM. The constructor builds every component
 * before feedData fills it, since feeding writes into those fields and relies on the item
 * listeners already being attached. showDialog blocks its caller until the dialog is disposed, and
 * dispose also releases a one-count latch so a separate thread can wait for the same moment. On
 * OK, actionPerformed clears old proxy host properties, then writes credentials, proxy type and
 * hosts as system properties and installs the default Authenticator and ProxySelector.
 * itemStateChanged keeps the two radio buttons apart from the two manual proxy check boxes and
 * enables host and port fields only for ticked boxes.
 */
package com.fenmetor.shared.proxy;

import com.fenmetor.shared.InstallLogger;
import com.fenmetor.shared.SharedMethods;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.Authenticator;
import java.net.ProxySelector;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Creates the connection settings dialog for user credentials and proxy settings.
 *
 */
public class ConnectionSettingsDialog extends JDialog implements ActionListener, ItemListener {

    /**
     * Panels for connection settings, the advanced settings toggle and the buttons.
     */
    private JPanel connectionSettingsPanel, toggleButtonPanel, bottomPanel;

    /**
     * Panel for proxy section.
     */
    private JPanel proxyPanel;

    /**
     * Text fields to hold user name and password details.
     */
    private JTextField userNameField;
    private JPasswordField passwordField;

    /**
     * Dialog buttons.
     */
    private JButton okButton, cancelButton;

    /**
     * The SOCKS and web boxes select manual proxying: ticking one enables its host and port fields
     * and clears the radio selection.
     */
    private JCheckBox checkBox, socksCheckBox, webCheckBox;

    /**
     * Holds the direct and auto-detect radio buttons so at most one is selected; ticking a manual
     * proxy box clears it, so neither may be selected.
     */
    private ButtonGroup proxySelBG;

    private JRadioButton directConRB, useDefaultRB;

    /**
     * Stay disabled until the matching check box is ticked; their raw text is handed to DfnProxy
     * on OK without parsing.
     */
    private JTextField socksHostField, socksPortField, webHostField, webPortField;

    /**
     * Starts at one and drops to zero on the first dispose, letting another thread await the
     * dialog's closing.
     */
    private CountDownLatch countDownLatch;

    /**
     * Read only by feedData; null leaves every field at its default.
     */
    private Properties properties;

    /**
     * Shows the proxy panel while selected and hides it otherwise.
     */
    private JToggleButton advancedSettingsButton;


    /**
     * The public constructor for starting the dialog.
     */
    public ConnectionSettingsDialog(Properties properties) {
        this.properties = properties;
        // A fresh latch for each dialog; its single count is released in dispose.
        countDownLatch = new CountDownLatch(1);
        this.setTitle(SharedMethods.getString("CSD_CONNECTION_SETTINGS"));
        // Closing the window calls the overridden dispose, so a window close releases the latch
        // just as Cancel does.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setResizable(false);
        // Application modality makes setVisible(true) in showDialog block until the dialog is
        // disposed.
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // Runs after the properties field is assigned because feedData reads it.
        initialize();
    }

    public void showDialog() {
        // pack must come before setLocation, which centres using the packed width and height;
        // before packing both are zero.
        this.pack();
        this.setLocation();
        this.setVisible(true); // This is a modal dialog, thread will be freezed from here until dialog closed or disposed.
    }


    /**
     * Builds the UI and loads the saved settings.
     */
    private void initialize() {
        // createUI must come first: feedData writes into fields created there, and a missing field
        // would throw and only be logged by feedData's catch.
        createUI();

        feedData();
    }

    /**
     * Creates the ui of the dialog.
     */
    private void createUI() {
        this.setLayout(new GridBagLayout());
        // One constraints object is reused for all four rows, so the horizontal fill set for the
        // first row also applies to the others.
        GridBagConstraints c = new GridBagConstraints();

        // creating panels
        createConnectionSettingsPanel();
        createToggleButtonPanel();
        createBottomPanel();
        createProxyPanel();

        // inserting panels into dialog
        c.gridx = 0;
        // Rows run from 1 to 4, top to bottom; weightx 1 with horizontal fill stretches each panel
        // to the dialog width.
        c.gridy = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(connectionSettingsPanel, c);

        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 1;
        this.add(toggleButtonPanel, c);

        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 1;
        // The proxy panel is added now but hidden at the end of createUI; the advanced settings
        // toggle shows it and repacks.
        this.add(proxyPanel, c);

        c.gridx = 0;
        c.gridy = 4;
        c.weightx = 1;
        // Only the bottom row gets vertical weight, so any extra height goes to the button row.
        c.weighty = 1;
        this.add(bottomPanel, c);

        //set default visibility
        proxyPanel.setVisible(false);
    }


    /**
     * Creates the screen connection settings components
     */
    private void createConnectionSettingsPanel() {
        // creating panel and adding label fields
        connectionSettingsPanel = new JPanel(new GridBagLayout());
        connectionSettingsPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(Color.BLACK), SharedMethods.getString("CSD_CONNECTION_SETTINGS")));

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10, 10, 10, 10);

        c.gridx = 0;
        c.gridy = 0;
        connectionSettingsPanel.add(new JLabel(SharedMethods.getString("CSD_USERNAME")), c);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        userNameField = new JTextField();
        connectionSettingsPanel.add(userNameField, c);

        c.gridx = 0;
        c.gridy = 1;
        // Resets the weight carried over from the user name field so the label column keeps its
        // natural width while the text fields take the spare width.
        c.weightx = 0;
        connectionSettingsPanel.add(new JLabel(SharedMethods.getString("CSD_PASSWORD")), c);

        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 1;
        passwordField = new JPasswordField();
        connectionSettingsPanel.add(passwordField, c);

    }

    private void createToggleButtonPanel() {
        toggleButtonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(10, 10, 10, 10);
        advancedSettingsButton = new JToggleButton(SharedMethods.getString("SCD_ADVANCE_SETTINGS"));
        // The dialog itself handles the toggle in actionPerformed.
        advancedSettingsButton.addActionListener(this);
        toggleButtonPanel.add(advancedSettingsButton, c);

        c.gridx = 1;
        c.gridy = 0;
        // An empty label with full weight takes the spare width, holding the toggle button at the
        // left edge.
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        JLabel label = new JLabel();
        toggleButtonPanel.add(label, c);

    }


    /**
     * Creates the screen buttons.
     */
    private void createBottomPanel() {
        bottomPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        // The check box column takes all spare width, which pushes the OK and Cancel buttons to
        // the right.
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10, 10, 10, 10);
        checkBox = new JCheckBox(SharedMethods.getString("CSD_DONT_SHOW"));
        checkBox.addItemListener(this);
        checkBox.setSelected(true);
        bottomPanel.add(checkBox, c);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        // Fill NONE keeps the buttons at their natural size; the Cancel button inherits these
        // settings.
        c.fill = GridBagConstraints.NONE;
        okButton = new JButton(SharedMethods.getString("CSD_OK"));
        okButton.addActionListener(this);
        bottomPanel.add(okButton, c);

        c.gridx = 2;
        c.gridy = 0;
        cancelButton = new JButton(SharedMethods.getString("CSD_CANCEL"));
        cancelButton.addActionListener(this);
        bottomPanel.add(cancelButton, c);

    }

    private void createProxyPanel() {
        proxyPanel = new JPanel(new GridBagLayout());
        proxyPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(Color.BLACK), SharedMethods.getString("CSD_PROXY")));

        directConRB = new JRadioButton(SharedMethods.getString("CSD_DIRECT_CONNECTION"));
        directConRB.addItemListener(this);
        useDefaultRB = new JRadioButton(SharedMethods.getString("CSD_AUTO_DETECT"));
        useDefaultRB.addItemListener(this);
        // Neither radio button is selected until feedData or the user picks one.
        proxySelBG = new ButtonGroup();
        proxySelBG.add(directConRB);
        proxySelBG.add(useDefaultRB);

        socksCheckBox = new JCheckBox(SharedMethods.getString("CSD_SOCKS"));
        socksCheckBox.addItemListener(this);
        webCheckBox = new JCheckBox(SharedMethods.getString("CSD_WEB"));
        webCheckBox.addItemListener(this);
        checkBox = new JCheckBox(SharedMethods.getString("CSD_DONT_SHOW"));
        checkBox.addItemListener(this);
        checkBox.setSelected(true);
        socksHostField = new JTextField();
        // Host and port fields start disabled; itemStateChanged enables them when their check box
        // is ticked.
        socksHostField.setEnabled(false);
        socksPortField = new JTextField();
        socksPortField.setEnabled(false);
        webHostField = new JTextField();
        webHostField.setEnabled(false);
        webPortField = new JTextField();
        webPortField.setEnabled(false);

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 0);

        //first row
        c.gridx = 0;
        c.gridy = 0;
        // The radio rows span all three columns; gridwidth is reset to 1 for the check box rows
        // below.
        c.gridwidth = 3;
        proxyPanel.add(useDefaultRB, c);

        //second row
        c.gridx = 0;
        c.gridy = 1;
        proxyPanel.add(directConRB, c);


        //third row
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0;
        c.gridwidth = 1;
        proxyPanel.add(socksCheckBox, c);

        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 0;
        proxyPanel.add(webCheckBox, c);

        c.gridx = 1;
        c.gridy = 2;
        // Host fields weigh 1 and port fields 0.2, so spare width splits about 5 to 1: for 120
        // extra pixels the host column gets 100 and the port column 20.
        c.weightx = 1;
        proxyPanel.add(socksHostField, c);

        c.gridx = 1;
        c.gridy = 3;
        c.weightx = 1;
        proxyPanel.add(webHostField, c);


        // Host fields have no right inset and port fields no left inset, so each host and port
        // pair sits flush together.
        c.insets = new Insets(5, 0, 5, 5);
        c.gridx = 2;
        c.gridy = 2;
        c.weightx = 0.2;
        proxyPanel.add(socksPortField, c);

        c.gridx = 2;
        c.gridy = 3;
        c.weightx = 0.2;
        proxyPanel.add(webPortField, c);


    }


    /**
     * Set the dialog location as center.
     */
    private void setLocation() {
        Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the default screen size: for a 1920 by 1080 screen and a 400 by 300 dialog
        // the origin is (760, 390); a dialog larger than the screen gets a negative coordinate.
        int x = (screen.width - this.getWidth()) / 2;
        int y = (screen.height - this.getHeight()) / 2;
        this.setLocation(x, y);
    }


    /**
     * Fills the fields from the loaded properties.
     */
    public void feedData() {
        // Any exception, such as a failed decryption, is logged and leaves the fields after the
        // failing step unfilled.
        try {
            if (properties != null) {
                // feeding loaded user data
                String userName = properties.getProperty("userName");
                String password = properties.getProperty("password");

                // The stored password is in encrypted form and is decrypted only to fill the
                // password field.
                if (password != null) {
                    password = SharedMethods.decrypt(password);
                }

                String socksProxyHost = properties.getProperty("socksProxyHost");
                String socksProxyPort = properties.getProperty("socksProxyPort");
                String httpProxyHost = properties.getProperty("http.proxyHost");
                String httpProxyPort = properties.getProperty("http.proxyPort");

                // Credentials are filled only as a pair; a user name without a password leaves
                // both fields empty.
                if (!SharedMethods.isNullOrEmptyString(userName) && !SharedMethods.isNullOrEmptyString(password)) {
                    userNameField.setText(userName);
                    passwordField.setText(password);

                }


                // feeding loaded proxy data
                String proxySet = properties.getProperty("dfn.netProperty.proxyType");
                // The stored type is matched against the enum toString values; an unknown or
                // missing value leaves no radio button selected and no check box ticked.
                if (proxySet != null) {
                    if (proxySet.equals(DfnProxy.Type.PROXY_AUTOMATIC.toString())) {
                        useDefaultRB.setSelected(true);
                    } else if (proxySet.equals(DfnProxy.Type.PROXY_DIRECT.toString())) {
                        directConRB.setSelected(true);
                    } else if (proxySet.equals(DfnProxy.Type.PROXY_MANUAL.toString())) {
                        socksHostField.setText(socksProxyHost);
                        socksPortField.setText(socksProxyPort);

                        webHostField.setText(httpProxyHost);
                        webPortField.setText(httpProxyPort);

                        // A missing or empty host property leaves its check box unticked.
                        if (!SharedMethods.isNullOrEmptyString(socksProxyHost)) {
                            // Ticking the box fires itemStateChanged, which enables the host and
                            // port fields and clears any radio selection.
                            socksCheckBox.setSelected(true);
                        }

                        if (!SharedMethods.isNullOrEmptyString(httpProxyHost)) {
                            webCheckBox.setSelected(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            InstallLogger.error(ConnectionSettingsDialog.class, "Error in feedData", e);
        }
    }

    /**
     * Handles when a button clicks.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            Object source = e.getSource();
            // Every button reports to this one handler, so the source picks the branch; on OK the
            // SOCKS, HTTP and HTTPS host and port properties are cleared first so a manual entry
            // left blank now does not keep an old value.
            if (source.equals(okButton)) {
                //clear previous settings
                DfnProxy.clearProxySettings();

                //sets user credentials
                String userName = userNameField.getText();
                // getPassword returns a char array, turned into a String here so it can be checked
                // and encrypted.
                String password = String.valueOf(passwordField.getPassword());

                // Credentials are applied only when both are non-empty; otherwise the existing
                // credential properties and default Authenticator stay as they were.
                if (!SharedMethods.isNullOrEmptyString(userName) && !SharedMethods.isNullOrEmptyString(password)) {

                    // The system property keeps only the encrypted password, while the ProxyAuth
                    // installed as default Authenticator gets the plain text.
                    String encryptedPass = SharedMethods.encrypt(password);
                    System.setProperty("dfn.netProperty.userName", userName);
                    System.setProperty("dfn.netProperty.password", encryptedPass);

                    //set proxy authentication
                    ProxyAuth proxyAuth = new ProxyAuth(userName, password);
                    Authenticator.setDefault(proxyAuth);
                }

                //sets proxy settings to system
                if (useDefaultRB.isSelected()) {
                    System.setProperty("dfn.netProperty.proxyType", DfnProxy.Type.PROXY_AUTOMATIC.toString());
                    ProxySelector.setDefault(ProxySelectorFactory.get(DfnProxy.Type.PROXY_AUTOMATIC));
                } else if (directConRB.isSelected()) {
                    System.setProperty("dfn.netProperty.proxyType", DfnProxy.Type.PROXY_DIRECT.toString());
                    ProxySelector.setDefault(ProxySelectorFactory.get(DfnProxy.Type.PROXY_DIRECT));
                } else if (socksCheckBox.isSelected() || webCheckBox.isSelected()) {
                    System.setProperty("dfn.netProperty.proxyType", DfnProxy.Type.PROXY_MANUAL.toString());

                    // Each DfnProxy setter writes only when host and port are both non-empty; a
                    // ticked SOCKS box with an empty port sets no SOCKS properties while the type
                    // is still MANUAL.
                    DfnProxy.setSocksProxyToSystem(socksHostField.getText(), socksPortField.getText());
                    // The web host and port serve both HTTP and HTTPS.
                    DfnProxy.setHttpProxyToSystem(webHostField.getText(), webPortField.getText());
                    DfnProxy.setHttpsProxyToSystem(webHostField.getText(), webPortField.getText());

                    ProxySelector.setDefault(ProxySelectorFactory.get(DfnProxy.Type.PROXY_MANUAL));
                }

                // dispose also counts down the latch, releasing any waiting thread.
                dispose();
            } else if (source.equals(advancedSettingsButton)) {
                if (advancedSettingsButton.isSelected()) {
                    proxyPanel.setVisible(true);
                } else {
                    proxyPanel.setVisible(false);
                }

                // pack resizes the dialog to fit the proxy panel that was just shown or hidden.
                pack();
            } else if (source.equals(cancelButton)) {
                // Cancel disposes without touching system properties, the Authenticator or the
                // ProxySelector.
                dispose();
            }
        } catch (Exception ex) {
            InstallLogger.error(ConnectionSettingsDialog.class, "Error in actionPerformed", ex);
        }
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        try {
            Object source = e.getSource();
            // Each branch reads isSelected rather than the event's state change, so the synthetic
            // events below act on the component's current state.
            if (source.equals(socksCheckBox)) {
                /*
                 * Enables or disables the socks proxy host name and port fields.
                 */
                if (socksCheckBox.isSelected()) {
                    socksHostField.setEnabled(true);
                    socksPortField.setEnabled(true);
                    // Choosing a manual proxy deselects both radio buttons; the resulting events
                    // on them reach the radio branch below with neither selected and change
                    // nothing.
                    proxySelBG.clearSelection();
                } else {
                    socksHostField.setEnabled(false);
                    socksPortField.setEnabled(false);
                }
            } else if (source.equals(webCheckBox)) {
                /*
                 * Enables or disables the web-proxy host name and port fields.
                 */
                if (webCheckBox.isSelected()) {
                    webHostField.setEnabled(true);
                    webPortField.setEnabled(true);
                    proxySelBG.clearSelection();
                } else {
                    webHostField.setEnabled(false);
                    webPortField.setEnabled(false);
                }
            } else if (source.equals(directConRB) || source.equals(useDefaultRB)) {
                // Runs only if a radio button is still selected, so events from clearing the group
                // do not untick the manual boxes.
                if (directConRB.isSelected() || useDefaultRB.isSelected()) {
                    /*
                     * Disables the socks proxy and web-proxy fields if the direct connection or
                     * auto detect radio button is selected.
                     */
                    socksCheckBox.setSelected(false);
                    webCheckBox.setSelected(false);

                    // setSelected(false) fires an event only when a box was ticked, so these
                    // direct calls disable the fields whether or not the boxes were ticked.
                    itemStateChanged(new ItemEvent(socksCheckBox, ItemEvent.ITEM_STATE_CHANGED, socksCheckBox, ItemEvent.DESELECTED));
                    itemStateChanged(new ItemEvent(webCheckBox, ItemEvent.ITEM_STATE_CHANGED, webCheckBox, ItemEvent.DESELECTED));
                }
            }
        } catch (Exception ex) {
            InstallLogger.error(ConnectionSettingsDialog.class, "Error in itemStateChanged", ex);
        }
    }

    @Override
    public void dispose() {
        if (countDownLatch != null) {
            // Counting down a latch already at zero has no effect, so a second dispose leaves it
            // unchanged.
            countDownLatch.countDown();
        }
        super.dispose();
    }

    /**
     * Callers on another thread can await this latch to learn when the dialog has closed by OK,
     * Cancel or the window's close button.
     */
    public CountDownLatch getCountDownLatch() {
        return countDownLatch;
    }

}
