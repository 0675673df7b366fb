package com.fenmetor.detatilquote;

/**
 * Groups the matching bid, ask and name panels for one asset class. The three field lists are
 * expected to line up row by row: the equity entries each hold four fields, OP, FUTURE and US_EU
 * two, COM and FOR one.
 */
public enum DQUtilities$BidAskPanel {

    EQ_BID_ASK(DQUtilities$BidPanel.EQ_BID, DQUtilities$AskPanel.EQ_ASK, DQUtilities$NamePanel.EQ_NAME),
    OP_BID_ASK(DQUtilities$BidPanel.OP_BID, DQUtilities$AskPanel.OP_ASK, DQUtilities$NamePanel.OP_NAME),
    FUTURE_BID_ASK(DQUtilities$BidPanel.FUTURE_BID, DQUtilities$AskPanel.FUTURE_ASK, DQUtilities$NamePanel.FUTURE_NAME),
    COM_BID_ASK(DQUtilities$BidPanel.COM_BID, DQUtilities$AskPanel.COM_ASK, DQUtilities$NamePanel.COM_NAME),
    FOR_BID_ASK(DQUtilities$BidPanel.FOR_BID, DQUtilities$AskPanel.FOR_ASK, DQUtilities$NamePanel.FOR_NAME),
    /**
     * US_EU borrows shared ids: "DQ_BID", "DQ_ASK" and "OP_NAME".
     */
    US_EU_BID_ASK(DQUtilities$BidPanel.US_EU_BID, DQUtilities$AskPanel.US_EU_ASK, DQUtilities$NamePanel.US_EU_NAME);

    private DQUtilities$BidPanel bidPanel;
    private DQUtilities$AskPanel askPanel;
    private DQUtilities$NamePanel namePanel;

    DQUtilities$BidAskPanel(DQUtilities$BidPanel bidPanel, DQUtilities$AskPanel askPanel, DQUtilities$NamePanel namePanel) {
        this.bidPanel = bidPanel;
        this.askPanel = askPanel;
        this.namePanel = namePanel;
    }

    public DQUtilities$BidPanel getBidPanel() {
        return bidPanel;
    }

    public DQUtilities$AskPanel getAskPanel() {
        return askPanel;
    }

    public DQUtilities$NamePanel getNamePanel() {
        return namePanel;
    }

}
