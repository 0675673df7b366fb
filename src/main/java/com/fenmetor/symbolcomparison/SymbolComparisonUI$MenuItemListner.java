package com.fenmetor.symbolcomparison;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Context-menu handler that opens another plugin window for the symbol in the selected table row.
 */
class SymbolComparisonUI$MenuItemListner implements ActionListener {
    /**
     * Stored at construction; actionPerformed never reads it.
     */
    int index;
    final /* synthetic */ SymbolComparisonUI this$0;

    SymbolComparisonUI$MenuItemListner(SymbolComparisonUI this$0, int index) {
        this.this$0 = this$0;
        this.index = index;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AbstractPlugin p = null;
        // Every branch reads the same row, so the choice is made on the row selected when the menu
        // item fires; -1 means nothing is selected.
        int selRow = this.this$0.symbolTable.getTable().getSelectedRow();
        // Commands are matched against localised label text, so a changed language string must
        // stay identical to the menu item's label or that item does nothing.
        if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_DES_PAGE"))) {
            // These five windows get a search object built from symbol, exchange and contributor
            // code, then a reload with exchange and symbol.
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.this$0.selectedSymbol(selRow), this.this$0.selectedExchange(selRow), this.this$0.selectedContributorCode(selRow), false);
            p = this.this$0.plugin.openNewPluginWindow("ID_DESCRIPTION_PAGE", symbolSearchObject);
            p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
        } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PRO_CHART"))) {
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.this$0.selectedSymbol(selRow), this.this$0.selectedExchange(selRow), this.this$0.selectedContributorCode(selRow), false);
            p = this.this$0.plugin.openNewPluginWindow("ID_PRO_CHART", symbolSearchObject);
            p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
        } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"))) {
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.this$0.selectedSymbol(selRow), this.this$0.selectedExchange(selRow), this.this$0.selectedContributorCode(selRow), false);
            p = this.this$0.plugin.openNewPluginWindow("ID_PROGRESS_MONITOR", symbolSearchObject);
            p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
        } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_ALERT"))) {
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.this$0.selectedSymbol(selRow), this.this$0.selectedExchange(selRow), this.this$0.selectedContributorCode(selRow), false);
            p = this.this$0.plugin.openNewPluginWindow("ID_ALERT", symbolSearchObject);
            p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
        } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_ANNOUNCE"))) {
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.this$0.selectedSymbol(selRow), this.this$0.selectedExchange(selRow), this.this$0.selectedContributorCode(selRow), false);
            p = this.this$0.plugin.openNewPluginWindow("ID_ANNOUNCEMENTS", symbolSearchObject);
            p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
        } else if (event.getActionCommand().equals(Language.getString("NEWS"))) {
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.this$0.selectedSymbol(selRow), this.this$0.selectedExchange(selRow), this.this$0.selectedContributorCode(selRow), false);
            p = this.this$0.plugin.openNewPluginWindow("ID_NEWS", symbolSearchObject);
            p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
        } else if (event.getActionCommand().equals(Language.getString("DP_PLUG_QUOTE"))) {
            p = this.this$0.plugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
            p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
        } else if (event.getActionCommand().equals(Language.getString("CHART"))) {
            p = this.this$0.plugin.openNewPluginWindow("ID_CHART", null);
            p.reload(this.this$0.selectedExchange(selRow), this.this$0.selectedSymbol(selRow));
        }

        // An unmatched command leaves p null, so nothing is tagged.
        if (p != null) {
            // The tag uses the comparison plugin's own name, not the name of the window just
            // opened.
            GoogleAnalyticsUpdater.getSharedInstance().addTag(this.this$0.plugin.getPluginName());
        }
    }

}
