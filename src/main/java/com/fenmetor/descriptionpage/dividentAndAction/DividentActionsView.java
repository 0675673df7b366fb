/*
 * Lists the dividends and other corporate actions of the last three years for a symbol in two
 * stacked tables, and hands both table models the symbol's daily price history for the same three
 * years. setStatus builds the panel, both tables and their models. Each changeSymbol then clears
 * the tables and starts a background load that splits the actions by type, requests history, and
 * fills the models on the event thread. A generation counter lets only the newest load write to
 * the models, so threads left over from quick symbol changes are dropped. changeSymbol must come
 * after setStatus, because loadData uses the models created there.
 */
package com.fenmetor.descriptionpage.dividentAndAction;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Chart.ChartTypeId;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.DividentAndAction;
import com.fenmetor.pro.datastore.DividentAndActionStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class DividentActionsView extends AbstractPlugin {

    private DfnTableObject dividendTableObject;
    private DfnTableObject corporateActionTableObject;
    /**
     * Models for the two tables; they are null until createDividendTable and
     * createCorporateActionTable run from setStatus.
     */
    DividendYieldModel dividendModel;
    DividendActionModel corporateActionModel;
    private DfnTable dividendTable;
    private DfnTable corporateActionTable;
    private JPanel contentPanel;
    /**
     * Current symbol and exchange, set by changeSymbol; if either is empty, loadData only clears
     * the tables and requestHistory does nothing.
     */
    String symbol = "";
    String exchange = "";
    /**
     * Price history keyed by time, as returned by the last history request; the load thread writes
     * it and reads it back straight after.
     */
    Hashtable<Long, IntraDayOHLC> ohlcByTime;
    /**
     * Raised by each loadData and volatile, so a load thread sees a newer value written on another
     * thread. Example: loads 1 and 2 start close together; thread 1 later finds 2 here and returns
     * without touching the models.
     */
    private volatile int loadGeneration;

    private static final int PREFERRED_WIDTH = 820;
    private static final int PREFERRED_HEIGHT = 280;

    public Object[] getStatus(StatusInvokeType invokeType) {
        return new Object[0];
    }

    public void exitThread() {
    }

    public void cleanUpData() {
    }

    public void setStatus(Object[] args) {
        super.setStatus(args);
        DFNLogger.log(DividentActionsView.class, "Divident and Action Window set status ");
        Theme.getSharedInstance().registerComponent(this);
        try {
            if (!SharedMethods.isNullOrEmptyString(args[0].toString())) {
            }
        } catch (Exception e) {
            DFNLogger.log(DividentActionsView.class, "DividentAnd Action Window Status error");
        }

        // Builds the whole view, including both models, which changeSymbol relies on.
        isSymbolSupported();

        DFNLogger.log(DividentActionsView.class, "Divident And Action Window set status complete");
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    /**
     * Returns a new instance with the same beans and the new plugin id; its view is built only
     * when setStatus is called on it.
     */
    public AbstractPlugin createFreshCopy(String newPlExID, String refPluginID) {
        DividentActionsView newPl = new DividentActionsView();
        newPl.setBeans(this.getPluginBean(), getConfigBean());
        newPl.getPluginBean().setPluginID(newPlExID);
        DFNLogger.log(DividentActionsView.class, "Fair Value plugin Loading");
        return newPl;
    }

    public void loadDefaultConfiguration() {
        try {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName()) && !SharedMethods.isNullOrEmptyString(WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent())) {
                new Gson();
            }
        } catch (JsonSyntaxException exception) {
            DFNLogger.error(DividentActionsView.class, " loadDefaultConfiguraion() ", exception);
        }
    }

    private final void isSymbolSupported() {
        setLayout(new BorderLayout());
        // Rows alternate 5dlu gaps with content: the dividend label in row 2, its table at a fixed
        // 100dlu in row 4, the corporate-action label in row 6 and its 100dlu table in row 8.
        // contentPanel must exist before the two create methods, which add into it.
        contentPanel = new JPanel(new FormLayout("5dlu,fill:pref:grow,5dlu", "5dlu,fill:pref,5dlu,100dlu,5dlu,fill:pref,5dlu,100dlu,5dlu"));

        JLabel label = new JLabel(Language.getString("DIVIDENDS"));
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        contentPanel.add(label, CC.xy(2, 2));
        createDividendTable();

        JLabel lblCorperate = new JLabel(Language.getString("CORPERATE_ACTIONS"));
        lblCorperate.setFont(lblCorperate.getFont().deriveFont(Font.BOLD));
        contentPanel.add(lblCorperate, CC.xy(2, 6));
        createCorporateActionTable();

        add(contentPanel, BorderLayout.CENTER);
        // Themed once both tables are in the panel.
        applyTheme();
    }

    private final void loadData() {
        // The generation and the symbol pair are captured before the thread starts, so the thread
        // fetches for the values current at this call even if changeSymbol runs again.
        final int generation = ++loadGeneration;
        final String loadSymbol = symbol;
        final String loadExchange = exchange;
        // Both tables are emptied at once, so a new symbol never shows the previous symbol's rows
        // while its load runs; with an empty symbol or exchange they stay empty.
        dividendModel.setDataList(new ArrayList<DataObjectInterface>());
        corporateActionModel.setDataList(new ArrayList<DataObjectInterface>());

        if (SharedMethods.isNullOrEmptyString(symbol) || SharedMethods.isNullOrEmptyString(exchange)) {

        } else {
            // Fetching actions and requesting history run off the calling thread. The models are
            // then filled on the event thread, only for the latest load.
            Thread t = new Thread(new Runnable() {

                public void run() {
                    // Only actions from the last three years are fetched.
                    ArrayList<DividentAndAction> list = DividentAndActionStore.getSharedInstance().getDividendActionsForPeriod(loadSymbol, loadExchange, DividentAndActionStore.Period.THREE_YEARS);
                    final ArrayList<DataObjectInterface> divisdentList=new ArrayList<DataObjectInterface>();
                    final ArrayList<DataObjectInterface> corperateList=new ArrayList<DataObjectInterface>();
                    // Actions of type 7 go to the dividend table and every other type to the
                    // corporate-action table; five actions of which two are type 7 give 2 and 3
                    // rows.
                    for(DividentAndAction diCorperate:list){
                        if(diCorperate.getActionType()==7){
                            divisdentList.add(diCorperate);
                        }else{
                            corperateList.add(diCorperate);
                        }
                    }
                    // A superseded load stops here, before history is requested, so it neither
                    // sends a request nor replaces ohlcByTime.
                    if (generation != loadGeneration) {
                        return;
                    }
                    // History must be requested before the OHLC table is handed to the models. When
                    // no request was made, both models keep their earlier OHLC table.
                    requestHistory();
                    // Copied to a final local so the event-thread task uses the table from this
                    // pass even if ohlcByTime is replaced before the task runs.
                    final Hashtable<Long, IntraDayOHLC> ohlc = ohlcByTime;
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            // Checked again on the event thread, because a newer load may start
                            // between queuing and running this task.
                            if (generation != loadGeneration) {
                                return;
                            }
                            dividendModel.setDataList(divisdentList);
                            corporateActionModel.setDataList(corperateList);
                            if (ohlc != null) {
                                dividendModel.setOhlcList(ohlc);
                                corporateActionModel.setOhlcList(ohlc);
                            }
                        }
                    });
                }
            }, "get DividendAndActionData Thread");
            t.start();
        }
    }

    private final void createDividendTable() {
        // The definition is loaded by name, and the model starts with an empty list; it gets
        // symbol and exchange only when both are already non-empty at construction.
        DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("DIVIDENT_TABLE");
        DFNLogger.log(DividentActionsView.class, "Divident and Action recommendation table load begin");
        dividendTableObject = tableObject;
        dividendModel = new DividendYieldModel(dividendTableObject, new ArrayList<DataObjectInterface>());
        if (SharedMethods.isNullOrEmptyString(symbol) || SharedMethods.isNullOrEmptyString(exchange)) {
        } else {
            dividendModel.setSymbol(symbol);
            dividendModel.setExchange(exchange);
        }
        dividendTable = new DfnTable(dividendTableObject, dividendModel, null, false);
        DFNLogger.log(DividentActionsView.class, "Divident and Action table load complete");
        JideTable table = dividendTable.getTable();
        int columnCount = table.getColumnModel().getColumnCount();
        // Four date and price-drop columns use the shared DividendActionRenderer, the rest take
        // the renderer named in the definition. Column i of the table is paired with
        // getColumns()[i], so the definition's column order has to match the table's.
        for (int i = 0; i < columnCount; i++) {
            String identifier = (String) table.getColumnModel().getColumn(i).getIdentifier();
            if (identifier.equals("PRICE_DROP") || identifier.equals("ANNOUNCE_DATE") || identifier.equals("EX_DIVIDENT_DATE") || identifier.equals("PAYMENT_DATE")) {
                table.getColumnModel().getColumn(i).setCellRenderer(DividendActionRenderer.getSharedInstance());
            } else {
                table.getColumnModel().getColumn(i).setCellRenderer(DfnRenderingManger.getDfnRenderer(dividendTableObject.getColumns()[i].getRenderingId()));
            }
            // Minimum width 0 lets a column be shrunk fully; the preferred width comes from the
            // definition and, with auto-resize off, is not redistributed.
            table.getColumnModel().getColumn(i).setMinWidth(0);
            table.getColumnModel().getColumn(i).setPreferredWidth(dividendTableObject.getColumns()[i].getColumnSize());
        }
        dividendTable.setParentPlugin(this);
        dividendTable.setShowTableMenuToolBar(true);
        dividendTable.setShowTableMenuComponent(true);
        dividendTable.setEnableRightClickRowSelection(true);
        dividendTable.setMinimumSize(new Dimension(50, 0));
        dividendTable.setAutoscrolls(false);
        dividendTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        dividendTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        dividendTable.getTable().setFocusable(true);
        // Only the dividend table gets an initial sort, on the column named by the localized
        // TABLE_SORT_COLUMN_SYMBOL string.
        dividendTable.sortColumn(Language.getString("TABLE_SORT_COLUMN_SYMBOL"), true, true);
        contentPanel.add(dividendTable, CC.xy(2, 4));
    }

    private final void createCorporateActionTable() {
        // Built the same way as the dividend table, from its own definition and its own four
        // renderer columns, without an initial sort, and placed in row 8.
        DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("COPERATE_ACTION_TABLE");
        DFNLogger.log(DividentActionsView.class, "Divident and Action recommendation table load begin");
        corporateActionTableObject = tableObject;
        corporateActionModel = new DividendActionModel(corporateActionTableObject, new ArrayList<DataObjectInterface>());
        if (SharedMethods.isNullOrEmptyString(symbol) || SharedMethods.isNullOrEmptyString(exchange)) {
        } else {
            corporateActionModel.setSymbol(symbol);
            corporateActionModel.setExchange(exchange);
        }
        corporateActionTable = new DfnTable(corporateActionTableObject, corporateActionModel, null, false);
        DFNLogger.log(DividentActionsView.class, "Divident and Action table load complete");
        JideTable table = corporateActionTable.getTable();
        int columnCount = table.getColumnModel().getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            String identifier = (String) table.getColumnModel().getColumn(i).getIdentifier();
            if (identifier.equals("PRICE_CHANGE") || identifier.equals("ANNOUNCING_DATE") || identifier.equals("EFFECTIVE_DATE") || identifier.equals("ACTION")) {
                table.getColumnModel().getColumn(i).setCellRenderer(DividendActionRenderer.getSharedInstance());
            } else {
                table.getColumnModel().getColumn(i).setCellRenderer(DfnRenderingManger.getDfnRenderer(corporateActionTableObject.getColumns()[i].getRenderingId()));
            }
            table.getColumnModel().getColumn(i).setMinWidth(0);
            table.getColumnModel().getColumn(i).setPreferredWidth(corporateActionTableObject.getColumns()[i].getColumnSize());
        }
        corporateActionTable.setParentPlugin(this);
        corporateActionTable.setShowTableMenuToolBar(true);
        corporateActionTable.setShowTableMenuComponent(true);
        corporateActionTable.setEnableRightClickRowSelection(true);
        corporateActionTable.setMinimumSize(new Dimension(50, 0));
        corporateActionTable.setAutoscrolls(false);
        corporateActionTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        corporateActionTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        corporateActionTable.getTable().setFocusable(true);
        contentPanel.add(corporateActionTable, CC.xy(2, 8));
    }

    /**
     * The host is told a fixed preferred size of 820 by 280.
     */
    public int getComponentWidth() {
        return PREFERRED_WIDTH;
    }

    public int getComponentHeight() {
        return PREFERRED_HEIGHT;
    }

    final void requestHistory() {
        // The window runs from this instant back three years, matching the period of the action
        // list. The symbol key is built with an empty third part, and the returned table replaces
        // ohlcByTime; with an empty symbol or exchange the field keeps its previous table.
        if (SharedMethods.isNullOrEmptyString(symbol) || SharedMethods.isNullOrEmptyString(exchange)) {
        } else {
            Date to = Calendar.getInstance().getTime();
            Calendar cal1 = Calendar.getInstance();
            cal1.add(Calendar.YEAR, -3);
            Date from = cal1.getTime();
            String symKey = SharedMethods.getSymbolKey(symbol, exchange, "");
            ohlcByTime = OHLCStore.getInstance().addHistoryRequest(symKey, from, to, ChartTypeId.BASE, true);
        }
    }

    @Override
    public void changeSymbol(SymbolSearchObject symbolSearchObject) {
        super.changeSymbol(symbolSearchObject);
        // Both fields are set before loadData, which reads and captures them.
        symbol = symbolSearchObject.getSymbol();
        exchange = symbolSearchObject.getExchange();
        loadData();
    }

    @Override
    public void applyTheme() {
        // The shared renderer is themed after the plugin itself; any exception is logged and not
        // passed to the caller.
        try {
            super.applyTheme();
            DividendActionRenderer.getSharedInstance().applyTheme();
        } catch (Exception ex) {
            DFNLogger.error(DividentActionsView.class, "[applyTheme()]", ex);
        }
    }
}
