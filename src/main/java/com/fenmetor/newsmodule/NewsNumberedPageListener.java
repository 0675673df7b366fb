/*
 * Starts loading one page of the news search when a numbered page button fires, on a new thread so
 * the event thread is not held up.
 */
package com.fenmetor.newsmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A numbered page button: loads page count + 1 of the search (count is zero-based).
 */
class NewsNumberedPageListener implements ActionListener {

    final NewsSearchPanel panel;
    final int pageSize;
    final int count;

    NewsNumberedPageListener(NewsSearchPanel panel, int pageSize, int count) {
        this.panel = panel;
        this.pageSize = pageSize;
        this.count = count;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.newsWindow.getDfnTable().showProgressPane();
        // count is zero-based while NewsSearchPageTask numbers pages from 1, so button 0 loads
        // page 1.
        new Thread(new NewsSearchPageTask(panel, count + 1), "News search page " + (count + 1)).start();
    }
}
