package com.fenmetor.newsmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A previous or next page button: loads the given page (numbered from 1) of the search.
 */
class NewsPageButtonListener implements ActionListener {

    final NewsSearchPanel panel;
    final int pageSize;
    final int page;

    NewsPageButtonListener(NewsSearchPanel panel, int pageSize, int page) {
        this.panel = panel;
        this.pageSize = pageSize;
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The progress pane is shown before the page is fetched on a separate thread.
        panel.newsWindow.getDfnTable().showProgressPane();
        // The page number is passed through unchanged.
        new Thread(new NewsSearchPageTask(panel, page), "News search page " + page).start();
    }
}
