/*
 * Shows a max or min price, preferring the stock's static limit over the pushed value. For the
 * MAX_PRICE or MIN_PRICE field it reads STATIC_MAX_PRICE or STATIC_MIN_PRICE from the stock and
 * uses it when positive, otherwise it falls back to the pushed value; other field names pass
 * straight through.
 */
package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;

public class MinMaxPriceLabel extends QuoteDataLabel {
    public MinMaxPriceLabel(String fieldName, int fieldSource, int fieldType){
        super(fieldName, fieldSource, fieldType);
    }

    public void setUnformatedText(Object dataObject, DfnDecimalFormat format){
        try {
            double data = 0D;
            String tSSession = getSymbolKey();
            Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(tSSession);
            // When no stock matches the symbol key nothing is set, so the label keeps its previous
            // text.
            if (stock != null) {
                if (getFieldName().equals("MAX_PRICE")){
                    data = stock.getDoubleValue("STATIC_MAX_PRICE");
                    // For example a static value of 0 fails the positive check, and the pushed
                    // dataObject is shown instead.
                    if (data != Double.NEGATIVE_INFINITY && data > 0)
                        super.setUnformatedText(data, format);
                    else {
                        super.setUnformatedText(dataObject, format);
                    }
                } else if (getFieldName().equals("MIN_PRICE")) {
                    data = stock.getDoubleValue("STATIC_MIN_PRICE");
                    if (data != Double.NEGATIVE_INFINITY && data > 0)
                        super.setUnformatedText(data, format);
                    else {
                        super.setUnformatedText(dataObject, format);
                    }
                } else
                    super.setUnformatedText(dataObject, format);
            }
        } catch (Exception ex) {
            // Any failure, including one inside the superclass formatting, shows "-" and is
            // logged.
            this.setText("-");
            DFNLogger.getSharedInstance().error("Exception in setting value Min Max Label " + ex);
        }
    }
}
