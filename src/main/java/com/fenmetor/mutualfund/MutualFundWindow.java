/*
 * Shows a plugin window that lists mutual funds for a chosen country in a filterable table, and
 * opens a detail tab for a fund when its row is double-clicked. setStatus restores saved JSON
 * state (table layout, selected country, size) and then builds the UI, so that state must be set
 * before initialize runs; getStatus serializes it back. Picking a country clears the view and
 * fetches rows on a worker thread. It then fills the currency and fund class combos on the event
 * thread, and loadSequence drops stale loads. The currency and class combos re-query the data
 * store, and the text field filters the SYMBOL column. detailPanels tracks the open detail tabs so
 * that theme changes, reconnects and closing reach each of them.
 */
package com.fenmetor.mutualfund;

import com.fenmetor.mutualfund.funddetail.FundDetailPanel;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.CountryStore;
import com.fenmetor.pro.datastore.MutualFundDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.ImageIconListCellRenderer;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class MutualFundWindow extends AbstractPlugin implements MouseListener, Themeable {

    /**
     * Default window size, returned by getComponentWidth and getComponentHeight only while there
     * is no saved data.
     */
    private int WIDTH  = 910;
    private int HEIGHT = 600;

    private JPanel mainPanel;
    private DfnTabbedPane tabbedPane;

    DfnTable table;
    private DfnTableObject tableObjt;
    MutualFundTableModel tableModel ;
    JComboBox cmbCountry;
    JTextField filterField;
    private JComboBox cmbCurrency;
    private JComboBox cmbFundClass;

    private JidePopup waitPopUp;
    /**
     * Holds one panel per open fund detail tab. addNewTab adds to it and the tab close action
     * removes from it; applyTheme, reloadOnConnect and closeAllTabs walk it.
     */
    List<FundDetailPanel> detailPanels = new ArrayList<FundDetailPanel>();
    /**
     * Assigned only on the event thread once a country load completes.
     * filterByCurrencyAndFundClass reads it from a worker thread and compares it again before
     * applying rows.
     */
    String selectedCountry = null;
    /**
     * Keeps what the user typed while the field itself shows the localized placeholder; the focus
     * handlers swap between the two.
     */
    private String filterText = "";
    /**
     * Incremented on the event thread for each country selection, and each queued step compares
     * its captured value. If A gets 1 and B then gets 2 before A's fetch returns, A's steps see 2
     * != 1 and do nothing, so only B fills the table and hides the popup.
     */
    private volatile int loadSequence = 0;

    /**
     * Comes from setStatus, createFreshCopy or loadDefaultConfiguration; while null, the defaults
     * apply and no country is preselected.
     */
    private MutualFundsSavedData mFSavedData;

    /**
     * createUI must come first because loadCountries adds items to cmbCountry and may select one.
     * applyTheme is last so that the finished component tree is themed.
     */
    private void initialize() {
        createUI();
        loadCountries();
        applyTheme();
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    /**
     * initTopPanel and initTable fill mainPanel before initTabbedPane adds mainPanel as the first
     * tab.
     */
    private void createUI() {
        this.setLayout(new BorderLayout());
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        initTopPanel();
        initTable();
        initTabbedPane();
        createPopUp();
    }

    /**
     * Builds the saved data if none exists, then records the table layout JSON and the country.
     * The size is stored only when the host is a DesktopFrame. A failure is logged and whatever
     * was gathered is still serialized; setStatus reads element 0 back.
     */
    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {
        try {
            if (mFSavedData == null) {
                mFSavedData = new MutualFundsSavedData();
            }
            mFSavedData.setMfTableString(table.getGsonString());
            mFSavedData.setSelectedCountry(selectedCountry);
            if (parentComponentObject instanceof DesktopFrame) {
                DesktopFrame frame = ((DesktopFrame) parentComponentObject);
                mFSavedData.setWidth(frame.getWidth());
                mFSavedData.setHeight(frame.getHeight());
            }

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

        return new Object[]{new Gson().toJson(mFSavedData)};
    }

    private void initTopPanel() {
        // Columns 2, 4, 6 and 8 hold the four controls, with a 5px left margin and 15px gaps. The
        // last column grows to take the leftover width, and there is a single row.
        JPanel panel = new JPanel(new FormLayout("5px, pref, 15px, pref, 15px, pref, 15px, pref, 1dlu:grow", "30"));
        CellConstraints cc = new CellConstraints();

        filterField = new JTextField();
        filterField.setPreferredSize(new Dimension(150, 22));
        // The field starts with the placeholder text, while filterText starts empty.
        filterField.setText(Language.getString("CFA_FILTER"));
        filterField.setHorizontalAlignment(JTextField.LEADING);
        filterField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                filterTextFieldKeyTyped();
            }
        });
        filterField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                filterTextFieldFocusGained();
            }

            @Override
            public void focusLost(FocusEvent e) {
                filterTextFieldFocusLost();
            }
        });
        panel.add(filterField, cc.xy(2, 1));

        cmbCountry = new DFNComboBox();
        cmbCountry.setPreferredSize(new Dimension(180, cmbCountry.getPreferredSize().height));

        // The renderer is given the store's sorted country list to draw the combo entries.
        cmbCountry.setRenderer(new ImageIconListCellRenderer(CountryStore.getSharedInstance().getSortedCountries()));

        // Changing the country reloads everything on a new thread, with the wait popup shown
        // meanwhile. endLoading runs in finally, so the popup is hidden even if loading throws.
        // The rows are fetched on that thread; the combo boxes and table model are updated on the
        // event thread, and only for the latest selection.
        cmbCountry.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Deselection of the previous country also fires this listener and is ignored.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    final KeyValue keyValue = (KeyValue) e.getItem();
                    final int seq = ++loadSequence;
                    // This runnable is queued before the fetch thread starts. The event queue is
                    // FIFO, so the clearing and the popup always come before the result runnable
                    // for the same selection.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (seq != loadSequence) return;
                            startLoading();
                            initCountryRelatedComponents();
                        }
                    });
                    new Thread() {
                        public void run() {
                            List fetched = null;
                            boolean ok = false;
                            // ok turns true only if the fetch returns without throwing. Otherwise
                            // the finally block still queues the result runnable with loaded
                            // false, so the popup hides and the table stays empty.
                            try {
                                // With a null key nothing is fetched; the result runnable then
                                // skips the update and only hides the popup.
                                if (keyValue != null) {
                                    fetched = MutualFundDataStore.getSharedInstance().get((String) keyValue.getKey());
                                }
                                ok = true;
                            } finally {
                                final List tableModelDataList = fetched;
                                final boolean loaded = ok;
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        if (seq != loadSequence) return;
                                        try {
                                            if (loaded && keyValue != null) {
                                                selectedCountry = (String) keyValue.getKey();
                                                tableModel.setDataList(tableModelDataList);
                                                // initCountryRelatedComponents already emptied the
                                                // currency and class combos, so these loads start
                                                // from empty lists.
                                                loadCurrencies(selectedCountry);
                                                loadFundClasses(selectedCountry);
                                            }
                                        } finally {
                                            endLoading();
                                        }
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }

        });
        panel.add(cmbCountry, cc.xy(4, 1));

        cmbCurrency = new DFNComboBox();
        cmbCurrency.setPreferredSize(new Dimension(120, cmbCurrency.getPreferredSize().height));
        // A currency choice runs the store query on a new thread, so the event thread is not
        // blocked. The same holds for the fund class combo below.
        cmbCurrency.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    new Thread() {
                        public void run() {
                            filterByCurrencyAndFundClass();
                        }
                    }.start();
                }
            }
        });
        panel.add(cmbCurrency, cc.xy(6, 1));

        cmbFundClass = new DFNComboBox();
        cmbFundClass.setPreferredSize(new Dimension(120, cmbFundClass.getPreferredSize().height));
        cmbFundClass.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    new Thread() {
                        public void run() {
                            filterByCurrencyAndFundClass();
                        }
                    }.start();
                }
            }
        });
        panel.add(cmbFundClass, cc.xy(8, 1));

        mainPanel.add(panel, BorderLayout.NORTH);
    }

    /**
     * tableObjt may already hold a layout restored from saved JSON; otherwise the stored
     * MUTUAL_FUND_TABLE definition is used.
     */
    private void initTable() {
        if (tableObjt == null)
            tableObjt = FileSystemManager.getSharedInstance().getDfnTableObject("MUTUAL_FUND_TABLE");
        tableModel = new MutualFundTableModel(tableObjt);
        table = new DfnTable(tableObjt, tableModel, null, true);
        table.setShowTableHeaderMenuComponent(true);
        table.setFiltersEnabled(true);
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTable().setFocusable(true);
        // The table starts sorted ascending on SYMBOL.
        table.sortColumn("SYMBOL", true, true);
        table.getTable().setIntercellSpacing(new Dimension(0, 0));
        table.setOpaque(true);
        table.setMinimumSize(new Dimension(50, 0));
        table.setAutoscrolls(false);
        // This window listens for the double-clicks that open detail tabs.
        table.getTable().addMouseListener(this);
        table.setAdjustRows(false);
        table.setShowTableMenuToolBar(true);
        table.setParentPlugin(this);
        ((SortableTable)table.getTable()).setShowSortOrderNumber(false);
        mainPanel.add(table, BorderLayout.CENTER);
    }

    private void initTabbedPane() {
        tabbedPane = new DfnTabbedPane();
        tabbedPane.add(Language.getString("MF_FUND_LIST"), mainPanel);
        tabbedPane.setShowCloseButtons(true);
        // The fund list tab at index 0 gets no close button and cannot be closed; detail tabs
        // added later can.
        tabbedPane.closeButtonAt(0, false);
        tabbedPane.setTabClosable(0, false);
        // Only FundDetailPanel sources are handled. A panel is removed from detailPanels only
        // after its close succeeds, so one whose close throws stays in the list.
        tabbedPane.setCloseAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Component com = (Component) e.getSource();
                if (com instanceof FundDetailPanel) {
                    FundDetailPanel panel = (FundDetailPanel) com;
                    try {
                        panel.close();
                        detailPanels.remove(panel);
                    } catch (Exception e1) {
                        DFNLogger.error(MutualFundWindow.class, "", e1);
                    }
                }
            }
        });
        add(tabbedPane);
    }

    private void createPopUp() {
        waitPopUp = new JidePopup();
        waitPopUp.setLayout(new GridLayout(1, 1));

        JLabel popUpLabel = new JLabel(Theme.getImageIcon("67x10.gif"));
        popUpLabel.setHorizontalAlignment(JLabel.CENTER);
        waitPopUp.add(popUpLabel);
        // Non-transient, so the popup stays up until endLoading hides it.
        waitPopUp.setTransient(false);
        waitPopUp.setOpaque(false);
        waitPopUp.setPreferredSize(new Dimension(100, 20));
        waitPopUp.setOwner(this);
    }

    /**
     * Centers the popup over this window; the showing check avoids asking a hidden component for
     * its screen location. For a window at (100, 200) sized 910x600 with a 100x20 popup: x = 100 +
     * 455 - 50 = 505 and y = 200 + 300 - 10 = 490.
     */
    final void startLoading() {
        if (!waitPopUp.isShowing() && isShowing()) {
            Point location = this.getLocationOnScreen();
            int x = (int) location.getX();
            int y = (int) location.getY();
            int width = this.getWidth();
            int height = this.getHeight();
            waitPopUp.showPopup(x + (width / 2) - (waitPopUp.getPreferredSize().width / 2),
                    y + (height / 2) - (waitPopUp.getPreferredSize().height / 2));
        }
    }

    /**
     * When the popup is not showing this does nothing, so closePlugin and every load may call it.
     */
    final void endLoading() {
        if (waitPopUp.isShowing())
            waitPopUp.hidePopup();
    }

    /**
     * Adds the sorted countries and remembers the one whose key equals the saved country. It
     * selects that entry only after all items are added, which fires the country listener and
     * starts a load.
     */
    private void loadCountries() {
        KeyValue tempSelCntry = null;
        List<KeyValue<String>> tempCList = MutualFundDataStore.getSharedInstance().getFundCountryList();
        Collections.sort(tempCList);
        for (KeyValue kv : tempCList) {
            if (mFSavedData != null && !SharedMethods.isNullOrEmptyString(mFSavedData.getSelectedCountry())) {
                if (((String) (kv.getKey())).equals(mFSavedData.getSelectedCountry())) {
                    tempSelCntry = kv;
                }
            }
            DFNLogger.log(MutualFundWindow.class, "Selected code -> " + ((String) kv.getKey()) + " country -> " + kv.getValue());
            cmbCountry.addItem(kv);
        }
        if (tempSelCntry != null)
            cmbCountry.setSelectedItem(tempSelCntry);
    }

    /**
     * Puts an "ALL" entry first, then the sorted currencies. Its key "ALL" is passed to the store
     * as the currency when selected.
     */
    final void loadCurrencies(String code) {
        List<KeyValue> finalCurList = new ArrayList<KeyValue>();
        List<KeyValue> tempCurList = new ArrayList<KeyValue>();
        tempCurList.addAll(MutualFundDataStore.getSharedInstance().getAvailableCurrencyList(code));
        Collections.sort(tempCurList);
        finalCurList.add(new KeyValue("ALL", Language.getString("MF_ALL_CURRENCY")));
        finalCurList.addAll(tempCurList);
        for (KeyValue kv : finalCurList) {
            cmbCurrency.addItem(kv);
        }
    }

    final void loadFundClasses(String code) {
        List<KeyValue> finalCatList = new ArrayList<KeyValue>();
        List<KeyValue> tempCatList = new ArrayList<KeyValue>();
        tempCatList.addAll(MutualFundDataStore.getSharedInstance().getAvailableFundClassList(code));
        Collections.sort(tempCatList);
        // The "all types" entry uses key -1. filterByCurrencyAndFundClass casts class keys to
        // Integer, so every key here must be an Integer.
        finalCatList.add(new KeyValue(-1, Language.getString("MF_ALL_TYPES")));
        finalCatList.addAll(tempCatList);
        for (KeyValue kv : finalCatList) {
            cmbFundClass.addItem(kv);
        }
    }

    /**
     * Runs on a worker thread started by the currency or class combo. It does nothing while either
     * combo has no selection (for example, right after removeAllItems) or before any country has
     * loaded.
     */
    final void filterByCurrencyAndFundClass() {

        KeyValue cur = (KeyValue) cmbCurrency.getSelectedItem();
        KeyValue fClass = (KeyValue) cmbFundClass.getSelectedItem();

        final String country = selectedCountry;
        if (cur != null && fClass != null && country != null) {
            final List tableModelDataList = MutualFundDataStore.getSharedInstance().get(country, (String) cur.getKey(), (Integer) fClass.getKey());
            // The rows are set on the event thread, and only while that country is still selected.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Applies the rows only if no other country was loaded while the store query
                    // ran.
                    if (country.equals(selectedCountry)) {
                        tableModel.setDataList(tableModelDataList);
                    }
                }
            });
        }
    }

    /**
     * Clears the rows, the typed filter, the placeholder and the table filters, then empties both
     * combos so that the next loadCurrencies and loadFundClasses do not append to old entries.
     */
    final void initCountryRelatedComponents() {
        tableModel.setDataList(null);
        filterText = "";
        filterField.setText(Language.getString("CFA_FILTER"));
        table.clearFilters();
        cmbCurrency.removeAllItems();
        cmbFundClass.removeAllItems();
    }

    /**
     * Deferred with invokeLater because keyTyped fires before the character reaches the field, so
     * getText would miss it. Filters are disabled while the old one is cleared and the new one
     * added.
     */
    final void filterTextFieldKeyTyped() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final String text = filterField.getText();
                table.setFiltersEnabled(false);
                table.clearFilters();
                AbstractFilter emailFilter = new AbstractFilter<String>() {
                    public boolean isValueFiltered(String value) {
                        // Hides SYMBOL values that do not contain the text, ignoring case. "ab"
                        // keeps "XABY", and an empty text keeps every row, since any string
                        // contains "".
                        return !value.toLowerCase().contains(text.toLowerCase());
                    }
                };
                table.addFilter(emailFilter, "SYMBOL");
                table.setFiltersEnabled(true);
            }
        });
    }

    /**
     * Swaps the placeholder for the saved text so the user edits their own filter.
     */
    final void filterTextFieldFocusGained() {
        filterField.setText(filterText);
    }

    /**
     * Saves the typed text and restores the placeholder when the field is empty.
     */
    final void filterTextFieldFocusLost() {
        filterText = filterField.getText();
        if (SharedMethods.isNullOrEmptyString(filterField.getText())) {
            filterField.setText(Language.getString("CFA_FILTER"));
        }
    }

    /**
     * Registers for theme changes, then parses objects[0] into the saved data and the table
     * layout. A parse failure is logged and defaults are used. initialize runs afterwards so that
     * tableObjt and the saved country take effect; objects[1] carries the plugin id.
     */
    @Override
    public void setStatus(Object[] objects) {
        Theme.getSharedInstance().registerComponent(this);
        try {
            String statusString = objects[0].toString();
            if (!SharedMethods.isNullOrEmptyString(statusString)) {
                mFSavedData = new Gson().fromJson(statusString, MutualFundsSavedData.class);
                if (!SharedMethods.isNullOrEmptyString(mFSavedData.getMfTableString())) {
                    tableObjt = new Gson().fromJson(mFSavedData.getMfTableString(), DfnTableObject.class);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(MutualFundWindow.class, "[setStatus()]", e);
        }

        initialize();
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

        try {
            setPluginId(Integer.parseInt(objects[1].toString()));
        } catch (NumberFormatException e) {
            DFNLogger.error(MutualFundWindow.class, "[setStatus()]", e);
        }
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/mutual-funds.png");
    }

    @Override
    public void init() {
        addToRightClickMenu();
        DFNLogger.log(MutualFundWindow.class, "MutualFundWindow init called");
    }

    /**
     * Updates this window's component tree, then each detail panel. An exception stops the
     * remaining panels from being themed and is logged.
     */
    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        try {
            for (FundDetailPanel panel : detailPanels) {
                panel.applyTheme();
            }
        } catch (Exception e) {
            DFNLogger.error(MutualFundWindow.class, "[applyTheme()]", e);
        }
    }

    /**
     * Asks each open detail panel to reload; an exception skips the remaining panels.
     */
    @Override
    public void reloadOnConnect() {
        try {
            for (FundDetailPanel panel : detailPanels) {
                panel.reloadOnConnect();
            }
        } catch (Exception e) {
            DFNLogger.error(MutualFundWindow.class, "", e);
        }
    }

    /**
     * Closes each detail panel but leaves it in detailPanels and in the tabbed pane.
     */
    private void closeAllTabs() {
        try {
            for (FundDetailPanel panel : detailPanels) {
                panel.close();
            }
        } catch (Exception e) {
            DFNLogger.error(MutualFundWindow.class, "[closeAllTabs()]", e);
        }
    }

    /**
     * Copies the beans and assigns the new id. It takes any default state cached for that id; if
     * there is none, loadDefaultConfiguration may read one and cache it through setDefaultState.
     */
    @Override
    public AbstractPlugin createFreshCopy(String id, String oldId) {
        MutualFundWindow window = new MutualFundWindow();
        DFNLogger.log(MutualFundWindow.class, "MutualFundWindow fresh copy called");
        window.setBeans(this.getPluginBean(), this.getConfigBean());
        window.getPluginBean().setPluginID(id);
        window.mFSavedData = (MutualFundsSavedData) WorkspaceContext.getDefaultState(id);
        if (window.mFSavedData == null)
            window.loadDefaultConfiguration();
        return window;
    }

    /**
     * Reads the custom settings content for the default component name and parses the saved data
     * and table layout from it. Only JSON syntax errors are caught here.
     */
    @Override
    public void loadDefaultConfiguration() {
        try {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String mfWindow = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(mfWindow)) {
                    Gson gson = new Gson();
                    mFSavedData = gson.fromJson(mfWindow, MutualFundsSavedData.class);
                    tableObjt = gson.fromJson(mFSavedData.getMfTableString(), DfnTableObject.class);
                    WorkspaceContext.setDefaultState(getId(), mFSavedData);
                }
            }
        } catch (JsonSyntaxException ex) {
            DFNLogger.error(MutualFundWindow.class, " loadDefaultConfiguraion() ", ex);
        }
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public int getComponentHeight() {
        if (mFSavedData != null)
            return mFSavedData.getHeight();
        return HEIGHT;
    }

    @Override
    public int getComponentWidth() {
        if (mFSavedData != null)
            return mFSavedData.getWidth();
        return WIDTH;
    }

    /**
     * Hides the popup, closes the detail panels and leaves theme updates before the base class
     * closes the plugin.
     */
    @Override
    public boolean closePlugin() {
        endLoading();
        closeAllTabs();
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    /**
     * On a double-click anywhere in a row, it opens a tab using the model value at column index -2
     * as the symbol and column 0 as the title. Errors are logged.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() instanceof JTable) {
            if (e.getClickCount() > 1) {
                try {
                    JTable mfTable = (JTable) e.getSource();
                    addNewTab("DFNMF", (String) mfTable.getModel().getValueAt(mfTable.getSelectedRow(), -2),
                            (String) mfTable.getModel().getValueAt(mfTable.getSelectedRow(), 0));
                } catch (Exception e1) {
                    DFNLogger.error(MutualFundWindow.class, "", e1);
                }
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Handles a double-click only when the selected column is 0. If mouseClicked already opened
     * the same fund, addNewTab just reselects that tab.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getSource() instanceof JTable) {
            if (e.getClickCount() > 1) {
                JTable mfTable = (JTable) e.getSource();
                if (mfTable.getSelectedColumn() == 0)
                    addNewTab("DFNMF", (String) mfTable.getModel().getValueAt(mfTable.getSelectedRow(), -2),
                            (String) mfTable.getModel().getValueAt(mfTable.getSelectedRow(), 0));
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    /**
     * Proceeds only when the user's exchange details contain "DFNMF". If a panel with the same
     * symbol key exists, it selects the first tab with the same title and returns. Otherwise, or
     * if no such title is found, it appends a new detail tab and selects it.
     */
    public void addNewTab(String exchange, String symbol, String title) {
        try {
            if (ProUser.getSharedInstance().getExchangeDetails().contains("DFNMF")) {
                String key = SharedMethods.getSymbolKey(symbol, exchange, null);
                for (FundDetailPanel panel : detailPanels) {
                    if (panel.getKey().equals(key)) {
                        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                            if (tabbedPane.getTitleAt(i).equals(title)) {
                                tabbedPane.setSelectedIndex(i);
                                return;
                            }
                        }
                    }
                }
                FundDetailPanel detailPanel = new FundDetailPanel(exchange, symbol);
                detailPanels.add(detailPanel);
                tabbedPane.add(title, detailPanel);
                tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
            } else {
                JOptionPane.showMessageDialog(this, Language.getString("MF_EXCHANGE_NOT_SUBSCRIBED"));
            }
        } catch (Exception ex) {
            DFNLogger.error(MutualFundWindow.class, "Fund Detail loading error", ex);
        }


    }
}
