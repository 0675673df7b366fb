/*
 * Collapsible pane listener that calls updateUI on MarketTNSUI once a pane has finished expanding
 * or collapsing. The expanding and collapsing callbacks, which fire while the pane is still
 * changing, are empty.
 */
package com.fenmetor.markettimensales;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

class MarketTNSUIClosure3 implements CollapsiblePaneListener {
    final MarketTNSUI marketTNSUI;

    @Override
    public void paneExpanding(CollapsiblePaneEvent event) {
    }

    @Override
    public void paneExpanded(CollapsiblePaneEvent event) {
        this.marketTNSUI.updateUI();
    }

    @Override
    public void paneCollapsing(CollapsiblePaneEvent event) {
    }

    @Override
    public void paneCollapsed(CollapsiblePaneEvent event) {
        this.marketTNSUI.updateUI();
    }

    MarketTNSUIClosure3(MarketTNSUI marketTNSUI) {
        this.marketTNSUI = marketTNSUI;
    }
}
