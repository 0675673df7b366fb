/*
 * Menu-item listener that switches the panel to the exchange named by the item, working on a new
 * thread. It shows the item text as the exchange name, stores the matching exchange key, clears
 * the shared index list, selects that exchange's default index and updates the criteria. Price,
 * change and forecast labels are then refreshed, or reset to dashes when the default index is
 * "N/A". Turnover formats and, if it exists, the up/down panel are refreshed last.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;

class MainIndexPanelClosure6 implements ActionListener {
    final JMenuItem item;
    /**
     * List shared with the caller; each exchange selection empties it in place.
     */
    final ArrayList indexesList;
    final MainIndexPanel panel;

    MainIndexPanelClosure6(MainIndexPanel panel, JMenuItem item, ArrayList indexesList) {
        this.panel = panel;
        this.item = item;
        this.indexesList = indexesList;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Runs off the event dispatch thread, so the click returns at once while the context and
        // labels update.
        new Thread() {
            @Override
            public void run() {
                panel.exchangeName.setText(item.getText());
                panel.indexPanelContext.setSelectedExchangeKey(panel.indexPanelContext.getExchangeFromLongDes(item.getText()));
                indexesList.clear();

                String exchangeKey = panel.indexPanelContext.getExchangeFromLongDes(item.getText());


                // The default index is stored before updateCriteria runs, so the criteria are
                // built for the new exchange and index.
                panel.indexPanelContext.setSelectedIndex(IndexPanelContext.getDefaultIndex(exchangeKey));

                panel.indexPanelContext.updateCriteria();
                // When getDefaultIndex gives the "N/A" marker, the stock-label refresh is skipped;
                // trade price, change and percent change show "-" and the forecast is set to an
                // empty string.
                if (!"N/A".equals(IndexPanelContext.getDefaultIndex(exchangeKey))) {

                    panel.updateStocklabels();
                } else {
                    panel.tradePriceValue.setText("-");
                    panel.indexChangeValue.setText("-");
                    panel.indexPctChangeValue.setText("-");
                    panel.setForecastLabel("");
                }

                panel.turnoverVal.changeDecimalFormats();

                // upDownPanel may be null here, so its update and repaint are guarded.
                if (panel.upDownPanel != null) {
                    panel.upDownPanel.updateUI();
                    panel.upDownPanel.repaint();
                }
            }
        }.start();
    }
}
