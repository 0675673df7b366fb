package com.fenmetor.marketsummarymodule;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;

import java.awt.Component;

/**
 * Builds the sub-market table shown under an expanded exchange row. The child table shares the
 * main table's column model, so column moves and widths apply to it too, and it has no header.
 */
class MarketSummaryClosure implements HierarchicalTableComponentFactory {

    final MarketSummary owner;

    MarketSummaryClosure(MarketSummary owner) {
        this.owner = owner;
    }

    @Override
    public Component createChildComponent(HierarchicalTable table, Object value, int row) {
        // Rows whose value is not a sub-market model get no child component.
        if (!(value instanceof SubMarketTableModel)) {
            return null;
        }
        // The latest expanded row's model is the one refreshed by updateTable.
        owner.secondaryModel = (SubMarketTableModel) value;
        MarketSummaryClosure1x1 childTable = new MarketSummaryClosure1x1(this, owner.secondaryModel);
        // The column model is shared before the header is removed, so the child columns follow the
        // parent header's order and widths.
        owner.applySharedColumnModel(childTable);
        childTable.setTableHeader(null);
        childTable.setShowGrid(false);
        childTable.setFont(table.getFont());
        childTable.setBackground(table.getBackground());
        return childTable;
    }

    @Override
    public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
        // secondaryModel is cleared only when the destroyed table shows it. Collapsing an older
        // row keeps the latest expanded model in place.
        if (component instanceof MarketSummaryClosure1x1
                && ((MarketSummaryClosure1x1) component).getModel() == owner.secondaryModel) {
            owner.secondaryModel = null;
        }
    }
}
