/*
 * Holds one DfnTableObject for each of the seven top-stock tables, each set and read through its
 * own accessor pair, together with the top-stock view it was created for. Every table field starts
 * null, so each getter returns null until its matching setter has been called.
 */
package com.fenmetor.marketoverview.motopstoks;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;

class TableObjectHolder {

    /**
     * Each table field is written only by its own setter, and its getter returns the stored
     * reference as it is.
     */
    private DfnTableObject topGainer;
    private DfnTableObject topLoser;
    private DfnTableObject mostActiveByVol;
    private DfnTableObject mostActiveByTrades;
    private DfnTableObject tgbvc;
    private DfnTableObject tlbvc;
    private DfnTableObject mostActiveByTurnover;
    /**
     * The view is set once in the constructor and cannot be replaced because the field is final.
     */
    final MarketOverviewTopStock topStock;

    TableObjectHolder(MarketOverviewTopStock topStock) {
        this.topStock = topStock;
    }

    public DfnTableObject getDfnTableObjectTopGainer() {
        return topGainer;
    }

    public void setDfnTableObjectTopGainer(DfnTableObject topGainer) {
        this.topGainer = topGainer;
    }

    public DfnTableObject getDfnTableObjectTopLoser() {
        return topLoser;
    }

    public void setDfnTableObjectTopLoser(DfnTableObject topLoser) {
        this.topLoser = topLoser;
    }

    public DfnTableObject getDfnTableObjectMostActiveByVol() {
        return mostActiveByVol;
    }

    public void setDfnTableObjectMostActiveByVol(DfnTableObject mostActiveByVol) {
        this.mostActiveByVol = mostActiveByVol;
    }

    public DfnTableObject getDfnTableObjectMostActiveByTrades() {
        return mostActiveByTrades;
    }

    public void setDfnTableObjectMostActiveByTrades(DfnTableObject mostActiveByTrades) {
        this.mostActiveByTrades = mostActiveByTrades;
    }

    public DfnTableObject getDfnTableObjectTGBVC() {
        return tgbvc;
    }

    public void setDfnTableObjectTGBVC(DfnTableObject tgbvc) {
        this.tgbvc = tgbvc;
    }

    public DfnTableObject getDfnTableObjectTLBVC() {
        return tlbvc;
    }

    public void setDfnTableObjectTLBVC(DfnTableObject tlbvc) {
        this.tlbvc = tlbvc;
    }

    public DfnTableObject getDfnTableObjectMostActiveByTurnover() {
        return mostActiveByTurnover;
    }

    public void setDfnTableObjectMostActiveByTurnover(DfnTableObject mostActiveByTurnover) {
        this.mostActiveByTurnover = mostActiveByTurnover;
    }
}
