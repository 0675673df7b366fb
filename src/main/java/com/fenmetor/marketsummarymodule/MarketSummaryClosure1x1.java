/*
 * A hierarchical table over the given model whose cells can never be edited, holding the
 * MarketSummaryClosure passed in as owner.
 */
package com.fenmetor.marketsummarymodule;

import com.fenmetor.pro.ui.dfntable.DualFontHierarchicalTable;

import javax.swing.table.TableModel;

class MarketSummaryClosure1x1 extends DualFontHierarchicalTable {

    final MarketSummaryClosure owner;

    MarketSummaryClosure1x1(MarketSummaryClosure owner, TableModel model) {
        super(model);
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int vColIndex) {
        return false;
    }
}
