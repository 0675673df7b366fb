/*
 * Formats numbers through a DecimalFormat, optionally replacing zero with a placeholder string and
 * turning digits into Arabic-Indic ones. Zero suppression applies only when both this instance's
 * flag and Settings.isShowZeroValues() are false. The digit conversion follows a static flag
 * shared by all instances. format(Object) just routes a boxed number to the long or double
 * overload.
 */
package com.fenmetor.pro.shared;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DfnDecimalFormat {

  DecimalFormat formater;
  private boolean showZeros = true;
  private static boolean showArabicNumbers = false;
  /**
   * Only the three-argument constructor uses this; it casts it to DecimalFormat and applies the
   * pattern, so the output keeps the French grouping and decimal separators.
   */
  NumberFormat nf = NumberFormat.getInstance(Locale.FRENCH);

  public DfnDecimalFormat(String pattern) {
    formater = new DecimalFormat(pattern);
    showZeros = true;
  }

  public DfnDecimalFormat(String pattern, boolean showZeros) {
    formater = new DecimalFormat(pattern);
    this.showZeros = showZeros;
  }

  public DfnDecimalFormat(String pattern, boolean showZeros, boolean useFrenchLocaleFormat){
      if (useFrenchLocaleFormat) {
         formater = (DecimalFormat) nf;
         formater.applyPattern(pattern);
     } else {
         formater = new DecimalFormat(pattern);
     }
      this.showZeros = showZeros;
  }

  public void applyPattern(String pattern) {
    formater.applyPattern(pattern);
  }

  public static void setShowArabicNumbers(boolean isEnable) {

    showArabicNumbers = isEnable;
  }

  public static boolean isShowArabicNumbers() {
    return showArabicNumbers;
  }

  public String format(double d) {

    // With suppression on, 0 and -0.0 both compare equal to zero and return
    // Settings.getZeroDefaultStr(), which is never arabized.
    if(showZeros ==false && Settings.isShowZeroValues() == false){
            if(d==0){
                return Settings.getZeroDefaultStr();
            }else{
                String s = formater.format(d);
                if(showArabicNumbers){
                    return arabize(s);
                } else{
                    return s;
                }
            }
    }else{
        String s=formater.format(d);
        // Negative infinity becomes a plain dash only on this branch; with suppression on it keeps
        // the formatter's own infinity text.
        if(d == Double.NEGATIVE_INFINITY)
            s="-";
        if(showArabicNumbers){
          return arabize(s);
        } else{
          return s;
        }
    }

  }
  public String format(Object l){
        // Integral types, including a BigInteger of at most 63 bits, go to the long overload so
        // large values are not rounded through a double; for example 2^53 + 1 would print as 2^53
        // as a double. null and non-numbers throw IllegalArgumentException.
        if (l instanceof Long || l instanceof Integer || l instanceof Short || l instanceof Byte ||
            l instanceof AtomicInteger || l instanceof AtomicLong ||
            (l instanceof BigInteger && ((BigInteger)l).bitLength() < 64)) {
            return format(((Number)l).longValue());
        } else if (l instanceof Number){
            return format(((Number)l).doubleValue());
        } else{
         throw new IllegalArgumentException("Cannot format given Object as a Number");
        }
    }

    private final String arabize(String s) {
        char[] ac = null;
        ac=s.toCharArray();

        int i=1584;
        int min = '0';
        int max = '9';
        for(int j=0; j<ac.length; j++){
            char c = ac[j];
            if(c<min||c>max)continue;
            // Shifts each ASCII digit by 1584, so '0' (48) becomes U+0660 (1632) and '9' becomes
            // U+0669; separators and signs stay as they are.
            c +=i;
            ac[j] = c;
        }
        return new String(ac);
    }

  public String format(long d) {
        if(showZeros == false && Settings.isShowZeroValues() == false){

            if(d==0){
                return Settings.getZeroDefaultStr();
            }else{
              String s = formater.format(d);
              if(showArabicNumbers){
                return arabize(s);
              } else{
                return s;
              }
            }
        }else{
            String s = formater.format(d);
             if(showArabicNumbers){
                return arabize(s);
              } else{
                return s;
              }

        }


    }
}
