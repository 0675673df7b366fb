package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.datastore.DataObject;

import java.util.Comparator;

/**
 * Orders records from best to worst for one ranking type. Ties are ordered by symbol, so the order
 * of the top ten is stable.
 */
class TopStocksComparator implements Comparator<DataObject> {

    /**
     * These values are also the keys of the top-stock table.
     */
    static final int TG = 1;  // TG: Top Gainers
    static final int TL = 3;  // TL: Top Losers
    static final int MABV = 4;  // MABV: Most Active By Volume
    static final int MABT = 5;  // MABT: Most Active By Trades

    int type = -1;  // for comparator to distingush whether this instance of comparator is for gain, loss, most active by volume or most active by trades.
    final HistoryDataManager dmhd;

    public TopStocksComparator(final HistoryDataManager dmhd, int type) {
        this.dmhd = dmhd;
        this.type = type;
    }   // end of constructor

    @Override
    public int compare(DataObject dataObject1, DataObject dataObject2) {
        try {
            switch (type) {
                case TG: // (double) pctChange
                    if (dataObject1.getDoubleValue("PCT_CHG") == dataObject2.getDoubleValue("PCT_CHG")) {
                        return dataObject1.getStringValue("SYMBOL").compareTo(dataObject2.getStringValue("SYMBOL"));
                    } else if (dataObject2.getDoubleValue("PCT_CHG") > dataObject1.getDoubleValue("PCT_CHG")) {
                        // Returns positive when the second value is larger, so the largest gain
                        // comes first.
                        return 1;
                    } else if (dataObject2.getDoubleValue("PCT_CHG") < dataObject1.getDoubleValue("PCT_CHG")) {
                        return -1;
                    } else {
                        return 0;
                    }
                case TL: // (double) pctChange
                    if (dataObject1.getDoubleValue("PCT_CHG") == dataObject2.getDoubleValue("PCT_CHG")) {
                        return dataObject1.getStringValue("SYMBOL").compareTo(dataObject2.getStringValue("SYMBOL"));
                    } else if (dataObject2.getDoubleValue("PCT_CHG") < dataObject1.getDoubleValue("PCT_CHG")) {
                        // Reversed from TG, so the most negative change comes first.
                        return 1;
                    } else if (dataObject2.getDoubleValue("PCT_CHG") > dataObject1.getDoubleValue("PCT_CHG")) {
                        return -1;
                    } else {
                        return 0;
                    }
                case MABV: // (long) VOLUMN
                    if (dataObject1.getLongValue("VOLUMN") == dataObject2.getLongValue("VOLUMN")) {
                        return dataObject1.getStringValue("SYMBOL").compareTo(dataObject2.getStringValue("SYMBOL"));
                    } else {
                        // The long difference is cast to int, so a volume gap beyond the int range
                        // can flip the sign.
                        return (int) (dataObject2.getLongValue("VOLUMN") - dataObject1.getLongValue("VOLUMN"));
                    }
                case MABT: // int noOfTrades
                    if (dataObject1.getIntValue("NO_OF_TRADES") == dataObject2.getIntValue("NO_OF_TRADES")) {
                        // compare names
                        return dataObject1.getStringValue("SYMBOL").compareTo(dataObject2.getStringValue("SYMBOL"));
                    } else {
                        return dataObject2.getIntValue("NO_OF_TRADES") - dataObject1.getIntValue("NO_OF_TRADES");
                    }
            }   // end of switch statement
        } catch (Exception e) {
        }
        // Reached when the type is unknown or a value lookup throws; those records are treated as
        // equal.
        return 0;
    }   // end of comparator.
}   // end of class TopStocksComparator
