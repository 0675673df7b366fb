package com.fenmetor.newsmodule;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import javax.swing.SwingUtilities;

/**
 * Runs one page of a historical news search with the criteria prepareSearch gathered, shows the
 * results in the window and rebuilds the page buttons. Pages are numbered from 1; the first page is
 * the default. The search text is the keyword, or the symbol when no keyword is given.
 */
class NewsSearchPageTask implements Runnable {

    final NewsSearchPanel panel;
    final int page;

    NewsSearchPageTask(NewsSearchPanel panel) {
        this(panel, 1);
    }

    NewsSearchPageTask(NewsSearchPanel panel, int page) {
        this.panel = panel;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            String text = SharedMethods.isNullOrEmptyString(panel.keyword) ? panel.symbol : panel.keyword;
            // The service takes a zero-based page index, so page 1 is sent as 0. A null text is
            // sent as an empty string.
            String results = ContentDataRequests.sendNewsSearchRequest(text == null ? "" : text, "", panel.startDateText,
                    panel.endDateText, panel.providerKeys, panel.pageSize, page - 1, panel.assetClassKeys);
            panel.dataModel.processNewsSearchResults(results);
            panel.totalCount = panel.dataModel.getRowCount();
            panel.newsWindow.getConfig().setNewsList(panel.dataModel.getNewsList());
        } catch (Exception e) {
            DFNLogger.error(NewsSearchPanel.class, "News search failed", e);
        }
        // Runs even when the search failed, so the table and page buttons still refresh on the
        // event thread. After a failure, totalCount keeps its previous value.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.newsWindow.fireTableChange();
                panel.updatePagination(panel.pageSize, page);
            }
        });
    }
}
