/*
 * Builds a plugin window for sharing a workspace with other users. The user picks either the
 * current workspace or a .wsp file, finds users by name into a shared list shown in a permissions
 * table, and sets a permission level and optional expiry date on the selected rows. That list can
 * then be serialized into a delimited string. A single static instance is reused by
 * createFreshCopy, and construction builds every panel before a SwingWorker refreshes screen
 * profiles and captures the current profile text. Service lookups run on plain threads that show
 * and hide the shared progress bar, and every panel reads and writes the same sharedUsers list.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressBar;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnButton;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.FocusableInternalFrame;
import com.fenmetor.pro.ui.workspaceimex.WorkspaceFileFilter;
import com.fenmetor.pro.ui.workspaceimex.WorkspaceImEx;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.combobox.DefaultDateModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * Implements KeyListener itself because the username filter field registers this window as its key
 * listener.
 */
public class WorksPaceSharingWindow
        extends AbstractPlugin
        implements KeyListener {

    JPanel mainPanel;
    private JPanel buttonPanel, selectionPanel, permissionPanel;
    DfnButton shareButton;
    private DfnButton cancelButton, applyButton, saveButton;
    private JTextField usernameFilterField;
    JRadioButton currentWorkspaceRadio;
    private JRadioButton specificWorkspaceRadio;
    private JRadioButton readOnlyHiddenRadio, readOnlyShowRadio, readModifyHiddenRadio, readModifyShowRadio;
    private JCheckBox expDateCheckBox;
    private DateExComboBox expDateCombo;
    /**
     * When empty, the field holds the localized ENTER_USER_NAME text in gray italic as a
     * placeholder, and the code treats that exact text as empty input.
     */
    final JTextField userSearchField = new JTextField();
    final JTextField workspaceNameField = new JTextField();
    /**
     * Shows the base name of the .wsp file chosen in chooseWorkspaceFile.
     */
    JLabel workspaceLabel = new JLabel();
    /**
     * Read while the panels are built: when true, the layout offers the own-workspace combo, the
     * username filter and a Save button; when false, it offers the workspace radios, the user
     * search and a Share button.
     */
    protected boolean adminMode = false;
    /**
     * Written by the loadProfiles background thread and by chooseWorkspaceFile, so volatile makes
     * each write visible to the thread that reads it later.
     */
    volatile String profileContent;
    String workspaceName;
    /**
     * Upper bound on sharedUsers, enforced by addNewUser.
     */
    private static int maxSharedUsers = 21;

    UserPermissionsPanel tablePanel;
    WorkspaceSharingService service;
    /**
     * A single list object handed to tablePanel. loadSharedUsers refills it in place, so the table
     * and this window keep pointing at the same list.
     */
    ArrayList<WorkspaceUser> sharedUsers;
    static Color foregroundColor = Theme.getColor("foregroundColor");
    /**
     * Singleton slot that createFreshCopy fills once and then hands back on every later call.
     */
    static WorksPaceSharingWindow instance;
    ProgressBar progressBar;
    DFNComboBox ownWorkspaceCombo;

    /**
     * initComponents must run first, because the done() step of loadProfiles enables shareButton,
     * which initButtonPanel creates.
     */
    public WorksPaceSharingWindow() {
        initComponents();
        loadProfiles();
    }

    @Override
    public void setStatus(Object[] status) {

    }

    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {

        return new Object[0];
    }

    @Override
    public void exitThread() {

    }

    /**
     * Returns the shared instance rather than a fresh copy. The first call constructs it and
     * copies this object's beans into it. Later calls detach it from its previous frame before
     * showing it again.
     */
    @Override
    public synchronized AbstractPlugin createFreshCopy(String copyID, String parentID) {

        if (instance == null) {
            instance = new WorksPaceSharingWindow();
            instance.setBeans(getPluginBean(), getConfigBean());
            // Only the first creation takes copyID as its plugin ID; later calls ignore copyID and
            // parentID.
            instance.getPluginBean().setPluginID(copyID);

            DFNLogger.log(WorksPaceSharingWindow.class, "Workspace sharing plugin Loading");
        } else if (instance.getParentContainer() != null) {
            FocusableInternalFrame iframe = (FocusableInternalFrame) instance.getParentContainer();
            iframe.getContentPane().remove(0);
            iframe.dispose();

        }
        instance.setVisible(true);
        return instance;
    }

    @Override
    public void cleanUpData() {

    }

    private final void initComponents() {

        setLayout(new BorderLayout());
        this.requestFocus();
        mainPanel = new JPanel();
        // Rows: 2 holds the selection panel, 4 the user table (at least 90dlu and growing), 6 the
        // permission panel and 8 the buttons, with 5dlu side margins.
        mainPanel.setLayout(new FormLayout("5dlu,fill:pref:grow,5dlu", "5dlu,fill:pref,5dlu,90dlu:grow,5dlu,fill:pref,2dlu,fill:pref,2dlu"));
        mainPanel.setOpaque(false);
        // Order matters: initTablePanel creates the service that loadOwnWorkspaces uses, and every
        // panel must be on mainPanel before progressBar wraps it.
        initButtonPanel();
        initSelectionPanel();
        initPermissionPanel();
        initTablePanel();
        loadOwnWorkspaces();
        // mainPanel is not added directly; the overlay returned by the wrapper is added instead,
        // which lets the worker threads draw progress over the whole form.
        progressBar = ProgressBar.wrapPanelForProgressBar(mainPanel);
        add(progressBar.getDefaultOverlayable());

        Theme.getSharedInstance().registerComponent(this);
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private final void loadProfiles() {
        // doInBackground runs off the event dispatch thread, and done() runs back on it after the
        // work ends.
        new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {

                // Requests a profile update for each screen index from 0 to count minus 1, always
                // passing 0 as the first argument.
                for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
                    WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, i);
                }
                // Captured only after every screen has been processed, so the text reflects the
                // refreshed profiles.
                profileContent = WorkspaceImEx.getSharedInstance().getCurrentProfile();
                return null;
            }

            @Override
            protected void done() {

                // done() runs even if doInBackground threw, so Share becomes enabled in either
                // case.
                shareButton.setEnabled(true);
            }
        }
                .execute();

    }

    private final void initButtonPanel() {
        // The empty label in the wide first cell keeps the two real buttons at the right end of
        // the row.
        buttonPanel = new JPanel(new FlexGridLayout(new String[]{"550", "70", "70"}, new String[]{"25"}, 5, 5));
        shareButton = new DfnButton(Language.getString("SHARE"));
        cancelButton = new DfnButton(Language.getString("CANCEL"));
        saveButton = new DfnButton(Language.getString("SAVE"));
        // Stays disabled until loadProfiles finishes, so sharing cannot start before
        // profileContent is set.
        shareButton.setEnabled(false);
        shareButton.addActionListener(new WorksPaceSharingWindowClosure2(this));
        cancelButton.addActionListener(new WorksPaceSharingWindowClosure3(this));
        saveButton.addActionListener(new WorksPaceSharingWindowClosure4(this));
        buttonPanel.add(new JLabel());
        // Only one of Save and Share is placed on the panel. The other is still created and wired
        // but never shown.
        if (adminMode)
            buttonPanel.add(saveButton);
        else
            buttonPanel.add(shareButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, CC.xy(2, 8));
    }

    private final void initTablePanel() {

        service = new WorkspaceSharingService();
        // Created with null, then given sharedUsers, the list that the rest of the window mutates.
        tablePanel = new UserPermissionsPanel(null);
        sharedUsers = new ArrayList<WorkspaceUser>();
        JPanel tablePanelUI = tablePanel.createUI();
        tablePanelUI.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        mainPanel.add(tablePanelUI, CC.xy(2, 4));
        tablePanel.setUsers(sharedUsers);
    }

    private final void initPermissionPanel() {
        // Radios go in column 1 on rows 2, 4, 6 and 8; the expiry controls sit in column 3 on row
        // 2 and the Apply button in column 3 on row 6.
        permissionPanel = new JPanel(new FormLayout("pref,100dlu:grow,pref:grow", "2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu"));
        JPanel applyPanel = new JPanel(new FlexGridLayout(new String[]{"65", "130"}, new String[]{"25"}, 0, 0));
        applyPanel.add(new JLabel());
        applyButton = new DfnButton(Language.getString("APPLY_SELECTED"));
        applyButton.setPreferredSize(new Dimension(100, 20));
        applyButton.addActionListener(new WorksPaceSharingWindowClosure5(this));
        applyPanel.add(applyButton);

        // The group keeps exactly one of the four radios selected after the default below, and
        // applyPermissions relies on that.
        ButtonGroup permissionGroup = new ButtonGroup();
        readOnlyHiddenRadio = new JRadioButton(Language.getString("READ_ONLY_HIDDEN"));
        readOnlyShowRadio = new JRadioButton(Language.getString("READ_ONLY_SHOW"));
        readModifyHiddenRadio = new JRadioButton(Language.getString("READ_MODIFY_HIDDEN"));
        readModifyShowRadio = new JRadioButton(Language.getString("READ_MODIFY_SHOW"));
        readOnlyHiddenRadio.setSelected(true);

        permissionGroup.add(readOnlyHiddenRadio);
        permissionGroup.add(readOnlyShowRadio);
        permissionGroup.add(readModifyHiddenRadio);
        permissionGroup.add(readModifyShowRadio);

        permissionPanel.add(readOnlyHiddenRadio, CC.xy(1, 2));
        permissionPanel.add(readOnlyShowRadio, CC.xy(1, 4));
        permissionPanel.add(readModifyHiddenRadio, CC.xy(1, 6));
        permissionPanel.add(readModifyShowRadio, CC.xy(1, 8));

        JPanel expiryEastPanel = new JPanel(new FormLayout("pref,2dlu,pref", "fill:pref"));
        expDateCheckBox = new JCheckBox(Language.getString("OD_EXP_DATE"));

        DefaultDateModel dateModel = new DefaultDateModel();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The earliest selectable date is now.
        dateModel.setMinDate(calendar);
        // The maximum is the last day of the year two years ahead. For example, in any date of
        // year Y it becomes the last day of Y+2. getActualMaximum yields 365 or 366, so leap years
        // land on their true last day.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 2);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        dateModel.setMaxDate(calendar);

        expDateCombo = new DateExComboBox(dateModel);

        Dimension dim = new Dimension();
        dim.setSize(100, 10);
        expDateCombo.setPreferredSize(dim);
        expDateCombo.setInvalidValueAllowed(false);
        // Defaults to one week from today. Calendar.add rolls over months and years, so 28
        // December becomes 4 January of the next year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 7);
        expDateCombo.setCalendar(c);
        expDateCombo.setLocale(Locale.getDefault());
        expDateCombo.setShowNoneButton(false);
        expDateCombo.setShowTodayButton(false);

        expiryEastPanel.add(expDateCheckBox, CC.xy(1, 1));
        expiryEastPanel.add(expDateCombo, CC.xy(3, 1));
        permissionPanel.add(expiryEastPanel, CC.xy(3, 2));
        permissionPanel.add(applyPanel, CC.xy(3, 6));

        mainPanel.add(permissionPanel, CC.xy(2, 6));

    }

    private final void initSelectionPanel() {

        // The workspace choice sits on the left and the user search or filter on the right, with a
        // growing gap of at least 25dlu between them.
        selectionPanel = new JPanel(new FormLayout("fill:pref,25dlu:grow,fill:pref,5dlu", "fill:pref"));

        JPanel radioPanel = new JPanel(new FormLayout("fill:pref,2dlu,fill:pref,2dlu,fill:pref", "2dlu,fill:pref,2dlu,pref"));
        JLabel currentWorkspaceLabel = new JLabel(Language.getString("SELECT_CURRENT_WORKSPACE"));
        currentWorkspaceRadio = new JRadioButton();

        specificWorkspaceRadio = new JRadioButton();
        workspaceNameField.setPreferredSize(new Dimension(150, 20));
        JLabel selectWorkspaceLabel = new JLabel(Language.getString("SELECT_WORKSPACE"));

        ownWorkspaceCombo = new DFNComboBox();
        ownWorkspaceCombo.setPreferredSize(new Dimension(120, 20));
        // Placeholder entry at index 0 with an empty key. loadOwnWorkspaces removes it once real
        // workspaces arrive.
        ownWorkspaceCombo.addItem(new KeyValue<String>("", Language.getString("NO_WORKSPACES")));
        ownWorkspaceCombo.addItemListener(new WorksPaceSharingWindowClosure6(this));
        workspaceNameField.addFocusListener(new WorksPaceSharingWindowClosure7(this));

        final JButton browseButton = new JButton(Language.getString("BROWSE_WORKSPACE"));
        // Disabled until the specific-workspace radio is chosen.
        browseButton.setEnabled(false);
        browseButton.setPreferredSize(new Dimension(120, 20));
        browseButton.addActionListener(new WorksPaceSharingWindowClosure8(this));
        workspaceLabel.setHorizontalAlignment(SwingConstants.CENTER);

        if (adminMode) {

            radioPanel.add(selectWorkspaceLabel, CC.xy(1, 2));
            radioPanel.add(ownWorkspaceCombo, CC.xy(3, 2));

        } else {
            radioPanel.add(currentWorkspaceRadio, CC.xy(1, 4));
            radioPanel.add(currentWorkspaceLabel, CC.xy(3, 4));
            radioPanel.add(workspaceNameField, CC.xy(5, 4));

            // The file-choice row (row 2) sits above the current-workspace row (row 4).
            radioPanel.add(specificWorkspaceRadio, CC.xy(1, 2));
            radioPanel.add(browseButton, CC.xy(3, 2));
            radioPanel.add(workspaceLabel, CC.xy(5, 2));

        }
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(currentWorkspaceRadio);
        radioGroup.add(specificWorkspaceRadio);
        // Defaults to sharing the current workspace.
        currentWorkspaceRadio.setSelected(true);

        currentWorkspaceRadio.addActionListener(new WorksPaceSharingWindowClosure9(this, browseButton));

        // Switching to a file enables Browse and disables the name field.
        specificWorkspaceRadio.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                browseButton.setEnabled(true);
                workspaceNameField.setEnabled(false);

            }
        });

        selectionPanel.add(radioPanel, CC.xy(1, 1));
        JPanel serachPanel;
        if (adminMode) {
            serachPanel = new JPanel(new FormLayout("fill:pref,2dlu,fill:pref,10dlu", "fill:pref,5dlu,fill:pref"));
        } else {
            // The extra 8dlu leading row moves the non-admin components down, placing them in rows
            // 2 and 4.
            serachPanel = new JPanel(new FormLayout("fill:pref,2dlu,fill:pref,10dlu", "8dlu,fill:pref,5dlu,fill:pref"));
        }

        JLabel filterUserLabel = new JLabel(Language.getString("FILTER_BY_USERNAME"));
        JLabel searchUserLabel = new JLabel(Language.getString("SEARCH_USER"));
        userSearchField.setText(Language.getString("ENTER_USER_NAME"));
        userSearchField.setForeground(Color.GRAY);

        userSearchField.setFont(getFont().deriveFont(Font.ITALIC));
        userSearchField.setPreferredSize(new Dimension(250, 20));
        userSearchField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {

                // Restores the placeholder only when the user left the field empty.
                if (userSearchField.getText().equals("")) {
                    userSearchField.setText(Language.getString("ENTER_USER_NAME"));
                    userSearchField.setForeground(Color.GRAY);
                    userSearchField.setFont(getFont().deriveFont(Font.ITALIC));
                }
            }

            @Override
            public void focusGained(FocusEvent e) {

                // Clears the field only while the placeholder is showing, so any text the user
                // typed is kept.
                if (userSearchField.getText().equals(Language.getString("ENTER_USER_NAME"))) {
                    userSearchField.setText("");
                    userSearchField.setForeground(foregroundColor);
                    userSearchField.setFont(getFont().deriveFont(Font.PLAIN));
                }

            }
        });
        JButton searchButton = new JButton(Theme.getImageIcon("watchlist/add_symbol.png"));
        searchButton.setPreferredSize(new Dimension(20, 20));

        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Each click starts its own thread, so the service lookup does not run on the
                // event dispatch thread.
                Thread searchThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // This runs off the event dispatch thread. The empty-input early return
                        // below hides the progress bar before leaving.
                        progressBar.showProgressBar(30);
                        // Seeing the placeholder text here means nothing was typed, including text
                        // that exactly matches the placeholder.
                        if (userSearchField.getText().equals(Language.getString("ENTER_USER_NAME"))) {
                            progressBar.hideProgressBar();
                            JOptionPane.showMessageDialog(instance, Language.getString("USER_NAME_EMPTY"));
                            return;
                        }
                        WorkspaceUser searchedUser = service.searchUser(userSearchField.getText());
                        // A null result from searchUser is reported as no user found.
                        if (searchedUser == null) {
                            JOptionPane.showMessageDialog(instance, Language.getString("NO_USER_FOUND"));
                        } else
                            addNewUser(searchedUser);

                        // The field is reset and the bar hidden whether or not a user was found.
                        clearSearchText();
                        progressBar.hideProgressBar();
                    }

                });
                searchThread.start();
            }
        });
        usernameFilterField = new JTextField();
        usernameFilterField.setPreferredSize(new Dimension(150, 20));
        // Key releases in this field trigger keyReleased below, which starts the filtering.
        usernameFilterField.addKeyListener(this);

        if (adminMode) {

            serachPanel.add(filterUserLabel, CC.xy(1, 1));
            serachPanel.add(usernameFilterField, CC.xy(1, 3));
        } else {
            serachPanel.add(searchUserLabel, CC.xy(1, 2));
            serachPanel.add(userSearchField, CC.xy(1, 4));
            serachPanel.add(searchButton, CC.xy(3, 4));
        }

        selectionPanel.add(serachPanel, CC.xy(3, 1));
        mainPanel.add(selectionPanel, CC.xy(2, 2));
    }

    @Override
    public int getComponentWidth() {

        return 780;
    }

    @Override
    public int getComponentHeight() {

        return 420;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {

        return Theme.getImageIcon("common/sharews.png");
    }

    /**
     * Copies the chosen permission, and the expiry date if its box is ticked, onto every row the
     * user has marked as selected, then redraws the table. Unselected users keep their values.
     */
    final void applyPermissions() {

        boolean isReadOnlyHidden = readOnlyHiddenRadio.isSelected();
        boolean isReadOnlyShow = readOnlyShowRadio.isSelected();
        boolean isReadModifyHidden = readModifyHiddenRadio.isSelected();
        boolean isReadModifyShow = readModifyShowRadio.isSelected();

        Date expDate = expDateCombo.getDate();

        boolean isExpClosed = expDateCheckBox.isSelected();

        for (WorkspaceUser user : sharedUsers) {
            if (user.isUserSelected()) {
                user.setReadOnlyHidden(isReadOnlyHidden);
                user.setReadOnlyShow(isReadOnlyShow);
                user.setReadModifyHidden(isReadModifyHidden);
                user.setReadModifyShow(isReadModifyShow);
                // Because only one radio can be selected, exactly one branch sets the matching
                // WorkspacePermission level.
                if (isReadOnlyHidden)
                    user.setPermission_level(WorkspacePermission.READ_ONLY_HIDDEN);
                else if (isReadOnlyShow)
                    user.setPermission_level(WorkspacePermission.READ_ONLY_SHOW);
                else if (isReadModifyHidden)
                    user.setPermission_level(WorkspacePermission.READ_MODIFY_HIDDEN);
                else if (isReadModifyShow)
                    user.setPermission_level(WorkspacePermission.READ_MODIFY_SHOW);

                // When the box is unticked, each user keeps whatever display date it had before.
                if (isExpClosed)
                    user.setDisplayExpDate(expDate);

            }
        }

        tablePanel.updateTable();
    }

    /**
     * Adds a user found by search unless the list is full or already holds the same user ID, and
     * shows a message in either refusal case.
     */
    public void addNewUser(WorkspaceUser user) {

        boolean isAlreadyAdded = false;
        // Checks for exact equality with the cap. For example, with 20 users the 21st can be
        // added, while with 21 users the message appears and nothing is added.
        if (sharedUsers.size() == maxSharedUsers)
            JOptionPane.showMessageDialog(this, Language.getString("MAXIMUM_USER_EXCEED"));
        else {
            for (WorkspaceUser userObj : sharedUsers) {
                // Duplicates are detected by comparing userId with equals, not by object identity.
                if (userObj.getUserId().equals(user.getUserId())) {
                    isAlreadyAdded = true;
                    break;
                }
            }

            if (!isAlreadyAdded) {
                sharedUsers.add(user);
                tablePanel.updateTable();
            } else {
                JOptionPane.showMessageDialog(this, Language.getString("USER_ALREADY_ADDED"));
            }
        }

    }

    /**
     * Puts back the same placeholder state that focusLost restores.
     */
    public void clearSearchText() {

        userSearchField.setText(Language.getString("ENTER_USER_NAME"));
        userSearchField.setForeground(Color.GRAY);
        userSearchField.setFont(getFont().deriveFont(Font.ITALIC));

    }

    @Override
    public void keyTyped(KeyEvent e) {

        System.out.println();

    }

    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {

        // Starts a new FilterThread with the current text on every key release, so fast typing can
        // leave several filter threads running at once.
        FilterThread userSearch = new FilterThread(this, usernameFilterField.getText());
        userSearch.start();

    }

    @Override
    public void applyTheme() {

        try {
            // Refreshes the static colour so that later placeholder clears in focusGained use the
            // new theme colour.
            foregroundColor = Theme.getColor("foregroundColor");
            userSearchField.setForeground(foregroundColor);
            tablePanel.applyTheme();
            super.applyTheme();
        } catch (Exception ex) {
            DFNLogger.error(WorkspaceSharingAdminWindow.class, "applyTheme()", ex);

        }
    }

    /**
     * Produces entries of the form userId|expirySeconds|permissionInt, joined by commas, in list
     * order. An empty list gives an empty string.
     */
    final String serializeSharedUsers() {

        int i = 1;
        StringBuilder sharedUSerString = new StringBuilder();

        for (WorkspaceUser user : sharedUsers) {
            sharedUSerString.append(user.getUserId()).append("|").append(user.getExpDateInSecond()).append("|")
                    .append(user.getPermission_level().toInt());
            // i counts entries from 1, so a comma follows every entry except the last. With two
            // users, i is 1 first (2 > 1 adds a comma), then 2 (no comma), giving A|x|p,B|y|q.
            if (sharedUsers.size() > i)
                sharedUSerString.append(",");
            i++;

        }
        return sharedUSerString.toString();
    }

    private final ProgressBar getProgressBar() {

        return progressBar;
    }

    /**
     * Fetches the shared users of the named workspace on a new thread and replaces the table
     * contents with them.
     */
    private final void loadSharedUsers(final String wspName) {

        Thread usersThread = new Thread(new Runnable() {

            @Override
            public void run() {

                progressBar.showProgressBar();

                ArrayList<WorkspaceUser> sharedUsersList = service.getSharedUserList(wspName);
                // Clears and refills in place rather than reassigning, so the reference held by
                // tablePanel stays the same list.
                sharedUsers.clear();
                sharedUsers.addAll(sharedUsersList);
                tablePanel.setUsers(sharedUsers);
                progressBar.hideProgressBar();
            }
        });
        usersThread.start();
    }

    private final void loadOwnWorkspaces() {

        // Only admin mode loads the user's own workspaces; otherwise the combo keeps just its
        // placeholder.
        if (adminMode) {
            Thread workspaceThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    ArrayList<KeyValue<String>> ownworksSpaces = service.getOwnWorkspaceList();
                    for (KeyValue<String> item : ownworksSpaces) {
                        ownWorkspaceCombo.addItem(item);
                    }
                    // With items, the list starts as [placeholder, A, B]. Selecting index 1 picks
                    // A, and removing index 0 then leaves [A, B] with A selected. The selection
                    // fires the item listener registered in initSelectionPanel. With no items, the
                    // placeholder stays.
                    if (ownworksSpaces.size() > 0) {
                        ownWorkspaceCombo.setSelectedIndex(1);
                        ownWorkspaceCombo.removeItemAt(0);
                    }

                }
            });
            workspaceThread.start();
        }
    }

    /**
     * Unregisters this plugin ID from its workspace container, then disposes the hosting frame.
     * Any failure, such as a parent that is not a FocusableInternalFrame, is logged.
     */
    final void closeWindow() {

        try {
            WorkspaceContext.getWorkspaceContainer(getComponentObject().getContainerId()).removePluginId(getPluginId());
            ((FocusableInternalFrame) getParentContainer()).dispose();
        } catch (Exception e) {
            DFNLogger.error(WorksPaceSharingWindow.class, "Error in closing window", e);
        }
    }

    final void chooseWorkspaceFile() {

        // Reset first, so cancelling the chooser or choosing a wrong file leaves both fields null.
        workspaceName = null;
        profileContent = null;
        File file = null;
        JFileChooser wspChooser = new JFileChooser();
        if (!Language.isLTR()) {
            wspChooser.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            wspChooser.setLocale(new Locale(Language.getLanguageTag()));
        }
        wspChooser.addChoosableFileFilter(new WorkspaceFileFilter());
        int selected = wspChooser.showOpenDialog(UIContext.getSharedInstance().getCurrentFrame());
        if (selected == JFileChooser.APPROVE_OPTION) {
            file = wspChooser.getSelectedFile();
        }
        if (file != null) {
            StringBuilder workspaceContent = new StringBuilder();
            String path = file.getName();
            // Compares the last three characters of the file name, so trading.wsp passes.
            String extText = path.substring(path.length() - 3, path.length());
            if (extText.equals("wsp")) {
                // Drops the dot and the extension, turning trading.wsp into trading.
                workspaceName = path.substring(0, path.length() - 4);
                workspaceLabel.setText(workspaceName);
                String str;
                FileReader fr = null;
                BufferedReader br = null;
                try {
                    fr = new FileReader(file.getAbsolutePath());
                    br = new BufferedReader(fr);
                    // Appends the platform line separator after every line, including the last
                    // one.
                    while ((str = br.readLine()) != null) {
                        workspaceContent.append(str);
                        workspaceContent.append(System.getProperty("line.separator"));
                    }
                } catch (IOException e) {
                    DFNLogger.error(WorksPaceSharingWindow.class, "error occured", e);
                } finally {
                    try {
                        // Closing the BufferedReader also closes the FileReader it wraps.
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                        DFNLogger.error(WorksPaceSharingWindow.class, "error occured", e);
                    }
                }
                // Also set after a read error, in which case it holds whatever was read before the
                // failure.
                profileContent = workspaceContent.toString();
            } else {
                // For any other extension, workspaceName and profileContent stay null and the
                // label keeps its old text.
                JOptionPane.showMessageDialog(this, Language.getString("WRONG_FILE_FORMAT"));
            }

        }
    }

    // Static accessor to loadSharedUsers for other classes of this package
    static void reloadSharedUsers(WorksPaceSharingWindow window, String wspName) {
        window.loadSharedUsers(wspName);
    }

}
