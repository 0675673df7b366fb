/*
 * Builds a popup where the user picks the exchanges, asset classes and currencies used to filter
 * the market watch table, each in a DualListPanel of available versus selected entries. During
 * construction, populateLists fills the available lists from the user's exchanges and from the
 * filter manager's asset class and currency maps. It then moves anything already filtered on the
 * watchlist's columns into the selected lists, so the popup opens showing the current filters.
 * Apply passes each selected vector to WatchlistFilterManager, hides the popup and sets the
 * panel's filter indicator. Cancel and Escape hide the popup without changing anything.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.filtering.DualListPanel;
import com.fenmetor.pro.ui.watchlist.filtering.WatchlistColumnFilter;
import com.fenmetor.pro.ui.watchlist.filtering.WatchlistFilterManager;
import com.jidesoft.filter.Filter;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;

/**
 * Used to filter market watch items
 */
public class WatchlistFilterPopup extends JidePopup implements ActionListener {

    private JPanel mainPanel;
    private DFNComboBox exchangeCombo;
    private DFNComboBox assetClassCombo;
    private DFNComboBox currencyCombo;
    private JButton applyButton = null;
    private JButton cancelButton = null;
    private JComponent owner;
    private int anchor;
    private WatchlistMediator watchlistView;
    /**
     * Maps each asset class name to the Integer keys it covers; the class names become list
     * entries, and the keys are used to map existing filter keys back to classes.
     */
    private Hashtable<String, ArrayList<Integer>> assetClassMap;
    /**
     * Only the keys of this map are used, as the currency names offered in the list.
     */
    private Hashtable<String, String> currencyMap;

    private DualListPanel exchangeFilter = null;
    private DualListPanel assetClassFilter = null;
    private DualListPanel currencyFilter = null;

    /**
     * Each category keeps an available list and a selected list; populateLists fills them before
     * createUI sorts them and passes them to the DualListPanels.
     */
    private ArrayList<String> availableAssetClasses = new ArrayList<String>();
    private ArrayList<String> selectedAssetClasses = new ArrayList<String>();

    private ArrayList<String> availableExchanges = new ArrayList<String>();
    private ArrayList<String> selectedExchanges = new ArrayList<String>();

    private ArrayList<String> availableCurrencies = new ArrayList<String>();
    private ArrayList<String> selectedCurrencies = new ArrayList<String>();

    private JButton removeAllButton;


    @Override
    public void showPopup() {
        super.showPopup();
        SharedMethods.placeInCenter(super._window, watchlistView.getWatchlistPanel().getScreenId());
    }

    @Override
    public void showPopup(Component component) {
        // The popup is made focusable before it is shown, so the list panels can take keyboard
        // focus.
        setFocusable(true);
        super.showPopup(component);
        SharedMethods.placeInCenter(super._window, watchlistView.getWatchlistPanel().getScreenId());
    }

    /**
     * Initializes the FilterDialog.
     *
     * @param	watchlistView	The watchlist mediator. Used to filter and modify Market watch.
     * @param	owner		The owner component of the FilterDialog
     */
    public WatchlistFilterPopup(WatchlistMediator watchlistView, JComponent owner) {

        setGripperLocation(1);
        setMovable(true);

        this.watchlistView = watchlistView;
        this.owner = owner;

        setBackToOriginalInsets(new Insets(0, 0, 0, 0));
        // createUI must run after watchlistView is assigned, because populateLists reads the
        // watchlist model and filter model through it.
        createUI();

        GUISettings.applyOrientation(this);
    }

    /**
     * Creates UI for the FilterDialog.
     */
    public void createUI() {

        setLayout(new BorderLayout(4, 4));
        setPreferredSize(new Dimension(380, 150));

        //panel for the configurations
        JPanel configurations = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"33%", "3", "33%", "3", "33%", "6", "20"}));

        //Populate the lists to list boxes.
        populateLists();

        //panel for exchange
        JPanel exchangePanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "100%"}));
        exchangePanel.add(new JLabel(Language.getString("WATCHLIST_FILTER_EXCHANGES")));

        // Sorting happens after populateLists has filled both lists, so each DualListPanel starts
        // with its entries in alphabetical order.
        Collections.sort(availableExchanges);
        Collections.sort(selectedExchanges);
        exchangePanel.add(exchangeFilter = new DualListPanel(availableExchanges, selectedExchanges));

        //panel for asset class
        JPanel assetClassPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "100%"}));
        assetClassPanel.add(new JLabel(Language.getString("WATCHLIST_FILTER_ASSET_CLASSES")));

        Collections.sort(availableAssetClasses);
        Collections.sort(selectedAssetClasses);

        assetClassPanel.add(assetClassFilter = new DualListPanel(availableAssetClasses, selectedAssetClasses));

        //panel for currencies
        JPanel currencyPanel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "100%"}));
        currencyPanel.add(new JLabel(Language.getString("WATCHLIST_FILTER_CURRENCIES")));

        Collections.sort(availableCurrencies);
        Collections.sort(selectedCurrencies);

        currencyPanel.add(currencyFilter = new DualListPanel(availableCurrencies, selectedCurrencies));

        //panel for the Buttons - Filter & Cancel
        JPanel buttonsPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "55", "5", "55", "50%"}, new String[]{"100%"}));

        // The empty label takes the first 50% column, and with the 5-pixel gap this centers the
        // two 55-pixel buttons.
        buttonsPanel.add(new JLabel());
        applyButton = new JButton(Language.getString("WATCHLIST_FILTER_APPLY"));
        applyButton.addActionListener(this);
        buttonsPanel.add(applyButton);

        buttonsPanel.add(new JLabel());
        cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.addActionListener(this);
        buttonsPanel.add(cancelButton);

        removeAllButton = new JButton(Language.getString("COMMON_REMOVE_ALL"));

        // The add order must match the seven row specs of configurations: exchange, spacer, asset
        // class, spacer, currency, 6-pixel spacer, then the 20-pixel button row.
        configurations.add(exchangePanel);
        configurations.add(new JLabel());
        configurations.add(assetClassPanel);
        configurations.add(new JLabel("" ));
        configurations.add(currencyPanel);
        configurations.add(new JLabel("" ));
        configurations.add(buttonsPanel);

        add(configurations);
        // Sets the final size to 450 by 450, replacing the 380 by 150 preferred size set at the
        // top of this method.
        setSize(450, 450);
        setPreferredSize(new Dimension(450, 450));
    }

    /**
     * Escape is bound for the whole focused window, so pressing it from any list closes the popup
     * without applying filters.
     */
    protected JRootPane createRootPane() {
        JRootPane rootPane = new JRootPane();

        KeyStroke escape = KeyStroke.getKeyStroke("ESCAPE");
        Action escapeListener = new WatchlistFilterPopupEscapeAction(this);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", escapeListener);

        return rootPane;
    }

    /**
     * Called once from createUI, so the lists hold the state of the filters at the time the popup
     * was built.
     */
    private final void populateLists() {

        // The set removes duplicate exchange codes; null entries and the code SYS, in any letter
        // case, are left out.
        HashSet<String> set = new HashSet<String>();
        List list = ProUser.getSharedInstance().getExchangeDetails();
        for (int i = 0; i < list.size(); i++) {
            // Each entry in the exchange details list must be a String, or this cast throws.
            String value = (String) list.get(i);
            if (value != null && !value.equalsIgnoreCase("SYS")) {
                set.add(value);
            }
        }

        //Candidate Columns - All Exchanges
        availableExchanges.addAll(set);
        //Candidate Columns - All Asset Classes
        assetClassMap = WatchlistFilterManager.getInstance().getAssetClassMap();
        // Only the asset class names are listed; the key lists behind them are used further down
        // to map existing filter keys back to classes.
        availableAssetClasses.addAll(assetClassMap.keySet());
        //Candidate Columns - All Currencies
        currencyMap = WatchlistFilterManager.getInstance().getCurrencyMap();
        availableCurrencies.addAll(currencyMap.keySet());
        //Selected Columns - is empty if NO filters applied

        for (DfnColumnObject columnObject : watchlistView.getWatchlistModel().getDfnObject().getColumns()) {
            // Reads the filters currently set on this column's index in the filter model; each one
            // must be a WatchlistColumnFilter for the cast below.
            Filter[] filters = watchlistView.getFilterModel().getFilters(columnObject.getColumnIndex());
            for (int j = 0, length = filters.length; j < length; j++) {
                WatchlistColumnFilter filter = (WatchlistColumnFilter) filters[j];
                // A filter is used only when the column's field id matches exactly and the filter
                // id matches ignoring case.
                if (columnObject.getFieldId().equals("EXCHANGE") && "EXCHANGE".equalsIgnoreCase(filter.getFilterId())) {
                    if (filter.getFilterKeys() != null) {
                        for (Object str : filter.getFilterKeys()) {
                            // Each filtered exchange moves from available to selected. For
                            // example, available [A, B, C] with filter keys [B] becomes available
                            // [A, C] and selected [B]. A key missing from available is only added
                            // to selected.
                            selectedExchanges.add(str.toString());
                            availableExchanges.remove(str.toString());
                        }
                    }
                } else if (columnObject.getFieldId().equals("AST_CLS") && "AST_CLS".equalsIgnoreCase(filter.getFilterId())) {
                    // Sets are used so a class is added only once, however many of its keys are
                    // filtered.
                    HashSet<String> removeFromAssetClasses = new HashSet<String>();
                    HashSet<String> addtoSelectedAssetClasses = new HashSet<String>();
                    if (filter.getFilterKeys() != null) {
                        //map each filtered key back to the asset class that contains it
                        for (Object str : filter.getFilterKeys()) {
                            // Each filter key is matched to the first class, in the map's
                            // iteration order, whose list contains it; contains uses equals, so
                            // only Integer keys can match. For example, with Equity holding [1, 2]
                            // and filter keys [1, 2], Equity is selected once and removed from
                            // available.
                            for (String clas : assetClassMap.keySet()) {
                                ArrayList<Integer> availableClasses = assetClassMap.get(clas);
                                if (availableClasses != null) {
                                    if (availableClasses.contains(str)) {
                                        addtoSelectedAssetClasses.add(clas);
                                        removeFromAssetClasses.add(clas);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    selectedAssetClasses.addAll(addtoSelectedAssetClasses);
                    // The class changes are applied after all keys are scanned, so the map lookups
                    // above are not affected by the list changes.
                    availableAssetClasses.removeAll(removeFromAssetClasses);

                } else if (columnObject.getFieldId().equals("CURRENCY") && "CURRENCY".equalsIgnoreCase(filter.getFilterId())) {
                    if (filter.getFilterKeys() != null) {
                        for (Object str : filter.getFilterKeys()) {
                            // Currencies move from available to selected the same way as
                            // exchanges, matched by their string form.
                            selectedCurrencies.add(str.toString());
                            availableCurrencies.remove(str.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Action events for each component in the dialog.
     */
    public void actionPerformed(ActionEvent event) {
        //filter the market watch
        if (event.getSource() == applyButton) {
            try {
                // Each category is applied with its full selected vector; an empty vector is
                // passed through as well.
                WatchlistFilterManager.getInstance().applyFilters(watchlistView, "EXCHANGE", exchangeFilter.getSelectedVector());
                WatchlistFilterManager.getInstance().applyFilters(watchlistView, "AST_CLS", assetClassFilter.getSelectedVector());
                WatchlistFilterManager.getInstance().applyFilters(watchlistView, "CURRENCY", currencyFilter.getSelectedVector());

                // The popup hides only after all three apply calls have returned; if any of them
                // throws, the catch below runs and the popup stays open.
                hidePopup();

                //cancel any cell editing in progress on the watchlist table
                watchlistView.getWatchlistTable().editingCanceled(new ChangeEvent(event.getSource()));

                // The filter indicator is on if any of the three selections is non-empty, and off
                // only when all three are empty.
                if (exchangeFilter.getSelectedVector().size() > 0 || assetClassFilter.getSelectedVector().size() > 0 || currencyFilter.getSelectedVector().size() > 0) {
                    watchlistView.getWatchlistPanel().setFiltersEnabled(true);
                } else {
                    watchlistView.getWatchlistPanel().setFiltersEnabled(false);
                }

            } catch (Exception exc) {
                // Any exception from applying filters or updating the table is logged with an
                // empty message and is not thrown on.
                DFNLogger.error(getClass(), "", exc);
            }
        } else if (event.getSource() == cancelButton) {
            // Cancel hides the popup without applying anything, so the table keeps its current
            // filters.
            hidePopup();
        } else if (event.getSource() == removeAllButton) {
            //the remove-all button is not shown, so there is nothing to do
        }
    }
}
