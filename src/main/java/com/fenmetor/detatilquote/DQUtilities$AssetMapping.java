package com.fenmetor.detatilquote;

/**
 * Chooses the four panels for each asset class. A null entry means that class has no such panel:
 * INDEX and BOND have no bid/ask panel, and only INDEX and EQUITY have a support/resistance panel.
 */
public enum DQUtilities$AssetMapping {
    /**
     * INDEX reuses the equity support/resistance panel.
     */
    INDEX(DQUtilities$IntradayPanel.IN_INTR, DQUtilities$HistoryPanel.IN_HIS, null, DQUtilities$SupportResistancePanel.EQ_SUPP_RESI),
    EQUITY(DQUtilities$IntradayPanel.EQ_INTR, DQUtilities$HistoryPanel.EQ_HIS, DQUtilities$BidAskPanel.EQ_BID_ASK, DQUtilities$SupportResistancePanel.EQ_SUPP_RESI),
    OPTIONS(DQUtilities$IntradayPanel.OP_INTR, DQUtilities$HistoryPanel.OP_HIS, DQUtilities$BidAskPanel.OP_BID_ASK, null),
    BOND(DQUtilities$IntradayPanel.BON_INTR, DQUtilities$HistoryPanel.BON_HIS, null, null),
    FOREX(DQUtilities$IntradayPanel.FOR_INTR, DQUtilities$HistoryPanel.FOR_HIS, DQUtilities$BidAskPanel.FOR_BID_ASK, null),
    FUTURE(DQUtilities$IntradayPanel.FUTURE_INTR, DQUtilities$HistoryPanel.FUTURE_HIS, DQUtilities$BidAskPanel.FUTURE_BID_ASK, null),
    COMODITIES(DQUtilities$IntradayPanel.COM_INTR, DQUtilities$HistoryPanel.COM_HIS, DQUtilities$BidAskPanel.COM_BID_ASK, null),
    US_EU(DQUtilities$IntradayPanel.US_EU_INTR, DQUtilities$HistoryPanel.US_EU_HIS, DQUtilities$BidAskPanel.US_EU_BID_ASK, null);

    private DQUtilities$IntradayPanel intradayPanel;
    private DQUtilities$HistoryPanel historyPanel;
    private DQUtilities$BidAskPanel bidAskPanel;
    private DQUtilities$SupportResistancePanel supportResistancePanel;

    DQUtilities$AssetMapping(DQUtilities$IntradayPanel intradayPanel, DQUtilities$HistoryPanel historyPanel, DQUtilities$BidAskPanel bidAskPanel, DQUtilities$SupportResistancePanel supportResistancePanel) {
        this.intradayPanel = intradayPanel;
        this.historyPanel = historyPanel;
        this.bidAskPanel = bidAskPanel;
        this.supportResistancePanel = supportResistancePanel;
    }

    final DQUtilities$IntradayPanel getIntradayPanel() {
        return intradayPanel;
    }

    final DQUtilities$HistoryPanel getHistoryPanel() {
        return historyPanel;
    }

    /**
     * May return null; callers must check before reading the bid, ask or name panel.
     */
    public DQUtilities$BidAskPanel getBidAskPanel() {
        return bidAskPanel;
    }

    /**
     * Null for every asset class except INDEX and EQUITY.
     */
    public DQUtilities$SupportResistancePanel getSupportResistancePanel() {
        return supportResistancePanel;
    }

}
