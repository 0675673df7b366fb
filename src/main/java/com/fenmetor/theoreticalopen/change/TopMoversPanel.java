/*
 * Shows the ten largest gainers and losers of one exchange, ranked by each stock's TOP_PCT_CHG,
 * each side in a DfnTable backed by a ChangeTableModel. loadChangePanel reads the symbol list,
 * fills the static gainersList and losersList through loadMovers, and then builds both table
 * panels. reloadChangePanel later clears and refills those same lists and hands them back to the
 * models. setTableObject supplies saved table objects and a mode before building, and getStatus
 * serializes both tables once they are built.
 */
package com.fenmetor.theoreticalopen.change;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class TopMoversPanel extends JPanel {

    /**
     * Static and reassigned by each constructor, so every instance works on the lists of the most
     * recently constructed one.
     */
    private static ArrayList<TopChangeItem> gainersList;
    private static ArrayList<TopChangeItem> losersList;
    private List<String> symbols = null;
    private AbstractPlugin plugin;

    private DfnTable losersTable, gainersTable;
    private ChangeTableModel gainersModel , losersModel;
    private DfnTableObject losersTableObject, gainersTableObject;
    private static final int MAX_ROWS = 10;
    private static final String DEFAULT_EXCHANGE = "TDWL";
    private int mode;
    /**
     * Set by setTableObject so the build uses the supplied table objects instead of loading the
     * default ones.
     */
    private boolean tableObjectSet = false;
    private JPanel gainersPanel, losersPanel;
    private JLabel gainersLabel, losersLabel;
    /**
     * Record whether each panel got its table at build time; reloadChangePanel passes them to
     * refreshTable to decide whether to swap the no-data label for the table.
     */
    private boolean gainersHasData, losersHasData;

    public TopMoversPanel(AbstractPlugin plugin) {
        this.plugin = plugin;
        gainersList = new ArrayList<TopChangeItem>();
        losersList = new ArrayList<TopChangeItem>();
    }

    public void loadChangePanel() {
        setSymbolList();
        loadMovers();
        buildLayout();
        GUISettings.applyOrientation(this);
    }

    /**
     * loadChangePanel must have run first, since this uses the symbol list, tables, models and
     * panels that call creates.
     */
    public void reloadChangePanel() {
        // loadMovers only appends, so clearing first keeps rows from piling up across reloads.
        gainersList.clear();
        losersList.clear();
        loadMovers();
        this.refreshTable(gainersList, gainersTable, gainersModel, gainersPanel, gainersLabel, gainersHasData);
        this.refreshTable(losersList, losersTable, losersModel, losersPanel, losersLabel, losersHasData);
    }


    private final void buildLayout() {
        setLayout(new FormLayout("fill:pref:grow,10dlu,fill:pref:grow","fill:pref"));
        buildGainersPanel();
        buildLosersPanel();
    }

    private final void buildGainersPanel() {

        // Five rows: gap, title, gap, no-data label, and a 130dlu row for the table; column 2 is a
        // fixed 240dlu.
        gainersPanel = new JPanel(new FormLayout("5dlu,240dlu,5dlu", "5dlu,fill:pref,5dlu,fill:pref,130dlu"));
        gainersLabel = new JLabel(Language.getString("CP_TOP_GAINERS"));
        gainersLabel.setHorizontalAlignment(JLabel.CENTER);
        gainersLabel.setFont(getFont().deriveFont(Font.BOLD, 15f));
        gainersPanel.add(gainersLabel, CC.xy(2, 2));

        // Without supplied objects, the layout is loaded by name unless mode is 1.
        if (tableObjectSet == false && mode != 1) {
            gainersTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOV_CHANGE_GAINERS_TABLE");
        }
        DFNLogger.log(TopMoversPanel.class,  "gainers table load begin");
        gainersModel = new ChangeTableModel(gainersTableObject, gainersList);
        // The table is built even with no data, so refreshTable can place it later without
        // rebuilding it.
        gainersTable = new DfnTable(gainersTableObject, gainersModel, null, false);
        DFNLogger.log(TopMoversPanel.class,  "gainers table load complete");
        gainersTable.setParentPlugin(plugin);
        gainersTable.setShowTableMenuToolBar(true);
        gainersTable.setShowTableMenuComponent(true);
        gainersTable.setEnableRightClickRowSelection(true);
        gainersTable.setAutoscrolls(false);
        gainersTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        gainersTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        gainersTable.getTable().setFocusable(true);
        gainersTable.sortColumn(Language.getString("TABLE_SORT_COLUMN_SYMBOL"), true, true);


        // An empty list shows the alert in row 4 and leaves the table out of the panel.
        if (gainersList.isEmpty() == false) {
            gainersPanel.add(gainersTable, CC.xy(2, 5));
            gainersHasData = true;
        } else {
            JLabel alertLabel = new JLabel(Language.getString("NO_DATA_AVAILABLE"));
            alertLabel.setForeground(Color.RED);
            alertLabel.setHorizontalAlignment(JLabel.CENTER);
            gainersPanel.add(alertLabel, CC.xy(2, 4));
            gainersHasData = false;
        }
        add(gainersPanel, CC.xy(1, 1));
    }

    /**
     * Always swaps in the new list; only a panel built without data is cleared and refilled with
     * its title and table. hasData arrives as a copy, so the panel's flag stays false and such a
     * panel is refilled on every reload.
     */
    private final void refreshTable(ArrayList<TopChangeItem> list, DfnTable table, ChangeTableModel model, JPanel panel, JLabel label, boolean hasData) {
        model.setDataList(list);
        if (hasData == false) {
            boolean tableStatus = true;
            panel.removeAll();
            panel.add(label, CC.xy(2, 2));
            panel.add(table, CC.xy(2, 5));
            panel.revalidate();
            panel.repaint();
        }
    }

    private final void buildLosersPanel() {

        losersPanel = new JPanel(new FormLayout("5dlu,240dlu,5dlu", "5dlu,fill:pref,5dlu,fill:pref,130dlu"));

        losersLabel = new JLabel(Language.getString("TOP_LOOSERS"));
        losersLabel.setHorizontalAlignment(JLabel.CENTER);
        losersLabel.setFont(getFont().deriveFont(Font.BOLD, 15f));
        losersPanel.add(losersLabel, CC.xy(2, 2));

        DFNLogger.log(TopMoversPanel.class,  "Loosers table load begin");

        if (tableObjectSet == false && mode != 1) {
            losersTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOV_CHANGE_LOOSERS_TABLE");
        }
        losersModel = new ChangeTableModel(losersTableObject, losersList);
        losersTable = new DfnTable(losersTableObject, losersModel, null, false);
        DFNLogger.log(TopMoversPanel.class,  "Loosers table load complete");
        losersTable.setParentPlugin(plugin);
        losersTable.setShowTableMenuToolBar(true);
        losersTable.setShowTableMenuComponent(true);
        losersTable.setEnableRightClickRowSelection(true);
        losersTable.setAutoscrolls(false);
        losersTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        losersTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        losersTable.getTable().setFocusable(true);
        losersTable.sortColumn(Language.getString("TABLE_SORT_COLUMN_SYMBOL"), true, true);


        if (losersList.isEmpty() == false) {
            losersPanel.add(losersTable, CC.xy(2, 5));
            losersHasData = true;
        } else {
            JLabel alertLabel = new JLabel(Language.getString("NO_DATA_AVAILABLE"));
            alertLabel.setForeground(Color.RED);
            alertLabel.setHorizontalAlignment(JLabel.CENTER);
            losersPanel.add(alertLabel, CC.xy(2, 4));
            losersHasData = false;
        }
        add(losersPanel, CC.xy(3, 1));
    }


    public void setSymbolList() {
        symbols = TicketDefinitionContext.getSharedInstance().getSymbolList(this.getExchange());
    }

    /**
     * Always returns DEFAULT_EXCHANGE.
     */
    private final String getExchange() {
        return DEFAULT_EXCHANGE;
    }

    private final void loadMovers() {
        double changePct;
        HashMap<String, Double> chnMap = new HashMap<String, Double>();
        SymbolSearchObject symbolObject;
        Stock stock;
        for (String symbol : symbols) {
            try {
                symbolObject = SharedMethods.getSymbolSearchObject(symbol, this.getExchange(), this.getExchange(), false);
                stock = StockDataStore.getSharedInstance().get(symbolObject.getSymbolKey());
                // Reads the stored percent change directly; negative infinity is skipped, and so
                // are suspended symbols.
                changePct = stock.getDoubleValue("TOP_PCT_CHG");
                if (changePct != Double.NEGATIVE_INFINITY && !stock.isSymbolSuspended()) {
                    chnMap.put(stock.getSymbolKey(), changePct);
                }
            } catch (Exception e) {
                DFNLogger.log(ChangeChartPanel.class,  "Error occurred " + e);
            }
        }

        // Sort by change percentage, highest first

        List<Map.Entry<String, Double>> l = new ArrayList<Map.Entry<String, Double>>(chnMap.entrySet());
        Collections.sort(l, new Comparator<Map.Entry<String, Double>>() {

            public int compare(Map.Entry<String, Double> nv1, Map.Entry<String, Double> nv2) {
                // Returns 1 when the first value is smaller, so the list runs from the largest
                // change to the smallest.
                if (nv1.getValue() < nv2.getValue()) {
                    return 1;
                } else if (nv1.getValue().doubleValue() == nv2.getValue().doubleValue()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // Needs more than 20 symbols so the top and bottom ten never overlap; with fewer, the
        // lists stay as they were, which is empty after a clear.
        if (l.size() > MAX_ROWS * 2) {
            ArrayList<Map.Entry<String, Double>> gainersArray = new ArrayList<Map.Entry<String, Double>>(l.subList(0, MAX_ROWS));
            // The last ten entries are the smallest changes, with the most negative one last.
            ArrayList<Map.Entry<String, Double>> losersArray = new ArrayList<Map.Entry<String, Double>>(l.subList(l.size() - MAX_ROWS, l.size()));


            for (int i = 0; i < gainersArray.size(); i++) {
                Map.Entry<String, Double> nv = gainersArray.get(i);
                stock = StockDataStore.getSharedInstance().get(nv.getKey());
                TopChangeItem changeItem = new TopChangeItem(stock.getSymbol(), stock.getShortDescription(), stock.getDoubleValue("TOP"), stock.getDoubleValue("TOP_CHG"), stock.getDoubleValue("TOP_PCT_CHG"),
                                                             stock.getLongValue("THEORITICAL_OPEN_VOLUME"));

                // Only non-negative changes become gainers and only non-positive ones become
                // losers, so either list may hold fewer than ten rows, and a zero change qualifies
                // for either.
                if (stock.getDoubleValue("TOP_PCT_CHG") >= 0) {
                    gainersList.add(changeItem);
                }
            }
            // Walking backwards puts the most negative change first in losersList.
            for (int i = losersArray.size() - 1; i >= 0; i--) {
                Map.Entry<String, Double> nv = losersArray.get(i);
                stock = StockDataStore.getSharedInstance().get(nv.getKey());
                TopChangeItem changeItem = new TopChangeItem(stock.getSymbol(), stock.getShortDescription(), stock.getDoubleValue("TOP"), stock.getDoubleValue("TOP_CHG"), stock.getDoubleValue("TOP_PCT_CHG"), stock.getLongValue("THEORITICAL_OPEN_VOLUME"));

                if (stock.getDoubleValue("TOP_PCT_CHG") <= 0) {
                    losersList.add(changeItem);
                }
            }
        }
    }

    /**
     * Index 0 holds the losers table and index 1 the gainers; both tables must already have been
     * built by loadChangePanel.
     */
    public String[] getStatus() {
        String[] status = new String[2];
        TableStatus tableStatus = new TableStatus(this);
        tableStatus.setTableString(losersTable.getGsonString());
        tableStatus.setTableStringGainers(gainersTable.getGsonString());
        status[0] = tableStatus.getTableString();
        status[1] = tableStatus.getTableStringGainers();
        return status;
    }

    /**
     * Stores the supplied table objects, plugin and mode, then builds the panel with them.
     */
    public void setTableObject(DfnTableObject losersTableObject, DfnTableObject gainersTableObject, AbstractPlugin parentPlugin, int mode) {
        this.losersTableObject  = losersTableObject;
        this.gainersTableObject = gainersTableObject;
        this.plugin             = parentPlugin;
        this.mode               = mode;
        tableObjectSet          = true;
        loadChangePanel();
    }
}
