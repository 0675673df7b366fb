/*
 * Shows market announcements in a filterable, sortable table. Around the table sit a keyword
 * filter, a headline highlighter, a collapsible search panel and a time zone selector. setStatus
 * restores the window from a JSON config, calls start to build the UI and load data, and then
 * applies any linked symbol. getStatus writes the current state back to JSON. The mode field
 * chooses between the full view (1), which has the head panel, and the summary view (0), which is
 * tied to one symbol or exchange. A five-second updater calls updateTable to refresh the data
 * through the config. Calls to loadParams made before setStatus has finished are held and replayed
 * at its end.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ExpandableHead;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnQuickTableFilterField;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Plugin that is the table, its updater, its theme and link target, an event listener and a head
 * that can be expanded. Nearly all state hangs off config and tableObject, which setStatus and
 * start replace together.
 */
@SuppressWarnings("serial")
public class AnnouncementWindow extends AbstractPlugin implements UpdatableTable, Themeable, Linkable, DfnEventListener, ExpandableHead {

    /**
     * Appended to a yyyyMMdd day string in loadParams, so the start of a range becomes the first
     * second of its day.
     */
    static final String startOfDayTime = "000000";
    /**
     * Appended to the end day in loadParams, so the range takes in the whole of its last day.
     */
    static final String endOfDayTime = "235959";

    /**
     * Turns epoch millis into day strings in the JVM's default time zone. One instance is shared
     * by every window.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Built in createTabPanel from the search button and the time zone combo, then handed to the
     * progress pane.
     */
    public List<JComponent> components;
    public boolean isExpanded = true;
    AnnouncementWindowConfig config;
    DfnQuickTableFilterField keywordFilterField;
    /**
     * Set to this in createTabPanel and used afterwards as an alias for the window itself.
     */
    AnnouncementWindow window;
    JPanel filterPanel;
    JideTable announcementTable;
    /**
     * Per-plugin default state. It is set by createFreshCopy from the workspace, or parsed by
     * loadDefaultConfiguration. setStatus falls back to it when no saved config exists, and
     * resolveTableObject may take its column layout.
     */
    private AnnouncementWindowConfig defaultConfig;
    private JPanel headPanel;
    private AnnouncementSearchPanel searchPanel;
    /**
     * When true, updateTable stops reloading the full feed and either reruns a real-time search or
     * does nothing.
     */
    private boolean inSearchMode = false;
    private boolean inRealTimeSearchMode = true;
    CollapsiblePane collapsePane;
    JButton filterButton;
    DfnTable dfnTable;
    /**
     * Saved search taken from the config in start. If it is not real-time, setStatus runs it once
     * by clicking the search button.
     */
    private AnnouncementFilter searchConfig = null;
    private TimeZoneSelectPanel timeZonePanel;
    private boolean summaryMode = false;
    /**
     * In summary mode this makes updateTable reload by symbol. Otherwise it reloads by exchange
     * for a market overview parent.
     */
    private boolean symbolSpecific = false;
    /**
     * True only when the saved config itself asked for summary mode. setStatus then rebuilds the
     * symbol from config.getSymbolKey().
     */
    private boolean summaryModeSet = false;
    private SymbolSearchObject symbolSearchObject;
    private String symbol = "";
    private DfnTableObject tableObject;
    /**
     * setMode also accepts 2, which it stores as 0 after setting the summary flags.
     */
    private int mode = 1; // 0 for summary mode , 1 for full mode
    AbstractPlugin parentPlugin;
    private boolean activeOnRoot = true;
    private String exchange;
    private JTextField highlightField;
    private AnnouncementTableModel filterTableModel;
    /**
     * loadParams stores its arguments here when it runs before setStatus has finished. Only the
     * last call is kept.
     */
    private String pendingParamKey;
    private long pendingStartTime;
    private long pendingEndTime;
    private boolean paramsLoaded;

    /**
     * Walks down through wrapper models until it finds a sortable tree model. It returns null when
     * the chain ends without one. A QuickTableFilterField is entered through its display model,
     * whose wrapped model is searched next.
     */
    static SortableTreeTableModel findSortableTreeModel(TableModel model) {
        if (model instanceof SortableTreeTableModel) {
            return (SortableTreeTableModel) model;
        } else if (model instanceof QuickTableFilterField) {
            return findSortableTreeModel(((TableModelWrapper) ((QuickTableFilterField) model).getDisplayTableModel()).getActualModel());
        }
        else if (model instanceof TableModelWrapper) {
            return findSortableTreeModel(((TableModelWrapper) model).getActualModel());
        }
        return null;
    }

    @Override
    public void setStatus(Object[] status) {
        // This registration is undone in closePlugin.
        Theme.getSharedInstance().registerComponent(this);
        try {
            // A symbol passed in status[5] puts the window into summary, symbol-specific mode
            // before any config is read. As a result, start copies summaryMode=true into the
            // config.
            if (status[5] != null) {
                symbolSearchObject = (SymbolSearchObject) status[5];
                setSymbolSearchObject(symbolSearchObject);
                summaryMode = true;
                symbolSpecific = true;
                setMode(0);
            }
        } catch (Exception e1) {
            DFNLogger.error(AnnouncementWindow.class, "status[5]", e1);
        }
        // Registers this window with the five-second update thread, which then calls updateTable
        // repeatedly.
        addUpdatableTable(Constants.ThreadTypes.FIVE_SECONDS, this);
        setThreadGroup(Constants.ThreadTypes.FIVE_SECONDS);
        try {
            // An empty status[0] means there is no saved state. config then stays as it was, and
            // the else branch further down builds a default one.
            if (!"".equals(status[0])) {
                config = new Gson().fromJson((String) status[0], AnnouncementWindowConfig.class);
                final String tableJson = config.tableJson;
                if (!SharedMethods.isNullOrEmptyString(tableJson)) {
                    final DfnTableObject object = new Gson().fromJson(tableJson, DfnTableObject.class);
                    final DfnTableObject dfnTableObject;
                    if (config.isSummeryMode()) {
                        dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ANNOUNCEMENT_TABLE_SUMMARY");
                    }
                    else {
                        dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ANNOUNCEMENT_TABLE_FULL");
                    }

                    // The saved column layout is merged with the base definition for the current
                    // mode. resolveTableObject may replace it later when the config carries its
                    // own table object.
                    tableObject = SharedMethods.mergeTableColumns(object, dfnTableObject);

                }

            }
            if (config != null) {

                if (config.isSummeryMode()) {
                    summaryMode = true;
                    summaryModeSet = true;
                    symbolSpecific = true;
                    setMode(0);
                }
                // The expanded flag is set before applyConfig so the UI built in start sees it.
                // headPanel only exists after applyConfig, so its visibility is set afterwards.
                setExpanded(config.isTogglehideShowvisible());

                applyConfig(config);
                if (headPanel != null) {
                    headPanel.setVisible(config.isTogglehideShowvisible());
                }

            }
            else {
                final AnnouncementWindowConfig configToUse;
                if (defaultConfig != null) {
                    // The default is deep-copied through a Gson round trip, so changes made by
                    // this window never reach the shared default state.
                    configToUse = new Gson().fromJson(new Gson().toJson(defaultConfig), AnnouncementWindowConfig.class);
                    configToUse.refilExchanges();
                }
                else {
                    configToUse = new AnnouncementWindowConfig();
                }
                setExpanded(configToUse.isTogglehideShowvisible());
                start(configToUse, getSymbolSearchedObject());
            }
        } catch (Exception e) {
            // On any failure while restoring, the window falls back to a fresh config, so a UI is
            // still built.
            start(new AnnouncementWindowConfig(), null);
            DFNLogger.error(AnnouncementWindow.class, "Ann Window set status error", e);
        }

        shoeHideTitlePane(isExpanded());
        getFeatureComponent().changeShowHideButtonIcon(isExpanded());

        try {
            // Symbol handling runs either for a passed symbol or for a summary mode restored from
            // config. In the second case the symbol object is rebuilt from the stored symbol key.
            if ((status[5] != null) || summaryModeSet) {
                if (summaryModeSet && status[5] == null) {
                    symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(config.getSymbolKey()), SharedMethods.getExchangeFromKey(config.getSymbolKey()), SharedMethods.getContributorFromKey(config.getSymbolKey()),
                            true);
                    setSymbolSearchObject(symbolSearchObject);
                }
                symbol = symbolSearchObject.getSymbol();
                if (!SharedMethods.isNullOrEmptyString(symbol)) {
                    setSymbolSpecificTitle(symbolSearchObject.getSymbolKey());
                }
                if (parentPlugin != null) {
                    // Chart parents are left out here, so applySymbol never loads data by symbol
                    // inside a chart.
                    if (parentPlugin.getPluginBean().getPluginID().equals("ID_PRO_CHART") || parentPlugin.getPluginBean().getPluginID().equals("ID_CHART")) {
                    }
                    else {
                        applySymbol(symbol);
                    }
                }
                else {
                    applySymbol(symbol);
                }
            }

        } catch (Exception e2) {
            DFNLogger.error(AnnouncementWindow.class, "setStatus ", e2);
        }
        // Refreshes the table at once instead of waiting for the first five-second tick.
        dfnTable.updateTable();
        hideProgressBar();
        try {
            // A saved search that is not real-time is never rerun by updateTable, so it is run
            // here once to fill the table.
            if ((searchConfig != null) && !searchConfig.isRealTimeFilterEnable()) {
                searchPanel.searchButtonClick();
            }
        } catch (Exception e1) {
            DFNLogger.error(AnnouncementWindow.class, "searchPanel.searchButtonClick", e1);
        }

        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

        // Subscribes to exchange-added events. eventOccurred currently ignores them.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);

        //add params values to plugin
        paramsLoaded = true;
        // Replays a loadParams call that arrived too early. A zero start or end time is not
        // replayed.
        if ((pendingParamKey != null) && (pendingStartTime != 0) && (pendingEndTime != 0)) {
            loadParams(pendingParamKey, pendingStartTime, pendingEndTime);
        }
    }

    /**
     * Calls start first, because the keyword filter field and the time zone panel it fills in are
     * created inside start.
     */
    private final void applyConfig(final AnnouncementWindowConfig config) {

        start(config, null);
        window.get_filterFieldKeywordAnn().setText(config.getKeyWordFilter());
        DFNLogger.log(AnnouncementWindow.class, "....config.getSelectedTimezone()........." + config.getSelectedTimezone());
        window.getTimeZoneChangePanel().setComboValue(config.getSelectedTimezone());

    }

    /**
     * Stores the config and copies the current summary flag into it. It then builds the UI and
     * loads the full feed only when there is neither a symbol nor a saved search. In that case the
     * progress pane is shown until hideProgressBar sees data.
     */
    public void start(AnnouncementWindowConfig configBean, SymbolSearchObject symbolSearchobj) {

        this.config = configBean;

        configBean.setSummeryMode(summaryMode);
        if (configBean.getSearchConfig() != null) {
            searchConfig = configBean.getSearchConfig();
        }
        createTabPanel();
        if ((symbolSearchobj == null) && (configBean.getSearchConfig() == null)) {
            configBean.setData();
            dfnTable.getProgressPane().showProgressPane();
        }

        applyTheme();
        SharedMethods.initNewsAnnBodyBrowser();
    }

    @Override
    public boolean isExpandable() {
        // Only the full announcements plugin id forces the window to be expandable. Any other id
        // defers to the base class.
        if ("ID_ANNOUNCEMENTS_FULL".equals(getPluginBean().getPluginID())) {
            return true;
        }
        else {
            return super.isExpandable();
        }
    }

    @Override
    public JComponent getPreviewComponent() {
        return announcementTable;
    }

    /**
     * The order of steps matters here. resolveTableObject must set tableObject before
     * isSymbolSupported builds the table. highlightField must exist before the headline renderer
     * takes it. The keyword filter field, created in isSymbolSupported, must exist before
     * filterPanel adds it.
     */
    public void createTabPanel() {

        resolveTableObject();

        this.setLayout(new BorderLayout(2, 2));
        window = this;
        this.highlightField = new JTextField();

        dfnTable = isSymbolSupported();
        dfnTable.setParentPlugin(this);
        // Uses announcementTable, which only exists after isSymbolSupported has run.
        DefaultOverlayable overlayable = SharedMethods.getOverlayedTextField(highlightField, new JLabel(Language.getString("NEWS/ANN_HIGHLIGHTER")), announcementTable);
        overlayable.setPreferredSize(new Dimension(169, 20));
        dfnTable.setShowTableMenuToolBar(true);
        dfnTable.getTableMenuToolBar().setDecimalSettingsEnabled(false);
        dfnTable.getTable().getTableHeader().addMouseListener(new AnnouncementWindowClosure(this));
        // The DfnTable gets its own five-second updates, alongside this window's.
        addUpdatableTable(Constants.ThreadTypes.FIVE_SECONDS, dfnTable);

        filterPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        filterPanel.setOpaque(false);
        filterPanel.add(keywordFilterField.getOverlayableFilterField());

        collapsePane = new CollapsiblePane(Language.getString("WINDOW_TYPE_IT_AnnouncementSearch"));

        collapsePane.setLayout(new BorderLayout(0, 0));
        collapsePane.setBackground(Theme.getColor("NEWS_BACK_GROUND"));
        collapsePane.setSlidingDirection(SwingConstants.SOUTH);
        // The search panel is seeded with searchConfig, which start copied from the config.
        searchPanel = new AnnouncementSearchPanel(window, searchConfig);
        collapsePane.setContentPane(searchPanel);
        collapsePane.setShowTitleBar(false);
        // The search pane starts out collapsed. A veto of that change is ignored.
        try {
            collapsePane.setCollapsed(true);
        } catch (PropertyVetoException e) {
        }

        filterButton = new JButton(Theme.getImageIcon("common/filter_down.png"));
        filterButton.setBorder(BorderFactory.createEmptyBorder());
        filterButton.setContentAreaFilled(false);
        filterButton.setFocusable(false);
        filterButton.addActionListener(new AnnouncementWindowClosure2(this));

        filterPanel.add(filterButton);
        filterPanel.add(overlayable);

        window.setBorder(BorderFactory.createEmptyBorder());
        window.setOpaque(true);
        final JPanel panel = new JPanel(new BorderLayout());
        // Only the full mode gets the head panel, with the filter row on the left and the time
        // zone selector on the right. Summary mode still creates a time zone panel, because
        // components and getTimeZoneChangePanel rely on it, but never adds it to the layout.
        if (getMode() == 1) {
            headPanel = new JPanel(new FormLayout("pref,0dlu:grow,pref,5", "pref"));
            headPanel.setOpaque(false);
            final JPanel topPanle = new JPanel(new BorderLayout());
            timeZonePanel = new TimeZoneSelectPanel(window);
            filterTableModel.setRef(timeZonePanel);
            headPanel.add(filterPanel, CC.xy(1, 1));
            headPanel.add(timeZonePanel, CC.xy(3, 1));
            topPanle.add(headPanel, BorderLayout.NORTH);
            topPanle.add(collapsePane, BorderLayout.SOUTH);
            panel.add(topPanle, BorderLayout.NORTH);
        }
        else {
            timeZonePanel = new TimeZoneSelectPanel(window);
        }
        // A default time zone overrides whatever the new panel chose. applyConfig may later
        // override it again from the saved config.
        if (defaultConfig != null) {
            window.getTimeZoneChangePanel().setComboValue(defaultConfig.getSelectedTimezone());
        }
        // Wraps the scrolling table in a progress overlay. The table's DfnTable keeps a reference
        // to the pane so start and hideProgressBar can show and hide it.
        final TableProgressPane pane = TableProgressPane.wrapTableForProgressPane(new JScrollPane(dfnTable.getTable(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        components = new ArrayList<JComponent>();
        components.add(searchPanel.getSearchBtn());
        components.add(timeZonePanel.getComboBox());
        pane.setComponentList(components);
        getDfnTable().setProgressPane(pane);
        panel.add(pane.getOverlayablePanel(), BorderLayout.CENTER);
        this.add(panel, BorderLayout.CENTER);
        this.setDropTarget();
    }

    public AnnouncementSearchPanel getSearchPanel() {
        return searchPanel;
    }

    public AnnouncementWindowConfig getConfig() {
        return config;
    }

    public DfnQuickTableFilterField get_filterFieldKeywordAnn() {
        return keywordFilterField;
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            searchPanel.applyTheme();
            AnnouncementTableCellRenderer.applyTheme();
            AnnouncementCellRenderer.applyTheme();
            super.themechanged();
        } catch (Exception e) {
            DFNLogger.error(AnnouncementWindow.class, "applyTheme() error ", e);
        }

    }

    @Override
    public void setDragDropString(String symbolKey, JComponent source) {
        try {
            symbolKey = SharedMethods.getSymbolFromKey(symbolKey);
            get_filterFieldKeywordAnn().setText(symbolKey);
            get_filterFieldKeywordAnn().getOverlayableFilterField().setOverlayVisible(false);
        } catch (Exception e) {
            DFNLogger.error(AnnouncementWindow.class, "setDragDropString() error ", e);
        }
    }

    public JTable getTable() {
        return announcementTable;
    }

    public DfnTable getDfnTable() {
        return dfnTable;
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public void setInSearchMode(final boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    public boolean isInRealTimeSearchMode() {
        return inRealTimeSearchMode;
    }

    public void setInRealTimeSearchMode(final boolean inRealTimeSearchMode) {
        this.inRealTimeSearchMode = inRealTimeSearchMode;
    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbolSearchobj) {
        try {
            if (symbolSearchobj != null) {
                searchPanel.LinkedSymbolSearch(symbolSearchobj);
                if (mode == 0) {
                    setSymbolSpecificTitle(symbolSearchobj.getSymbolKey());
                    searchPanel.doneSummeryModeLink();
                }
                else {
                    searchPanel.searchButtonClick();
                }

            }
        } catch (Exception e) {
            DFNLogger.error(AnnouncementWindow.class, "fireLinkSymbolChanged", e);
        }
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public void setLinkGroup(String selectedGroup) {
        this.linkGroup = selectedGroup;
        getComponentObject().setLinkGroup(linkGroup);
        try {
            if ("link".equals(linkGroup)) {
                setInSearchMode(false);
                config.setData();
                if (collapsePane.isExpanded()) {
                    collapsePane.setCollapsed(true);
                    filterButton.setIcon(Theme.getImageIcon("common/filter_down.png"));
                    collapsePane.updateUI();
                }
            }

        } catch (Exception e) {
            DFNLogger.error(AnnouncementWindow.class, "setLinkGroup", e);
        }
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    public TimeZoneSelectPanel getTimeZoneChangePanel() {
        return timeZonePanel;
    }

    /**
     * Builds the table and its filter chain. Columns are sorted first so that tableObject column i
     * lines up with table column i, which the width loop below relies on. The model chain runs
     * from the table model, through the keyword filter's display model, to the table, so the
     * filter and the sorting both act on the data.
     */
    private final DfnTable isSymbolSupported() {

        Arrays.sort(tableObject.getColumns(), new ColumnIndexComparator(this));

        filterTableModel = new AnnouncementTableModel(config, tableObject);
        DfnTable dtable = new AnnouncementWindowClosure3(this, tableObject, filterTableModel, null, true);

        announcementTable = dtable.getTable();

        keywordFilterField = new DfnQuickTableFilterField();
        keywordFilterField.setTableModel(filterTableModel);
        keywordFilterField.setColumns(15);
        keywordFilterField.setTable(announcementTable);
        keywordFilterField.setShowMismatchColor(true);
        keywordFilterField.setVerifyInputWhenFocusTarget(false);
        announcementTable.setModel(keywordFilterField.getDisplayTableModel());

        int size = announcementTable.getColumnModel().getColumnCount();

        for (int i = 0; i < size; i++) {

            // The headline column is matched by its localized header text. It gets the renderer
            // that highlights highlightField's text, and every other column shares one renderer.
            if (announcementTable.getColumnModel().getColumn(i).getIdentifier().equals(Language.getString("ANN_HEADLINE"))) {
                announcementTable.getColumnModel().getColumn(i).setCellRenderer(new AnnouncementCellRenderer(highlightField));
            }
            else {
                announcementTable.getColumnModel().getColumn(i).setCellRenderer(AnnouncementTableCellRenderer.getSharedInstance());
            }

            // A saved width of 0 leaves the column minimum at 0, so the column stays hidden. A
            // width of, for example, 120 gives a preferred width of 120 and a minimum of 5.
            announcementTable.getColumnModel().getColumn(i).setMinWidth(0);
            announcementTable.getColumnModel().getColumn(i).setPreferredWidth(tableObject.getColumns()[i].getColumnSize());
            if (tableObject.getColumns()[i].getColumnSize() > 0) {
                announcementTable.getColumnModel().getColumn(i).setMinWidth(5);
            }

        }
        announcementTable.setIntercellSpacing(new Dimension(1, 0));
        announcementTable.setForeground(Theme.getColor("TABLE_FONT_COLOR"));

        announcementTable.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
        announcementTable.setName("Ann Table");

        ((SortableTable) announcementTable).sortColumn(config.getSortedColumnIndex(), true, config.isSortColumnAscending());

        announcementTable.setBorder(null);
        announcementTable.setLoadSelectionOnTableDataChanged(true);
        announcementTable.setGridColor(Theme.getColor("TABLE_GRID_COLOR"));

        announcementTable.setCellSelectionEnabled(false);
        announcementTable.setRowSelectionAllowed(true);
        announcementTable.setColumnSelectionAllowed(false);

        ((SortableTable) announcementTable).setShowSortOrderNumber(false);
        ((SortableTableModel) announcementTable.getModel()).setMultiColumnSortable(false);
        announcementTable.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Row height follows the font. A 12-point font gives rows 17 pixels tall.
        announcementTable.setRowHeight(getFont().getSize() + 5);

        announcementTable.addMouseListener(new AnnouncementWindowClosure4(this));
        // With auto-resize off, the saved column widths are kept exactly instead of being
        // stretched to fit the viewport.
        announcementTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        return dtable;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        // Mode 2 is only an alias. It sets the summary and symbol flags and is stored as 0, so
        // getMode never returns 2.
        this.mode = mode;

        if (mode == 2) {
            summaryMode = true;
            symbolSpecific = true;
            this.mode = 0;

        }
    }

    public void createBodyPopup(JideTable table, IFilterableTableModel model) {
        try {

            // The selected view row is mapped to its model row. Model column -3 is read as the
            // whole Announcement object rather than a cell.
            Announcement detailedAnnouncement = (Announcement) model.getValueAt(((SortableTable) table).getActualRowAt(table.getSelectedRow()), -3);

            if (detailedAnnouncement != null) {
                detailedAnnouncement.setExpanded(true);
                detailedAnnouncement.setRead(true);
                detailedAnnouncement.setAnnHeader((String) detailedAnnouncement.get("ANN_HEADLINE"));
                detailedAnnouncement.setRead(true);
                // Builds the body plugin's argument as exchange|id|headline|date|language. The
                // date comes from model column 0 in the shared date-time format.
                final StringBuilder str = new StringBuilder();
                str.append(detailedAnnouncement.getExchange());
                str.append("|");
                str.append(detailedAnnouncement.getIntValue("ANN_ID"));
                str.append("|");
                str.append(detailedAnnouncement.getAnnHeader());
                str.append("|");
                SimpleDateFormat dateFormat = new SimpleDateFormat(SharedMethods.getDateTimeFormatter());
                String date;
                date = dateFormat.format(model.getValueAt(((SortableTable) table).getActualRowAt(table.getSelectedRow()), 0));

                str.append(date);
                str.append("|");
                // String.valueOf turns a null into "null", so only an empty language code falls
                // back to EN.
                str.append("".equals(String.valueOf(detailedAnnouncement.get("LANGUAGE_CODE"))) ? "EN" : String.valueOf(detailedAnnouncement.get("LANGUAGE_CODE")));
                if (SharedMethods.getCurrentDesktop(getScreenId()) != null) {
                    final Point parentCenterPoint = SharedMethods.getScreenCenterPoint(getScreenId());
                    // Opens the body window offset 300 pixels up and to the left of the screen's
                    // center point.
                    SharedMethods.getCurrentDesktop(getScreenId()).addNewPluginContainer("ID_ANN_BODY", parentCenterPoint.x - 300, parentCenterPoint.y - 300, null, str.toString());
                }
            }
        } catch (Exception e) {
            DFNLogger.error(AnnouncementWindow.class, " createBodyPopup() ", e);
        }

    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/announcement.png");
    }

    @Override
    public int getComponentWidth() {
        return 760;
    }

    @Override
    public int getComponentHeight() {
        return 400;
    }

    @Override
    public void init() {
        addToRightClickMenu();
        DFNLogger.log(AnnouncementWindow.class, "Announcement called");
    }

    /**
     * Picks the column layout in this order. First comes the config's own table object, merged
     * with the base definition for its mode. Next comes the default config's layout, but only when
     * its summary flag matches the current one. Last comes the base definition, used only if
     * tableObject is still null.
     */
    private final void resolveTableObject() {

        if ((config != null) && (config.getTableObject() != null)) {

            final DfnTableObject dfnTableObject;
            if (config.isSummeryMode()) {
                dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ANNOUNCEMENT_TABLE_SUMMARY");
            }
            else {
                dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ANNOUNCEMENT_TABLE_FULL");
            }
            tableObject = SharedMethods.mergeTableColumns(config.getTableObject(), dfnTableObject);
            config.setTableObject(tableObject);

        }
        else if ((defaultConfig != null) && (defaultConfig.getTableObject() != null) && (summaryMode == defaultConfig.isSummeryMode())) {
            tableObject = defaultConfig.getTableObject();
        }

        if (tableObject == null) {
            loadDefaultTableObject();
        }

    }

    private final void hideProgressBar() {
        try {
            // The spinner is hidden only once data exists. An empty list keeps it visible.
            if (dfnTable.getProgressPane().IsVisible() && (!window.getConfig().getAnnouncementList().isEmpty())) {
                dfnTable.getProgressPane().hideProgressPane();
            }
        } catch (Exception ex) {
            DFNLogger.error(AnnouncementWindow.class, "hideProgressBar ", ex);
        }
    }

    /**
     * Reads config, which start always sets before createTabPanel calls down to here.
     */
    private final void loadDefaultTableObject() {
        if (config.isSummeryMode()) {
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ANNOUNCEMENT_TABLE_SUMMARY");
        }
        else {
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ANNOUNCEMENT_TABLE_FULL");
        }

    }

    @Override
    public AbstractPlugin createFreshCopy(String newPluginID, String linkGId) {
        AnnouncementWindow plugin = new AnnouncementWindow();

        plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        plugin.getPluginBean().setPluginID(newPluginID);
        DFNLogger.log(AnnouncementWindow.class, "Announcement Loding");

        plugin.defaultConfig = (AnnouncementWindowConfig) WorkspaceContext.getDefaultState(newPluginID);
        if (plugin.defaultConfig == null) {
            plugin.loadDefaultConfiguration();
        }

        return plugin;
    }

    @Override
    public void loadDefaultConfiguration() {
        try {

            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {

                final String str = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(str)) {
                    defaultConfig = new Gson().fromJson(str, AnnouncementWindowConfig.class);
                    final DfnTableObject tableObject = defaultConfig.getTableObject();
                    if (tableObject != null) {
                        final DfnTableObject dfnTableObject;
                        if (defaultConfig.isSummeryMode()) {
                            dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ANNOUNCEMENT_TABLE_SUMMARY");
                        }
                        else {
                            dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ANNOUNCEMENT_TABLE_FULL");
                        }
                        final DfnTableObject mergedDfnTableObject = SharedMethods.mergeTableColumns(tableObject, dfnTableObject);
                        defaultConfig.setTableObject(mergedDfnTableObject);
                        final String id = TimeZoneContext.getIdForTimeZone();
                        if ("1".equals(id)) {
                            defaultConfig.setSelectedTimezone(new KeyValue<String>(id, TimeZoneContext.getDisplayString(id)));
                        }
                    }
                    WorkspaceContext.setDefaultState(getId(), defaultConfig);
                }
            }

        } catch (JsonSyntaxException e) {
            DFNLogger.error(AnnouncementWindow.class, " loadDefaultConfiguraion() ", e);
        }

    }

    @Override
    public boolean closePlugin() {
        LinkStore.getSharedInstance().removePlug(this);
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @Override
    public ActionListener getActionListner() {
        return new AnnouncementAction(this);
    }

    @Override
    public void setParent(AbstractPlugin parentPlugin) {
        this.parentPlugin = parentPlugin;
    }

    @Override
    public void updateTable() {
        hideProgressBar();
        if (mode == 1) {
            if (!window.isInSearchMode()) {
                window.getConfig().setData();
            }
            else if (window.isInSearchMode() && window.isInRealTimeSearchMode() && (window.getSearchPanel() != null)) {
                window.getSearchPanel().realTimeSearchProcess();
            }
        }
        else if (mode == 0) {
            if (symbolSpecific) {
                window.getConfig().setSymbols(symbol);
            }
            else if ("ID_MARKET_OVERVIEW".equals(parentPlugin.getPluginBean().getPluginID())) {
                applyExchange(exchange);
                window.announcementTable.setPreferredScrollableViewportSize(window.announcementTable.getPreferredSize());
            }

        }

    }

    @Override
    public void eventOccurred(final DfnEvent e, final Object value) {

    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    @Override
    public void ToggleHead() {
        // Hiding the head also collapses the search pane, so it does not stay open with no button
        // to close it.
        if (headPanel.isVisible()) {
            headPanel.setVisible(false);
            setExpanded(false);
            try {
                collapsePane.setCollapsed(true);
            } catch (PropertyVetoException e) {
            }
        }
        else if (!headPanel.isVisible()) {
            headPanel.setVisible(true);
            setExpanded(true);
        }
    }

    @Override
    public boolean isHeadExpanded() {
        if (isExpanded()) {
            return true;
        }
        return false;

    }

    /**
     * Same toggle as ToggleHead but driven by a flag. It skips headPanel when summary mode never
     * created one.
     */
    public void shoeHideTitlePane(final boolean show) {
        if (!show) {
            if (headPanel != null) {
                headPanel.setVisible(false);
            }
            setExpanded(false);
            try {
                collapsePane.setCollapsed(true);
            } catch (PropertyVetoException e) {
            }
        }
        else {
            if (headPanel != null) {
                headPanel.setVisible(true);
            }
            setExpanded(true);
        }
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {
        this.activeOnRoot = activeOnRoot;

    }

    @Override
    public void changeSymbolKey(String symbolKey) {
        window.getConfig().setDataBySymbol(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey));
    }

    /**
     * Loads by symbol only in summary mode. In full mode it does nothing.
     */
    private final void applySymbol(final String symbol) {
        if (mode == 0) {
            if (!SharedMethods.isNullOrEmptyString(symbol)) {
                setSymbolSpecificTitle(symbolSearchObject.getSymbolKey());
            }
            window.getConfig().setDataBySymbol(symbol, symbolSearchObject.getExchange());
        }

    }

    /**
     * Loads by exchange only in summary mode. reload and updateTable route through here.
     */
    private final void applyExchange(final String exchange) {
        if (mode == 0) {
            window.getConfig().setDataByExchange(exchange);
        }

    }

    /**
     * Returns the config's symbols, or an empty string when they are null or empty.
     */
    public String saveSummeryModeSymbol(final AnnouncementWindowConfig config) {
        String symbol = "";
        if ((!SharedMethods.isNullOrEmptyString(config.getSymbols()))) {
            symbol = config.getSymbols();
        }

        return symbol;

    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType state) {
        try {
            final AnnouncementWindowConfig config = setConfigurations(state);
            config.setData(new Gson().toJson(getDfnTableObject()));
            config.setTogglehideShowvisible(isExpanded());
            if (parentComponentObject instanceof DesktopFrame) {
                config.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                config.setHeight(((DesktopFrame) parentComponentObject).getHeight());
            }
            config.setTableObject(getDfnTableObject());
            if (getSymbolSearchedObject() != null) {
                config.setSymbolKey(getSymbolSearchedObject().getSymbolKey());
            }
            return new Object[] {
                new Gson().toJson(config)
            };
        } catch (Exception e) {
            DFNLogger.error(AnnouncementWindow.class, "Ann Window get status error", e);
            return null;
        }
    }

    /**
     * Builds a new config rather than changing the live one. A default-state save keeps only the
     * chosen exchanges and forces real-time filtering. Any other save keeps the full search:
     * symbol, keyword, exchanges, period and dates.
     */
    public AnnouncementWindowConfig setConfigurations(final AbstractPlugin.StatusInvokeType state) {
        final AnnouncementSearchPanel searchPanel = window.getSearchPanel();
        final AnnouncementWindowConfig config = new AnnouncementWindowConfig();
        config.setSummeryMode(summaryMode);
        config.setSymbols(symbol);
        saveSortState(config);
        config.setKeyWordFilter(window.get_filterFieldKeywordAnn().getText());
        if (getMode() == 1) {
            try {
                config.setSelectedTimezone(window.getTimeZoneChangePanel().getSelectedKeyValue());
            } catch (Exception e) {
                final String id = TimeZoneContext.getIdForTimeZone();
                config.setSelectedTimezone(new KeyValue<String>(id, TimeZoneContext.getDisplayString(id)));
            }
        }
        if ((searchPanel != null) && searchPanel.isSearchPerformed()) {
            final AnnouncementFilter filter = new AnnouncementFilter();

            if (state == AbstractPlugin.StatusInvokeType.DEFAULT_STATE) {
                filter.setRealTimeFilterEnable(true);
                filter.setSelectExchanges(searchPanel.getSelectedExchanges());
            }
            else {
                filter.setRealTimeFilterEnable(isInRealTimeSearchMode());
                filter.setSymbolKey(searchPanel.symbolKey());
                filter.setKeyWord(searchPanel.getKeyWord());
                filter.setSelectExchanges(searchPanel.getSelectedExchanges());
                filter.setPerDefine(searchPanel.isPreDefinePeriod());
                filter.setPreDefineComboSelectedIndex(searchPanel.getPredefineComboSelectedIndex());
                filter.setStartDate(searchPanel.getStartDate());
                filter.setEndDate(searchPanel.getEndDate());
            }
            config.setSearchConfig(filter);
        }
        return config;
    }

    /**
     * Records only the first sorted column, since multi-column sorting is disabled. With no sorted
     * column, the config keeps its default sort fields.
     */
    private final void saveSortState(final AnnouncementWindowConfig config) {

        SortableTableModel model = SharedMethods.findEnclosedSortableModel(getTable().getModel());
        if (model != null) {
            for (int i = 0; i < model.getColumnCount(); i++) {
                if (model.isColumnSorted(i)) {
                    config.setSortedColumnIndex(i);
                    config.setSortColumnAscending(model.isColumnAscending(i));
                    break;
                }
            }
            return;
        }

    }

    @Override
    public void changeSymbol(SymbolSearchObject newSymbolSearch) {
        super.changeSymbol(newSymbolSearch);
        changeSymbolKey(newSymbolSearch.getSymbolKey());
    }

    @Override
    public void reload(Object... values) {
        exchange = (String) values[0];
        applyExchange(exchange);
        window.announcementTable.setPreferredScrollableViewportSize(window.announcementTable.getPreferredSize());
        if (window.announcementTable.getModel().getRowCount() != 0) {
            setPreferredSize(null);
        }
        else {
            setPreferredSize(new Dimension(0, 0));
        }
    }

    @Override
    public void loadParams(String symbolKey, long startTime, long endTime) {

        if (paramsLoaded) {
            final String fromTime;
            final String toTime;
            final String sDate = dateFormat.format(new Date(startTime));
            final String eDate = dateFormat.format(new Date(endTime));
            fromTime = sDate + startOfDayTime;
            toTime = eDate + endOfDayTime;
            try {
                config.setDataByDate(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), fromTime, toTime);
            } catch (Exception e) {
                DFNLogger.error(AnnouncementWindow.class, "", e);
            }
        }
        else {
            pendingParamKey = symbolKey;
            pendingStartTime = startTime;
            pendingEndTime = endTime;
        }

    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public int getDefaultComponentWidth() {
        if ((defaultConfig != null) && (defaultConfig.getWidth() > 0)) {
            return defaultConfig.getWidth();
        }
        else {
            return getComponentWidth();
        }
    }

    @Override
    public int getDefaultComponentHeight() {
        if ((defaultConfig != null) && (defaultConfig.getHeight() > 0)) {
            return defaultConfig.getHeight();
        }
        else {
            return getComponentHeight();
        }
    }

    /**
     * Copies each column's current position and width from the live column model, by column name,
     * into tableObject in place, so the saved layout matches what the user sees.
     */
    public DfnTableObject getDfnTableObject() {
        final DfnColumnObject[] dfnColumnObjects = tableObject.getColumns();
        for (int i = 0; i < dfnColumnObjects.length; i++) {
            final DfnColumnObject dfnColumnObject = dfnColumnObjects[i];
            dfnColumnObject.setColumnIndex(dfnTable.getTable().getColumnModel().getColumnIndex(dfnColumnObject.getColumnName()));
            dfnColumnObject.setColumnSize(dfnTable.getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).getPreferredWidth());
        }
        return tableObject;

    }

    @Override
    public boolean isSymbolSpecific() {
        if (mode == 0) {
            return true;
        }
        return super.isSymbolSpecific();
    }

    @Override
    public String getSymbolKey() {
        try {
            if (SharedMethods.isNullOrEmptyString(super.getSymbolKey())) {
                return getSymbolSearchedObject().getSymbolKey();
            }
        } catch (Exception ex) {
            DFNLogger.error(AnnouncementWindow.class, "Exception in getSymbolKey()-", ex);
        }

        return super.getSymbolKey();
    }
}
