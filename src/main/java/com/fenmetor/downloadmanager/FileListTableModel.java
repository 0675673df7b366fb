/*
 * Adapts a list of DownloadFile objects to a table with fixed column indexes: 0 checkbox, 1 date,
 * 2 size, 3 download status, 4 progress, 5 open, 6 export. The column count comes from the
 * DfnTableObject, while COLUMNS only supplies names. dataList starts null, so setDataObjList must
 * be called before the table asks for rows.
 */
package com.fenmetor.downloadmanager;

import com.fenmetor.pro.marketdata.historydata.DownloadFile;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class FileListTableModel extends DfnTableModel {

    /**
     * Affects only the date column; FIFTYMIN_INTRADAY reformats file names into dates.
     */
    private DOWNLOAD_OPTIONS option;
    /**
     * Names are indexed like getValueAt's columns. The literal "CHECK_BOX" for column 0 is the
     * value DownloaderUI's header click handler looks for.
     */
    private String[] COLUMNS = {"CHECK_BOX", Language.getString("HISTORICAL_TNS_DATE"), Language.getString("HISTORICAL_TNS_SIZE"),
        Language.getString("HISTORICAL_TNS_STATUS"), "", "", ""};
    private String exchange;
    private List<DownloadFile> dataList;

    private FileListTableModel() {
    }

    /**
     * Also initializes the JIDE default converters, renderers and editors. dataList stays null
     * until setDataObjList is called.
     */
    public FileListTableModel(String exchange, DfnTableObject tableObject, DOWNLOAD_OPTIONS option) {
        super(tableObject);
        this.exchange = exchange;
        ObjectConverterManager.initDefaultConverter();
        CellRendererManager.initDefaultRenderer();
        CellEditorManager.initDefaultEditor();
        this.option = option;
    }

    /**
     * Throws NullPointerException if setDataObjList was never called.
     */
    public int getRowCount() {
        return dataList.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        // With no rows, returns a placeholder value for each column instead of indexing into the
        // empty list.
        if (dataList.size() == 0) {
            switch (columnIndex) {
                case 0:
                    return true;
                case 1:
                    return "";
                case 2:
                    return 0;
                case 3:
                    return (short) 0;
                case 4:
                    return "";
                case 5:
                    return (short) 0;
                case 6:
                    return (short) 0;
                default:
                    return "";
            }
        }


        switch (columnIndex) {
            case 0:
                return dataList.get(rowIndex).isChecked() ? Boolean.TRUE : Boolean.FALSE;
            case 1:
                String date = dataList.get(rowIndex).getFileName();
                // For fifteen-minute intraday files, the file name is parsed as year-month and
                // shown as date-month-year. If parsing fails, the stack trace is printed and the
                // raw name is returned.
                if (option == DOWNLOAD_OPTIONS.FIFTYMIN_INTRADAY) {
                    try {
                        Date parsedDate = com.fenmetor.pro.shared.Constants.YEAR_MONTH_FORMAT.parse(date);
                        date = com.fenmetor.pro.shared.Constants.DATE_MONTH_YEAR_FORMAT.format(parsedDate);
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }

                }
                return date;
            case 2:
                return dataList.get(rowIndex).getSize();
            case 3:
                return dataList.get(rowIndex).getDownload();
            case 4: //progress
                // Shows the percent only once progress is positive; for example, 45 becomes "45%",
                // and 0 shows blank.
                if (dataList.get(rowIndex).getProgress() > 0) {
                    return dataList.get(rowIndex).getProgress() + "%";
                }
                return "";
            case 5:
                return dataList.get(rowIndex).getOpen();
            case 6:
                return dataList.get(rowIndex).getExport();
            default:
                return "";
        }
    }

    @Override
    public int getColumnCount() {
        return super.getDfnTableObject().getColumns().length;
    }

    public void setDataObjList(List<DownloadFile> dataList) {

        this.dataList = dataList;
    }

    /**
     * No cell is editable from the table UI. Checkbox changes come only through setValueAt calls
     * made in code.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public Class<?> getColumnClass(int col) {

        // Boolean for column 0 makes the table render checkboxes there; columns 1 and 2 use the
        // parent's class.
        if (col == 0) {
            return Boolean.class;
        } else if (col == 3 || col == 4 || col == 5 || col == 6) {
            return Short.class;
        } else {
            return super.getColumnClass(col);
        }
    }

    @Override
    public void setValueAt(Object obj, int row, int col) {

        // Column 0 expects a Boolean; columns 3, 5 and 6 expect a Short, or the cast fails. Other
        // columns are ignored but still fire a row update.
        if (col == 0) {
            dataList.get(row).setChecked((Boolean) obj);
            this.fireTableCellUpdated(row, col);
        } else if (col == 3) {
            dataList.get(row).setDownload((Short) obj);
        } else if (col == 5) {
            dataList.get(row).setOpen((Short) obj);
        } else if (col == 6) {
            dataList.get(row).setExport((Short) obj);
        }
        this.fireTableRowsUpdated(row, row);
    }

    @Override
    public String getColumnName(int column) {
        // Throws ArrayIndexOutOfBoundsException if the table object declares more than the seven
        // named columns.
        return COLUMNS[column];
    }

    public DownloadFile getFileListItem(int rowIndex) {
        return dataList.get(rowIndex);
    }

    @Override
    public void setExchange(String exchange) {

        this.exchange = exchange;
    }

    public enum DOWNLOAD_OPTIONS {
        
        HISTORY, TIME_AND_SALES, FIFTYMIN_INTRADAY, INTRADAY
    }
}
