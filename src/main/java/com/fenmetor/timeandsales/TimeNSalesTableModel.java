/*
 * Supplies cell values for the time-and-sales table from its list of row objects. For
 * TimeNSalesObject rows, a non-negative column index is mapped through that column's field map ID
 * to a getter on the trade object or to a broker lookup. The negative indexes -20 and -1 return a
 * highlight flag and the row's decimal places, and all other cases go to DfnTableModel.
 * currentObject and decimalPlaces are overwritten on each such read, so they reflect the last row
 * queried.
 */
package com.fenmetor.timeandsales;

import com.fenmetor.pro.datastore.BrokerCodesStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.TimeAndSalesConstants;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class TimeNSalesTableModel extends DfnTableModel {
   private DfnTableObject tableObject;
   private boolean highlightSpecTrades = true;
   private int decimalPlaces = 2;
   /**
    * Last TimeNSalesObject read by getValueAt; overwritten on every call for such a row.
    */
   TimeNSalesObject currentObject;

   public TimeNSalesTableModel() {
   }

   public TimeNSalesTableModel(DfnTableObject dfnTableObject, List<? extends DataObject> dataObjects) {
      super(dfnTableObject, dataObjects);
      this.tableObject = dfnTableObject;
   }

   public TimeNSalesTableModel(DfnTableObject dfnTableObject) {
      super(dfnTableObject);
      this.tableObject = dfnTableObject;
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      // An index past the end of the data list returns null instead of throwing.
      if (this.getDataList().size() <= rowIndex) {
         return null;
      } else {
         DataObjectInterface dtObj = (DataObjectInterface)this.getDataList().get(rowIndex);
         if (dtObj instanceof TimeNSalesObject) {
            this.currentObject = (TimeNSalesObject)dtObj;
            Object value;
            if (columnIndex >= 0) {
               // Assumes the model column index equals the position in the table object's column
               // array, using the tableObject stored by the constructors that take a
               // DfnTableObject.
               DfnColumnObject column = this.tableObject.getColumns()[columnIndex];
               if (column.getFiledMapID() == 71) {
                  value = this.currentObject.getOriginalZoneAdjustTradeTime();
               } else if (column.getFiledMapID() == 55) {
                  value = this.currentObject.getTradePrice();
               } else if (column.getFiledMapID() == 56) {
                  value = this.currentObject.getTradeQTY();
               } else if (column.getFiledMapID() == 34) {
                  value = this.currentObject.getChange();
               } else if (column.getFiledMapID() == 35) {
                  value = this.currentObject.getPctChange();
               } else if (column.getFiledMapID() == 52) {
                  value = this.currentObject.getTradeSplit();
               } else if (column.getFiledMapID() == 37) {
                  value = this.currentObject.getTurnOver();
               } else if (column.getFiledMapID() == 74) {
                  value = this.currentObject.getTradeTick();
               } else if (column.getFiledMapID() == 67) {
                  value = this.currentObject.getTransactionType();
               } else if (column.getFiledMapID() == 62) {
                  value = this.currentObject.getTradeVWAP();
               } else if (column.getFiledMapID() == 65) {
                  // Buyer and seller columns turn the stored code into a broker string, looked up
                  // for the trade's exchange.
                  value = BrokerCodesStore.getInstance().getBrokerDataString(this.currentObject.getExchange(), this.currentObject.getBuyerCode());
               } else if (column.getFiledMapID() == 63) {
                  value = BrokerCodesStore.getInstance().getBrokerDataString(this.currentObject.getExchange(), this.currentObject.getSellerCode());
               } else {
                  value = super.getValueAt(rowIndex, columnIndex);
               }
            } else if (columnIndex == -20) {
               // True only when highlighting is enabled and the trade type is neither AUTO nor
               // AUTS.
               value = this.highlightSpecTrades && this.currentObject.getTradeType() != TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTO && this.currentObject.getTradeType() != TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTS;
            } else if (columnIndex == -1) {
               try {
                  // If the object throws, the error is logged and the previous decimalPlaces value
                  // is returned, which starts at 2.
                  this.decimalPlaces = this.currentObject.getDecimalPlaces();
               } catch (Exception e) {
                  DFNLogger.error(TimeNSalesTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
               }

               value = this.decimalPlaces;
            } else {
               value = super.getValueAt(rowIndex, columnIndex);
            }

            return value;
         } else {
            return super.getValueAt(rowIndex, columnIndex);
         }
      }
   }

   /**
    * Affects only later reads of column -20; nothing here triggers a repaint.
    */
   public void setHighLightSpecTrades(boolean highLightSpecTrades) {
      this.highlightSpecTrades = highLightSpecTrades;
   }
}
