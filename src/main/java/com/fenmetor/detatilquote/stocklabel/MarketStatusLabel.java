/*
 * Displays a numeric field value, swapping it for a dash or for zero depending on the exchange's
 * market status. It acts only for field type 4; for any other field type the call changes nothing.
 */
package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;

public class MarketStatusLabel extends DfnResizableDataLabel {

    @Override
    public void setUnformatedText(Object data, DfnDecimalFormat format) {
        String tSSession = getSymbolKey();
        // The stock is found by the label's symbol key; if none matches, the market-status check
        // below is skipped and the data is shown as given.
        Stock stock = ((StockDataStore)DataStoreContext.get(3)).get(tSSession);

        if (getFieldType() == 4) {
            Double value = 0D;
            try {
                value = (Double)data;
            } catch (ClassCastException ex) {
                value = 0D;
            }

            if (value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY) {
                this.setText(Language.getString(" - "));
            } else {

                if (stock != null) {
                    MarketSummeryDataStore summeryDataStore = MarketSummeryDataStore.getSharedInstance();
                    // A market status of 1 makes the label show 0 whatever the incoming data is.
                    boolean isClosed = summeryDataStore.getMarketStatus(stock.getExchange()) == 1;
                    if (isClosed) {
                        super.setUnformatedText(0D, format);
                    } else {
                        // Otherwise a zero value shows as " - " rather than 0; e.g. data 0.0 gives
                        // " - " while data 12.5 is formatted normally.
                        if (value.doubleValue() == 0D) {
                            super.setUnformatedText(" - ", null);
                        } else {
                            super.setUnformatedText(data, format);
                        }
                    }
                } else {
                    super.setUnformatedText(data, format);
                }
            }
        }
    }
}
