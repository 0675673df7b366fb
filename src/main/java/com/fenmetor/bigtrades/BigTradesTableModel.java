/*
 * Supplies cell values for the big-trades table from a list of BigTrade objects set by the plugin,
 * choosing each value by the column id in the table object. The big-trades column changes form
 * with the selection: a raw number when only value or only volume is shown, and text with a unit
 * when both are. Column -1 acts as a side channel that reports the number of decimal places,
 * always 2 here.
 */
package com.fenmetor.bigtrades;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.bigtrades.BigTrade;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.util.ArrayList;

public class BigTradesTableModel extends MarketScreenerTableModel
{
    private ArrayList<BigTrade> bigTrades;
    private boolean valueSelected = true;
    private boolean volumeSelected = false;
    private String exchange = "";

    protected DfnDecimalFormat decimalFormat;
    private int decimalPlaces;

    public BigTradesTableModel(DfnTableObject dno)
    {
        super(dno);
    }

    /**
     * Rows past the end of the list return null, which covers the list being replaced by a shorter
     * one between calls.
     */
    public Object getValueAt(int row, int col)
    {
        if (col >= 0)
        {
            if (bigTrades.size() <= row)
            {
                return null;
            }

            BigTrade bigTrade = bigTrades.get(row);
            String idStr = getDfnTableObject().getColumns()[col].getColumnId();

            if ("BGT_TIME".equals(idStr))
            {
                return bigTrade.getTime();
            } else if ("BGT_SYMBOL".equals(idStr))
            {
                return bigTrade.getSymbol();
            } else if ("BGT_DESC".equals(idStr))
            {
                return bigTrade.getSymbolDes();
            } else if ("BGT_BIG_TRADES".equals(idStr))
            {
                // With both kinds in one column, each row carries its own unit: type 0 shows the
                // volume with the shares label, type 1 shows the formatted turnover with the
                // exchange currency.
                if (volumeSelected && valueSelected)
                {
                    if (bigTrade.getType() == 0) //volume
                    {
                        return bigTrade.getVolume() + " " + Language.getString("BGT_SHARES");
                    } else if (bigTrade.getType() == 1) //value
                    {
                        try
                        {
                            // Asks column -1, which returns 2, so turnover is formatted with two
                            // decimal places; any failure also falls back to 2.
                            decimalPlaces = (Integer) this.getValueAt(row, -1);
                        } catch (Exception e)
                        {
                            decimalPlaces = 2;
                        }

                        try
                        {
                            decimalFormat = DfnRenderingManger.getDecimalFormat(decimalPlaces);
                            // An unknown exchange code throws here, and the catch below shows
                            // the turnover without a currency.
                            return decimalFormat.format(bigTrade.getTurnover()).trim() + " " + ExchangeStore.getSharedInstance().getExchange(exchange).getCurrency();
                        } catch (Exception e)
                        {
                            return bigTrade.getTurnover() + "";
                        }
                    }
                } else
                {
                    if (valueSelected) //only value selected
                    {
                        return bigTrade.getTurnover();
                    } else if (volumeSelected) //only volume selected
                    {
                        return bigTrade.getVolume();
                    }
                }
                // Reached for a mixed view whose trade type is neither 0 nor 1.
                return "";
            } else if ("BGT_LAST".equals(idStr))
            {
                return bigTrade.getPrice();
            } else if ("BGT_PCT_CHG".equals(idStr))
            {
                return bigTrade.getPctChange();
            } else if ("BGT_SIDE".equals(idStr))
            {
                return bigTrade.getSide();
            }
        } else if (col == -1)
        {
            // Decimal-place query used by the value branch above; fixed at 2.
            return 2;
        }
        return null;
    }

    public int getRowCount()
    {
        // Zero until the plugin's first updateTable call sets the list.
        if (bigTrades == null)
            return 0;

        return bigTrades.size();
    }

    /**
     * Keeps the given list reference without copying, so the rows follow any later change made to
     * that list.
     */
    public void setBigTradesObjects(ArrayList<BigTrade> bigTrades)
    {
        this.bigTrades = bigTrades;
    }

    public void setValueSelected(boolean b)
    {
        valueSelected = b;
    }

    public void setVolumeSelected(boolean b)
    {
        volumeSelected = b;
    }

    public void setSelectedExchange(String selectedExchange)
    {
        this.exchange = selectedExchange;
    }
}
