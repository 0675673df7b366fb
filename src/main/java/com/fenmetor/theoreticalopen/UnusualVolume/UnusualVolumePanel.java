/*
 * Shows unusual volume for one market as a sortable table next to a bar view of up to ten symbols,
 * ranked by theoretical open volume as a percentage of average volume. Loading starts in
 * loadUnusualVolumePanel, called directly or through setTableObject. It builds the table, fetches
 * the list on a background thread, and then computes the ranking and builds the bar components on
 * the event thread. refreshVolumePanel repeats the fetch and ranking later, but only after that
 * first build has created the card panel. VolumeBar reads this panel's maxVolume when it paints.
 */
package com.fenmetor.theoreticalopen.UnusualVolume;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.UnusualVolume;
import com.fenmetor.pro.datastore.UnusualVolumeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class UnusualVolumePanel extends JPanel {

    /**
     * maxRows rows of three cells each: short description, volume ratio percent, and theoretical
     * open price change percent. Row 0 holds the largest ratio.
     */
    private Object[][] volumeData;
    private final int maxRows = 10;
    private AbstractPlugin parentPlugin;
    /**
     * Ratio taken from row 0; every bar scales its length against it.
     */
    double maxVolume;
    private DfnTable table;
    UnusualVolumeTableModel tableModel;
    /**
     * Market whose unusual volume is loaded, both on the first load and on refresh.
     */
    String marketCode = "TDWL";
    /**
     * Mode passed to setTableObject; in mode 2, createTable keeps the table object it was given.
     */
    private int displayMode;
    private DfnTableObject tableObject;
    /**
     * Set by setTableObject so that createTable keeps the supplied table object instead of loading
     * the saved one.
     */
    private boolean fromTableObject = false;
    /**
     * Keyed by row index 0 to maxRows-1, matching the rows of volumeData.
     */
    private Map<Integer, JLabel> symbolLabels;
    private Map<Integer, JLabel> volumeBars;
    /**
     * Holds either dataPanel or noDataPanel; updateVolumeView swaps between them.
     */
    private JPanel cardPanel;
    private JPanel dataPanel;
    private JPanel noDataPanel;

    public UnusualVolumePanel(AbstractPlugin parentPlugin) {
        this.parentPlugin = parentPlugin;
    }

    /**
     * Must run before refreshVolumePanel can do anything, because this call leads to the card
     * panel being built.
     */
    public void loadUnusualVolumePanel() {
        initLayout();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private void initLayout() {

        // Two columns in one row: the bar view in the first and the table in the second.
        FormLayout layout = new FormLayout("fill:pref,fill:pref:grow", "fill:pref");
        setLayout(layout);
        // The table model must exist before the load thread's callback calls setDataList on it.
        createTable();
        startDataLoad();
    }

    private void startDataLoad() {

        // The list is loaded off the event thread; the components are built on the event thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {

                final ArrayList<UnusualVolume> list = UnusualVolumeStore.getSharedInstance().getUnusualVolume(marketCode);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The model update, ranking and component build run together on the event
                        // thread, so the components see the volumeData that was just computed.
                        tableModel.setDataList(list);

                        populateVolumeData(list);
                        buildComponents();
                    }
                });
            }
        }, "Unusual volume data Load Thread");

        thread.start();

    }

    /**
     * Runs on the caller's thread and reuses the components built earlier. Until the first load
     * has built them, it returns without doing anything.
     */
    public void refreshVolumePanel() {
        if (cardPanel == null) {
            return;
        }
        ArrayList<UnusualVolume> list = UnusualVolumeStore.getSharedInstance().getUnusualVolume(marketCode);
        tableModel.setDataList(list);
        populateVolumeData(list);
        updateVolumeView();
        repaint();
    }

    private void updateVolumeView() {

        // An empty first row means there is no ranked data, so the no-data card is shown.
        if (volumeData[0][1] != null) {
            // After the descending sort, row 0 holds the largest ratio and becomes the scale for
            // all bars; for example, ratios of 250 and 125 draw bars of full and half length.
            maxVolume = (Double) volumeData[0][1];
            for (int i : symbolLabels.keySet()) {
                // Each fixed label and bar is refreshed from the volumeData row with the same
                // index.
                symbolLabels.get(i).setText(volumeData[i][0].toString());
                ((VolumeBar) volumeBars.get(i)).setVolume((Double) volumeData[i][1]);
                ((VolumeBar) volumeBars.get(i)).setTopPct((Double) volumeData[i][2]);
            }
            // The card panel has a single cell, so the previous card is removed before the new one
            // is added.
            cardPanel.removeAll();
            cardPanel.add(dataPanel, CC.xy(1, 1));
        } else {
            cardPanel.removeAll();
            cardPanel.add(noDataPanel, CC.xy(1, 1));
        }

    }

    final void buildComponents() {

        // Rows from top to bottom: a gap, the title label, the card panel, and a growing filler.
        FormLayout layout = new FormLayout("fill:pref", "5dlu,fill:pref,fill:pref, pref:grow");
        JPanel rightPanel = new JPanel(layout);
        cardPanel = new JPanel(new FormLayout("fill:pref", "pref:grow"));
        JLabel lblVolume = new JLabel(Language.getString("TOV_VOLUME"));
        lblVolume.setHorizontalAlignment(SwingConstants.CENTER);
        lblVolume.setFont(this.getFont().deriveFont(Font.BOLD));
        rightPanel.add(lblVolume, CC.xy(1, 2));
        rightPanel.add(cardPanel, CC.xy(1, 3));
        volumeBars = new HashMap<Integer, JLabel>();
        symbolLabels = new HashMap<Integer, JLabel>();
        dataPanel = new JPanel();
        noDataPanel = new JPanel();

        StringBuilder labels = new StringBuilder();

        // Each row gets a 10dlu spacer followed by a content row, so 10 rows make 20 layout rows.
        for (int i = 1; i <= maxRows; i++) {
            labels.append("10dlu, fill:pref, ");
        }
        dataPanel.setLayout(new FormLayout("5dlu, right:pref:grow, 5dlu, left:pref:grow", labels.toString()));

        for (int i = 0; i < maxRows; i++) {

            JLabel symbolLabel = new JLabel();
            JLabel volumeBar = new VolumeBar(this);
            volumeBar.setPreferredSize(new Dimension(200, 10));

            symbolLabels.put(i, symbolLabel);
            volumeBars.put(i, volumeBar);

            // Layout rows start at 1 and alternate spacer and content, so row i sits at (i+1)*2;
            // row 0 is at 2 and row 9 is at 20.
            dataPanel.add(symbolLabel, CC.xy(2, (i + 1) << 1));
            dataPanel.add(volumeBar, CC.xy(4, (i + 1) << 1));
        }
        noDataPanel.setLayout(new FormLayout("25dlu, fill:pref, 25dlu", "5dlu,fill:pref, pref:grow"));
        JLabel lblNoData = new JLabel(Language.getString("NO_DATA_AVAILABLE"));
        lblNoData.setForeground(Color.RED);
        noDataPanel.add(lblNoData, CC.xy(2, 2));
        // Fills in the labels and picks the card before the right panel is added to this panel.
        updateVolumeView();
        add(rightPanel, CC.xy(1, 1));
    }


    private void createTable() {

        // mode 2 keeps the table object that was passed in
        if (!fromTableObject && displayMode != 2) {
            // Loaded only when no table object was supplied and the mode is not 2; otherwise the
            // current field is used.
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("UNUSUAL_VOLUME_TABLE");
        }
        DFNLogger.log(UnusualVolumePanel.class, "Unusual volume table load begin");
        // The model starts empty, and its rows arrive from the load thread.
        tableModel = new UnusualVolumeTableModel(tableObject, new ArrayList<DataObjectInterface>());

        table = new DfnTable(tableObject, tableModel, null, true);
        DFNLogger.log(UnusualVolumePanel.class, "Unusual volume table load complete");
        JideTable innerTable = table.getTable();

        int totalColumns = innerTable.getColumnModel().getColumnCount();
        for (int i = 0; i < totalColumns; i++) {

            String columnId = (String) innerTable.getColumnModel().getColumn(i).getIdentifier();

            // Renderers are looked up by the same index i in both the column model and the table
            // object, so their column orders must match.
            if (columnId.equals("TOP") || columnId.equals("CHANGE_PCT") || columnId.equals("TOV_AV_VOLUME")) {
                innerTable.getColumnModel().getColumn(i).setCellRenderer(UnusualVolumeCellRenderer.getSharedInstance());
            } else {
                innerTable.getColumnModel().getColumn(i).setCellRenderer(DfnRenderingManger.getDfnRenderer(tableObject.getColumns()[i].getRenderingId()));
            }

            innerTable.getColumnModel().getColumn(i).setMinWidth(0);
            // A minimum width of 0 lets a column shrink all the way; the preferred width comes
            // from the saved column size.
            innerTable.getColumnModel().getColumn(i).setPreferredWidth(tableObject.getColumns()[i].getColumnSize());
        }

        table.setParentPlugin(parentPlugin);
        table.setShowTableMenuToolBar(true);
        table.setShowTableMenuComponent(true);

        table.setEnableRightClickRowSelection(true);
        table.setMinimumSize(new Dimension(50, 0));
        table.setAutoscrolls(false);
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getTable().setFocusable(true);
        // The table starts out sorted on the TOV column.
        table.sortColumn("TOV", true, false);
        add(table, CC.xy(2, 1));

    }

    final void populateVolumeData(ArrayList<UnusualVolume> uvList) {
        // Keyed by symbol key, so a symbol that appears twice keeps only its last ratio.
        Map<String, Double> nearestExpVolume = new HashMap<String, Double>();
        for (UnusualVolume uv : uvList) {
            try {
                Stock stock = StockDataStore.getSharedInstance().get(SharedMethods.getSymbolKey(uv.getSymbol(), uv.getExchange(), uv.getExchange()));
                double tov = stock.getLongValue("THEORITICAL_OPEN_VOLUME");
                double avVolume = uv.get5DVolume();
                // Ratio = theoretical open volume / 5-day volume × 100; for example, 300000 over
                // 120000 gives 250. Zero values are skipped, and a failed lookup is logged and
                // skips only that symbol.
                if (avVolume > 0 && tov > 0) {
                    nearestExpVolume.put(stock.getSymbolKey(), tov / avVolume * 100);
                }
            } catch (Exception e) {
                DFNLogger.error(UnusualVolumePanel.class, "populateVolumeData | UnusualVolume | " + uv.getSymbol(), e);
            }
        }

        List<Map.Entry<String, Double>> volumeList = new ArrayList<Map.Entry<String, Double>>(nearestExpVolume.entrySet());
        // Sorts in descending order of ratio; equal ratios compare as 0.
        Collections.sort(volumeList, new Comparator<Map.Entry<String, Double>>() {
            @Override
            public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                if (o1.getValue() < o2.getValue()) {
                    return 1;
                } else if (o1.getValue().doubleValue() == o2.getValue().doubleValue()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // A new array is made on each call, so any row not filled below stays null.
        volumeData = new Object[maxRows][3];
        if (volumeList.size() > 10) {
            List<Map.Entry<String, Double>> volumes = new ArrayList<Map.Entry<String, Double>>(volumeList.subList(0, 10));
            for (int i = 0; i < volumes.size(); i++) {
                Map.Entry<String, Double> entry = volumes.get(i);
                Stock stock = StockDataStore.getSharedInstance().get(entry.getKey());
                // Percent change from the previous close; for example, TOP 10.5 against a previous
                // close of 10.0 gives 5.
                double top = stock.getDoubleValue("TOP");
                double prevClosed = stock.getDoubleValue("PREV_CLOSED");
                volumeData[i] = new Object[]{stock.getShortDescription(), entry.getValue(), ((top - prevClosed) / prevClosed) * 100};
            }
        }
    }

    /**
     * Returns a one-element array holding the table's JSON state, passed through a TableStatus.
     */
    public String[] getStatus() {
        String[] status = new String[1];

        TableStatus upTableStatus = new TableStatus(this);
        upTableStatus.setTableString(table.getGsonString());
        status[0] = upTableStatus.getTableString();
        return status;
    }

    /**
     * Stores the table object, plugin and mode, then loads the panel straight away.
     */
    public void setTableObject(DfnTableObject tableObject, AbstractPlugin parentPlugin, int mode) {
        this.tableObject = tableObject;
        this.parentPlugin = parentPlugin;
        displayMode = mode;
        fromTableObject = true;
        loadUnusualVolumePanel();
    }

}
