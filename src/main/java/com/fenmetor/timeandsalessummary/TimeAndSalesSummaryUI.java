/*
 * Shows a time-and-sales summary table for one symbol as a plugin. setStatus picks a column layout
 * from embedded, saved, workspace-default or built-in sources, builds the table with grouped IN
 * and OUT headers, registers it for five-second refreshes and then applies any symbol. Every
 * symbol change (link, drag-drop, changeSymbol or restored state) goes through fireSymbolChanged.
 * It drops the old summary subscription, records the new symbol and starts a worker thread that
 * subscribes and binds the data store's trade list to the model. getStatus writes layout, fonts,
 * settings, frame size and symbol key as JSON into slot 0, which setStatus reads back. setStatus
 * must run before any symbol method, since it creates the table, model and settings they use.
 */
package com.fenmetor.timeandsalessummary;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.TimeAndSalesSummaryDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TradingMatrixPriceRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class TimeAndSalesSummaryUI extends AbstractPlugin implements SymbolSearchEventListener, DfnEventListener, Linkable, UpdatableTable, CustomizableTable {

    /**
     * Built in isSymbolSupported and set to null by cleanUpData; refresh, status and column
     * methods all reach the JTable through it.
     */
    DfnTable table;
    private JPanel panel;
    /**
     * Symbol whose subscriptions are live; fireSymbolChanged, setActiveOnRoot and closePlugin use
     * it to remove them, and the request thread reads it.
     */
    SymbolSearchObject currentSymbol = null;

    TimeAndSalesSummaryDataStore dataStore;
    /**
     * Layout parsed from the status string in setStatus; setTableDefinition prefers it over
     * defaultState.
     */
    private TableState savedState;
    private DfnTableObject tableObject;
    /**
     * Parsed lazily from the workspace's custom settings component by whichever of
     * setTableDefinition or the default-size methods runs first; later calls reuse it.
     */
    private TableState defaultState;
    private TableMenuComponent tableMenu;
    private TimeAndSalesModel tableModel;
    /**
     * Passed to the data manager only when it is built; setActiveOnRoot later changes this field
     * and the subscriptions.
     */
    private boolean active = true;

    private TimeAndSalesDataManager dataManager;
    private boolean embedded;
    private CommonTableSettings tableSettings;

    /**
     * Only adds the right-click menu entry; the table is built later, in setStatus.
     */
    public void init() {
        addToRightClickMenu();
    }

    /**
     * Builds the whole table from the chosen definition. It needs panel from initLayout and
     * tableSettings from setStatus, and must finish before any symbol is fired, because
     * fireSymbolChanged uses tableModel.
     */
    private void isSymbolSupported() {
        setTableDefinition();
        // Sorting by stored index puts the definitions in their saved display order before the
        // model is built.
        Arrays.sort(tableObject.getColumns(), new ColumnIndexComparator());
        tableModel = new TimeAndSalesModel(tableObject, new ArrayList());

        table = new DfnTable(tableObject, tableModel, null, false);
        table.setShowTableMenuToolBar(true);
        table.setShowTableMenuComponent(true);


        table.setParentPlugin(this);

        ((SortableTable) table.getTable()).setShowSortOrderNumber(false);

        // A zero preferred viewport size keeps the enclosing scroll area from sizing itself to the
        // table's rows and columns.
        table.getTable().setPreferredScrollableViewportSize(new Dimension(0, 0));
        table.getTable().setNestedTableHeader(true);
        // With auto-resize off, columns keep their stored widths, and adjustColumns can pin hidden
        // columns at width 0.
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tableMenu = table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.NONE);
        // An export setup failure is only logged; the table is still built.
        try {
            table.enableExcelExporter(true);

        } catch (Exception e) {
            DFNLogger.error(getClass(), "Excel exporter failed", e);
        }


        NestedTableHeader header = new NestedTableHeader(table.getTable().getColumnModel());
        TableColumnGroup inTableColumnGroup = new TableColumnGroup(Language.getString("CFB_CF_IN"));
        TableColumnGroup outTableColumnGroup = new TableColumnGroup(Language.getString("CFB_CF_OUT"));


        DfnColumnObject[] columns = tableObject.getColumns();
        // Columns are put in the IN or OUT header group by id, and columns with other ids get no
        // group. The stored index is used as the view position to fetch each TableColumn.
        for (DfnColumnObject dfnColumnObject : columns) {
            String columnId = dfnColumnObject.getColumnId();
            if (columnId.equals("CF_IN_COUNT") || columnId.equals("CF_IN_VOLUME") || columnId.equals("CF_IN_TURNOVER")) {
              inTableColumnGroup.add(table.getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()));
            } else if (columnId.equals("CF_OUT_COUNT") || columnId.equals("CF_OUT_VOLUME") || columnId.equals("CF_OUT_TURNOVER")) {
                outTableColumnGroup.add(table.getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()));
            }

        }

        header.addColumnGroup(inTableColumnGroup);
        header.addColumnGroup(outTableColumnGroup);

        header.setShowSortArrow(true);
        table.setHeader(header);



        // Cell (1,1) is the single growing cell that initLayout defines on the panel.
        panel.add(table, new CellConstraints(1, 1));

        // The wrapper sends column customisation back to this class through the CustomizableTable
        // methods and opens the named customizer dialog class.
        JTableWrapper tableWrapper = JTableWrapper.wrap(table.getTable());
        tableWrapper.setParetPlugin(this);
        tableWrapper.setShowTableMenuToolBar(true);
        tableWrapper.getTableMenuToolBar().setHasCustomColumnSettingDialog(true);
        tableWrapper.setCustomizableTable(this);
        tableWrapper.setColumnSettingDialogClassName("com.fenmetor.timeandsalessummary.TNSTableCustomizer");
        tableWrapper.setRowSpacing(5);
        tableWrapper.setEnableRightClickRowSelection(true);
        table.getTable().getTableHeader().setDefaultRenderer(new TimeAndSalesHeaderRenderer());
        ((CustomizableSmartTable) table.getTable()).setTableSettings(tableSettings);
        tableSettings.applyToTable(table.getTable());
        // The data manager is created only after the table exists and is shared with the model;
        // closePlugin later calls exit on it.
        dataManager = new TimeAndSalesDataManager(table);
        tableModel.setDataManager(dataManager);
        dataManager.setActive(active);


    }

    @Override
    public void setStatus(Object[] strArr) {

        boolean statusAvailable = false;
        String tableObjectStr = "";
        boolean saved = false;

        // Example: {"embedded"} sets embedded and restores nothing, while {json, "7", ..., sso}
        // sets plugin id 7 and parses the JSON. When status is available, the array needs at least
        // six entries, because slot 5 is read later.
        if (strArr == null || strArr.length <= 0 || "embedded".equalsIgnoreCase((String) strArr[0])) {
             if (strArr != null && strArr.length > 0 && "embedded".equalsIgnoreCase((String) strArr[0])) {
                 this.embedded = true;
            }
        } else {
            statusAvailable = true;
            if (strArr[1] != null) {
                // A non-numeric id makes parseInt throw, and setStatus then stops before the table
                // is built.
                setPluginId(Integer.parseInt(strArr[1].toString()));
            }

            tableObjectStr = (String) strArr[0];
            if (!SharedMethods.isNullOrEmptyString(tableObjectStr)) {
                Gson gson = new Gson();
                savedState = gson.fromJson(tableObjectStr, TableState.class);
                saved = true;
            }
        }

       // The settings must exist before isSymbolSupported, because setTableDefinition fills them
       // from savedState and the table applies them.
       tableSettings = new CommonTableSettings();

        initLayout();

        isSymbolSupported();

        // Registered on the five-second thread group, which drives updateTable; closePlugin
        // removes the same registration.
        addUpdatableTable(Constants.ThreadTypes.FIVE_SECONDS, table);

        if (statusAvailable) {
            // The symbol in slot 5 is applied first and the saved symbol key afterwards, so when
            // both are present the saved key ends up displayed.
            if (strArr[5] != null) {
                fireSymbolChanged((SymbolSearchObject) strArr[5]);
            }
            if (saved) {
                if (!SharedMethods.isNullOrEmptyString(savedState.getSymbolKey())) {
                    // The saved key is split into symbol, exchange and contributor to rebuild a
                    // search object.
                    SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(savedState.getSymbolKey()),
                            SharedMethods.getExchangeFromKey(savedState.getSymbolKey()), SharedMethods.getContributorFromKey(savedState.getSymbolKey()), true);
                    fireSymbolChanged(symbolSearchObject);

                }
            }
        }

        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // These registrations happen only after the table exists.
        DfnEventManager.add((DfnEventListener) this, DfnEvent.EXCHANGE_ADDED);
        Theme.getSharedInstance().registerComponent(this);
    }



    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {

        TableState tableState = null;
        if (tableState == null) {
            tableState = new TableState();
        }

        if (getSymbolSearchedObject() != null) {
            tableState.setSymbolKey(getSymbolSearchedObject().getSymbolKey());
        }

        // getTableObject first copies each column's live position and width into the definitions,
        // so the saved layout matches the screen.
        DfnTableObject tableObject = getTableObject();
        // The fonts are stored as strings on the table object; if conversion fails, the failure is
        // logged and the state is saved with the previous font strings.
        try {
            tableObject.setBodyFontStr(FontChooser.fontToString(table.getBodyFont()));
            tableObject.setHeaderFontStr(FontChooser.fontToString(table.getHeaderFont()));
            tableObject.setNumericFontStr(FontChooser.fontToString(table.getNumericBodyFont()));
        } catch (Exception e) {
            DFNLogger.error(TimeAndSalesSummaryUI.class, "Error-", e);
        }
        HashMap<String,TableSettingObj> tableSettingObjHashMap = tableSettings.getTableSettingMap();
        tableState.setTableSettingObjHashMap(tableSettingObjHashMap);
        tableState.setTableObject(tableObject);
        // Size is recorded only inside a DesktopFrame; otherwise it stays 0 and the default sizes
        // apply on reload.
        if (parentComponentObject instanceof DesktopFrame) {
            tableState.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            tableState.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }
        Object array[] = new Object[10];
        Gson gson = new Gson();
        array[0] = gson.toJson(tableState);
        return array;
    }

    /**
     * Writes each column's current view position and preferred width into its definition and
     * returns the same shared object. getColumnIndex throws IllegalArgumentException if an id is
     * missing from the column model.
     */
    public DfnTableObject getTableObject() {
        DfnColumnObject[] columns = tableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject dfnColumnObject = columns[i];
            dfnColumnObject.setColumnIndex(table.getTable().getColumnModel().getColumnIndex(dfnColumnObject.getColumnId()));
            dfnColumnObject.setColumnSize(table.getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).getPreferredWidth());
        }
        return tableObject;
    }

    /**
     * Runs on the five-second update thread. It calls the renderer's static clear before each
     * redraw and swallows any exception, so a failed pass does not stop later ones.
     */
    public void updateTable() {
        try {
            TradingMatrixPriceRenderer.clear();
            table.updateTable();
        } catch (Exception e) {
        }
    }



    /**
     * Picks the definition in priority order: embedded set, saved state, an already parsed default
     * state, the default state parsed from the workspace component, then the built-in set.
     */
    public void setTableDefinition() {
        if (embedded) {
            this.tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TNS_SUMMARY_EMBEDDED_COLUMNS");
        } else {
            if (savedState != null) {
                tableObject = savedState.getTableObject();
            } else if (defaultState != null) {
                tableObject = defaultState.getTableObject();
            } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String data = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(data)) {
                    Gson gson = new Gson();
                    defaultState = gson.fromJson(data, TableState.class);
                    tableObject = defaultState.getTableObject();

                } else {
                    this.tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_SUMMARY_COLUMNS");
                }
            } else {
                this.tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_SUMMARY_COLUMNS");
            }

            // A null from any source falls back to the built-in set. Otherwise the restored
            // definition is merged with the built-in one through mergeTableColumns.
            if (tableObject == null) {
                this.tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_SUMMARY_COLUMNS");
            } else {
                DfnTableObject tempTableObject1 = FileSystemManager.getSharedInstance().getDfnTableObject("TIME_AND_SALES_SUMMARY_COLUMNS");
                tableObject = SharedMethods.mergeTableColumns(tableObject, tempTableObject1, false);
            }
          // Only a saved state restores table settings and fonts; a default state or the built-in
          // set leaves tableSettings fresh.
          if (savedState != null) {
              tableSettings.setTableSettingMap(savedState.getTableSettingObjHashMap());
              tableSettings.setTableBodyFontStr(tableObject.getBodyFontStr());
              tableSettings.setTableHeaderFontStr(tableObject.getHeaderFontStr());
              tableSettings.setTableNumericFontStr(tableObject.getNumericFontStr());
          }
        }
    }

    @Override
    public int getDefaultComponentWidth() {
        // Uses the default state's width when it is positive and parses the workspace component
        // only the first time. Otherwise it falls back to getComponentWidth's 800; for example, a
        // default state with width 0 gives 800.
        if (defaultState != null) {
            if (defaultState.getWidth() > 0) {
                return defaultState.getWidth();
            }
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String data = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(data)) {
                Gson gson = new Gson();
                defaultState = gson.fromJson(data, TableState.class);
                if (defaultState.getWidth() > 0) {
                    return defaultState.getWidth();
                }
            }
        }
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        // Same lookup as the width, but it falls back to getComponentHeight's 250.
        if (defaultState != null) {
            if (defaultState.getHeight() > 0) {
                return defaultState.getHeight();
            }
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String data = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(data)) {
                Gson gson = new Gson();
                defaultState = gson.fromJson(data, TableState.class);
                if (defaultState.getHeight() > 0) {
                    return defaultState.getHeight();
                }
            }
        }
        return getComponentHeight();
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String symbol) {
        // The copy shares the beans and takes the new plugin id; it builds its table only once its
        // own setStatus runs.
        TimeAndSalesSummaryUI timeAndSalesSummaryUI = new TimeAndSalesSummaryUI();
        timeAndSalesSummaryUI.setBeans(this.getPluginBean(), this.getConfigBean());
        timeAndSalesSummaryUI.getPluginBean().setPluginID(pluginId);
        return timeAndSalesSummaryUI;
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/time-and-sales-summary.png");
    }

    private void initLayout() {


        // The summary store fetched here is the one requestData reads trade lists from.
        dataStore = (TimeAndSalesSummaryDataStore)DataStoreContext.get(155);
        setLayout(new BorderLayout());

        panel = new JPanel();
        // One growing column and one growing row hold the table.
        panel.setLayout(new FormLayout("pref:grow", "fill:pref:grow"));
        add(panel);
        // Registers this component under its thread group and accepts dropped symbols through the
        // shared transfer handler.
        ComponentUpdateContext.getInstance().put(getThreadGroup(), this);
        setDropTarget(new ComponentDropTarget(SymbolTransferHandler.getSharedInstance()));
    }

    /**
     * Activating sends the requests again for the current symbol, and deactivating removes both
     * the quote and the summary requests. Neither branch does anything until a symbol has been
     * chosen.
     */
    public void setActiveOnRoot(boolean active) {
        this.active = active;
        if (active) {
            try {
                if (this.currentSymbol != null) {
                    requestData();
                }
            } catch (Exception e) {
                DFNLogger.log(TimeAndSalesSummaryUI.class, e + "");
            }
        } else {
            try {
                if (this.currentSymbol != null) {
                    RealTimePriceDataContext.removeQuoteRequest(currentSymbol.getSymbolKey(), currentSymbol.getInsType());
                    RealTimePriceDataContext.removeTimeAndSalesSummaryRequest(currentSymbol.getSymbol(), currentSymbol.getExchange(), currentSymbol.getContributorCode(), currentSymbol.getInsType());
                }
            } catch (Exception e) {
                DFNLogger.log(TimeAndSalesSummaryUI.class, e + "");
            }
        }
    }

    public boolean closePlugin() {
        // Stops refreshes, unlinks the plugin, drops the summary subscription and stops the data
        // manager. Any failure is logged, and the superclass close still runs.
        try {
            removeUpdatableTable(Constants.ThreadTypes.FIVE_SECONDS, table);
            LinkStore.getSharedInstance().removePlug(this);
            if (this.currentSymbol != null) {
                RealTimePriceDataContext.removeTimeAndSalesSummaryRequest(currentSymbol.getSymbol(), currentSymbol.getExchange(), currentSymbol.getContributorCode(), currentSymbol.getInsType());
            }
            dataManager.exit();

        } catch (Exception e) {
            DFNLogger.error(TimeAndSalesSummaryUI.class, e.getMessage(), e);
        }
        return super.closePlugin();
    }

    public void exitThread() {
    }

    public void cleanUpData() {
        table = null;
    }

    public void registerAsDisposable() {
        ResourceDisposer.getSharedInstance().registerDisposable(this);
    }

    public int getComponentHeight() {
        return 250;
    }

    public int getComponentWidth() {
        return 800;
    }

    /**
     * The superclass handles its own part of the change first, then the common switch below runs.
     */
    public void changeSymbol(SymbolSearchObject searchObject) {
        super.changeSymbol(searchObject);
        fireSymbolChanged(searchObject);
    }

    /**
     * The common path for every symbol switch: it sets the key and search object on the plugin,
     * gives the symbol to the model, removes the previous summary request, then subscribes to the
     * new symbol. A null argument throws on the first line.
     */
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        super.changeSymbolKey(symbolSearchObject.getSymbolKey());
        setSymbolSearchObject(symbolSearchObject);
        tableModel.setSSO(symbolSearchObject);
        try {
            if (this.currentSymbol != null) {
                RealTimePriceDataContext.removeTimeAndSalesSummaryRequest(currentSymbol.getSymbol(), currentSymbol.getExchange(), currentSymbol.getContributorCode(), currentSymbol.getInsType());
            }
        } catch (Exception e) {
            DFNLogger.error(TimeAndSalesSummaryUI.class, e.getMessage(), e);
        }
        // currentSymbol must be replaced before requestData, because the worker thread reads this
        // field when it runs.
        this.currentSymbol = symbolSearchObject;
        requestData();
        tableModel.setDecimalCount(currentSymbol.getDecimalCount());
    }

    // Subscribes to quote and summary data for the current symbol off the calling thread
    private void requestData() {
        new Thread(new Runnable() {
            public void run() {
                RealTimePriceDataContext.sendQuoteRequest(currentSymbol.getSymbolKey(), currentSymbol.getInsType());
                RealTimePriceDataContext.sendTimeNSalesSummeryRequest(currentSymbol.getSymbol(), currentSymbol.getExchange(), currentSymbol.getContributorCode());
                // The model's list is replaced with the store's trade list for the symbol key,
                // after both requests have been sent.
                table.getModel().setDataList(dataStore.getTradeStoreForKey(currentSymbol.getSymbolKey()));
            }
        }).start();
    }

    public void eventOccurred(DfnEvent event, Object obj) {
    }

    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    public void fireLinkSymbolChanged(SymbolSearchObject symObj) {
        // The key is rebuilt from symbol, exchange and contributor before the common switch, which
        // sets it again from the object's own key.
        changeSymbolKey(SharedMethods.getSymbolKey(symObj.getSymbol(), symObj.getExchange(), symObj.getContributorCode()));
        fireSymbolChanged(symObj);
    }

     public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
        // The group is mirrored onto the component object that holds the link selection.
        this.getComponentObject().setLinkGroup(linkGroup);
    }

    public String getLinkGroup() {
        return linkGroup;
    }

    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    /**
     * Does the same sync as getTableObject. adjustColumns calls it up to three times for each
     * column it shows again, and each call re-reads every width.
     */
    public DfnTableObject getDfnTableObject() {
        DfnColumnObject[] columns = tableObject.getColumns();
        for (DfnColumnObject dfnColumnObject : columns) {
            dfnColumnObject.setColumnIndex(table.getTable().getColumnModel().getColumnIndex(dfnColumnObject.getColumnId()));
            dfnColumnObject.setColumnSize(table.getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).getPreferredWidth());

        }
        return tableObject;
    }

    public void applyChanges() {

    }

    /**
     * Walks the view columns in order and reads the low bit of columnMask for each one. A 0 bit
     * pins all widths at 0; a 1 bit allows widths up to 1500. Example: mask 5 (binary 101) shows
     * columns 0 and 2 and hides column 1.
     */
    public void adjustColumns(BigInteger columnMask, Vector selectedColIndexes) {

        for (int i = 0; i < table.getTable().getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getTable().getColumnModel().getColumn(i);
            if (columnMask.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {// this column is not selected
                column.setMaxWidth(0);
                column.setMinWidth(0);
                column.setPreferredWidth(0);
                column.setWidth(0);
                column.setResizable(false);
                try {
                    // The hidden column's header text is passed to findSortedColumn together with
                    // the position of the last sorting column. Any failure is ignored, and the
                    // column stays hidden.
                    if (getTable() != null) {
                        SortableTableModel sortableModel = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                        if (sortableModel != null) {
                            SharedMethods.findSortedColumn(sortableModel.getSortingColumns().size() - 1, sortableModel, (SortableTable) getTable(), column.getHeaderValue().toString());
                        }
                    }
                } catch (Exception ex) {
                }
            } else {
                column.setMaxWidth(1500);
                column.setMinWidth(0);
                column.setResizable(true);
                // A column shown again that still has width 0 gets its definition's preferred
                // size, or 100 when that size is not positive; permanently hidden columns stay at
                // 0. The definition is found by the column's model index.
                if (column.getWidth() < 1) {
                    if (!getDfnTableObject().getColumns()[table.getTable().getColumn(column.getIdentifier()).getModelIndex()].isPermanentHidden()) {
                        if (getDfnTableObject().getColumns()[table.getTable().getColumn(column.getIdentifier()).getModelIndex()].getPrefSize() > 0) {
                            column.setPreferredWidth(getDfnTableObject().getColumns()[table.getTable().getColumn(column.getIdentifier()).getModelIndex()].getPrefSize());
                        } else {
                            column.setPreferredWidth(100);// Default Width..
                        }
                    }
                }
            }
            // The mask is shifted after each column so that the next column's bit is in the lowest
            // place.
            columnMask = columnMask.shiftRight(1);
        }
    }

    public JTable getTable() {
        return table.getTable();
    }

    /**
     * The plugin itself is the container for the table.
     */
    public Container getTableContainer() {
        return this;
    }

    public void setFilterColumns() {
    }

    public void hideTitleBarOption() {

    }

    public void routeColumnRemoveAction(DfnColumnObject columnObject) {
    }

    /**
     * The dropped key becomes the plugin's symbol key and is resolved into a search object for the
     * common switch.
     */
    public void setDragDropString(String key, JComponent mainComponent) {
        changeSymbolKey(key);
        fireSymbolChanged(SharedMethods.getSymbolSearchObjectFromSearchKey(key));

    }

    /**
     * Refreshes the Swing look, then resets the table settings and loads the colours for the
     * current theme id. Errors are logged, so themechanged still runs.
     */
    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(TimeAndSalesSummaryUI.this);
        try {
            if (this.tableSettings != null) {
                this.tableSettings.reset();
                this.tableSettings.fromJsonObject(tableSettings.getColorSettingsForTheme(Theme.getID()));
            }
        } catch (Exception e) {
            DFNLogger.error(TimeAndSalesSummaryUI.class, "Error-", e);
        }
       super.themechanged();
    }

}
