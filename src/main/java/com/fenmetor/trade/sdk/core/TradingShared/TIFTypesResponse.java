/*
 * Wraps a list of TIFRule entries.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import com.fenmetor.mtr.mix.beans.TIFRule;

import java.util.ArrayList;
import java.util.List;

public class TIFTypesResponse extends CommonObject{

    private ArrayList<TIFRule> tifRuleArrayList;

    public ArrayList<TIFRule> getTifRuleArrayList() {
        return tifRuleArrayList;
    }

    /**
     * The argument must be an ArrayList or null, because any other List implementation fails the
     * cast with ClassCastException.
     */
    public void setTifRuleArrayList(List<TIFRule> tifRuleArrayList) {
        this.tifRuleArrayList = (ArrayList<TIFRule>) tifRuleArrayList;
    }
}
