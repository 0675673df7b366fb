/*
 * A Swing settings tab that edits market-data display options, the workspace save-on-exit mode and
 * the default shared workspace. The constructor builds the controls, then restores values from the
 * JSON content of the "MarketDataSettings" workspace component, or else from the global
 * UserSettings. Ticking a checkbox only changes which radio buttons are enabled; nothing is stored
 * until OK or Apply runs. At that point btnOkActionPerformed copies every control into the single
 * settings object, makes it the global settings and writes it back as JSON. It also stores the
 * save mode and the ID of the chosen shared workspace. The list of shared workspace names and the
 * workspaceIds list are kept index-aligned, so a list selection maps straight to an ID.
 */
package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.UserSharedWorkspace;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceInfo;
import com.fenmetor.pro.marketdata.historydata.HistoryDownloadDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A settings tab whose control values are kept in the settings field and shown by applySettings
 * and refreshControlStates.
 */
public class MarketDataSettingsPanel extends AbstractSettingsPanel implements ActionListener, Themeable {

    /**
     * Created lazily by getSharedInstance; the public constructor can still build further
     * independent panels.
     */
    private static MarketDataSettingsPanel instance;

    private JPanel optionsPanel;
    private JPanel highlightPanel;
    private JPanel wk52Panel;
    private JPanel savePanel;
    private JPanel combinedBookPanel;
    private JCheckBox popupNewAnnCheckBox;
    private JCheckBox minMaxCheckBox;
    private JCheckBox wk52CheckBox;
    private JCheckBox saveTnsCheckBox;
    private JCheckBox combinedOrderBookCheckBox;
    private JComboBox newsIndicatorCombo;
    private JRadioButton highlightRowsRadio;
    private JRadioButton displayIconsRadio;
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JRadioButton wk52HighlightRadio;
    private JRadioButton wk52IconsRadio;
    private ButtonGroup wk52ButtonGroup = new ButtonGroup();
    /**
     * The object OK writes the control values into and then installs as the global settings.
     * loadProfileSettings replaces it with the deserialized profile copy when one exists.
     */
    private UserSettings settings;
    private JLabel marketDataLabel;
    private JLabel historyLabel;
    private JPanel minMaxBorderPanel;
    private JPanel workspaceBorderPanel;

    private JPanel sharedWorkspacePanel;
    private JRadioButton alwaysSaveRadio;
    private JRadioButton askSaveRadio;
    JList sharedWorkspaceList;
    /**
     * Parallel to workspaceNamesModel: entry i is the ID of the workspace whose name is at list
     * index i, and index 0 is "" for the built-in default workspace.
     */
    private ArrayList<String> workspaceIds;

    DefaultListModel workspaceNamesModel;

    JScrollPane listScrollPane;
    JTextField defaultWorkspaceField;
    /**
     * Set by cancelButtonClicked; getDefault does nothing until it is true, and no shown code
     * resets it.
     */
    private boolean cancelled = false;

    /**
     * initComponents must run first because loadProfileSettings pushes values into the controls it
     * creates.
     */
    public MarketDataSettingsPanel() {
        initComponents();
        loadProfileSettings();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * The first call builds the panel, and later calls return that same panel.
     */
    public static MarketDataSettingsPanel getSharedInstance() {
        if (instance == null) {
            instance = new MarketDataSettingsPanel();
            UserSettings userSettings = new UserSettings(instance.getSettings());
        }
        return instance;
    }

    private void initComponents() {
        // A fresh default object, so OK still has a target to write into when the profile holds no
        // saved settings.
        settings = new UserSettings();
        DFNFont boldFont;
        this.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
        boldFont = new DFNFont(Font.BOLD, 13);

        optionsPanel = new JPanel(new FlexGridLayout(new String[]{"45%", "30%", "25%"}, new String[]{"20"}));
        optionsPanel.setOpaque(false);
        highlightPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 20, 0));
        highlightPanel.setOpaque(false);
        wk52Panel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 20, 0));
        wk52Panel.setOpaque(false);
        savePanel = new JPanel(new BorderLayout());
        savePanel.setOpaque(false);
        combinedBookPanel = new JPanel(new BorderLayout());
        combinedBookPanel.setOpaque(false);
        popupNewAnnCheckBox = new JCheckBox(Language.getString("PREFERENCES_MARKET_DATA_POPUP_NEW_ANN"));
        popupNewAnnCheckBox.setOpaque(false);
        popupNewAnnCheckBox.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        minMaxCheckBox = new JCheckBox(Language.getString("PREFERENCES_MARKET_DATA_SHOW_MIN_MAX"));
        minMaxCheckBox.setOpaque(false);
        minMaxCheckBox.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        wk52CheckBox = new JCheckBox(Language.getString("PREFERENCES_MARKET_DATA_SHOW_WK52_HIGH_LOW"));
        wk52CheckBox.setOpaque(false);
        wk52CheckBox.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        saveTnsCheckBox = new JCheckBox(Language.getString("PREFERENCES_MARKET_DATA_SAVE_TNS_ON_EXIT"));
        saveTnsCheckBox.setOpaque(false);
        saveTnsCheckBox.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        combinedOrderBookCheckBox = new JCheckBox(Language.getString("PREFERENCES_MARKET_DATA_COMBINED_ORDER_BOOK"));
        combinedOrderBookCheckBox.setOpaque(false);
        combinedOrderBookCheckBox.setFont(Theme.getSharedInstance().getDefaultFont(11, Font.BOLD));
        JLabel hideNewsIndiLabel = new JLabel(Language.getString("PREFERENCES_MARKET_DATA_HIDE_NEWS_INDICATOR_IN"));
        marketDataLabel = new JLabel(Language.getString("PREFERENCES_NEWS_AND_ANNOUNCEMENTS_MARKETDATA_PREF"));
        marketDataLabel.setFont(this.getFont().deriveFont(Font.BOLD));
        historyLabel = new JLabel(Language.getString("PREFERENCES_NEWS_AND_ANNOUNCEMENTS_HIST_PREF"));
        historyLabel.setFont(this.getFont().deriveFont(Font.BOLD));

        newsIndicatorCombo = new JComboBox();
        newsIndicatorCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_NEVER"));
        newsIndicatorCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_10MINS"));
        newsIndicatorCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_20MINS"));
        newsIndicatorCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_30MINS"));
        newsIndicatorCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_1HOUR"));
        newsIndicatorCombo.addItem(Language.getString("PREFERENCES_MARKET_DATA_COMBO_ITEM_4HOURS"));

        highlightRowsRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HIGHTLIGHT_ROWS"));
        highlightRowsRadio.setOpaque(false);
        displayIconsRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_DISPLAY_ICONS"));
        displayIconsRadio.setOpaque(false);
        buttonGroup.add(highlightRowsRadio);
        buttonGroup.add(displayIconsRadio);

        wk52HighlightRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_HIGHTLIGHT_ROWS"));
        wk52HighlightRadio.setOpaque(false);
        wk52IconsRadio = new JRadioButton(Language.getString("PREFERENCES_MARKET_DATA_DISPLAY_ICONS"));
        wk52IconsRadio.setOpaque(false);
        wk52ButtonGroup.add(wk52HighlightRadio);
        wk52ButtonGroup.add(wk52IconsRadio);

        highlightRowsRadio.setAlignmentX(RIGHT_ALIGNMENT);
        displayIconsRadio.setAlignmentX(RIGHT_ALIGNMENT);
        popupNewAnnCheckBox.addActionListener(this);
        minMaxCheckBox.addActionListener(this);
        wk52CheckBox.addActionListener(this);
        saveTnsCheckBox.addActionListener(this);
        combinedOrderBookCheckBox.addActionListener(this);
        highlightRowsRadio.addActionListener(this);
        displayIconsRadio.addActionListener(this);
        wk52HighlightRadio.addActionListener(this);
        wk52IconsRadio.addActionListener(this);
        newsIndicatorCombo.addActionListener(this);

        // Defaults shown until saved settings are applied: both features on, icons mode selected
        // for each.
        minMaxCheckBox.setSelected(true);
        wk52CheckBox.setSelected(true);
        highlightRowsRadio.setSelected(false);
        displayIconsRadio.setSelected(true);
        wk52HighlightRadio.setSelected(false);
        wk52IconsRadio.setSelected(true);
        newsIndicatorCombo.addActionListener(this);

        CellConstraints cc = new CellConstraints();
        optionsPanel.add(popupNewAnnCheckBox, cc.xy(1, 1));
        optionsPanel.add(hideNewsIndiLabel, cc.xy(1, 2));
        optionsPanel.add(newsIndicatorCombo, cc.xy(1, 3));

        // Rows 2, 4, 6 and 8 hold the min/max checkbox, its radio pair, the 52-week checkbox and
        // its radio pair; rows 1, 3, 5, 7 and 9 are spacers.
        minMaxBorderPanel = new JPanel(new FormLayout("0dlu,fill:pref:grow,0dlu", "5dlu,fill:pref,1dlu,fill:pref,5dlu,fill:pref,1dlu,fill:pref,5dlu"));
        minMaxBorderPanel.setOpaque(false);
        minMaxBorderPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

        FormLayout tempLayout;
        // Column 2 takes the first radio and column 4, which grows, takes the second.
        tempLayout = new FormLayout("8dlu,fill:pref,5dlu,fill:pref:grow,3dlu", "0dlu,fill:pref,0dlu");
        JPanel tempPanel = new JPanel(tempLayout);
        tempPanel.setOpaque(false);
        tempPanel.add(highlightRowsRadio, CC.xy(2, 2));
        tempPanel.add(displayIconsRadio, CC.xy(4, 2));
        highlightPanel.add(tempPanel, cc.xy(1, 1));

        JPanel wk52TempPanel = new JPanel(tempLayout);
        wk52TempPanel.setOpaque(false);
        wk52TempPanel.add(wk52IconsRadio, CC.xy(2, 2));
        wk52TempPanel.add(wk52HighlightRadio, CC.xy(4, 2));
        wk52Panel.add(wk52TempPanel);

        savePanel.add(saveTnsCheckBox);
        // Hidden, so the save-T&S-on-exit choice is never shown, but OK still copies its checkbox
        // state into settings.
        savePanel.setVisible(false);

        combinedBookPanel.add(combinedOrderBookCheckBox);
        combinedBookPanel.setVisible(false);

        JPanel tempMinMaxPanel = new JPanel(new BorderLayout());
        tempMinMaxPanel.setOpaque(false);
        if (Language.isLTR()) {
            tempMinMaxPanel.add(minMaxCheckBox, BorderLayout.WEST);
        } else {
            tempMinMaxPanel.add(minMaxCheckBox, BorderLayout.EAST);
        }

        // Even rows carry content, top to bottom: 2 workspace title, 4 save-mode radios, 6
        // price-move title, 8 min/max and 52-week box, 10 shared-workspace label, 12
        // shared-workspace box.
        this.setLayout(new FormLayout("0dlu,fill:pref:grow,0dlu", "5dlu,fill:pref,2dlu,fill:pref,6dlu,fill:pref,2dlu,fill:pref,6dlu,fill:pref,2dlu,fill:pref,0dlu"));

        JPanel webTitlePanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,0dlu", "0dlu,fill:pref,0dlu"));
        webTitlePanel.setOpaque(false);
        JLabel newstitleLabel = new JLabel(Language.getString("SETTINGS_EXTREME_PRICE_MOVE"));
        newstitleLabel.setFont(boldFont);
        webTitlePanel.add(newstitleLabel, cc.xy(2, 2));
        this.add(webTitlePanel, cc.xy(2, 6));


        CellConstraints cc1 = new CellConstraints();
        // Swing removes a component from its old parent when it is added to another, so the
        // checkbox and radio row end up shown in this bordered box.
        minMaxBorderPanel.add(minMaxCheckBox, cc1.xy(2, 2));
        minMaxBorderPanel.add(tempPanel, cc1.xy(2, 4));
        JPanel tempWk52Panel = new JPanel(new BorderLayout());
        if (Language.isLTR()) {
            tempWk52Panel.add(wk52CheckBox, BorderLayout.WEST);
        } else {
            tempWk52Panel.add(wk52CheckBox, BorderLayout.EAST);
        }

        minMaxBorderPanel.add(wk52CheckBox, cc1.xy(2, 6));
        minMaxBorderPanel.add(wk52TempPanel, cc1.xy(2, 8));
        this.add(minMaxBorderPanel, cc1.xy(2, 8));

        JPanel workspaceTitlePanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,0dlu", "0dlu,fill:pref,0dlu"));
        workspaceTitlePanel.setOpaque(false);
        JLabel workspaceTitleLabel = new JLabel(Language.getString("SETTINGS_SAVING_WS_ONEXIT"));
        workspaceTitleLabel.setFont(boldFont);
        workspaceTitlePanel.add(workspaceTitleLabel, cc.xy(2, 2));
        this.add(workspaceTitlePanel, cc.xy(2, 2));

        workspaceBorderPanel = new JPanel(new FormLayout("1dlu,fill:pref:grow,0dlu", "5dlu,fill:pref,1dlu,fill:pref,5dlu,fill:pref,1dlu,fill:pref,5dlu"));
        workspaceBorderPanel.setOpaque(false);
        workspaceBorderPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));

        alwaysSaveRadio = new JRadioButton(Language.getString("SETTINGS_ALWAYS_SAVE_WORKSPACE_ON_EXIT"));
        askSaveRadio = new JRadioButton(Language.getString("SETTINGS_ASK_TO_SAVE_WORKSPACE"));
        alwaysSaveRadio.setOpaque(false);
        askSaveRadio.setOpaque(false);
        // A local group is enough because the group only has to keep the two save-mode radios
        // mutually exclusive.
        ButtonGroup workspaceButtonGroup = new ButtonGroup();
        workspaceButtonGroup.add(alwaysSaveRadio);
        workspaceButtonGroup.add(askSaveRadio);
        workspaceBorderPanel.add(alwaysSaveRadio, cc1.xy(2, 2));
        workspaceBorderPanel.add(askSaveRadio, cc1.xy(2, 4));
        this.add(workspaceBorderPanel, cc.xy(2, 4));
        
        JLabel sharedwsLabel = new JLabel(Language.getString("SETTINGS_SHARED_WORKSPACE"));
        sharedwsLabel.setFont(boldFont);
        this.add(sharedwsLabel, cc.xy(2, 10));

         // Column 2 holds the label, column 4 a fixed 80dlu field and column 5 the drop-down
         // button. Row 4 holds the list, spanning columns 4 and 5 beneath them.
         sharedWorkspacePanel = new JPanel(new FormLayout("1dlu,fill:pref,5dlu,80dlu,10dlu,0dlu", "5dlu,fill:pref,2dlu,fill:pref,5dlu"));
        sharedWorkspacePanel.setOpaque(false);
        sharedWorkspacePanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        this.add(sharedWorkspacePanel, cc.xy(2, 12));
        JButton showList = new JButton(Theme.getImageIcon("common/sorting_down.gif"));
        // Toggles the workspace list open or closed, acting as a hand-made drop-down.
        showList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                listScrollPane.setVisible(!listScrollPane.isVisible());
            }
        });
        workspaceNamesModel = new DefaultListModel();
        sharedWorkspaceList = new JList(workspaceNamesModel);
        sharedWorkspaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listScrollPane = new JScrollPane(sharedWorkspaceList);
        listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);


        // Copies the chosen name into the read-only field and closes the list. It also fires for
        // the programmatic selection made in loadSharedWorkspaces.
        sharedWorkspaceList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int index = sharedWorkspaceList.getSelectedIndex();
                defaultWorkspaceField.setText((String) workspaceNamesModel.get(index));
                listScrollPane.setVisible(false);
            }
        });

        JLabel defaultWorkspaceLabel = new JLabel(Language.getString("PREFERENCES_SHARE_WS_DEFAULT"));
        defaultWorkspaceLabel.setOpaque(false);
        defaultWorkspaceField = new JTextField();
        defaultWorkspaceField.setEditable(false);
        // The field is read-only, so clicking it is the other way to open the list.
        defaultWorkspaceField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                listScrollPane.setVisible(true);
            }
        });

        defaultWorkspaceLabel.setOpaque(false);
        sharedWorkspacePanel.add(defaultWorkspaceLabel, cc.xy(2, 2));
        sharedWorkspacePanel.add(defaultWorkspaceField, cc.xy(4, 2));
        sharedWorkspacePanel.add(showList, cc.xy(5, 2));
        sharedWorkspacePanel.add(listScrollPane, cc.xywh(4, 4, 2, 1));

        // Runs after the selection listener and defaultWorkspaceField exist, so the initial
        // selection already fills the field.
        loadSharedWorkspaces();


        refreshControlStates();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * Fills the name list and workspaceIds with index-aligned entries, then selects the saved
     * default. Example: if the saved ID matches the second shared workspace (i = 1), it selects
     * index 2, because index 0 is the built-in default.
     */
    private void loadSharedWorkspaces() {
        int selectedIndex = 0;
        String foundId = "";
        try {
            foundId = SharedWorkspaceFiles.readDefaultWorkspaceID();
            workspaceIds = new ArrayList<String>();
            // The leading default entry is paired with an empty ID, so choosing it saves "" as the
            // default workspace ID.
            workspaceNamesModel.addElement(Language.getString("DEFAULT_WORKSPACE"));
            workspaceIds.add("");
            if (WorkSpaceLoader.getSharedInstance().isSharedWorkSpaceAvailable()) {
                ArrayList<UserSharedWorkspace> availableSharedWorkspace = WorkSpaceLoader.getSharedInstance().getSharedWorkspaceAvailable();
                for (int i = 0; i < availableSharedWorkspace.size(); i++) {
                    SharedWorkspaceInfo workspaceInfo = SharedWorkspaceFiles.readTheAcceptedSharedFiles(availableSharedWorkspace.get(i).getFilePath());
                    workspaceNamesModel.addElement(workspaceInfo.getWorkspaceName());
                    workspaceIds.add(workspaceInfo.getWorkspaceID());
                    if( foundId.equals(workspaceInfo.getWorkspaceID()) ){
                        selectedIndex = i + 1;
                    }
                }
            }

        } catch (Exception e) {
            DFNLogger.error(MarketDataSettingsPanel.class, "Error occured in reading workspaceID", e);
        }
        sharedWorkspaceList.setSelectedIndex(selectedIndex);
    }


    /**
     * Shows the global settings in the controls, creating a default global object first if none
     * exists; it does not replace this panel's settings field.
     */
    private void loadGlobalSettings() {
        if (UserSettings.getGlobalSettings() == null) {
            UserSettings.setGlobalSettings(new UserSettings());
        }
        applySettings(UserSettings.getGlobalSettings());
    }

    /**
     * Only writes controls; the caller decides which UserSettings object is shown.
     */
    private void applySettings(UserSettings settings) {
        popupNewAnnCheckBox.setSelected(settings.isPopupNewAnn());
        // The hide interval is stored as the combo index: 0 never, 1 ten minutes, 2 twenty, 3
        // thirty, 4 one hour, 5 four hours, following the order of addItem calls.
        newsIndicatorCombo.setSelectedIndex(settings.getNewsIndicatorHideInterval());
        // A stored option equal to neither constant leaves both radios as they were.
        if (settings.getMinMaxOption() == settings.highlightRows) {
            highlightRowsRadio.setSelected(true);
            displayIconsRadio.setSelected(false);
        } else if (settings.getMinMaxOption() == settings.showIcon) {
            displayIconsRadio.setSelected(true);
            highlightRowsRadio.setSelected(false);
        }

        if (settings.getWk52Option() == settings.highlightRows) {
            wk52HighlightRadio.setSelected(true);
            wk52IconsRadio.setSelected(false);
        } else if (settings.getWk52Option() == settings.showIcon) {
            wk52IconsRadio.setSelected(true);
            wk52HighlightRadio.setSelected(false);
        }


        saveTnsCheckBox.setSelected(settings.isSaveTnS());
        combinedOrderBookCheckBox.setSelected(settings.isCombinedOrderBook());
        minMaxCheckBox.setSelected(settings.isMinMaxEnabled());
        wk52CheckBox.setSelected(settings.is52Enabled());

        // Re-derives the enabled state of the radio pairs from the checkboxes just set, because
        // setSelected does not fire the action listener.
        refreshControlStates();
    }

    @Override
    public void btnOkActionPerformed() {
        settings.setPopupNewAnn(popupNewAnnCheckBox.isSelected());
        settings.setNewsIndicatorHideInterval(newsIndicatorCombo.getSelectedIndex());
        settings.setSShowMinMax(minMaxCheckBox.isSelected());
        settings.setShow52Wk(wk52CheckBox.isSelected());
        // If neither radio is selected, the stored option keeps its previous value.
        if (highlightRowsRadio.isSelected()) {
            settings.setMinMaxOption(UserSettings.highlightRows);
        } else if (displayIconsRadio.isSelected()) {
            settings.setMinMaxOption(UserSettings.showIcon);
        }

        if (wk52HighlightRadio.isSelected()) {
            settings.setWk52Option(UserSettings.highlightRows);
        } else if (wk52IconsRadio.isSelected()) {
            settings.setWk52Option(UserSettings.showIcon);
        }

        // Closes the history download dialog while it reports itself as shown;
        // btnCancelActionPerformed is the counterpart that shows it again.
        if (HistoryDownloadDialog.getSharedInstance().isShowWindow())
            HistoryDownloadDialog.getSharedInstance().dispose();


        settings.setSaveTnS(saveTnsCheckBox.isSelected());
        settings.setCombinedOrderBook(combinedOrderBookCheckBox.isSelected());
        settings.setMinMaxEnabled(minMaxCheckBox.isSelected());
        settings.set52Enabled(wk52CheckBox.isSelected());
        // The same instance becomes the global settings.
        UserSettings.setGlobalSettings(settings);
        saveToProfile();

        if (alwaysSaveRadio.isSelected()) {
            Settings.setWsSaveMode(Settings.WorkspaceSaveMode.AUTO_SAVE);
            WorkspaceContext.getWorkspaceSettingsObject().setWorkspaceSaveMode(Settings.WorkspaceSaveMode.AUTO_SAVE);
        } else if (askSaveRadio.isSelected()) {
            Settings.setWsSaveMode(Settings.WorkspaceSaveMode.ASK_TO_SAVE);
            WorkspaceContext.getWorkspaceSettingsObject().setWorkspaceSaveMode(Settings.WorkspaceSaveMode.ASK_TO_SAVE);
        }
        try {
            // With no selection the index is -1, so the get throws before anything is saved and
            // the error is only logged.
            int selectedIndex = sharedWorkspaceList.getSelectedIndex();
            SharedWorkspaceFiles.saveDefaultWorkspaceID(workspaceIds.get(selectedIndex));
        } catch (Exception e) {
            DFNLogger.error(MarketDataSettingsPanel.class, "Error occured in saving workspaceID", e);
        }

    }

    /**
     * Shows the history download dialog again if it reports that it should be shown.
     */
    public void btnCancelActionPerformed() {
        if (HistoryDownloadDialog.getSharedInstance().isShowWindow())
            HistoryDownloadDialog.getSharedInstance().setVisible(true);

    }

    /**
     * Serializes the whole settings object with Gson into the "MarketDataSettings" component. In
     * split-workspace mode the component is handed to isMarketDataSettingsSaved, and its return
     * value is not checked.
     */
    public synchronized void saveToProfile() {
        WorkSpaceComponent wsc = WorkspaceContext.getCustomSettingsComponent("MarketDataSettings");
        // Kept so the component can be reverted if the plugin save below fails.
        String oldValue = wsc.getContent();
        Gson gson = new Gson();
        wsc.setContent(gson.toJson(settings));
        
        if (Settings.isIsWorkspaceSplitEnabled()) {
            WorkSpaceLoader.getSharedInstance().isMarketDataSettingsSaved(wsc);
        } else {
            // restore the previous content when the plugin could not be saved
            if (!WorkSpaceLoader.getSharedInstance().saveExistingPlugin(wsc.getId(), wsc.getContent(), -1)) {
                wsc.setContent(oldValue);
            }
        }
    }

    /**
     * Covers three cases. With no component, the constructor defaults stay. With null content, the
     * global settings are shown. With JSON content, it replaces settings and is shown.
     */
    private void loadProfileSettings() {
        String savedSettings = null;
        WorkSpaceComponent wsc = WorkspaceContext.getCustomSettingsComponent("MarketDataSettings");
        if (wsc != null) {
            savedSettings = wsc.getContent();
            if (savedSettings != null) {
                try {
                    Gson gson = new Gson();
                    settings = gson.fromJson(savedSettings, UserSettings.class);
                    applySettings(settings);
                } catch (JsonSyntaxException e) {
                    DFNLogger.error(this.getClass(), "", e);
                }

            } else {
                loadGlobalSettings();
            }
        }
    }

    /**
     * Apply does exactly what OK does, including closing the history dialog and saving to the
     * profile.
     */
    @Override
    public void btnApplyActionPerformed() {
        btnOkActionPerformed();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // No control updates settings at once; all values are read only when OK or Apply runs. The
        // two checkboxes only enable their radio buttons.
        if (event.getSource().equals(minMaxCheckBox)) {
            highlightRowsRadio.setEnabled(minMaxCheckBox.isSelected());
            displayIconsRadio.setEnabled(minMaxCheckBox.isSelected());
        } else if (event.getSource().equals(wk52CheckBox)) {
            wk52HighlightRadio.setEnabled(wk52CheckBox.isSelected());
            wk52IconsRadio.setEnabled(wk52CheckBox.isSelected());
        }
    }

    /**
     * Returns the live object, so callers see later changes made by OK or by profile loading.
     */
    public UserSettings getSettings() {
        return settings;
    }

    /**
     * Each radio pair is enabled only while its checkbox is ticked. The save-mode radios follow
     * the current Settings mode, and any other mode leaves them unchanged.
     */
    protected void refreshControlStates() {
        highlightRowsRadio.setEnabled(minMaxCheckBox.isSelected());
        displayIconsRadio.setEnabled(minMaxCheckBox.isSelected());
        wk52HighlightRadio.setEnabled(wk52CheckBox.isSelected());
        wk52IconsRadio.setEnabled(wk52CheckBox.isSelected());
        if (Settings.getWsSaveMode() == Settings.WorkspaceSaveMode.AUTO_SAVE) {
            alwaysSaveRadio.setSelected(true);
        } else if (Settings.getWsSaveMode() == Settings.WorkspaceSaveMode.ASK_TO_SAVE) {
            askSaveRadio.setSelected(true);
        }
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        this.setBackground(new Color(Theme.getColor("SETTINGS_TAB_SELECTED_COLOR").getRGB()));
        minMaxBorderPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
        workspaceBorderPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("SETTINGS_BORDER_COLOR")));
    }

    /**
     * After a cancel, resets the checkboxes from settings, then loadGlobalSettings overwrites all
     * controls with the global values. The combo is finally set back to this panel's hide
     * interval.
     */
    public void getDefault() {
        if (cancelled) {
            popupNewAnnCheckBox.setSelected(settings.isPopupNewAnn());
            saveTnsCheckBox.setSelected(settings.isSaveTnS());
            combinedOrderBookCheckBox.setSelected(settings.isCombinedOrderBook());
            minMaxCheckBox.setSelected(settings.isMinMaxEnabled());
            wk52CheckBox.setSelected(settings.is52Enabled());

            loadGlobalSettings();
            newsIndicatorCombo.setSelectedIndex(settings.getNewsIndicatorHideInterval());
            refreshControlStates();
        }
    }

    /**
     * Enables getDefault; nothing else here reads the flag.
     */
    public void cancelButtonClicked() {
        cancelled = true;
    }
}
