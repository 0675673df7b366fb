/*
 * Saves the owner's chart layout as JSON. LayoutFactory builds the layout data from the graph
 * frame, Gson serializes it, and a PrintWriter writes the result to the given file.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.Chart.LayoutFactory;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.google.gson.Gson;

import java.io.File;
import java.io.PrintWriter;

class GraphSaveTask implements Runnable {
    final File file;

    final GraphInternalFrame owner;

    GraphSaveTask(GraphInternalFrame owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            ChartLayoutData layoutData = LayoutFactory.getStaticChartStatusString(this.owner.getGraphFrame());
            Gson gson = new Gson();
            PrintWriter writer = new PrintWriter(this.file);
            writer.write(gson.toJson(layoutData));
            writer.flush();
            writer.close();
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "Error while trying to save", e);
        }

        // The screen's progress pane is hidden whether or not the save succeeded, because failures
        // above are only logged.
        ProgressPane.getSharedInstanceForScreen(this.owner.chartFrame.getScreenId()).hide();
    }
}
