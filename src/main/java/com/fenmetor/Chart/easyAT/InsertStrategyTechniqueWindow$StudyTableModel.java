package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnIdentifierTableModel;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.table.AbstractTableModel;

/**
 * Rows are study names from the merged map, sorted alphabetically; the map value is the verified
 * flag.
 */
public class InsertStrategyTechniqueWindow$StudyTableModel
  extends AbstractTableModel
  implements ColumnIdentifierTableModel, HeaderStyleModel, StyleModel
{
  private static Color upColor;
  private static Color downColor;
  private static Color backgroundColor;
  private static Color titleColor;
  private HashMap<String, Boolean> mergedStudyMap;
  private HashMap<String, Boolean> favoriteStudyMap;
  private String[] studyNames;
  
  public InsertStrategyTechniqueWindow$StudyTableModel()
  {
    init();
  }
  
  /**
   * Colors are static, so a new model reloads them for every instance, picking up a changed theme.
   */
  public static void init()
  {
    upColor = Theme.getColor("CHANGE_UP_FG_COLOR");
    downColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
    backgroundColor = Theme.getColor("backgroundColor");
    titleColor = Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR");
  }
  
  /**
   * Must be called before any row access; until then the maps are null and getRowCount throws.
   */
  public void changeDataStore(ClassTemplateType type)
  {
    this.mergedStudyMap = EasyAnalysisTechniques.getMergedStudyMap(type);
    this.favoriteStudyMap = EasyAnalysisTechniques.getFavoriteStudyMap(type);
    this.studyNames = new String[this.mergedStudyMap.size()];
    this.mergedStudyMap.keySet().toArray(this.studyNames);
    // Sorting fixes the row order so model row n always maps to studyNames[n].
    Arrays.sort(this.studyNames);
  }
  
  public int getRowCount()
  {
    return this.mergedStudyMap.size();
  }
  
  public int getColumnCount()
  {
    return 3;
  }
  
  public Object getValueAt(int row, int column)
  {
    if (column >= 0)
    {
      if (column == 0) {
        return this.studyNames[row];
      }
      if (column == 1) {
        return Language.getString("ATW_READY");
      }
      if (column == 2) {
        // A missing favourite entry yields null rather than false.
        return this.favoriteStudyMap != null ? this.favoriteStudyMap.get(this.studyNames[row]) : Boolean.FALSE;
      }
    }
    else if (column == -100)
    {
      // Hidden column: the study's verification flag
      return this.mergedStudyMap.get(this.studyNames[row]);
    }
    return null;
  }
  
  public Object getColumnIdentifier(int column)
  {
    return new ColumnIdentifier(getColumnName(column));
  }
  
  public String getColumnName(int column)
  {
    switch (column)
    {
    case 0: 
      return Language.getString("STW_NAME");
    case 1: 
      return Language.getString("STW_STATUS");
    case 2: 
      return Language.getString("ATW_ADD_TO_FAV");
    }
    return "";
  }
  
  public CellStyle getCellStyleAt(int row, int column)
  {
    CellStyle style = new CellStyle();
    style.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 4));
    if (column == 0)
    {
      style.setIcon(ChartUtils3.getStudyIcon(ClassTemplateType.STRATEGY));
    }
    else if (column == 1)
    {
      // Throws if the verified flag for a study is null.
      if (this.mergedStudyMap.get(this.studyNames[row]).booleanValue()) {
        style.setForeground(upColor);
      } else {
        style.setForeground(downColor);
      }
    }
    return style;
  }
  
  public boolean isCellStyleOn()
  {
    return true;
  }
  
  public CellStyle getHeaderStyleAt(int row, int column)
  {
    CellStyle style = new CellStyle();
    style.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
    // Two is SwingConstants.LEFT; font style one is bold.
    style.setHorizontalAlignment(2);
    style.setFontStyle(1);
    style.setBackground(backgroundColor);
    style.setForeground(titleColor);
    return style;
  }
  
  public boolean isHeaderStyleOn()
  {
    return true;
  }
  
  public boolean isCellEditable(int row, int column)
  {
    // Only the favourite column can be edited.
    if (column == 2) {
      return true;
    }
    return false;
  }
  
  public void setValueAt(Object value, int row, int column)
  {
    if (column == 2) {
      // Writes straight into the map from EasyAnalysisTechniques, so the change is seen by whoever
      // else holds that map.
      this.favoriteStudyMap.put(this.studyNames[row], (Boolean)value);
    }
    super.setValueAt(value, row, column);
  }
  
  /**
   * Only column 1 carries the verified flag; any other column reports not verified.
   */
  public boolean isVerified(int row, int column)
  {
    if (column == 1) {
      return this.mergedStudyMap.get(this.studyNames[row]).booleanValue();
    }
    return false;
  }
}
