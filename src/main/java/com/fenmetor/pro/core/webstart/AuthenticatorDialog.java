/*
 * Runs the application's login window. It pre-fills the user name, password and remember-me state
 * from a comma-separated current.dll file, offers language radio buttons and submits the
 * credentials to an authentication server. sendRequest checks the fields and starts a thread
 * running a closure built with them. sendAuthentication and sendAuthWithTrading post a request map
 * and keep the response's ErrId in status and its UserKey in Settings. finalizing then turns
 * status, isServerResponseCame and isUserAuthenticated into an error message, a re-shown window,
 * an offline profile check or a login. Controls are built lazily on the first setVisible(true),
 * and each hide counts down a latch passed in through block.
 */
package com.fenmetor.pro.core.webstart;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.ui.SplashWindow;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;
import com.jtattoo.plaf.dfni.CheckBoxIcon;
import com.jtattoo.plaf.dfni.RadioButtonIcon;
import com.mubasher.mmdi.contribution.DCPConfig;
import com.mubasher.mmdi.contribution.DCPRequestType;
import com.mubasher.mmdi.contribution.IWSClient;
import com.mubasher.mmdi.contribution.WSClient;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;

import static config.AppConfig.ReleaseCode.INSTITUTIONAL;
import static config.AppConfig.ReleaseCode.LDC;
import static config.AppConfig.ReleaseCode.NCBC;

/**
 * Undecorated, non-resizable frame used as the login window; one instance is kept in the static
 * dialog field and returned by getSharedInstance, which may hand out a trade dialog cast to this
 * type instead.
 */
public class AuthenticatorDialog extends JFrame {

    /**
     * Guards addNotify so the window insets are added to the size only on the first peer creation.
     */
    boolean frameSizeAdjusted = false;

    /**
     * Captions for the user name, password and language rows; their text comes from setText and
     * their font from setFont.
     */
    JLabel JLabel1 = new JLabel();
    JLabel JLabel2 = new JLabel();
    JLabel JLabel3 = new JLabel();

    /**
     * User name field, pre-filled from the first token of current.dll when that file has content.
     */
    protected JTextField _uid = new JTextField();

    JButton _ok = new JButton();
    /**
     * Assigned in initComponents during construction; createUI and the pre-fill code rely on it
     * being non-null by then.
     */
    protected JPasswordField _pwd;
    StyledLabel proxyLable;
    StyledLabel connectionSettingsLabel;
    /**
     * Filled in createUI with English and Arabic KeyValue entries, each also put in languageHash
     * under its key ("en" or "ar").
     */
    Vector languages;
    Hashtable languageHash;
    /**
     * Created in the constructor only when current.dll has content, and replaced unconditionally
     * in createUI; bypassLogin and rememberMeFunction dereference it, so one of those must have
     * run first.
     */
    JCheckBox rememberMe;
    JButton _cancel = new JButton();
    JPanel buttonPanel = new JPanel();
    /**
     * Centre of the content pane; containPanel is placed in its cell (2,2) by createUI.
     */
    BackgroundPanel dialogPanel;

    JPanel containPanel = new JPanel();
    /**
     * Held only for callers through getJsonWS and setJsonWS; nothing else in this class reads it.
     */
    private AuthenticatorDetails jsonWS = null;
    /**
     * These flags only ever turn true; once set, the matching directory is not created again by
     * later writes even if it has since been removed.
     */
    boolean dfniExist = false;
    boolean dfniProductExist = false;
    boolean dfniSecurityExist = false;
    /**
     * Directories taken from FileSystemManager; securityDataFile is used as a directory, created
     * with mkdir and holding current.dll, trade.dll, language.dll and language.switch.dll.
     */
    File dirDFNi = new File(FileSystemManager.getSharedInstance().get_APP_DATA_DFNI());
    File dirDFNiProduct = new File(FileSystemManager.getSharedInstance().get_APP_DATA_PRODUCT());
    File securityDataFile = new File(FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH());

    /**
     * Size used by setVisible both to centre the window and to size it.
     */
    private int dialogWidth = 470;
    private int dialogHeight = 320;

    /**
     * Language read at start-up; saveAndSetLanguage compares the newly chosen language against it
     * to decide whether to write language.switch.dll.
     */
    private String userSavedLanguage = "en";

    /**
     * ErrId from the last server response, "" before a response, and "200" when the response lacks
     * a readable ErrId; finalizing treats any other value as a failure when a response came.
     */
    protected String status = "";

    /**
     * Set true once a response's DAT object has been parsed, before its fields are read;
     * sendRequest resets it.
     */
    protected boolean isServerResponseCame = false;

    boolean isUserAuthenticated = false;

    // released when the dialog is hidden
    private CountDownLatch countDownLatch;

    /**
     * Static and replaced on each createUI with the 16, 32 and 64 pixel logos.
     */
    private static ArrayList<Image> images;
    /**
     * Alias of this, used by languageSelectionAction and passed to WebStartProgress in finalizing.
     */
    protected AuthenticatorDialog self;
    protected int attempts = 0;

    private JPanel radioPanel;
    /**
     * The constructor creates unlabeled buttons just to hold the saved selection; createUI
     * replaces them with labelled ones and applies the selection again; finalizing reads them to
     * pick the language code.
     */
    protected JRadioButton enBut;
    protected JRadioButton arBut;
    protected JRadioButton frBut;

    public static final String ENGLISH = "en";
    public static final String ARABIC = "ar";
    public static final String FRENCH = "fr";

    /**
     * True unless the third token of current.dll is "1"; rememberMeFunction writes 1 there, so
     * after a remembered login bypassLogin may submit automatically.
     */
    private boolean isLogout = true;
    /**
     * Fourth token of current.dll ("1" means seen) and written back by rememberMeFunction, so the
     * flag survives across runs.
     */
    private boolean rememberMeMsgSaw = false;
    /**
     * Makes createUI run only once, from the first setVisible(true).
     */
    private boolean isUICreated = false;

    static AuthenticatorDialog dialog;
    long lastClickTime = new Date().getTime();
    /**
     * Cleared whenever an attempt ends without a login: empty fields, a status message or a
     * re-shown window.
     */
    protected boolean isLoginAttempted;


    /**
     * Restores saved credentials and the saved language before any UI exists; each part has its
     * own catch so a bad credentials file still leaves the radio buttons created and selected.
     */
    public AuthenticatorDialog() {
        try {
            // With false, the overridden setVisible neither builds the UI nor touches the latch,
            // which is still null here.
            setVisible(false);
            initComponents();
            // Expected format is user,password[,logout[,messageSeen]]; for example "alice,pw,1,0"
            // fills alice and pw, sets isLogout false and rememberMeMsgSaw false.
            String val = FileSystemManager.getSharedInstance().readFileInUserMachine(securityDataFile + System.getProperty("file.separator") + "current.dll", true);
            String logout = "";
            if (!SharedMethods.isNullOrEmptyString(val)) {
                StringTokenizer st = new StringTokenizer(val, ",");

                // With a single token the second nextToken throws NoSuchElementException, and the
                // outer catch logs it and skips the rest of the pre-fill.
                String user = st.nextToken();

                String pass = st.nextToken();
                // In trading mode the stored password is discarded and the field left blank;
                // rememberMeFunction writes "*" in its place in that mode.
                if(Settings.isIsTradingEnable()) {
                    pass = emptyPWString();
                }
                if (st.hasMoreTokens()) {
                    logout = st.nextToken();
                }

                if (st.hasMoreTokens()) {
                    rememberMeMsgSaw = "1".equals(st.nextToken());
                }

                _uid.setText(user);
                _pwd.setText(pass);
                isLogout = !"1".equals(logout);
                rememberMe = new JCheckBox();
                rememberMe.setSelected(true);

            }

        } catch (Exception e) {
            DFNLogger.error(AuthenticatorDialog.class, "error in auth dialog creation", e);
        }
        // Created outside the try so they exist even when reading the credentials failed.
        enBut = new JRadioButton();
        arBut = new JRadioButton();
        frBut = new JRadioButton();
        try {
            // "ar" and "fr" match case-insensitively; any other value, or an exception while
            // reading, selects English.
            userSavedLanguage = FileSystemManager.getSharedInstance().getUserSavedLanguage();
            if ("ar".equalsIgnoreCase(userSavedLanguage)) {
                arBut.setSelected(true);
            } else if ("fr".equalsIgnoreCase(userSavedLanguage)) {
                frBut.setSelected(true);
            } else {
                //set En by default
                enBut.setSelected(true);
            }
        } catch (Exception e) {
            enBut.setSelected(true);
            DFNLogger.error(AuthenticatorDialog.class, "Exception in  read saved language-", e);
        }

        self = this;

    }

    /**
     * Only creates the password field; everything else is built in createUI.
     */
    private final void initComponents() {
        _pwd = new AuthenticatorDialogClosure(this);
    }

    /**
     * Builds and lays out every control, reapplies the saved credentials and language, and finally
     * shows the window. It is reached through setVisible(true), and the order matters: the labels
     * and checkbox must exist before setFont reads their fonts.
     */
    public void createUI() {

        DFNLogger.log(AuthenticatorDialog.class, "Starting Auth dialog create");

        // These UIManager entries are global, so they affect every radio button, checkbox and
        // internal frame created afterwards, not only this window.
        UIManager.put("RadioButton.icon", new IconUIResource(RadioButtonIcon.getRadioButtonIcon()));
        UIManager.put("CheckBox.icon", new IconUIResource(CheckBoxIcon.getCheckBoxIcon()));

        // Custom internal-frame icons are installed only off macOS and outside the DFNPLUS mode.
        if (!SharedMethods.isMacOSX() && !Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
            UIManager.put("InternalFrame.minimizeIcon", new IconUIResource(Theme.getImageIcon("controlbutton/main_reset.png")));
            UIManager.put("InternalFrame.closeIcon", new IconUIResource(Theme.getImageIcon("controlbutton/main_close.png")));
        }
        // Replaces any checkbox from the constructor, dropping its selection; it is selected again
        // further down when current.dll has content.
        rememberMe = new JCheckBox();
        dialogPanel = new BackgroundPanel();
        long t = System.currentTimeMillis();


        long t1 = System.currentTimeMillis();
        proxyLable = new StyledLabel();
        connectionSettingsLabel = new StyledLabel();
        DFNLogger.log(AuthenticatorDialog.class, "Time for Styled Label: " + (System.currentTimeMillis() - t1));

        setResizable(false);
        self = this;

        setUndecorated(true);

        // The Arabic entry's label is produced by Language.getNativeString from an escaped string,
        // the same call used for the Arabic radio button.
        KeyValue KVarA = new KeyValue<String>("ar", Language.getNativeString("\\u0627\\u0644\\u0644\\u063a\\u0629 \\u0627\\u0644\\u0639\\u0631\\u0628\\u064a\\u0629"));
        KeyValue KVen = new KeyValue("en", "English");

        languages = new Vector();
        languageHash = new Hashtable();
        languages.add(KVen);
        languages.add(KVarA);
        languageHash.put(KVen.getKey(), KVen);
        languageHash.put(KVarA.getKey(), KVarA);
        setFont();

        // Three equal columns in one row for the language buttons; the height is pinned to 30
        // while the preferred width is kept.
        radioPanel = new JPanel(new FlexGridLayout(new String[]{"33%", "33%", "33%"},
                new String[]{"100%"}));
        radioPanel.setOpaque(false);
        radioPanel.setPreferredSize(new Dimension(radioPanel.getPreferredSize().width, 30));

        // New buttons replace the constructor's, so their selection is set again after the
        // credentials are read.
        enBut = new JRadioButton("English");
        enBut.setOpaque(false);
        arBut = new JRadioButton(Language.getNativeString("\\u0627\\u0644\\u0644\\u063a\\u0629 \\u0627\\u0644\\u0639\\u0631\\u0628\\u064a\\u0629"));
        arBut.setFont(new DFNFont("Arial", arBut.getFont().getStyle(), arBut.getFont().getSize()));
        arBut.setOpaque(false);
        frBut = new JRadioButton(Language.getNativeString("fran\\u00e7ais"));
        frBut.setOpaque(false);
        ButtonGroup bgroup = new ButtonGroup();

        // When Settings lists enabled languages, only the buttons whose code (EN, AR, FR) appears
        // are grouped and shown; a list with only AR and FR hides English. Otherwise English and
        // Arabic are shown, plus French for the LDC and INSTITUTIONAL releases.
        if (Settings.getAppEnalbedLanguages() != null && !Settings.getAppEnalbedLanguages().isEmpty()) {
            if (Settings.getAppEnalbedLanguages().contains("EN")) {
                bgroup.add(enBut);
                radioPanel.add(enBut);
            }
            if (Settings.getAppEnalbedLanguages().contains("AR")) {
                bgroup.add(arBut);
                radioPanel.add(arBut);
            }
            if (Settings.getAppEnalbedLanguages().contains("FR")) {
                bgroup.add(frBut);
                radioPanel.add(frBut);
            }
        } else {
            bgroup.add(enBut);
            bgroup.add(arBut);
            if (AppConfig.releaseCode() == LDC || AppConfig.releaseCode() == INSTITUTIONAL) {
                bgroup.add(frBut);
            }
            radioPanel.add(enBut);
            radioPanel.add(arBut);
            if (AppConfig.releaseCode() == LDC || AppConfig.releaseCode() == INSTITUTIONAL) {
                radioPanel.add(frBut);
            }
        }

        DFNLogger.log(AuthenticatorDialog.class, "Time for auth window 1: " + (System.currentTimeMillis() - t));

        long t2 = System.currentTimeMillis();
        // Each language button gets its own listener built with this dialog.
        enBut.addActionListener(new AuthenticatorDialogClosure2(this));

        arBut.addActionListener(new AuthenticatorDialogClosure3(this));
        frBut.addActionListener(new AuthenticatorDialogClosure4(this));

        setTitle(Language.getString("LOGIN"));
        getContentPane().setLayout(new BorderLayout());
        // Goes through the overridden setVisible, so a latch already set by block is counted down
        // here as well.
        setVisible(false);

        _uid.setPreferredSize(new Dimension(250, 25));
        _pwd.setPreferredSize(new Dimension(250, 25));
        // Both fields and, later, the frame itself each get a separate AuthKeyListner instance.
        _uid.addKeyListener(new AuthKeyListner());
        _uid.requestFocus();
        _pwd.addKeyListener(new AuthKeyListner());

        rememberMe.setOpaque(false);
        buttonPanel.setOpaque(false);
        setText();
        DFNLogger.log(AuthenticatorDialog.class, "Time for auth window 2: " + (System.currentTimeMillis() - t2));

        long t3 = System.currentTimeMillis();

        containPanel.setOpaque(false);
        // Columns 2dlu, preferred and growing, rows 70px, preferred and 100px: containPanel lands
        // in cell (2,2), offset 2dlu from the left and 70px from the top of the background.
        FormLayout dialogPanelFormLayout = new FormLayout(
                "2dlu,pref,0dlu:grow",
                "70px,pref,100px");


        dialogPanel.setLayout(dialogPanelFormLayout);

        // Must run before containPanel is added below, since it fills containPanel and
        // buttonPanel.
        positionComponents();

        images = new ArrayList();

        images.add(new ImageIcon(Theme.getImage("top/logo-16x16.png")).getImage());
        images.add(new ImageIcon(Theme.getImage("top/logo-32x32.png")).getImage());
        images.add(new ImageIcon(Theme.getImage("top/logo-64x64.png")).getImage());
        setIconImages(images);

        dialogPanel.add(containPanel, new CellConstraints().xy(2, 2));


        add(dialogPanel, BorderLayout.CENTER);
        addWindowListener(new AuthenticatorDialogClosure5(this));

        // Closing the window through the frame does nothing by default; only the window listener
        // added above can react.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        SymAction lSymAction = new SymAction();
        // The button model ignores presses closer than 1000 ms to the previous one, so a double
        // click sends one request.
        _ok.setMultiClickThreshhold(1000);
        _ok.addActionListener(lSymAction);
        _cancel.addActionListener(lSymAction);

        proxyLable.addStyleRange(new StyleRange(Font.BOLD, 8));
        proxyLable.addMouseListener(new AuthenticatorDialogClosure6(this));
        proxyLable.setHorizontalAlignment(StyledLabel.RIGHT);
        DFNLogger.log(AuthenticatorDialog.class, "Time for auth window 3: " + (System.currentTimeMillis() - t3));

        long t4 = System.currentTimeMillis();
        connectionSettingsLabel.addStyleRange(new StyleRange(Font.BOLD, 8));
        connectionSettingsLabel.addMouseListener(new AuthenticatorDialogClosure7(this));

        connectionSettingsLabel.setHorizontalAlignment(StyledLabel.LEFT);


        // Same parsing as the constructor, but any malformed content is caught and logged here
        // instead of ending the whole build.
        String val = FileSystemManager.getSharedInstance().readFileInUserMachine(securityDataFile + System.getProperty("file.separator") + "current.dll", true);

        String logout = "";
        if (!SharedMethods.isNullOrEmptyString(val)) {
            try {
                StringTokenizer st = new StringTokenizer(val, ",");

                String user = st.nextToken();
                String pass = st.nextToken();

                if(Settings.isIsTradingEnable()) {
                    pass = emptyPWString();
                }

                if (st.hasMoreTokens()) {
                    logout = st.nextToken();
                }

                if (st.hasMoreTokens()) {
                    rememberMeMsgSaw = st.nextToken().equals("1");
                }

                _uid.setText(user);
                _pwd.setText(pass);
                // Needed because the checkbox was replaced earlier in this method.
                rememberMe.setSelected(true);
                isLogout = !logout.equals("1");

            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "current.dll is corrupted...", e);
            }
        }

        userSavedLanguage = FileSystemManager.getSharedInstance().getUserSavedLanguage();
        try {
            if ("ar".equalsIgnoreCase(userSavedLanguage)) {
                arBut.setSelected(true);
            } else if ("fr".equalsIgnoreCase(userSavedLanguage)) {
                frBut.setSelected(true);
            } else {
                //set En by default
                enBut.setSelected(true);
            }
        } catch (Exception e) {
        }

        this.addKeyListener(new AuthKeyListner());
        // Uses the orientation in UIContext, which saveAndSetLanguage and languageSelectionAction
        // switch to right-to-left for Arabic.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.requestFocusInWindow(true);
        // Set before the call below so the overridden setVisible does not run createUI again; that
        // call then only centres and sizes the window.
        isUICreated = true;
        setVisible(true);
        DFNLogger.log(AuthenticatorDialog.class, "Time for auth window 4: " + (System.currentTimeMillis() - t4));

    }

    public boolean isLogOut() {
        return isLogout;
    }

    /**
     * Submits without user action only when remember-me is ticked, the stored logout token was "1"
     * and the password field is not empty; in trading mode the pre-fill leaves the password blank,
     * so saved data alone does not trigger it.
     */
    public void bypassLogin() {
        if (rememberMe.isSelected() && !isLogout) {
            if (!_pwd.getText().isEmpty()) {
                sendRequest();
            }
        }
    }

    /**
     * Method will create the trade Login Dialog or the Price Login Dialog according to "IS_TRADING_ENABLE" Settings variable.
     *
     * @return AuthenticatorDialog object
     */
    public static AuthenticatorDialog getSharedInstance() {

        // The plain dialog is used when trading is off, or on with non-SSO login; otherwise the
        // trade component is looked up by name and cast. A null lookup or any exception, including
        // a failed cast, falls back to a plain dialog.
        if (dialog == null) {
            try {

                DFNLogger.log(AuthenticatorDialog.class, "Settings.isIsTradingEnable(): " + Settings.isIsTradingEnable());
                DFNLogger.log(AuthenticatorDialog.class, "Settings.isIsTradeNonSsoEnabled(): " + Settings.isIsTradeNonSsoEnabled());

                if (!Settings.isIsTradingEnable() || (Settings.isIsTradingEnable() && Settings.isIsTradeNonSsoEnabled())) {
                    DFNLogger.log(AuthenticatorDialog.class, "Going to create Price Auth Dialog");
                    dialog = new AuthenticatorDialog();
                } else {
                    DFNLogger.log(AuthenticatorDialog.class, "Going to create Trade Auth Dialog");
                    ITradeDependancyRemoval obj = UIContext.getSharedInstance().getTradeComponents("TradeAuthenticatorDialog");
                    if (obj != null) {
                        dialog = (AuthenticatorDialog) obj;
                    } else {
                        DFNLogger.log(AuthenticatorDialog.class, "Problem in loading Trade Authentication dialog");
                        dialog = new AuthenticatorDialog();
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "Problem in loading Trade Authentication dialog", e);
                dialog = new AuthenticatorDialog();
            }
        }
        return dialog;
    }

    /**
     * Places labels in column 2 and inputs in column 4: rows 2, 4 and 6 hold user name, password
     * and language, row 7 the checkbox and row 9 the buttons. languageSelectionAction calls it
     * again after clearing buttonPanel; containPanel is not cleared, so its components are
     * re-added to the same cells.
     */
    public void positionComponents() {

        containPanel.setLayout(
                new FormLayout(
                        "20dlu,pref,10dlu,pref,40dlu",
                        "20dlu,pref,5dlu,pref,5dlu,pref,pref,5dlu,pref,20dlu"));

        // OK sits in column 1 and Exit in column 3 of row 1; the link panel spans all four columns
        // of row 2.
        buttonPanel.setLayout(new FormLayout("50dlu,5dlu,50dlu,0:grow", "pref,20"));

        CellConstraints cc = new CellConstraints();
        containPanel.add(JLabel1, cc.xy(2, 2));
        containPanel.add(JLabel2, cc.xy(2, 4));
        containPanel.add(JLabel3, cc.xy(2, 6));

        containPanel.add(_uid, cc.xy(4, 2));
        containPanel.add(_pwd, cc.xy(4, 4));

        containPanel.add(radioPanel, cc.xy(4, 6));
        containPanel.add(rememberMe, cc.xy(4, 7));


        buttonPanel.add(_ok, cc.xy(1, 1));
        buttonPanel.add(_cancel, cc.xy(3, 1));

        JPanel auxPanel = new JPanel(new FormLayout("pref, 10:grow, pref", "pref"));
        auxPanel.setOpaque(false);

        // The connection-settings link is shown only when standalone mode and connection settings
        // are both enabled and the release is not NCBC; the proxy link is added in every case.
        if (Settings.isIsStandaloneModeAvailable() && Settings.isIsConnectionSettingsEnabled() && AppConfig.releaseCode() != NCBC) {
            auxPanel.add(connectionSettingsLabel, cc.xy(1, 1));
        }
        auxPanel.add(proxyLable, cc.xy(3, 1));
        buttonPanel.add(auxPanel, cc.xyw(1, 2, 4));
        containPanel.add(buttonPanel, cc.xy(4, 9));

    }

    /**
     * Showing builds the UI once and re-centres on each call: on a 1920x1080 screen the origin is
     * ((1920-470)/2, (1080-320)/2) = (725, 380). Hiding counts down the latch after the frame is
     * hidden.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            if (!isUICreated) {
                createUI();
            }

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - dialogWidth) / 2,
                    (screenSize.height - dialogHeight) / 2);  //Relocate the dialog always when this visible call is done
            setSize(dialogWidth, dialogHeight);
        }
        super.setVisible(b);

        if ((!b) && (countDownLatch != null)) {
            countDownLatch.countDown();
        }
    }

    /**
     * Takes the size before the peer exists, then grows it by the insets once the peer supplies
     * them, so the client area keeps the requested size.
     */
    @Override
    public void addNotify() {

        Dimension size = getSize();

        super.addNotify();

        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

    }

    /**
     * Unlike bypassLogin, submits with no remember-me check; sendRequest still rejects empty
     * fields.
     */
    final void Ok_actionPerformed() {
        sendRequest();
    }

    public AuthenticatorDetails getJsonWS() {
        return jsonWS;
    }

    public void setJsonWS(AuthenticatorDetails jsonWS) {
        this.jsonWS = jsonWS;
    }

    /**
     * Clearing before hiding keeps the credentials out of the fields; the hide counts down any
     * latch before the JVM exits with status 0.
     */
    final void Cancel_actionPerformed() {
        _uid.setText("");
        _pwd.setText("");
        this.setVisible(false);
        System.exit(0);
    }

    /**
     * Writes current.dll as user,password,1,messageSeen when remember-me is ticked; for example
     * alice with pw and the message unseen gives "alice,pw,1,0", and in trading mode "*" replaces
     * the password. When unticked it writes an empty string, so the next start finds nothing to
     * pre-fill.
     */
    public void rememberMeFunction() {
        String remString = "";

        if (rememberMe.isSelected()) {
            String userName = _uid.getText();
            String pass = "-";
            if(!Settings.isIsTradingEnable()) {
                pass = new String(_pwd.getPassword());
            }else {
                pass = rememberMePWString();
            }

            String msgViewed = rememberMeMsgSaw ? "1" : "0";

            remString = userName + ',' + pass + ',' + 1 + ',' + msgViewed;

            //Check Data already exist or not
            if (dirDFNi.exists()) {
                // A flag is set only when every parent level exists as a directory, so a missing
                // DFNi directory leaves all three flags false.
                dfniExist = true;
                if (dirDFNi.isDirectory()) {
                    if (dirDFNiProduct.exists()) {
                        dfniProductExist = true;
                        if (dirDFNiProduct.isDirectory()) {
                            if (securityDataFile.exists()) {
                                dfniSecurityExist = true;
                            }
                        }
                    }
                }
            }
            //Create Data Directories
            if (!dfniExist) {
                try {
                    // mkdir creates a single level, so the directories are created parent first;
                    // it reports failure by returning false, and the catch only sees runtime
                    // errors such as a SecurityException.
                    dirDFNi.mkdir();
                } catch (Exception e) {
                    DFNLogger.error(AuthenticatorDialog.class, "exception in  dirDFNi.mkdir()-", e);
                }
            }
            if (!dfniProductExist) {
                try {
                    dirDFNiProduct.mkdir();
                } catch (Exception e) {
                    DFNLogger.error(AuthenticatorDialog.class, "exception in  dirDFNiProduct.mkdir()-", e);
                }
            }
            if (!dfniSecurityExist) {
                try {
                    securityDataFile.mkdir();
                } catch (Exception e) {
                    DFNLogger.error(AuthenticatorDialog.class, "exception in  securityDataFile.mkdir()-", e);
                }
            }
            FileSystemManager.getSharedInstance().writeFile(securityDataFile+ System.getProperty("file.separator")+"current.dll", remString, true);
        } else {
            //if need to set to default or empty user names

            //Check Data already exist or not
            if (dirDFNi.exists()) {
                dfniExist = true;
                if (dirDFNi.isDirectory()) {
                    if (dirDFNiProduct.exists()) {
                        dfniProductExist = true;
                        if (dirDFNiProduct.isDirectory()) {
                            if (securityDataFile.exists()) {
                                dfniSecurityExist = true;
                            }
                        }
                    }
                }
            }

            //Create Data Directories
            if (!dfniExist) {
                try {
                    dirDFNi.mkdir();
                } catch (Exception e) {
                    DFNLogger.error(AuthenticatorDialog.class, "exception in  dirDFNi.mkdir()-", e);
                }
            }
            if (!dfniProductExist) {
                try {
                    dirDFNiProduct.mkdir();
                } catch (Exception e) {
                    DFNLogger.error(AuthenticatorDialog.class, "exception in  dirDFNiProduct.mkdir()-", e);
                }
            }
            if (!dfniSecurityExist) {
                try {
                    securityDataFile.mkdir();
                } catch (Exception e) {
                    DFNLogger.error(AuthenticatorDialog.class, "exception in  securityDataFile.mkdir()-", e);
                }
            }


            // remString is still empty here, which clears the stored credentials.
            FileSystemManager.getSharedInstance().writeFile(securityDataFile+ System.getProperty("file.separator")+"current.dll", remString, true);

        }

    }

    /**
     * Writes trade.dll as user,rememberFlag,messageSeen: with remember-me on, bob and the message
     * unseen give "bob,1,0"; with it off the name is dropped, giving ",0,0".
     */
    public void tradeLoginRememberMeFunction(boolean isRememberMe, String username, boolean msgSessionViewed) {

        if (dirDFNi.exists()) {
            dfniExist = true;
            if (dirDFNi.isDirectory()) {
                if (dirDFNiProduct.exists()) {
                    dfniProductExist = true;
                    if (dirDFNiProduct.isDirectory()) {
                        if (securityDataFile.exists()) {
                            dfniSecurityExist = true;
                        }
                    }
                }
            }
        }
        //Create Data Directories
        if (!dfniExist) {
            try {
                dirDFNi.mkdir();
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "exception in  dirDFNi.mkdir()-", e);
            }
        }
        if (!dfniProductExist) {
            try {
                dirDFNiProduct.mkdir();
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "exception in  dirDFNiProduct.mkdir()-", e);
            }
        }
        if (!dfniSecurityExist) {
            try {
                securityDataFile.mkdir();
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "exception in  securityDataFile.mkdir()-", e);
            }
        }

        String val = "";
        val = (isRememberMe ? username : "") + "," + (isRememberMe ? "1" : "0") + "," + (msgSessionViewed ? "1" : "0");

        FileSystemManager.getSharedInstance().writeFile(securityDataFile+ System.getProperty("file.separator")+"trade.dll", val, true);
    }

    /**
     * Returns the whole content of trade.dll, such as "bob,1,0", not just the name, so callers
     * split it themselves; any exception yields "".
     */
    public String getTradeUserName() {
        try {
            String data = FileSystemManager.getSharedInstance().readFileInUserMachine(securityDataFile+ System.getProperty("file.separator")+"trade.dll",true);
            return data;
        } catch (Exception e) {
            DFNLogger.error(AuthenticatorDialog.class, "Exception in getTradeUserName-", e);
            return "";
        }
    }

    /**
     * Applies the language globally and persists it: "AR" is the only tag that switches to
     * right-to-left, and the strings are cleared before reloading. It writes language.dll as
     * "LAN=ar" and, when the choice differs from the start-up language, language.switch.dll as
     * old;new, such as "en;ar". userSavedLanguage is not updated, so later calls still compare
     * against the start-up value.
     */
    public void saveAndSetLanguage(String languageTag) {

        Settings.setLanguageId(languageTag);
        Language.setLanguageTag(Settings.getLanguageId());

        if ("AR".equalsIgnoreCase(Language.getLanguageTag())) {
            Language.setLTR(false);
        } else {
            Language.setLTR(true);
        }

        Language.getSharedInstance().clear();
        Language.getSharedInstance().load();

        UIContext.getSharedInstance().setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);

        FileSystemManager.getSharedInstance().setLanguageTag();
        UIManager.put("isLeftToRight", Language.isLTR());
        String val = "LAN=" + Settings.getLanguageId();

        //Check Data already exist or not
        if (dirDFNi.exists()) {
            dfniExist = true;
            if (dirDFNi.isDirectory()) {
                if (dirDFNiProduct.exists()) {
                    dfniProductExist = true;
                    if (dirDFNiProduct.isDirectory()) {
                        if (securityDataFile.exists()) {
                            dfniSecurityExist = true;
                        }
                    }
                }
            }
        }
        //Create Data Directories
        if (!dfniExist) {
            try {
                dirDFNi.mkdir();
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "exception in  saveAndSetLanguage() - dirDFNi.mkdir()-", e);
            }
        }
        if (!dfniProductExist) {
            try {
                dirDFNiProduct.mkdir();
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "exception in  saveAndSetLanguage() - dirDFNiProduct.mkdir()-", e);
            }
        }
        if (!dfniSecurityExist) {
            try {
                securityDataFile.mkdir();
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "exception in  saveAndSetLanguage() - securityDataFile.mkdir()-", e);
            }
        }

        FileSystemManager.getSharedInstance().writeFile(securityDataFile+ System.getProperty("file.separator")+"language.dll", val, false);

        if (!userSavedLanguage.equalsIgnoreCase(Settings.getLanguageId())) {
            val = userSavedLanguage + ";" + Settings.getLanguageId();
            FileSystemManager.getSharedInstance().writeFile(securityDataFile+ System.getProperty("file.separator")+"language.switch.dll", val, false);
        }
    }

    /**
     * Maps server codes to messages: -110 auth failure, -101 product not authorized, -102 expired,
     * -103 contact support, -109 suspended, anything else generic failure. The modal message
     * blocks until dismissed, then the window is shown again. The parameter shadows the status
     * field.
     */
    public void displayStatusMessage(String status) {

        isLoginAttempted = false;
        if ("-110".equals(status)) {
            JOptionPane.showMessageDialog(null, Language.getString("MSG_USER_AUTH_FAIL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        } else if ("-101".equals(status)) {
            JOptionPane.showMessageDialog(null, Language.getString("MSG_USER_NOT_AUTHORIZED_TO_PRODUCT"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        } else if ("-102".equals(status)) {
            JOptionPane.showMessageDialog(null, Language.getString("MSG_USER_EXPIRED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        } else if ("-103".equals(status)) {
            JOptionPane.showMessageDialog(null, Language.getString("MSG_USER_AUTH_FAIL_CONTACT_CUSTOMER_SUPPORT"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        } else if ("-109".equals(status)) {
            JOptionPane.showMessageDialog(null, Language.getString("MSG_USER_SUSPEND_USER"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(null, Language.getString("AUTH_FAILED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }
        SwingUtilities.invokeLater(new AuthenticatorDialogClosure8(this));
        setVisible(true);
    }

    /**
     * Resets the shared response state before each attempt so finalizing does not see a previous
     * result. The user name is checked first, so with both fields empty only that message appears.
     * On success it returns at once, leaving the work to the new thread.
     */
    public void sendRequest() {

        isServerResponseCame = false;
        isUserAuthenticated = false;
        status = "";
        attempts = 0;

        boolean isDetailsIfilled = true;
        String username = _uid.getText();
        char[] passwrd = _pwd.getPassword();
        String password = new String(passwrd);

        if ("".equals(username)) {
            JOptionPane.showMessageDialog(null, Language.getString("MSG_EMPLY_UN"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            isDetailsIfilled = false;
            isLoginAttempted = false;
        } else if ("".equals(password)) {
            JOptionPane.showMessageDialog(null, Language.getString("MSG_EMPLY_PW"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            isDetailsIfilled = false;
            isLoginAttempted = false;
        }

        if (isDetailsIfilled) {
            Runnable thread = new AuthenticatorDialogClosure9(this, username, password);
            Thread t = new Thread(thread);
            t.start();
        }

    }

    /**
     * Posts the request with gzip and caching and expects JSON shaped like
     * {"DAT":{"UserKey":...,"ErrId":...}}. A network or parse failure before DAT is read is only
     * logged, leaving isServerResponseCame false and status "". A missing or unreadable ErrId
     * becomes "200", and a missing UserKey stores "".
     */
    public void sendAuthentication(final String username, final String password) {// send requsets to mixAuthenticator, authenticate and recive result
        try {

            final DCPConfig conf = new DCPConfig.Builder(Settings.getMixAuthServerUrl(), DCPRequestType.POST).isGZipEnabled(true).useCaches(true).build();
            final IWSClient client = new WSClient();

            long st = System.currentTimeMillis();
            String rawData = client.submitRequest(conf, createAuthenticationRequest(username, password), false).getPayload().getRawBuffer();
            DFNLogger.log(AuthenticatorDialog.class, "#####################STEP 1000 " + (System.currentTimeMillis() - st));
            JsonParser jparser = new JsonParser();
            JsonElement jelement = jparser.parse(rawData);
            JsonObject jobject = jelement.getAsJsonObject();

            jobject = jobject.get("DAT").getAsJsonObject();
            JsonElement jUserKey = jobject.get("UserKey");
            JsonElement jErrId = jobject.get("ErrId");

            isServerResponseCame = true;
            try {
                status = jErrId.getAsString();
            } catch (Exception ex) {
                DFNLogger.error(AuthenticatorDialog.class, "Exception set the status -", ex);
                status = "200";
            }
            try {
                Settings.setAuthenticationKey(jUserKey.getAsString());
            } catch (Exception ex) {
                DFNLogger.error(AuthenticatorDialog.class, "Exception set the AUTHENTICATION_KEY -", ex);
                Settings.setAuthenticationKey("");
            }

        } catch (Exception ex) {
            DFNLogger.error(AuthenticatorDialog.class, "", ex);
        }

    }

    /**
     * Same exchange as sendAuthentication, but against the trade authentication URL and without a
     * password; it returns the isServerResponseCame field, which this method sets but never
     * clears.
     */
    public boolean sendAuthWithTrading(final String username) {
        try {

            final DCPConfig conf = new DCPConfig.Builder(Settings.getMixTradeAuthServerUrl(), DCPRequestType.POST).isGZipEnabled(true).useCaches(true).build();
            final IWSClient client = new WSClient();

            String rawData = client.submitRequest(conf, createTradeAuthenticationRequest(username), false).getPayload().getRawBuffer();
            JsonParser jparser = new JsonParser();
            JsonElement jelement = jparser.parse(rawData);
            JsonObject jobject = jelement.getAsJsonObject();

            jobject = jobject.get("DAT").getAsJsonObject();
            JsonElement jUserKey = jobject.get("UserKey");
            JsonElement jErrId = jobject.get("ErrId");

            isServerResponseCame = true;
            try {
                status = jErrId.getAsString();
            } catch (Exception ex) {
                DFNLogger.error(AuthenticatorDialog.class, "Exception in sendAuthWithTrading->set  status-", ex);
                status = "200";
            }
            try {
                Settings.setAuthenticationKey(jUserKey.getAsString());
            } catch (Exception ex) {
                DFNLogger.error(AuthenticatorDialog.class, "Exception in sendAuthWithTrading->set  AUTHENTICATION_KEY-", ex);
                Settings.setAuthenticationKey("");

            }


        } catch (Exception ex) {
            DFNLogger.error(AuthenticatorDialog.class, "Exception in sendAuthWithTrading()-", ex);
        }
        return isServerResponseCame;

    }

    /**
     * Builds the form parameters for the price login: request type, user name, password and fixed
     * SSP and prd values.
     */
    private final Map createAuthenticationRequest(String username, String password) {
        Map map = new HashMap();
        map.put("RT", "1000");
        map.put("UNM", username);
        map.put("PWD", password);
        map.put("SSP", "0");
        map.put("prd", "40");
        return map;
    }

    /**
     * prd is the ProUser product ID when non-zero and "40" otherwise; APPID comes from the
     * applicationID system property, with a fixed default when the property is absent.
     */
    private final Map createTradeAuthenticationRequest(String username) {
        Map map = new HashMap();
        map.put("RT", "1000");
        map.put("UNM", username);
        map.put("SSO", "1");
        if (ProUser.getSharedInstance().getProductID() != 0) {
            map.put("prd", "" + ProUser.getSharedInstance().getProductID());
        } else {
            map.put("prd", "40");
        }

        if (System.getProperty("applicationID") == null) {
            map.put("APPID", "MTBSNGP");
        } else {
            map.put("APPID", String.valueOf(System.getProperty("applicationID")));
        }

        return map;
    }

    /**
     * Resolves an attempt in a fixed order: a server error code first, then an unauthenticated
     * online attempt, then the offline profile check, and otherwise a login. The language code is
     * read from the radio buttons first because both success paths save it.
     */
    public void finalizing(String username, String password) {
        DFNLogger.debug(AuthenticatorDialog.class, "################## [START] Finalizing Auth. Dialog values ###############");
        long st = System.currentTimeMillis();
        String lan = "";
        if (arBut.isSelected()) {
            lan = ARABIC;
        } else if (frBut.isSelected()) {
            lan = FRENCH;
        } else {
            lan = ENGLISH;
        }

        // Hidden before any message box so it does not stay on top of the result.
        WebStartProgress.getSharedInstance(self).hide();
        if (isServerResponseCame && !"200".equals(status)) {

            displayStatusMessage(status);

        } else if (!isUserAuthenticated && !Settings.isPriceOfflineModeEnabled()) {
            setVisible(true);
            isLoginAttempted = false;
        } else if (Settings.isPriceOfflineModeEnabled()) {
            try {

                // The profile file holds user-password separated by '-': "alice-pw" splits into
                // alice and pw. Content without '-' makes parts[1] throw and is reported as an
                // offline failure; a null read fails in the outer catch.
                String fileName = FileSystemManager.getSharedInstance().getProfilePath(username) + System.getProperty("file.separator") + FileSystemManager.getSharedInstance().get_UNM_FILE();
                String[] parts = FileSystemManager.getSharedInstance().readFileInUserMachine(fileName, true).split("-");
                try {
                    String user = parts[0];
                    String pwd = parts[1];

                    if (username.equals(user) && password.equals(pwd)) {
                        ProUser.getSharedInstance().setUserName(username);
                        ProUser.getSharedInstance().setPassword(password);

                        // Unlike the online success path, this path does not write remember-me
                        // data.
                        saveAndSetLanguage(lan);
                        setVisible(false);
                        SplashWindow.getSharedInstance().reDisplay();

                    } else {
                        JOptionPane.showMessageDialog(null, Language.getString("MSG_USER_AUTH_FAIL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);

                        SwingUtilities.invokeLater(new AuthenticatorDialogClosure10(this));
                        setVisible(true);
                        return;
                    }
                } catch (Exception e) {
                    DFNLogger.error(AuthenticatorDialog.class, "Exception in PRICE_OFFLINE_MODE_ENABLED condition-", e);
                    JOptionPane.showMessageDialog(null, Language.getString("MSG_OFFLINE_USER_AUTH_FAIL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    SwingUtilities.invokeLater(new AuthenticatorDialogClosure11(this));
                    setVisible(true);
                    return;
                }
            } catch (Exception e) {
                DFNLogger.error(AuthenticatorDialog.class, "Exception in Offline Auth fail condition-", e);
                JOptionPane.showMessageDialog(null, Language.getString("MSG_OFFLINE_USER_AUTH_FAIL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                setVisible(true);
                SwingUtilities.invokeLater(new AuthenticatorDialogClosure12(this));
                return;
            }
        } else {

            // Hiding first also releases any latch set by block; the user data, remember-me file
            // and language are written after that.
            DFNLogger.log(AuthenticatorDialog.class, "################ [START] Setting visible false in Auth. Dialog #############");
            long st2 = System.currentTimeMillis();
            setVisible(false);
            DFNLogger.log(AuthenticatorDialog.class, "################ [START] Setting visible false in Auth. Dialog ############# : " + (System.currentTimeMillis() - st2));
            ProUser.getSharedInstance().setUserName(username);
            ProUser.getSharedInstance().setPassword(password);
            rememberMeFunction();

            saveAndSetLanguage(lan);
            SplashWindow.getSharedInstance().reDisplay();
        }

        DFNLogger.log(AuthenticatorDialog.class, "################## [END] Finalizing Auth. Dialog values ############### : " + (System.currentTimeMillis() - st));
    }


    /**
     * Holds a single latch; a later call replaces it, and every later hide counts the stored one
     * down.
     */
    public void block(CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    /**
     * Re-reads every caption from Language; languageSelectionAction calls it after reloading the
     * strings so the window switches language in place.
     */
    public void setText() {
        setTitle(Language.getString("LOGIN"));
        JLabel1.setText(Language.getString("USER_NAME"));
        JLabel2.setText(Language.getString("PASS_WORD"));
        JLabel3.setText(Language.getString("TXT_LBL_LANGUAGE"));
        proxyLable.setText(Language.getString("PROXY_SETTINGS_SET"));
        connectionSettingsLabel.setText(Language.getString("CONNECTION_SETTINGS"));
        rememberMe.setText(Language.getString("REMEMBER_ME"));
        _ok.setText(Language.getString("LOGIN"));
        _cancel.setText(Language.getString("EXIT"));

    }

    /**
     * Keeps each component's style and size and changes only the family to Arial; an exception
     * stops the loop, leaving later components with their fonts.
     */
    public void setFont() {
        try {

            UIManager.put("InternalFrame.titleFont", new FontUIResource("Arial", Font.PLAIN, 12));

            JLabel1.setFont(new DFNFont("Arial", JLabel1.getFont().getStyle(), JLabel1.getFont().getSize()));
            JLabel2.setFont(new DFNFont("Arial", JLabel2.getFont().getStyle(), JLabel2.getFont().getSize()));
            JLabel3.setFont(new DFNFont("Arial", JLabel3.getFont().getStyle(), JLabel3.getFont().getSize()));
            proxyLable.setFont(new DFNFont("Arial", proxyLable.getFont().getStyle(), proxyLable.getFont().getSize()));
            connectionSettingsLabel.setFont(new DFNFont("Arial", connectionSettingsLabel.getFont().getStyle(), connectionSettingsLabel.getFont().getSize()));
            rememberMe.setFont(new DFNFont("Arial", rememberMe.getFont().getStyle(), rememberMe.getFont().getSize()));
            _ok.setFont(new DFNFont("Arial", _ok.getFont().getStyle(), _ok.getFont().getSize()));
            _cancel.setFont(new DFNFont("Arial", _cancel.getFont().getStyle(), _cancel.getFont().getSize()));


        } catch (Exception ex) {
            DFNLogger.error(AuthenticatorDialog.class, "Exception setFont()-", ex);
        }
    }

    /**
     * Does nothing when the chosen tag equals the current language, compared case-insensitively.
     * Strings are reloaded before setText, and the layout is rebuilt after the orientation changes
     * so the columns mirror. Unlike saveAndSetLanguage, it writes no files and leaves the
     * UIManager isLeftToRight entry unchanged.
     */
    final void languageSelectionAction(String value) {
        if (!Settings.getLanguageId().equalsIgnoreCase(value)) {
            Settings.setLanguageId(value);
            Language.setLanguageTag(Settings.getLanguageId());
            Language.getSharedInstance().clear();
            Language.getSharedInstance().load();
            setText();

            if (Language.getLanguageTag().equalsIgnoreCase("ar")) {
                Language.setLTR(false);
            } else {
                Language.setLTR(true);
            }

            UIContext.getSharedInstance().setComponentOrientation(Language.isLTR() ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
            self.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
            self.doLayout();
            buttonPanel.removeAll();
            positionComponents();
            containPanel.doLayout();
            UIManager.put("OptionPane.cancelButtonText", Language.getString("CANCEL"));
            UIManager.put("OptionPane.noButtonText", Language.getString("NO"));
            UIManager.put("OptionPane.okButtonText", Language.getString("OK"));
            UIManager.put("OptionPane.yesButtonText", Language.getString("YES"));
        }
    }

    /**
     * Shown in the password field in trading mode instead of the stored value.
     */
    private final String emptyPWString() {
        return "";
    }

    /**
     * Written to current.dll in place of the password in trading mode.
     */
    private final String rememberMePWString() {
        return "*";
    }


}
