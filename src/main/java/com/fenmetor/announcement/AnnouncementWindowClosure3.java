/*
 * Table that takes its descriptor from the window's inner window. It shows or hides the
 * announcement table's columns from a bitmask, one bit per column in view order.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.math.BigInteger;
import java.util.Vector;

import javax.swing.table.TableColumn;

class AnnouncementWindowClosure3 extends DfnTable {

   final AnnouncementWindow window;

   AnnouncementWindowClosure3(AnnouncementWindow announcementWindow, DfnTableObject tableObject, DfnTableModel tableModel, DfnDefaultTableRenderer renderer, boolean sortable) {
      super(tableObject, tableModel, renderer, sortable);
      this.window = announcementWindow;
   }

   public DfnTableObject getDfnTableObject() {
      return this.window.window.getDfnTableObject();
   }

   /**
    * The mask is shifted right after each column, so bit i decides column i. For example, 5
    * (binary 101) with three columns shows columns 0 and 2 and hides column 1.
    */
   public void adjustColumns(BigInteger presentCols, Vector columnsObjects) {
      for(int i = 0; i < this.window.announcementTable.getColumnModel().getColumnCount(); ++i) {
         TableColumn column = this.window.announcementTable.getColumnModel().getColumn(i);
         // the lowest bit of presentCols tells whether this column is shown
         if(!presentCols.and(BigInteger.valueOf(1L)).equals(BigInteger.valueOf(0L))) {
            column.setMinWidth(5);
            column.setMaxWidth(1500);
            column.setResizable(true);
            // A shown column narrower than 6 pixels gets a preferred width: the descriptor's
            // preferred size if it is positive, otherwise 60. Permanently hidden columns are left
            // as they are.
            if(column.getWidth() < 6 && !this.getDfnTableObject().getColumns()[this.window.announcementTable.getColumn(column.getIdentifier()).getModelIndex()].isPermanentHidden()) {
               if(this.getDfnTableObject().getColumns()[this.window.announcementTable.getColumn(column.getIdentifier()).getModelIndex()].getPrefSize() > 0) {
                  column.setPreferredWidth(this.getDfnTableObject().getColumns()[this.window.announcementTable.getColumn(column.getIdentifier()).getModelIndex()].getPrefSize());
               } else {
                  column.setPreferredWidth(60);
               }
            }
         } else {
            // Hidden by zeroing the max, min, preferred and actual width, and by locking resizing.
            column.setMaxWidth(0);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
            column.setWidth(0);
            column.setResizable(false);

            // Passes the hidden column's header text and the last sorting position to the shared
            // helper. Errors are ignored, so hiding still finishes.
            try {
               if(this.getTable() != null) {
                  SortableTableModel model = SharedMethods.findEnclosedSortableModel(this.getTable().getModel());
                  if(model != null) {
                     SharedMethods.findSortedColumn(model.getSortingColumns().size() - 1, model, (SortableTable) this.getTable(), column.getHeaderValue().toString());
                  }
               }
            } catch (Exception ex) {
               ;
            }
         }

         presentCols = presentCols.shiftRight(1);
      }

   }
}
