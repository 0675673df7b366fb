package com.fenmetor.announcement;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import javax.swing.SwingUtilities;

/**
 * Runs one page of an announcement search with the criteria startSearch gathered, shows the
 * results in the window and rebuilds the page buttons. Pages are numbered from 1; the first page
 * is the default.
 */
class FClosure3 implements Runnable {

    final AnnouncementSearchPanel panel;
    final int page;

    FClosure3(AnnouncementSearchPanel panel) {
        this(panel, 1);
    }

    FClosure3(AnnouncementSearchPanel panel, int page) {
        this.panel = panel;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // startSearch leaves a comma after each exchange.
            String exchanges = panel.exchangeFilter.endsWith(",")
                    ? panel.exchangeFilter.substring(0, panel.exchangeFilter.length() - 1) : panel.exchangeFilter;
            String results = ContentDataRequests.sendAnnouncementSearchRequest(Language.getLanguageTag(), exchanges,
                    panel.fromDateText, panel.toDateText, panel.selectedSymbolKey == null ? "" : panel.selectedSymbolKey,
                    panel.pageSize, page - 1);
            panel.searchState.processAnnouncementSearchResults(results == null ? "" : results);
            panel.announcements.clear();
            panel.announcements.addAll(panel.searchState.getAnnList());
            panel.resultCount = panel.searchState.getRowCount();
            panel.window.getConfig().setAnnouncementList(panel.announcements);
        } catch (Exception e) {
            DFNLogger.error(AnnouncementSearchPanel.class, "Announcement search failed", e);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.window.getDfnTable().hideProgressPane();
                panel.window.updateTable();
                panel.updatePagination(panel.pageSize, page);
            }
        });
    }
}
