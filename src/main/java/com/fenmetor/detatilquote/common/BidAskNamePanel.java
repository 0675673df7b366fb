package com.fenmetor.detatilquote.common;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * The depth card: row captions, bid values and ask values in three columns, sized like the bid
 * and ask header row above it (half, quarter, quarter).
 */
public class BidAskNamePanel extends LabelPanel {

    private final LabelPanel namePanel = new LabelPanel();
    private final LabelPanel bidPanel = new LabelPanel();
    private final LabelPanel askPanel = new LabelPanel();

    public BidAskNamePanel() {
        // Columns of width 0 that grow by weight split the space regardless of content, e.g. 400
        // px into 200, 100 and 100. This keeps them lined up with the header row.
        setLayout(new FormLayout("fill:0:grow(0.5),fill:0:grow(0.25),fill:0:grow(0.25)", "fill:pref:grow"));
        CellConstraints cc = new CellConstraints();
        // Rows go into these child panels, not into this panel itself.
        add(namePanel, cc.xy(1, 1));
        add(bidPanel, cc.xy(2, 1));
        add(askPanel, cc.xy(3, 1));
    }

    public LabelPanel getNamePanel() {
        return namePanel;
    }

    public LabelPanel getBidPanel() {
        return bidPanel;
    }

    public LabelPanel getAskPanel() {
        return askPanel;
    }
}
