/*
 * A modal Swing dialog that lets the user pick which columns of a CustomizableTable are shown, and
 * in what order, from an unselected list and a selected list that each have a filter field.
 * populateLists sorts each column of the table's DfnTableObject into name vectors by its fixed
 * code and width: fixed, unmovable, selected, unselected and never displayed. The order of the
 * selected vector is taken from the live table column model. The add, remove and move actions edit
 * those vectors and then rebuild the list models that sit behind the filter fields. On OK,
 * applyChanges turns the vectors into a visibility bit mask for table.adjustColumns and, for
 * tables without custom mapped names, re-adds the TableColumns with fixed ones first, then
 * selected ones, then the rest.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnQuickListFilterField;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.QuickListFilterField;
import com.jtattoo.border.JTBorderFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;

/**
 * Column customizer dialog. Shows the columns that are selected and the columns that are not selected in two lists.
 */
@SuppressWarnings("unchecked")
public class DfnTableCustomizer extends JDialog implements ActionListener, MouseListener, KeyListener {

    /**
     * Maps each column's name ID to its native display name; in mapped mode header values are name
     * IDs, and this map turns them into the names held in the list vectors.
     */
    private HashMap<String, String> columnMap = new HashMap<String, String>();
    /**
     * Inverse of columnMap, from native name back to name ID, used in mapped mode to look up
     * TableColumns that are keyed by header value.
     */
    private HashMap<String, String> reverseColumnMap = new HashMap<String, String>();
    /**
     * Copied from the table object's custom-mapped flag in populateLists; when true, header values
     * are translated through columnMap before they are compared with list entries.
     */
    private boolean mappedMode = false;

    private CustomizableTable table;

    private JButton btnApply;
    private JButton btnCancel;
    private JButton btnAdd;
    private JButton btnRemove;
    private JButton btnMoveDown;
    private JButton btnMoveUp;
    private JButton btnAddAll;
    private JButton btnRemoveAll;

    /**
     * Native names of the shown columns in display order; it backs the selected list and is passed
     * to table.adjustColumns. Fixed columns are kept out of it, while unmovable ones stay in it at
     * their set positions.
     */
    Vector vSelected = new Vector();
    /**
     * Sorted native names of zero-width columns that can be added. The add actions replace this
     * vector with a new one, so code must read the field rather than keep a reference to it.
     */
    Vector<String> vUnSelected = new Vector<String>();
    /**
     * Filled only for fixed code 5 and kept free of duplicate names.
     */
    private Vector<String> vNonDisplay = new Vector<String>(); // holds columns which are neither in selected pane nor in
    // unselected pane
    private Vector<DfnColumnObject> vNonDisplayObjects = new Vector<DfnColumnObject>(); // holds DfnColumnObjects which
                                                                                        // are neither in selected pane
                                                                                        // nor in unselected pane
    private Vector vFixed = new Vector();
    /**
     * Names of columns whose fixed code is 2 or more (other than 5). These are handed to the
     * selected list's renderer and transfer handler, and their fixed code minus 2 is their target
     * index in vSelected. Columns with a fixed code of 1 or below zero go to vFixed instead and
     * appear in neither list.
     */
    private Vector vUnMovable = new Vector();
    private Vector vSelectedFiltered = new Vector();
    private Vector vUnSelectedFiltered = new Vector();
    JList selectedList;
    JList unSelectedList;
    private JTextArea txtSearch;
    /**
     * The display models of these filter fields are installed as the list models; the add and
     * remove actions point them at fresh raw models after each edit.
     */
    QuickListFilterField selectedFilter;
    QuickListFilterField unselectedFilter;
    DFNComboBox cmbWLType;
    /**
     * Column type key; it is ALL_COLUMNS unless applyGlobal chose COMMON_VIEW, and
     * setInAllColumnsMode derives the mode flag from it.
     */
    String currentColumnType = "ALL_COLUMNS";
    /**
     * Names of shown columns that are not part of the current column type; it is filled only when
     * not in all-columns mode.
     */
    private List<String> selectedColsInDifferentType = new ArrayList<String>();
    /**
     * Column type keys in the same order as the combo box items, starting with ALL_COLUMNS, so a
     * combo index maps to a key.
     */
    Vector<String> wlTypes;
    /**
     * Column IDs of the current column type; populateLists and applyChanges call contains on it
     * whenever inAllColumnsMode is false, so it must be loaded before either runs in that mode.
     */
    List<String> currentColumnIdList;
    List<String> currentColumnNameList = new ArrayList<String>();

    private boolean inAllColumnsMode = true;

    /**
     * Constructor to build DfnTableCustomizer. DfnTableCustomizer shows a popup window with two lists for selection of
     * columns
     * 
     * @param theTable current CustomizableTable
     */
    public DfnTableCustomizer(CustomizableTable theTable) {
        this(theTable, true);
    }

    /**
     * Constructor to build DfnTableCustomizer. DfnTableCustomizer shows a popup window with two lists for selection of
     * columns
     * 
     * @param theTable current CustomizableTable
     * @param showCustomizer show customizer if true
     */
    public DfnTableCustomizer(CustomizableTable theTable, boolean showCustomizer) {
        // Delegates with applyGlobal false, so currentColumnType stays ALL_COLUMNS.
        this(theTable, showCustomizer, false);
    }

    /**
     * Constructor to build DfnTableCustomizer. DfnTableCustomizer shows a popup window with two lists for selection of
     * columns
     * 
     * @param theTable current CustomizableTable
     * @param showCustomizer show customizer if true
     * @param applyGlobal start with the common view column type if true
     */
    public DfnTableCustomizer(CustomizableTable theTable, boolean showCustomizer, boolean applyGlobal) {
        super(UIContext.getFrame());
        if (applyGlobal) {
            currentColumnType = "COMMON_VIEW";
        }

        // Because the dialog is modal, the createUI call below blocks inside this constructor
        // until OK or Cancel hides the dialog.
        setModal(true);

        table = theTable;

        // The id list is loaded only when the mode flag is false; during construction the flag
        // still has its initial value of true.
        if (!isInAllColumnsMode()) {
            currentColumnIdList = FileSystemManager.getSharedInstance().getWLColumnTypeObject(currentColumnType)
                    .getColumns();
        }
        // The vectors are filled before the UI is built, because createUI wraps vSelected and
        // vUnSelected in the JLists.
        populateLists();

        // With showCustomizer false, only the vectors are filled and no components are created.
        if (showCustomizer) {
            createUI();
        }

        // Closing through the window button disposes the dialog, while OK and Cancel only hide it.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Populate column name which is selected in customizer
     */
    final void populateLists() {
        // Only this list and vFixed are cleared here; the other vectors keep their contents, so a
        // second call appends to them.
        selectedColsInDifferentType.clear();
        DfnColumnObject columns[];
        vFixed.clear();

        mappedMode = table.getDfnTableObject().isCustomMappedColNames();
        columns = table.getDfnTableObject().getColumns();
        // Native names of list columns with a non-zero width; it serves below only as a membership
        // test, since the order comes from the table's column model.
        Set selectedColumnSet = new HashSet(32);

        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null) {
                // Both name maps are filled for every non-null column, whatever its fixed code.
                columnMap.put(columns[i].getColumnNameID(), Language.getNativeString(columns[i].getColumnName()));

                if (!isInAllColumnsMode()) {
                    if (currentColumnIdList.contains(columns[i].getColumnId())) {
                        currentColumnNameList.add(Language.getNativeString(columns[i].getColumnName()));
                    }
                }

                reverseColumnMap.put(Language.getNativeString(columns[i].getColumnName()),
                        columns[i].getColumnNameID());

                // Sorts by fixed code: 5 means never displayed, and a non-zero value below 2 (1 or
                // negative) means fixed. Any other code makes it a list column, placed by width,
                // and a code of 2 or more also marks it unmovable. For example, a code 3 column of
                // width 80 goes into the selected set and into vUnMovable.
                if (columns[i].getFixed() != 5) {
                    if ((columns[i].getFixed() != 0) && columns[i].getFixed() < 2) {
                        vFixed.add(Language.getNativeString(columns[i].getColumnName()));
                    } else {
                        // columns in unselected list
                        if (columns[i].getColumnSize() == 0) { // if column width = 0 need to add at the end of
                                                                        // unselectedlist
                            if (isInAllColumnsMode()) {
                                // In all-columns mode every zero-width column that is not
                                // permanently hidden is offered; otherwise only those in the
                                // current type's id list are offered.
                                if (!columns[i].isPermanentHidden()) {
                                    vUnSelected.add(Language.getNativeString(columns[i].getColumnName()));
                                }
                            } else {
                                if (currentColumnIdList.contains(columns[i].getColumnId())) {
                                    if (!columns[i].isPermanentHidden()) {
                                        vUnSelected.add(Language.getNativeString(columns[i].getColumnName()));
                                    }
                                }
                            }
                        } else {
                            // Shown columns are kept whatever the column type, but those outside
                            // it are recorded in selectedColsInDifferentType.
                            selectedColumnSet.add(Language.getNativeString(columns[i].getColumnName()));

                            if (!isInAllColumnsMode()) {
                                if (!currentColumnIdList.contains(columns[i].getColumnId())) {
                                    selectedColsInDifferentType.add(Language.getNativeString(columns[i].getColumnName()));
                                }
                            }
                        }

                        // This is checked after the width split, so an unmovable column is marked
                        // whether it is shown or hidden.
                        if (columns[i].getFixed() >= 2) {
                            vUnMovable.add(Language.getNativeString(columns[i].getColumnName()));
                        }
                    }
                } else {
                    // Never-displayed columns are deduplicated by name and by object, because
                    // these vectors keep their contents across calls.
                    if (!vNonDisplay.contains(Language.getNativeString(columns[i].getColumnName()))) {
                        vNonDisplay.add(Language.getNativeString(columns[i].getColumnName()));
                    }
                    if (!vNonDisplayObjects.contains(columns[i])) { // avoid duplicate columns in the list
                        vNonDisplayObjects.add(columns[i]);
                    }
                }
            }
        }
        // The second pass walks the live column model in view order, so vSelected gets the
        // on-screen order rather than the array order. It indexes the column model with array
        // positions, so the model must hold at least columns.length columns. Columns of width 0
        // are skipped.
        for (int i = 0; i < columns.length; i++) {
            if (table.getTable().getColumnModel().getColumn(i).getWidth() > 0) {
                if (!mappedMode) {
                    if (selectedColumnSet.contains(table.getTable().getColumnModel().getColumn(i).getHeaderValue())) {
                        vSelected.add(table.getTable().getColumnModel().getColumn(i).getHeaderValue());
                    }
                } else {
                    // In mapped mode the header holds a name ID, which columnMap converts to the
                    // native name before the set check and the add.
                    if (selectedColumnSet.contains(columnMap
                            .get(table.getTable().getColumnModel().getColumn(i).getHeaderValue()))) {
                        vSelected
                                .add(columnMap.get(table.getTable().getColumnModel().getColumn(i).getHeaderValue()));
                    }
                }
            }
        }

    }

    private final void createUI() {
        setTitle(Language.getString("COLUMN_SETTINGS"));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The fixed 480 by 400 size is placed near the screen centre by subtracting about half of
        // each dimension; showPopup(AbstractPlugin) may later move the dialog and pack it.
        this.setSize(480, 400);
        this.setLocation((int) screenSize.getWidth() / 2 - 230, (int) screenSize.getHeight() / 2 - 200);
        this.setResizable(false);

        btnApply = new JButton(Language.getString("OK"));
        btnCancel = new JButton(Language.getString("CANCEL"));

        String addIconName = "right.png";
        String removeIconName = "left.png";
        String addAllIconName = "right_all.png";
        String removeAllIconName = "left_all.png";
        // In right-to-left languages the arrow icons are swapped, so that add still points toward
        // the selected list once applyOrientation mirrors the layout.
        if (!Language.isLTR()) {
            removeIconName = "right.png";
            addIconName = "left.png";
            removeAllIconName = "right_all.png";
            addAllIconName = "left_all.png";
        }

        btnAdd = new JButton(Theme.getImageIcon("tableCustomizer/" + addIconName));
        btnAddAll = new JButton(Theme.getImageIcon("tableCustomizer/" + addAllIconName));
        btnRemove = new JButton(Theme.getImageIcon("tableCustomizer/" + removeIconName));
        btnRemoveAll = new JButton(Theme.getImageIcon("tableCustomizer/" + removeAllIconName));
        btnMoveDown = new JButton(Theme.getImageIcon("tableCustomizer/down.png"));
        btnMoveUp = new JButton(Theme.getImageIcon("tableCustomizer/up.png"));
        btnMoveDown.setPreferredSize(new Dimension(20, 20));
        btnMoveUp.setPreferredSize(new Dimension(20, 20));

        btnApply.addActionListener(this);
        btnCancel.addActionListener(this);
        btnAdd.addActionListener(this);
        btnAddAll.addActionListener(this);
        btnRemove.addActionListener(this);
        btnRemoveAll.addActionListener(this);
        btnMoveDown.addActionListener(this);
        btnMoveUp.addActionListener(this);

        btnApply.setPreferredSize(new Dimension(80, 25));
        btnCancel.setPreferredSize(new Dimension(80, 25));

        JPanel pnlSearch = new JPanel();
        JPanel pnlMain = new JPanel();
        JPanel pnlButtons = new JPanel();
        JPanel pnlMoveButtons = new JPanel();

        // Column 2 holds the 20-pixel buttons. Add-all, add, remove and remove-all sit in rows 2,
        // 4, 6 and 8, separated by 2-pixel gaps, with growing rows at top and bottom to centre
        // them.
        pnlButtons.setLayout(new FormLayout("2,fill:20,2, 1:grow", "1:grow,fill:20,2,fill:20,2,fill:20,2,fill:20,1:grow"));

        CellConstraints cc = new CellConstraints();

        pnlMoveButtons.setLayout(new FormLayout("2,fill:20,2", "1:grow,fill:20,2,fill:20,1:grow"));

        JPanel pnlFooter = new JPanel();

        selectedList = new JList(vSelected);
        // Sorted before wrapping so the unselected list starts in alphabetical order; vSelected
        // keeps the table's order.
        Collections.sort(vUnSelected);
        unSelectedList = new JList(vUnSelected);

        // The renderer and the transfer handler receive vUnMovable; the handler also gets
        // vSelected for drag and drop within the selected list.
        selectedList.setCellRenderer(new ListRenderer(vUnMovable));

        selectedList.setDragEnabled(true);
        selectedList.setTransferHandler(new ListTransferHandler(vUnMovable, vSelected));

        // The unselected list gets an empty unmovable vector, so none of its entries are treated
        // as unmovable.
        unSelectedList.setCellRenderer(new ListRenderer(new Vector(1)));

        JPanel pnlSelected = new JPanel();
        JPanel pnlUnSelected = new JPanel();
        pnlSelected.setPreferredSize(new Dimension(200, 300));
        pnlUnSelected.setPreferredSize(new Dimension(200, 300));
        pnlUnSelected.setLayout(new FormLayout("100:grow", "2, fill:pref, 3, fill:pref, 3, 50:grow"));

        pnlSelected.setBorder(JTBorderFactory.createTitleBorder(Language.getString("TC_SELECTED_COLS")));
        pnlUnSelected.setBorder(JTBorderFactory.createTitleBorder(Language.getString("TC_UNSELECTED_COLS")));

        unSelectedList.addMouseListener(this);
        selectedList.addMouseListener(this);

        pnlButtons.add(btnAdd, cc.xy(2, 4));
        pnlButtons.add(btnAddAll, cc.xy(2, 2));
        pnlButtons.add(btnRemove, cc.xy(2, 6));
        pnlButtons.add(btnRemoveAll, cc.xy(2, 8));
        pnlMoveButtons.add(btnMoveUp, cc.xy(2, 2));
        pnlMoveButtons.add(btnMoveDown, cc.xy(2, 4));

        JScrollPane scrollPane1 = new JScrollPane();
        scrollPane1.setPreferredSize(new Dimension(190, 238));

        // The filter wraps the list's current model, and its display model then replaces that
        // model. From here on each list shows the filtered view, which is why the edit actions
        // re-point the actual model after setListData.
        FilterableListModel unSelectedModel = new FilterableListModel(unSelectedList.getModel());
        unselectedFilter = new DfnQuickListFilterField(unSelectedModel);
        unselectedFilter.setPreferredSize(new Dimension(190, 20));
        unselectedFilter.setList(unSelectedList);
        unSelectedList.setModel(unselectedFilter.getDisplayListModel());

        scrollPane1.getViewport().add(unSelectedList);

        JScrollPane scrollPane2 = new JScrollPane();
        scrollPane2.setPreferredSize(new Dimension(190, 238));

        FilterableListModel selectedModel = new FilterableListModel(selectedList.getModel());
        selectedFilter = new DfnQuickListFilterField(selectedModel);
        selectedFilter.setPreferredSize(new Dimension(190, 20));
        selectedFilter.setList(selectedList);
        selectedList.setModel(selectedFilter.getDisplayListModel());

        scrollPane2.getViewport().add(selectedList);

        // wlTypes and cmbItems are filled in parallel, with the key ALL_COLUMNS plus each column
        // type key and their localized labels, so combo index i matches wlTypes.get(i).
        wlTypes = new Vector<String>();
        wlTypes.add("ALL_COLUMNS");
        Vector cmbItems = new Vector();
        cmbItems.add(Language.getString("ALL_COLUMNS"));

        Set<String> keySet = FileSystemManager.getSharedInstance().getWlColumnTypes().keySet();
        for (String wlType : keySet) {
            wlTypes.add(wlType);
            cmbItems.add(Language.getString(wlType));
        }
        cmbWLType = new DFNComboBox(cmbItems);

        // The listener is attached before setSelectedItem, so preselecting currentColumnType can
        // already fire it.
        cmbWLType.addActionListener(new DfnTableCustomizerClosure(this));
        cmbWLType.setSelectedItem(Language.getString(currentColumnType));

        cmbWLType.setPreferredSize(new Dimension(190, 20));

        pnlUnSelected.add(unselectedFilter, cc.xy(1, 2));

        // the column type selection box is only shown for watchlist tables
        if (table instanceof WatchlistTable) {
            pnlUnSelected.add(cmbWLType, cc.xy(1, 4));
        }

        pnlUnSelected.add(scrollPane1, cc.xy(1, 6));

        pnlMain.add(pnlUnSelected, BorderLayout.LINE_START);

        pnlMain.add(pnlButtons, BorderLayout.CENTER);

        pnlSelected.add(selectedFilter, BorderLayout.PAGE_START);
        pnlSelected.add(scrollPane2, BorderLayout.CENTER);

        pnlMain.add(pnlSelected, BorderLayout.LINE_END);
        pnlMain.add(pnlMoveButtons, BorderLayout.LINE_END);
        pnlUnSelected.setOpaque(false);
        pnlButtons.setOpaque(false);
        pnlSelected.setOpaque(false);

        pnlFooter.add(btnApply, BorderLayout.WEST);
        pnlFooter.add(btnCancel, BorderLayout.EAST);

        txtSearch = new JTextArea();
        txtSearch.setPreferredSize(new Dimension(100, 20));
        txtSearch.addKeyListener(this);

        pnlSearch.add(txtSearch, BorderLayout.WEST);

        this.getContentPane().add(pnlMain, BorderLayout.CENTER);
        this.getContentPane().add(pnlFooter, BorderLayout.SOUTH);
        pnlMain.setOpaque(false);
        pnlFooter.setOpaque(false);
        GUISettings.applyOrientation(this);

        // The dialog is centred on the owning plugin's screen when the table sits inside a plugin;
        // otherwise it keeps the location set above.
        if (SharedMethods.getParentPlugin(table.getTable()) != null) {
            showPopup(SharedMethods.getParentPlugin(table.getTable()));
        } else {
            showPopup();
        }
    }

    public void showPopup() {
        this.setVisible(true);
    }

    public void showPopup(AbstractPlugin parentPlugin) {

        // The position uses the preferred size before pack sizes the dialog; since the dialog is
        // modal, setVisible blocks until it is hidden.
        Point p = SharedMethods.getScreenCenterPoint(parentPlugin.getScreenId());
        setLocation(p.x - getPreferredSize().width / 2, p.y - getPreferredSize().height / 2);

        this.pack();
        this.setVisible(true);

    }

    private final void addAllColumns() {
        // Indexes every row of the unselected list's model, which is the filter's display model,
        // so only entries that pass the current filter text are moved.
        int[] selectedIndexes = new int[unSelectedList.getModel().getSize()];

        for (int i = 0; i < unSelectedList.getModel().getSize(); i++) {
            selectedIndexes[i] = i;
        }

        ArrayList tmpList = new ArrayList();
        final ArrayList movableList = new ArrayList();
        // tmpList starts with the current selection, so the added columns follow it.
        tmpList.addAll(vSelected);

        if (selectedIndexes.length >= 0) {
            for (int i = 0; i < selectedIndexes.length; i++) {
                tmpList.add(unselectedFilter.getList().getModel().getElementAt(selectedIndexes[i]));
            }

            // Removal works on a copy, which then replaces the vUnSelected field.
            Vector v = new Vector(vUnSelected);

            for (int i = 0; i < selectedIndexes.length; i++) {
                v.removeElement(unselectedFilter.getList().getModel().getElementAt(selectedIndexes[i]));
            }

            vUnSelected = new Vector(v);
        }

        vSelected.removeAllElements();

        // remove unmovable columns
        for (int i = 0; i < vUnMovable.size(); i++) {
            // Unmovable columns are pulled out of the merged list here, sorted, and reinserted
            // below at their fixed positions.
            if (tmpList.contains(vUnMovable.get(i))) {
                movableList.add(vUnMovable.get(i));
                tmpList.remove(vUnMovable.get(i));
            }
        }

        // sort unmovable columns
        Collections.sort(movableList, new UnMovableColumnSorter(vUnMovable, table));

        // add temp columns to selected list
        for (int i = 0; i < tmpList.size(); i++) {
            vSelected.add(tmpList.get(i));
        }

        // add unmovable columns to correct location
        for (int i = 0; i < movableList.size(); i++) {
            // The position is the fixed code minus 2, wrapped by size plus 1 so that it is always
            // a valid insert index. A code 3 column with 4 entries goes to index 1, while code 9
            // with 4 entries gives 7 % 5 = 2.
            int pos = findColumn(movableList.get(i).toString(), table).getFixed() - 2;
            if (pos >= 0) {
                vSelected.add(pos % (vSelected.size() + 1), movableList.get(i));
            }
        }

        Collections.sort(vUnSelected);
        // setListData gives each JList a fresh raw model, so each filter is pointed at it, its
        // display model is put back and applyFilter re-applies the current text. Without this the
        // lists would show unfiltered data, or the filters would work on stale models.
        selectedList.setListData(vSelected);
        unSelectedList.setListData(vUnSelected);
        selectedFilter.getDisplayListModel().setActualModel(selectedList.getModel());
        unselectedFilter.getDisplayListModel().setActualModel(unSelectedList.getModel());
        selectedList.setModel(selectedFilter.getDisplayListModel());
        unSelectedList.setModel(unselectedFilter.getDisplayListModel());
        selectedFilter.applyFilter();
        unselectedFilter.applyFilter();
        selectedList.updateUI();
        unSelectedList.updateUI();
    }

    private final void addColumns() {
        // These indices are positions in the filtered display model and are resolved through that
        // same model, so they pick the rows the user sees; the merge that follows matches
        // addAllColumns.
        int[] selectedIndexes = unSelectedList.getSelectedIndices();
        ArrayList tmpList = new ArrayList();
        final ArrayList movableList = new ArrayList();
        tmpList.addAll(vSelected);

        if (selectedIndexes.length >= 0) {
            for (int i = 0; i < selectedIndexes.length; i++) {
                tmpList.add(unselectedFilter.getList().getModel().getElementAt(selectedIndexes[i]));
            }
            Vector v = new Vector(vUnSelected);

            for (int i = 0; i < selectedIndexes.length; i++) {
                v.removeElement(unselectedFilter.getList().getModel().getElementAt(selectedIndexes[i]));
            }
            vUnSelected = new Vector(v);
        }

        vSelected.removeAllElements();

        // remove unmovable columns
        for (int i = 0; i < vUnMovable.size(); i++) {
            if (tmpList.contains(vUnMovable.get(i))) {
                movableList.add(vUnMovable.get(i));
                tmpList.remove(vUnMovable.get(i));
            }
        }

        // sort unmovable columns
        Collections.sort(movableList, new UnMovableColumnSorter(vUnMovable, table));

        // add temp columns to selected list
        for (int i = 0; i < tmpList.size(); i++) {
            vSelected.add(tmpList.get(i));
        }

        // add unmovable columns to correct location
        for (int i = 0; i < movableList.size(); i++) {
            int pos = findColumn(movableList.get(i).toString(), table).getFixed() - 2;
            if (pos >= 0) {
                vSelected.add(pos % (vSelected.size() + 1), movableList.get(i));
            }
        }

        Collections.sort(vUnSelected);
        selectedList.setListData(vSelected);
        unSelectedList.setListData(vUnSelected);
        selectedFilter.getDisplayListModel().setActualModel(selectedList.getModel());
        unselectedFilter.getDisplayListModel().setActualModel(unSelectedList.getModel());
        selectedList.setModel(selectedFilter.getDisplayListModel());
        unSelectedList.setModel(unselectedFilter.getDisplayListModel());
        selectedFilter.applyFilter();
        unselectedFilter.applyFilter();
        selectedList.updateUI();
        unSelectedList.updateUI();
    }

    /**
     * Linear search of the table's column array by native name; it returns the first match, or
     * null for a null name or when nothing matches. getNextIndex passes null to get null for an
     * index past the end.
     */
    static DfnColumnObject findColumn(String colName, CustomizableTable table2) {
        if (colName == null) {
            return null;
        }
        DfnColumnObject columns[] = table2.getDfnTableObject().getColumns();
        for (DfnColumnObject col : columns) {

            if (colName.equals(Language.getNativeString(col.getColumnName()))) {
                return col;
            }
        }
        return null;
    }

    /**
     * Moves only the first selected entry one step, and an unmovable entry stays where it is. The
     * entry is removed first, so getNextIndex works on the shortened vector; vSelected is edited
     * in place and repainted with updateUI.
     */
    private final void moveColumns(boolean down) {
        int[] selectedIndexes = selectedList.getSelectedIndices();

        if (selectedIndexes.length > 0) {
            int index = selectedIndexes[0];

            if (!vUnMovable.contains(vSelected.get(index))) {
                Object obj = vSelected.remove(index);

                if (down) {
                    index = getNextIndex(down, index);

                    vSelected.add(index, obj);
                    selectedList.setSelectedIndex(index);
                } else {
                    index = getNextIndex(down, index);
                    vSelected.add(index, obj);
                    selectedList.setSelectedIndex(index);
                }
            }
        }

        selectedList.updateUI();
    }

    /**
     * Down steps to index plus 1 modulo size plus 1, using the size after removal, and skips
     * entries with a fixed code of 2 or more; reaching size stops the loop, since findColumn(null)
     * is null. For [A,B,C], moving B leaves [A,C], (1+1)%3 = 2, and B goes last; moving C gives
     * 3%3 = 0, which wraps to the top. Up uses index minus 1, or size at the top, and an unmovable
     * target also sends the entry to the end.
     */
    private final int getNextIndex(boolean down, int index) {
        if (down) {
            int nextIndex;
            DfnColumnObject col;
            // skip over unmovable columns
            do {
                nextIndex = (index + 1) % (vSelected.size() + 1);
                col = vSelected.size() > nextIndex ? findColumn(vSelected.get(nextIndex).toString(), table)
                        : findColumn(null, table);
                index++;
            } while (col != null && col.getFixed() >= 2);

            return nextIndex;
        } else {
            index = index - 1 > -1 ? index - 1 : vSelected.size();
            DfnColumnObject col = vSelected.size() > index ? findColumn(vSelected.get(index).toString(), table)
                    : findColumn(null, table);

            return (col != null && col.getFixed() >= 2) ? vSelected.size() : index;
        }
    }

    private final void removeAllColumns() {
        // Covers the rows of the filtered display model, so only visible entries move, and
        // unmovable entries move as well.
        int[] selectedIndexes = new int[selectedList.getModel().getSize()];

        for (int i = 0; i < selectedList.getModel().getSize(); i++) {
            selectedIndexes[i] = i;
        }

        if (selectedIndexes.length >= 0) {
            for (int i = 0; i < selectedIndexes.length; i++) {
                vUnSelected.addElement(String.valueOf(selectedList.getModel().getElementAt(selectedIndexes[i])));
            }

            for (int i = 0; i < selectedIndexes.length; i++) {
                // The names just appended are the last n entries of vUnSelected, so each is read
                // back from there and removed from vSelected; this must run before the sort
                // reorders vUnSelected.
                vSelected.removeElement(vUnSelected.elementAt(vUnSelected.size() - selectedIndexes.length + i));
            }
        }

        // sort vUnSelected when removing
        Collections.sort(vUnSelected);
        selectedList.setListData(vSelected);
        unSelectedList.setListData(vUnSelected);
        selectedFilter.getDisplayListModel().setActualModel(selectedList.getModel());
        unselectedFilter.getDisplayListModel().setActualModel(unSelectedList.getModel());
        selectedList.setModel(selectedFilter.getDisplayListModel());
        unSelectedList.setModel(unselectedFilter.getDisplayListModel());
        selectedFilter.applyFilter();
        unselectedFilter.applyFilter();
        selectedList.updateUI();
        unSelectedList.updateUI();
    }

    private final void removeColumns() {

        // Each value is turned into a string for both vectors, and removeElement drops the first
        // equal name.
        for (Object removeColumn : selectedList.getSelectedValues()) {
            vUnSelected.addElement(String.valueOf(removeColumn));
            vSelected.removeElement(String.valueOf(removeColumn));
        }

        // sort vUnSelected when removing
        Collections.sort(vUnSelected);
        selectedList.setListData(vSelected);
        unSelectedList.setListData(vUnSelected);
        selectedFilter.getDisplayListModel().setActualModel(selectedList.getModel());
        unselectedFilter.getDisplayListModel().setActualModel(unSelectedList.getModel());
        selectedList.setModel(selectedFilter.getDisplayListModel());
        unSelectedList.setModel(unselectedFilter.getDisplayListModel());
        selectedFilter.applyFilter();
        unselectedFilter.applyFilter();
        selectedList.updateUI();
        unSelectedList.updateUI();
    }

    /**
     * Changes are applied before the dialog is hidden, so a modal caller resumes only after the
     * table has been updated.
     */
    public void btnApplyActionPerformed() {
        applyChanges();
        this.setVisible(false);
    }

    /**
     * Needs at least one selected or fixed column; otherwise it shows a message and only calls
     * table.applyChanges. The mask has one character per column, 1 by default. It is cleared for
     * columns that are unselected, permanently hidden, or outside the current type and not
     * selected, except custom columns with a positive preferred size. It is forced to 1 for
     * never-displayed columns.
     */
    private final void applyChanges() {
        BigInteger val;
        if ((vSelected.size() > 0) || (vFixed.size() > 0)) {
            DfnColumnObject columns[] = table.getDfnTableObject().getColumns();
            int size = columns.length;
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < size; j++) {
                sb.append("1");
            }

            for (int j = 0; j < size; j++) {
                // An exception raised for one column is swallowed, and that mask position keeps
                // its current character.
                try {
                    DfnColumnObject dco = columns[j];
                    if ((!isInAllColumnsMode() && !currentColumnIdList.contains(dco.getColumnId())
                            && !vSelected.contains(Language.getNativeString(dco.getColumnName())))
                            || vUnSelected.contains(Language.getNativeString(dco.getColumnName()))
                            || dco.isPermanentHidden()) {
                        // hide column, unless it is a custom column with a preferred size
                        if (!dco.isCustomColumn() || (dco.getPrefSize() <= 0)) {
                            // The character cleared is the one at the column's own index, not its
                            // position in the array.
                            sb.replace(dco.getColumnIndex(), (dco.getColumnIndex() + 1), "0");
                        }
                    } else if (vNonDisplayObjects.contains(dco)) {
                        sb.replace(dco.getColumnIndex(), (dco.getColumnIndex() + 1), "1");
                    }
                } catch (Exception e) {
                }
            }
            // Reversing makes character i become bit i; for four columns with index 1 hidden, 1011
            // reverses to 1101, which is 13, so bits 0, 2 and 3 are set.
            sb.reverse();
            val = new BigInteger(sb.toString(), 2);

            // Never-displayed columns are inserted into vSelected itself at their column index, or
            // appended when that index is past the end, so adjustColumns receives them.
            for (int i = 0; i < vNonDisplayObjects.size(); i++) {
                if (vNonDisplayObjects.get(i).getColumnIndex() >= vSelected.size()) {
                    vSelected.add(Language.getNativeString(vNonDisplayObjects.get(i).getColumnName()));
                } else {
                    vSelected.add(vNonDisplayObjects.get(i).getColumnIndex(),
                            Language.getNativeString(vNonDisplayObjects.get(i).getColumnName()));
                }
            }

            table.adjustColumns(val, vSelected);

            // Runs only for tables without custom mapped names. Every column is taken out of the
            // model and sorted into a bucket by header value, then re-added: fixed columns in
            // vFixed order, selected in vSelected order, and the rest in their old order.
            if (!table.getDfnTableObject().isCustomMappedColNames()) {
                Hashtable selectedColumns = new Hashtable(32);
                Hashtable fixedColumns = new Hashtable(32);
                ArrayList otherColumns = new ArrayList(128);
                // Column 0 is taken each time because removeColumn shifts the rest down; the loop
                // ends when the model is empty.
                while (table.getTable().getColumnModel().getColumnCount() > 0) {
                    TableColumn col = table.getTable().getColumnModel().getColumn(0);
                    if (vSelected.contains(mappedMode ? columnMap.get(col.getHeaderValue()) : col.getHeaderValue())) {
                        selectedColumns.put(col.getHeaderValue().toString(), col);
                    } else if (vFixed.contains(mappedMode ? columnMap.get(col.getHeaderValue()) : col.getHeaderValue())) {
                        fixedColumns.put(col.getHeaderValue().toString(), col);
                    } else {
                        otherColumns.add(col);
                    }

                    table.getTable().getColumnModel().removeColumn(col);
                }

                for (int i = 0; i < vFixed.size(); i++) {
                    table.getTable().getColumnModel()
                            .addColumn((TableColumn) fixedColumns
                                    .get(mappedMode ? reverseColumnMap.get(vFixed.get(i)) : vFixed.get(i)));
                }

                for (int i = 0; i < vSelected.size(); i++) {
                    // Null entries in vSelected are skipped.
                    if (vSelected.get(i) != null) {
                        table.getTable()
                                .getColumnModel()
                                .addColumn((TableColumn) selectedColumns.get(mappedMode ? reverseColumnMap
                                        .get(vSelected.get(i)) : vSelected.get(i)));
                    }
                }

                for (int i = 0; i < otherColumns.size(); i++) {
                    // we add not included columns to the end of table here
                    table.getTable().getColumnModel().addColumn((TableColumn) otherColumns.get(i));
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("CCT_TC_MSG_REMOVE_ALL"));
        }

        // Called in both branches, so the table is refreshed even when no columns changed.
        table.applyChanges();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Cancel only hides the dialog; the other buttons edit the vectors and leave the table
        // untouched until OK.
        if (evt.getSource() == btnApply) {
            btnApplyActionPerformed();
        } else if (evt.getSource() == btnCancel) {
            this.setVisible(false);
        } else if (evt.getSource() == btnAdd) {
            addColumns();
        } else if (evt.getSource() == btnAddAll) {
            addAllColumns();
        } else if (evt.getSource() == btnRemove) {
            removeColumns();
        } else if (evt.getSource() == btnRemoveAll) {
            removeAllColumns();
        } else if (evt.getSource() == btnMoveDown) {
            moveColumns(true);
        } else if (evt.getSource() == btnMoveUp) {
            moveColumns(false);
        }
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        // A double-click on the unselected list adds its selected entries, and on the selected
        // list removes them; single clicks are ignored.
        if (evt.getClickCount() > 1) {
            Object list = evt.getSource();
            if (list.equals(unSelectedList)) {
                addColumns();
            } else if (list.equals(selectedList)) {
                removeColumns();
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent evt) {
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    @Override
    public void mouseExited(MouseEvent evt) {
    }

    @Override
    public void keyTyped(KeyEvent evt) {
    }

    @Override
    public void keyPressed(KeyEvent evt) {
    }

    @Override
    public void keyReleased(KeyEvent evt) {
    }

    final void setInAllColumnsMode() {
        // Must be called after currentColumnType changes and before populateLists, which reads the
        // flag along with applyChanges; it does not reload currentColumnIdList.
        inAllColumnsMode = currentColumnType.equals("ALL_COLUMNS");
    }

    final boolean isInAllColumnsMode() {
        return inAllColumnsMode;
    }

}
