/*
 * Holds per-tab state for the insert dialog: the study template type, the prompt flag and the
 * selected table rows. Those rows are kept both as an array and as a map from view row to the name
 * in column 0. The apply task fills these for the current tab and then reads the names from each
 * tab's map.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.TreeMap;

import javax.swing.JLabel;

class StudyTab
  extends JLabel
{
  private int[] selectedRows;
  /**
   * A TreeMap keeps the rows in ascending view order, so studies are applied from top to bottom
   * whatever order they were clicked in.
   */
  private TreeMap<Integer, String> selectedNames;
  private boolean promptFormat;
  private ClassTemplateType studyType;
  final InsertStrategyTechniqueWindow window;
  
  StudyTab(InsertStrategyTechniqueWindow window, ClassTemplateType studyType)
  {
    this.window = window;
    this.selectedNames = new TreeMap<Integer, String>();
    
    this.studyType = studyType;
  }
  
  final int[] getSelectedRows()
  {
    return this.selectedRows;
  }
  
  // Remembers the selected view rows together with the study names shown in them
  final void setSelectedRows(int[] rows)
  {
    try
    {
      this.selectedRows = rows;
      // Clearing first drops names from an earlier selection. If reading a cell fails, the error
      // is only logged, and the map keeps the rows added before it.
      this.selectedNames.clear();
      for (int row : rows) {
        this.selectedNames.put(Integer.valueOf(row), this.window.sortableTable.getValueAt(row, 0).toString());
      }
    }
    catch (Exception ex)
    {
      DFNLogger.error(InsertStrategyTechniqueWindow.class, "", ex);
    }
  }
  
  final TreeMap<Integer, String> getSelectedNames()
  {
    return this.selectedNames;
  }
  
  final boolean isPromptFormat()
  {
    return this.promptFormat;
  }
  
  final void setPromptFormat(boolean promptFormat)
  {
    this.promptFormat = promptFormat;
  }
  
  final ClassTemplateType getStudyType()
  {
    return this.studyType;
  }
}
