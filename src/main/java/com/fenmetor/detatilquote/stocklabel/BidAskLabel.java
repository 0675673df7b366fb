package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;

/**
 * Shows the bid/offer ratio in the bid colour when bids outweigh offers (ratio above 1), in the
 * ask colour when offers outweigh bids, and plain when they balance.
 */
public class BidAskLabel extends QuoteDataLabel {

    public BidAskLabel(String fieldName, int fieldSource, int fieldType) {
        super(fieldName, fieldSource, fieldType);
    }

    public void setUnformatedText(Object data, DfnDecimalFormat format) {
        // The base label sets the text; only the colour is decided here.
        super.setUnformatedText(data, format);
        try {
            // A null or non-numeric value falls to the catch and shows plain. A ratio of exactly 1
            // also shows plain.
            double ratio = Double.parseDouble(data.toString());
            if (ratio > 1) {
                setForeground(Theme.getColor("DQ_BID_FRCOLOR"));
            } else if (ratio < 1) {
                setForeground(Theme.getColor("DQ_ASK_FRCOLOR"));
            } else {
                setForeground(Theme.getColor("DQ_PLAIN_FRCOLOR"));
            }
        } catch (Exception e) {
            setForeground(Theme.getColor("DQ_PLAIN_FRCOLOR"));
        }
    }
}
