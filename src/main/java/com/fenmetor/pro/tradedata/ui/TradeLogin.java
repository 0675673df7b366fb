/*
 * Shows a modal, undecorated trading login dialog, kept as one shared instance, that takes a user
 * name and password and then authenticates against the trade server on a background thread. The
 * constructor reads Settings.isIsTradeNonSsoEnabled once and builds one of two layouts; only the
 * non-SSO layout adds a broker combo and an inline panel for adding, editing and deleting brokers.
 * The broker list is kept as a comma-separated "name@ip" string in Settings, is loaded from and
 * saved to a sealed Properties file under MULTIPLE_TRADE_IP, and is parsed into the combo each
 * time the dialog is shown. On submit, sendRequest applies the chosen broker, starts the
 * authentication thread and returns at once. That thread then either uses the trade security token
 * to authenticate the price connection (SSO) or loads broker-specific images and themes (non-SSO).
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.TradingBroker;
import com.fenmetor.pro.core.webstart.AuthenticatorDialog;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.virtualkeyboard.DialogVirtualKeyboardReal;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Handles the Add, Save, Delete and both Cancel buttons of the broker panel through its own
 * actionPerformed, while Login and Exit use the inner OKButtonAction and CancelButtonAction
 * classes.
 */
public class TradeLogin extends JDialog implements ITradeDependancyRemoval, Themeable, ActionListener {

    private JLabel JLabel1;
    private JLabel JLabel2;
    private JTextField _uid;
    private JButton _ok;
    private JPasswordField _pwd;
    private JButton _cancel;
    private JPanel containPanel;
    private JPanel buttonPanel;
    /**
     * Holds this dialog so the anonymous Runnable in sendRequest can use it as the parent of
     * message boxes and show it again after a failed SSO login.
     */
    private TradeLogin tradeDialog;

    /**
     * Public flag and counter for the price-authentication retry loop in sendRequest; both are
     * reset at the start of every login so each attempt gets up to three tries.
     */
    public boolean isServerResponseCame = false;
    public int attempts = 0;
    /**
     * Base dialog size; createUI sets height to 270 and createUIforNonSSO to 310, the broker panel
     * temporarily enlarges the dialog by 10 by 100, and actionPerformed and setVisible restore
     * this size.
     */
    private int width = 285;
    private int height = 210;
    /**
     * Set the first time getSharedInstance is called and kept from then on.
     */
    public static TradeLogin self = null;
    private JComboBox brokerCombo;
    private JLabel lblImage;
    private JPanel imgPnl;
    private Locale locale = Locale.getDefault();
    private JPanel brokerPanel;
    private JLabel addBroker;
    private JLabel editBroker;
    private JLabel addBrokerLabel;
    private JPanel brokerButPanel;
    private JTextField brokerName;
    private JTextField tradeIp;
    private JPanel addButtonPanel;
    private JPanel editButtonPanel;
    private JButton addButton;
    private JButton cancelButton;
    private JButton saveButton;
    private JButton deleteButton;
    private JButton canclButton;
    private JCheckBox rememberUsername;
    private JCheckBox virtualKeyboard;
    private ImageIcon backgroundImg;
    /**
     * Properties read from the sealed parameters file; saveTradeIpListToFile writes this same
     * object back, so the other keys loaded with it are written out again unchanged.
     */
    private Properties brokerProp;
    private static final String IPV4_REGEX =
            "^(25[0-5]|2[0-4]\\\\d|[0-1]?\\\\d?\\\\d)(\\\\.(25[0-5]|2[0-4]\\\\d|[0-1]?\\\\d?\\\\d)){3}$";
    private static final Pattern IPV4_PATTERN = Pattern.compile(IPV4_REGEX);

    /**
     * Creates every component before building a layout, because createUI and createUIforNonSSO
     * only place existing fields and attach listeners; the broker list is loaded from file only
     * after the layout is built.
     */
    private TradeLogin() {
        setResizable(false);
        setUndecorated(true);
        setTitle(Language.getString("TRADE_LOGIN"));

        tradeDialog = this;

        JLabel1 = new JLabel();
        JLabel2 = new JLabel();
        _uid = new JTextField();
        _ok = new JButton();
        _pwd = new JPasswordField() {
            @Override
            public void paste() {
                // pasting into the password field is disabled
            }
        };
        rememberUsername = new JCheckBox(Language.getString("REMEMBER_USERNAME"));
        virtualKeyboard = new JCheckBox(Language.getString("VIRTUAL_KEYBOARD"));
        // Removes Tab from the forward traversal keys of the user field, so Tab reaches the key
        // listener below instead of being consumed by the focus manager.
        _uid.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        _uid.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                // Moves focus by hand and then opens the virtual keyboard for the password field,
                // which happens only when the Virtual Keyboard box is ticked.
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                    jTextFieldMousePressed(_pwd);


                }
            }
        });
        _pwd.setText("");
        // A mouse click in the password field opens the virtual keyboard when that option is
        // ticked; any exception is logged so a click never propagates an error.
        _pwd.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                TradeCoreLogger.log(TradeLogin.class, "Called mTextFieldMousePressedEvent");
                try {
                    jTextFieldMousePressed(_pwd);
                } catch (Exception ex) {
                    TradeCoreLogger.error(TradeLogin.class, "", ex);
                }
            }
        });
        // Enter in the password field submits the form; the dialog hides only when sendRequest
        // returns true, which it does for any non-empty password.
        _pwd.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                char c = e.getKeyChar();
                if (c == '\n') {
                    if (sendRequest() == true) {
                        setVisible(false);
                    }
                }
            }
        });
        // Same Enter handling on the Login button, so keyboard focus on the button also submits.
        _ok.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                char c = e.getKeyChar();
                if (c == '\n') {
                    if (sendRequest() == true) {
                        setVisible(false);
                    }
                }
            }
        });
        _cancel = new JButton();
        buttonPanel = new JPanel();
        // The background image is loaded only in non-SSO mode, and paintComponent draws it at
        // offset 45,35 under the same condition, so in SSO mode the image field stays null and is
        // not touched.
        if (Settings.isIsTradeNonSsoEnabled()) {
            backgroundImg = Theme.getImageIcon("top/login-bg.jpg");
        }
        containPanel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (Settings.isIsTradeNonSsoEnabled()) {
                    g.drawImage(backgroundImg.getImage(), 45, 35, null);
                }
                g.setColor(Theme.getColor("TW_BK_CLR"));
            }
        };

        // The layout is chosen once here; a later change of the non-SSO setting does not rebuild
        // it, although setVisible and sendRequest read the setting again each time.
        if (Settings.isIsTradeNonSsoEnabled()) {
            createUIforNonSSO();
        } else {
            createUI();
        }
        // Runs after the layout so the stored broker list replaces Settings.getMultipleTradeIp
        // before setVisible parses it into the combo.
        loadSavedBrokerDetails();
        // Being modal, setVisible(true) blocks its caller until the dialog is hidden again.
        setModal(true);
        GUISettings.applyOrientation(this);
        Theme.getSharedInstance().registerComponent(TradeLogin.this);

        containPanel.setBackground(Theme.getColor("TW_BK_CLR"));
    }

    /**
     * Lazily builds the dialog on first call; the login mode in effect at that moment decides
     * which layout the single instance keeps.
     */
    public static TradeLogin getSharedInstance() {
        if (self == null) {
            self = new TradeLogin();
        }
        return self;
    }

    /**
     * Builds the SSO layout: every control sits in form column 4, the logo spans columns 2 to 7,
     * and rows 4 and 6 stay empty where the non-SSO layout puts the broker label and combo.
     */
    private void createUI() {
        height=270;
        setLayout(new BorderLayout());
        // Odd rows are fixed gaps and even rows hold content: logo 2, user label 8, user field 10,
        // password label 12, password field 14, the two check boxes 16 and 18, buttons 20.
        FormLayout conatinerLayout = new FormLayout("0dlu,pref,26dlu,pref,10dlu,pref,15dlu",
                "0dlu,pref,5dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref,3dlu");
        containPanel.setOpaque(true);
        containPanel.setLayout(conatinerLayout);
        buttonPanel.setLayout(new FormLayout("50dlu,5dlu,50dlu", "pref"));
        buttonPanel.setBackground(Theme.getColor("TW_BK_CLR"));
        CellConstraints cc = new CellConstraints();

        imgPnl = new JPanel();
        lblImage = new JLabel(Theme.getImageIcon("top/logo.png"));
        imgPnl.add(lblImage);
        imgPnl.setBackground(Theme.getColor("menuBackgroundColor"));

        containPanel.add(imgPnl, cc.xyw(2, 2, 6));

        Font font = new DFNFont("Arial", Font.BOLD, 12);


        JLabel1.setText(Language.getString("USER_NAME"));
        JLabel2.setText(Language.getString("PASS_WORD"));

        JLabel1.setFont(font);
        JLabel2.setFont(font);
        rememberUsername.setFont(font);
        virtualKeyboard.setFont(font);
        containPanel.add(JLabel1, cc.xy(4, 8));
        containPanel.add(JLabel2, cc.xy(4, 12));
        _uid.setPreferredSize(new Dimension(190, 25));
        _pwd.setPreferredSize(new Dimension(190, 25));
        containPanel.add(_uid, cc.xy(4, 10));
        containPanel.add(_pwd, cc.xy(4, 14));
        containPanel.add(rememberUsername, cc.xy(4, 16));
        containPanel.add(virtualKeyboard, cc.xy(4, 18));
        rememberUsername.setBackground(Theme.getColor("TW_BK_CLR"));
        virtualKeyboard.setBackground(Theme.getColor("TW_BK_CLR"));

        // Pre-fills the user name from the saved remember-me string; setCheckBoxes also sets the
        // check boxes and returns null when nothing usable is stored, which leaves the field
        // empty.
        _uid.setText(setCheckBoxes());

        _ok.setText(Language.getString("LOGIN"));
        _cancel.setText(Language.getString("EXIT"));


        _ok.addActionListener(new OKButtonAction());
        _cancel.addActionListener(new CancelButtonAction());
        buttonPanel.add(_ok, cc.xy(1, 1));
        buttonPanel.add(_cancel, cc.xy(3, 1));


        containPanel.add(buttonPanel, cc.xy(4, 20));
        add(containPanel);

    }
    
    /**
     * Builds the non-SSO layout, which is the SSO layout with four more content rows: broker label
     * 4, combo 6, add/edit links 16 and the hidden broker panel 18, moving the check boxes to 20
     * and 22 and the buttons to 24.
     */
    private void createUIforNonSSO() {
        height=310;
        setLayout(new BorderLayout());
        FormLayout conatinerLayout = new FormLayout("0dlu,pref,26dlu,pref,10dlu,pref,15dlu",
                "0dlu,pref,5dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref,3dlu");
        containPanel.setOpaque(true);
        containPanel.setLayout(conatinerLayout);
        buttonPanel.setLayout(new FormLayout("50dlu,5dlu,50dlu", "pref"));
        buttonPanel.setBackground(Theme.getColor("TW_BK_CLR"));
        CellConstraints cc = new CellConstraints();

        imgPnl = new JPanel();
        lblImage = new JLabel(Theme.getImageIcon("top/logo.png"));
        imgPnl.add(lblImage);
        imgPnl.setBackground(Theme.getColor("menuBackgroundColor"));

        containPanel.add(imgPnl, cc.xyw(2, 2, 6));

        brokerCombo = new JComboBox();
        // Each combo item is a KeyValue whose key is the trade IP and whose value is the broker
        // name; while the edit panel is showing, picking another broker copies that entry into the
        // edit fields.
        brokerCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    // The null check covers events that fire before createBrokerPanel has created
                    // the edit panel.
                    if (editButtonPanel != null && editButtonPanel.isVisible()) {
                        brokerName.setText(((KeyValue) brokerCombo.getSelectedItem()).getValue());
                        tradeIp.setText((String) ((KeyValue) brokerCombo.getSelectedItem()).getKey());
                    }
                } catch (Exception ex) {
                    TradeCoreLogger.error(TradeLogin.class, "Error occured during  itemStateChanged", ex);
                }
            }
        });

        Font font = new DFNFont("Arial", Font.BOLD, 12);

        JLabel broker = new JLabel(Language.getString("NON_SSO_BROKER"));
        addBroker = new JLabel(Language.getString("ADD_NEW_BROKER"));
        addBroker.setCursor(new Cursor(Cursor.HAND_CURSOR));
        addBroker.setFont(getFont().deriveFont(Font.BOLD));

        editBroker = new JLabel(Language.getString("EDIT_BROKER"));
        editBroker.setCursor(new Cursor(Cursor.HAND_CURSOR));
        editBroker.setFont(getFont().deriveFont(Font.BOLD));

        // Puts the Add link on the left and the Edit link on the right, with a growing gap between
        // them.
        brokerButPanel = new JPanel(new FormLayout("fill:pref,2dlu:grow,fill:pref", "fill:pref"));
        brokerButPanel.setOpaque(false);
        brokerButPanel.add(addBroker, CC.xy(1, 1));
        brokerButPanel.add(editBroker, CC.xy(3, 1));
        addBroker.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                addBrokerLabelAction();
            }
        });
        editBroker.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                editBrokerLabelAction();
            }
        });

        broker.setFont(font);
        containPanel.add(broker, cc.xy(4, 4));
        containPanel.add(brokerCombo, cc.xy(4, 6));

        JLabel1.setText(Language.getString("USER_NAME"));
        JLabel2.setText(Language.getString("PASS_WORD"));

        JLabel1.setFont(font);
        JLabel2.setFont(font);
        rememberUsername.setFont(font);
        virtualKeyboard.setFont(font);
        containPanel.add(JLabel1, cc.xy(4, 8));
        containPanel.add(JLabel2, cc.xy(4, 12));
        _uid.setPreferredSize(new Dimension(190, 25));
        _pwd.setPreferredSize(new Dimension(190, 25));
        containPanel.add(_uid, cc.xy(4, 10));
        containPanel.add(_pwd, cc.xy(4, 14));
        containPanel.add(brokerButPanel, cc.xy(4, 16));
        // The broker panel starts hidden; addBrokerLabelAction and editBrokerLabelAction show it
        // in place of the link row.
        containPanel.add(createBrokerPanel(), cc.xy(4, 18));
        containPanel.add(rememberUsername, cc.xy(4, 20));
        containPanel.add(virtualKeyboard, cc.xy(4, 22));
        rememberUsername.setBackground(Theme.getColor("TW_BK_CLR"));
        virtualKeyboard.setBackground(Theme.getColor("TW_BK_CLR"));

        _uid.setText(setCheckBoxes());

        _ok.setText(Language.getString("LOGIN"));
        _cancel.setText(Language.getString("EXIT"));


        _ok.addActionListener(new OKButtonAction());
        _cancel.addActionListener(new CancelButtonAction());
        buttonPanel.add(_ok, cc.xy(1, 1));
        buttonPanel.add(_cancel, cc.xy(3, 1));


        containPanel.add(buttonPanel, cc.xy(4, 24));
        add(containPanel);
    }

    /**
     * Builds one shared set of name and IP fields for both add and edit mode; the mode is chosen
     * by showing either addButtonPanel (Add, Cancel) or editButtonPanel (Save, Delete, Cancel),
     * and all five buttons report to actionPerformed.
     */
    private JPanel createBrokerPanel() {
        brokerPanel = new JPanel(new FormLayout("2dlu,fill:pref", "fill:pref,2dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu"));
        brokerPanel.setVisible(false);
        brokerPanel.setOpaque(false);
        addBrokerLabel = new JLabel(Language.getString("ADD_BROKER"));
        addBrokerLabel.setPreferredSize(new Dimension(200, 20));
        addBrokerLabel.setFont(getFont().deriveFont(Font.BOLD));
        addBrokerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        addButton = new JButton(Language.getString("ADD"));
        addButton.setPreferredSize(new Dimension(50, 20));
        addButton.addActionListener(this);
        cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.setPreferredSize(new Dimension(60, 20));
        cancelButton.addActionListener(this);
        saveButton = new JButton(Language.getString("SAVE"));
        saveButton.setPreferredSize(new Dimension(40, 20));
        saveButton.addActionListener(this);
        deleteButton = new JButton(Language.getString("DELETE"));
        deleteButton.setPreferredSize(new Dimension(50, 20));
        deleteButton.addActionListener(this);
        canclButton = new JButton(Language.getString("CANCEL"));
        canclButton.setPreferredSize(new Dimension(50, 20));
        canclButton.addActionListener(this);
        brokerPanel.add(addBrokerLabel, CC.xy(2, 1));
        JPanel brokerDetailPanel = new JPanel(new FormLayout("fill:pref,5dlu:grow,fill:pref", "fill:pref,4dlu,fill:pref"));
        // These two captions are fixed English text and are not looked up through Language.
        JLabel brokerNameLabel = new JLabel("Broker Name");
        brokerNameLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel tradeIpLabel = new JLabel("Trade IP");
        tradeIpLabel.setFont(getFont().deriveFont(Font.BOLD));

        brokerName = new JTextField();
        brokerName.setPreferredSize(new Dimension(100, 20));
        tradeIp = new JTextField();
        tradeIp.setPreferredSize(new Dimension(100, 20));
        brokerDetailPanel.add(brokerNameLabel, CC.xy(1, 1));
        brokerDetailPanel.add(tradeIpLabel, CC.xy(1, 3));
        brokerDetailPanel.add(brokerName, CC.xy(3, 1));
        brokerDetailPanel.add(tradeIp, CC.xy(3, 3));

        brokerPanel.add(brokerDetailPanel, CC.xy(2, 3));
        addButtonPanel = new JPanel(new FormLayout("5dlu:grow,fill:pref,5dlu,fill:pref", "fill:pref"));
        addButtonPanel.setVisible(false);
        editButtonPanel = new JPanel(new FormLayout("5dlu:grow,fill:pref,5dlu,fill:pref,5dlu,fill:pref", "fill:pref"));
        editButtonPanel.setVisible(false);
        addButtonPanel.add(addButton, CC.xy(2, 1));
        addButtonPanel.add(cancelButton, CC.xy(4, 1));
        editButtonPanel.add(saveButton, CC.xy(2, 1));
        editButtonPanel.add(deleteButton, CC.xy(4, 1));
        editButtonPanel.add(canclButton, CC.xy(6, 1));

        brokerPanel.add(addButtonPanel, CC.xy(2, 5));
        brokerPanel.add(editButtonPanel, CC.xy(2, 7));

        return brokerPanel;
    }

    private void addBrokerAction() {
        if (brokerName.getText().isEmpty() == false && tradeIp.getText().isEmpty() == false) {
            String brokerIPPort = brokerName.getText().trim() + "@" + tradeIp.getText().trim();
            Settings.setMultipleTradeIp(Settings.getMultipleTradeIp().concat("," + brokerIPPort));
            saveTradeIpListToFile();
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("TRADE_LOGIN_BROKER_DETAIL_INVALID"));
        }
        brokerName.setText("");
        tradeIp.setText("");
        setBrokerCombo();
    }

    /**
     * Parses the saved string "user,remember,keyboard" from AuthenticatorDialog, e.g.
     * "trader1,1,0" returns "trader1" and ticks Remember because part 1 is "1". Null content or
     * fewer than three parts, such as "trader1,1", throws and lands in the catch, which ticks both
     * boxes and returns null.
     */
    private String setCheckBoxes() {
        String content = AuthenticatorDialog.getSharedInstance().getTradeUserName();
        try {
            String[] result = content.split(",");
            String _userName = result[0];
            String _rememberMe = result[1];
            String _virtualKeyboard = result[2];
            rememberUsername.setSelected(("1".equals(_rememberMe) ? true : false));

            return _userName;
        } catch (Exception e) {
            rememberUsername.setSelected(true);
            virtualKeyboard.setSelected(true);
            return null;
        }

    }

    /**
     * updateComponentTreeUI refreshes the look and feel of the whole dialog; the explicit
     * backgrounds are then set again on each panel and check box, and the logo icon is reloaded
     * for the current theme.
     */
    public void applyTheme() {
        if (Settings.isIsTradeNonSsoEnabled()) {
            backgroundImg = Theme.getImageIcon("top/login-bg.jpg");
        }
        SwingUtilities.updateComponentTreeUI(this);
        containPanel.setBackground(Theme.getColor("TW_BK_CLR"));
        buttonPanel.setBackground(Theme.getColor("TW_BK_CLR"));
        rememberUsername.setBackground(Theme.getColor("TW_BK_CLR"));
        virtualKeyboard.setBackground(Theme.getColor("TW_BK_CLR"));
        lblImage.setIcon(Theme.getImageIcon("top/logo.png"));
        if (lblImage != null) {
            imgPnl.setBackground(Theme.getColor("menuBackgroundColor"));
        }
    }

    /**
     * Every branch returns to the link row, hides the broker panel and restores the base size,
     * undoing the enlargement from the add or edit link. Add runs addBrokerAction first, so its
     * invalid-input message appears while the panel is still showing. Save and Delete hide the
     * panel before rewriting the list.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            addBrokerAction();
            brokerButPanel.setVisible(true);
            brokerPanel.setVisible(false);
            setSize(width, height);
        } else if (e.getSource() == cancelButton) {
            brokerButPanel.setVisible(true);
            brokerPanel.setVisible(false);
            setSize(width, height);
        } else if (e.getSource() == saveButton) {
            brokerButPanel.setVisible(true);
            brokerPanel.setVisible(false);
            brokerUpdateAction();
            setSize(width, height);
        } else if (e.getSource() == deleteButton) {
            brokerButPanel.setVisible(true);
            brokerPanel.setVisible(false);
            brokerDeleteAction();
            setSize(width, height);
        } else if (e.getSource() == canclButton) {
            brokerButPanel.setVisible(true);
            brokerPanel.setVisible(false);
            setSize(width, height);
        }
    }

    /**
     * Hides the dialog and clears the user field only when sendRequest accepts the input;
     * setVisible(true) fills the user field again from the saved string next time.
     */
    class OKButtonAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (sendRequest() == true) {
                setVisible(false);

                _uid.setText("");
            }

        }
    }

    /**
     * Exit clears both fields and hides the dialog without contacting any server.
     */
    class CancelButtonAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            _pwd.setText("");
            setVisible(false);

            _uid.setText("");
        }
    }

    /**
     * Returns false only for an empty password; otherwise it applies the broker choice, starts the
     * authentication thread and returns true before authentication finishes, so callers hide the
     * dialog straight away and any failure is reported later from that thread.
     */
    private boolean sendRequest() {
        // Reset here so a second login gets its own three price-authentication tries.
        isServerResponseCame = false;
        attempts = 0;
        final String name = _uid.getText().trim();
        final char[] pw = _pwd.getPassword();
        // The password is turned into a String because createInitialTradeServerConnection takes it
        // in that form inside the Runnable.
        final String pwd = new String(pw);

        if (SharedMethods.isNullOrEmptyString(pwd)) {
            JOptionPane.showMessageDialog(this, Language.getString("TRADE_LOGIN_MSG_EMPLY_PW"));
            return false;
        } else {
            // In non-SSO mode the broker choice is applied before the thread starts, so the
            // connection uses the selected broker; any failure here, such as no selected item, is
            // logged and the login still goes ahead.
            if (Settings.isIsTradeNonSsoEnabled()) {
                try {
                    // With exactly one broker in the combo the trade connection IP is left as it
                    // is; with more than one it is taken from the selected entry's key.
                    if (brokerCombo.getModel().getSize() != 1) {
                        Settings.setTradeConnectionIp((String) ((KeyValue) brokerCombo.getSelectedItem()).getKey());
                    }
                    UIContext.getSharedInstance().setTitleFromTradeLoging(((KeyValue) brokerCombo.getSelectedItem()).getValue());
                    // Stores the selected index so setBrokerCombo can select the same broker the
                    // next time the dialog opens.
                    FileSystemManager.getSharedInstance().writeFile(FileSystemManager.get_APP_SELECTED_TRADE_IP_CONTAIN_FILE_PATH(), String.valueOf(brokerCombo.getSelectedIndex()), false);
                    ProUser.getSharedInstance().setCurrentBrokerCode(((KeyValue) brokerCombo.getSelectedItem()).getValue());
                } catch (Exception e) {
                    TradeCoreLogger.error(TradeLogin.class, "Could not set broker IP", e);
                }
            }

            // Runs off the event thread so that the server connection and the retry loop below do
            // not block the dialog.
            Runnable runnable = new Runnable() {
                public void run() {

                    TradeUser.getSharedInstance().setUserName(name);

                    // Authentication state is read from TradeUser right after this call returns,
                    // so the branches below depend on what this call has stored there.
                    RealtimeTradeDataContext.createInitialTradeServerConnection(pwd);

                    if (!Settings.isIsTradeNonSsoEnabled()) {
                        if (TradeUser.getSharedInstance().isAuthenticated() == true) {
                            Settings.setTradeDisconnectManually(false);
                            // Only when the price side is not yet authenticated does the trade
                            // token get passed on to authenticate it.
                            if (ProUser.getSharedInstance().isRealTimeAuthenticated() == false) {

                                Settings.setTradeSecurityToken(TradeUser.getSharedInstance().getEncryptedSecurityToken());

                                if (!Settings.isIsTradeDirectQsAuthEnabled()) {

                                    // Tries at most three times and stops at the first true; e.g.
                                    // false then true makes two calls and leaves attempts at 2.
                                    while (!isServerResponseCame && attempts < 3) {
                                        isServerResponseCame = AuthenticatorDialog.getSharedInstance().sendAuthWithTrading(Settings.getTradeSecurityToken());
                                        DFNLogger.log(TradeLogin.class, "Connection attempts-" + attempts);
                                        attempts++;
                                    }

                                    // Price offline mode is switched on when no response came
                                    // after three tries, and also when a response came but
                                    // sendAuthValidationReq returned false or threw.
                                    if (isServerResponseCame == false) {
                                        Settings.setPriceOfflineModeEnabled(true);
                                    } else {
                                        boolean isSuccess = false;
                                        try {
                                            isSuccess = Authenticator.getSharedInstance().sendAuthValidationReq();
                                            TradeCoreLogger.log(TradeLogin.class, "IsSuccess: " + isSuccess);
                                        } catch (Exception ee) {
                                            isSuccess = false;
                                        }

                                        if (isSuccess == false) {
                                            Settings.setPriceOfflineModeEnabled(true);
                                        }
                                    }
                                }

                                // These reconnection flags and the interval of 2 are set after
                                // every trade-authenticated SSO login, whatever the
                                // price-authentication result was.
                                Settings.setPriceDisconnectByTrade(false);
                                Settings.setIsDisconnectManually(false);
                                Settings.setIsDisconnectToConnectManually(true);
                                Settings.setRealtimeReconnectionInterval(2);
                                TradeCoreLogger.log(TradeLogin.class, "PRICE_DISCONNECT_BY_TRADE: " + Settings.isPriceDisconnectByTrade() + " IS_DISCONNECT_MANUALLY: " + Settings.isIsDisconnectManually() + " IS_DISCONNECT_TO_CONNECT_MANUALLY: " + Settings.isIsDisconnectToConnectManually());
                            }
                        } else {

                            // When the trading user's response has come, its rejection reason, or
                            // a generic message if it has none, is shown and the dialog is shown
                            // again for another try; with no response only the generic message
                            // appears and the dialog stays hidden.
                            if (TradeUser.getSharedInstance().getTradingUser() != null && TradeUser.getSharedInstance().getTradingUser().isResponseCame()) {
                                if (!SharedMethods.isNullOrEmptyString(TradeUser.getSharedInstance().getTradingUser().getRejectionReason())) {
                                    JOptionPane.showMessageDialog(tradeDialog, TradeUser.getSharedInstance().getTradingUser().getRejectionReason());
                                } else {
                                    JOptionPane.showMessageDialog(tradeDialog, Language.getString("TADERUSER_CANNOT_AUTHNTICATE"));
                                }
                                tradeDialog.setVisible(true);
                            } else {
                                JOptionPane.showMessageDialog(tradeDialog, Language.getString("TADERUSER_CANNOT_AUTHNTICATE"));
                            }
                        }

                    } else {
                        // In non-SSO mode a failed login only shows a message and does not reopen
                        // the dialog.
                        if (TradeUser.getSharedInstance().isAuthenticated() == false) {
                            if (TradeUser.getSharedInstance().getTradingUser() != null && !SharedMethods.isNullOrEmptyString(TradeUser.getSharedInstance().getTradingUser().getRejectionReason())) {
                                JOptionPane.showMessageDialog(tradeDialog, TradeUser.getSharedInstance().getTradingUser().getRejectionReason());
                            } else {
                                JOptionPane.showMessageDialog(tradeDialog, Language.getString("TADERUSER_CANNOT_AUTHNTICATE"));
                            }
                        }else{
                            // Broker images, then broker themes, then the theme are applied, each
                            // in its own try so a failure in one step does not stop the next; the
                            // broker code they use was set from the combo before the thread
                            // started.
                            try {
                            Theme.getSharedInstance().loadBrokerSpecificImages(ProUser.getSharedInstance().getCurrentBrokerCode());
                        } catch (Exception e) {
                            TradeCoreLogger.error(TradeLogin.class, "Error in loading Broker Images", e);
                        }
                        
                        try {
                            Theme.getSharedInstance().loadBrokerSpecificThemes(ProUser.getSharedInstance().getCurrentBrokerCode());
                        } catch (Exception e) {
                            TradeCoreLogger.error(TradeLogin.class, "Error in loading Broker theme", e);
                        }
                        try {
                            Theme.getSharedInstance().applyThemeAfterBrokerChange();
                        } catch (Exception e) {
                            TradeCoreLogger.error(TradeLogin.class, "Error in applying Broker theme", e);
                        } 
                        }
                        
                    }
                }
            };
            // Named thread so it can be told apart in logs and thread dumps.
            new Thread(runnable, "Trade Authentication").start();
        }
        // Runs for every non-empty password, right after the thread starts and regardless of the
        // login outcome, storing the current check box states with the user name.
        try {
            AuthenticatorDialog.getSharedInstance().tradeLoginRememberMeFunction(rememberUsername.isSelected(), name, virtualKeyboard.isSelected());
        } catch (Exception e) {
            TradeCoreLogger.error(TradeLogin.class, "Trade Username save error", e);
        }
        return true;
    }

    /**
     * On show, the non-SSO broker combo is rebuilt and reset to the link view, the password is
     * cleared, the user name reloaded, and the dialog centered using the stored size. For example,
     * a 1920x1080 screen with 285x310 gives x = 1635/2 = 817 and y = 770/2 = 385. Hiding passes
     * straight through.
     */
    @Override
    public void setVisible(boolean visible) {
        TradeCoreLogger.log(IndexPanelTradeButton.class, "on Trade Login class " + visible);
        if (visible) {

            if (Settings.isIsTradeNonSsoEnabled()) {
                setBrokerCombo();
                brokerButPanel.setVisible(true);
                brokerPanel.setVisible(false);
            }
            if (_pwd != null) {
                _pwd.setText("");
            }
            _uid.setText(setCheckBoxes());
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (screen.width - width) / 2;
            int y = (screen.height - height) / 2;
            setLocation(x, y);
            setSize(width, height);
        }
        super.setVisible(visible);
    }

    /**
     * Takes brokers from ProUser's trading broker list when that list has entries, and otherwise
     * parses the Settings string; only the parsed path restores the saved selection.
     */
    private void setBrokerCombo() {
        if (brokerCombo != null) {
            brokerCombo.removeAllItems();
            TradeCoreLogger.log(IndexPanelTradeButton.class, "broker list size: " + ProUser.getSharedInstance().getTradingBrokerList().size());
            if (ProUser.getSharedInstance().getTradingBrokerList().isEmpty()) {
                String[] ip = Settings.getMultipleTradeIp().split(",");
                for (String brokerEntry : ip) {
                    String[] broker = brokerEntry.split("@");
                    // skip empty entries left by stray commas in the stored list
                    if (broker.length < 2) {
                        continue;
                    }
                    KeyValue<String> kv = new KeyValue(broker[1], broker[0]);
                    brokerCombo.addItem(kv);
                }
                String selectedIndex = FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager.get_APP_SELECTED_TRADE_IP_CONTAIN_FILE_PATH(), false);

                // A saved index that is not a number, or that is out of range for the combo,
                // throws and falls back to the first entry.
                try {
                    if (!SharedMethods.isNullOrEmptyString(selectedIndex)) {
                        int index = Integer.parseInt(selectedIndex);
                        brokerCombo.setSelectedIndex(index);
                    } else {
                        brokerCombo.setSelectedIndex(0);
                    }
                } catch (Exception e) {
                    DFNLogger.error(TradeLogin.class, "Exception in setBrokerCombo()-", e);
                    brokerCombo.setSelectedIndex(0);
                }
            } else {
                for (TradingBroker broker : ProUser.getSharedInstance().getTradingBrokerList()) {
                    TradeCoreLogger.log(IndexPanelTradeButton.class, "on Broker " + broker.getBrokerDesc1());
                    // Entries from the broker list use the broker's IP as key and its first
                    // description as the shown name.
                    KeyValue<String> kv = new KeyValue(broker.getIp(), broker.getBrokerDesc1());
                    brokerCombo.addItem(kv);

                }
            }
        }
    }

    /**
     * Records the given name as the user name on TradeUser and as both the user name and the trade
     * user name on ProUser.
     */
    public void finalizingTrade(String finalName, String finalPW) {

        TradeUser.getSharedInstance().setUserName(finalName);
        ProUser.getSharedInstance().setUserName(finalName);
        ProUser.getSharedInstance().setTradeUserName(finalName);

    }

    /**
     * Does nothing unless Virtual Keyboard is ticked; otherwise it creates a
     * DialogVirtualKeyboardReal owned by this dialog for the given field and gives it the default
     * locale captured when the dialog was built.
     */
    private void jTextFieldMousePressed(JTextField jTextField) {
        if (virtualKeyboard.isSelected()) {
            DialogVirtualKeyboardReal dlg = new DialogVirtualKeyboardReal(this, false, jTextField);
            dlg.setLocaleL(locale);
        }
    }

    /**
     * A non-empty MULTIPLE_TRADE_IP value in the sealed parameters file replaces the list in
     * Settings; a missing value or a read error leaves Settings unchanged, and after a read error
     * brokerProp may stay null until a save creates a new one.
     */
    private void loadSavedBrokerDetails() {
        String brokerList = null;
        try {
            brokerProp = (Properties) FileSystemManager.readSealedObject(FileSystemManager.getDLLFilePathForGivenFileName(SharedMethods.PARAMETERS_FILE_NAME, true));
            if (brokerProp != null) {
                brokerList = (String) brokerProp.get("MULTIPLE_TRADE_IP");
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradeLogin.class, "Trade broker detail load error ", e);
        }
        if (brokerList != null && !brokerList.isEmpty()) {
            Settings.setMultipleTradeIp(brokerList);
        }
    }

    /**
     * Switches the broker panel to add mode with empty, editable fields and enlarges the dialog by
     * 10 by 100 so the panel fits.
     */
    private void addBrokerLabelAction() {
        brokerButPanel.setVisible(false);
        brokerPanel.setVisible(true);
        addButtonPanel.setVisible(true);
        editButtonPanel.setVisible(false);
        brokerName.setEditable(true);
        brokerName.setText("");
        tradeIp.setText("");
        addBrokerLabel.setText(Language.getString("ADD_BROKER"));
        setSize(width + 10, height + 100);
    }

    /**
     * Edit mode fills the fields from the selected combo item and locks the name, because
     * brokerUpdateAction and brokerDeleteAction find entries by name.
     */
    private void editBrokerLabelAction() {
        editButtonPanel.setVisible(true);
        addButtonPanel.setVisible(false);
        brokerButPanel.setVisible(false);
        brokerPanel.setVisible(true);
        brokerName.setEditable(false);
        brokerName.setText(((KeyValue) brokerCombo.getSelectedItem()).getValue());
        tradeIp.setText((String) ((KeyValue) brokerCombo.getSelectedItem()).getKey());
        addBrokerLabel.setText(Language.getString("EDIT_BROKER"));
        setSize(width + 10, height + 100);
    }

    private void brokerDeleteAction() {
        String brokerCode = brokerName.getText().trim();
        int count = brokerCombo.getItemCount();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            KeyValue<String> item = (KeyValue) brokerCombo.getItemAt(i);
            if (!brokerCode.equals(item.getValue())) {
                builder.append(item.getValue() + "@" + item.getKey() + ",");
            }
        }
        Settings.setMultipleTradeIp(builder.toString());
        saveTradeIpListToFile();
        setBrokerCombo();
    }

    private void brokerUpdateAction() {
        String brokerCode = brokerName.getText().trim();
        int count = brokerCombo.getItemCount();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            KeyValue<String> item = (KeyValue) brokerCombo.getItemAt(i);
            String brokerIp = item.getKey();
            if (brokerCode.equals(item.getValue())) {
                brokerIp = tradeIp.getText().trim();
            }
            builder.append(item.getValue() + "@" + brokerIp + ",");

        }
        Settings.setMultipleTradeIp(builder.toString());
        saveTradeIpListToFile();
        setBrokerCombo();
    }

    /**
     * Writes the current Settings list into the sealed parameters file, creating a new Properties
     * object if none was loaded; a write failure is only logged, so the new list still applies for
     * this session.
     */
    private void saveTradeIpListToFile() {
        try {
            if (brokerProp == null) {
                brokerProp = new Properties();
            }

            brokerProp.put("MULTIPLE_TRADE_IP", Settings.getMultipleTradeIp());
            FileSystemManager.writeSealedObject(brokerProp, FileSystemManager.getDLLFilePathForGivenFileName(SharedMethods.PARAMETERS_FILE_NAME, false));
        } catch (Exception ex) {
            TradeCoreLogger.error(TradeLogin.class, "Could not save multi broker details", ex);
        }
    }
}
