/*
 * Menu action that switches the panel to the exchange named by the clicked item's text. It shows
 * the name, stores the resolved exchange key, rebuilds the index list and selects that exchange's
 * default index, then refreshes criteria and stock labels, all on a new thread.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class IndexGraphPanelClosure7 implements ActionListener {
    final JMenuItem item;
    final IndexGraphPanel panel;

    IndexGraphPanelClosure7(final IndexGraphPanel panel, final JMenuItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        new Thread() {
            @Override
            public void run() {
                final String key = item.getText();
                panel.exchangeName.setText(key);
                panel.indexPanelContext.setSelectedExchangeKey(panel.indexPanelContext.getExchangeFromLongDes(key));
                panel.updateIndexList(panel.indexPanelContext.getExchangeFromLongDes(key));
                // The default index is chosen after the list is rebuilt, so it replaces any index
                // selected under the previous exchange.
                panel.indexPanelContext.setSelectedIndex(IndexPanelContext.getDefaultIndex(panel.indexPanelContext.getExchangeFromLongDes(key)));
                panel.indexPanelContext.updateCriteria();
                panel.updateStocklabels();
            }
        }.start();
    }
}
