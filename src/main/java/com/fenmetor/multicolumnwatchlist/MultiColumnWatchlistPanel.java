package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.MultiWatchlistSelectionListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The groups of a multi-column watchlist, side by side: each group is a GroupWatchlistTable with
 * its own columns and the same number of rows, and each row of a group holds one symbol or is
 * empty. Groups are keyed by id from 0 and shown in id order; the state in the mediator keeps
 * their table definitions and, when saved, their rows.
 */
public class MultiColumnWatchlistPanel extends JPanel implements UpdatableTable, MultiWatchlistSelectionListener {

    private final WatchlistMediator mediator;
    private final TreeMap<Integer, GroupWatchlistTable> watchlistGroupMap = new TreeMap<Integer, GroupWatchlistTable>();
    private final JPanel groupsPanel;
    /**
     * -1 leaves each stock its own decimal places; the value is kept so that groups created later
     * get the same setting.
     */
    private int decimalPlaces = -1;

    public MultiColumnWatchlistPanel(WatchlistMediator mediator) {
        super(new BorderLayout());
        this.mediator = mediator;
        // The mediator has the panel before any group exists, so calls through it during
        // construction see an empty group map.
        mediator.setMultiColumnWatchlistTable(this);

        groupsPanel = new JPanel();
        groupsPanel.setLayout(new BoxLayout(groupsPanel, BoxLayout.LINE_AXIS));
        add(groupsPanel, BorderLayout.CENTER);

        // Ids run from 0 to groups - 1 with no gaps; addGroup and removeGroup shift ids so that
        // this stays true.
        int groups = mediator.getMultiColumnWatchlistState().getNoOfGroups();
        for (int groupId = 0; groupId < groups; groupId++) {
            watchlistGroupMap.put(groupId, createGroup(groupId));
        }
        update();
    }

    private final GroupWatchlistTable createGroup(int groupId) {
        MultiColumnWatchlistTableModel model = new MultiColumnWatchlistTableModel(mediator.getMultiColumnWatchlistState().getTableObject(groupId));
        model.setNoOfRows(mediator.getMultiColumnWatchlistState().getNoOfRows());
        // A new group takes the panel's current decimal places, so a group added after
        // setDecimalPlaces matches the others.
        model.setDecimalPlaces(decimalPlaces);
        return new GroupWatchlistTable(groupId, model, mediator);
    }

    public Map<Integer, GroupWatchlistTable> getWatchlistGroupMap() {
        return watchlistGroupMap;
    }

    /**
     * Lays the groups out again in id order, each in its own scroll pane as wide as its columns.
     */
    public void update() {
        groupsPanel.removeAll();
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            JScrollPane scrollPane = new JScrollPane(group);
            // Columns of 300 plus a 15-pixel scroll bar give 300 + 15 + 4 = 319. The maximum width
            // is the same, so BoxLayout never stretches a group sideways but lets it grow in
            // height.
            int width = group.getColumnModel().getTotalColumnWidth() + scrollPane.getVerticalScrollBar().getPreferredSize().width + 4;
            scrollPane.setPreferredSize(new Dimension(width, 200));
            scrollPane.setMaximumSize(new Dimension(width, Integer.MAX_VALUE));
            groupsPanel.add(scrollPane);
        }
        GUISettings.applyOrientation(groupsPanel);
        groupsPanel.revalidate();
        groupsPanel.repaint();
    }

    /**
     * Puts a new group at the id; the groups from that id on move one place up. The state must
     * already hold the new group's table definition at the id.
     */
    public void addGroup(int groupId) {
        // The groups are shifted first; otherwise the put would overwrite the group already at
        // this id. The new group is only shown once update() runs.
        shiftGroups(groupId, 1);
        watchlistGroupMap.put(groupId, createGroup(groupId));
    }

    /**
     * Removes the group and its quote requests; the groups after it move one place down.
     */
    public void removeGroup(int groupId) {
        GroupWatchlistTable group = watchlistGroupMap.remove(groupId);
        if (group != null) {
            group.removeRequests();
        }
        // For ids 0 to 3 with 1 removed, 2 becomes 1 and 3 becomes 2, closing the gap.
        shiftGroups(groupId + 1, -1);
    }

    private final void shiftGroups(int fromId, int step) {
        ArrayList<Integer> ids = new ArrayList<Integer>(watchlistGroupMap.keySet());
        // Moving up walks the ids from the highest, so no group lands on an id that has not moved
        // yet. For ids 0 to 3 with a group added at 1: 3 goes to 4, 2 to 3, 1 to 2. Moving down
        // walks upward for the same reason.
        if (step > 0) {
            Collections.reverse(ids);
        }
        for (Integer id : ids) {
            if (id >= fromId) {
                GroupWatchlistTable group = watchlistGroupMap.remove(id);
                // The group learns its new id, so selection clearing and state writes use it.
                group.setGroupId(id + step);
                watchlistGroupMap.put(id + step, group);
            }
        }
    }

    /**
     * Inserts an empty row at the index in every group, so the groups keep their rows side by
     * side; the symbols from the index on move one row down.
     */
    public void insertRowAt(int row) {
        if (row < 0) {
            return;
        }
        // The row count grows first, so the symbol pushed past the old last row still has a row to
        // go to.
        setNoOfRows(mediator.getMultiColumnWatchlistState().getNoOfRows() + 1);
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            Hashtable<Integer, String> dataTable = group.getDataTable();
            Integer[] rows = dataTable.keySet().toArray(new Integer[0]);
            Arrays.sort(rows);
            // Highest keys first, so key k+1 has already moved before k is written into it: rows
            // {2, 3} with an insert at 2 become 3 into 4, then 2 into 3.
            for (int i = rows.length - 1; i >= 0; i--) {
                if (rows[i] >= row) {
                    dataTable.put(rows[i] + 1, dataTable.remove(rows[i]));
                }
            }
            group.getWatchlistGroupModel().fireTableDataChanged();
        }
    }

    /**
     * Removes the symbol of a view row of a group; the rows after it move one row up.
     */
    public void deleteRowAt(int row, int groupId) {
        GroupWatchlistTable group = watchlistGroupMap.get(groupId);
        if (group == null || row < 0) {
            return;
        }
        // The data table is keyed by model row, so the view row is converted first, since sorting
        // can order the view differently.
        deleteActualRow(group, group.getActualRowAt(row));
        group.getWatchlistGroupModel().fireTableDataChanged();
    }

    public void deleteRowsAt(int[] rows, int groupId) {
        GroupWatchlistTable group = watchlistGroupMap.get(groupId);
        if (group == null || rows == null) {
            return;
        }
        // All view rows are converted before any deletion, because each deletion shifts the model
        // rows below it.
        int[] actualRows = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            actualRows[i] = group.getActualRowAt(rows[i]);
        }
        // From the last row up, so the rows still to delete keep their indexes.
        Arrays.sort(actualRows);
        for (int i = actualRows.length - 1; i >= 0; i--) {
            deleteActualRow(group, actualRows[i]);
        }
        group.getWatchlistGroupModel().fireTableDataChanged();
    }

    /**
     * The row count is not reduced; after the move the last row is simply empty.
     */
    private final void deleteActualRow(GroupWatchlistTable group, int row) {
        Hashtable<Integer, String> dataTable = group.getDataTable();
        String symbolKey = dataTable.remove(row);
        // An empty row had no symbol, so there is no quote request to remove.
        if (symbolKey != null) {
            removeQuoteRequest(symbolKey);
        }
        Integer[] rows = dataTable.keySet().toArray(new Integer[0]);
        Arrays.sort(rows);
        // Ascending order frees key k-1 before k moves into it: rows {1, 2, 4} with 1 deleted
        // become 2 into 1 and 4 into 3.
        for (Integer key : rows) {
            if (key > row) {
                dataTable.put(key - 1, dataTable.remove(key));
            }
        }
    }

    /**
     * Empties every row of the group.
     */
    public void deleteAll(int groupId) {
        GroupWatchlistTable group = watchlistGroupMap.get(groupId);
        if (group == null) {
            return;
        }
        group.removeRequests();
        group.getDataTable().clear();
        group.getWatchlistGroupModel().fireTableDataChanged();
    }

    private final void removeQuoteRequest(String symbolKey) {
        // Any exception in the lookup or the removal is logged, so the row is deleted all the
        // same.
        try {
            Stock stock = StockDataStore.getSharedInstance().get(symbolKey);
            RealTimePriceDataContext.removeQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
        } catch (Exception e) {
            DFNLogger.error(MultiColumnWatchlistPanel.class, "Quote request not removed for " + symbolKey, e);
        }
    }

    /**
     * A click in a group clears the selection of every other group, so only one group holds a
     * selection.
     */
    public void clearColumnSelectionExcept(int groupId) {
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            if (group.getGroupId() != groupId) {
                group.getSelectionModel().clearSelection();
                // Both the row and the column selection are cleared, so no cell stays highlighted
                // in another group.
                group.getColumnModel().getSelectionModel().clearSelection();
            }
        }
    }

    /**
     * Decimal places for every group; -1 gives each stock its own.
     */
    public void setDecimalPlaces(Integer decimalPlaces) {
        // Stored so that groups added later by addGroup use the same value.
        this.decimalPlaces = decimalPlaces;
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            group.getWatchlistGroupModel().setDecimalPlaces(decimalPlaces);
            group.repaint();
        }
    }

    /**
     * The symbol key of the selected row of the group, or null.
     */
    public String getSymbolKey(int groupId) {
        GroupWatchlistTable group = watchlistGroupMap.get(groupId);
        if (group == null || group.getSelectedRow() < 0) {
            return null;
        }
        // Maps the selected view row to the model row; an empty row gives null.
        return group.getDataTable().get(group.getActualRowAt(group.getSelectedRow()));
    }

    @Override
    public void updateTable() {
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            group.update();
        }
    }

    public void sendQuoteRequests() {
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            group.sendRequests();
        }
    }

    /**
     * The instrument types are kept first, so sendQuoteRequests asks for the same data again.
     */
    public void removeQuoteRequests() {
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            group.instrumentTypeSave();
            group.removeRequests();
        }
    }

    /**
     * The panel is closing: every group's quote requests are removed.
     */
    public void finalizeTable() {
        for (GroupWatchlistTable group : new ArrayList<GroupWatchlistTable>(watchlistGroupMap.values())) {
            group.removeRequests();
        }
    }

    /**
     * Writes the groups into the state: their sorting always, and their rows when saveRows is
     * true (a saved copy, not the default settings).
     */
    public void updateMultiColumnWatchlistState(boolean saveRows) {
        // The row state is cleared first, so only the groups present now write into it.
        mediator.getMultiColumnWatchlistState().clearRowStateGroupMap();
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            group.updateMultiColumnWatchlistState(saveRows);
        }
    }

    /**
     * After the status is restored, a watchlist the window was opened with (a full market) is
     * loaded again, since its rows are not saved.
     */
    public void reCallWatchlistSelected() {
        ArrayList<WatchlistDefinition> definitions = mediator.getDefinitionToLoad();
        if (definitions != null && !definitions.isEmpty()) {
            watchlistsSelected(definitions, null);
        }
    }

    /**
     * Opens watchlists in the window: their symbols replace the rows, filled down the first group
     * and on into the next; the rows grow when the groups are full.
     */
    @Override
    public void watchlistsSelected(ArrayList<WatchlistDefinition> selectedWatchlists, Map<String, Object> userData) {
        if (selectedWatchlists == null || selectedWatchlists.isEmpty()) {
            return;
        }
        // Kept on the mediator so reCallWatchlistSelected can load the same definitions again; the
        // thread reads them back from there.
        mediator.setDefinitionToLoad(selectedWatchlists);
        final WatchlistDefinition definition = selectedWatchlists.get(0);
        // Only the first definition decides whether the window is in full-market mode.
        mediator.setFULL_MARKET(WatchlistDefinition.FULL_MARKET.equals(definition.getWatchlistType()));
        // The store lookup runs off the event thread; the table changes are handed back through
        // invokeLater, because Swing components must be changed on that thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<String> symbolKeys = WatchlistStore.getInstance().getStockList(mediator.getDefinitionToLoad(), null);
                    // A null list is treated as empty, so the rows are still cleared and the title
                    // is still set.
                    if (symbolKeys == null) {
                        symbolKeys = new ArrayList<String>();
                    }
                    WatchlistStore.getInstance().initSymbolList(symbolKeys);
                    final List<String> keys = symbolKeys;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            for (GroupWatchlistTable group : watchlistGroupMap.values()) {
                                // Every group is emptied, not only those that will receive
                                // symbols; the fill then starts at group 0, row 0, going down.
                                group.removeRequests();
                                group.getDataTable().clear();
                            }
                            fill(keys, 0, 0, false);
                            // Falls back to the watchlist name when there is no display name.
                            mediator.setTitle(definition.getDisplayName() != null ? definition.getDisplayName() : definition.getWatchlistName());
                        }
                    });
                } catch (Exception e) {
                    // Only failures before invokeLater land here; the rows then stay as they were.
                    DFNLogger.error(MultiColumnWatchlistPanel.class, "Watchlist not opened", e);
                }
            }
        }, "Multi column watchlist opening").start();
    }

    /**
     * Symbols chosen in the market chooser or the creation wizard: they are added from the group
     * and row the chooser was opened on (else from the first row), down the group or across the
     * groups as chosen there.
     */
    @Override
    public void watchlistSelected(Hashtable data, String downloadTime, String errorMessage, Map userData) {
        if (data == null || data.isEmpty()) {
            return;
        }
        ArrayList<String> symbolKeys = new ArrayList<String>();
        // Symbols from every list are merged, keeping the first time each one appears and dropping
        // repeats.
        Enumeration lists = data.elements();
        while (lists.hasMoreElements()) {
            for (Object symbolKey : (List) lists.nextElement()) {
                if (!symbolKeys.contains(symbolKey.toString())) {
                    symbolKeys.add(symbolKey.toString());
                }
            }
        }
        MarketChooserChoice choice = mediator.getMarketChooserChoice();
        int groupId = 0;
        int row = 0;
        boolean horizontal = false;
        if (choice != null) {
            // Negative invoking ids from the chooser clamp to the first group and the first row.
            groupId = Math.max(0, choice.invokingGroupId);
            row = Math.max(0, choice.invokingRowIndex);
            horizontal = choice.isHorizontal;
            // The choice is used once; a later selection with no chooser starts at group 0, row 0,
            // going down.
            mediator.setMarketChooserChoice(null);
        }
        WatchlistStore.getInstance().initSymbolList(symbolKeys);
        fill(symbolKeys, groupId, row, horizontal);
    }

    /**
     * Adds the symbols from the start cell on, skipping cells that hold a symbol: down the group
     * and on into the next (vertical), or across the groups and on to the next row (horizontal).
     * Rows are added when they run out.
     */
    private final void fill(List<String> symbolKeys, int startGroup, int startRow, boolean horizontal) {
        Integer[] groupIds = watchlistGroupMap.keySet().toArray(new Integer[0]);
        // With no groups or no symbols nothing changes, and no table event is fired.
        if (groupIds.length == 0 || symbolKeys.isEmpty()) {
            return;
        }
        int last = groupIds.length - 1;
        // A start group that is not in the map gives indexOf -1, which clamps to the first group.
        int groupIndex = Math.max(0, Arrays.asList(groupIds).indexOf(startGroup));
        int row = startRow;
        for (String symbolKey : symbolKeys) {
            GroupWatchlistTable group;
            while (true) {
                // Going down, running past the last row moves on to the top of the next group. In
                // the last group, or when going across, the rows grow instead. With 2 groups of 3
                // rows and 7 symbols going down from (0, 0), 6 symbols fill both groups, and the
                // 7th grows the rows to 4 and goes to group 1, row 3.
                if (row >= mediator.getMultiColumnWatchlistState().getNoOfRows()) {
                    if (!horizontal && groupIndex < last) {
                        groupIndex++;
                        row = 0;
                        continue;
                    }
                    setNoOfRows(row + 1);
                }
                group = watchlistGroupMap.get(groupIds[groupIndex]);
                // A cell that already holds a symbol is skipped; the loop always ends, because the
                // rows grow whenever they run out.
                if (group.getDataTable().get(row) == null) {
                    break;
                }
                if (horizontal && groupIndex < last) {
                    groupIndex++;
                } else if (horizontal) {
                    groupIndex = 0;
                    row++;
                } else {
                    row++;
                }
            }
            try {
                group.add(row, symbolKey, false);
            } catch (Exception e) {
                // The cell is still passed over after a failure, so the next symbol goes to the
                // next cell.
                DFNLogger.error(MultiColumnWatchlistPanel.class, "Symbol not added " + symbolKey, e);
            }
            if (horizontal && groupIndex < last) {
                groupIndex++;
            } else if (horizontal) {
                groupIndex = 0;
                row++;
            } else {
                row++;
            }
        }
        // One table event per group at the end, rather than one for each symbol.
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            group.getWatchlistGroupModel().fireTableDataChanged();
        }
    }

    private final void setNoOfRows(int rows) {
        // The state and every group model are kept at the same row count, so all the groups show
        // the same number of rows.
        mediator.getMultiColumnWatchlistState().setNoOfRows(rows);
        for (GroupWatchlistTable group : watchlistGroupMap.values()) {
            group.getWatchlistGroupModel().setNoOfRows(rows);
            group.getWatchlistGroupModel().fireTableDataChanged();
        }
    }
}
