/*
 * Does the background work behind a double-click on a cash flow row. It reads the selected row's
 * DataObject, builds a SymbolSearchObject from its fields, and opens the ID_CASH_FLOW_BREAKDOWN
 * plugin window, detached or not to match the analyzer. It then reloads that window with the
 * current period, the plugin id and a title. The progress pane shown by the mouse adapter is
 * hidden when no row is selected, when the plugin is missing, and after the try block.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;

class CashFlowBreakdownLoader implements Runnable {
    final CashFlowBreakdownMouseAdapter adapter;

    CashFlowBreakdownLoader(CashFlowBreakdownMouseAdapter cashflowbreakdownmouseadapter) {
        this.adapter = cashflowbreakdownmouseadapter;
    }

    public void run() {
        int row = this.adapter.table.getTable().getSelectedRow();
        // With no selection (-1) nothing is opened and the progress pane is hidden again.
        if (row < 0) {
            ProgressPane.getSharedInstanceForScreen(this.adapter.outer.getScreenId()).hide();
            return;
        }
        // Reads from the table's data list, indexed by the view row after it is translated through
        // getActualRowAt.
        DataObject stock = (DataObject) this.adapter.table.getModel().getDataList().get(this.adapter.table.getActualRowAt(row));
        SymbolSearchObject sO = new SymbolSearchObject(stock.getStringValue("CONTRIBUTOR_CODE"), stock.getStringValue("E"), stock.getStringValue("S"), stock.getIntValue("INSTRUMENT_TYPE"), stock.getStringValue("SECTOR"), stock.getStringValue("SHRT_DSC"), stock.getStringValue("SYMBOL_DESCRIPTION"));
        sO.setDecimalCount(stock.getIntValue("DECIMAL_PLACES"));
        try {
            // If the breakdown plugin isn't registered, nothing is opened and the pane is hidden
            // before returning.
            if (PluginContext.getPluginContext().getPlugin("ID_CASH_FLOW_BREAKDOWN") == null) {
                ProgressPane.getSharedInstanceForScreen(this.adapter.outer.getScreenId()).hide();
                return;
            }
            AbstractPlugin analyzer = this.adapter.outer.openNewPluginWindow("ID_CASH_FLOW_BREAKDOWN", sO, this.adapter.outer.isCashFlowAnalyzerDetached);
            // The array has ten slots, but only the first three are filled and passed to reload.
            Object[] args = new Object[10];
            // Gson writes an enum as its quoted constant name, so a combo index of 2 sends
            // "\"DAYS_90\"". The combo order must match the Period order.
            args[0] = new Gson().toJson(Period.values()[this.adapter.outer.periodComboBox.getSelectedIndex()]);
            args[1] = analyzer.getPluginId();
            // For example, with localized text T, S of ABC and E of XYZ, the title is "T :
            // ABC.XYZ".
            args[2] = Language.getString("CASH_FLOW_BREAKDOWN") + " : " + stock.getStringValue("S") + "." + stock.getStringValue("E");
            analyzer.reload(args[0], args[1], args[2]);
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Cash Flow Breakdown");
        } catch (Exception e) {
            DFNLogger.error(CashFlowAnalyzerUI.class, "error while loading plugin", e);
        }
        ProgressPane.getSharedInstanceForScreen(this.adapter.outer.getScreenId()).hide();
    }
}
