/*
 * Gson type token for List<ColumnFilter>, letting JSON be deserialized into a typed list of column
 * filters.
 */
package com.fenmetor.timeandsales;

import com.fenmetor.markettimensales.ColumnFilter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TimeNSalesUIClosure3 extends TypeToken<List<ColumnFilter>> {
   final TimeNSalesUI timeNSalesUI;

   TimeNSalesUIClosure3(TimeNSalesUI timeNSalesUI) {
      super();
      this.timeNSalesUI = timeNSalesUI;
   }
}
