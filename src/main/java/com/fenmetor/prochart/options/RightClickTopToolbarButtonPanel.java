/*
 * Reuses the chart toolbar for the options popup, sending save to frame.saveClicked(false) and
 * save-as to frame.saveClicked(true) on the owning GraphInternalFrame.
 */
package com.fenmetor.prochart.options;

import com.fenmetor.Chart.GraphToolbar;
import com.fenmetor.prochart.GraphInternalFrame;

public class RightClickTopToolbarButtonPanel extends GraphToolbar {

    private GraphInternalFrame frame;

    public RightClickTopToolbarButtonPanel(GraphInternalFrame graphFrame) {
        super(graphFrame.getGraphFrame());
        this.frame = graphFrame;
    }

    @Override
    protected void save() {
        frame.saveClicked(false);
    }

    @Override
    protected void saveAs() {
        frame.saveClicked(true);
    }
}
