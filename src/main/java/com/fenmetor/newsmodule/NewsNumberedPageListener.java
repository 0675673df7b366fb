package com.fenmetor.newsmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A numbered page button: loads page count + 1 of the search (count is zero-based).
 */
class EClosure7 implements ActionListener {

    final NewsSearchPanel panel;
    final int pageSize;
    final int count;

    EClosure7(NewsSearchPanel panel, int pageSize, int count) {
        this.panel = panel;
        this.pageSize = pageSize;
        this.count = count;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.newsWindow.getDfnTable().showProgressPane();
        new Thread(new EClosure4(panel, count + 1), "News search page " + (count + 1)).start();
    }
}
