/*
 * Narrows the panel's current watchlist symbols to the chosen sub-market whenever a market or
 * sector entry is selected, and hands the result to OKActionPerformedForComponent on the event
 * thread. The sector choice is applied through getMarketList, and the market choice filters that
 * list here.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SubMarket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;

class MarketAndSectorItemListener implements ItemListener {
    final DFNExchangePanel panel;

    MarketAndSectorItemListener(DFNExchangePanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                List<String> filteredSymbols = null;
                List<String> filterListMarket = new ArrayList<String>();
                // An empty market box counts as all markets, which is the case for exchanges
                // without sub-markets.
                String selectedMarket = panel.marketComboBox.getSelectedItem() != null ? (String) panel.marketComboBox.getSelectedItem() : Language.getString("ALL_MARKETS");
                String excgPath = panel.exchangeCombo.getSelectedWatchList().getExchange();
                Exchange exchange = ExchangeStore.getSharedInstance().getExchange(excgPath);
                Hashtable<String, SubMarket> subMarkets = exchange.getSubMarkets();
                filteredSymbols = panel.getMarketList();
                if (filteredSymbols != null && filteredSymbols.size() > 0) {
                    // All markets keeps the whole list; otherwise a symbol is kept when its
                    // stock's market id equals the id of the sub-market whose description matches.
                    // For example, with sub-markets Main and Parallel and Parallel selected, only
                    // Parallel stocks remain.
                    if (selectedMarket.equals(Language.getString("ALL_MARKETS"))) {
                        filterListMarket.addAll(filteredSymbols);
                    } else {
                        if (subMarkets.values() != null && subMarkets.values().size() > 0) {
                            for (SubMarket market : subMarkets.values()) {
                                if (market.getMarketDescription().equals(selectedMarket)) {
                                    for (String symbol : filteredSymbols) {
                                        if (StockDataStore.getSharedInstance().get(symbol).getMarketId().equals(market.getMarketId())) {
                                            filterListMarket.add(symbol);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                // The list is never null here, so an empty list is still published, for instance
                // when the sector has no watchlist or no stocks match.
                if (filterListMarket != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            panel.OKActionPerformedForComponent(filterListMarket,null);
                        }
                    });
                }
            }
        } catch (Exception e1) {
            DFNLogger.error(DFNExchangePanel.class, "", e1);
        }
    }
}
