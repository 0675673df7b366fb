/*
 * Rebuilds the panel's market and sector lists whenever an exchange is selected, then publishes
 * the resulting symbol list. It shows the market box only for exchanges with sub-markets, lists
 * sector watchlists under an all-sectors entry, and stores the full-market watchlist on the panel
 * so getMarketList can resolve the default choice.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;

class ExchangeItemListener implements ItemListener {
    final DFNExchangePanel panel;

    ExchangeItemListener(DFNExchangePanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(final ItemEvent e) {
        try {
            // Deselect events are ignored, so each change of exchange is handled once.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                panel.State_Changed = true;
                String excgPath = panel.exchangeCombo.getSelectedWatchList().getExchange();
                Exchange exchange = ExchangeStore.getSharedInstance().getExchange(excgPath);
                List<String> marketWatchListDef = new ArrayList<String>();
                List<String> subMktWatchListDef = new ArrayList<String>();
                Hashtable<String, SubMarket> subMarkets = exchange.getSubMarkets();

                // With no sub-markets, the market box is collapsed to zero width at the sector
                // box's height and hidden, and its list stays empty.
                if (subMarkets.keySet().size() == 0) {
                    panel.marketComboBox.setPreferredSize(new Dimension(0, panel.sectorComboBox.getPreferredSize().height));
                    panel.marketComboBox.setVisible(false);
                } else {
                    if (subMarkets.values() != null && subMarkets.values().size() > 0) {
                        panel.marketComboBox.setPreferredSize(new Dimension(123, 20));
                        panel.marketComboBox.setVisible(true);
                        // The all-markets entry comes first, followed by one description per
                        // sub-market in the table's iteration order.
                        subMktWatchListDef.add(Language.getString("ALL_MARKETS"));
                        for (SubMarket market : subMarkets.values()) {
                            subMktWatchListDef.add(market.getMarketDescription());
                        }
                    }
                }
                List<WatchlistDefinition> getWatchlistDefinitionsList = new ArrayList(panel.exchangeWatchListMap.get(excgPath));
                marketWatchListDef.add(Language.getString("ALL_SECTORS"));
                if (getWatchlistDefinitionsList != null && getWatchlistDefinitionsList.size() > 0) {
                    for (WatchlistDefinition def : getWatchlistDefinitionsList) {
                        String keyName = def.getWatchlistName();
                        // Only SECTOR watchlists become sector entries; a FULL_MARKET one, or a
                        // SUB_MARKET one whose id ends in _DEF, becomes fullMarketDefinition, and
                        // the last such one wins.
                        if (def.getWatchlistType().equals(WatchlistDefinition.SECTOR)) {
                            marketWatchListDef.add(keyName);
                        } else if (def.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET) ||
                                (def.getWatchlistId().endsWith("_DEF") && def.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET))) {
                            panel.fullMarketDefinition = def;
                        }
                    }
                }
                // Both models are replaced and reset to their all entries before getMarketList
                // runs, so the published list covers the whole exchange.
                panel.sectorComboModel.setDataList(marketWatchListDef);
                panel.sectorComboBox.setSelectedItem(Language.getString("ALL_SECTORS"));
                panel.sectorComboBox.updateUI();
                panel.marketComboModel.setDataList(subMktWatchListDef);
                panel.marketComboBox.setSelectedItem(Language.getString("ALL_MARKETS"));
                panel.marketComboBox.updateUI();
                // A null list, meaning no full-market watchlist or no equity type IDs, is not
                // published; otherwise this call is queued after any made by
                // MarketAndSectorItemListener during the resets above, so it is delivered last.
                final List<String> filteredStocks=panel.getMarketList();
                if (filteredStocks!= null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            panel.OKActionPerformedForComponent(filteredStocks,null);
                        }
                    });
                }
            }

        } catch (Exception e1) {
            DFNLogger.error(DFNExchangePanel.class,"", e1);
        }
    }
}
