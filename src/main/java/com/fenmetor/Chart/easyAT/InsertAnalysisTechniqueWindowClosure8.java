/*
 * Handles the window's confirm action by adding the selected studies from every tab to the active
 * chart on a separate thread named "Apply Indicator". The current tab's table selection and prompt
 * choice are first copied into its StudyTabLabel. Each tab's stored row-to-name map then drives
 * the loop, and each view row is translated to a model row to check verification. A verified study
 * is added to the active graph as its tab's study type, and when that tab's prompt flag is set the
 * matching property dialog opens for the new study. An unverified row raises a warning. After all
 * tabs are processed, the progress pane is hidden, the elapsed time is logged and the window is
 * disposed.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.PropertyDialogs.IndicatorColorDialog;
import com.fenmetor.Chart.PropertyDialogs.IndicatorFormatDialog;
import com.fenmetor.Chart.PropertyDialogs.IndicatorPropertiesDialog;
import com.fenmetor.Chart.PropertyDialogs.ShowMePropertyDialog;
import com.fenmetor.Chart.PropertyDialogs.StrategyEditorDialog;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.prochart.ChartFrame;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

class InsertAnalysisTechniqueWindowClosure8 implements ActionListener {
    final InsertAnalysisTechniqueWindow window;

    InsertAnalysisTechniqueWindowClosure8(InsertAnalysisTechniqueWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Adds the selected studies of every tab on a background thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // In a read-only shared workspace nothing is added and only the "feature not
                // supported" message appears; the window is not disposed on that path.
                if (!SharedMethods.isReadOnlySharedWorkspace()) {
                    Long startTime = System.currentTimeMillis();
                    window.progressPane.showProgressPane();
                    // The result is set to OK before any study is added, so it stays OK even when
                    // later additions fail.
                    window.setDialogResult(JOptionPane.OK_OPTION);

                    CustomIndicator indicator = null;
                    CustomIndicator strategy = null;

                    // Only the tab on show gets its selection refreshed here; other tabs keep
                    // whatever row map they already hold, which starts out empty.
                    StudyTabLabel selectedTab = (StudyTabLabel) window.tabPane.getComponentAt(window.currentTabIndex);
                    selectedTab.setSelectedRows(window.sortableTable.getSelectedRows());
                    // Prompting is on only if the format check box exists and exactly one row is
                    // selected; with two rows selected it is false whatever the box shows.
                    selectedTab.setPromptEnabled(window.promtFormat == null || window.sortableTable.getSelectedRows().length != 1 ? false : window.promtFormat.isSelected());

                    // Fetched once and reused by every property dialog opened below.
                    ArrayList availableCharts = ((ChartFrame)InsertAnalysisTechniqueWindow.parent).getActiveGraph().getGraph().getAvailableCharts();
                    for (int tabIndex = 0; tabIndex < window.tabPane.getTabCount(); ++tabIndex) {
                        StudyTabLabel tab = (StudyTabLabel) window.tabPane.getComponentAt(tabIndex);
                        ClassTemplateType type = null;
                        for (Integer row : tab.getStudyNames().keySet()) {
                            // Map keys are view rows of the sortable table, but the verification
                            // lookup needs the model row; after sorting, view row 0 might be model
                            // row 5.
                            Integer modelRow = TableModelWrapperUtils.getActualRowAt(window.sortableTable.getModel(), row);
                            // isVerified answers only for column 1 and returns false for any other
                            // index.
                            if (window.tableModel.isVerified(modelRow.intValue(), 1)) {
                                type = ClassTemplateType.INDICATOR;
                                try {
                                    type = window.getStudyTypeForIndex(tabIndex);
                                    // Strategies are stored in strategy and every other type in
                                    // indicator, and the switch below reads the variable that
                                    // matches type.
                                    if (window.getStudyTypeForIndex(tabIndex) == ClassTemplateType.STRATEGY) {
                                        strategy = ((ChartFrame)InsertAnalysisTechniqueWindow.parent).getActiveGraph().getGraph().addNewEasyStudy(tab.getStudyNames().get(row), ClassTemplateType.STRATEGY);
                                    } else {
                                        indicator = ((ChartFrame)InsertAnalysisTechniqueWindow.parent).getActiveGraph().getGraph().addNewEasyStudy(tab.getStudyNames().get(row), type);
                                    }
                                }
                                catch (ChartLimitException limitException) {
                                    // A chart limit hides the progress pane and shows its message,
                                    // but the loop still moves on to later rows and tabs.
                                    window.progressPane.hideProgressPane();
                                    limitException.showMessage();
                                    continue;
                                }
                                catch (ELException e) {
                                    // An ELException is only logged, and that row is skipped with
                                    // no dialog and no warning.
                                    DFNLogger.error(InsertAnalysisTechniqueWindow.class, "", e);
                                    continue;
                                }
                                // Without the tab's prompt flag, the study is added with no
                                // dialog.
                                if (!tab.isPromptEnabled()) continue;
                                switch (type) {
                                    case INDICATOR: {
                                        new IndicatorFormatDialog(indicator, ((ChartFrame)InsertAnalysisTechniqueWindow.parent).getActiveGraph().getGraph(), availableCharts, 2);
                                        break;
                                    }
                                    case STRATEGY: {
                                        // No strategy editor opens if the add returned null.
                                        if (strategy == null) break;
                                        StockGraph graph = ((ChartFrame)InsertAnalysisTechniqueWindow.parent).getActiveGraph().getGraph();
                                        new StrategyEditorDialog((CustomStrategy)strategy, graph, 2);
                                        break;
                                    }
                                    case PATTERN: {
                                        new IndicatorPropertiesDialog(indicator, ((ChartFrame)InsertAnalysisTechniqueWindow.parent).getActiveGraph().getGraph(), availableCharts, 2);
                                        break;
                                    }
                                    case SHOW_ME: {
                                        new ShowMePropertyDialog(indicator, ((ChartFrame)InsertAnalysisTechniqueWindow.parent).getActiveGraph().getGraph(), availableCharts, 2);
                                        break;
                                    }
                                    case PAINT_BAR: {
                                        new IndicatorColorDialog(indicator, ((ChartFrame)InsertAnalysisTechniqueWindow.parent).getActiveGraph().getGraph(), availableCharts, 2);
                                    }
                                }
                                continue;
                            }
                            // Reached only for unverified rows; the name shown comes from column 0
                            // of the view row.
                            JOptionPane.showMessageDialog(InsertAnalysisTechniqueWindow.parent, window.sortableTable.getValueAt(row, 0).toString() + " is not verified", Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    // Runs after every tab is processed, so the window is disposed even if some
                    // rows failed or were unverified.
                    window.progressPane.hideProgressPane();
                    Long endTime = System.currentTimeMillis();
                    DFNLogger.log(InsertAnalysisTechniqueWindow.class, "Adding indicators-Whole Process take: " + (endTime - startTime) + " milliseconds");
                    window.dispose();
                } else {
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
                }
            }
        };
        // The work runs on its own thread, so actionPerformed returns at once while the studies
        // are added.
        Thread t = new Thread(runnable, "Apply Indicator");
        t.start();
    }
}
