/*
 * Exchange selection panel bound to the analyzer UI. When the user confirms, it drops the UI's
 * earlier requests and starts loading for the chosen symbols under the given display name.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNExchangePanel;

import java.util.List;

class CashFlowAnalyzerUIClosure7 extends DFNExchangePanel {
    final CashFlowAnalyzerUI ui;

    CashFlowAnalyzerUIClosure7(CashFlowAnalyzerUI cashflowanalyzerui, AbstractPlugin plugin, boolean firstOption, boolean secondOption) {
        super(plugin, firstOption, secondOption);
        this.ui = cashflowanalyzerui;
    }

    public void OKActionPerformedForComponent(List<String> selSymbolList, String dispName) {
        // Previous requests are removed before startLoadingThreads is called, and the two calls
        // must stay in that order.
        this.ui.removePreviousRequests();
        CashFlowAnalyzerUI.startLoadingThreads(this.ui, selSymbolList, dispName);
    }
}
