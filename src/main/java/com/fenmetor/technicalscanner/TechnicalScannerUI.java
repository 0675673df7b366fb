/*
 * Builds a Swing scanner window in which the user picks an exchange, a candle interval and a
 * duration, composes indicator criteria from linked combo boxes, and sends all criteria as one
 * JSON request whose stock results fill a table. createUI must run first, because it creates the
 * combos, the criteria table, the result table and the empty criteriaList that every other method
 * reads. Adding a criterion reads the combos into a ScanCriteria kept in criteriaList and mirrored
 * as a criteriaTable row; editing or deleting removes both. runScan turns criteriaList into script
 * and parameter text and starts a worker thread; fetchScanResults parses the reply and passes it
 * to the result model on the Swing thread. getStatus and loadProfile save and restore the criteria
 * as JSON through ScanSettings.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorSettings;
import com.fenmetor.pro.datastore.technicalscanner.PriceVolumeIndicatorGroup;
import com.fenmetor.pro.datastore.technicalscanner.ScanCriteria;
import com.fenmetor.pro.datastore.technicalscanner.ScanDuration;
import com.fenmetor.pro.datastore.technicalscanner.ScanItem;
import com.fenmetor.pro.datastore.technicalscanner.ScanParameterSet;
import com.fenmetor.pro.datastore.technicalscanner.IndicatorGroup;
import com.fenmetor.pro.datastore.technicalscanner.PriceCandle;
import com.fenmetor.pro.datastore.technicalscanner.StockSnapshot;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnImageRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Serves as both the plugin component and the listener for its own collapsible pane; of the pane
 * callbacks, only the expanded and collapsed ones act, and each only reassigns contentPanel.
 */
public class TechnicalScannerUI extends AbstractPlugin implements CollapsiblePaneListener {

    /**
     * Outer panel with the collapsible pane in row 1 and the result table in row 2; createUI wraps
     * it in the scroll pane that fills the plugin.
     */
    private JPanel contentPanel;
    private JPanel tablePanel;
    private DFNComboBox exchangeCombo, priceCandleCombo, scanDurationCombo;
    private JLabel  operatorLabel, benchmarkLabel;
    private JLabel settingsLabel, benchmarkSettingsLabel;
    /**
     * Package-private, unlike the other combos, so other classes in this package can reach them.
     */
    DFNComboBox groupCombo, indicatorCombo;
    private DFNComboBox operatorCombo, benchmarkCombo;
    private DFNComboBox settingsCombo, benchmarkSettingsCombo, settingsTypeCombo, settingsSubTypeCombo, benchmarkTypeCombo, benchmarkSubTypeCombo;
    private DfnTable resultTable;
    private ScannerTableModel resultModel;
    private DefaultTableModel criteriaTableModel;
    /**
     * Criteria in the order they were added, each with a matching criteriaTable row; rows are
     * matched to entries by tscID, not by position. Null until createUI runs.
     */
    private ArrayList<ScanCriteria> criteriaList;
    JTable criteriaTable;
    /**
     * Both texts are reset and rebuilt by every runScan; they are package-private, so other
     * classes in this package can read them.
     */
    String scriptsText;
    String paramsText;


    final private static int DEFAULT_WIDTH = 1030;
    final private static int DEFAULT_HEIGHT = 500;

    /**
     * True from loadProfile until the next scan result arrives; while it is true, fetchScanResults
     * does not show the no-results dialog.
     */
    private boolean profileLoaded = false;

    /**
     * Default state taken from WorkspaceContext in createFreshCopy, or parsed from custom settings
     * content in loadDefaultConfiguration.
     */
    private ScanSettings savedState;
    /**
     * Indicator name of the criterion being edited; set by restoreCriteria and used as the
     * list-key prefix by the restore helpers, so it holds the last edited indicator until the next
     * edit.
     */
    private String indicatorKey;
    /**
     * Single-slot array reused by getStatus, so every non-empty status it returns is this same
     * array with its slot overwritten.
     */
    Object[] statusBuffer = new Object[1];

    @Override
    public AbstractPlugin createFreshCopy(String id, String title) {
        TechnicalScannerUI tsui = new TechnicalScannerUI();
        tsui.setBeans(getPluginBean(), getConfigBean());
        tsui.getPluginBean().setPluginID(id);

        tsui.savedState = (ScanSettings) WorkspaceContext.getDefaultState(id);
        if (tsui.savedState == null) {
            tsui.loadDefaultConfiguration();
        }
        DFNLogger.log(TechnicalScannerUI.class, "TechnicalScannerUI Loding");
        return tsui;
    }

    @Override
    public void setStatus(Object[] objects) {
        // createUI must come before loadProfile, which writes into the combos, criteriaTableModel
        // and criteriaList that createUI creates. objects[0] is expected to be the JSON that
        // getStatus stored, or null or empty when there is no profile.
        createUI();
        loadProfile((String) objects[0]);
        Theme.getSharedInstance().registerComponent(this);
        GUISettings.applyOrientation(this);
    }

    /**
     * Restores saved criteria: a non-empty profile is parsed into ScanSettings, its criteria
     * replace the empty list from createUI, and a scan runs at once; a null or empty profile is
     * only logged.
     */
    private final void loadProfile(String profile) {
     if (profile != null && profile.length() >= 1) {
          DFNLogger.log(getClass(), "available profile:" + profile);
          // Set before runScan so the restoring scan does not open the no-results dialog when it
          // finds nothing.
          profileLoaded = true;
                Gson gson = new Gson();
                ScanSettings scanSettings = gson.fromJson(profile, ScanSettings.class);

                criteriaList = scanSettings.getResults();
                if (!criteriaList.isEmpty()) {
                    // getMinimum and getMaximum hold the group and indicator indices, as getStatus
                    // writes them; for a profile saved with group 1 and indicator 3, this calls
                    // applyIndicatorSelection(1, 3).
                    applyIndicatorSelection(scanSettings.getMinimum(), scanSettings.getMaximum());
                    // Rows are added in list order, so each table row pairs with its criterion,
                    // and the scan runs only when at least one criterion was restored.
                    for (int i = 0; i < criteriaList.size(); i++) {
                        ScanCriteria criteria = criteriaList.get(i);
                        addCriteriaRow(criteria.displayCriteria());
                    }
                    runScan();
                }
            } else {
                DFNLogger.log(getClass(), "no saved profile");
        }
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType statusInvokeType) {
        // With no criteria, a zero-length array is returned and nothing is saved. Otherwise the
        // group and indicator selections go into minimum and maximum, and the criteria list into
        // results; for example, group 2 and indicator 0 are saved as minimum 2 and maximum 0 next
        // to the serialized criteria.
        Object[] status;
        if (!criteriaList.isEmpty()) {
            ScanSettings scanSettings = new ScanSettings();
            scanSettings.setMinimum(groupCombo.getSelectedIndex());
            scanSettings.setMaximum(indicatorCombo.getSelectedIndex());
            scanSettings.setResults(criteriaList);
            final String profile = new Gson().toJson(scanSettings);
            statusBuffer[0] = profile;
            status = statusBuffer;
        } else {
            status = new Object[0];
        }
        return status;
    }

    @Override
    public int getComponentWidth() {
        // Both default size constants reach the host only through these two getters.
        return DEFAULT_WIDTH;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public int getComponentHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("technicalscanner/technical-scanner-2.png");
    }

    @Override
    public boolean isMaximizable() {
        return true;
    }

    public void clearData() {
        // Both the row list and, when the model is a ScannerTableModel, its snapshot array are
        // emptied; the instanceof check guards the cast.
        resultTable.getModel().setDataList(new ArrayList<>());
        if (resultTable.getModel() instanceof ScannerTableModel) {
            ((ScannerTableModel) resultTable.getModel()).setScanResults(new StockSnapshot[0]);
        }
    }

    @Override
    public void loadDefaultConfiguration() {
        // Acts only when a default component name exists and its stored content is non-empty;
        // otherwise savedState stays as it was. The parsed state is also registered as the
        // workspace default for this plugin's ID.
        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {

            String data = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();

            if (!SharedMethods.isNullOrEmptyString(data)) {
                // convert the data into object and store it as the default state
                Gson gson = new Gson();
                savedState = gson.fromJson(data, ScanSettings.class);
                WorkspaceContext.setDefaultState(getId(), savedState);
            }
        }
    }

    /**
     * Builds every component in a fixed order: criteriaList and the combos first, then their
     * models and the indicator registry, then the panels, the criteria table and the result table.
     * All later methods assume this has run once.
     */
    public void createUI() {
        criteriaList = new ArrayList<>();
        JLabel exchangesLabel = new JLabel();
        exchangeCombo = new DFNComboBox();
        JLabel priceCandlesLabel = new JLabel();
        priceCandleCombo = new DFNComboBox();
        JLabel scanDurationLabel = new JLabel();
        scanDurationCombo = new DFNComboBox();
        JLabel groupLabel = new JLabel(Language.getString("SCR_GROUP"));
        JLabel indicatorLabel = new JLabel(Language.getString("SCR_INDICATOR"));
        operatorLabel = new JLabel(Language.getString("SCR_OPERATOR"));
        benchmarkLabel = new JLabel(Language.getString("SCR_BENCHMARK"));
        settingsLabel = new JLabel(Language.getString("SCR_SETTINGS"));
        benchmarkSettingsLabel = new JLabel(Language.getString("SCR_SETTINGS"));

        exchangesLabel.setText(Language.getString("SCR_EXCHANGES"));
        priceCandlesLabel.setText(Language.getString("SCR_PRICE_CANDLES"));
        scanDurationLabel.setText(Language.getString("SCR_SCAN_DURATION"));

        CollapsiblePane collapsiblePane = new CollapsiblePane(Language.getString("SCR_COLL_PANE_HEADING"));
        collapsiblePane.addCollapsiblePaneListener(this);
        // Row 1 takes the collapsible pane at its preferred height; row 2 gives the result table
        // at least 70dlu and all extra height.
        this.contentPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,fill:70dlu:grow"));


        //===========collapsible Pane==============//
        JPanel mainPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,fill:pref,fill:pref"));
        // Odd columns are gaps, 5dlu inside a label and field pair and 20dlu between pairs, so
        // components sit on even columns: the exchange label in column 2, its combo in column 4,
        // and so on. The rows are 5dlu, content, 5dlu.
        JPanel scanSettingsPanel = new JPanel(new FormLayout("5dlu, fill:38dlu, 5dlu, fill:80dlu, 20dlu, fill:48dlu, 5dlu, fill:60dlu, 20dlu, fill:60dlu, 5dlu, fill:60dlu, 20dlu, fill:60dlu, 5dlu, fill:40dlu,2dlu, 40dlu,0:grow", "5dlu, fill:pref, 5dlu"));
        scanSettingsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), Language.getString("SCR_SCAN_SETTINGS")));

        // Keeps the same column rhythm; content rows 2, 4, 6, 8 and 10 are separated by 2dlu gaps,
        // leaving room for three settings combos under the indicator and benchmark combos, plus a
        // row for the Add button.
        JPanel criteriaPanel = new JPanel(new FormLayout("5dlu, fill:38dlu, 5dlu, fill:80dlu, 20dlu, fill:48dlu, 5dlu, fill:60dlu, 20dlu, fill:60dlu, 5dlu, fill:60dlu, 20dlu, fill:40dlu, 5dlu, fill:40dlu,2dlu, 40dlu,0:grow", "5dlu, fill:pref, 2dlu, fill:pref, 2dlu, fill:pref, 2dlu, fill:pref, 2dlu, fill:pref, 2dlu"));
        criteriaPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), Language.getString("SCR_ADD_CRITERIA")));

        groupCombo = new DFNComboBox();
        indicatorCombo = new DFNComboBox();
        operatorCombo = new DFNComboBox();
        benchmarkCombo = new DFNComboBox();

        settingsCombo = new DFNComboBox();
        benchmarkSettingsCombo = new DFNComboBox();

        settingsTypeCombo = new DFNComboBox();
        benchmarkTypeCombo = new DFNComboBox();

        settingsSubTypeCombo = new DFNComboBox();
        benchmarkSubTypeCombo = new DFNComboBox();
        JButton addButton = new JButton(Language.getString("BTN_ADD"));
        addButton.setPreferredSize(new Dimension(40, 20));

        bindAddButton(addButton);
        // The combos already exist at this point; this also registers the indicator loaders,
        // filling the shared registry that findIndicatorById searches when an indicator is chosen.
        populateComboModels();
        scanSettingsPanel.add(exchangesLabel, CC.xy(2, 2));
        scanSettingsPanel.add(exchangeCombo, CC.xy(4, 2));
        scanSettingsPanel.add(priceCandlesLabel, CC.xy(6, 2));
        scanSettingsPanel.add(priceCandleCombo, CC.xy(8, 2));
        scanSettingsPanel.add(scanDurationLabel, CC.xy(10, 2));
        scanSettingsPanel.add(scanDurationCombo, CC.xy(12, 2));

        criteriaPanel.add(groupLabel, CC.xy(2, 2));
        criteriaPanel.add(groupCombo, CC.xy(4, 2));
        criteriaPanel.add(indicatorLabel, CC.xy(6, 2));
        criteriaPanel.add(indicatorCombo, CC.xy(8, 2));
        criteriaPanel.add(operatorLabel, CC.xy(10, 2));
        criteriaPanel.add(operatorCombo, CC.xy(12, 2));
        criteriaPanel.add(benchmarkLabel, CC.xy(14, 2));
        criteriaPanel.add(benchmarkCombo, CC.xy(16, 2));
        //settings combo
        criteriaPanel.add(settingsLabel, CC.xy(6, 4));
        criteriaPanel.add(settingsCombo, CC.xy(8, 4));
        criteriaPanel.add(settingsTypeCombo, CC.xy(8, 6));
        criteriaPanel.add(settingsSubTypeCombo, CC.xy(8, 8));
        //benchmark combo
        criteriaPanel.add(benchmarkSettingsLabel, CC.xy(14, 4));
        criteriaPanel.add(benchmarkSettingsCombo, CC.xy(16, 4));
        criteriaPanel.add(benchmarkTypeCombo, CC.xy(16, 6));
        criteriaPanel.add(benchmarkSubTypeCombo, CC.xy(16, 8));

        criteriaPanel.add(addButton, CC.xy(18, 10));
        //hidding all settings and benchmark combinations intially.
        settingsLabel.setVisible(false);
        // These stay hidden until applyIndicatorSelection shows the ones the chosen indicator
        // defines.
        settingsCombo.setVisible(false);
        settingsTypeCombo.setVisible(false);
        settingsSubTypeCombo.setVisible(false);
        benchmarkSettingsLabel.setVisible(false);
        benchmarkSettingsCombo.setVisible(false);
        benchmarkTypeCombo.setVisible(false);
        benchmarkSubTypeCombo.setVisible(false);

        // The listener goes on indicatorCombo and receives both combos.
        linkComboBoxes(groupCombo, indicatorCombo);

        groupCombo.addActionListener(new TechnicalScannerUIClosure(this));

        // Column 2 is a fixed 506dlu for the criteria list; the Scan button takes column 4 of the
        // second content row.
        JPanel selectedCriteriaPanel = new JPanel(new FormLayout("5dlu, fill:506dlu, 2dlu, 40dlu,0:grow", "5dlu, fill:pref, 2dlu, fill:pref, 2dlu"));
        selectedCriteriaPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), Language.getString("SCR_SELECTED_CRITERIA")));

        JButton scanButton = new JButton(Language.getString("SCANNER_SCAN"));
        scanButton.setPreferredSize(new Dimension(40, 20));
        bindScanButton(scanButton);
        createCriteriaTable();
        JScrollPane scrollPane = new JScrollPane(criteriaTable);
        scrollPane.setPreferredSize(new Dimension(650, 50));

        selectedCriteriaPanel.add(scrollPane, CC.xy(2, 2));
        selectedCriteriaPanel.add(scanButton, CC.xy(4, 4));

        tablePanel = new JPanel(new BorderLayout());

        // The table definition stored under TECH_SCANNER_TABLE configures the result table;
        // resultModel starts with an empty row list.
        DfnTableObject dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TECH_SCANNER_TABLE");
        resultModel = new ScannerTableModel(dfnTableObject, new ArrayList<>());
        resultTable = new DfnTable(dfnTableObject, resultModel, null, true);
        resultTable.setShowTableMenuToolBar(true);
        resultTable.setShowTableHeaderMenuComponent(false);
        resultTable.setParentPlugin(this);
        tablePanel.add(resultTable, BorderLayout.CENTER);
        // Hidden until runScan shows it for the first scan.
        tablePanel.setVisible(false);

        mainPanel.add(scanSettingsPanel, CC.xy(1, 1));
        mainPanel.add(criteriaPanel, CC.xy(1, 2));
        mainPanel.add(selectedCriteriaPanel, CC.xy(1, 3));
        collapsiblePane.setContentPane(mainPanel);
        //===========collapsible Pane==============//

        contentPanel.add(collapsiblePane, CC.xy(1, 1));
        contentPanel.add(tablePanel, CC.xy(1, 2));


        setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        // add the panel
        PanelScrollPane scrollPane1 = new PanelScrollPane(contentPanel);
        scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane1.setPreferredSize(new Dimension(contentPanel.getWidth(), contentPanel.getHeight()));
        add(scrollPane1, CC.xy(1, 1));
        // Registers the result table with the plugin's one-second update thread type.
        addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, resultTable);
    }

    private final void linkComboBoxes(DFNComboBox parent, DFNComboBox child) {
        // Only the child combo gets a listener; it receives references to both combos.
        child.addActionListener(new TechnicalScannerUIClosure2(this, parent, child));
    }

    /**
     * Looks up the registered settings for the indicator name derived from the two indices,
     * selects both combos, then rebuilds the operator, benchmark and settings combos from those
     * settings. Calling setSelectedIndex on a JComboBox fires its action listeners, so the
     * listeners bound in createUI run here too.
     */
    private final void applyIndicatorSelection(int group, int indicator) {
        String key = IndicatorGroup.getIndicatorName(group, indicator);
        IndicatorSettings indicatorSettings = findIndicatorById(key);
        groupCombo.setSelectedIndex(group);
        indicatorCombo.setSelectedIndex(indicator);
        // An indicator name missing from the registry leaves the dependent combos with their
        // previous models and visibility.
        if (indicatorSettings != null) {
            applyOperatorBenchmark(indicatorSettings);
            applySettingsCombos(indicatorSettings);
            applyBenchmarkCombos(indicatorSettings);
        }
    }

    /**
     * Each of the three benchmark lists is handled on its own: a non-null list becomes a fresh
     * model and the combo is shown; a null list clears the selection and hides the combo. The
     * label follows only the first combo. A cleared selection is what makes addCriteria store
     * ScanItem.EMPTY for that slot.
     */
    private final void applyBenchmarkCombos(IndicatorSettings indicatorSettings) {
        if (indicatorSettings.getBmSettings() != null) {
            DefaultComboBoxModel bmSettingsModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(indicatorSettings.getBmSettings()).toArray());
            benchmarkSettingsCombo.setModel(bmSettingsModel);

            benchmarkSettingsLabel.setVisible(true);
            benchmarkSettingsCombo.setVisible(true);
        } else {
            benchmarkSettingsCombo.setSelectedItem(null);
            benchmarkSettingsLabel.setVisible(false);
            benchmarkSettingsCombo.setVisible(false);
        }

        if (indicatorSettings.getBmsType() != null) {
            DefaultComboBoxModel bmTypeModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(indicatorSettings.getBmsType()).toArray());
            benchmarkTypeCombo.setModel(bmTypeModel);
            benchmarkTypeCombo.setVisible(true);
        } else {
            benchmarkTypeCombo.setSelectedItem(null);
            benchmarkTypeCombo.setVisible(false);
        }

        if (indicatorSettings.getBmsSubType() != null) {
            DefaultComboBoxModel bmSubTypeModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(indicatorSettings.getBmsSubType()).toArray());
            benchmarkSubTypeCombo.setModel(bmSubTypeModel);
            benchmarkSubTypeCombo.setVisible(true);
        } else {
            benchmarkSubTypeCombo.setSelectedItem(null);
            benchmarkSubTypeCombo.setVisible(false);
        }
    }

    /**
     * Same pattern as the benchmark combos, for the three settings lists; a null list clears and
     * hides its combo, so addCriteria stores ScanItem.EMPTY there.
     */
    private final void applySettingsCombos(IndicatorSettings indicatorSettings) {
        if (indicatorSettings.getSettings() != null) {
            DefaultComboBoxModel settingsModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(indicatorSettings.getSettings()).toArray());
            settingsCombo.setModel(settingsModel);
            settingsLabel.setVisible(true);
            settingsCombo.setVisible(true);
        } else {
            settingsCombo.setSelectedItem(null);
            settingsLabel.setVisible(false);
            settingsCombo.setVisible(false);
        }

        if (indicatorSettings.getSettingsType() != null) {
            DefaultComboBoxModel settingsTypeModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(indicatorSettings.getSettingsType()).toArray());
            settingsTypeCombo.setModel(settingsTypeModel);
            settingsTypeCombo.setVisible(true);
        } else {
            settingsTypeCombo.setSelectedItem(null);
            settingsTypeCombo.setVisible(false);
        }

        if (indicatorSettings.getSettingsSubType() != null) {
            DefaultComboBoxModel settingsSubTypeModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(indicatorSettings.getSettingsSubType()).toArray());
            settingsSubTypeCombo.setModel(settingsSubTypeModel);
            settingsSubTypeCombo.setVisible(true);
        } else {
            settingsSubTypeCombo.setSelectedItem(null);
            settingsSubTypeCombo.setVisible(false);
        }
    }

    /**
     * Operator and benchmark lists are shown with their labels when present; a missing list clears
     * the selection and hides both label and combo.
     */
    private final void applyOperatorBenchmark(IndicatorSettings indicatorSettings) {
        if (indicatorSettings.getOp() != null) {
            DefaultComboBoxModel operatorModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(indicatorSettings.getOp()).toArray());
            operatorCombo.setModel(operatorModel);
            operatorLabel.setVisible(true);
            operatorCombo.setVisible(true);
        } else {
            operatorCombo.setSelectedItem(null);
            operatorLabel.setVisible(false);
            operatorCombo.setVisible(false);
        }

        if (indicatorSettings.getBm() != null) {
            DefaultComboBoxModel benchmarkModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(indicatorSettings.getBm()).toArray());
            benchmarkCombo.setModel(benchmarkModel);

            benchmarkLabel.setVisible(true);
            benchmarkCombo.setVisible(true);
        } else {
            benchmarkCombo.setSelectedItem(null);
            benchmarkLabel.setVisible(false);
            benchmarkCombo.setVisible(false);
        }
    }

    private final ScanItem getScanItem(String key, int index) {
        // The combo index is used directly as a list index, which holds because each combo model
        // is built from this same list in the same order; for prefix K and settings index 2, this
        // reads element 2 of list K_SET_1.
        return ScanParameterSet.getItemListForKey(key.toUpperCase()).get(index);
    }

    /**
     * The table has no header; column 0 takes most of the width, and columns 1 and 2 show the edit
     * and delete icons through the image renderer. Clicks are routed through the mouse listener,
     * which receives this object.
     */
    private void createCriteriaTable() {
        String[] columnNames = {"Criteria", "edit", "Delete"};

        criteriaTableModel = new DefaultTableModel(columnNames, 0);
        criteriaTable = new JTable(criteriaTableModel);
        criteriaTable.setTableHeader(null);

        criteriaTable.getColumnModel().getColumn(0).setPreferredWidth(900);
        criteriaTable.getColumnModel().getColumn(0).setCellRenderer(DfnStringLeftAlignRenderer.getSharedInstance());

        criteriaTable.getColumnModel().getColumn(1).setPreferredWidth(5);
        criteriaTable.getColumnModel().getColumn(1).setCellRenderer(DfnImageRenderer.getSharedInstance());
        criteriaTable.getColumnModel().getColumn(2).setPreferredWidth(5);
        criteriaTable.getColumnModel().getColumn(2).setCellRenderer(DfnImageRenderer.getSharedInstance());
        criteriaTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        criteriaTable.addMouseListener(new TechnicalScannerUIClosure3(this));

    }

    /**
     * Both actions first drop the row and its criterion; column 1 then loads the criterion back
     * into the combos for editing, and any other column only deletes. An edited criterion returns
     * to the list only when the user presses Add again, which creates a new ScanCriteria.
     */
    final void removeOrEditCriteria(int row, int col) {
        // Column 0 holds the KeyValue from displayCriteria; its key is compared with each
        // criterion's tscID.
        KeyValue selectedItem = (KeyValue) criteriaTable.getValueAt(row, 0);
        ScanCriteria tempCriteria=null;
        // The row is removed before the lookup, so it disappears even when no criterion matches.
        criteriaTableModel.removeRow(row);
        String selectedCriteria = selectedItem.getKey().toString();

       if (!criteriaList.isEmpty()) {
            for(int i = 0;i < criteriaList.size();i++) {
                if (selectedCriteria.equals(criteriaList.get(i).getTscID())) {
                    tempCriteria = criteriaList.get(i);
                    break;
                }
            }

            // When nothing matches, tempCriteria stays null, the list is left as it was, and on
            // the edit path the resulting exception from editCriteria is logged below.
            criteriaList.remove(tempCriteria);
            if (col == 1) {
                try {
                    editCriteria(tempCriteria);
                } catch (Exception ex) {
                    DFNLogger.error(TechnicalScannerUI.class, "TechnicalScannerUI | editing criteria | ", ex);
                }
            }
        }

    }

    private final void editCriteria(ScanCriteria criteria) {
        // restoreCriteria must run first: it rebuilds the combo models for the criterion's
        // indicator and sets indicatorKey, both of which the two settings restores rely on.
        restoreCriteria(criteria);
        restoreSettingsCombos(criteria);
        restoreBenchmarkSettings(criteria);
    }

    private final void restoreBenchmarkSettings(ScanCriteria criteria) {
        // A slot saved as ScanItem.EMPTY hides its combo; otherwise the combo gets the index of
        // the saved item in the list named indicatorKey plus _bms_1, _bms_2 or _bms_3,
        // upper-cased, the same lists addCriteria read. For indicatorKey K, the first lookup uses
        // K_BMS_1.
        if (ScanItem.EMPTY.getKey().equals(criteria.getBmSettings().getKey())) {
            benchmarkSettingsLabel.setVisible(false);
            benchmarkSettingsCombo.setVisible(false);
        } else {
            benchmarkSettingsCombo.setSelectedIndex(ScanParameterSet.getIndexForComboItem((indicatorKey + "_bms_1").toUpperCase(), criteria.getBmSettings()));
        }

        if (ScanItem.EMPTY.getKey().equals(criteria.getBmTypeSettings().getKey())) {
            benchmarkTypeCombo.setVisible(false);
        } else {
            benchmarkTypeCombo.setSelectedIndex(ScanParameterSet.getIndexForComboItem((indicatorKey + "_bms_2").toUpperCase(), criteria.getBmTypeSettings()));
        }

        if (ScanItem.EMPTY.getKey().equals(criteria.getBmSubTypeSettings().getKey())) {
            benchmarkSubTypeCombo.setVisible(false);
        } else {
            benchmarkSubTypeCombo.setSelectedIndex(ScanParameterSet.getIndexForComboItem((indicatorKey + "_bms_3").toUpperCase(), criteria.getBmSubTypeSettings()));
        }
    }

    private final void restoreSettingsCombos(ScanCriteria criteria) {
        // Mirrors the benchmark restore with the _set_1 to _set_3 lists; only the first combo also
        // hides its label.
        if (ScanItem.EMPTY.getKey().equals(criteria.getSettings().getKey())) {
            settingsLabel.setVisible(false);
            settingsCombo.setVisible(false);
        } else {
            settingsCombo.setSelectedIndex(ScanParameterSet.getIndexForComboItem((indicatorKey + "_set_1").toUpperCase(), criteria.getSettings()));
        }

        if (ScanItem.EMPTY.getKey().equals(criteria.getTypeSettings().getKey())) {
            settingsTypeCombo.setVisible(false);
        } else {
            settingsTypeCombo.setSelectedIndex(ScanParameterSet.getIndexForComboItem((indicatorKey + "_set_2").toUpperCase(), criteria.getTypeSettings()));
        }

        if (ScanItem.EMPTY.getKey().equals(criteria.getSubTypeSettings().getKey())) {
            settingsSubTypeCombo.setVisible(false);
        } else {
            settingsSubTypeCombo.setSelectedIndex(ScanParameterSet.getIndexForComboItem((indicatorKey + "_set_3").toUpperCase(), criteria.getSubTypeSettings()));
        }
    }

    private final void restoreCriteria(ScanCriteria criteria) {

        // Rebuilds the dependent combo models for this indicator before any index is restored;
        // group and indicator are then selected again after the scan settings, which fires their
        // listeners once more.
        applyIndicatorSelection(criteria.getGroup(), criteria.getIndicator());
        exchangeCombo.setSelectedItem(criteria.getExchange());
        priceCandleCombo.setSelectedIndex(criteria.getPriceCandle());
        scanDurationCombo.setSelectedIndex(criteria.getScanDuration());
        groupCombo.setSelectedIndex(criteria.getGroup());
        indicatorCombo.setSelectedIndex(criteria.getIndicator());

        // Stored in a field so restoreSettingsCombos and restoreBenchmarkSettings can build their
        // list keys from it.
        indicatorKey = IndicatorGroup.getIndicatorName(criteria.getGroup(), criteria.getIndicator());
        if (ScanItem.EMPTY.getKey().equals(criteria.getOperator().getKey())) {
            operatorCombo.setVisible(false);
        } else {
            operatorCombo.setSelectedIndex(ScanParameterSet.getIndexForComboItem((indicatorKey + "_op").toUpperCase(), criteria.getOperator()));
        }

        if (ScanItem.EMPTY.getKey().equals(criteria.getBenchmark().getKey())) {
            benchmarkCombo.setVisible(false);
        } else {
            benchmarkCombo.setSelectedIndex(ScanParameterSet.getIndexForComboItem((indicatorKey + "_bm").toUpperCase(), criteria.getBenchmark()));
        }
    }

    /**
     * Fills every combo that has a fixed list. The indicator combo starts with the price-volume
     * list, and operator and benchmark start from the PV_IND_1 lists until an indicator is chosen;
     * the settings combos get no model here and stay hidden.
     */
    private final void populateComboModels() {
        //setting exchange combo
        DefaultComboBoxModel tscExchangeModel = new DefaultComboBoxModel(getExchangeOptions().toArray());
        exchangeCombo.setModel(tscExchangeModel);

        // setting price candle combo

        DefaultComboBoxModel priceCandleModel = new DefaultComboBoxModel(PriceCandle.getPriceCandlesList());
        priceCandleCombo.setModel(priceCandleModel);

        //setting scan duration combo
        DefaultComboBoxModel durationModel = new DefaultComboBoxModel(ScanDuration.getDurationsList());
        scanDurationCombo.setModel(durationModel);

        //setting group combo
        DefaultComboBoxModel groupModel = new DefaultComboBoxModel(IndicatorGroup.getGroupsList());
        groupCombo.setModel(groupModel);

        //setting indicator combo
        DefaultComboBoxModel indicatorModel = new DefaultComboBoxModel(PriceVolumeIndicatorGroup.getPVList());
        indicatorCombo.setModel(indicatorModel);

        //setting operator combos
        DefaultComboBoxModel operatorModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(ScanParameterSet.getItemListForKey("PV_IND_1_OP")).toArray());
        operatorCombo.setModel(operatorModel);

        //setting benchmark combos
        DefaultComboBoxModel benchmarkModel = new DefaultComboBoxModel(ScanParameterSet.getKeyValues(ScanParameterSet.getItemListForKey("PV_IND_1_BM")).toArray());
        benchmarkCombo.setModel(benchmarkModel);

        registerIndicatorLoaders();
    }

    /**
     * Constructs one loader for each group index from 0 to 5, passing that group's key, and has
     * each register its indicators. This runs on every createUI; the registry lives in
     * SharedMethods, and registerIndicator skips entries it already contains.
     */
    private final void registerIndicatorLoaders() {
        PriceVolumeScanner pvs = new PriceVolumeScanner(IndicatorGroup.get(0).getKey());
        pvs.registerIndicators();

        MovingAverageIndicators mas = new MovingAverageIndicators(IndicatorGroup.get(1).getKey());
        mas.registerIndicators();

        OscillatorIndicators os = new OscillatorIndicators(IndicatorGroup.get(2).getKey());
        os.registerIndicators();

        TrendIndicatorScanner tis = new TrendIndicatorScanner(IndicatorGroup.get(3).getKey());
        tis.registerIndicators();

        PmiScanner pmis = new PmiScanner(IndicatorGroup.get(4).getKey());
        pmis.registerIndicators();

        ChannelIndicators cis = new ChannelIndicators(IndicatorGroup.get(5).getKey());
        cis.registerIndicators();
    }

    private static List<KeyValue> getExchangeOptions() {
        // Each exchange code becomes both key and value of its KeyValue, in the order of the
        // user's default exchange list.
        ArrayList<KeyValue> exchangesLit = new ArrayList<>();
        List<String> tmpList = ProUser.getSharedInstance().getDefaultExchangeList();
        for (String tmpString : tmpList) {
            KeyValue kv = new KeyValue(tmpString, tmpString);
            exchangesLit.add(kv);
        }
        return exchangesLit;
    }

    /**
     * Assembles the request text by plain concatenation, with type 1, the current user name, the
     * params text inside a params object and the script text inside a scripts array. With params P
     * and script S, it produces an object of the form type 1, user, params { P }, scripts [ S ],
     * spread over several lines.
     */
    private String buildScanRequest(String script, String params) {
        final StringBuilder request = new StringBuilder();

        request.append("{\n")
                .append(" \"type\" :")
                .append(1)
                .append(",\n")
                .append(" \"user\" :")
                .append("\"")
                .append(ProUser.getSharedInstance().getUserName())
                .append("\"")
                .append(",\n")
                .append("\"params\" :{\n")
                .append(params)
                .append("},\n")
                .append("\"scripts\" :\n")
                .append("[")
                .append(script)
                .append(" ]\n")
                .append("}");

        return request.toString();
    }

    private final void fetchScanResults(String scanRequest) {
        // Newlines are stripped, so the request is sent as a single line.
        scanRequest = scanRequest.replace("\n", "");
        String scanResults;
        try {
            // A blocking call made on the calling thread, which the existing runScan comment
            // places off the Swing thread.
            scanResults = ContentDataRequests.getTechSrnData(scanRequest);
            DFNLogger.log(TechnicalScannerUI.class, "getTheResultSet | result | " + scanResults);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            // Gson returns null for an empty reply, which the Swing task below treats the same as
            // an empty array.
            final StockSnapshot[] displayItems = gson.fromJson(scanResults, StockSnapshot[].class);
            DFNLogger.log(TechnicalScannerUI.class, "getTheResultSet | displayItems | " + displayItems);

            // The model update and dialog must happen on the Swing thread, because this method
            // runs on the worker thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    resultModel.setScanResults(displayItems);

                    if ((displayItems == null || displayItems.length == 0) && !profileLoaded) {
                        JOptionPane.showMessageDialog(TechnicalScannerUI.this, Language.getString("SCR_NO_RESULTS_FOUND"));
                    }
                    // Cleared after the first result, so only the scan started by loadProfile
                    // skips the dialog.
                    profileLoaded = false;
                }
            });
        } catch (Exception ex) {
            // Any failure in the request or in parsing is only logged; the table stays empty, as
            // runScan cleared it before starting.
            DFNLogger.error(TechnicalScannerUI.class, "getTheResultSet| ", ex);
        }

    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void paneExpanding(CollapsiblePaneEvent collapsiblePaneEvent) {
    }

    @Override
    public void paneExpanded(CollapsiblePaneEvent collapsiblePaneEvent) {
        // Uses the same row specification as createUI: the pane at preferred height and a table
        // row of at least 70dlu.
        this.contentPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref,fill:70dlu:grow"));
    }

    @Override
    public void paneCollapsing(CollapsiblePaneEvent collapsiblePaneEvent) {
    }

    @Override
    public void paneCollapsed(CollapsiblePaneEvent collapsiblePaneEvent) {
        // Gives the first row a fixed 20dlu and lets the second row take the rest.
        this.contentPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:20dlu,fill:pref:grow"));
    }

    protected static void registerIndicator(IndicatorSettings indicatorSettings) {
        // The registry is static and shared by every scanner window; contains relies on
        // IndicatorSettings equality to skip an entry that is already present.
        if (!SharedMethods.getIndRegistry().contains(indicatorSettings)) {
            SharedMethods.getIndRegistry().add(indicatorSettings);
        }

    }

    /**
     * Linear search that returns the first registered entry whose indicator ID equals id; a null
     * registry or no match gives null, and applyIndicatorSelection then leaves the dependent
     * combos as they are.
     */
    private final IndicatorSettings findIndicatorById(String id) {
        if (SharedMethods.getIndRegistry() != null) {
            for (IndicatorSettings indicator : SharedMethods.getIndRegistry()) {
                if (id.equals(indicator.getIndID())) {
                    return indicator;
                }
            }

        }

        return null;
    }

    private final void bindAddButton(JButton addButton) {
        addButton.addActionListener(new TechnicalScannerUIClosure4(this));
    }

    /**
     * Builds the list-key prefix from the current group and indicator indices, then reads every
     * combo into a new criterion. A combo with no selection, meaning hidden by the apply methods,
     * stores ScanItem.EMPTY; otherwise getScanItem maps its index to the item, for example
     * operator index 1 becomes element 1 of the prefix plus _OP list.
     */
    final void addCriteria() {
        String keyPrefix = IndicatorGroup.getIndicatorName(groupCombo.getSelectedIndex(), indicatorCombo.getSelectedIndex());
        // The constructor receives the display text of the settings and benchmark settings
        // selections, or an empty string when there is none.
        ScanCriteria sc = new ScanCriteria(settingsCombo.getSelectedItem() == null ? "" : settingsCombo.getSelectedItem().toString(), benchmarkSettingsCombo.getSelectedItem() == null ? "" : benchmarkSettingsCombo.getSelectedItem().toString());

        sc.setExchange(exchangeCombo.getSelectedItem().toString());
        sc.setPriceCandle(priceCandleCombo.getSelectedIndex());
        sc.setScanDuration(scanDurationCombo.getSelectedIndex());
        sc.setGroup(groupCombo.getSelectedIndex());
        sc.setIndicator(indicatorCombo.getSelectedIndex());
        sc.setSettings(settingsCombo.getSelectedItem() == null ? ScanItem.EMPTY : getScanItem(keyPrefix + "_set_1", settingsCombo.getSelectedIndex()));
        sc.setTypeSettings(settingsTypeCombo.getSelectedItem() == null ? ScanItem.EMPTY : getScanItem(keyPrefix + "_set_2", settingsTypeCombo.getSelectedIndex()));
        sc.setSubTypeSettings(settingsSubTypeCombo.getSelectedItem() == null ? ScanItem.EMPTY : getScanItem(keyPrefix + "_set_3", settingsSubTypeCombo.getSelectedIndex()));
        sc.setOperator(operatorCombo.getSelectedItem() == null ? ScanItem.EMPTY : getScanItem(keyPrefix + "_op", operatorCombo.getSelectedIndex()));
        sc.setBenchmark(benchmarkCombo.getSelectedItem() == null ? ScanItem.EMPTY : getScanItem(keyPrefix + "_bm", benchmarkCombo.getSelectedIndex()));
        sc.setBmSettings(benchmarkSettingsCombo.getSelectedItem() == null ? ScanItem.EMPTY : getScanItem(keyPrefix + "_bms_1", benchmarkSettingsCombo.getSelectedIndex()));
        sc.setBmTypeSettings(benchmarkTypeCombo.getSelectedItem() == null ? ScanItem.EMPTY : getScanItem(keyPrefix + "_bms_2", benchmarkTypeCombo.getSelectedIndex()));
        sc.setBmSubTypeSettings(benchmarkSubTypeCombo.getSelectedItem() == null ? ScanItem.EMPTY : getScanItem(keyPrefix + "_bms_3", benchmarkSubTypeCombo.getSelectedIndex()));

        // Must run before displayCriteria is read below and before runScan reads getScript.
        sc.setScriptAndDisplay();

        // Inserting at size() appends, keeping list order equal to row order.
        criteriaList.add(criteriaList.size(), sc);

        addCriteriaRow(sc.displayCriteria());

    }

    private final void addCriteriaRow(KeyValue displayText) {
        // Column 0 keeps the KeyValue itself, whose key removeOrEditCriteria matches against
        // tscID; columns 1 and 2 hold icon paths drawn by the image renderer.
        criteriaTableModel.addRow(new Object[]{
                displayText, "technicalscanner/edit.png",
                "technicalscanner/delete.png"});
    }

    private final void bindScanButton(JButton scanButton) {
        scanButton.addActionListener(new TechnicalScannerUIClosure5(this));
    }

    final void runScan() {
        String exchangeText = "";
        String priceCandleText = "";
        String scanDurationText = "";
        int scriptID = 0;
        StringBuilder script = new StringBuilder();
        // Old results are cleared and the table is repainted before the new request is built.
        clearData();
        scriptsText = "";
        paramsText = "";
        resultTable.getTable().updateUI();

        // show the result table once a scan is run
        if (!tablePanel.isVisible()) {
            tablePanel.setVisible(true);
        }

        // Each iteration overwrites exchange, candle and duration, so only the last criterion's
        // values reach the params. Each criterion adds one entry ending in a comma; for the first,
        // the entry is script object, id 0, description SCRIPT, script text, followed by a comma
        // and a newline.
        for (ScanCriteria criteria : criteriaList) {

            exchangeText = criteria.getExchange();
            priceCandleText = PriceCandle.get(criteria.getPriceCandle()).getKey();
            scanDurationText = ScanDuration.get(criteria.getScanDuration()).getKey();
            script.append("{\"script\":{\"id\": \"").append(scriptID).append("\",\n").append("\"description\": \"SCRIPT\",\n").append("\"script\": \"").append(criteria.getScript()).append("\"}},\n");
            scriptID++;

        }

        scriptsText = script.toString();

        // With exchange E, duration key D and interval key I, this yields exchanges E, filter 0,
        // industry *, duration D, mode b, session b and interval I, as quoted JSON fields without
        // braces; buildScanRequest adds them.
        paramsText = "\"exchanges\": \"" + exchangeText + "\"," + "\n\"" + "filter\": \"" + "0\"," + "\n\"" + "industry\": \"" + "*\"," + "\n\"" + "duration\": \"" + scanDurationText + "\", \n\"" + "mode\": \"" + "b\"," + "\n\"" + "session\": \"" + "b\",\n\"" + "interval\": \"" + priceCandleText + "\"";

        // scriptsText is empty only when criteriaList is empty, which leads to the no-criteria
        // dialog instead of a request.
        if (!SharedMethods.isNullOrEmptyString(scriptsText)) {

            TechnicalScannerUIClosure6 scanTask = new TechnicalScannerUIClosure6(this);

            // The request runs off the Swing thread, so the UI does not freeze during the network
            // call; results are handed back to the Swing thread.
            Thread scanThrad = new Thread(scanTask, "TechnicalScannerUI thread");
            scanThrad.start();

        } else {
            JOptionPane.showMessageDialog(this, Language.getString("SCR_NO_CRITERIA_ADDED"));
        }
    }

    /**
     * Static bridge so the TechnicalScannerUIClosure helper classes can reach the private
     * applyIndicatorSelection.
     */
    static void selectIndicator(TechnicalScannerUI ui, int group, int indicator) {
        ui.applyIndicatorSelection(group, indicator);
    }

    /**
     * Static forwarder that lets other classes in this package call the private buildScanRequest.
     */
    static String buildScanRequestJson(TechnicalScannerUI ui, String script, String params) {
        return ui.buildScanRequest(script, params);
    }

    /**
     * Static forwarder to the private fetchScanResults; the request runs on whatever thread calls
     * it.
     */
    static void runScanRequest(TechnicalScannerUI ui, String scanRequest) {
        ui.fetchScanResults(scanRequest);
    }
}
