/*
 * Shows time-and-sales trades in a DfnTable whose columns get trade-specific renderers chosen by
 * column identifier. The five-argument constructor builds the table, wraps its scroll pane for
 * auto-scrolling, turns that auto-scroll back on at any mouse click, and then installs the
 * renderers. Each updateTnSTable call first snapshots the row and column selection. It then
 * scrolls to the top when rows have arrived and nothing is selected, and restores the selection.
 * Only after that does it let the base class refresh, and the row count it records feeds the next
 * call's new-row arithmetic. An optional IntervalCalculator can be attached and its interval
 * changed through setInterval.
 */
package com.fenmetor.timeandsales;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.IntervalCalculator;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DfnAutoScrollPane;
import com.fenmetor.pro.ui.tnsrenders.TnsChangeRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsDoubleRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsLongRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsMarketSummaryDoubleRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsPreChangeRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsSideRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsStringLeftAlignRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsTimeRenderer;
import com.fenmetor.pro.ui.tnsrenders.TnsTradeTickRenderer;

import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TimeNSalesTable extends DfnTable {
   private IntervalCalculator intervalCalculator;
   private static final int DEFAULT_ROW_LIMIT = 2;
   /**
    * Set by a mouse click on the table and cleared at the end of every updateTnSTable call.
    */
   boolean userClicked = false;
   DfnAutoScrollPane autoScrollPane;
   private boolean selectAllRows;
   /**
    * Snapshot taken at the start of updateTnSTable and read back later in that same call.
    */
   int[] selectedRows;
   int[] selectedColumns;
   int rowCount;
   int unselectedRowCount;
   /**
    * Row count recorded at the end of the previous update; it stays zero until the first update
    * completes, so newRowCount is not computed on the first call.
    */
   int previousRowCount;
   /**
    * Kept across calls: while previousRowCount is zero it is not recomputed and keeps its last
    * value, starting at 0.
    */
   int newRowCount;

   public TimeNSalesTable(DfnTableObject dfnTableObject, List<DataObject> dataObjects, boolean b, AbstractPlugin parentPlugin) {
      super(dfnTableObject, dataObjects, b);
      this.setParentPlugin(parentPlugin);
      this.setShowTableMenuToolBar(true);
   }

   public TimeNSalesTable(DfnTableObject dfnTableObject, DfnTableModel dfnTableModel, DfnDefaultTableRenderer dfnDefaultTableRenderer, boolean b, AbstractPlugin parentPlugin) {
      super(dfnTableObject, dfnTableModel, dfnDefaultTableRenderer, b);
      this.setParentPlugin(parentPlugin);
      this.setShowTableMenuToolBar(true);
      this.setUpdatableTableModel(dfnTableModel);
      // Wraps the scroll pane that the base constructor built; the click listener below calls
      // setstop(false) on this wrapper.
      this.autoScrollPane = new DfnAutoScrollPane(this.getScrollPane(), 0);
      this.getTable().addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            TimeNSalesTable.this.userClicked = true;
            TimeNSalesTable.this.autoScrollPane.setstop(false);
         }
      });
      // Runs last because it looks columns up in the column model that the base constructor
      // created.
      this.setColumnRenderers2();
   }

   public void setIntervalCalculator(IntervalCalculator intervalCalculator) {
      this.intervalCalculator = intervalCalculator;
   }

   public IntervalCalculator getIntervalCalculator() {
      return this.intervalCalculator;
   }

   /**
    * Returns false and changes nothing when no calculator has been attached, so callers can tell
    * whether the interval took effect.
    */
   public boolean setInterval(int minutes) {
      if (this.intervalCalculator != null) {
         this.intervalCalculator.setInterval(minutes);
         return true;
      } else {
         return false;
      }
   }

   public void updateTnSTable() {
      this.selectedRows = this.getTable().getSelectedRows();
      this.selectedColumns = this.getTable().getSelectedColumns();
      // The count is read before super.updateTable() runs, so previousRowCount later holds the
      // count as seen at the start of this update.
      this.rowCount = this.getTable().getModel().getRowCount();
      this.unselectedRowCount = this.rowCount - this.selectedRows.length;

      try {
         if (this.previousRowCount > 0) {
            // Example: 100 rows at the previous update and 103 now gives a newRowCount of 3.
            this.newRowCount = this.rowCount - this.previousRowCount;
         }

         // Jumps to the top only when no row is selected, so a row the user selected is not
         // scrolled away from here.
         if (this.selectedRows.length == 0 && this.newRowCount > 0) {
            this.getScrollPane().getVerticalScrollBar().setValue(0);
         }

         if (this.selectAllRows) {
            this.getTable().selectAll();
         } else if (this.selectedRows.length > 0) {
            // Restores one contiguous span running from the first to the last index in the
            // snapshot.
            this.getTable().setRowSelectionInterval(this.selectedRows[0], this.selectedRows[this.selectedRows.length - 1]);
         }

         if (this.selectedColumns.length > 0) {
            this.getTable().setColumnSelectionInterval(this.selectedColumns[0], this.selectedColumns[this.selectedColumns.length - 1]);
         }
      } catch (Exception e) {
         DFNLogger.error(TimeNSalesTable.class, "error in repainting selected row(s) | ", e);
      }

      super.updateTable();
      this.previousRowCount = this.rowCount;
      this.userClicked = false;
   }

   public void setSelectAllRows(boolean selectAllRows) {
      this.selectAllRows = selectAllRows;
   }

   /**
    * Picks a renderer for each configured column by its identifier; any column not matched gets
    * the renderer registered for its rendering ID.
    */
   private final void setColumnRenderers2() {
      for (DfnColumnObject colObject : this.dfnTableObject.getColumns()) {
         // Looks the column up by identifier in the table's column model; Swing throws
         // IllegalArgumentException when no column carries that identifier, which ends the loop.
         int modelIndex = this.getTable().getColumnModel().getColumnIndex(colObject.getColumnId());
         // Fetched for every column but applied only in the fallback branch below.
         DefaultTableCellRenderer defaultTableCellRenderer = DfnRenderingManger.getDfnRenderer(colObject.getRenderingId());
         if ("TRADE_TIME".equals(colObject.getColumnId())) {
            this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsTimeRenderer.getSharedInstance());
         } else if ("SUCCESSIVE_TRADE".equals(colObject.getColumnId()) || "SYMBOL".equals(colObject.getColumnId()) || "SYMBOL_DESCRIPTION".equals(colObject.getColumnId()) || "COMPANY_CODE".equals(colObject.getColumnId()) || "SHRT_DSC".equals(colObject.getColumnId()) || "MTNS_INDI".equals(colObject.getColumnId())) {
            this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsStringLeftAlignRenderer.getSharedInstance());
         } else if ("PCT_CHANGE".equals(colObject.getColumnId())) {
            this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsPreChangeRenderer.getSharedInstance());
         } else if ("CHANGE".equals(colObject.getColumnId())) {
            this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsChangeRenderer.getSharedInstance());
         } else if ("TURNOVER".equals(colObject.getColumnId())) {
            this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsMarketSummaryDoubleRenderer.getSharedInstance());
         } else if ("TRANSACTION_TYPE".equals(colObject.getColumnId())) {
            this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsSideRenderer.getSharedInstance());
         } else if ("TRADE_TICK".equals(colObject.getColumnId())) {
            this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsTradeTickRenderer.getSharedInstance());
         } else if (!"TRADE_SPLITS".equals(colObject.getColumnId()) && !"TRADE_QTY".equals(colObject.getColumnId())) {
            // Within the fallback, TRADE_PRICE and TRADE_VWAP get the double renderer and every
            // other identifier gets the rendering-ID renderer.
            if (!"TRADE_PRICE".equals(colObject.getColumnId()) && !"TRADE_VWAP".equals(colObject.getColumnId())) {
               this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(defaultTableCellRenderer);
            } else {
               this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsDoubleRenderer.getSharedInstance());
            }
         } else {
            this.getTable().getColumnModel().getColumn(modelIndex).setCellRenderer(TnsLongRenderer.getSharedInstance());
         }
      }

   }
}
