package com.fenmetor.announcement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A previous or next page link: loads the given page (numbered from 1) of the search.
 */
class AnnouncementPageButtonListener implements ActionListener {

    final AnnouncementSearchPanel panel;
    final int perPage;
    final int page;

    AnnouncementPageButtonListener(AnnouncementSearchPanel panel, int perPage, int page) {
        this.panel = panel;
        this.perPage = perPage;
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The overlay is hidden by the task when it ends, whether the search succeeded or failed.
        panel.window.getDfnTable().showProgressPane();
        // The search runs off the event thread so the window stays responsive.
        new Thread(new AnnouncementSearchPageTask(panel, page), "Announcement search page " + page).start();
    }
}
