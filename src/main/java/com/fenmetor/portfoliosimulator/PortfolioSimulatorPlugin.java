/*
 * Hosts the portfolio simulator as a desktop plugin: a PortfolioSimulatorPanel sits inside a
 * title-less, maximised internal frame on its own JDesktopPane, and frames added later are centred
 * on that pane above it. setStatus restores the window layout from a JSON PortfolioState and
 * getStatus writes it back, while loadDefaultConfiguration and createFreshCopy supply a default
 * state from workspace settings. For size and container state, saved state takes precedence over
 * default state. The table-customisation methods act on whichever of three tables the panel's view
 * mode selects (0 valuation, 1 transaction, 3 valuation-all), and give null or do nothing for any
 * other mode. setStatus must run first, because it builds mainPanel, mainFrame and tableSettings,
 * which the other methods use.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.TableListProvider;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyVetoException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.TableColumn;

/**
 * Implements Themeable to rebuild its look when the theme changes, and CustomizableTable and
 * TableListProvider so column-customisation dialogs can work on the simulator's tables.
 */
public class PortfolioSimulatorPlugin extends AbstractPlugin implements Themeable, DfnEventListener,
        CustomizableTable, TableListProvider {

    /**
     * Holds mainFrame and every frame passed to addNewInternalFrame; created in initializeLayout.
     */
    private JDesktopPane desktopPane;
    /**
     * A frame with no title bar that carries mainPanel; it is maximised so it fills desktopPane.
     */
    private JInternalFrame mainFrame;
    /**
     * Created in setStatus with this plugin as its owner; most methods below read the current view
     * mode and tables through it.
     */
    PortfolioSimulatorPanel mainPanel;
    /**
     * Layout taken from the workspace's custom settings or from WorkspaceContext; the size and
     * state methods use it only when savedState is null.
     */
    private PortfolioState defaultState;
    /**
     * Layout parsed from the JSON given to setStatus; when present, it takes precedence over
     * defaultState.
     */
    private PortfolioState savedState;
    private ImportPortfolioDialog importDialog;
    /**
     * Built anew on each setStatus call and filled from savedState's table setting map when one
     * loads; getStatus reads its map and font strings back.
     */
    private CommonTableSettings tableSettings;
    /**
     * Starts true; it is only stored and reported, through setActiveOnRoot and isActiveOnRoot.
     */
    private boolean activeOnRoot = true;

    public ImportPortfolioDialog getImportDialog() {
        return importDialog;
    }

    public void setImportDialog(ImportPortfolioDialog importDialog) {
        this.importDialog = importDialog;
    }

    /**
     * Removing the north pane strips the internal frame's title bar, and maximising makes it fill
     * desktopPane, so the panel looks embedded rather than like a child window. If the maximise is
     * vetoed, the veto is logged and the frame keeps its packed size.
     */
    private final void initializeLayout() {
        setLayout(new BorderLayout());
        desktopPane = new JDesktopPane();
        mainFrame = new JInternalFrame();
        ((BasicInternalFrameUI) mainFrame.getUI()).setNorthPane(null);
        mainFrame.setLayer(JLayeredPane.DEFAULT_LAYER);
        mainFrame.setResizable(false);
        desktopPane.add(mainFrame);
        mainFrame.pack();
        mainFrame.setVisible(true);
        add("Center", desktopPane); //NON-NLS
        try {
            mainFrame.setMaximum(true);
        } catch (PropertyVetoException e) {
            DFNLogger.error(getClass(), "", e);
        }

    }

    public PortfolioState getDefaultState() {
        return defaultState;
    }

    public PortfolioState getSavedState() {
        return savedState;
    }

    /**
     * Fallback size, returned by the default width and height methods when no stored size is
     * positive.
     */
    @Override
    public int getComponentWidth() {

        return 800;
    }

    @Override
    public int getComponentHeight() {
        return 450;
    }

    /**
     * Takes the first available value: saved state, then default state, then 0.
     */
    @Override
    public int getDefaultComponentState() {
        if (savedState != null) {
            return savedState.getContainerState();
        } else if (defaultState != null) {
            return defaultState.getContainerState();
        } else {
            return 0;
        }
    }

    /**
     * A positive saved height is used first. defaultState is consulted only when savedState is
     * null, so a saved state with height 0 gives 450, not the default height. Example: with no
     * saved state and a default height of 600, the result is 600.
     */
    @Override
    public int getDefaultComponentHeight() {
        if (savedState != null) {
            if (savedState.getHeight() > 0) {
                return savedState.getHeight();
            }
        } else if (defaultState != null) {
            if (defaultState.getHeight() > 0) {
                return defaultState.getHeight();
            }
        }
        return getComponentHeight();
    }

    /**
     * Chooses the same way as the height method, with 800 as the fallback width.
     */
    @Override
    public int getDefaultComponentWidth() {
        if (savedState != null) {
            if (savedState.getWidth() > 0) {
                return savedState.getWidth();
            }
        } else if (defaultState != null) {
            if (defaultState.getWidth() > 0) {
                return defaultState.getWidth();
            }
        }
        return getComponentWidth();
    }

    /**
     * 0 - saved state as JSON
     */
    @Override
    public void setStatus(Object[] objectArr) {
        // Table settings start empty and then take savedState's map if the JSON parses. Any
        // failure in the cast or the parse is logged, and the plugin opens with empty settings.
        tableSettings = new CommonTableSettings();
        if (objectArr != null && objectArr.length > 0 && objectArr[0] != null) {

            try {
                String statusJSON = (String) objectArr[0];
                if (!SharedMethods.isNullOrEmptyString(statusJSON)) {
                    DFNLogger.debug(PortfolioSimulatorPlugin.class, "Loading saved status");
                    Gson gson = new Gson();
                    savedState = gson.fromJson(statusJSON, PortfolioState.class);
                    tableSettings.setTableSettingMap(savedState.getTableSettingObjHashMap());
                }
            } catch (Exception ex) {
                DFNLogger.error(PortfolioSimulatorPlugin.class, "Failed to load saved profile", ex);
            }
        }
        // Theme registration, the persistence retrieve and initializeLayout all run before the
        // panel is built; mainFrame, which receives the panel, only exists once initializeLayout
        // has run.
        Theme.getSharedInstance().registerComponent(this);
        PortfolioPersistence.retrieve();
        initializeLayout();
        try {
            mainPanel = new PortfolioSimulatorPanel(this);
        } catch (Exception e) {
            DFNLogger.error(PortfolioSimulatorPlugin.class, "Failed at setstatus", e);
        }
        mainFrame.getContentPane().add(mainPanel);
        GUISettings.applyOrientation(this);
        // mainPanel.initiate runs on a separate thread after a 100 ms pause, so setStatus returns
        // before initiation; an interrupted sleep only starts initiation early.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
                mainPanel.initiate();
            }
        }.start();
        // Registers for exchange-added events; eventOccurred in this class has an empty body.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * Builds a PortfolioState from the panel's three table objects and view settings, and stamps
     * the current table settings and body, header and numeric fonts into every table object. Gson
     * then serialises it, leaving out the transient plugin field. Portfolio data is committed for
     * every invocation type except DEFAULT_STATE.
     */
    @Override
    public Object[] getStatus(StatusInvokeType invokingType) {
        PortfolioState portfolioState = null;
        try {
            portfolioState = new PortfolioState(this);
            portfolioState.setTransactionTableObject(mainPanel.getTransactionTableObject());
            portfolioState.setValuationTableObject(mainPanel.getValuationTableObject());
            portfolioState.setValuationAllTableObject(mainPanel.getValuationAllTableObject());
            portfolioState.setStatusKeeper(mainPanel.getStatusKeeper());
            portfolioState.setTableSettingObjHashMap(tableSettings.getTableSettingMap());
            portfolioState.getTransactionTableObject().setBodyFontStr(tableSettings.getTableBodyFontStr());
            portfolioState.getTransactionTableObject().setHeaderFontStr(tableSettings.getTableHeaderFontStr());
            portfolioState.getTransactionTableObject().setNumericFontStr(tableSettings.getTableNumericFontStr());

            portfolioState.getValuationTableObject().setBodyFontStr(tableSettings.getTableBodyFontStr());
            portfolioState.getValuationTableObject().setHeaderFontStr(tableSettings.getTableHeaderFontStr());
            portfolioState.getValuationTableObject().setNumericFontStr(tableSettings.getTableNumericFontStr());

            portfolioState.getValuationAllTableObject().setBodyFontStr(tableSettings.getTableBodyFontStr());
            portfolioState.getValuationAllTableObject().setHeaderFontStr(tableSettings.getTableHeaderFontStr());
            portfolioState.getValuationAllTableObject().setNumericFontStr(tableSettings.getTableNumericFontStr());
            // Outside a DesktopFrame, width and height stay 0, which the default size methods read
            // as unset.
            if (parentComponentObject instanceof DesktopFrame) {
                portfolioState.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                portfolioState.setHeight(((DesktopFrame) parentComponentObject).getHeight());
                portfolioState.setContainerState(((DesktopFrame) parentComponentObject).getState());
            }
        } catch (Exception e) {
            // the state is still returned, even if only partly filled
        }
        if (invokingType != StatusInvokeType.DEFAULT_STATE) {
            PortfolioPersistence.commit();
        }
        return new Object[]{new Gson().toJson(portfolioState)};
    }

    public CommonTableSettings getCommonTableSettings() {
        return tableSettings;
    }

    /**
     * Reads the default layout JSON from the workspace's custom settings component and merges each
     * stored table's columns with the column definitions held by FileSystemManager. It then
     * registers the result in WorkspaceContext under this plugin's id. Nothing happens when there
     * is no default component name or the content is empty. Malformed JSON is logged and leaves
     * defaultState as it was.
     */
    @Override
    public void loadDefaultConfiguration() {
        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(content)) {
                try {
                    Gson gson = new Gson();
                    defaultState = gson.fromJson(content, PortfolioState.class);
                    if (defaultState.getTransactionTableObject() != null) {
                        DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("PS_TRANSACTION_TABLE");
                        DfnTableObject dfnTableObject = SharedMethods.mergeTableColumns(defaultState.getTransactionTableObject(), tableObject);
                        defaultState.setTransactionTableObject(dfnTableObject);
                    }
                    if (defaultState.getValuationTableObject() != null) {
                        DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("PS_VALUATION_TABLE");
                        DfnTableObject dfnTableObject = SharedMethods.mergeTableColumns(defaultState.getValuationTableObject(), tableObject);
                        defaultState.setValuationTableObject(dfnTableObject);

                    }
                    // The valuation-all table is merged against the same PS_VALUATION_TABLE
                    // definition as the valuation table.
                    if (defaultState.getValuationAllTableObject() != null) {
                        DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("PS_VALUATION_TABLE");
                        DfnTableObject dfnTableObject = SharedMethods.mergeTableColumns(defaultState.getValuationAllTableObject(), tableObject);
                        defaultState.setValuationAllTableObject(dfnTableObject);

                    }

                    WorkspaceContext.setDefaultState(getId(), defaultState);
                } catch (JsonSyntaxException ignore) {
                    DFNLogger.error(PortfolioSimulatorPlugin.class, "[loadDefaultConfiguration()]", ignore);
                }
            }
        }
    }

    /**
     * Only logs and adds the plugin to the right-click menu.
     */
    @Override
    public void init() {
        DFNLogger.log(PortfolioSimulatorPlugin.class, "Portfolio Simulator is Called");
        addToRightClickMenu();

    }

    @Override
    public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
        super.setBeans(pluginBean, configBean);
    }

    /**
     * The copy takes this plugin's beans and gets windowId as its plugin ID. It reuses a default
     * state already cached in WorkspaceContext for that id, and parses the workspace settings
     * itself only when none is cached.
     */
    @Override
    public AbstractPlugin createFreshCopy(String windowId, String label) {
        PortfolioSimulatorPlugin freshPlugin = new PortfolioSimulatorPlugin();
        freshPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        freshPlugin.getPluginBean().setPluginID(windowId);

        DFNLogger.log(PortfolioSimulatorPlugin.class, "Portfolio Simulator is loading");
        freshPlugin.defaultState = (PortfolioState) WorkspaceContext.getDefaultState(windowId);
        if (freshPlugin.defaultState == null) {
            freshPlugin.loadDefaultConfiguration();
        }
        return freshPlugin;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/watch_list.png"); //NON-NLS
    }

    /**
     * Unregisters from theme updates and lets the panel finish its work. Then it disposes the
     * import dialog, if there is one, and lets the base class close.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        mainPanel.finalizeBeforeClose();
        if (importDialog != null) {
            importDialog.dispose();
        }
        return super.closePlugin();
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    @Override
    public void setActiveOnRoot(boolean onRoot) {
        this.activeOnRoot = onRoot;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    /**
     * updateComponentTreeUI installs fresh UI delegates, which bring back the internal frame's
     * title bar, so the north pane is removed again straight after. Table settings are reset and
     * reloaded with the colours for the new theme id before the base class is told of the change.
     * Errors in that step are logged and do not stop the notification.
     */
    @Override
    public void applyTheme() {
        mainPanel.applyTheme();

        SwingUtilities.updateComponentTreeUI(this);
        ((BasicInternalFrameUI) mainFrame.getUI()).setNorthPane(null);
        try {
            if (tableSettings != null) {
                tableSettings.reset();
                tableSettings.fromJsonObject(tableSettings.getColorSettingsForTheme(Theme.getID()));

            }
        } catch (Exception e) {
            DFNLogger.error(PortfolioSimulatorPanel.class, "Error-", e);
        }
        super.themechanged();
    }

    /**
     * Adds a closable frame with no icon to desktopPane, centred on it: a 300x200 frame on an
     * 800x450 pane lands at (250, 125). Size the frame before calling, because its current width
     * and height decide where it goes. Sending mainFrame back keeps the new frame above the panel.
     */
    public void addNewInternalFrame(javax.swing.JInternalFrame frame) {
        frame.setClosable(true);
        frame.setFrameIcon(null);
        desktopPane.add(frame);
        frame.setLocation((desktopPane.getWidth() / 2 - frame.getWidth() / 2),
                (desktopPane.getHeight() / 2 - frame.getHeight() / 2));
        frame.toFront();
        mainFrame.toBack();
    }

    public JInternalFrame getMainFrame() {
        return mainFrame;
    }

    @Override
    public JComponent getPreviewComponent() {
        return mainPanel;
    }


    @Override
    public void eventOccurred(DfnEvent dfnEvent, Object object) {

    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    // CustomizableTable implementation
    @Override
    public DfnTableObject getDfnTableObject() {
        // Before returning the current view's table object, copies each column's live view
        // position and preferred width into it, so the stored layout matches what the user has
        // dragged and resized. Modes other than 0, 1 and 3 return null.
        if (mainPanel.getStatusKeeper().getViewMode() == 0) {
            DfnTable dfnTable = mainPanel.getValuationTable();
            for (DfnColumnObject dfnColumnObject : dfnTable.getDfnTableObject().getColumns()) {
                dfnColumnObject.setColumnIndex(dfnTable.getTable().getColumnModel().getColumnIndex(dfnColumnObject.getColumnId()));
                dfnColumnObject.setColumnSize(dfnTable.getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).getPreferredWidth());
            }
            return dfnTable.getDfnTableObject();
        } else if (mainPanel.getStatusKeeper().getViewMode() == 1) {
            DfnTable dfnTable = mainPanel.getTransactionTable();
            for (DfnColumnObject dfnColumnObject : dfnTable.getDfnTableObject().getColumns()) {
                dfnColumnObject.setColumnIndex(dfnTable.getTable().getColumnModel().getColumnIndex(dfnColumnObject.getColumnId()));
                dfnColumnObject.setColumnSize(dfnTable.getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).getPreferredWidth());
            }
            return dfnTable.getDfnTableObject();

        } else if (mainPanel.getStatusKeeper().getViewMode() == 3) {
            DfnTable dfnTable = mainPanel.getValuationAllTable();
            for (DfnColumnObject dfnColumnObject : dfnTable.getDfnTableObject().getColumns()) {
                dfnColumnObject.setColumnIndex(dfnTable.getTable().getColumnModel().getColumnIndex(dfnColumnObject.getColumnId()));
                dfnColumnObject.setColumnSize(dfnTable.getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).getPreferredWidth());
            }
            return dfnTable.getDfnTableObject();
        }
        return null;
    }



    @Override
    public void applyChanges() {

    }

    /**
     * Example: a mask of 5 (binary 101) over three columns keeps columns 0 and 2 and hides column
     * 1; any column past the highest set bit reads 0 and is hidden. A hidden column is squeezed to
     * width 0 and locked. A shown column is unlocked with a 1500 cap; if it is collapsed and not
     * permanently hidden, it gets its stored preferred size, or 100 when that size is not
     * positive.
     */
    @Override
    public void adjustColumns(BigInteger bigInteger, Vector vector) {
        // each bit of bigInteger, lowest first, shows (1) or hides (0) the column at that index
        if (mainPanel.getStatusKeeper().getViewMode() == 0) {
            DfnTable dfnTable = mainPanel.getValuationTable();
            for (int i = 0; i < dfnTable.getTable().getColumnModel().getColumnCount(); i++) {
                TableColumn tableColumn = dfnTable.getTable().getColumnModel().getColumn(i);
                if (bigInteger.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                    tableColumn.setMaxWidth(0);
                    tableColumn.setMinWidth(0);
                    tableColumn.setPreferredWidth(0);
                    tableColumn.setWidth(0);
                    tableColumn.setResizable(false);
                    try {
                        if (getTable() != null) {
                            // Passes the last sorting level (sorting column count minus one) and
                            // the hidden column's header text to findSortedColumn. Any exception
                            // here is ignored, so hiding carries on with the remaining columns.
                            SortableTableModel model = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                            if (model != null) {
                                int level = model.getSortingColumns().size() - 1;
                                SharedMethods.findSortedColumn(level, model, (SortableTable) getTable(), tableColumn.getHeaderValue().toString());
                            }

                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    tableColumn.setMaxWidth(1500);
                    tableColumn.setMinWidth(0);
                    tableColumn.setResizable(true);
                    // Column settings are looked up by the column's model index, so the
                    // DfnTableObject's columns array has to be in model order. Each
                    // getDfnTableObject call here also rewrites the column index and size of every
                    // column.
                    if (tableColumn.getWidth() < 1 && (!this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].isPermanentHidden())) {
                        if (this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].getPrefSize() > 0) {
                            tableColumn.setPreferredWidth(this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].getPrefSize());
                        } else {
                            tableColumn.setPreferredWidth(100);
                        }
                    }
                }
                // Shifting moves the next column's bit into the lowest place.
                bigInteger = bigInteger.shiftRight(1);
            }
        } else if (mainPanel.getStatusKeeper().getViewMode() == 1) {
            // The transaction view goes through the same per-column steps as the valuation view.
            DfnTable dfnTable = mainPanel.getTransactionTable();
            for (int i = 0; i < dfnTable.getTable().getColumnModel().getColumnCount(); i++) {
                TableColumn tableColumn = dfnTable.getTable().getColumnModel().getColumn(i);
                if (bigInteger.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                    tableColumn.setMaxWidth(0);
                    tableColumn.setMinWidth(0);
                    tableColumn.setPreferredWidth(0);
                    tableColumn.setWidth(0);
                    tableColumn.setResizable(false);
                    try {
                        if (getTable() != null) {
                            SortableTableModel model = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                            if (model != null) {
                                int level = model.getSortingColumns().size() - 1;
                                SharedMethods.findSortedColumn(level, model, (SortableTable) getTable(), tableColumn.getHeaderValue().toString());
                            }

                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    tableColumn.setMaxWidth(1500);
                    tableColumn.setMinWidth(0);
                    tableColumn.setResizable(true);
                    if (tableColumn.getWidth() < 1 && (!this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].isPermanentHidden())) {
                        if (this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].getPrefSize() > 0) {
                            tableColumn.setPreferredWidth(this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].getPrefSize());
                        } else {
                            tableColumn.setPreferredWidth(100);
                        }
                    }
                }
                bigInteger = bigInteger.shiftRight(1);
            }


        } else if (mainPanel.getStatusKeeper().getViewMode() == 3) {
            // The valuation-all view goes through the same per-column steps as the valuation view.
            DfnTable dfnTable = mainPanel.getValuationAllTable();
            for (int i = 0; i < dfnTable.getTable().getColumnModel().getColumnCount(); i++) {
                TableColumn tableColumn = dfnTable.getTable().getColumnModel().getColumn(i);
                if (bigInteger.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                    tableColumn.setMaxWidth(0);
                    tableColumn.setMinWidth(0);
                    tableColumn.setPreferredWidth(0);
                    tableColumn.setWidth(0);
                    tableColumn.setResizable(false);
                    try {
                        if (getTable() != null) {
                            SortableTableModel model = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                            if (model != null) {
                                int level = model.getSortingColumns().size() - 1;
                                SharedMethods.findSortedColumn(level, model, (SortableTable) getTable(), tableColumn.getHeaderValue().toString());
                            }

                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    tableColumn.setMaxWidth(1500);
                    tableColumn.setMinWidth(0);
                    tableColumn.setResizable(true);
                    if (tableColumn.getWidth() < 1 && (!this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].isPermanentHidden())) {
                        if (this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].getPrefSize() > 0) {
                            tableColumn.setPreferredWidth(this.getDfnTableObject().getColumns()[(dfnTable.getTable().getColumn(tableColumn.getIdentifier())).getModelIndex()].getPrefSize());
                        } else {
                            tableColumn.setPreferredWidth(100);
                        }
                    }
                }
                bigInteger = bigInteger.shiftRight(1);
            }


        }
    }

    @Override
    public JTable getTable() {
        // The view mode picks the table: 0 valuation, 1 transaction, 3 valuation-all; any other
        // mode gives null.
        if (mainPanel.getStatusKeeper().getViewMode() == 0) {
            DfnTable dfnTable = mainPanel.getValuationTable();
            return dfnTable.getTable();
        } else if (mainPanel.getStatusKeeper().getViewMode() == 1) {
            DfnTable dfnTable = mainPanel.getTransactionTable();
            return dfnTable.getTable();
        } else if (mainPanel.getStatusKeeper().getViewMode() == 3) {
            DfnTable dfnTable = mainPanel.getValuationAllTable();
            return dfnTable.getTable();
        }
        return null;
    }

    /**
     * The plugin itself serves as the container for table customisation.
     */
    @Override
    public Container getTableContainer() {
        return this;
    }

    @Override
    public void setFilterColumns() {

    }

    @Override
    public void hideTitleBarOption() {

    }

    @Override
    public void routeColumnRemoveAction(DfnColumnObject columnObject) {

    }

    @Override
    public boolean isTableCustomizeEnable() {
        return true;
    }

    /**
     * Lists all three tables in a fixed order (valuation, transaction, valuation-all), whatever
     * the current view mode.
     */
    @Override
    public ArrayList<JTable> getTableList() {
        ArrayList<JTable> tables = new ArrayList<JTable>();
        tables.add(mainPanel.getValuationTable().getTable());
        tables.add(mainPanel.getTransactionTable().getTable());
        tables.add(mainPanel.getValuationAllTable().getTable());
        return tables;
    }
}
