/*
 * Polls the shared stock store twice a second for one index and writes its price and change into
 * the overview's labels. run looks the index up by exchange code and symbol. When the index is
 * absent, clearData empties the labels; otherwise the labels are filled from either the forecast
 * fields or the trade fields, depending on the index's forecasting flag. setExchange and setSymbol
 * change what the next poll fetches, and applyTheme recolours the labels from the latest polled
 * stock.
 */
package com.fenmetor.marketoverview;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

class IndexInfoUpdater
        extends Thread
        implements Themeable {
    /**
     * Together with symbol, selects the index to poll; both are read afresh on every pass.
     */
    String exchangeCode;
    String symbol;
    /**
     * Exchange display code shown in the value label; it stays "" until a non-empty exchange code
     * is given.
     */
    String displayCode = "";
    /**
     * Result of the latest poll, or null when the store had no entry; applyTheme reads it.
     */
    Stock stock;
    Stock cachedStock;
    /**
     * Change and percentage values use this format; prices use priceFormat below.
     */
    DfnDecimalFormat changeFormat = new DfnDecimalFormat(SharedMethods.getDoubleFormat());
    DfnDecimalFormat priceFormat = new DfnDecimalFormat(SharedMethods.getDoubleLongFormat());
    final MarketOverview overview;

    /**
     * The display code is looked up only for a non-empty exchange code; otherwise it stays "".
     */
    IndexInfoUpdater(MarketOverview overview, String exchangeCode, String symbol) {
        this.overview = overview;
        this.exchangeCode = exchangeCode;
        this.symbol = symbol;
        if (!SharedMethods.isNullOrEmptyString(exchangeCode)) {
            this.displayCode = ExchangeStore.getSharedInstance().getExchange(this.exchangeCode).getDisplayCode();
        }
    }

    /**
     * An empty or null code is still stored, but the previous display code is kept. The value
     * label therefore shows the old exchange until a non-empty code arrives.
     */
    public void setExchange(String exchangeCode) {
        this.exchangeCode = exchangeCode;
        if (!SharedMethods.isNullOrEmptyString(exchangeCode)) {
            this.displayCode = ExchangeStore.getSharedInstance().getExchange(this.exchangeCode).getDisplayCode();
        }
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The loop has no exit, so this thread keeps polling until an exception escapes it.
     */
    @Override
    public void run() {
        while (true) {
            // Each pass fetches a fresh entry, so a new symbol or exchange takes effect within one
            // 500 ms sleep.
            this.stock = MarketOverview.stockDataStore.get(this.exchangeCode, "", this.symbol);
            if (this.stock == null) {
                clearData();
            } else {
                this.overview.valueLabel.setText(this.displayCode);
                this.overview.titleLabel.setText(this.stock.getShortDescription());
                // A flag of 1 switches every label to the forecast fields; any other value uses
                // the trade price and change.
                if (this.stock.getIntValue("INDEX_FORECASTING") == 1) {
                    this.overview.subtitleLabel.setText(Language.getString("FORECAST"));
                    // -1.0/0.0 is negative infinity and marks a missing value, which is shown as "
                    // - ".
                    if (this.stock.getDoubleValue("INDEX_FORCASTED_VALUE") != -1.0D / 0.0D) {
                        this.overview.lastPriceLabel.setText(this.priceFormat.format(this.stock.getDoubleValue("INDEX_FORCASTED_VALUE")));
                    } else {
                        this.overview.lastPriceLabel.setText(" - ");
                    }
                    // Zero uses the highlight colour, negative the down colour and positive the up
                    // colour. The colour is chosen before the text, so a missing change, being
                    // negative infinity, is coloured as down while its text reads " - ".
                    if (this.stock.getDoubleValue("INDEX_FORCASTED_CHANGE") == 0.0D) {
                        this.overview.upChangeLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
                    } else if (this.stock.getDoubleValue("INDEX_FORCASTED_CHANGE") < 0.0D) {
                        this.overview.upChangeLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                    } else {
                        this.overview.upChangeLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                    }
                    // The arrow follows the sign of the percentage change and is removed at zero.
                    if (this.stock.getDoubleValue("INDEX_FORCASTED_PCT_CHANGE") == 0.0D) {
                        this.overview.upPercentLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
                        this.overview.changeIconLabel.setIcon(null);
                    } else if (this.stock.getDoubleValue("INDEX_FORCASTED_PCT_CHANGE") < 0.0D) {
                        this.overview.upPercentLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                        this.overview.changeIconLabel.setIcon(Theme.getImageIcon("common/red_arrow.png"));
                    } else {
                        this.overview.upPercentLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                        this.overview.changeIconLabel.setIcon(Theme.getImageIcon("common/green_arrow.png"));
                    }
                    if (this.stock.getDoubleValue("INDEX_FORCASTED_CHANGE") != -1.0D / 0.0D) {
                        this.overview.upChangeLabel.setText(this.changeFormat.format(this.stock.getDoubleValue("INDEX_FORCASTED_CHANGE")));
                    } else {
                        this.overview.upChangeLabel.setText(" - ");
                    }
                    if (this.stock.getDoubleValue("INDEX_FORCASTED_PCT_CHANGE") != -1.0D / 0.0D) {
                        this.overview.upPercentLabel.setText(this.changeFormat.format(this.stock.getDoubleValue("INDEX_FORCASTED_PCT_CHANGE")) + "%");
                    } else {
                        this.overview.upPercentLabel.setText(" - ");
                    }
                } else {
                    // Clears the forecast subtitle left by an earlier forecast pass.
                    this.overview.subtitleLabel.setText("");
                    if (this.stock.getDoubleValue("TRADE_PRICE") != -1.0D / 0.0D) {
                        this.overview.lastPriceLabel.setText(this.priceFormat.format(this.stock.getDoubleValue("TRADE_PRICE")));
                    } else {
                        this.overview.lastPriceLabel.setText(" - ");
                    }
                    // Only in this mode is the last price label also coloured by the sign of the
                    // change; in forecast mode it keeps its previous colour.
                    if (this.stock.getDoubleValue("CHANGE") == 0.0D) {
                        this.overview.upChangeLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
                        this.overview.lastPriceLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
                    } else if (this.stock.getDoubleValue("CHANGE") < 0.0D) {
                        this.overview.upChangeLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                        this.overview.lastPriceLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                    } else {
                        this.overview.upChangeLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                        this.overview.lastPriceLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                    }
                    if (this.stock.getDoubleValue("PCT_CHANGE") == 0.0D) {
                        this.overview.upPercentLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
                        this.overview.changeIconLabel.setIcon(null);
                    } else if (this.stock.getDoubleValue("PCT_CHANGE") < 0.0D) {
                        this.overview.upPercentLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                        this.overview.changeIconLabel.setIcon(Theme.getImageIcon("common/red_arrow.png"));
                    } else {
                        this.overview.upPercentLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                        this.overview.changeIconLabel.setIcon(Theme.getImageIcon("common/green_arrow.png"));
                    }
                    if (this.stock.getDoubleValue("CHANGE") != -1.0D / 0.0D) {
                        this.overview.upChangeLabel.setText(this.changeFormat.format(this.stock.getDoubleValue("CHANGE")));
                    } else {
                        this.overview.upChangeLabel.setText(" - ");
                    }
                    if (this.stock.getDoubleValue("PCT_CHANGE") != -1.0D / 0.0D) {
                        // The percentage label shows the changeFormat output followed by "%".
                        this.overview.upPercentLabel.setText(this.changeFormat.format(this.stock.getDoubleValue("PCT_CHANGE")) + "%");
                    } else {
                        this.overview.upPercentLabel.setText(" - ");
                    }
                }
            }
            // The half-second sleep sets the refresh rate.
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                DFNLogger.error(MarketOverview.class, "", e);
            }
        }
    }

    /**
     * Reapplies theme colours using the stock from the latest poll. The change colours are
     * skipped when that poll found no stock.
     */
    @Override
    public void applyTheme() {
        // These three colours are always reset. The last price turns green until the next
        // non-forecast poll recolours it by the sign of the change.
        this.overview.subtitleLabel.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        this.overview.valueLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        this.overview.lastPriceLabel.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
        // Read once, so the null check and the reads below see the same object even if the polling
        // thread replaces the field in the meantime.
        Stock stock = this.stock;
        if (stock == null) {
            return;
        }
        // Colours here come from CHANGE and PCT_CHANGE. The arrow icon is cleared only at zero and
        // is otherwise left as the last poll set it.
        if (stock.getDoubleValue("CHANGE") == 0.0D) {
            this.overview.upChangeLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        } else if (stock.getDoubleValue("CHANGE") < 0.0D) {
            this.overview.upChangeLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
        } else {
            this.overview.upChangeLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
        }
        if (stock.getDoubleValue("PCT_CHANGE") == 0.0D) {
            this.overview.upPercentLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
            this.overview.changeIconLabel.setIcon(null);
        } else if (stock.getDoubleValue("PCT_CHANGE") < 0.0D) {
            this.overview.upPercentLabel.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
        } else {
            this.overview.upPercentLabel.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
        }
    }

    /**
     * Empties the texts and the arrow but leaves the subtitle and all colours as they were.
     */
    public void clearData() {
        this.overview.valueLabel.setText("");
        this.overview.titleLabel.setText("");
        this.overview.lastPriceLabel.setText("");
        this.overview.upChangeLabel.setText("");
        this.overview.upPercentLabel.setText("");
        this.overview.changeIconLabel.setIcon(null);
    }
}
