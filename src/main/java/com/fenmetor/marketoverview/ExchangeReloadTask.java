/*
 * Reloads the market overview for the exchange chosen in the combo. It sets the selected exchange,
 * then reloads the main index, market summary, top stocks and announcement panels with the same
 * key, in that order. MarketOverviewClosure5 queues it.
 */
package com.fenmetor.marketoverview;

class ExchangeReloadTask
        implements Runnable {
    final MarketOverviewClosure5 listener;

    ExchangeReloadTask(MarketOverviewClosure5 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String key = this.listener.owner.exchangeCombo.getSelectedItem().getKey();
        this.listener.owner.setSelectedExchange(this.listener.owner.getExchangeShortDescription(key));
        this.listener.owner.getMainIndex().reload(key);
        this.listener.owner.getMarketSummery().reload(key);
        this.listener.owner.getTopStock().reload(key);
        this.listener.owner.getAnnouncmentWindow().reload(key);
    }
}
