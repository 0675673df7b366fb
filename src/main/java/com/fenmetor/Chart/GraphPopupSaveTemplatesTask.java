/*
 * Runnable whose run calls ChartTemplateStore.saveProfileFactory, so that save can be passed to
 * anything that runs a Runnable.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.Template.ChartTemplateStore;

class GraphPopupSaveTemplatesTask implements Runnable {
    GraphPopupSaveTemplatesTask(GraphPopupMenu parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ChartTemplateStore.saveProfileFactory();
    }

    final private GraphPopupMenu parent;
}
