/*
 * Provides a file search window plugin with a date range, keyword, category, subcategory and
 * language filter above a results table. A search runs FileService.searchFiles on a worker thread
 * and loads the result into the table model, and a double-click on a row fetches that file and
 * opens it with the desktop's default application. The host calls setStatus first. It runs
 * setData, which loads categories and starts a language loader thread, then parses any saved JSON
 * state, picks the column layout in setTableDefinition and builds the widgets in createUI.
 * getStatus reads those widgets back into JSON, so it needs createUI to have run. The static
 * categories map is shared by every instance, and two threads coordinate through isLanguageAvb and
 * isActive.
 */
package com.fenmetor.filesearch;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.MetaDataCategoryStore;
import com.fenmetor.pro.datastore.MetaDataTypes;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.VasSearchDataTable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Serves as its own ActionListener for both buttons, but actionPerformed acts only on the search
 * button.
 */
public class FileSearchWindow extends AbstractPlugin implements ActionListener, Themeable {

    private DFNDateComboBox fromdate;
    private DFNDateComboBox todate;
    private JTextField keywordField;
    private JComboBox categoryCombo;
    private JComboBox subCategoryCombo;
    JComboBox languageCombo;
    JButton search;
    private JButton cancel;
    DfnTable dfntable;
    FileSearchTableModel tableModel;
    private DfnTableObject dfnTableObject;
    private JPanel upperPanel, tablePanel;
    List<FileMetaData> fileData;
    List<KeyValue<String>> languages ;
    private SavedProperties savedProperties;
    private SavedProperties defaultState;
    AbstractPlugin self;
    /**
     * Maps each category to the set of its subcategories. Because the field is static, every
     * window sees whichever map the most recent setData call loaded.
     */
    private static TreeMap<KeyValue<Integer>, TreeSet<KeyValue<Integer>>> categories = new TreeMap<>();
    /**
     * Written by the language loader thread and polled by the thread that createUI starts;
     * volatile makes the loader's final write visible to the poller.
     */
    volatile boolean isLanguageAvb;
    /**
     * Keeps createUI's polling loop running. It is cleared once the language combo has been
     * filled, which ends that thread.
     */
    boolean isActive=true;

    @Override
    public void init() {
        addToRightClickMenu();
        DFNLogger.log(FileSearchWindow.class,"File Search Window called");
    }

    @Override
    public void setStatus(Object[] status) {
        // Registers this window with the theme manager, which calls applyTheme here when the theme
        // changes.
        Theme.getSharedInstance().registerComponent(this);
        self = this;
        // Must come before setTableDefinition and createUI, because both the category combos and
        // the table model read the categories map that this call loads.
        setData();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // status[0] is the JSON string that getStatus produced. A missing or empty string leaves
        // savedProperties null, so setTableDefinition falls back to default layouts.
        if (status != null && status.length > 0) {
            String savedString = (String) status[0];
            if (!SharedMethods.isNullOrEmptyString(savedString)) {
                savedProperties = new Gson().fromJson(savedString, SavedProperties.class);
            }
        }
        // Must precede createUI, because createTables sorts and reads dfnTableObject.
        setTableDefinition();
        createUI();
    }
    public void setData(){
        fileData = new ArrayList();
        // Replaces the shared static map, so other open windows also see the new categories from
        // this point on.
        categories = MetaDataPicker.getMetaData();
        isLanguageAvb = false;
        // Languages load on a background thread so the window can open without waiting.
        // isLanguageAvb turns true once the store call has finished. On an exception or a null
        // result, languages becomes an empty list before the flag is set.
        new Thread("Language Thread") {
            @Override
            public void run() {
                try {
                    languages = MetaDataCategoryStore.getSharedInstance().getCategory(MetaDataTypes.LANGUAGES);
                } catch (Exception e) {
                    languages = new ArrayList();
                }
                if (languages == null) {
                    languages = new ArrayList();
                }
                isLanguageAvb = true;
            }
        }.start();
    }
    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {
        // A state asked for before one was loaded is not kept: setStatus may not have read its own yet.
        SavedProperties savedProperties = this.savedProperties != null ? this.savedProperties : new SavedProperties();
        // Reads the live combos, date fields and table. Calling this before createUI has built
        // them would dereference null fields.
        savedProperties.setSearchReqObj(createSearchReqObj());
        savedProperties.setTableObject(getDfnTableObject());
        // The frame size is recorded only when the window is hosted in a DesktopFrame. Otherwise a
        // fresh object keeps width and height at 0, and a reused one keeps the values it already
        // had.
        if (parentComponentObject instanceof DesktopFrame) {
            savedProperties.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            savedProperties.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }
        return new Object[]{new Gson().toJson(savedProperties)};
    }
    
    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/search.png");
    }

    public void createUI() {
        try {
            // One column and two rows: the search form goes in row 1 and the results table in row
            // 2.
            setLayout(new FormLayout("pref", "pref,pref"));
            // Odd-numbered columns and rows are spacers. Labels sit in columns 2 and 10, and
            // fields sit in 4–8 and 12–14. Column 9 grows, pushing the category block to the right
            // edge, and rows 2, 4 and 6 hold the three form lines.
            upperPanel = new JPanel(new FormLayout("5,fill:pref,15,fill:pref,5,fill:pref,5,fill:pref,0:grow,fill:pref,15,fill:pref,5,fill:pref,5", "5,fill:pref,5,fill:pref,5,fill:pref,5"));
            tablePanel = new JPanel();
            fromdate = new DFNDateComboBox();
            // Both dates start at today, so the default search covers a single day.
            fromdate.setDate(new Date());
            todate = new DFNDateComboBox();
            todate.setDate(new Date());
            keywordField = new JTextField();
            categoryCombo = new JComboBox();
            categoryCombo.setPreferredSize(new Dimension(232, 22));
            subCategoryCombo = new JComboBox();
            subCategoryCombo.setPreferredSize(new Dimension(232, 22));
            // The placeholder item (key 0) always comes first, followed by every category key.
            // Changing the category rebuilds the subcategory list.
            if (categories.size() > 0) {
                List<KeyValue<Integer>> items = getDefaultKeyList();
                items.addAll(categories.keySet());
                categoryCombo.setModel(new DefaultComboBoxModel(items.toArray()));
                categoryCombo.addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        updateSubCategoryCombo();
                        updateUI();
                    }
                });
                // Fills the subcategory combo once at start-up. The placeholder is selected then,
                // so only the placeholder appears.
                updateSubCategoryCombo();
            } else {
                categoryCombo.setModel(new DefaultComboBoxModel(getDefaultKeyList().toArray()));
                subCategoryCombo.setModel(new DefaultComboBoxModel(getDefaultKeyList().toArray()));
            }
            // Kept final so the polling thread can append the loaded languages to this same list
            // after the placeholder.
            final List<KeyValue<String>> defaultStringKeyList = getDefaultStringKeyList();
            languageCombo = new JComboBox(new Vector(defaultStringKeyList));
            languageCombo.setPreferredSize(new Dimension(232, 22));
            // Both the language combo and the search button stay disabled until the loader thread
            // finishes, so no search runs against a half-built language list.
            languageCombo.setEnabled(false);
            search = new JButton(Language.getString("FC_BTN_SEARCH"));
            search.setPreferredSize(new Dimension(111, 22));
            search.addActionListener(this);
            search.setEnabled(false);
            cancel = new JButton(Language.getString("FCE_CANCEL"));
            cancel.setPreferredSize(new Dimension(111, 22));
            cancel.addActionListener(this);

            CellConstraints cc = new CellConstraints();

            upperPanel.add(new JLabel(Language.getString("FC_LBL_DATE_RANGE")), cc.xy(2, 2));
            upperPanel.add(fromdate, cc.xy(4, 2));
            upperPanel.add(new JLabel(Language.getString("FC_LBL_TO")), cc.xy(6, 2));
            upperPanel.add(todate, cc.xy(8, 2));
            upperPanel.add(new JLabel(Language.getString("FC_LBL_KEYWORD")), cc.xy(2, 4));
            // Spans columns 4 to 8, so the keyword field lines up with the two date fields above
            // it.
            upperPanel.add(keywordField, cc.xyw(4, 4, 5));
            upperPanel.add(new JLabel(Language.getString("FC_LBL_LANGUAGE")), cc.xy(2, 6));
            upperPanel.add(languageCombo, cc.xyw(4, 6, 5));
            upperPanel.add(new JLabel(Language.getString("FC_LBL_CATEGORY")), cc.xy(10, 2));
            upperPanel.add(categoryCombo, cc.xyw(12, 2, 3));
            upperPanel.add(new JLabel(Language.getString("FC_TITLE_SEARCH_SUB_CATEGORY")), cc.xy(10, 4));
            upperPanel.add(subCategoryCombo, cc.xyw(12, 4, 3));
            upperPanel.add(search, cc.xy(12, 6));
            upperPanel.add(cancel, cc.xy(14, 6));

            add(upperPanel, cc.xy(1, 1));
            // createTables also sorts the columns of dfnTableObject in place, which changes the
            // order that getDfnTableObject later saves.
            createTables(dfnTableObject);
            add(tablePanel, cc.xy(1, 2));

            // Restores the saved state only after every combo exists. If the languages are not
            // loaded yet, the language step in setSavedProperties fails, and that failure is
            // logged. The polling thread below reapplies the saved language once the languages
            // arrive.
            if (savedProperties != null) {
                setSavedProperties();
            }

            ((javax.swing.JInternalFrame) getParentContainer()).setMaximumSize(new Dimension(getComponentWidth(), getComponentHeight()));
            ((javax.swing.JInternalFrame) getParentContainer()).setMaximizable(false);

            // Captured into a final local so the anonymous thread can use it.
            final String savedLanguage = (savedProperties != null && savedProperties.getSearchReqObj() != null)
                    ? savedProperties.getSearchReqObj().getLanguage() : null;
            // Waits until the language list is loaded, then fills the language combo, reselects any
            // saved language and enables searching
            new Thread() {
                @Override
                public void run() {
                    // Checks the flag repeatedly until the languages arrive, fills the combo
                    // exactly once, then stops by clearing isActive.
                    while (isActive) {
                        if (isLanguageAvb) {
                            languageCombo.setEnabled(true);
                            search.setEnabled(true);
                            // The placeholder stays at index 0, and the loaded languages follow in
                            // store order.
                            defaultStringKeyList.addAll(languages);
                            languageCombo.setModel(new DefaultComboBoxModel(new Vector(defaultStringKeyList)));
                            if (savedLanguage != null) {
                                for (KeyValue<String> language : languages) {
                                    // Matches on the key, not on the displayed label. If several
                                    // entries share a key, the last match stays selected.
                                    if (savedLanguage.equals(language.getKey())) {
                                        languageCombo.setSelectedItem(language);
                                    }
                                }
                            }
                            isActive = false;
                        }

                    }

                }
            }.start();

        } catch (Exception e) {
            DFNLogger.error(FileSearchWindow.class,"CreateUI", e);
        }
    }

    @Override
    public AbstractPlugin createFreshCopy(String componentID, String extendedComponentID) {
        // The new instance shares the current plugin and config beans, and its plugin ID is set to
        // the given componentID.
        FileSearchWindow cl = new FileSearchWindow();
        cl.setBeans(getPluginBean(), getConfigBean());
        cl.getPluginBean().setPluginID(componentID);
        DFNLogger.log(FileSearchWindow.class,"File Search Window Loading");
        return cl;
    }
    
    private final void createTables(DfnTableObject tableObject) {
        // Sorts the column objects in place by their stored index, so the model and table are
        // built in the saved display order. For example, indices 2, 0, 1 become 0, 1, 2.
        Arrays.sort(tableObject.getColumns(), new ColumnSortByIndex());
        tableModel = new FileSearchTableModel(tableObject, categories);
        dfntable = new DfnTable(tableObject, tableModel, null, false);
        dfntable.setPreferredSize(new Dimension(700, 350));
        dfntable.getTable().setRowSelectionAllowed(true);
        int columnCount = dfntable.getTable().getColumnModel().getColumnCount();
        // Applies each column's saved size as its preferred width. This indexes the sorted column
        // array by view position, so the column count must match the array length.
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            dfntable.getTable().getColumnModel().getColumn(columnIndex).setPreferredWidth(dfnTableObject.getColumns()[columnIndex].getColumnSize());             
        }
        dfntable.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double-click opens a file; single clicks just select the row.
                if (e.getClickCount() == 2) {
                   viewFile( dfntable.getTable().getSelectedRow());
                }
            }
        });
        tablePanel.add(dfntable);
    }

    /**
     * This fixed width, together with the height below, caps the internal frame's maximum size and
     * serves as the last fallback for the default size.
     */
    public int getComponentWidth() {
        return 720;
    }

    public int getComponentHeight() {
        return 480;
    }

    public void actionPerformed(ActionEvent e) {
        // The cancel button also delivers events here, but only the search button starts any work.
        if (e.getSource().equals(search)) {
            search(createSearchReqObj());
        }
    }

    /**
     * The placeholder's key 0 means no category. createSearchReqObj sends that 0 unchanged, and
     * updateSubCategoryCombo skips the subcategory lookup for it.
     */
    protected List<KeyValue<Integer>> getDefaultKeyList() {
        List<KeyValue<Integer>> defaultList = new ArrayList(1);
        defaultList.add(0, new KeyValue(0, Language.getString("FC_TXT_SELECT")));
        return defaultList;
    }

    final void updateSubCategoryCombo() {
        List<KeyValue<Integer>> items = getDefaultKeyList();
        KeyValue selectedItem = (KeyValue) categoryCombo.getSelectedItem();
        // Only a positive key fetches subcategories. The lookup uses the selected KeyValue object
        // itself as the map key.
        if ((Integer) selectedItem.getKey() > 0) {
            items.addAll(categories.get(selectedItem));
        }
        subCategoryCombo.setModel(new DefaultComboBoxModel(items.toArray()));
    }

    protected List<KeyValue<String>> getDefaultStringKeyList() {
        List<KeyValue<String>> defaultList = new ArrayList(1);
        // The placeholder is the language entry sent when the user picks no language.
        defaultList.add(0, new KeyValue("", Language.getString("FC_TXT_SELECT")));
        return defaultList;
    }

    public void search(final SearchReqObj request) {
        // A null request does nothing, and the progress pane is not shown.
        if (request != null) {
            Thread searchFilesThread = new Thread("File Search Thread") {
                @Override
                public void run() {
                    // Runs off the event thread. Once the call returns, the progress pane is
                    // hidden and the model is refreshed with the result even when it is null; a
                    // null result also shows the no-records dialog.
                    VasSearchDataTable table = FileService.searchFiles(request);
                    dfntable.getProgressPane().hideProgressPane();
                    tableModel.setSearchData(table);
                    tableModel.fireTableDataChanged();
                    if (table == null) {
                        JOptionPane.showMessageDialog(self, Language.getString("MSG_NO_RECORDS_FOUND"),
                            Language.getString("TITLE_SEARCH"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            };
            // Shown on the caller's thread before the worker starts, so the progress indicator is
            // visible for the whole search.
            dfntable.getProgressPane().showProgressPane();
            searchFilesThread.start();
        }
    }

    final void viewFile(int selectedRow) {
        // Maps the view's selected row to its metadata. Rows without a document identifier are
        // ignored and start no thread.
        final FileMetaData rowData = tableModel.getValueAtRow(selectedRow);
        if (!SharedMethods.isNullOrEmptyString(rowData.getDocumentIdentifier())) {
            Thread thread=new Thread("File view thread") {
                @Override
                public void run() {
                    loadFile(rowData.getDocumentIdentifier());
                }
            };
            thread.start();
        }
    }

    /**
     * Blocks while the file is fetched, so it is called from a worker thread. It returns true only
     * when the file comes back marked expired, and viewFile ignores that value.
     */
    public boolean loadFile(String documentIdentifier) {
        boolean isExpired = false;
        // A one-element array handed to retrieveFile; its contents are not read here.
        final FileMetaData[] fileMetaData = new FileMetaData[1];
        dfntable.getProgressPane().showProgressPane();
        FileData fileData = FileService.retrieveFile(documentIdentifier, false, fileMetaData);
        // A null result shows an information dialog, and the method returns false.
        if (fileData == null) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance(), Language.getString("FC_ERROR_FILE_UNAVAILABLE"), Language.getString("FC_TITLE_FILE_LOADING"), JOptionPane.INFORMATION_MESSAGE);
        } else if (!fileData.isExpired()) {
            if (Desktop.isDesktopSupported()) {
                Desktop dt = Desktop.getDesktop();
                try {
                    // Opens the file with whatever application the operating system associates
                    // with it. An IOException is only logged.
                    dt.open((fileData.getFile()));
                } catch (IOException ex) {
                    DFNLogger.error(FileSearchWindow.class,"Error opening file using awt.Desktop", ex);
                }
            } else {
                DFNLogger.log(FileSearchWindow.class,"File View - awt.DeskTop is not supporting");
            }
        } else {
            // An expired file is not opened; the only signal is the returned flag.
            isExpired = true;
        }
        dfntable.getProgressPane().hideProgressPane();
        return isExpired;
    }

    @Override
    public boolean isSettingButtonEnabled() {
        return false;
    }

    public void applyTheme() {
        try {
            super.applyTheme();
            // Re-applies the look and feel to every child component after the superclass has
            // applied the theme.
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            DFNLogger.error(FileSearchWindow.class,"[applyTheme()]", e);
        }
    }

    public void cleanUpData() {
    }

    public void exitThread() {
    }

    public SearchReqObj createSearchReqObj() {
        // Each key is cast straight from its combo's selection. The placeholders send 0, 0 and the
        // placeholder language key.
        int category = (Integer) ((KeyValue) categoryCombo.getSelectedItem()).getKey();
        int subCategory = (Integer) ((KeyValue) subCategoryCombo.getSelectedItem()).getKey();
        String language = (String) ((KeyValue) languageCombo.getSelectedItem()).getKey();
        SearchReqObj searchReqObj = new SearchReqObj();
        searchReqObj.setKeyword(keywordField.getText());
        searchReqObj.setStartDate(fromdate.getDate());
        searchReqObj.setEndDate(todate.getDate());
        searchReqObj.setCategory(category);
        searchReqObj.setSubcategory(subCategory);
        searchReqObj.setLanguage(language);
        return searchReqObj;
    }

    public DfnTableObject getDfnTableObject() {
        // Copies the table's current on-screen state back into the shared column objects, so drags
        // and resizes are saved. If the user drags column X from position 0 to 2, its index
        // becomes 2 and its size is read from view column 2.
        DfnColumnObject[] columns = dfnTableObject.getColumns();
        for (int columnIndex = 0; columnIndex < columns.length; columnIndex++) {
            DfnColumnObject existingColumn = columns[columnIndex];
            // getColumnIndex looks up the view position of the column by its identifier.
            existingColumn.setColumnIndex(dfntable.getTable().getColumnModel().getColumnIndex(existingColumn.getColumnId()));
            existingColumn.setColumnSize(dfntable.getTable().getColumnModel().getColumn(existingColumn.getColumnIndex()).getPreferredWidth());

        }
        // Returns the same mutated object, which getStatus stores in the saved properties.
        return dfnTableObject;
    }

    /**
     * Picks the layout in this order: this window's saved state, then the cached default state,
     * then the workspace's custom settings JSON (which is parsed and cached), and finally the
     * built-in FILE_SEARCH_TABLE definition.
     */
    public void setTableDefinition() {
        if (savedProperties != null) {
            dfnTableObject = savedProperties.getTableObject();
        } else if (defaultState != null) {
            dfnTableObject = defaultState.getTableObject();
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String compnent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(compnent)) {
                // Cached in defaultState so getDefaultComponentWidth and getDefaultComponentHeight
                // reuse it without reading the workspace again.
                defaultState = new Gson().fromJson(compnent, SavedProperties.class);
                dfnTableObject = defaultState.getTableObject();
            } else {
                dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("FILE_SEARCH_TABLE");
            }
        } else {
            dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("FILE_SEARCH_TABLE");
        }
    }

    public void setSavedProperties() {
        try {
            SearchReqObj reqObj = savedProperties.getSearchReqObj();
            // Dates and keyword are restored before the category and language steps, so a failure
            // in a later step leaves these already applied.
            fromdate.setDate(reqObj.getStartDate());
            todate.setDate(reqObj.getEndDate());
            keywordField.setText(reqObj.getKeyword());
            List<KeyValue<Integer>> categoryKeys = new ArrayList(categories.keySet());
            for (KeyValue<Integer> key : categoryKeys) {
                // The key unboxes to an int, so saved and stored categories are compared by value.
                if (reqObj.getCategory() == key.getKey()) {
                    categoryCombo.setSelectedItem((Object) key);
                    Set<KeyValue<Integer>> subCategoryKeys = categories.get(key);
                    // Selects the subcategory only inside the matching category, because the
                    // subcategory combo holds only that category's items after the category
                    // selection above.
                    for (KeyValue<Integer> subKey : subCategoryKeys) {
                        if (reqObj.getSubcategory() == subKey.getKey()) {
                            subCategoryCombo.setSelectedItem(subKey);
                        }
                    }
                }
            }
            // Fails if languages has not been loaded yet. The catch below logs that, and the
            // polling thread in createUI then reapplies the saved language.
            for(KeyValue<String> language:languages){
                if(reqObj.getLanguage().equals(language.getKey())){
                    languageCombo.setSelectedItem(language);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(FileSearchWindow.class,"Load Save Status", e);
        }
    }

    @Override
    public int getDefaultComponentWidth() {
        // A cached default with a positive width wins. A cached default whose width is 0 drops
        // straight to the fixed 720. Without a cache, the workspace settings are parsed once and
        // cached.
        if (defaultState != null) {
            if (defaultState.getWidth() > 0) {
                return defaultState.getWidth();
            }
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String compnent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(compnent)) {
                defaultState = new Gson().fromJson(compnent, SavedProperties.class);
                if (defaultState.getWidth() > 0) {
                    return defaultState.getWidth();
                }
            }
        }
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        // Follows the same rules as getDefaultComponentWidth, using height, with 480 as the final
        // fallback.
        if (defaultState != null) {
            if (defaultState.getHeight() > 0) {
                return defaultState.getHeight();
            }
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String compnent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(compnent)) {
                defaultState = new Gson().fromJson(compnent, SavedProperties.class);
                if (defaultState.getHeight() > 0) {
                    return defaultState.getHeight();
                }
            }
        }
        return getComponentHeight();
    }

    class ColumnSortByIndex implements Comparator<DfnColumnObject> {

        @Override
        public int compare(DfnColumnObject o1, DfnColumnObject o2) {
            // Orders columns by ascending stored index. For example, indices 3 and 1 give 2, so
            // the column with index 1 comes first.
            return o1.getColumnIndex() - o2.getColumnIndex();
        }
    }

    /**
     * The shape that getStatus writes and setStatus reads through Gson. A width or height of 0
     * means no size was recorded.
     */
    class SavedProperties {

        /**
         * Holds the last search filters; createUI and setSavedProperties use them to refill the
         * form.
         */
        private SearchReqObj searchReqObj;
        /**
         * Column order and widths, as written by getDfnTableObject.
         */
        private DfnTableObject tableObject;
        private int width, height;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public SearchReqObj getSearchReqObj() {
            return searchReqObj;
        }

        public void setSearchReqObj(SearchReqObj searchReqObj) {
            this.searchReqObj = searchReqObj;
        }

        public DfnTableObject getTableObject() {
            return tableObject;
        }

        public void setTableObject(DfnTableObject tableObject) {
            this.tableObject = tableObject;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
