package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class MarginConfigResponse extends TransferObject {

    /**
     * Starts empty. A line without marginConfigList, or one written while it was null, reads back
     * as an empty list.
     */
    private ArrayList<PortfolioMarginConfig> marginConfigList = new ArrayList<>();

    public ArrayList<PortfolioMarginConfig> getMarginConfigList() {
        return marginConfigList;
    }

    public void setMarginConfigList(ArrayList<PortfolioMarginConfig> marginConfigList) {
        this.marginConfigList = marginConfigList;
    }
}
