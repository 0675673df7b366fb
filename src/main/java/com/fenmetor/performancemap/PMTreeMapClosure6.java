/*
 * Opens a plugin window, identified by id, for the tree map tile currently selected. It reads the
 * first selected node and maps its row through filterableTableModel to a pmTableModel row to get
 * the stock's symbol key. It then shows the screen's progress bar and hands the key to
 * PMTreeMapOpenPluginTask on a new thread, which opens the window and hides the bar.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.SharedMethods;
import com.jidesoft.treemap.AbstractTreeMapNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class PMTreeMapClosure6 implements ActionListener {

    final String id;
    final PMTreeMap pmTreeMap;

    PMTreeMapClosure6(PMTreeMap pmTreeMap, String id) {
        this.pmTreeMap = pmTreeMap;
        this.id = id;
    }

    public void actionPerformed(ActionEvent e) {
        List list = pmTreeMap.treeMap.getModel().getSelection();
        if (list == null) {
            return;
        }
        // Only the first selected node is used, and a non-leaf group node stops the action.
        if (!list.isEmpty()) {
            AbstractTreeMapNode node = (AbstractTreeMapNode) list.get(0);
            if (!node.isLeaf()) {
                return;
            }
            int row = node.getRow();

            // Node rows index the filtered view, so getActualRowAt converts them to rows of the
            // underlying model.
            String sKey = pmTreeMap.pmTableModel.getPMData(pmTreeMap.filterableTableModel.getActualRowAt(row)).getStock().getSymbolKey();
            // A missing key stops the action here, before the progress bar is shown.
            if (SharedMethods.isNullOrEmptyString(sKey)) return;
            // This block catches only errors from showing the bar or starting the thread; failures
            // inside the task happen on the other thread.
            try {
                ProgressPane.getSharedInstanceForScreen(pmTreeMap.parent.getScreenId ()).showProgressBar();
                Thread thread = new Thread(new PMTreeMapOpenPluginTask(this, sKey), "Invoke other module");
                thread.start();
            } catch (Exception ex) {
                DFNLogger.error(PMTreeMap.class, "error while loading plugin", ex);
            }
        }
    }
}
