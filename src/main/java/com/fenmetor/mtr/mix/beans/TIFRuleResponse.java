package com.fenmetor.mtr.mix.beans;

import java.util.List;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class TIFRuleResponse extends TransferObject {

    /**
     * Unlike the other list beans, this one starts as null, so callers must check it before
     * iterating.
     */
    private List<TIFRule> TIFRuleList;

    public List<TIFRule> getTIFRuleList() {
        return TIFRuleList;
    }

    public void setTIFRuleList(List<TIFRule> TIFRuleList) {
        this.TIFRuleList = TIFRuleList;
    }
}
