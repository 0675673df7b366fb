/*
 * Range filter for table values. isValueFiltered parses the cell value and both bounds according
 * to a data type code, then reports whether the value lies outside the inclusive range. The type
 * is either given directly or given as a name, which is resolved through the dictionary on first
 * use. The parsed value is kept in per-type scratch fields between calls.
 */
package com.fenmetor.timeandsales;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.jidesoft.filter.AbstractFilter;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;

public class ValueRangeFilter extends AbstractFilter {
   Object lowerBound;
   Object upperBound;
   String dataTypeName;
   int dataType;
   String stringValue = "";
   int intValue = 0;
   long longValue = 0L;
   double doubleValue = 0.0D;
   DictionaryContext dictionary;
   boolean enabled = true;

   /**
    * Leaves dataType at 0 so that the name is resolved later in isValueFiltered; if the dictionary
    * cannot be loaded, the error is only logged.
    */
   public ValueRangeFilter(Object lower, Object upper, String dataTypeName) {
      try {
         this.dictionary = DictionaryContext.getInstance();
      } catch (IOException e) {
         DFNLogger.error(ValueRangeFilter.class, "", e);
      } catch (DefinitionFilesNotFoundException e) {
         DFNLogger.error(ValueRangeFilter.class, "", e);
      }

      this.lowerBound = lower;
      this.upperBound = upper;
      this.dataTypeName = dataTypeName;
   }

   public ValueRangeFilter(Object lower, Object upper, int dataType) {
      try {
         this.dictionary = DictionaryContext.getInstance();
      } catch (IOException e) {
         DFNLogger.error(ValueRangeFilter.class, "", e);
      } catch (DefinitionFilesNotFoundException e) {
         DFNLogger.error(ValueRangeFilter.class, "", e);
      }

      this.lowerBound = lower;
      this.upperBound = upper;
      this.dataType = dataType;
   }

   /**
    * Returns true when the value is outside lowerBound..upperBound and false when it is inside or
    * the type code is unhandled. For example, int bounds 10 and 20 give true for 25 and false for
    * 10, 15 or 20. Unparseable numbers make Integer.parseInt, Long.parseLong or Double throw
    * NumberFormatException.
    */
   public boolean isValueFiltered(Object value) {
      if (this.dataType == 0) {
         // The resolved code is stored, so the dictionary is consulted only while dataType is
         // still 0.
         this.dataType = this.dictionary.getDataTypeByName(this.dataTypeName);
      }

      switch(this.dataType) {
      case 1:
         this.intValue = Integer.parseInt(value.toString());
         return Integer.parseInt(this.lowerBound.toString()) <= this.intValue && this.intValue <= Integer.parseInt(this.upperBound.toString()) ? false : true;
      case 2:
         this.doubleValue = new Double(value.toString());
         return new Double(this.lowerBound.toString()) <= this.doubleValue && this.doubleValue <= new Double(this.upperBound.toString()) ? false : true;
      case 3:
         // Only the value goes through getTradeTimeInMillis; the bounds are parsed as plain longs,
         // so they must already be millisecond strings.
         this.longValue = SharedMethods.getTradeTimeInMillis(value.toString());
         return Long.parseLong(this.lowerBound.toString()) <= this.longValue && this.longValue <= Long.parseLong(this.upperBound.toString()) ? false : true;
      case 4:
         this.doubleValue = new Double(value.toString());
         return new Double(this.lowerBound.toString()) <= this.doubleValue && this.doubleValue <= new Double(this.upperBound.toString()) ? false : true;
      case 5:
         // String types are compared as text.
         this.stringValue = value.toString();
         // Example: bounds "A" and "C" pass "B" but filter out "D"; in text order "10" sorts
         // between "1" and "2".
         return this.lowerBound.toString().compareTo(this.stringValue) <= 0 && this.stringValue.compareTo(this.upperBound.toString()) <= 0 ? false : true;
      case 7:
         // Same as the trade-time case, except the value is converted with getTodayTimeInMillis.
         this.longValue = SharedMethods.getTodayTimeInMillis(value.toString());
         return Long.parseLong(this.lowerBound.toString()) <= this.longValue && this.longValue <= Long.parseLong(this.upperBound.toString()) ? false : true;
      case 8:
         this.intValue = Integer.parseInt(value.toString());
         return Integer.parseInt(this.lowerBound.toString()) <= this.intValue && this.intValue <= Integer.parseInt(this.upperBound.toString()) ? false : true;
      default:
         // Any other type code lets every value through unfiltered.
         return false;
      }
   }
}
