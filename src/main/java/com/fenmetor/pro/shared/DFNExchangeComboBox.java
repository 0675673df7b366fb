/*
 * Offers a combo box of exchanges, each item a KeyValue of source id and long description. Each
 * constructor sets the filter flags and then calls loadExchangeList. Loading walks every exchange
 * in ExchangeStore, drops those that fail the enabled filters or the predefined-watchlist check,
 * then sorts the rest and adds them both to exchangeList and to the combo box. Items are drawn
 * with the exchange's country flag, found by matching item text to long descriptions. A selection
 * can be mapped back to its predefined full-market watchlist, and keys can be checked against the
 * loaded list.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class DFNExchangeComboBox extends DFNComboBox {

    /**
     * Appended to a source id to form the id of its full-market predefined watchlist; source id
     * ABC gives ABC_DEF.
     */
    final static private String FULL_MARKET_SUFFIX = "_DEF";
    /**
     * Holds the same items loadExchangeList adds to the combo box, in the same order, including
     * the ALL entry when present.
     */
    private List<KeyValue<String>> exchangeList;
    /**
     * When true, an exchange is kept only if a predefined watchlist with its full-market id
     * exists.
     */
    private boolean includeFullMarket;
    /**
     * When true, plugin is dereferenced during loading to read its window type id.
     */
    private boolean checkWindowType;
    private AbstractPlugin plugin;
    private boolean excludeDelayedMarket = false;
    /**
     * Set only by the five-argument mode constructor when mode is 1. Like checkWindowType, it
     * reads plugin's feature type id.
     */
    private boolean checkFeatures;
    /**
     * Set only by the single-int constructor when mode is 1. It puts the ALL entry ahead of the
     * exchanges.
     */
    private boolean enableAll;
    /**
     * Keeps only exchanges found in the predefined exchange sector list.
     */
    private boolean sectorOverview;
    /**
     * Keeps only exchanges whose details mark them as default markets.
     */
    private boolean defaultExchangesOnly = false;

    public DFNExchangeComboBox() {
        super();
        // Only this constructor uses extended mode; every other constructor passes false.
        setExtendedMode(true);
        ExchangeListCellRenderer exchangeListCellRenderer = new ExchangeListCellRenderer();
        setRenderer(exchangeListCellRenderer);
        loadExchangeList();
    }

    public DFNExchangeComboBox(int mode) {
        super();
        // Any mode other than 1 gives the default filters.
        if (mode == 1) {
            enableAll = true;
        }
        setExtendedMode(false);
        ExchangeListCellRenderer exchangeListCellRenderer = new ExchangeListCellRenderer();
        setRenderer(exchangeListCellRenderer);
        loadExchangeList();
    }

    public DFNExchangeComboBox(AbstractPlugin plugin, boolean includeFullMarket, boolean checkWindowType) {
        super();
        this.plugin = plugin;
        this.includeFullMarket = includeFullMarket;
        this.checkWindowType = checkWindowType;
        setExtendedMode(false);
        ExchangeListCellRenderer exchangeListCellRenderer = new ExchangeListCellRenderer();
        setRenderer(exchangeListCellRenderer);
        loadExchangeList();
    }

    public DFNExchangeComboBox(AbstractPlugin plugin, boolean includeFullMarket, boolean checkWindowType, boolean excludeDelayedMarket) {
        super();
        this.plugin = plugin;
        this.includeFullMarket = includeFullMarket;
        this.checkWindowType = checkWindowType;
        this.excludeDelayedMarket = excludeDelayedMarket;
        setExtendedMode(false);
        ExchangeListCellRenderer exchangeListCellRenderer = new ExchangeListCellRenderer();
        setRenderer(exchangeListCellRenderer);
        loadExchangeList();
    }

    public DFNExchangeComboBox(AbstractPlugin plugin, boolean includeFullMarket, boolean checkWindowType, boolean excludeDelayedMarket, int mode) {
        super();
        this.plugin = plugin;
        this.includeFullMarket = includeFullMarket;
        this.checkWindowType = checkWindowType;
        this.excludeDelayedMarket = excludeDelayedMarket;
        if (mode == 1) {
            checkFeatures = true;
        }
        setExtendedMode(false);
        ExchangeListCellRenderer exchangeListCellRenderer = new ExchangeListCellRenderer();
        setRenderer(exchangeListCellRenderer);
        loadExchangeList();
    }

    public DFNExchangeComboBox(AbstractPlugin plugin, boolean includeFullMarket, boolean checkWindowType, boolean excludeDelayedMarket, boolean onlySectorOverview) {
        super();
        this.plugin = plugin;
        this.includeFullMarket = includeFullMarket;
        this.checkWindowType = checkWindowType;
        this.excludeDelayedMarket = excludeDelayedMarket;
        this.sectorOverview = onlySectorOverview;
        setExtendedMode(false);
        ExchangeListCellRenderer exchangeListCellRenderer = new ExchangeListCellRenderer();
        setRenderer(exchangeListCellRenderer);
        loadExchangeList();
    }

    public DFNExchangeComboBox(boolean defaultMarketsOnly) {
        super();
        this.defaultExchangesOnly = defaultMarketsOnly;
        setExtendedMode(false);
        ExchangeListCellRenderer exchangeListCellRenderer = new ExchangeListCellRenderer();
        setRenderer(exchangeListCellRenderer);
        loadExchangeList();
    }

    public DFNExchangeComboBox(boolean defaultMarketsOnly, boolean excludeDelayedMarket) {
        super();
        this.excludeDelayedMarket = excludeDelayedMarket;
        this.defaultExchangesOnly = defaultMarketsOnly;
        setExtendedMode(false);
        ExchangeListCellRenderer exchangeListCellRenderer = new ExchangeListCellRenderer();
        setRenderer(exchangeListCellRenderer);
        loadExchangeList();
    }

    public List<KeyValue<String>> getExchangeList() {
        return exchangeList;
    }

    /**
     * Reads every filter field, so each constructor calls it last, after setting them.
     */
    private void loadExchangeList() {

        try {
            exchangeList = new ArrayList<KeyValue<String>>();
            List<KeyValue<String>> extList = new ArrayList<KeyValue<String>>();
            // ALL is added before the exchanges are collected and sorted, so it stays first.
            if (enableAll) {
                addAllFiled();
            }
            Collection<Exchange> allExchanges = ExchangeStore.getSharedInstance().getAllExchanges().values();
            Iterator exchangeItr = allExchanges.iterator();
            while (exchangeItr.hasNext()) {
                Exchange e = (Exchange) exchangeItr.next();
                // Exchanges missing a source id or a long description are skipped silently.
                if (e.getSourceId() != null && e.getLongDescription() != null) {
                    ExchangeDetails exDetails = ExchangeRegistry.getInstance().getExchangeDetailsList().get(e.getSourceId());
                    /*
                     * skip virtual exchanges and exchanges without details, and apply the
                     * window type, sector overview, default market, delayed market and feature filters */
                    if (ProUser.getVirtualExchangeList().contains(e.getSourceId()) || exDetails == null ||
                            (checkWindowType && plugin.getWindowTypeID() > 0 && !SharedMethods.isValidWindowTypeForExchange(
                                    exDetails.getExchange(),
                                    plugin.getWindowTypeID())) ||
                            (sectorOverview && !WatchlistStore.getInstance().getPredefinedExchangeSectorList().contains(exDetails.getExchange())) ||
                            (defaultExchangesOnly && (!exDetails.isDefaultMarket())) ||
                            (excludeDelayedMarket && exDetails.isDelayed()) ||
                            (checkFeatures && plugin.getFeatureTypeID() > 0 &&
                                    !FeatureRegistry.getSharedInstance().isFeatureEnable(exDetails.getExchange(), plugin.getFeatureTypeID()))) {

                        // The window type and feature filters apply only when the plugin's id for
                        // them is greater than 0. A zero id switches that filter off.
                        continue;
                    }

                    // With includeFullMarket false, the first watchlist passes the test, so the
                    // exchange is added once. With it true, only a watchlist whose id is the
                    // source id plus _DEF adds it. The add happens only inside the loop, so an
                    // empty predefined list keeps the exchange out in both cases.
                    String searchKey = e.getSourceId().concat(FULL_MARKET_SUFFIX);
                    List<WatchlistDefinition> preDefinedWatchlists = WatchlistStore.getInstance().getPreDefinedWatchlists();
                    for (WatchlistDefinition key : preDefinedWatchlists) {
                        if (key.getWatchlistId().equals(searchKey) || !includeFullMarket) {
                            extList.add(new KeyValue<String>(e.getSourceId(), e.getLongDescription()));
                            break;
                        }
                    }
                }
            }
            // Sorting uses KeyValue's natural ordering and covers only the exchanges, not the ALL
            // entry already in place.
            Collections.sort(extList);
            for (KeyValue keyVal : extList) {
                exchangeList.add(keyVal);
                this.addItem(keyVal);
            }

        } catch (Exception e) {
            // A failure part way through is logged and keeps the items already added. Orientation
            // is still applied below.
            DFNLogger.error(DFNExchangeComboBox.class, "[loadExchangeList()]", e);
        }

        GUISettings.applyOrientation(this);

    }

    public void setExcludeDelayedMarket(boolean excludeDelayedMarket) {
        this.excludeDelayedMarket = excludeDelayedMarket;
    }

    /**
     * Returns null instead of throwing when the stored item is not a KeyValue or the lookup
     * throws.
     */
    @Override
    public KeyValue<String> getItemAt(int index) {
        try {
            return (KeyValue<String>) super.getItemAt(index);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Same null-on-failure rule as getItemAt. It also gives null when nothing is selected.
     */
    @Override
    public KeyValue<String> getSelectedItem() {
        try {
            return (KeyValue<String>) super.getSelectedItem();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the full-market id from the selected key (ABC becomes ABC_DEF) and returns the first
     * predefined watchlist with that id. It returns null when nothing is selected, nothing matches
     * or the lookup throws.
     */
    public WatchlistDefinition getSelectedWatchList() {
        WatchlistDefinition retWatchlist = null;
        try {
            KeyValue<String> selItem = this.getSelectedItem();
            if (selItem != null) {
                String watchPath = selItem.getKey().concat(FULL_MARKET_SUFFIX);
                List<WatchlistDefinition> preDefinedWatchlists = WatchlistStore.getInstance().getPreDefinedWatchlists();

                for (WatchlistDefinition info : preDefinedWatchlists) {
                    if (info.getWatchlistId().equals(watchPath)) {
                        retWatchlist = info;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(DFNExchangeComboBox.class, "[getSelectedWatchList()]", e);
        }
        return retWatchlist;

    }

    /**
     * Renders each item with its country flag and text. Colours follow the list's selection state.
     */
    class ExchangeListCellRenderer extends BasicComboBoxRenderer {

        ExchangeListCellRenderer() {
            super();
            setHorizontalAlignment(JLabel.LEADING);
            setVerticalAlignment(CENTER);
            applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            // Any exception is swallowed, so the cell is still returned with whatever colours,
            // icon and text were set before it.
            try {
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }


                // The icon lookup uses the item's string form, so a flag appears only when that
                // text equals an exchange long description, ignoring case.
                if (value != null) {
                    String curr = value.toString();
                    setIcon(DFNExchangeComboBox.this.getIcon(curr));
                    setText(curr);
                    setFont(list.getFont());
                }
            } catch (Exception e) {

            }

            return this;
        }
    }

    /**
     * Scans all exchanges on every call and returns the first whose long description matches
     * ignoring case, or null. Duplicate descriptions resolve to whichever exchange the store
     * yields first.
     */
    final ImageIcon getIcon(String exchangeDescription) {

        Collection<Exchange> allExchanges = ExchangeStore.getSharedInstance().getAllExchanges().values();
        Iterator exchangeItr = allExchanges.iterator();
        while (exchangeItr.hasNext()) {

            Exchange e = (Exchange) exchangeItr.next();
            if (e.getLongDescription() != null && e.getLongDescription().equalsIgnoreCase(exchangeDescription)) {
                return e.getCountryFlag();
            }
        }

        return null;
    }

    /**
     * Checks whether the given exchange is in this combo box's exchange list.
     *
     * @param exchangekey the exchange key to look up
     * @return true if in list
     */
    public boolean validateExchange(String exchangekey) {

        if (!SharedMethods.isNullOrEmptyString(exchangekey)) {
            Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangekey);
            if (exchange == null) {
                return false;
            }
            // Membership uses KeyValue equality against the loaded list. An exchange the store
            // knows but loading filtered out is reported false.
            KeyValue keyVal = new KeyValue<String>(exchange.getSourceId(), exchange.getLongDescription());
            if (this.getExchangeList().contains(keyVal)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Lays out children in one row. The first child gets its preferred width, and each later child
     * fills the width left beside its predecessor; the row is mirrored for right-to-left
     * orientation.
     */
    class EditorLayout implements LayoutManager {

        EditorLayout() {
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return minimumLayoutSize(parent);
        }

        /**
         * Width is the sum of the visible children's preferred widths plus 4 pixels each: a
         * 16-wide icon and an 80-wide field give 104. Height is the parent's current height, so it
         * is 0 before the parent is sized.
         */
        public Dimension minimumLayoutSize(Container parent) {

            int w = 0;
            int h = 0;
            int SPACE = 4;
            int nComps = parent.getComponentCount();
            int previousWidth = 0;

            for (int i = 0; i < nComps; i++) {
                Component c = parent.getComponent(i);
                if (c.isVisible()) {
                    w += c.getPreferredSize().width;
                    w = w + SPACE;
                }
            }

            h = parent.getHeight();

            return new Dimension(w, h);
        }

        public void layoutContainer(Container parent) {

            int nComps = parent.getComponentCount();
            int SPACE = 4;
            // Invisible children keep width 0 in ws.
            int[] ws = new int[nComps];

            for (int i = 0; i < nComps; i++) {
                Component c = parent.getComponent(i);
                if (c.isVisible()) {
                    Dimension d = c.getPreferredSize();
                    ws[i] = d.width;
                }
            }

            int x = 0;
            // In right-to-left layouts the first child is placed against the right edge.
            if (!parent.getComponentOrientation().isLeftToRight()) {
                x = parent.getWidth() - ws[0];
            }
            int y = 0;

            int h = parent.getHeight();

            for (int i = 0; i < nComps; i++) {
                Component c = parent.getComponent(i);
                if (c.isVisible()) {
                    if (i == 0) {
                        c.setBounds(x, y, ws[i], h);
                    } else {
                        // later components fill the width left beside the previous one
                        c.setBounds(x, y, parent.getWidth() - ws[i - 1] - SPACE, h);
                    }

                    // Example with width 120 and a 16-wide icon. Left to right, the icon sits at 0
                    // and the next child at 20 with width 100. Right to left, the icon sits at 104
                    // and x resets to 0, so the next child spans 0 to 100.
                    if (parent.getComponentOrientation().isLeftToRight()) {
                        x += ws[i] + SPACE;
                    } else {
                        x = 0;
                    }
                }
            }
        }
    }

    /**
     * Shows the country flag beside the read-only text field, both inside a panel laid out by
     * EditorLayout. getEditorComponent returns that panel rather than the bare field.
     */
    class ExchangeComboBoxEditor extends BasicComboBoxEditor {

        private JLabel iconLabel;
        private JPanel componentPanel;

        public ExchangeComboBoxEditor() {
            super();
            componentPanel = new JPanel(new EditorLayout());
            editor.setEditable(false);
            editor.setOpaque(false);
            editor.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            iconLabel = new JLabel();
            iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            iconLabel.setOpaque(false);
            // The icon is added first, so EditorLayout treats it as child 0 and gives it its
            // preferred width.
            componentPanel.add(iconLabel);
            componentPanel.add(editor);
        }

        public Component getEditorComponent() {
            return componentPanel;
        }

        public void setItem(Object anObject) {
            super.setItem(anObject);
            // The icon follows the editor's text after super.setItem has written it, using the
            // same description match as the list renderer.
            iconLabel.setIcon(DFNExchangeComboBox.this.getIcon(editor.getText()));
        }
    }

    /**
     * Adds the ALL entry with a localized label to both exchangeList and the combo box.
     * exchangeList must already exist.
     */
    private final void addAllFiled() {
        KeyValue keyValue = new KeyValue<String>("ALL", Language.getString("EXCHANGE_COMBO_ALL"));
        exchangeList.add(keyValue);
        this.addItem(keyValue);

    }
}
