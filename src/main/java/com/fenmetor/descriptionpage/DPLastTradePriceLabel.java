/*
 * Formats the last-trade value for field type 4. Infinities become a dash from Language.getString,
 * and a zero with a known stock becomes a plain dash. A market status of 1 on the stock's exchange
 * forces a formatted zero. Other field types leave the text untouched.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

public class DPLastTradePriceLabel extends DPStockDataLabel {

    public void setUnformatedText(Object value, DfnDecimalFormat decimalFormatter) {
        String symbolKey = getSymbolKey();
        // Store 3 is looked up by this label's symbol key. A null stock skips the market checks
        // and formats the value as it is.
        Stock stock = ((StockDataStore) DataStoreContext.get((short) 3)).get(symbolKey);
        if (getFieldType() == 4) {
            Double ltp = new Double(0);
            try {
                ltp = (Double) value;
            } catch (ClassCastException e) {
                // not a numeric value, treat as zero
            }

            if (ltp == Double.POSITIVE_INFINITY || ltp == Double.NEGATIVE_INFINITY) {
                setText(Language.getString(" - "));
            } else if (stock != null ) {

                if (MarketSummeryDataStore.getSharedInstance().getMarketStatus(stock.getExchange()) == 1) {
                   	super.setUnformatedText(new Double(0), decimalFormatter);
                } else {
                	if (ltp == 0) {
                		// A null formatter sends the dash down the superclass's unformatted
                		// branch, so it is shown verbatim, with any prepend or append.
                		super.setUnformatedText(" - ", null);
                	} else {
                		super.setUnformatedText(value, decimalFormatter);
                	}
                }
            } else{
    			super.setUnformatedText(value, decimalFormatter);
    		}
        }
    }

}
