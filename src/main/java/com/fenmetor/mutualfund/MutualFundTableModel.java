/*
 * Exposes a list of mutual fund data objects as table cells, reading one named string field of the
 * row's object per column index. Columns 2 to 6 are parsed into Doubles. Indexes -2 and -1 return
 * the raw symbol and a fixed decimal count. Any exception while reading a cell gives a null cell.
 */
package com.fenmetor.mutualfund;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

public class MutualFundTableModel extends DfnTableModel {

  private DfnDecimalFormat defaultFormat = new DfnDecimalFormat("#,###,###,##0.0000");
  /**
   * Returned for column -1; nothing shown here changes it from 4.
   */
  private int decimalCount = 4;

  public MutualFundTableModel(DfnTableObject obj) {
    super(obj);
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Stays null for column indexes the switch does not handle and for cells whose read throws.
    Object retObj = null;
    try {
      switch (columnIndex) {
        // Column -2 returns the raw symbol even where column 0 shows a description.
        case -2:
          retObj = ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("S");
          break;
        case -1:
          retObj = decimalCount;
          break;
        case 0:
          // Shows the description, falling back to the symbol when the description is an empty
          // string.
          retObj = (((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("SDES").isEmpty()) ?
              ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("S") :
              ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("SDES");
          break;
        case 1:
          retObj = ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("CUR");
          break;
        case 2:
          // Double.parseDouble throws on an empty or non-numeric string, and the catch below turns
          // that into a null cell. For example, "12.5" gives 12.5 and "" gives null.
          retObj = Double.parseDouble(
              ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("NAV"));
          break;
        case 3:
          retObj = Double.parseDouble(
              ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("MPCG"));
          break;
        case 4:
          retObj = Double.parseDouble(
              ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("QP"));
          break;
        case 5:
          retObj = Double.parseDouble(
              ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("YPCG"));
          break;
        case 6:
          retObj = Double.parseDouble(
              ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("YTDP"));
          break;
        case 7:
          retObj = ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("FC_SDES");
          break;
        case 8:
          retObj = ((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("LUD");
          break;
      }
    } catch (Exception ex) {
      // unparsable or missing values are shown as empty cells
    }
    return retObj;
  }

  @Override
  public int getColumnCount() {
    // The column count comes from the table object's column definitions, not from the switch. Any
    // index above 8 yields null.
    return getDfnTableObject().getColumns().length;
  }

  @Override
  public int getRowCount() {
    // A missing data list gives zero rows instead of failing.
    if (getDataList() == null) {
      return 0;
    } else {
      return getDataList().size();
    }
  }
}
