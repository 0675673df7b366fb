/*
 * Stock data label that shows a market status code as text. setUnformatedText ignores the
 * formatter and passes the value's string form to marketStatusParser, which sets the label colour
 * for that status and returns the status name to display.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

public class MarketStatusLabel extends StockDataLabel {
   public MarketStatusLabel() {
   }

   public void setUnformatedText(Object value, DfnDecimalFormat formater) {
      this.setText(this.marketStatusParser(value.toString()));
   }

   /**
    * Parses the status twice, once for the colour and once for the name, and both come from the
    * same integer code.
    */
   public String marketStatusParser(String status) {
      try {
         this.setForeground(SharedMethods.getMarketStatusColor(Integer.parseInt(status)));
         return SharedMethods.getMarketStatus(Integer.parseInt(status));
      } catch (Exception e) {
         return "-";
      }
   }

   public String byteConverter(byte value) {
      return Byte.toString(value);
   }

   public String intConverter(int value) {
      return Integer.toString(value);
   }
}
