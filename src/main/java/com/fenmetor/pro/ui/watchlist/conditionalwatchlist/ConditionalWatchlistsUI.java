/*
 * Runs a modal dialog where the user names a conditional watchlist and builds a table of criteria
 * rows, then turns those rows into a compiled filter class. The live rows sit in conditionStore,
 * and conditionStoreTemp holds a snapshot that Cancel restores. On OK, createFile loads the stocks
 * of the chosen exchanges into the parent WatchlistPanel through processRequest. It then generates
 * validator source with getValidator, compiles a class named "CWB" plus the watchlist id with
 * Javassist, writes it under CONDITIONAL_WATCHLISTS_CLASSPATH, loads it, and registers the
 * instance with ConditionalWatchlistStore. Finally initFilter attaches a filter context seeded
 * with the parent's stock list. createUI must run before setConditionalWatchlistId, because that
 * method writes to both the table model and conditionStore.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewConstructor;
import javassist.NotFoundException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Acts as the action listener for its own three buttons, and as the callback target for the
 * settings dialog, the table editor and the mouse closure that add, edit or delete rows.
 */
public class ConditionalWatchlistsUI extends JDialog implements ActionListener {

    /**
     * Created on first use by either Add or row edit, then reused for later calls, so it keeps its
     * state between openings.
     */
    private ConditionSettingsDialog settingsDialog;
    private JPanel topPanel;
    private JTextField txtWatchlistName;
    private JButton btnAddCriteria;
    private JPanel tablePanel;
    /**
     * Its row count is changed only by the deltas passed to updateRowCount (+1 on an append, -1 on
     * a delete), so it must stay in step with conditionStore.
     */
    private ConditionListModel tableModel;
    JTable table;
    private JPanel btnPanel;
    private JButton btnOk, btnCancel;
    /**
     * Live criteria keyed by Integer row index; a non-null value is required by showDialog, the
     * cancel path and processRequest.
     */
    private ConditionsStore conditionStore;

    /**
     * Snapshot of the rows as they were when the dialog opened or before a form edit; Cancel
     * rebuilds conditionStore from it.
     */
    private ConditionsStore conditionStoreTemp;
    /**
     * Also forms the generated class name "CWB" + id; setConditionalWatchlistId replaces a null or
     * blank value with the current time in milliseconds.
     */
    private String conditionalWatchlistId = "";

    /**
     * One preferred width per table column, in column order; createTablePanel calls getColumn(i)
     * for each entry, so the model must expose at least seven columns. The widths sum to 665,
     * which fits the 700-pixel dialog with the horizontal scrollbar disabled.
     */
    private int[] columnWidths = new int[]{20, 20, 250, 100, 100, 100, 75};
    /**
     * Static and therefore shared by every instance; createTablePanel rebuilds it, and getOperator
     * picks entries by position after the sort.
     */
    protected static OperatorComboItem[] operators;
    /**
     * Directory that receives the generated .class files; the generated class has no package, so
     * the file lands directly in this directory.
     */
    public static final String CONDITIONAL_WATCHLISTS_CLASSPATH = FileSystemManager.get_APP_DATA_WORK_SPACE_CONFIG_PATH() + System.getProperty("file.separator") + "conditionalwatchlist";

    private ConditionalWatchlistFilterContext filter;
    /**
     * initFilter appends each new filter context it creates.
     */
    private ArrayList<ConditionalWatchlistFilterContext> filters = new ArrayList<ConditionalWatchlistFilterContext>();

    private WatchlistPanel parentWatchlist = null;

    /**
     * Either a compiled instance reused from the parent id or a freshly compiled one; set by
     * createFile.
     */
    private ConditionBuilderInterface builder = null;
    /**
     * Screen captured at construction; used to centre this dialog and the settings dialog and to
     * open a new watchlist module.
     */
    private int screenId = 0;

    private String watchlistName = "";
    /**
     * When true, the name field is disabled and Cancel skips the rollback of rows.
     */
    private boolean isFromWizard = false;

    /**
     * Key used in createFile to look up a builder already compiled for the parent watchlist.
     */
    private String conditionalWatchlistParentId = "";

    /**
     * Builds no UI and leaves both stores null, so setConditionalData must run before the dialog
     * is used.
     */
    public ConditionalWatchlistsUI() {
    }

    /**
     * Re-load saved conditional watchlists
     *
     * @param isComeFromSaveWatchlist
     */
    public ConditionalWatchlistsUI(WatchlistPanel parentWatchlist, boolean isComeFromSaveWatchlist) {
        // When isComeFromSaveWatchlist is true no UI is built here; setConditionalData later
        // supplies the stores and calls createUI.
        super(UIContext.getFrame(), "", true);
        this.parentWatchlist = parentWatchlist;
        screenId = UIContext.getSharedInstance().getCurrentScreenId();
        this.setTitle(Language.getString("CUSTOM_WATCH_LIST_BUILDER"));
        if (parentWatchlist != null) {
            watchlistName = parentWatchlist.getWatchlistTitle();
        }
        // Must be set before createUI, because createTopPanel reads it to decide whether the name
        // field is editable.
        isFromWizard = isComeFromSaveWatchlist;
        if (!isComeFromSaveWatchlist) {
            createUI();
        }
    }

    /**
     * Create a new builder interface
     */
    public ConditionalWatchlistsUI(WatchlistPanel parentWatchlist) {
        // Builds the UI at once with empty stores and a fresh millisecond-based id.
        super(UIContext.getFrame(), "", true);
        this.parentWatchlist = parentWatchlist;
        screenId = UIContext.getSharedInstance().getCurrentScreenId();
        this.setTitle(Language.getString("CUSTOM_WATCH_LIST_BUILDER"));
        if (parentWatchlist != null) {
            watchlistName = parentWatchlist.getWatchlistTitle();
        }
        createUI();
    }

    /**
     * Copies each distinct condition into the temp store under its own key before showing, so
     * Cancel can roll back to exactly this set; contains() compares with equals, so a repeated
     * object is copied once.
     */
    public void showDialog() {
        ArrayList<ConditionDataObject> tempList = new ArrayList<ConditionDataObject>();
        for (Object key : conditionStore.getConditionList().keySet()) {
            ConditionDataObject conditionTemp = conditionStore.getConditionList().get((Integer) key);
            if (!tempList.contains(conditionTemp)) {
                conditionStoreTemp.addCondition(conditionTemp, (Integer) key);
                tempList.add(conditionTemp);
            }
        }
        Point screenCenter = SharedMethods.getScreenCenterPoint(screenId);
        // Positions from the preferred size set in createUI; with a screen centre of (960, 540)
        // and 700x300 the top-left lands at (610, 390).
        this.setLocation(screenCenter.x - this.getPreferredSize().width / 2, screenCenter.y - this.getPreferredSize().height / 2);
        this.pack();
        this.setVisible(true);
        this.toFront();
    }

    public int getComponentWidth() {
        return 700;
    }

    public int getComponentHeight() {
        return 300;
    }

    /**
     * Stores are created only when absent, so a store passed in by setConditionalData is kept
     * rather than replaced.
     */
    private final void createUI() {
        if (conditionStore == null) {
            conditionStore = new ConditionsStore(conditionalWatchlistId, watchlistName);
            conditionStoreTemp = new ConditionsStore(conditionalWatchlistId, watchlistName);
        }

        this.setPreferredSize(new Dimension(getComponentWidth(), getComponentHeight()));
        // One column and three rows: a 25-pixel name bar, the table taking the remaining height,
        // and a 25-pixel button bar, with 5-pixel gaps.
        this.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"25", "100%", "25"}, 5, 5));
        this.add(createTopPanel());
        this.add(createTablePanel());
        this.add(createBtnPanel());
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.pack();
    }

    private JPanel createTopPanel() {
        // Columns are a 70-pixel label, a 150-pixel name field, a filler taking the rest, and the
        // 150-pixel Add button.
        topPanel = new JPanel(new FlexGridLayout(new String[]{"70", "150", "100%", "150"}, new String[]{"100%"}));
        topPanel.add(new JLabel(Language.getString("CONDITIONAL_WATCHLIST_NAME")));
        txtWatchlistName = new JTextField(watchlistName);
        if (isFromWizard) {
            txtWatchlistName.setEnabled(false);
        }
        topPanel.add(txtWatchlistName);
        topPanel.add(new JLabel());
        btnAddCriteria = new JButton(Language.getString("CONDITIONAL_WATCHLIST_ADD_CRITERIA"));
        btnAddCriteria.addActionListener(this);
        topPanel.add(btnAddCriteria);
        return topPanel;
    }

    private JPanel createTablePanel() {
        tablePanel = new JPanel(new BorderLayout());
        table = new JTable();
        tableModel = new ConditionListModel();
        table.setModel(tableModel);
        // Passing null makes setConditionalWatchlistId generate a millisecond id and push it to
        // the model and store; this needs tableModel assigned just above and conditionStore
        // already created by createUI.
        setConditionalWatchlistId(null);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < columnWidths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }
        // Header and cells use custom renderers; column widths are fixed above because auto-resize
        // is off.
        table.setDefaultRenderer(Object.class, new ConditionListTableRenderer());
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());

        // The items hold the code fragments " && " and " || " that getValidator splices between
        // conditions; the spaces keep the generated source readable.
        operators = new OperatorComboItem[2];
        operators[0] = new OperatorComboItem(" && ", Language.getString("BOLD_AND"));
        operators[1] = new OperatorComboItem(" || ", Language.getString("BOLD_OR"));
        // Sorting uses OperatorComboItem's own ordering, and getOperator assumes the resulting
        // positions, so changing that ordering changes which operator "&&" maps to.
        Arrays.sort(operators);
        DFNComboBox box = new DFNComboBox(new OperatorComboBoxModel(operators));

        // The editor receives this dialog so that in-table edits can call back into the row
        // methods.
        table.setDefaultEditor(Object.class, new ConditionListTableEditor(this, box));
        table.setRowHeight(20);
        table.addMouseListener(new ConditionalWatchlistsUIClosure(this));
        // The header is added to NORTH separately, alongside the scroll pane that holds the table
        // body.
        tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        return tablePanel;
    }

    private final JPanel createBtnPanel() {
        // A filler panel takes the free width, so OK and Cancel sit right-aligned in two 50-pixel
        // cells with 5-pixel gaps.
        btnPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "50", "50"}, new String[]{"100%"}, 5, 0));
        btnOk = new JButton(Language.getString("CONDITIONAL_WATCHLIST_OK"));
        btnCancel = new JButton(Language.getString("CONDITIONAL_WATCHLIST_CANCEL"));
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        btnPanel.add(new JPanel());
        btnPanel.add(btnOk);
        btnPanel.add(btnCancel);
        return btnPanel;
    }

    /**
     * implementing method of the interface action listener
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnAddCriteria)) {
            DFNLogger.log(ConditionalWatchlistsUI.class, "Add Condition Called");
            if (settingsDialog == null) {
                settingsDialog = new ConditionSettingsDialog(this);
            }
            settingsDialog.showDialog(screenId, -1);
        } else if (e.getSource().equals(btnOk)) {
            DFNLogger.log(ConditionalWatchlistsUI.class, "Ok Action Called");
            okActionPerformed();
            // Runs even when okActionPerformed returned early on a validation message, so the
            // snapshot is cleared either way.
            conditionStoreTemp.clearList();
        } else if (e.getSource().equals(btnCancel)) {
            DFNLogger.log(ConditionalWatchlistsUI.class, "Cancel Action Called");
            if (!isFromWizard) {
                // Rollback: rows absent from the store's temp list are deleted without
                // re-snapshotting; the store is then cleared and refilled from conditionStoreTemp
                // in key order 0..size-1.
                int conditionListSize = conditionStore.getSize();
                for (int i = 0; i < conditionListSize; i++) {
                    if (!conditionStore.getConditionTempList().contains(conditionStore.getConditionList().get(i))) {
                        fireRowDeleted(i, false);
                    }
                }
                conditionStore.clearList();
                for (int j = 0; j < conditionStoreTemp.getSize(); j++) {
                    ConditionDataObject conditionTemp = conditionStoreTemp.getConditionList().get(j);
                    // Index -1 appends each restored row and adds one to the table's row count;
                    // false keeps the snapshot from being overwritten mid-restore.
                    fireRowInserted(conditionTemp, -1, false);
                }
                conditionStoreTemp.clearList();
            }
            setVisible(false);
        }
    }

    /**
     * Empties both the live list and the snapshot, leaving the table model's row count untouched.
     */
    public void clearStores() {
        conditionStoreTemp.clearList();
        conditionStore.clearList();
    }

    /**
     * When called from the condition form, the snapshot is first rebuilt from every current row
     * except the one at index. For example, an edit of row 2 in a four-row list copies rows 0, 1
     * and 3. Only an append (index -1) increases the table row count; an edit at a real index
     * leaves it unchanged.
     */
    public void fireRowInserted(ConditionDataObject dataObj, int index, boolean isFormConditionForm) {
        DFNLogger.log(getClass(), "Inserting Criteria");
        if (isFormConditionForm) {
            conditionStoreTemp.clearList();
            for (int i = 0; i < conditionStore.getSize(); i++) {
                if (i != index) {
                    ConditionDataObject conditionTemp = conditionStore.getConditionList().get(i);
                    conditionStoreTemp.addCondition(conditionTemp, i);
                }
            }
        }
        conditionStore.addCondition(dataObj, index);
        if (tableModel != null && index == -1) {
            tableModel.updateRowCount(1);
        }

    }

    /**
     * A null or whitespace-only id becomes the current time in milliseconds as a decimal string.
     * The final id is pushed to the model and the store. The parent's plugin id is copied only
     * when the parent is already marked conditional.
     */
    public void setConditionalWatchlistId(String conditionalWatchlistId) {
        if (conditionalWatchlistId == null || conditionalWatchlistId.trim().isEmpty()) {
            conditionalWatchlistId = System.currentTimeMillis() + "";
        }
        this.conditionalWatchlistId = conditionalWatchlistId;
        tableModel.setConditionalWatchlistId(conditionalWatchlistId);
        conditionStore.setConditionalWatchlistId(conditionalWatchlistId);
        if (parentWatchlist != null && parentWatchlist.isConditional()) {
            conditionStore.setPluginId(parentWatchlist.getPluginId());
        }

    }

    public String getConditionalWatchlistId() {
        return conditionalWatchlistId;
    }

    /**
     * Checks run in a fixed order: a blank name, a name already used by another watchlist, then an
     * empty table. Each check shows a message and returns with the dialog still open. Past the
     * checks, the dialog hides and, when rows exist, opens a new watchlist module if no parent was
     * given. The parent is marked conditional and this dialog is registered as its condition
     * setter. The filter is compiled only if verifyClearExistingData returns true.
     */
    private void okActionPerformed() {
        DFNLogger.log(getClass(), "Ok Action Performed");
        String watchlistNameInput = txtWatchlistName.getText().trim();
        if (SharedMethods.isNullOrEmptyString(watchlistNameInput)) {
            JOptionPane.showMessageDialog(this, Language.getString("CONDITIONAL_WATCHLIST_SELECT_NAME"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            return;
        } else if (isNameExits(watchlistNameInput)) {

            JOptionPane.showMessageDialog(this, Language.getString("CONDITIONAL_WATCHLIST_NAME_ALREADY_EXISTS"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            return;
        } else if (tableModel.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, Language.getString("CW_ADD_ONE_CONDITION"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        conditionStore.setWatchlistName(watchlistNameInput);
        // Stored before createFile runs, because processRequest reads it for the definitions and
        // the parent title.
        watchlistName = txtWatchlistName.getText().trim();
        setVisible(false);
        if (conditionStore != null && conditionStore.getSize() > 0) {
            if (parentWatchlist == null) {
                parentWatchlist = ((WatchlistPanel) ModuleLauncher.openNewModule("ID_WATCHLIST", screenId));
                parentWatchlist.setFromTreeMarketChooser(true);
            }
            parentWatchlist.setConditional(true);
            parentWatchlist.setConditionSetter(this);
            boolean isParentWatchlistClear = parentWatchlist.verifyClearExistingData();
            if (isParentWatchlistClear) {
                ArrayList<String> exchangeList = new ArrayList<String>();
                String selectedExchange = "";
                for (Object key : conditionStore.getConditionList().keySet()) {
                    selectedExchange = conditionStore.getConditionList().get((Integer) key).getSelectedExchange();
                    if (!exchangeList.contains(selectedExchange)) {
                        exchangeList.add(selectedExchange);
                    }
                }
                if (conditionStore.getConditionList().size() > 0) {
                    // Null validator and exchange list make createFile generate the validator and
                    // derive exchanges from conditionStore; fromMenu true makes it load stocks
                    // through processRequest first.
                    createFile(conditionalWatchlistId, null, null, true, getConditionalWatchlistParentId());
                }

                parentWatchlist.setTitle(getWatchlistTitle());
            }

        } else {
            if (parentWatchlist != null) {
                parentWatchlist.verifyClearExistingData();
            }
        }
        conditionStore.setPluginId(parentWatchlist.getPluginId());
        filter.updateTable();
    }

    /**
     * When called from the condition form, all current rows are snapshotted before the delete. The
     * table row count always drops by one, whatever the source.
     */
    final void fireRowDeleted(int index, boolean isFromConditionForm) {
        DFNLogger.log(getClass(), "Deleting Criteria");
        if (isFromConditionForm) {
            conditionStoreTemp.clearList();
            for (int i = 0; i < conditionStore.getSize(); i++) {
                ConditionDataObject conditionTemp = conditionStore.getConditionList().get(i);
                conditionStoreTemp.addCondition(conditionTemp, i);
            }
        }
        conditionStore.deleteRow(index);
        tableModel.updateRowCount(-1);
    }

    /**
     * The row is read from the list that ConditionalWatchlistStore holds under the current id, not
     * from conditionStore, so selectedRow indexes that list; the same index is passed on so the
     * settings dialog saves back to that row.
     */
    final void rowEditActionPerformed(int selectedRow) {
        DFNLogger.log(getClass(), "Edit Criteria");
        if (settingsDialog == null) {
            settingsDialog = new ConditionSettingsDialog(this);
        }
        ArrayList<Object> conditionList = (ArrayList<Object>) ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(conditionalWatchlistId);
        ConditionDataObject conditionTemp = (ConditionDataObject) conditionList.get(selectedRow);
        settingsDialog.setSelectedSettings(conditionTemp);
        settingsDialog.showDialog(screenId, selectedRow);
    }

    /**
     * Returns 0 when the table is not built yet or the call throws; otherwise it passes through
     * JTable's value, which is -1 when nothing is selected.
     */
    protected int getSelectedRow() {
        try {
            if (table == null) {
                return 0;
            } else {
                return table.getSelectedRow();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public ConditionsStore getConditionStore() {
        return conditionStore;
    }

    /**
     * Refreshes only the settings dialog's look and feel; exceptions are swallowed so a theme
     * change cannot interrupt the caller.
     */
    public void applyTheme() {
        try {
            if (settingsDialog != null) {
                SwingUtilities.updateComponentTreeUI(settingsDialog);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets both ids, optionally loads stocks, then picks the validator source: the given one, or
     * one generated from the stored conditions. If a builder compiled for the parent id has the
     * identical validator string, it is reused and registered under the new id without
     * recompiling. Otherwise a new class is compiled, written, loaded and registered. Either way
     * the filter is rebuilt, the parent is marked conditional, and the My Stocks menu is reloaded
     * on each screen.
     */
    public void createFile(String watchListId, String validatorParam, ArrayList<String> exchangeList, boolean fromMenu, String parentWatchListId) {
        DFNLogger.log(getClass(), "Create file");
        setConditionalWatchlistId(watchListId);
        setConditionalWatchlistParentId(parentWatchListId);
        if (fromMenu) {
            processRequest(exchangeList);

        }
        String validator = null;
        if (validatorParam == null) {
            validator = getValidator();
        } else {
            validator = validatorParam;
        }

        ConditionBuilderInterface compiledConditionalBuilder = ConditionalWatchlistStore.getSharedInstance().getCompiledConditionalBuilder(parentWatchListId);
        if (compiledConditionalBuilder != null && compiledConditionalBuilder.getValidatorString().equals(validator)) {
            this.builder = compiledConditionalBuilder;
            //Change cwb old watchlist id to new watchList Id 
            ConditionalWatchlistStore.getSharedInstance().addConditionalWatchlistObj(watchListId, this.builder);
        } else {
            try {

                // The default pool is given this class's and Stock's class paths so the generated
                // source can resolve the application types it refers to.
                ClassPool c = ClassPool.getDefault();
                c.insertClassPath(new ClassClassPath(this.getClass()));
                c.insertClassPath(new ClassClassPath(Stock.class));
                ConditionBuilderTemplate cwBuilder = new ConditionBuilderTemplate(watchListId, validator);
                DFNLogger.log(ConditionalWatchlistsUI.class, cwBuilder.toString());

                //Setup Imports and initiate with IMPORTS defined in the template
                for (String importName : cwBuilder.getImports()) {
                    c.importPackage(importName);
                }
                try {
                    // A class of the same name left by an earlier compile may be frozen, and
                    // Javassist refuses to redefine a frozen class, so it is defrosted first; a
                    // missing class only logs.
                    if (c.getCtClass("CWB" + watchListId) != null) {
                        c.getCtClass("CWB" + watchListId).defrost();
                    }
                } catch (NotFoundException e) {
                    DFNLogger.log(ConditionalWatchlistsUI.class, "Class Not Found from " + "CWB" + watchListId);
                }
                CtClass ctClass = c.makeClass("CWB" + watchListId);
                DFNLogger.log(ConditionalWatchlistsUI.class, "Imports Added Successfully");

                //add all the fields found in the define class
                for (String field : cwBuilder.getFields()) {
                    ctClass.addField(CtField.make(field, ctClass));
                }
                DFNLogger.log(ConditionalWatchlistsUI.class, "Fields Added Successfully");

                //add all the interfaces that might be found in define in class
                ArrayList<String> diff = getMissingInterfaces(cwBuilder.getInterfaces(), ctClass.getInterfaces());

                for (String intf : diff) {
                    ctClass.addInterface(c.get(intf));
                }
                DFNLogger.log(ConditionalWatchlistsUI.class, "Interfaces Added Successfully");

                //Methods
                for (String mtd : cwBuilder.getMethods()) {
                    // Each method compiles on its own; a method that fails to compile is logged
                    // and skipped while the rest are still added.
                    try {
                        ctClass.addMethod(CtMethod.make(mtd, ctClass));
                    } catch (CannotCompileException e) {
                        DFNLogger.error(ConditionalWatchlistsUI.class, e.getMessage(), e);
                    }
                }
                DFNLogger.log(ConditionalWatchlistsUI.class, "Methods Added Successfully");

                //Constructors
                for (String cons : cwBuilder.getConstructors()) {
                    ctClass.addConstructor(CtNewConstructor.make(cons, ctClass));
                }
                DFNLogger.log(ConditionalWatchlistsUI.class, "Constructors Added Successfully");

                //Write filter file
                ctClass.writeFile(CONDITIONAL_WATCHLISTS_CLASSPATH);
                DFNLogger.log(ConditionalWatchlistsUI.class, "File Written");

                //load class
                Class<?> clazz = Class.forName("CWB" + conditionalWatchlistId, false, new FunctionLoader(Stock.class.getClassLoader()));
                builder = (ConditionBuilderInterface) clazz.newInstance();
                builder.setWatchlistId(watchListId);
                builder.setValidatorString(validator);
                ArrayList<String> exchanges = new ArrayList<String>();
                ArrayList<ConditionDataObject> filterTemp = new ArrayList<ConditionDataObject>();

                // Exchanges are collected once per criterion, with repeats kept, in the same order
                // as the criteria list handed to the builder.
                if (ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(conditionalWatchlistId) != null) {

                    for (Object obj : (ArrayList<Object>) ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(conditionalWatchlistId)) {
                        ConditionDataObject conditionTemp = (ConditionDataObject) obj;
                        exchanges.add(conditionTemp.getSelectedExchange());
                        filterTemp.add(conditionTemp);
                    }
                }

                builder.setSelectedExcahnges(exchanges);
                builder.setCriteriaList(filterTemp);
                DFNLogger.log(ConditionalWatchlistsUI.class, "Class Loaded");

                ConditionalWatchlistStore.getSharedInstance().addConditionalWatchlistObj(watchListId, builder);
                DFNLogger.log(ConditionalWatchlistsUI.class, "Conditional Watchlist Added SuccessFully");

            } catch (CannotCompileException e) {
                DFNLogger.error(ConditionalWatchlistsUI.class, e.getMessage(), e);
                JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_INVALID_FILTER"), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (NotFoundException e) {
                DFNLogger.error(ConditionalWatchlistsUI.class, e.getMessage(), e);
                JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_UNEXPECTED_ERROR"), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (IOException e) {
                DFNLogger.error(ConditionalWatchlistsUI.class, e.getMessage(), e);
                JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_UNEXPECTED_ERROR"), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (InstantiationException e) {
                DFNLogger.error(ConditionalWatchlistsUI.class, e.getMessage(), e);
                JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_UNEXPECTED_ERROR"), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (IllegalAccessException e) {
                DFNLogger.error(ConditionalWatchlistsUI.class, e.getMessage(), e);
                JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_UNEXPECTED_ERROR"), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (ClassNotFoundException ex) {
                DFNLogger.error(ConditionalWatchlistsUI.class, ex.getMessage(), ex);
                JOptionPane.showMessageDialog(UIContext.getContainerFrame(), Language.getString("CW_UNEXPECTED_ERROR"), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (RuntimeException e) {
                DFNLogger.error(ConditionalWatchlistsUI.class, e.getMessage(), e);
            }
        }
        initFilter();
        parentWatchlist.setConditional(true);
        // Each open screen's menu bar reloads its My Stocks entries so the new conditional
        // watchlist appears everywhere.
        for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
            UIContext.getSharedInstance().getMenuBar(i).reloadMyStocks();
        }
    }

    /**
     * Returns the names in sourceList that match no CtClass name in list, keeping their order and
     * any repeats; a null list returns every name. For example, source [A, B] against list [A]
     * gives [B].
     */
    private static ArrayList<String> getMissingInterfaces(ArrayList<String> sourceList, CtClass[] list) {
        ArrayList<String> missingList = new ArrayList<String>(10);
        for (String itemSource : sourceList) {
            boolean exists = false;
            if (list != null) {
                for (CtClass item : list) {
                    if (item.getName().equals(itemSource)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                missingList.add(itemSource);
            }
        }
        return missingList;
    }

    /**
     * Builds the method body that the generated class compiles. No stored conditions yield just
     * "return true;". Otherwise each condition becomes one term, every term after the first is
     * prefixed by the operator of the row before it, and the chain is wrapped in if(...) returning
     * true or false.
     */
    private final String getValidator() {
        String filterVal = "";
        ArrayList<Object> conditionList = (ArrayList<Object>) ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(conditionalWatchlistId);
        ConditionDataObject conditionTemp = null, previousCondition = null;
        String operator = null, operand1 = null, operator1 = null;
        double dblValue = 0;
        // Both a missing list and an empty list mean that every stock passes.
        if (conditionList == null || conditionList.size() == 0) {
            filterVal += "return true;";
        } else {
            filterVal += "ArrayList conditionList = (ArrayList) ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(watchlistId);\n" + "ConditionDataObject dataObj = null;\n";
            for (int i = 0; i < conditionList.size(); i++) {
                conditionTemp = (ConditionDataObject) conditionList.get(i);

                operator = ConditionalWatchlistMetaContext.getSharedInstance().getFieldId(conditionTemp.getField());
                operator1 = ConditionalWatchlistMetaContext.getSharedInstance().getComparatorString(conditionTemp.getCondition());
                dblValue = conditionTemp.getValue();
                operand1 = ConditionalWatchlistMetaContext.getSharedInstance().getReturnString(operator);
                // Condition i is joined to condition i-1 by the operator stored on i-1. With two
                // rows whose first row holds "&&", the result reads "if(" + term0 + " && " +
                // term1.
                if (i == 0) {
                    filterVal += "if(";
                } else {

                    filterVal += getOperator(((ConditionDataObject) conditionList.get(i - 1)).getOperator()).getValue();
                }

                // A row with an exchange limits its test to that exchange. With exchange X, return
                // string r, comparator ">" and value 5 the term is
                // (stock.getExchange().equals("X") && r>5.0); the double concatenates as "5.0".
                // Without an exchange the term is stock.r>5.0.
                if (conditionTemp.getSelectedExchange() != null) {
                    filterVal += "(stock.getExchange().equals(\"" + conditionTemp.getSelectedExchange() + "\") && " + operand1 + operator1 + dblValue + ")";
                } else {
                    filterVal += "stock." + operand1 + operator1 + dblValue;
                }
            }
            filterVal += "){\nreturn true;\n}else{\nreturn false;\n}";
        }
        DFNLogger.log(getClass(), "Validator" + filterVal);
        return filterVal;
    }

    /**
     * Resets the previous filter and always builds a new context for the parent, registered under
     * the parent's plugin id. The new context is seeded with the parent's selected stocks, which
     * processRequest sets when createFile runs from the menu.
     */
    private void initFilter() {
        if (filter != null) {
            filter.resetFilter();
        }
        filter = null;
        if (filter == null) {
            filter = new ConditionalWatchlistFilterContext(parentWatchlist);
            filters.add(filter);
            ConditionalWatchlistFilterHandler.getSharedInstance().registerConditionalWatchlistFilterContext(parentWatchlist.getPluginId(), filter);
        }
        ArrayList<String> list = parentWatchlist.getSelectedStockList();
        filter.setMasterList(list);
    }

    /**
     * A trimmed "&&" maps to operators[0] and any other string to operators[1]; a null condition
     * throws inside the try and falls back to operators[0].
     */
    protected static OperatorComboItem getOperator(String condition) {
        try {
            if (condition.trim().equals("&&")) {
                return operators[0];
            }
            return operators[1];
        } catch (Exception e) {
            return operators[0];
        }
    }

    protected WatchlistPanel getParentWatchlist() {
        return parentWatchlist;
    }

    protected ConditionBuilderInterface getBuilder() {
        return builder;
    }

    /**
     * Collects each distinct RowData, compared with equals, in the store's key iteration order,
     * and pairs the list with the current id.
     */
    public SavedCWProperties getSaveComponent() {
        ArrayList<ConditionDataObject.RowData> rowDataList = new ArrayList<ConditionDataObject.RowData>();
        if (conditionStore != null) {
            for (Object key : conditionStore.getConditionList().keySet()) {
                if (!rowDataList.contains(conditionStore.getConditionList().get((Integer) key).getRowData())) {
                    rowDataList.add(conditionStore.getConditionList().get((Integer) key).getRowData());
                }
            }
        }
        return new SavedCWProperties(this, conditionalWatchlistId, rowDataList);
    }

    /**
     * Same collection as the no-argument form; false replaces the id with an empty string.
     */
    public SavedCWProperties getSaveComponent(boolean isWithId) {
        ArrayList<ConditionDataObject.RowData> rowDataList = new ArrayList<ConditionDataObject.RowData>();
        if (conditionStore != null) {
            for (Object key : conditionStore.getConditionList().keySet()) {
                if (!rowDataList.contains(conditionStore.getConditionList().get((Integer) key).getRowData())) {
                    rowDataList.add(conditionStore.getConditionList().get((Integer) key).getRowData());
                }
            }
        }
        if (isWithId) {
            return new SavedCWProperties(this, conditionalWatchlistId, rowDataList);
        }
        return new SavedCWProperties(this, "", rowDataList);

    }

    /**
     * Builds a one-row criterion, number of trades greater than 0 on the given exchange, under a
     * new millisecond id. The elapsed time of the build is written to the debug log.
     */
    public SavedCWProperties getTodayTradedComponent(String exchange) {
        DFNLogger.debug(ConditionalWatchlistsUI.class, ".....................START getTodayTradedComponent.....................");
        DFNLogger.log(getClass(), "Get Today Traded Component");
        long start = new Date().getTime();
        ConditionDataObject dataObj = new ConditionDataObject();
        dataObj.setSelectedExchange(exchange);
        dataObj.setField(ConditionalWatchlistMetaContext.getSharedInstance().getFieldId("NO_OF_TRADES"));
        dataObj.setCondition(Language.getString("CW_GREATER_THAN"));
        dataObj.setValue(0D);
        ConditionDataObject.RowData rowData = dataObj.getRowData();
        ArrayList<ConditionDataObject.RowData> rowDataList = new ArrayList<ConditionDataObject.RowData>();
        rowDataList.add(rowData);
        long end = new Date().getTime();
        DFNLogger.debug(ConditionalWatchlistsUI.class, ".....................END getTodayTradedComponent....................." + (end - start));
        return new SavedCWProperties(this, System.currentTimeMillis() + "", rowDataList);

    }

    /**
     * A null exchangeList is replaced by the distinct exchanges of the stored conditions. If that
     * is still empty, the store has no rows, and the parent came from the tree market chooser, the
     * parent's selected exchange is used. All stocks of every exchange are concatenated without
     * removing repeats. The result becomes the parent's stock list and is passed to
     * watchlistSelected as a market-chooser selection.
     */
    protected void processRequest(ArrayList<String> exchangeList) {
        ArrayList<String> defaultWatchListExchanges = new ArrayList<String>();
        String selectedExchange = "";
        if (exchangeList == null) {
            for (Object key : conditionStore.getConditionList().keySet()) {
                selectedExchange = conditionStore.getConditionList().get((Integer) key).getSelectedExchange();
                if (!defaultWatchListExchanges.contains(selectedExchange)) {
                    defaultWatchListExchanges.add(selectedExchange);
                }
            }
            exchangeList = defaultWatchListExchanges;
        }

        // A non-null list passed by the caller may have the parent's exchange appended to it here.
        if (exchangeList.size() == 0 && parentWatchlist.isFromTreeMarketChooser() && conditionStore.getConditionList().size() == 0) {
            exchangeList.add(parentWatchlist.getSelectedExchange());
        }

        ArrayList<WatchlistDefinition> definitions = new ArrayList<WatchlistDefinition>();
        WatchlistDefinition definition = null;
        Hashtable<String, ArrayList<String>> selectedWLStocks = new Hashtable<String, ArrayList<String>>();
        ArrayList<String> stockList = new ArrayList<String>();
        for (String exchange : exchangeList) {
            definition = new WatchlistDefinition();
            definition.setExchange(exchange);
            // The watchlist name fills both the id and the name of each per-exchange definition.
            definition.setWatchlistId(watchlistName);
            definition.setWatchlistName(watchlistName);
            ArrayList<WatchlistDefinition> definitionList = new ArrayList<WatchlistDefinition>();
            definitionList.add(definition);
            definitions.add(definition);

            ArrayList<String> list = (ArrayList<String>) WatchlistStore.getInstance().getAllStocksForExchange(definition, true, null);
            for (String key : list) {
                stockList.add(key);
            }
        }
        if (!SharedMethods.isNullOrEmptyString(this.getWatchlistTitle())) {
            parentWatchlist.setWatchlistTitle(this.getWatchlistTitle());
        }
        // Keyed by the parent's title after the update above, so the selection is filed under the
        // new name when one is set.
        selectedWLStocks.put(parentWatchlist.getWatchlistTitle(), stockList);
        parentWatchlist.setSelectedStockList(stockList);
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("invoker", "marketChooser");
        parentWatchlist.watchlistSelected(selectedWLStocks, "", "", settings);
        parentWatchlist.setConditional(true);
    }

    /**
     * Returns the same field as getWatchlistName; okActionPerformed sets it from the name field
     * before createFile runs.
     */
    private final String getWatchlistTitle() {
        return watchlistName;
    }

    /**
     * Ignored until initFilter has created a filter.
     */
    public void setFilterMasterList(ArrayList<String> masterList) {
        if (filter != null) {
            filter.setMasterList(masterList);
        }

    }

    public ConditionalWatchlistFilterContext getFilter() {
        return filter;
    }

    public String getWatchlistName() {
        return watchlistName;
    }

    /**
     * A name counts as taken only if ConditionalWatchlistStore lists it and it is not the parent's
     * own title, so saving a watchlist under its current name passes the check.
     */
    private final boolean isNameExits(String watchlistNameInput) {
        int count = 0;
        ArrayList<String> nameList = new ArrayList<String>(ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlistNames());
        if (nameList.contains(watchlistNameInput) && (parentWatchlist == null || !parentWatchlist.getWatchlistTitle().equals(watchlistNameInput))) {
            return true;
        }
        return false;
    }

    /**
     * The store is assigned before createUI so createUI keeps it instead of making empty stores.
     * createUI first sets a fresh id, and the last call then replaces it with cwId.
     */
    public void setConditionalData(ConditionsStore conditionData, String cwId) {
        conditionStore = conditionData;
        watchlistName = conditionData.getWatchlistName();
        conditionStoreTemp = new ConditionsStore(cwId, watchlistName);
        createUI();
        setConditionalWatchlistId(cwId);
    }

    public String getConditionalWatchlistParentId() {
        return conditionalWatchlistParentId;
    }

    public void setConditionalWatchlistParentId(String conditionalWatchlistParentId) {
        this.conditionalWatchlistParentId = conditionalWatchlistParentId;
    }

    /**
     * Holds an id and the criteria rows to persist, plus a back-reference to the dialog that
     * produced them.
     */
    public static class SavedCWProperties {

        private String id;

        private ArrayList<ConditionDataObject.RowData> criteriaList;

        // not serialized with the properties
        final transient ConditionalWatchlistsUI ui;

        /**
         * The raw ArrayList is stored as given, with no copy, and is expected to hold
         * ConditionDataObject.RowData elements.
         */
        public SavedCWProperties(ConditionalWatchlistsUI ui,String id, ArrayList criteriaList) {
            this.ui = ui;

            this.id = id;
            this.criteriaList = criteriaList;
        }

        public String getId() { // get
            return this.id;
        }

        /**
         * Returns the stored criteria list itself, so changes made by the caller show up here.
         */
        public ArrayList<ConditionDataObject.RowData> getSaveComponent() { // get
            return this.criteriaList;
        }

        /**
         * Lets a caller attach or replace the id after construction, for example when the object
         * was built with an empty id.
         */
        public void setId(String id) { // set
            this.id = id;
        }

    }
}
