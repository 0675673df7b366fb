/*
 * Starts loading one page of the announcement search when a numbered page button is pressed.
 */
package com.fenmetor.announcement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A numbered page button: loads page button + 1 of the search (button is zero-based).
 */
class AnnouncementNumberedPageListener implements ActionListener {

    final AnnouncementSearchPanel panel;
    final int perPage;
    final int button;

    AnnouncementNumberedPageListener(AnnouncementSearchPanel panel, int perPage, int button) {
        this.panel = panel;
        this.perPage = perPage;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.window.getDfnTable().showProgressPane();
        // Turns the zero-based button index into a one-based page, so button 0 loads page 1. The
        // request runs on a new thread, away from the event thread.
        new Thread(new AnnouncementSearchPageTask(panel, button + 1), "Announcement search page " + (button + 1)).start();
    }
}
