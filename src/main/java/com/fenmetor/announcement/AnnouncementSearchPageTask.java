package com.fenmetor.announcement;

import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runs one page of an announcement search with the criteria startSearch gathered, shows the
 * results in the window and rebuilds the page buttons. Pages are numbered from 1; the first page
 * is the default.
 */
class AnnouncementSearchPageTask implements Runnable {

    final AnnouncementSearchPanel panel;
    final int page;

    AnnouncementSearchPageTask(AnnouncementSearchPanel panel) {
        // With no page given, the first page is loaded.
        this(panel, 1);
    }

    AnnouncementSearchPageTask(AnnouncementSearchPanel panel, int page) {
        this.panel = panel;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // startSearch leaves a comma after each exchange; the request takes one exchange (ContentDataRequests looks
            // it up), so each selected exchange is asked for on its own and the results are joined.
            List<Announcement> found = new ArrayList<Announcement>();
            int count = 0;
            // Split drops trailing empty strings, so "A,B," gives two exchanges. An empty filter
            // still sends one request, with an empty exchange.
            for (String exchange : panel.exchangeFilter.split(",")) {
                String results = ContentDataRequests.sendAnnouncementSearchRequest(Language.getLanguageTag(), exchange,
                        panel.fromDateText, panel.toDateText, panel.selectedSymbolKey == null ? "" : panel.selectedSymbolKey,
                        panel.pageSize, page - 1);
                if (results != null && !results.isEmpty()) {
                    // Each parse replaces the state's list, so it is copied before the next
                    // exchange is asked.
                    panel.searchState.processAnnouncementSearchResults(results);
                    found.addAll(panel.searchState.getAnnList());
                    // The total is the sum of the row counts of each exchange.
                    count += panel.searchState.getRowCount();
                }
            }
            // the parser keeps only the last answer's announcements for the body window
            for (Announcement announcement : found) {
                AnnDataStore.addSearchResultAnnouncements(announcement.getIntValue("ANN_ID"), announcement);
            }
            // The panel's list is replaced only after every exchange has answered; an exception
            // leaves the previous results in place.
            panel.announcements.clear();
            panel.announcements.addAll(found);
            panel.resultCount = count;
            panel.window.getConfig().setAnnouncementList(panel.announcements);
        } catch (Exception e) {
            // The failure is only logged; the table and page buttons are still refreshed below.
            DFNLogger.error(AnnouncementSearchPanel.class, "Announcement search failed", e);
        }
        // UI work goes to the event thread and runs after success or failure alike, so the overlay
        // is always hidden.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.window.getDfnTable().hideProgressPane();
                panel.window.updateTable();
                panel.updatePagination(panel.pageSize, page);
            }
        });
    }
}
