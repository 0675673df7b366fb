/*
 * Models one node of the watchlist tree shown in a JIDE expandable table. A node is a group header
 * holding child rows, a stock row whose single panel child hosts a quick-view plugin while
 * expanded, a panel row, or a symbol search row. Rows are built directly, rebuilt recursively from
 * a saved WatchlistState.RowState, written back by getState, or deep-cloned. Quote values are not
 * stored here: getValueAt forwards to the mediator's model by row index, and getStock looks the
 * stock up by the exchange, contributor and symbol split from the symbol key. The int, long and
 * double buffers and the change indicators travel with the row through clone and copyBuffersFrom.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.symbolforecast.SymbolForecast;
import com.fenmetor.pro.datastore.symbolforecast.SymbolForecastStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Disposable;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.watchlist.actions.WatchlistMouseListener;
import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class WatchlistRow extends AbstractExpandableRow implements Cloneable, Disposable {
    public static final int CELL_HIGHLIGHT_FREQUENCY = 5;
    /**
     * These are Hashtables, so a null key or a null value passed to put throws
     * NullPointerException.
     */
    private Hashtable<String, Integer> intBuffer = new Hashtable<String, Integer>();
    private Hashtable<String, Long> longBuffer = new Hashtable<String, Long>();
    private Hashtable<String, Double> doubleBuffer = new Hashtable<String, Double>();
    private Hashtable<String, Byte> changeIndicator = new Hashtable<String, Byte>();
    /**
     * Unlike the other tables, clone and copyBuffersFrom do not copy this one.
     */
    private Hashtable<String, Integer> changeCounter = new Hashtable<String, Integer>();

    /**
     * Only consulted for non-panel rows, because isEditable reports every panel row as editable.
     */
    private boolean editable;
    private RowType type;

    /**
     * removeChild and removeAllChildren update this list as well as calling the superclass.
     * addChild and addChildren only call the superclass and set the parent. The list stays null
     * for panel, symbol search and header-less stock rows, because setChildren is never called for
     * them.
     */
    private List<WatchlistRow> children;
    /**
     * Split into exchange, symbol and contributor by SharedMethods whenever it is assigned.
     */
    private String symbolKey;
    private String exchange;
    private String symbol;
    private String contributor;
    private String name;
    private WatchlistMediator mediator;
    private JPanel pluginPanel;
    private JPanel editorPluginPanel;
    /**
     * Zero means "not set", and getInstrumentType then falls back to the stock's own type.
     */
    private int instrumentType;
    private WatchlistRowSetting watchlistRowSetting;
    /**
     * Both stores are fetched once per row at construction. Either may be null, which getStock and
     * getSymbolForecastObject check before use.
     */
    StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
    SymbolForecastStore symbolForecastManager = (SymbolForecastStore) DataStoreContext.get(168);

    public Hashtable<String, Integer> getChangeCounter() {
        return changeCounter;
    }

    public void setChangeCounter(Hashtable<String, Integer> changeCounter) {
        this.changeCounter = changeCounter;
    }

    public Hashtable<String, Byte> getChangeIndicator() {
        return changeIndicator;
    }

    public void setChangeIndicator(Hashtable<String, Byte> changeIndicator) {
        this.changeIndicator = changeIndicator;
    }

    /**
     * Non-positive values are ignored, so a stored type cannot be reset to zero through this
     * setter.
     */
    public void setInstrumentType(int instrumentType){
        if(instrumentType>0)
            this.instrumentType = instrumentType;
    }


    public Hashtable<String, Integer> getIntBuffer() {
        return intBuffer;
    }

    public void setIntBuffer(Hashtable<String, Integer> intBuffer) {
        this.intBuffer = intBuffer;
    }

    public Hashtable<String, Long> getLongBuffer() {
        return longBuffer;
    }


    public boolean isEditable() {
        return !(type == RowType.panel) ? editable : true;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    protected WatchlistRow() {

    }

    /**
     * Takes shallow copies of the other row's tables. Their boxed values are immutable, so later
     * puts on either row do not affect the other.
     */
    public void copyBuffersFrom(WatchlistRow oWatchlistRow) {
        setDoubleBuffer((Hashtable<String, Double>) oWatchlistRow.getDoubleBuffer().clone());
        setIntBuffer((Hashtable<String, Integer>) oWatchlistRow.getIntBuffer().clone());
        setLongBuffer((Hashtable<String, Long>) oWatchlistRow.getLongBuffer().clone());
        setChangeIndicator((Hashtable<String, Byte>) oWatchlistRow.getChangeIndicator().clone());
    }


    public void setLongBuffer(Hashtable<String, Long> longBuffer) {
        this.longBuffer = longBuffer;
    }

    public Hashtable<String, Double> getDoubleBuffer() {
        return doubleBuffer;
    }

    public void setDoubleBuffer(Hashtable<String, Double> doubleBuffer) {
        this.doubleBuffer = doubleBuffer;
    }

    public void setPluginPanel(JPanel pluginPanel) {
        this.pluginPanel = pluginPanel;
        // The panel is painted black as soon as it is set, so a null argument throws
        // NullPointerException here.
        this.pluginPanel.setBackground(Color.BLACK);
    }

    public RowType getType() {
        return type;
    }


    /**
     * Returns the same value it was given.
     */
    public RowType setType(RowType type) {
        this.type = type;
        return type;
    }

    public JPanel getEditorPluginPanel() {
        return editorPluginPanel;
    }

    public void setEditorPluginPanel(JPanel editorPluginPanel) {
        this.editorPluginPanel = editorPluginPanel;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
        // Empties this row's own list but does not dispose the child rows.
        children.clear();
    }

    /**
     * Produces the persisted form read back by the RowState constructor. Type codes are "s" for
     * stock, "p" for panel and "g" for group header. A symbol search row gets no type code, and
     * the constructor turns any missing or unknown code into a group header.
     */
    public WatchlistState.RowState getState() {
        WatchlistState.RowState rowState = new WatchlistState.RowState();

        rowState.setExpanded(isExpanded());

        if (getType() == RowType.stock)
            rowState.setType("s");
        else if (getType() == RowType.panel)
            rowState.setType("p");
        else if (getType() == RowType.groupHeader)
            rowState.setType("g");

        rowState.setName(getName());

        rowState.setHasChildren(hasChildren());

        // The key is rebuilt from the live stock, not from the stored symbolKey. Missing symbol or
        // exchange values fall back to the stock's string fields, and a missing contributor
        // defaults to the exchange.
        if (isStock()) {
            Stock stock = getStock();
            String symbol1 = stock.getSymbol();
            String exchange1 = stock.getExchange();
            String contributor1 = stock.getContributor();
            if (symbol1 == null)
                symbol1 = stock.getStringValue("SYMBOL");
            if (exchange1 == null)
                exchange1 = stock.getStringValue("EXCHANGE");
            if (contributor1 == null)
                contributor1 = exchange1;
            rowState.setSymbolKey(SharedMethods.getSymbolKey(symbol1, exchange1, contributor1));
            // Prefers the stock's positive instrument type; otherwise it saves the row's own
            // value, which itself falls back to the stock.
            if (stock.getInstrumentType() > 0)
                rowState.setInstrumentType(String.valueOf(stock.getInstrumentType()));
            else
                rowState.setInstrumentType(String.valueOf(getInstrumentType()));
        }

        // Panel children are never saved; a non-panel row with a null child list saves no children
        // array.
        if (!isPanel()) {
            if (children != null) {
                WatchlistState.RowState[] rowStates = new WatchlistState.RowState[children.size()];

                for (int i = 0; i < children.size(); i++) {
                    rowStates[i] = children.get(i).getState();
                }

                rowState.setChildren(rowStates);
            }
        }

        return rowState;
    }

    /**
     * Children are cloned recursively, and the copy is built through the six-argument constructor
     * with addHeaderRow set to hasChildren(). That constructor uses the passed children only for
     * group headers. A stock clone therefore gets a fresh panel child rather than the cloned ones,
     * since hasChildren() is always true for stock rows. Editable, instrument type, row setting
     * and plugin panels are not copied.
     */
    public WatchlistRow clone() {
        List<WatchlistRow> rows = null;
        if (hasChildren()) {
            if (children != null) {
                rows = new ArrayList<WatchlistRow>(children.size());
                for (WatchlistRow row : children) {
                    rows.add(row.clone());
                }
            }
        }

        WatchlistRow wlr = new WatchlistRow(mediator, getType(), getName(), rows, symbolKey, hasChildren());
        wlr.setIntBuffer((Hashtable<String, Integer>) getIntBuffer().clone());
        wlr.setLongBuffer((Hashtable<String, Long>) getLongBuffer().clone());
        wlr.setDoubleBuffer((Hashtable<String, Double>) getDoubleBuffer().clone());
        wlr.setChangeIndicator((Hashtable<String, Byte>) getChangeIndicator().clone());
        return wlr;
    }

    /**
     * Rebuilds a row and its subtree from saved state. When the state says the row has children
     * but none were saved, a single panel row is added as a placeholder. For example, a saved
     * stock row ("s", hasChildren true, no children) comes back with one panel child.
     */
    public WatchlistRow(WatchlistMediator mediator, WatchlistState.RowState rowState) {

        if ("s".equals(rowState.getType())) {
            type = RowType.stock;
        } else if ("p".equals(rowState.getType())) {
            type = RowType.panel;
        } else {
            type = RowType.groupHeader;
        }

        name = rowState.getName();
        this.mediator = mediator;

        // Must run before setExpanded at the end, because expanding a stock row opens the quick
        // view for symbolKey.
        if (isStock())
            loadKeysFromState(rowState);

        List<WatchlistRow> subChildren = null;
        if (rowState.isHasChildren()) {
            subChildren = new ArrayList<WatchlistRow>();

            if (rowState.getChildren() != null) {
                for (WatchlistState.RowState state : rowState.getChildren()) {
                    subChildren.add(new WatchlistRow(mediator, state));
                }
            } else
                subChildren.add(new WatchlistRow(mediator));

            setChildren(subChildren);
        }

        // Called last, after the mediator and children are in place: setExpanded reads
        // mediator.isDragging and, for a stock row, uses child 0. If a drag is in progress, the
        // saved expanded state is not applied.
        setExpanded(rowState.isExpanded());
    }

    private final void loadKeysFromState(WatchlistState.RowState rowState) {
        symbolKey = rowState.getSymbolKey();
        exchange = SharedMethods.getExchangeFromKey(symbolKey);
        symbol = SharedMethods.getSymbolFromKey(symbolKey);
        contributor = SharedMethods.getContributorFromKey(symbolKey);
    }

    /**
     * Group header shortcut. The addHeaderRow value of true is ignored by the group branch of the
     * main constructor.
     */
    public WatchlistRow(WatchlistMediator mediator, String name, List<WatchlistRow> children) {
        this(mediator, RowType.groupHeader, name, children, null, true);
    }

    /**
     * Group headers keep the name and the children and are expandable. Stock rows ignore the name
     * and children, split the key, and with addHeaderRow get one panel child and become
     * expandable. Any other type is not expandable and keeps no name.
     */
    public WatchlistRow(WatchlistMediator mediator, RowType type, String name, List<WatchlistRow> children, String symbolKey, boolean addHeaderRow) {
        this.type = type;
        this.mediator = mediator;

        if (this.type == RowType.groupHeader) {
            this.name = name;
            setChildren(children);
            setExpandable(true);
        } else if (this.type == RowType.stock) {
            this.symbolKey = symbolKey;

            exchange = SharedMethods.getExchangeFromKey(symbolKey);
            symbol = SharedMethods.getSymbolFromKey(symbolKey);
            contributor = SharedMethods.getContributorFromKey(symbolKey);

            if (addHeaderRow) {
                List<WatchlistRow> childRows = new ArrayList<WatchlistRow>(1);
                WatchlistRow row = new WatchlistRow(mediator);
                row.setStock(getStock());
                childRows.add(row);

                setChildren(childRows);
                setExpandable(true);
            }
        } else {

            setExpandable(false);
        }
    }

    /**
     * Stock row shortcut; addHeaderRow decides whether a panel child for the quick view is
     * created.
     */
    public WatchlistRow(WatchlistMediator mediator, String symbolKey, boolean addHeaderRow) {
        this(mediator, RowType.stock, null, null, symbolKey, addHeaderRow);
    }

    /**
     * Panel row: no name, no key, no children, not expandable.
     */
    public WatchlistRow(WatchlistMediator mediator) {
        this(mediator, RowType.panel, null, null, null, false);
    }

    public WatchlistRow(WatchlistMediator mediator, RowType type) {
        this(mediator, type, null, null, null, false);
    }

    /**
     * The auto-scroll setting disables expansion for every row. Panel rows can never expand.
     */
    public boolean isExpandable() {
        if (Settings.isAUTO_SCROLL_ENABLED())
            return false;
        return !isPanel() && super.isExpandable();
    }

    public JPanel getScrollableEditorPluginPanel() {
        return scrollableEditorPluginPanel;
    }

    public void setScrollableEditorPluginPanel(JPanel scrollableEditorPluginPanel) {
        this.scrollableEditorPluginPanel = scrollableEditorPluginPanel;
    }

    public JPanel getScrollableQuickViewPane() {
        return scrollableQuickViewPane;
    }

    public void setScrollableQuickViewPane(JPanel scrollableQuickViewPane) {
        this.scrollableQuickViewPane = scrollableQuickViewPane;
    }

    public AbstractPlugin getQuickViewPane() {
        return quickViewPane;
    }

    public void setQuickViewPane(AbstractPlugin quickViewPane) {
        this.quickViewPane = quickViewPane;
    }

    /**
     * Ignored entirely while the mediator reports a drag. Collapsing a group collapses every child
     * recursively through this same method. Expanding a stock row prepares the quick view on its
     * first child; collapsing one closes that plugin.
     */
    @Override
    public void setExpanded(boolean expanded) {
        if (mediator.isDragging()) return;

        super.setExpanded(expanded);

        if (!expanded && isGroupHeader() && getChildren() != null) {
            for (WatchlistRow row : getChildren()) {
                row.setExpanded(false);
            }
        }

        if (expanded && isStock()) {
            if (getChildren() != null && getChildrenCount() > 0) {
                // Child 0 is the panel row that owns the plugin and the panels. Its parent is
                // reset here in case the child list was replaced without updating parents.
                WatchlistRow row = (WatchlistRow) getChildAt(0);
                row.setParent(this);

                JPanel jp = new JPanel(new GridLayout(1, 1));

                try {
                    AbstractPlugin plugin = row.getQuickViewPane();

                    // A plugin is created only on the first expand after a collapse; the collapse
                    // path closes the plugin and clears it through removeQuickViewRequests.
                    if (plugin == null) {
                        plugin = PluginContext.getPluginContext().getPlugin("ID_QUICKVIEW")
                                .createFreshCopy("ID_QUICKVIEW", symbolKey);
                        row.setQuickViewPane(plugin);

                        plugin.setPreferredSize(getQuickViewSize());
                        plugin.setStatus(new Object[]{"internalUpdate", symbolKey});
                        plugin.setBorder(new EmptyBorder(0, 0, 0, 0));
                        // GridLayout ignores the constraint, so the plugin simply fills the 1x1
                        // grid.
                        jp.add(plugin, BorderLayout.BEFORE_LINE_BEGINS);
                        row.setScrollableQuickViewPane(jp);
                        jp.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

                        row.setScrollableEditorPluginPanel(jp);

                        row.setEditorPluginPanel(jp);
                    } else
                        jp = row.getScrollableQuickViewPane();

                    // Runs on every expand, so a reused plugin also follows background changes and
                    // the row's current symbolKey.
                    plugin.setBackground(mediator.getWatchlistPanel().getBackground());
                    plugin.changeSymbolKey(symbolKey);
                } catch (Exception ex) {
                    DFNLogger.error(this.getClass(), "", ex);
                }
                // Runs even when creation failed, so the child row still gets a panel, possibly an
                // empty one.
                jp.setBorder(new EmptyBorder(0, 0, 0, 0));
                jp.putClientProperty("excludeWidthAdjustment", true);
                row.setPluginPanel(jp);
            }
        } else if (!expanded && isStock()) {
            removeQuickViewRequests(true);
        }
    }

    /**
     * With close true, the plugin is closed and dropped so the next expand builds a new one. With
     * close false, the plugin is kept and only detached from its symbol by passing null.
     */
    public void removeQuickViewRequests(boolean close) {
        if (isStock() && getChildren() != null && getChildrenCount() > 0) {
            WatchlistRow row = (WatchlistRow) getChildAt(0);
            AbstractPlugin plugin = row.getQuickViewPane();
            if (plugin != null) {
                if (close) {
                    plugin.closePlugin();
                    row.setQuickViewPane(null);
                } else
                    plugin.changeSymbolKey(null);
            }
        }
    }

    /**
     * Called on the stock row itself. Under a group header the width fits the table: for example,
     * a width of 1000 with insets 1 and 1 and an indent of 20 gives 1000 - 2 - 1 - 1 - 20 = 976.
     * Otherwise, or on any exception, it returns 1200 by 209.
     */
    private final Dimension getQuickViewSize() {
        Expandable parentExp = getParent();
        try {
            if (mediator.getWatchlistTable() != null) {
                if (parentExp instanceof WatchlistRow) {
                    if (((WatchlistRow) parentExp).isGroupHeader()) {
                        int cellInDent = mediator.getWatchlistTable().getIndent(this);
                        return new Dimension(mediator.getWatchlistTable().getWidth() - 2 - mediator.getWatchlistTable().getInsets().left - mediator.getWatchlistTable().getInsets().right - cellInDent, 209);
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.log(this.getClass(), "can't set the preferred size for Quickview");
        }
        return new Dimension(1200, 209);
    }

    /**
     * Builds a new plugin on every call and installs it as wr's editor panels only. It does not
     * set wr's quickViewPane or pluginPanel, so setExpanded will not reuse it. A failure in the
     * plugin lookup is not caught here.
     */
    final void attachQuickViewPanel(WatchlistRow wr) {
        JPanel jp = null;
        jp = new JPanel(new GridLayout(1, 1));
        AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin("ID_QUICKVIEW")
                .createFreshCopy("ID_QUICKVIEW", symbolKey);

        try {
            jp.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
            plugin.setPreferredSize(getQuickViewSize());
            plugin.setStatus(new Object[]{"internalUpdate", getStock().getSymbolKey()});
        } catch (Exception ex) {
            // Reached when the stock lookup or sizing fails; the plugin is then given a status
            // without a symbol key.
            plugin.setStatus(new Object[]{"internalUpdate"});
            DFNLogger.error(this.getClass(), "", ex);
        }
        plugin.setBorder(new EmptyBorder(0, 0, 0, 0));
        jp.add(plugin);
        plugin.addMouseListener(new WatchlistMouseListener(mediator));
        wr.setScrollableEditorPluginPanel(jp);
        wr.setEditorPluginPanel(jp);
    }


    public JPanel getPluginPanel() {
        return pluginPanel;
    }

    /**
     * A panel under a stock row shows that stock's symbol. A panel under any other row returns
     * null. A panel with no parent, like a group or search row, falls through to its name.
     */
    public String toString() {
        if (isPanel() && getParent() != null && getParent() instanceof WatchlistRow) {
            WatchlistRow row = (WatchlistRow) getParent();
            if (row.isStock())
                return row.getSymbol();
            else
                return null;
        }
        return isStock() ? getSymbol() : getName();
    }

    public boolean isGroupHeader() {
        return type == RowType.groupHeader;
    }

    public boolean isStock() {
        return type == RowType.stock;
    }

    public boolean isSymbolSearchRow() {
        return type == RowType.symbolSearch;
    }

    public boolean isPanel() {
        return type == RowType.panel;
    }

    public void setStock(Stock stock) {

    }

    /**
     * Returns null when the data store is missing or has no matching entry. Lookup uses the parts
     * split from symbolKey plus the key itself.
     */
    public Stock getStock() {
        Stock s = null;
        if (stockDataStore != null) {
            s = stockDataStore.get(getExchange(), getContributor(), getSymbol(), symbolKey);
        }
        return s;
    }

    public SymbolForecast getSymbolForecastObject() {
        SymbolForecast oData = null;
        if (symbolForecastManager != null) {
            oData = symbolForecastManager.getSymbolForecastObject(getStock());
        }
        return oData;
    }

    public String getExchange() {
        return exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getContributor() {
        return contributor;
    }

    /**
     * Falls back to the stock's type when none was set, so it depends on getStock returning a
     * stock.
     */
    public int getInstrumentType() {
        if(instrumentType>0)
            return instrumentType;
        else
            return getStock().getInstrumentType();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Removes the child from this row's own list before the superclass removes it from its own
     * storage.
     */
    public boolean removeChild(Object child) {
        if (children != null) {
            children.remove(child);
        }
        return super.removeChild(child);
    }

    /**
     * True for every non-panel row, even one with an empty or null child list. A panel row is true
     * only when it actually holds children.
     */
    public boolean hasChildren() {
        if (getChildren() != null && getChildren().size() > 0) return true;
        return !isPanel();
    }

    public List<WatchlistRow> getChildren() {
        return children;
    }

    public void removeAllChildren() {
        super.removeAllChildren();
        children.clear();
    }

    /**
     * Keeps the given list by reference and makes this row the parent of each element. A null
     * argument becomes a new empty list. If iteration fails on an element that is not a
     * WatchlistRow, the exception is swallowed; the list is still assigned, but only the earlier
     * elements have their parent set.
     */
    @SuppressWarnings("unchecked")
    public void setChildren(List<?> children) {

        try {
            this.children = (List<WatchlistRow>) children;
            if (this.children != null) {
                for (WatchlistRow row : this.children) {

                    if (row instanceof Row) {
                        ((Row) row).setParent(this);
                    }
                }
            } else this.children = new ArrayList<WatchlistRow>();
        } catch (Exception ex) {       //sink
        }
    }

    /**
     * The parent is set before the superclass inserts the row; objects that are not Rows are
     * passed through unchanged.
     */
    public Object addChild(Object row) {
        if (row instanceof Row)
            ((Row) row).setParent(this);
        return super.addChild(row);
    }

    /**
     * Parents are set only after the superclass has inserted the rows.
     */
    public void addChildren(int start, List<? extends Row> rows) {
        super.addChildren(start, rows);
        for (Row row : rows) {
            row.setParent(this);
        }
    }

    /**
     * The cast means any argument that is not a WatchlistRow throws ClassCastException before
     * insertion.
     */
    public Object addChild(int start, Object row) {
        ((WatchlistRow) row).setParent(this);
        return super.addChild(start, row);

    }

    /**
     * Panel rows never allow cell editing; all other rows defer to the superclass.
     */
    public boolean isCellEditable(int column) {
        if (isPanel()) {
            return false;
        }
        if (isStock())

            ;

        return super.isCellEditable(column);
    }

    /**
     * Stock values come from the mediator's model at this row's index. A panel returns itself, so
     * the table receives the row object as the cell value. A group header shows its name only in
     * column 0. Everything else yields null.
     */
    public Object getValueAt(int column) {
        if (isStock()) {
            return mediator.getWatchlistModel().getValueAt(mediator.getWatchlistModel().getRowIndex(this), column);
        } else if (isPanel()) {
            return this;
        } else if (isGroupHeader()) {
            if (column == 0) {
                return getName();
            }
        }
        return null;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    /**
     * Panels report Object so that the table does not pick a type-specific renderer for them.
     */
    public Class<?> getCellClassAt(int column) {
        if (isPanel()) {
            return Object.class;
        }
        return super.getCellClassAt(column);
    }

    public WatchlistMediator getMediator() {
        return mediator;
    }

    /**
     * Replaces any existing children with one new panel row and makes this row expandable. The
     * stock argument is only passed to setStock.
     */
    public void createWatchlistRow(Stock stock) {
        List<WatchlistRow> childRows = new ArrayList<WatchlistRow>(1);
        WatchlistRow row = new WatchlistRow(mediator);
        setStock(stock);
        childRows.add(row);
        setChildren(childRows);
        setExpandable(true);
    }

    public WatchlistRowSetting getWatchlistRowSetting() {
        return watchlistRowSetting;
    }

    public void setWatchlistRowSetting(WatchlistRowSetting watchlistRowSetting) {
        this.watchlistRowSetting = watchlistRowSetting;
    }

    /**
     * Holds the quick-view plugin and its wrapping panels; on a stock row's first child these are
     * filled in by setExpanded or attachQuickViewPanel.
     */
    private JPanel scrollableEditorPluginPanel;
    private AbstractPlugin quickViewPane;
    private JPanel scrollableQuickViewPane;
}
