/*
 * Orders column descriptors by ascending column index. For example, indexes 4 and 2 give 2, so the
 * second sorts first.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.ui.dfntable.DfnColumnObject;

import java.util.Comparator;

class ColumnIndexComparator implements Comparator<DfnColumnObject> {

   final AnnouncementWindow window;

   ColumnIndexComparator(AnnouncementWindow announcementWindow) {
      this.window = announcementWindow;
   }

   public int compare(DfnColumnObject o1, DfnColumnObject o2) {
      return o1.getColumnIndex() - o2.getColumnIndex();
   }
}
