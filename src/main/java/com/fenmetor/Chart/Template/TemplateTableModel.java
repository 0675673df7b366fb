/*
 * Presents the templates of one chart mode as table rows, backed by the key-to-layout map given at
 * construction. The keys are copied into a list sorted by TemplateComparator. selectedKeys is a
 * parallel array whose single non-null entry marks the row whose radio is ticked. Setting the
 * radio cell replaces that whole array, and update lets TemplateManager clear it or rebuild the
 * rows from the map. getSelectedTempData turns the selected entry back into a key and its layout.
 */
package com.fenmetor.Chart.Template;

import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TemplateTableModel extends AbstractTableModel {

    /**
     * Localization keys for the four column headers; the radio column has an empty key.
     */
    private static final String[] columnKeys = {"", "TXT_DEFAULT", "TXT_TEMPLATE_NAME", "TXT_DATE_CREATED"};

    private HashMap<String, ChartLayoutData> templates;
    
    private List<String> templateKeys;

    /**
     * Same length as templateKeys. Entry i holds templateKeys[i] when row i is selected, and null
     * otherwise.
     */
    private String[] selectedKeys;
    private SimpleDateFormat dateFormat;
    private GraphMode mode;
    private TemplateComparator comparator;

    public TemplateTableModel(HashMap<String, ChartLayoutData> map, GraphMode mode) {

        // Only a non-null map causes templates, mode, comparator and the key lists to be set.
        if (map != null) {
            try {
                this.templates = map;
                this.mode = mode;
                this.comparator = new TemplateComparator(mode);

                // The map's keys are copied, so later changes to the map appear only after
                // reloadTemplates.
                this.templateKeys = new ArrayList<String>(map.keySet());
                Collections.sort(this.templateKeys, comparator);
                this.selectedKeys = new String[this.templateKeys.size()];

            } catch (Exception e) {
                DFNLogger.error(TemplateTableModel.class, "", e);
            }
        }

        this.dateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());

    }

    @Override
    public String getColumnName(int column) {
        return Language.getString(TemplateTableModel.columnKeys[column]);

    }

    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return Boolean.class;
            default:
                return String.class;
        }
    }

    public int getColumnCount() {
        return TemplateTableModel.columnKeys.length;
    }

    public int getRowCount() {
        return this.templateKeys.size();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return (column == 0);
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        // Returns null for an empty list or a blank key. A key that cannot be parsed yields an
        // empty array, so the switch is skipped and null is returned as well.
        if (this.templateKeys != null && this.templateKeys.size() > 0) {
            String key = this.templateKeys.get(rowIndex);

            if (!SharedMethods.isNullOrEmptyString(key)) {
                String[] arr = this.parseTemplateKey(key);
                if (arr.length > 0) {
                    switch (colIndex) {
                        case 0:
                            String selectedKey = this.selectedKeys[rowIndex];
                            return selectedKey != null ? Boolean.TRUE : Boolean.FALSE;

                        case 1:
                            // Column 1 holds an icon path string for the mode's default template
                            // and an empty string for every other row.
                            return this.getThumbnailPath(key, rowIndex);
                        case 2:
                            return arr[0];
                        case 3:
                            return arr[1];
                    }
                }
            }
        }

        return null;
    }

    // template keys have the form "name|creationTimeMillis"; the time part is formatted as a date
    private final String[] parseTemplateKey(String key) {
        String[] arr = new String[0];
        try {
            String[] parts = key.split("\\|");
            if (parts.length > 0) {
                // For "Chart1|0", parts becomes ["Chart1", "0"] and the second entry is
                // overwritten with the formatted date. A key without '|' throws on parts[1], and
                // an empty array is returned.
                String date = this.dateFormat.format(new Date(new Long(parts[1]).longValue()));
                arr = parts;
                arr[1] = date;
            }
        } catch (Exception ex) {
            DFNLogger.error(TemplateTableModel.class, "", ex);
        }
        return arr;
    }

    private final String getThumbnailPath(String key, int rowNo) {
        String[] defaultTemps = ChartTemplateStore.getInstance().getDefaultTemplateArr();
        String defaultTempName;
        String path = "";

        // Default template names are indexed by the mode's numeric value.
        int modeIndex = mode.getValue();
        defaultTempName = defaultTemps[modeIndex];

        try {
            if (key.equals(defaultTempName)) {
                path = "downloadmanager/tnsSaved.gif";
            }
        } catch (Exception ex) {
            DFNLogger.error(TemplateTableModel.class, "", ex);
        }
        return path;
    }

    /**
     * aValue is ignored: any edit of column 0 selects that row, even when the radio was clicked
     * off. The full refresh then repaints the previously ticked row as clear.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            this.setRadioSelection(rowIndex);
            this.fireTableDataChanged();
        }
    }

    public void setRadioSelection(int rowNo) {
        // A fresh array drops any earlier selection. An out-of-range row is logged and leaves
        // nothing selected.
        this.selectedKeys = new String[this.selectedKeys.length];
        try {
            String key = this.templateKeys.get(rowNo);
            this.selectedKeys[rowNo] = key;
        } catch (Exception ex) {
            DFNLogger.error(TemplateTableModel.class, "", ex);
        }

    }

    public void update(TemplateTableAction action) {
        switch (action) {
            case CLEAR_SELECTION:
                this.selectedKeys = new String[this.selectedKeys.length];
                this.fireTableDataChanged();
                break;


            // Rebuilds the rows from the current map contents and clears the selection before
            // repainting.
            case REFRESH_MODEL:
                this.reloadTemplates();
                this.fireTableDataChanged();
                break;
        }
    }

    /**
     * Returns {key, layout} for the selected row, or null when no row is selected.
     */
    public Object[] getSelectedTempData() {
        Object[] arr = new Object[2];

        String[] keys = this.findSelectedRow();
        String key = keys[1];
        if (key != null) {
            arr[0] = key;
            arr[1] = this.templates.get(key);

            return arr;
        } else {
            return null;
        }

    }

    private final void reloadTemplates() {

        try {
            this.templateKeys = new ArrayList<String>(this.templates.keySet());
            Collections.sort(this.templateKeys, comparator);
            this.selectedKeys = new String[this.templateKeys.size()];

        } catch (Exception e) {
            DFNLogger.error(TemplateTableModel.class, "", e);
        }
    }

    /**
     * Returns {row index as text, key} for the first non-null entry, or two nulls when no entry is
     * set.
     */
    private final String[] findSelectedRow() {

        Object obj = null;

        String[] arr = new String[2];
        try {
            for (int i = 0; i < this.selectedKeys.length; i++) {
                String key = this.selectedKeys[i];
                if (key != null) {
                    arr[0] = "" + i;
                    arr[1] = key;
                    return arr;
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(TemplateTableModel.class, "", ex);
        }

        return arr;
    }

    public GraphMode getMode() {
        return mode;
    }
}
