/*
 * Shows one day's historical trades for an exchange as a Swing table inside a plugin window, with
 * a collapsible panel of price, volume, turnover and symbol filters. setStatus decodes saved JSON
 * and calls reload, which parses the day from the name, sets the title and builds the window
 * through createUI. createUI makes the filter panel and toggle button, then
 * createDatabaseTablePanel, which gets the first table model from createTableModel. Each time
 * filters are applied, createTableModel builds a new DailyTradesTableModel, stops the previous
 * model's loader and repaint thread, and the filter renderers are then wrapped around the column
 * renderers. getStatus writes exchange, name, table layout and frame size back to JSON, and
 * closePlugin stops the loader and repaint thread.
 */
package com.fenmetor.downloadmanager.historicaltimeandsales;

import com.fenmetor.markettimensales.ColumnFilter;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnChangeRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDoubleRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnLongRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnPreChangeRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TNSSideRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TradeHistoryTimeRenderer;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.tnsfilter.TNSFilter;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.paging.PageNavigationSupport;
import com.jidesoft.swing.JideButton;
import com.mubasher.mmdi.webcontent.DBConstants.ConnectionType;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class DailyTradesUI extends AbstractPlugin
        implements ActionListener {

    /**
     * Key handed to the connection pool when closePlugin(boolean) closes the read connection.
     */
    String dbPath;

    private String exchange;
    private String name;
    private TradeDownloaderUI ui;
    /**
     * closePlugin(boolean) asks the pool to close the read connection only when this is non-null.
     */
    private Connection conn;
    /**
     * Pattern with a 12-hour clock (hh), passed to TimeZoneContext in reload.
     */
    private SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
    /**
     * Parses the window name as an eight-digit year, month and day string in reload.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Formats the parsed day for the [DAY] token of the window title.
     */
    private SimpleDateFormat dateFormatToDisplay = new SimpleDateFormat("dd/MM/yyyy");
    private TradeHistoryTimeRenderer renderer;
    /**
     * Null until the first createTableModel call; later rebuilds keep this instance and only swap
     * its model.
     */
    DailyTradesTable table = null;
    /**
     * Replaced on every createTableModel call, after the previous one's loader has been stopped.
     */
    private DailyTradesTableModel tableModel = null;
    /**
     * At most one repaint loop runs at a time: createTableModel and closePlugin interrupt the
     * current one.
     */
    private Thread repaintThread;

    /**
     * Language keys for the nine columns, passed to DailyTradesTableModel; the fixed renderer
     * indexes 0 to 8 in createTableModel follow this order, so reordering here means updating them
     * too.
     */
    private String[] cols = {
            "DM_TRADE_COL_SYMBOL", "DM_TRADE_COL_DES", "DM_TRADE_COL_TRADE_TIME", "DM_TRADE_COL_TRADE_PRICE",
            "DM_TRADE_COL_TRADE_QTY", "DM_TRADE_COL_NET_CHG", "DM_TRADE_COL_PCT_CHG", "DM_TRADE_COL_SIDE",
            "DM_TRADE_COL_TRNOVR"
    };
    private CollapsiblePane filterPane;
    private JPanel filterpanel;
    private JideButton btnFilter;
    private JTextField txtSymbol;
    /**
     * Rebuilt from scratch by getStatus and decoded from JSON by setStatus.
     */
    private SavedDetailedHistoryTNSProperties savedHistoryTNSData;

    /**
     * Table layout decoded in setStatus from the table JSON that getStatus stored.
     */
    private DfnTableObject tableObj;

    /**
     * Map keys under which the selected value filters are handed to DailyTradesTableModel.
     */
    public static final String PRICE_FILTER = "PRICE_FILTER";
    public static final String VOLUME_FILTER = "VOLUME_FILTER";
    public static final String TURNOVER_FILTER = "TURNOVER_FILTER";

    /**
     * Called from reload once exchange and name are set, because the time renderer and the table
     * model both use them.
     */
    private final void createUI() {
        try {
            this.setLayout(new BorderLayout());
            renderer = new TradeHistoryTimeRenderer(exchange);
            // Overrides the filter panel's two hooks, so applying filters rebuilds this window's
            // model and highlights its cells.
            filterpanel = new TNSFilter(true){

                @Override
                public void enableFilters() {
                    // A new map on every apply; a category is put in only when it is selected and
                    // has a non-null list, so an empty map means no value filtering.
                    Hashtable<String, List<ValueFilter>> hshFilters = new Hashtable<String, List<ValueFilter>>();
                    List<String> filterSymbols = new ArrayList<String>();
                    if (isPriceSelected() && getPriceFilters() != null) {
                        hshFilters.put(PRICE_FILTER, getPriceFilters());
                    }
                    if (isVolumeSelected() && getVolumeFilters() != null) {
                        hshFilters.put(VOLUME_FILTER, getVolumeFilters());
                    }
                    if (isTurnoverSelected() && getTurnoverFilters() != null) {
                        hshFilters.put(TURNOVER_FILTER, getTurnoverFilters());
                    }
                    // Symbol keys are reduced to bare symbols with getSymbolFromKey; the list
                    // stays empty when the symbol filter is off.
                    if (isSymbolSelected() && getSymbolsList().size() > 0) {
                        for (String key : getSymbolsList()) {
                            filterSymbols.add(SharedMethods.getSymbolFromKey(key));
                        }
                    }

                    // createTableModel reinstalls the base renderers on columns 0 to 8, so
                    // setFilterRenderers must run afterwards or its wrappers would be overwritten.
                    createTableModel(hshFilters,filterSymbols);
                    setFilterRenderers();
                }

                @Override
                public void setFilterRenderers() {
                    // Each column's current renderer is captured and wrapped, so highlighting is
                    // layered on top of the normal formatting.
                    for(DfnColumnObject col : table.getDfnTableObject().getColumns()){
                        String columnId = col.getColumnId();
                        int column = col.getColumnIndex();
                        // The cast requires every installed renderer to be a
                        // DefaultTableCellRenderer; any other renderer type throws
                        // ClassCastException here.
                        final DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) table.getColumnModel().getColumn(column).getCellRenderer();
                        // wraps the existing renderer and highlights cells that pass the active filters
                        table.getColumnModel().getColumn(column).setCellRenderer(new DefaultTableCellRenderer() {
                            @Override
                            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                                // Lets the wrapped renderer format the cell first, then may change
                                // only its background; the delegate's component is what gets
                                // returned.
                                DefaultTableCellRenderer prevRenderer = (DefaultTableCellRenderer) cellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                                if(isPriceSelected()){
                                    List<ValueFilter> priceFilters = getPriceFilters();
                                    // The column is matched by its localized header identifier, so
                                    // this check depends on the identifier equalling the
                                    // translated DM_TRADE_COL_TRADE_PRICE text.
                                    if(table.getColumnModel().getColumn(column).getIdentifier().equals(Language.getString("DM_TRADE_COL_TRADE_PRICE"))){
                                        try{
                                            for (ValueFilter valueFilter: priceFilters){
                                                // Type 1 compares against the single above threshold
                                                // and type 2 against the below threshold; the below
                                                // check runs second, so with above 10, below 20 and
                                                // a price of 15 the below colour wins.
                                                if ((valueFilter.getFilterType() == 1) && (Double.parseDouble(value.toString()) > getPriceAbove())){
                                                    prevRenderer.setBackground(getAboveFilterColor());
                                                }
                                                if ((valueFilter.getFilterType() == 2) && (Double.parseDouble(value.toString()) < getPriceBelow())){
                                                    prevRenderer.setBackground(getBelowFilterColor());
                                                }
                                            }
                                        }
                                        catch (NumberFormatException ex){
                                            DFNLogger.error(getClass(), "NumberFormatException in setFilterRenderers | getTableCellRendererComponent 1", ex);
                                        }

                                    }
                                }if(isVolumeSelected()){
                                    List<ValueFilter> volumeFilters = getVolumeFilters();
                                    if(table.getColumnModel().getColumn(column).getIdentifier().equals(Language.getString("DM_TRADE_COL_TRADE_QTY"))){
                                        try{
                                            for (ValueFilter valueFilter: volumeFilters){
                                                // Same rule as price: a quantity over the volume
                                                // above threshold gets the above colour.
                                                if ((valueFilter.getFilterType() == 1) && (Double.parseDouble(value.toString()) > getVolumeAbove())){
                                                    prevRenderer.setBackground(getAboveFilterColor());
                                                }
                                                if ((valueFilter.getFilterType() == 2) && (Double.parseDouble(value.toString()) < getVolumeBelow())){
                                                    prevRenderer.setBackground(getBelowFilterColor());
                                                }
                                            }
                                        }
                                        catch (NumberFormatException ex){
                                            DFNLogger.error(getClass(), "NumberFormatException in setFilterRenderers | getTableCellRendererComponent 2", ex);
                                        }

                                    }
                                }if(isTurnoverSelected()){
                                    List<ValueFilter> turnoverFilters = getTurnoverFilters();
                                    if(table.getColumnModel().getColumn(column).getIdentifier().equals(Language.getString("DM_TRADE_COL_TRNOVR"))){
                                        try{
                                            for (ValueFilter valueFilter: turnoverFilters){
                                                // Same rule as price, applied to the turnover
                                                // column.
                                                if ((valueFilter.getFilterType() == 1) && (Double.parseDouble(value.toString()) > getTurnoverAbove())){
                                                    prevRenderer.setBackground(getAboveFilterColor());
                                                }
                                                if ((valueFilter.getFilterType() == 2) && (Double.parseDouble(value.toString()) < getTurnoverBelow())){
                                                    prevRenderer.setBackground(getBelowFilterColor());
                                                }
                                            }
                                        }
                                        catch (NumberFormatException ex){
                                            DFNLogger.error(getClass(), "NumberFormatException in setFilterRenderers | getTableCellRendererComponent 3", ex);
                                        }

                                    }
                                }
                                // The delegate's own component is returned, so any background set
                                // above stays on that shared renderer.
                                return prevRenderer;
                            }
                        });
                    }
                }
            };
            this.setSize(450, 500);
            // The filter panel slides out southward without a title bar; btnFilter is its only
            // toggle.
            filterPane = new CollapsiblePane(Language.getString("TIME_AND_SALES_FILTER"));
            filterPane.setSlidingDirection(SwingConstants.SOUTH);
            filterPane.setShowTitleBar(false);
            filterPane.setContentPane(filterpanel);
            filterPane.setContentAreaFilled(false);
            filterPane.setOpaque(false);

            // btnFilter goes into the plugin's feature component, and actionPerformed uses it to
            // open and close filterPane.
            btnFilter = new JideButton();
            btnFilter.setIcon(Theme.getImageIcon("common/filter_down.png"));
            btnFilter.setFocusable(false);
            btnFilter.setBorder(BorderFactory.createEmptyBorder());
            btnFilter.setContentAreaFilled(false);
            btnFilter.addActionListener(this);
            getFeatureComponent().addCustomComponent(btnFilter);

            // filterPane must exist before this call, because the returned panel places it above
            // the table.
            add(createDatabaseTablePanel());
            try {
                // Starts collapsed, which matches the filter_down icon set on the button above.
                filterPane.setCollapsed(true);
            } catch (PropertyVetoException e) {
                DFNLogger.error(DailyTradesUI.class, "", e);
            }
            // Orientation is applied only after every child has been added, so the whole tree is
            // covered.
            GUISettings.applyOrientation(this);

            this.setVisible(true);
        } catch (Exception e) {
            // Any failure while building is logged, and the window keeps whatever was added before
            // it.
            DFNLogger.error(DailyTradesUI.class, "", e);
        }
    }

    /**
     * objArr[0] carries the JSON made by getStatus; an empty string skips the restore and only
     * registers the theme.
     */
    @Override
    public void setStatus(Object[] objArr) {
        super.setStatus(objArr);
        String status = objArr[0].toString();
        if (!SharedMethods.isNullOrEmptyString(status)) {
            savedHistoryTNSData = new Gson().fromJson(status, SavedDetailedHistoryTNSProperties.class);
            // The table layout is itself a JSON string nested inside the saved properties
            // (tableString).
            tableObj = new Gson().fromJson(savedHistoryTNSData.getTable(), DfnTableObject.class);
            exchange = savedHistoryTNSData.getExchange();
            name = savedHistoryTNSData.getName();
            // With no exchange saved, this returns before reload and before theme registration.
            if (exchange == null) {
                return;
            }
            reload(exchange, name);
        }
        Theme.getSharedInstance().registerComponent(this);
    }

    @Override
    public void applyTheme(){
        try{
            super.applyTheme();
            // Re-applies the look and feel to the whole component tree so the theme change reaches
            // every child.
            SwingUtilities.updateComponentTreeUI(DailyTradesUI.this);
        } catch (Exception ex) {
            DFNLogger.error(DailyTradesUI.class, "[applyTheme()]", ex);
        }
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String subID) {
        // Only the beans and the new plugin ID are set; exchange, name and the table start empty.
        AbstractPlugin newInstance = new DailyTradesUI();
        newInstance.setBeans(this.getPluginBean(), this.getConfigBean());
        newInstance.getPluginBean().setPluginID(pluginID);
        return newInstance;
    }

    /**
     * Builds a fresh data model for the given filters, wraps it for filtering, reuses the table
     * and restarts the repaint loop; returns the filterable wrapper.
     */
    final FilterableTableModel createTableModel(Hashtable<String, List<ValueFilter>> hshFilters, List<String> filterSymbols) {
        if (tableModel != null)
            tableModel.stopDbLoader();
        try {
            tableModel = new DailyTradesTableModel(exchange, name, cols, hshFilters, filterSymbols);

        } catch (SQLException ex) {
        }

        FilterableTableModel model = new FilterableTableModel(tableModel);
        if (table == null) {
            table = new DailyTradesTable(model);
        } else {
            table.setModel(model);
        }

        // The wrapper is set up again on every rebuild, adding the table menu toolbar with decimal
        // settings turned off.
        JTableWrapper jtw = JTableWrapper.wrap(table);
        jtw.setParetPlugin(this);
        jtw.setCustomizableTable(table);
        jtw.setShowTableMenuToolBar(true);

        jtw.getTableMenuToolBar().setDecimalSettingsEnabled(false);
        // Auto-resize is off so columns keep their widths and the scroll pane scrolls sideways.
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Sorting is disabled, so rows stay in the order the model delivers them.
        table.setSortable(false);
        table.setMultiColumnSortable(false);

        // A minimum width of zero lets the user shrink any column down to nothing.
        int totalColumns = table.getColumnModel().getColumnCount();
        for (int i = 0; i < totalColumns; i++)
            table.getColumnModel().getColumn(i).setMinWidth(0);

        // The indexes follow cols: 0 and 1 are left-aligned text, 2 is time, 3 price, 4 quantity,
        // 5 and 6 changes, 7 side and 8 turnover.
        table.getColumnModel().getColumn(0).setCellRenderer(DfnStringLeftAlignRenderer.getSharedInstance());
        table.getColumnModel().getColumn(1).setCellRenderer(DfnStringLeftAlignRenderer.getSharedInstance());
        table.getColumnModel().getColumn(2).setCellRenderer(renderer);
        table.getColumnModel().getColumn(3).setCellRenderer(DfnDoubleRenderer.getSharedInstance());
        table.getColumnModel().getColumn(4).setCellRenderer(DfnLongRenderer.getSharedInstance());
        table.getColumnModel().getColumn(5).setCellRenderer(DfnChangeRenderer.getSharedInstance());
        table.getColumnModel().getColumn(6).setCellRenderer(DfnPreChangeRenderer.getSharedInstance());
        table.getColumnModel().getColumn(7).setCellRenderer(TNSSideRenderer.getSharedInstance());
        table.getColumnModel().getColumn(8).setCellRenderer(DfnDoubleRenderer.getSharedInstance());

        // repaints the table every half second; the previous model's thread is stopped first, and
        // closing the window stops the last one
        if (repaintThread != null)
            repaintThread.interrupt();
        repaintThread = new Thread() {
            public void run() {
                while (true) {
                    // repaint only queues a paint request, so Swing allows it from this background
                    // thread.
                    table.repaint();
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        // An interrupt that lands during repaint leaves the flag set, so the next
                        // sleep throws at once and the loop still ends.
                        return;
                    }
                }
            }
        };
        repaintThread.start();

        return model;
    }

    private final JPanel createDatabaseTablePanel() {

        // The first model has no value or symbol filters.
        final FilterableTableModel model = createTableModel(new Hashtable<String, List<ValueFilter>>(), new ArrayList<String>());

        JScrollPane spTable = new JScrollPane(table);
        spTable.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
                // Cell content is hidden while the scroll thumb is being dragged and shown again
                // when it is released.
                table.setCellContentVisible(!adjustmentEvent.getValueIsAdjusting());
            }
        });

        spTable.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce) {
                JScrollPane scr = spTable;
                // Integer division rounds down, e.g. a 410 px viewport with 20 px rows gives a
                // page of 20 rows.
                int pageSize = (scr.getViewport().getHeight() / table.getRowHeight());
                // Page size is set only if some model in the wrapper chain supports paging;
                // otherwise resizing changes nothing.
                PageNavigationSupport pageNavigationSupport = (PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(table.getModel(), PageNavigationSupport.class);
                if (pageNavigationSupport != null) {
                    pageNavigationSupport.setPageSize(pageSize);
                }
            }
        });


        CellConstraints cc = new CellConstraints();
        txtSymbol = new JTextField();

        JPanel panel = new JPanel(new BorderLayout());
        // The filter panel sits above the table inside the same panel.
        panel.add(filterPane, BorderLayout.NORTH);
        panel.add(spTable, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Restricts the current model to one symbol and restarts its loader; tableModel must already
     * exist.
     */
    public void fireSymbolChanged(SymbolSearchObject symbol) {
        setSymbolSearchObject(symbol);
        // Single quotes are doubled for the SQL literal, e.g. A'B becomes A''B; % or _ in a symbol
        // still act as LIKE wildcards.
        String symbolCode = String.valueOf(symbol.getSymbol()).replace("'", "''");
        tableModel.setOptionalCondition(" and SYMBOL like '" + symbolCode + "'");
        tableModel.startDbLoader();
    }

    public void setExchange(String exchg) {
        this.exchange = exchg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/time_and_sales.png");
    }

    @Override
    public void reload(Object... objArr) {
        // objArr[0] must be the exchange and objArr[1] the day name, both Strings.
        exchange = (String) objArr[0];
        name = (String) objArr[1];
        Date selectedDate = new java.sql.Date(System.currentTimeMillis());
        try {
            // The three substrings join back into the whole name; a name shorter than six
            // characters throws StringIndexOutOfBoundsException, which is not caught.
            String date = name.substring(0, 4) + name.substring(4, 6) + name.substring(6);
            // parse reads from the start and ignores trailing text; if it fails, the logged error
            // leaves selectedDate as the current day.
            selectedDate = dateFormat.parse(date);
        } catch (ParseException e) {
            DFNLogger.error(DailyTradesUI.class, "", e);
        }
        TimeZoneContext.getTimeZoneConvertedDate(new java.sql.Date(System.currentTimeMillis()), format, exchange);
        // Only the [DAY] token in the localized title is replaced with the dd/MM/yyyy form of the
        // date.
        setTitle(Language.getString("HISTORICAL_DETAIL_TNS_TITLE").replaceAll("\\[DAY\\]", dateFormatToDisplay.format(selectedDate)));
        createUI();
    }

    /**
     * The loader and the repaint loop are both stopped before the base class closes the window.
     */
    public boolean closePlugin() {
        // tableModel is null when no day was loaded (the window opened from the menu).
        if (tableModel != null)
            tableModel.stopDbLoader();
        if (repaintThread != null)
            repaintThread.interrupt();
        return super.closePlugin();
    }

    /**
     * Every paint of this window also asks the table to repaint.
     */
    protected void paintComponent(Graphics gc) {
        super.paintComponent(gc);
        if (table != null)
            table.repaint();

    }

    /**
     * Returns the saved JSON followed by the plugin ID; setStatus later reads the JSON back from
     * objArr[0]. table must already exist.
     */
    public Object[] getStatus(StatusInvokeType statusCalledFor) {
        Type type = new TypeToken<List<ColumnFilter>>() {
        }.getType();
        Gson gson = new Gson();
        // A new object holds only exchange and name, so colours, filter criteria and the settings
        // map are not saved by this call.
        savedHistoryTNSData = new SavedDetailedHistoryTNSProperties(exchange, name);
        // Whether the panel is expanded is saved with the other properties.
        savedHistoryTNSData.setTogglehideShowvisible(isExpanded());
        savedHistoryTNSData.setTableString(gson.toJson(table.getDfnTableObject()));
        if (parentComponentObject instanceof DesktopFrame)  { // saving width and height of dialog
            savedHistoryTNSData.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            savedHistoryTNSData.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }
        return new Object[]{gson.toJson(savedHistoryTNSData), getPluginId()};
    }

    /**
     * Toggles the filter panel; the icon ends as filter_up when open and filter_down when closed,
     * and updateUI refreshes the layout.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            if (filterPane.isCollapsed()) {
                filterPane.setCollapsed(false);
                btnFilter.setIcon(Theme.getImageIcon("common/filter_up.png"));
                filterPane.updateUI();

            } else {
                filterPane.setCollapsed(true);
                btnFilter.setIcon(Theme.getImageIcon("common/filter_up.png"));
                btnFilter.setIcon(Theme.getImageIcon("common/filter_up.png"));
                btnFilter.setIcon(Theme.getImageIcon("common/filter_down.png"));
                filterPane.updateUI();


            }
        } catch (PropertyVetoException pe) {
            DFNLogger.error(DailyTradesUI.class, "Error in button press event", pe);
        }
    }

    @Override
    public boolean closePlugin(boolean pluginClosed) {

        // The pool is asked to close the read connection only when conn is set; a failure is
        // logged and closing continues.
        if ((conn != null)) {
            try {
                DBConnectionPool.getSharedInstance().closeDbConnection(dbPath, ConnectionType.READ);
            } catch (Exception e) {
                DFNLogger.error(DailyTradesUI.class, "", e);
            }
        }
        // Passes on to closePlugin(), which stops the loader and the repaint thread.
        return closePlugin();
    }

    public void exitThread() {

    }

    public void cleanUpData() {
    }

    /**
     * State saved as JSON by Gson; the field names are the JSON keys, so renaming a field stops
     * older saved states from filling it.
     */
    static class SavedDetailedHistoryTNSProperties {

        private String exchange;
        private String name;
        private int width;
        private int height;
        private HashMap<String, TableSettingObj> tableSettingObjHashMap;
        /**
         * Starts true; getStatus overwrites it with isExpanded().
         */
        private boolean isTogglehideShowvisible = true;
        private String tableString;
        /**
         * Red, green and blue at indexes 0, 1 and 2, filled from a Color by setAboveColor and
         * setBelowColor.
         */
        private int[] aboveColor = new int[3];
        private int[] belowColor = new int[3];
        private String filterCriteria;


        public SavedDetailedHistoryTNSProperties(String exchange, String name) {
            this.exchange = exchange;
            this.name = name;
        }

        public String getExchange() {
            return exchange;
        }

        public String getName() {
            return name;
        }

        public void setTableString(String tableString) {
            this.tableString = tableString;
        }

        /**
         * Returns the table layout JSON stored by setTableString, which setStatus decodes into a
         * DfnTableObject.
         */
        public String getTable() {
            return tableString;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        private final HashMap<String, TableSettingObj> getTableSettingObjHashMap() {
            return tableSettingObjHashMap;
        }

        private final void setTableSettingObjHashMap(HashMap<String, TableSettingObj> tableSettingObjHashMap) {
            this.tableSettingObjHashMap = tableSettingObjHashMap;
        }

        public boolean isTogglehideShowvisible() {
            return isTogglehideShowvisible;
        }

        public void setTogglehideShowvisible(boolean togglehideShowvisible) {
            isTogglehideShowvisible = togglehideShowvisible;
        }

        public String getFilterCriteria() {
            return filterCriteria;
        }

        public void setFilterCriteria(String filterCriteria) {
            this.filterCriteria = filterCriteria;
        }

        public int[] getAboveColor() {
            return aboveColor;
        }

        /**
         * Copies only the red, green and blue parts of the colour, so alpha is not kept.
         */
        public void setAboveColor(Color abColor) {
            this.aboveColor[0] = abColor.getRed();
            this.aboveColor[1] = abColor.getGreen();
            this.aboveColor[2] = abColor.getBlue();
        }

        public int[] getBelowColor() {
            return belowColor;
        }

        public void setBelowColor(Color bColor) {
            this.belowColor[0] = bColor.getRed();
            this.belowColor[1] = bColor.getGreen();
            this.belowColor[2] = bColor.getBlue();
        }

    }
}
