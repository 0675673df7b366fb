/*
 * Gson type token that captures List<ColumnFilter>, so JSON can be read into a typed list of
 * column filters.
 */
package com.fenmetor.timeandsales;

import com.fenmetor.markettimensales.ColumnFilter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TimeNSalesUIClosure2 extends TypeToken<List<ColumnFilter>> {
   final TimeNSalesUI timeNSalesUI;

   TimeNSalesUIClosure2(TimeNSalesUI timeNSalesUI) {
      super();
      this.timeNSalesUI = timeNSalesUI;
   }
}
