package com.fenmetor.timeandsales;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TimeNSalesTable$1 extends MouseAdapter {
   final TimeNSalesTable timeNSalesTable;

   TimeNSalesTable$1(TimeNSalesTable timeNSalesTable) {
      super();
      this.timeNSalesTable = timeNSalesTable;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      // Marks that the user clicked; updateTnSTable clears the flag after each refresh.
      this.timeNSalesTable.userClicked = true;
      this.timeNSalesTable.autoScrollPane.setstop(false);
   }
}
