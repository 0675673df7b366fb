package com.fenmetor.corporateevents;

import javax.swing.SwingUtilities;

/**
 * Marks in the calendar the dates of the events the table shows, on the Swing thread once the
 * events queued there before it have been stored.
 */
class CalendarUpdater implements Runnable {

    private final CorporateEventsUI ui;

    CalendarUpdater(CorporateEventsUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // Without a window there are no dates to mark.
        if (ui == null) {
            return;
        }
        // The caller runs this on a plain thread. The work is posted behind the Swing events
        // already queued, such as the sort.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ui.setSelectedDates();
                ui.getPanel().repaint();
            }
        });
    }
}
