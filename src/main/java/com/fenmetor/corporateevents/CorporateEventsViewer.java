/*
 * A JIDE calendar viewer that swallows each mouse event and asks the owning UI to refresh its
 * selected dates. It also supplies DfnDateChooserPanel as its chooser panel.
 */
package com.fenmetor.corporateevents;

import com.jidesoft.combobox.CalendarViewer;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateModel;
import com.jidesoft.combobox.DateSelectionModel;

import java.awt.event.MouseEvent;

public class CorporateEventsViewer extends CalendarViewer {

    private CorporateEventsUI parent;

    private int index;

    public CorporateEventsViewer(DateModel datemodel, CorporateEventsUI corporateevents) {
        super(datemodel);
        parent = corporateevents;
    }

    private void init() {
    }

    @Override
    protected void processMouseEvent(MouseEvent mouseevent) {
        // Consuming the event without calling super stops the base viewer from handling clicks
        // itself.
        mouseevent.consume();
        parent.setSelectedDates();
    }

    /**
     * The base viewer calls this factory, so every chooser panel it builds is a
     * DfnDateChooserPanel.
     */
    protected DateChooserPanel createDateChooserPanel(DateModel datemodel, DateSelectionModel dateselectionmodel) {
        return new DfnDateChooserPanel(datemodel, dateselectionmodel);
    }

    public CorporateEventsUI getParentComponent() {
        return parent;
    }
}
