/*
 * Price label that acts only on values of field type 4, which are expected as Double. Infinite
 * values show " - ", a zero price shows the stock's previous close, and any other value goes to
 * the base class formatting. It also tracks whether a real price has been shown; other code reads
 * this and sets the near-the-money flag.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

public class OptionPriceLabel extends FormattedStockLabel {

   private boolean tradePriceReceived = false;
   private boolean nearTheMoneyUpdated = false;

   public void setUnformatedText(Object newText, DfnDecimalFormat format) {
      String symbolKey = this.getSymbolKey();
      StockDataStore dataStore = (StockDataStore)DataStoreContext.get(3);
      Stock selectedStock = dataStore.get(symbolKey);
      // Values of other field types are ignored, and the text stays as it was.
      if(this.getFieldType() == 4) {
         Double newDobule = Double.valueOf(0.0D);

         try {
            // A value that is not a Double stays 0.0, so it takes the previous-close path.
            newDobule = (Double)newText;
         } catch (ClassCastException e) {
         }

         if(newDobule.doubleValue() != Double.POSITIVE_INFINITY && newDobule.doubleValue() != Double.NEGATIVE_INFINITY) {
            if(selectedStock != null) {
               // a zero price falls back to the previous close
               if(newDobule.doubleValue() == 0.0D) {
                  // NEGATIVE_INFINITY means there is no previous close, so " - " is shown
                  // unformatted.
                  if(selectedStock.getDoubleValue("PREV_CLOSED") != Double.NEGATIVE_INFINITY) {
                     super.setUnformatedText(Double.valueOf(selectedStock.getDoubleValue("PREV_CLOSED")), format);
                  } else {
                     super.setUnformatedText(" - ", (DfnDecimalFormat)null);
                  }
               } else {
                  super.setUnformatedText(newText, format);
               }
            } else {
               super.setUnformatedText(newText, format);
            }
         } else {
            this.setText(Language.getString(" - "));
         }

         // Both the localized dash and the plain dash count as no price. The flag turns true on
         // the first real price only while nearTheMoneyUpdated is false, and any dash clears it.
         if(!this.getText().equals(Language.getString(" - ")) && !this.getText().equals(" - ")) {
            if(!this.tradePriceReceived && !this.nearTheMoneyUpdated) {
               this.tradePriceReceived = true;
            }
         } else {
            this.tradePriceReceived = false;
         }
      }

   }

   public boolean isTradePriceReceived() {
      return this.tradePriceReceived;
   }

   public void setNearTheMoneyUpdated(boolean value) {
      this.nearTheMoneyUpdated = value;
   }

   public boolean isNearTheMoneyUpdated() {
      return this.nearTheMoneyUpdated;
   }
}
