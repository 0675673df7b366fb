/*
 * Supplies a three-column table of studies of one type: name, verification status and a favourite
 * flag. changeDataStore loads the merged and favourite maps for a type and caches their names in
 * String sort order, so row i is the i-th sorted name. It needs to run before any row is queried,
 * because the merged map is null until then. Status text and colour both come from the merged
 * map's Boolean. The favourite column is the only editable one and writes back into the favourite
 * map. Cell and header styles add the study-type icon, the theme's up and down colours, and a bold
 * themed header.
 */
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
import java.awt.Font;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class StudyTableModel extends AbstractTableModel implements ColumnIdentifierTableModel, StyleModel, HeaderStyleModel {
    /**
     * These colours are shared by every instance and re-read from the theme by each constructor,
     * so creating a new model refreshes the colours for all models.
     */
    private static Color upColor;
    private static Color downColor;
    private static Color backgroundColor;
    private static Color titleColor;
    /**
     * Maps each study name to its verified flag; it is the source of the row count, the status
     * text and the status colour.
     */
    private HashMap<String, Boolean> mergedStudyMap;
    private HashMap<String, Boolean> favoriteStudyMap;
    private ClassTemplateType studyType;
    /**
     * Holds the keys of the merged map in sorted order; getValueAt and the other row lookups index
     * into this array.
     */
    private String[] studyNames;

    public StudyTableModel() {
        init();
    }

    public static void init() {
        upColor = Theme.getColor("CHANGE_UP_FG_COLOR");
        downColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
        backgroundColor = Theme.getColor("backgroundColor");
        titleColor = Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR");
    }

    public void changeDataStore(ClassTemplateType studyType) {
        this.studyType = studyType;
        this.mergedStudyMap = EasyAnalysisTechniques.getMergedStudyMap(studyType);
        this.favoriteStudyMap = EasyAnalysisTechniques.getFavoriteStudyMap(studyType);
        // Example: keys {"RSI", "ADX"} give studyNames ["ADX", "RSI"], so row 0 is ADX.
        this.studyNames = new String[this.mergedStudyMap.size()];
        this.mergedStudyMap.keySet().toArray(this.studyNames);
        Arrays.sort(this.studyNames);
    }

    @Override
    public int getRowCount() {
        return this.mergedStudyMap.size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex >= 0) {
            if (columnIndex == 0) {
                return this.studyNames[rowIndex];
            }
            if (columnIndex == 1) {
                if (this.mergedStudyMap.get(this.studyNames[rowIndex]).booleanValue()) {
                    return Language.getString("ATW_READY");
                }
                return Language.getString("ATW_NOT_VERIFIED");
            }
            if (columnIndex == 2) {
                // Without a favourite map the column shows false, while a name absent from an
                // existing map yields null.
                if (this.favoriteStudyMap != null) {
                    return this.favoriteStudyMap.get(this.studyNames[rowIndex]);
                }
                return Boolean.FALSE;
            }
        } else if (columnIndex == -100) {
            // Index -100 returns the raw verified Boolean instead of the localised status text.
            return this.mergedStudyMap.get(this.studyNames[rowIndex]);
        }
        return null;
    }

    public boolean isVerified(int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            // Unboxes the merged map's flag; column 1 is the only column this method answers for.
            return this.mergedStudyMap.get(this.studyNames[rowIndex]);
        }
        return false;
    }

    public Object getColumnIdentifier(int column) {
        // The identifier wraps the localised column name, so two identifiers are equal whenever
        // their names match.
        return new ColumnIdentifier(this.getColumnName(column));
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0: {
                return Language.getString("ATW_NAME");
            }
            case 1: {
                return Language.getString("ATW_STATUS");
            }
            case 2: {
                return Language.getString("ATW_ADD_TO_FAV");
            }
        }
        return "";
    }

    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = new CellStyle();
        cellStyle.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 4));
        if (columnIndex == 0) {
            cellStyle.setIcon(ChartUtils3.getStudyIcon(this.studyType));
        } else if (columnIndex == 1) {
            if (this.mergedStudyMap.get(this.studyNames[rowIndex]).booleanValue()) {
                cellStyle.setForeground(upColor);
            } else {
                cellStyle.setForeground(downColor);
            }
        }
        return cellStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    public CellStyle getHeaderStyleAt(int columnIndex, int rowIndex) {
        CellStyle cellStyle = new CellStyle();
        cellStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
        cellStyle.setHorizontalAlignment(SwingConstants.LEFT);
        cellStyle.setFontStyle(Font.BOLD);
        cellStyle.setBackground(backgroundColor);
        cellStyle.setForeground(titleColor);
        return cellStyle;
    }

    public boolean isHeaderStyleOn() {
        return true;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == 2) {
            this.favoriteStudyMap.put(this.studyNames[rowIndex], (Boolean)aValue);
        }
        // AbstractTableModel's own setValueAt does nothing, so the favourite map holds the only
        // copy of the edit.
        super.setValueAt(aValue, rowIndex, columnIndex);
    }
}
