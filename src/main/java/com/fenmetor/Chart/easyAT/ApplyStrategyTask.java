/*
 * Adds the studies chosen in the insert dialog to the active chart graph when the dialog's apply
 * action fires, on a thread apart from the event thread. It first stores the current tab's table
 * selection and prompt checkbox into that StudyTab. It then walks each tab's stored row-to-name
 * map, maps each view row to a model row, and adds verified studies as strategies or buy/sell
 * alerts. Unverified rows only raise a warning. It may then open the strategy editor for the last
 * study added, before hiding the progress pane and disposing the window.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ELIndicators.CustomStrategy;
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

import javax.swing.JOptionPane;

class ApplyStrategyTask
  implements Runnable
{
  final InsertStrategyTechniqueWindowClosure9 listener;
  
  ApplyStrategyTask(InsertStrategyTechniqueWindowClosure9 listener)
  {
    this.listener = listener;
  }
  
  public void run()
  {
    if (!SharedMethods.isReadOnlySharedWorkspace())
    {
      this.listener.window.progressPane.showProgressPane();
      this.listener.window.setDialogResult(0);
      CustomIndicator indicator = null;
      // Only the tab shown now has its selection refreshed here; every other tab is read with the
      // selection already stored in it.
      StudyTab tab = (StudyTab)this.listener.window.tabPane.getComponentAt(this.listener.window.currentTabIndex);
      tab.setSelectedRows(this.listener.window.sortableTable.getSelectedRows());
      tab.setPromptFormat(this.listener.window.promtFormat != null ? this.listener.window.promtFormat.isSelected() : false);
      // Add every verified study selected in any tab to the active chart
      for (int i = 0; i < this.listener.window.tabPane.getTabCount(); i++)
      {
        tab = (StudyTab)this.listener.window.tabPane.getComponentAt(i);
        for (Integer row : tab.getSelectedNames().keySet())
        {
          // The stored keys are view indices of the sortable table, so they are turned into model
          // indices before the model is asked whether that study is verified.
          int actualRow = TableModelWrapperUtils.getActualRowAt(this.listener.window.sortableTable.getModel(), row);
          if (this.listener.window.tableModel.isVerified(actualRow, 1)) {
            try
            {
              // Each successful add overwrites indicator, so after the loop it holds the last
              // study added; a failed add leaves the earlier value in place.
              indicator = ((ChartFrame)InsertStrategyTechniqueWindow.parent).getActiveGraph().getGraph().addNewEasyStudy(tab.getSelectedNames().get(row), this.listener.window.showBuySellInsteadOfStrategy ? ClassTemplateType.BUY_SELL_ALERT : ClassTemplateType.STRATEGY);
            }
            catch (ChartLimitException limitException)
            {
              // A chart limit hides the progress pane and shows its message, but the loop still
              // goes on to the remaining selected studies.
              this.listener.window.progressPane.hideProgressPane();
              limitException.showMessage();
            }
            catch (ELException elException)
            {
              DFNLogger.error(InsertStrategyTechniqueWindow.class, "", elException);
            }
          } else {
            JOptionPane.showMessageDialog(InsertStrategyTechniqueWindow.parent, this.listener.window.sortableTable.getValueAt(row.intValue(), 0).toString() + " is not verified", Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
          }
        }
      }
      // The prompt follows the checkbox of the tab selected now, and needs at least one study to
      // have been added.
      if ((((StudyTab)this.listener.window.tabPane.getSelectedComponent()).isPromptFormat()) && (indicator != null))
      {
        StockGraph graph = ((ChartFrame)InsertStrategyTechniqueWindow.parent).getActiveGraph().getGraph();
        // In buy/sell alert mode no editor opens, so the cast to CustomStrategy is reached only
        // for studies added as strategies.
        if (!this.listener.window.showBuySellInsteadOfStrategy) {
          new StrategyEditorDialog((CustomStrategy)indicator, graph, 2);
        }
      }
      this.listener.window.progressPane.hideProgressPane();
      this.listener.window.dispose();
    }
    else
    {
      // In a read-only shared workspace nothing is added; the user is only told that the feature
      // is not supported.
      JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
  }
}
