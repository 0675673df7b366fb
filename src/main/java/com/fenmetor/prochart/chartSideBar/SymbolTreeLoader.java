package com.fenmetor.prochart.chartSideBar;

import javax.swing.SwingUtilities;

/**
 * Runs on a background thread: it fills the tree, sorts it, expands the first row, hides the root,
 * then applies the text and style. These Swing calls are handed to the event thread.
 */
class SymbolTreeLoader implements Runnable {

    final SymbolSideBar sideBar;

    SymbolTreeLoader(SymbolSideBar sideBar) {
        this.sideBar = sideBar;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                sideBar.populateTree(sideBar.rootNode, sideBar.rootObject);
                sideBar.sortableModel.sort();
                sideBar.symbolTree.expandRow(0);
                sideBar.symbolTree.setRootVisible(false);
                sideBar.updateTree();
            }
        });
    }
}
