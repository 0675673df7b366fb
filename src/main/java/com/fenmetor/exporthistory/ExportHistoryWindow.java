/*
 * Builds a plugin panel where the user checks markets or symbols in a tree, columns in a list, a
 * format, an optional date range and a folder, then starts a history export on a background
 * thread. loadSymbolTree fills the tree and symbolCache when setStatus builds the UI. Pressing
 * export runs startExport, which turns the checked nodes into selectedSymbols, fixes
 * exportColumns, type and hadError, and hands the folder and columns to a task object. The static
 * entry points expose the private folder setter and writers within the package. The writers cut
 * each pipe-separated record with pickColumns and write CSV, HTML saved as .doc, MetaStock text or
 * MetaStock database output.
 */
package com.fenmetor.exporthistory;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.metastock.MetaLibBridge;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.FolderChooser;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Exports the downloaded end-of-day history of the checked symbols into a folder: as CSV or Word
 * files (one per symbol and exchange), as MetaStock ASCII files (one per symbol, all its exchanges
 * together) or into a MetaStock database. The tree lists each default market whose history is
 * downloaded, with its symbols; only the checked columns are written, over the whole history or a
 * date range.
 */
public class ExportHistoryWindow extends AbstractPlugin implements Themeable, ActionListener {

    /**
     * Offered in the format combo in declaration order and read back into type by startExport.
     * writeExchangeHistory branches on META_STOCK_DB and DOC and writes CSV for any other value.
     */
    public enum ExportFormat {
        CSV,
        DOC,
        META_STOCK_TXT,
        META_STOCK_DB
    }

    /**
     * Column ids of the history records, in the order offered, and their field positions in a
     * record ("INS|TMIN|OP|HIG|LOW|CLS|VOL|TOVR|NOTR|VWAP|...|CHG|PCHG|...").
     */
    private static final String[] COLUMN_IDS = {"TMIN", "OP", "HIG", "LOW", "CLS", "VOL", "TOVR", "NOTR", "VWAP", "CHG", "PCHG"};
    /**
     * Parallel to COLUMN_IDS and META_STOCK_TAGS: index i of each names the same column. For
     * example, CHG is index 9, is read from field 16 and is headed <CHANGE>.
     */
    private static final int[] COLUMN_POSITIONS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17};
    private static final String[] META_STOCK_TAGS = {"<DTYYYYMMDD>", "<OPEN>", "<HIGH>", "<LOW>", "<CLOSE>", "<VOL>",
            "<TURNOVER>", "<TRADES>", "<VWAP>", "<CHANGE>", "<PCTCHANGE>"};

    /**
     * Set by any failed read or write of the export run; reset when a run starts.
     */
    static boolean hadError = false;

    /**
     * Symbol to the exchanges whose history lists it.
     */
    Hashtable<String, Vector<String>> symbolCache = new Hashtable<String, Vector<String>>();
    /**
     * Symbol to the exchanges checked for it, or null when all its cached exchanges are.
     */
    Map<String, Vector<String>> selectedSymbols = new LinkedHashMap<String, Vector<String>>();
    /**
     * Set from the combo by startExport before the thread starts; writeExchangeHistory reads it on
     * the export thread.
     */
    ExportFormat type = ExportFormat.CSV;
    JLabel statusLabel;
    JButton exportButton;

    /**
     * Reported to the plugin frame through getComponentWidth and getComponentHeight.
     */
    private int componentWidth = 520;
    private int componentHeight = 460;
    private ExportHistoryWindowClosure2 symbolTree;
    private CheckBoxList columnList;
    private JComboBox formatCombo;
    private JTextField folderField;
    private JCheckBox dateRangeCheck;
    private JSpinner fromDateSpinner;
    private JSpinner toDateSpinner;
    private JButton closeButton;
    /**
     * Null until setExportFolder runs; startExport refuses to export while it is null.
     */
    private File exportFolder;
    /**
     * The columns of the export run, used by the per-exchange writes.
     */
    private List<String> exportColumns = new ArrayList<String>();

    public ExportHistoryWindow() {
    }

    /**
     * The UI is built here rather than in the constructor, so the window has no components until
     * its status is set.
     */
    @Override
    public void setStatus(Object[] status) {
        try {
            // Registered for theme changes here; closePlugin unregisters it.
            Theme.getSharedInstance().registerComponent(this);
            initComponents();
            GUISettings.applyOrientation(this);
        } catch (Exception e) {
            DFNLogger.error(ExportHistoryWindow.class, "[setStatus()]", e);
        }
    }

    private final void initComponents() {
        setLayout(new BorderLayout());
        // Two columns of 55% and 45%, with a first row taking the full height and four rows of 28.
        // The components below are added in pairs, one per column.
        JPanel panel = new JPanel(new FlexGridLayout(new String[]{"55%", "45%"}, new String[]{"100%", "28", "28", "28", "28"}, 4, 4));

        symbolTree = new ExportHistoryWindowClosure2(this, loadSymbolTree());
        // The wrapping model is built around the tree's own model, so it can only be set once the
        // tree exists.
        symbolTree.setModel(new ExportHistoryWindowClosure(this, symbolTree.getModel()));
        // The root stays hidden, so the markets show as top-level nodes; root handles keep them
        // expandable.
        symbolTree.setRootVisible(false);
        symbolTree.setShowsRootHandles(true);
        symbolTree.setCellRenderer(new ExportHistoryTreeCellRenderer());
        panel.add(new JScrollPane(symbolTree));

        DefaultListModel columnModel = new DefaultListModel();
        for (String column : COLUMN_IDS) {
            columnModel.addElement(Language.getString("EH_COLUMN_" + column));
        }
        columnList = new CheckBoxList(columnModel);
        // Every column starts checked, so an export without changes writes all of them.
        columnList.selectAll();
        panel.add(new JScrollPane(columnList));

        formatCombo = new JComboBox(ExportFormat.values());
        panel.add(new JLabel(Language.getString("EH_FORMAT")));
        panel.add(formatCombo);

        dateRangeCheck = new JCheckBox(Language.getString("EH_DATE_RANGE"));
        dateRangeCheck.addActionListener(this);
        // The from spinner starts one year back and the to spinner starts today.
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        fromDateSpinner = createDateSpinner(yearAgo);
        toDateSpinner = createDateSpinner(Calendar.getInstance());
        JPanel datePanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}, 2, 0));
        datePanel.add(fromDateSpinner);
        datePanel.add(toDateSpinner);
        panel.add(dateRangeCheck);
        panel.add(datePanel);

        folderField = new JTextField();
        // Read-only, so exportFolder, which only setExportFolder assigns, is shown here and never
        // typed.
        folderField.setEditable(false);
        JButton browseButton = new JButton(Language.getString("EH_BROWSE"));
        FolderChooser chooser = new FolderChooser();
        // The chooser is created once and kept by the listener, so each browse reuses it.
        browseButton.addActionListener(new ExportHistoryWindowClosure3(this, new int[1], chooser));
        JPanel folderPanel = new JPanel(new BorderLayout(4, 0));
        folderPanel.add(folderField, BorderLayout.CENTER);
        folderPanel.add(browseButton, BorderLayout.EAST);
        panel.add(new JLabel(Language.getString("EH_EXPORT_FOLDER")));
        panel.add(folderPanel);

        // Package-visible like exportButton, so other classes of the package can update them.
        statusLabel = new JLabel("");
        exportButton = new JButton(Language.getString("EH_EXPORT"));
        exportButton.addActionListener(this);
        closeButton = new JButton(Language.getString("EH_CLOSE"));
        closeButton.addActionListener(new ExportHistoryWindowClosure4(this));
        JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}, 4, 0));
        buttonPanel.add(exportButton);
        buttonPanel.add(closeButton);
        panel.add(statusLabel);
        panel.add(buttonPanel);

        add(panel, BorderLayout.CENTER);
    }

    private final JSpinner createDateSpinner(Calendar date) {
        // No minimum or maximum; the arrows step one day at a time.
        JSpinner spinner = new JSpinner(new SpinnerDateModel(date.getTime(), null, null, Calendar.DAY_OF_MONTH));
        spinner.setEditor(new JSpinner.DateEditor(spinner, "dd/MM/yyyy"));
        // Disabled until the date range box is checked, as actionPerformed handles.
        spinner.setEnabled(false);
        return spinner;
    }

    /**
     * One node per default market with downloaded history ("description,exchange"), holding a node
     * per symbol of that market ("symbol,exchange"); symbolCache is filled on the way.
     */
    private final DefaultMutableTreeNode loadSymbolTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(Language.getString("EH_MARKETS"));
        // Cleared so that a reload does not keep exchanges from an earlier load.
        symbolCache.clear();
        try {
            for (Exchange exchange : ExchangeStore.getSharedInstance().getAllExchanges().values()) {
                String exchangeCode = exchange.getSourceId();
                // Exchanges without a source id cannot be looked up and are skipped.
                if (exchangeCode == null) {
                    continue;
                }
                ExchangeDetails details = EntitlementManager.getInstance().getExchangeDetailsList().get(exchangeCode);
                // Only default markets with downloaded history get a node; missing details also
                // skip the exchange.
                if (details == null || !details.isDefaultMarket() || !HistoryDataManager2.getSharedInstance().isHistoryAvailable(exchangeCode)) {
                    continue;
                }
                String description = exchange.getLongDescription() != null ? exchange.getLongDescription() : exchangeCode;
                // Commas in the description become spaces so the node text keeps a single comma,
                // the same form as the symbol nodes that addSymbol splits. For example, "Main,
                // Board" with code X gives "Main  Board,X".
                DefaultMutableTreeNode exchangeNode = new DefaultMutableTreeNode(description.replace(",", " ") + "," + exchangeCode);
                for (String symbol : HistoryDataManager.getSymbolListFromDB(exchangeCode)) {
                    exchangeNode.add(new DefaultMutableTreeNode(symbol + "," + exchangeCode));
                    Vector<String> exchanges = symbolCache.get(symbol);
                    if (exchanges == null) {
                        exchanges = new Vector<String>();
                        symbolCache.put(symbol, exchanges);
                    }
                    // A symbol listed twice for one exchange is cached once.
                    if (!exchanges.contains(exchangeCode)) {
                        exchanges.add(exchangeCode);
                    }
                }
                // Added only after all its symbols, so an exception leaves out the market in
                // progress.
                root.add(exchangeNode);
            }
        } catch (Exception e) {
            // The markets added before the failure stay in the returned tree.
            DFNLogger.error(ExportHistoryWindow.class, "[loadSymbolTree()]", e);
        }
        return root;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == dateRangeCheck) {
            // Both spinners follow the check box, so the range can only be edited while it is on.
            fromDateSpinner.setEnabled(dateRangeCheck.isSelected());
            toDateSpinner.setEnabled(dateRangeCheck.isSelected());
        } else if (event.getSource() == exportButton) {
            startExport();
        }
    }

    private final void startExport() {
        // Checked first, before any selection is read.
        if (exportFolder == null) {
            JOptionPane.showMessageDialog(this, Language.getString("EH_SELECT_FOLDER"), Language.getString("EH_WARNING_POPUP_TITLE"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        collectSelectedSymbols();
        // A fresh list each run, so the list handed to an earlier task is left unchanged.
        exportColumns = new ArrayList<String>();
        // Checked indices map straight into COLUMN_IDS because the list model was filled in that
        // order.
        for (int index : columnList.getCheckBoxListSelectedIndices()) {
            exportColumns.add(COLUMN_IDS[index]);
        }
        // An empty selection or no checked column stops the run with a warning.
        if (selectedSymbols.isEmpty() || exportColumns.isEmpty()) {
            JOptionPane.showMessageDialog(this, Language.getString("EH_SELECT_SYMBOLS"), Language.getString("EH_WARNING_POPUP_TITLE"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        type = (ExportFormat) formatCombo.getSelectedItem();
        // The flag is cleared and the button disabled before the thread starts, so only writers of
        // this run can set the flag.
        hadError = false;
        exportButton.setEnabled(false);
        Runnable task;
        if (dateRangeCheck.isSelected()) {
            // Both dates are passed as yyyyMMdd text; without a range, the task gets no dates and
            // exports the whole history.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            task = new ExportHistoryWindowClosure6(this, format.format(fromDateSpinner.getValue()), format.format(toDateSpinner.getValue()),
                    exportFolder, exportColumns);
        } else {
            task = new ExportHistoryWindowClosure5(this, exportFolder, exportColumns);
        }
        // The export runs off the UI thread, so the window stays responsive while files are
        // written.
        new Thread(task, "Export History Thread").start();
    }

    /**
     * Reads the checked tree nodes into selectedSymbols. A checked market stands for all its
     * symbols; a symbol checked on every exchange that lists it gets no exchange vector.
     */
    private final void collectSelectedSymbols() {
        selectedSymbols.clear();
        TreePath[] paths = symbolTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        // Nothing checked leaves selectedSymbols empty, and startExport then warns.
        if (paths == null) {
            return;
        }
        for (TreePath path : paths) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            // A checked root stands for every market, a leaf for one symbol on one exchange, and
            // any other node for one market.
            if (node.isRoot()) {
                for (Enumeration<?> markets = node.children(); markets.hasMoreElements(); ) {
                    addMarket((DefaultMutableTreeNode) markets.nextElement());
                }
            } else if (node.isLeaf()) {
                addSymbol(node);
            } else {
                addMarket(node);
            }
        }
        for (Map.Entry<String, Vector<String>> entry : selectedSymbols.entrySet()) {
            // Suppose symbol S is cached for exchanges A and B. If it is checked only under A, it
            // keeps [A]. If it is checked under both, it gets null, meaning all its exchanges.
            if (entry.getValue().containsAll(symbolCache.get(entry.getKey()))) {
                entry.setValue(null);
            }
        }
    }

    private final void addMarket(DefaultMutableTreeNode marketNode) {
        for (Enumeration<?> symbols = marketNode.children(); symbols.hasMoreElements(); ) {
            addSymbol((DefaultMutableTreeNode) symbols.nextElement());
        }
    }

    private final void addSymbol(DefaultMutableTreeNode symbolNode) {
        // The text is "symbol,exchange", so part 0 is the symbol and part 1 the exchange.
        String[] parts = symbolNode.getUserObject().toString().split(",");
        Vector<String> exchanges = selectedSymbols.get(parts[0]);
        if (exchanges == null) {
            exchanges = new Vector<String>();
            selectedSymbols.put(parts[0], exchanges);
        }
        // A symbol checked both on its own and through its market is recorded once per exchange.
        if (!exchanges.contains(parts[1])) {
            exchanges.add(parts[1]);
        }
    }

    // ---------------------------------------------------------------- writing

    /**
     * The fields of one record for the given columns, or null for a record that is too short.
     */
    private static String[] pickColumns(String record, List columns) {
        // For columns [TMIN, CLS], positions 1 and 5 are read from the split record. Asking for
        // CHG needs at least 17 fields, since it is read from position 16.
        String[] fields = record.split("\\|");
        String[] values = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            int position = COLUMN_POSITIONS[columnIndex((String) columns.get(i))];
            // One missing field rejects the whole record, and the callers skip it.
            if (position >= fields.length) {
                return null;
            }
            values[i] = fields[position];
        }
        return values;
    }

    private static int columnIndex(String columnId) {
        for (int i = 0; i < COLUMN_IDS.length; i++) {
            if (COLUMN_IDS[i].equals(columnId)) {
                return i;
            }
        }
        // An unknown id falls back to index 0, the TMIN column.
        return 0;
    }

    private static String fileName(String symbol) {
        // Replaces characters that file names may not hold, so "A/B" becomes "A_B".
        return symbol.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * One MetaStock ASCII file per symbol with the records of every exchange read for it; the
     * ticker column carries "symbol.exchange" so the exchanges stay apart.
     */
    private final void writeMetaStockText(File folder, String symbol, Hashtable historyData, List columns) {
        File file = new File(folder, fileName(symbol) + ".txt");
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            // For columns [TMIN, CLS], the header is "<TICKER>,<PER>,<DTYYYYMMDD>,<CLOSE>".
            StringBuilder header = new StringBuilder("<TICKER>,<PER>");
            for (Object column : columns) {
                header.append(',').append(META_STOCK_TAGS[columnIndex((String) column)]);
            }
            writer.write(header.toString());
            writer.newLine();
            // Keys are exchange codes and values are lists of record strings; all exchanges go
            // into one file.
            for (Object exchange : historyData.keySet()) {
                for (Object record : (List) historyData.get(exchange)) {
                    String[] values = pickColumns((String) record, columns);
                    if (values == null) {
                        continue;
                    }
                    // Each row is "symbol.exchange,D," followed by the values, such as
                    // "S.X,D,v1,v2".
                    writer.write(symbol + "." + exchange + ",D," + String.join(",", values));
                    writer.newLine();
                }
            }
        } catch (IOException e) {
            // The error is recorded and logged; the export carries on with the next symbol.
            hadError = true;
            DFNLogger.error(ExportHistoryWindow.class, "[writeMetaStockText()] " + file, e);
        }
    }

    /**
     * Writes one symbol of one exchange in the chosen format; a null history writes nothing.
     */
    private final void writeExchangeHistory(File folder, String symbol, String exchange, List chartData) {
        // A symbol with no history for this exchange produces no file.
        if (chartData == null) {
            return;
        }
        if (type == ExportFormat.META_STOCK_DB) {
            Vector<String> listedOn = symbolCache.get(symbol);
            // A symbol cached for more than one exchange is stored as "symbol.exchange" so entries
            // do not clash. A symbol on one exchange keeps its plain name.
            writeMetaStockDatabase(folder, listedOn != null && listedOn.size() > 1 ? symbol + "." + exchange : symbol, chartData);
            return;
        }
        boolean doc = type == ExportFormat.DOC;
        // For symbol "A/B" on exchange X, this writes "A_B_X.csv", or "A_B_X.doc" for the DOC
        // format.
        File file = new File(folder, fileName(symbol) + "_" + fileName(exchange) + (doc ? ".doc" : ".csv"));
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            List<String> headings = new ArrayList<String>();
            // Headings come from the exportColumns field of the current run, not from a parameter.
            for (String column : exportColumns) {
                headings.add(Language.getString("EH_COLUMN_" + column));
            }
            if (doc) {
                // The DOC format is an HTML table saved with a .doc extension, titled "symbol -
                // exchange".
                writer.write("<html><body><h3>" + symbol + " - " + exchange + "</h3><table border=\"1\"><tr><th>"
                        + String.join("</th><th>", headings) + "</th></tr>");
                writer.newLine();
            } else {
                writer.write(String.join(",", headings));
                writer.newLine();
            }
            for (Object record : chartData) {
                String[] values = pickColumns((String) record, exportColumns);
                if (values == null) {
                    continue;
                }
                // Values are joined as they are; no quoting is applied to commas or HTML
                // characters in them.
                writer.write(doc ? "<tr><td>" + String.join("</td><td>", values) + "</td></tr>" : String.join(",", values));
                writer.newLine();
            }
            if (doc) {
                writer.write("</table></body></html>");
                writer.newLine();
            }
        } catch (IOException e) {
            hadError = true;
            DFNLogger.error(ExportHistoryWindow.class, "[writeExchangeHistory()] " + file, e);
        }
    }

    /**
     * Adds the symbol to the MetaStock database in the folder and appends its daily bars; the
     * MetaStock library reports its own failures, which are logged.
     */
    private final void writeMetaStockDatabase(File folder, String symbol, List chartData) {
        List<com.fenmetor.pro.metastock.HistoryRecord> records = new ArrayList<com.fenmetor.pro.metastock.HistoryRecord>();
        for (Object record : chartData) {
            String[] fields = ((String) record).split("\\|");
            try {
                // Fields 1 to 6 are TMIN as an int, then OP, HIG, LOW, CLS and VOL as floats,
                // following COLUMN_POSITIONS. This is independent of the checked columns.
                records.add(new com.fenmetor.pro.metastock.HistoryRecord(Integer.parseInt(fields[1]), Float.parseFloat(fields[2]),
                        Float.parseFloat(fields[3]), Float.parseFloat(fields[4]), Float.parseFloat(fields[5]), Float.parseFloat(fields[6])));
            } catch (Exception e) {
                // A record that is too short or not numeric is logged and left out; the others are
                // still added.
                DFNLogger.error(ExportHistoryWindow.class, "Skipped history record " + record, e);
            }
        }
        // A nonzero result sets hadError and no records are added for the symbol.
        if (MetaLibBridge.MLAddSecutiry(folder.getAbsolutePath(), symbol, symbol) != 0) {
            hadError = true;
            return;
        }
        // The records go to the security added above, under the same name.
        MetaLibBridge.MLAddRecords(symbol, records, folder.getAbsolutePath());
    }

    private final void setExportFolder(File folder) {
        // This is the only assignment of exportFolder; the field shows the absolute path.
        exportFolder = folder;
        folderField.setText(folder.getAbsolutePath());
    }

    /**
     * Package-level entry points that forward to the private setter and writers.
     */
    static void setExportFolder(ExportHistoryWindow window, File folder) {
        window.setExportFolder(folder);
    }

    static void writeMetaStockText(ExportHistoryWindow window, File folder, String symbol, Hashtable historyData, List columns) {
        window.writeMetaStockText(folder, symbol, historyData, columns);
    }

    static void writeExchangeHistory(ExportHistoryWindow window, File folder, String symbol, String exchange, List chartData) {
        window.writeExchangeHistory(folder, symbol, exchange, chartData);
    }

    // ---------------------------------------------------------------- plugin

    @Override
    public boolean closePlugin() {
        // Undoes the theme registration made in setStatus.
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @Override
    public AbstractPlugin createFreshCopy(String newPluginId, String newConfigId) {
        // The copy shares this window's beans, then gets the new plugin id; its UI is built later
        // by setStatus.
        ExportHistoryWindow newPlugin = new ExportHistoryWindow();
        newPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        newPlugin.getPluginBean().setPluginID(newPluginId);
        DFNLogger.log(ExportHistoryWindow.class, "Export history is loading");
        return newPlugin;
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void exitThread() {
    }

    @Override
    public int getComponentHeight() {
        // Both sizes keep their initial values, 460 high and 520 wide.
        return componentHeight;
    }

    @Override
    public int getComponentWidth() {
        return componentWidth;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/export_history.png");
    }

    @Override
    public void init() {
        DFNLogger.log(ExportHistoryWindow.class, "[init()]");
    }

    /**
     * The window cannot be maximized, linked, invoked, detached or printed, and uses no default
     * config settings.
     */
    @Override
    public boolean isMaximizable() {
        return false;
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
    public boolean isDetachable() {
        return false;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    @Override
    public boolean isDefaultConfigSettingEnabled() {
        return false;
    }

    @Override
    public Object[] getStatus(StatusInvokeType event) {
        // No state is saved for this window.
        return null;
    }

    @Override
    public void applyTheme() {
        try {
            // The plugin theme is applied first, then the Swing look is refreshed for every child.
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            DFNLogger.error(ExportHistoryWindow.class, "[applyTheme()]", e);
        }
    }
}
