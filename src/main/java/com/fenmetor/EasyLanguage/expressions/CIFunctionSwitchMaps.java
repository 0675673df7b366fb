/*
 * Builds four lookup tables, one per enum, that turn a constant's runtime ordinal into a fixed
 * small integer label, so that code switching on the label reaches the same case even if the
 * enum's constants are reordered. Each table is an int array sized to its enum's constant count as
 * loaded at run time. The static block fills each table entry by entry, giving the named constants
 * consecutive labels starting at 1 in the order written here. Entries left unset stay 0, and no
 * named constant is given 0, so a zero lookup means the constant has no label.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.FunctionInputType;
import com.fenmetor.EasyLanguage.FunctionType;
import com.fenmetor.EasyLanguage.GeneralLiteral;
import com.fenmetor.EasyLanguage.ParamType;

// Maps enum ordinals to switch case labels; constants missing at runtime are skipped.
class CIFunctionSwitchMaps {
   /**
    * Indexed by FunctionType ordinal. It holds labels 1 through 106 for the constants named in the
    * static block, and 0 for any other FunctionType constant. It is a blank final, so it is
    * assigned exactly once, by the array creation inside the static block.
    */
   static final int[] functionTypeMap;
   /**
    * Indexed by ParamType ordinal. It holds labels 1 through 9 for the nine ParamType constants
    * named below, and 0 for any other. It is assigned once, in the static block.
    */
   static final int[] paramTypeMap;
   /**
    * Indexed by FunctionInputType ordinal. It holds labels 1 through 15 for the fifteen constants
    * named below, and 0 for any other. Like the two fields above it, it is filled in the static
    * block rather than at its declaration.
    */
   static final int[] functionInputTypeMap;
   /**
    * Unlike the other three tables, this one is created at its declaration. Static initializers
    * run in textual order, so the array already exists when the first try below writes into it. It
    * receives labels 1 through 12.
    */
   static final int[] generalLiteralMap = new int[GeneralLiteral.values().length];

   static {
      // Each assignment sits in its own try, so a constant missing from the loaded GeneralLiteral
      // class throws NoSuchFieldError only for that entry. The error is swallowed, that slot keeps
      // its 0, and the later entries are still filled. One shared try would stop at the first
      // missing constant and leave every entry after it at 0.
      try {
         // Example: if OPEN were GeneralLiteral's third constant, its ordinal would be 2, so
         // generalLiteralMap[2] becomes 1, and looking up OPEN.ordinal() yields label 1. If OPEN
         // moved to first place, its ordinal would become 0 and slot 0 would receive the 1
         // instead. The label follows the constant's name, not its position.
         generalLiteralMap[GeneralLiteral.OPEN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.HIGH.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.LOW.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.CLOSE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.VOLUME.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.DATE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.TIME.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.OPENINT.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.TURNOVER.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.TICKS.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.UP_TICKS.ordinal()] = 11;
      } catch (NoSuchFieldError e) {}
      try {
         generalLiteralMap[GeneralLiteral.DOWN_TICKS.ordinal()] = 12;
      } catch (NoSuchFieldError e) {}
      // The array is created before any of its entries are written. Its length comes from
      // values().length of the enum loaded at run time, and every ordinal is below that length, so
      // none of the stores below can go out of bounds.
      functionInputTypeMap = new int[FunctionInputType.values().length];
      // Numbering restarts at 1 for each table. A label only has meaning within its own table:
      // label 1 here (NUMERIC_SIMPLE) and label 1 in generalLiteralMap (OPEN) are unrelated.
      try {
         functionInputTypeMap[FunctionInputType.NUMERIC_SIMPLE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.TRUE_FALSE_SIMPLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.STRING_SIMPLE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.MA_METHOD.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.CALC_METHOD.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.TRUE_FALSE_REF.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.STRING_REF.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.NUMERIC_REF.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.NUMERIC_ARRAY.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.TRUE_FALSE.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.TRUE_FALSE_SERIES.ordinal()] = 11;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.STRING.ordinal()] = 12;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.STRING_SERIES.ordinal()] = 13;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.NUMERIC.ordinal()] = 14;
      } catch (NoSuchFieldError e) {}
      try {
         functionInputTypeMap[FunctionInputType.NUMERIC_SERIES.ordinal()] = 15;
      } catch (NoSuchFieldError e) {}
      // This creation must come before the tries that index paramTypeMap. A blank static final
      // cannot be read by simple name before it is definitely assigned, so placing this line below
      // them would not compile.
      paramTypeMap = new int[ParamType.values().length];
      try {
         paramTypeMap[ParamType.STRING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         paramTypeMap[ParamType.STRING_LITERAL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         paramTypeMap[ParamType.BOOL.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         paramTypeMap[ParamType.BOOL_LITERAL.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         paramTypeMap[ParamType.DOUBLE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         paramTypeMap[ParamType.DOUBLE_LITERAL.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         paramTypeMap[ParamType.MA_METHOD.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         paramTypeMap[ParamType.CALC_METHOD.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         paramTypeMap[ParamType.INT.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      // This is the largest table. The numbers assigned here are the labels a lookup hands back.
      // Changing a number, or inserting a constant mid-list and renumbering the rest, changes
      // which case a given FunctionType reaches.
      functionTypeMap = new int[FunctionType.values().length];
      // For example, functionTypeMap[FunctionType.CROSS.ordinal()] returns 3. For a FunctionType
      // constant that does not appear in this list, the lookup returns 0, which matches none of
      // the labels assigned here.
      try {
         functionTypeMap[FunctionType.CROSSESABOVE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.CROSSESBELOW.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.CROSS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         // Constant names here mix upper, lower and camel case, and each must match the
         // FunctionType declaration exactly. The reference is resolved by name when this line
         // first runs. A name absent from the FunctionType loaded at run time raises
         // NoSuchFieldError, which the catch turns into a 0 entry.
         functionTypeMap[FunctionType.BarType.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.BarInterval.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.BigPointValue.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.PriceScale.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.MinMove.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Call.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetLastFundDataError.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.fdrOk.ordinal()] = 11;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.fdrDataUnavailable.ordinal()] = 12;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Put.ordinal()] = 13;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LastCalcMMTime.ordinal()] = 14;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.MaxBarsBack.ordinal()] = 15;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.JulianToDate.ordinal()] = 16;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.DateToJulian.ordinal()] = 17;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.DayOfWeek.ordinal()] = 18;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.DayOfMonth.ordinal()] = 19;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Month.ordinal()] = 20;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Year.ordinal()] = 21;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LastCalcJDate.ordinal()] = 22;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.CurrentBar.ordinal()] = 23;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.CurrentDate.ordinal()] = 24;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.CurrentTime.ordinal()] = 25;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.execOffset.ordinal()] = 26;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Sys_IsLastBarOnChart.ordinal()] = 27;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Sys_CashInVolume.ordinal()] = 28;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Sys_CashOutVolume.ordinal()] = 29;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Sys_CashInTurnover.ordinal()] = 30;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.Sys_CashOutTurnover.ordinal()] = 31;
      } catch (NoSuchFieldError e) {}
      // Only NoSuchFieldError is caught. Any other throwable from these lines, or from the
      // values() calls that size the arrays, escapes the static block. Class initialization then
      // fails, and later uses of this class throw NoClassDefFoundError.
      try {
         functionTypeMap[FunctionType.POINT.ordinal()] = 32;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ArcTangent.ordinal()] = 33;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetRValue.ordinal()] = 34;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetGValue.ordinal()] = 35;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetBValue.ordinal()] = 36;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ABS.ordinal()] = 37;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.SQR.ordinal()] = 38;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.SQRT.ordinal()] = 39;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LOG.ordinal()] = 40;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LN.ordinal()] = 41;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.EXP.ordinal()] = 42;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ACOS.ordinal()] = 43;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ASIN.ordinal()] = 44;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ATAN.ordinal()] = 45;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.CEILING.ordinal()] = 46;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.COS.ordinal()] = 47;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.COSH.ordinal()] = 48;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.FLOOR.ordinal()] = 49;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.FRAC.ordinal()] = 50;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.TRUNC.ordinal()] = 51;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.SIN.ordinal()] = 52;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.SINH.ordinal()] = 53;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.TAN.ordinal()] = 54;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.TANH.ordinal()] = 55;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.PLOT.ordinal()] = 56;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.TIMETOSTRING.ordinal()] = 57;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.BARSTATUS.ordinal()] = 58;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.SIGN.ordinal()] = 59;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.INTPORTION.ordinal()] = 60;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetAppInfo.ordinal()] = 61;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ToLowerCase.ordinal()] = 62;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ToUpperCase.ordinal()] = 63;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetFundPeriodEndDate.ordinal()] = 64;
      } catch (NoSuchFieldError e) {}
      try {
         // GetFundData here and GETFUNDDATA further down are distinct constants that differ only
         // in letter case. They get separate labels, 65 and 78, so a lookup keeps them apart.
         functionTypeMap[FunctionType.GetFundData.ordinal()] = 65;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetFundDataAsBoolean.ordinal()] = 66;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetFundPostDate.ordinal()] = 67;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.IsFundDataAvailable.ordinal()] = 68;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GetFundDataAsString.ordinal()] = 69;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.RightStr.ordinal()] = 70;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.NumToStr.ordinal()] = 71;
      } catch (NoSuchFieldError e) {}
      // MIN and MAX (72 and 73) are separate constants from MinList and MaxList (83 and 84), so
      // each of the four gets its own label.
      try {
         functionTypeMap[FunctionType.MIN.ordinal()] = 72;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.MAX.ordinal()] = 73;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.POW.ordinal()] = 74;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.REF.ordinal()] = 75;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ATAN2.ordinal()] = 76;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.PREC.ordinal()] = 77;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GETFUNDDATA.ordinal()] = 78;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ROUND.ordinal()] = 79;
      } catch (NoSuchFieldError e) {}
      // sys_GetIndicatorData, label 80, is a different constant from Sys_IsLastBarOnChart and the
      // other Sys_ entries above, because Java names are case-sensitive.
      try {
         functionTypeMap[FunctionType.sys_GetIndicatorData.ordinal()] = 80;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.MidStr.ordinal()] = 81;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.GradientColor.ordinal()] = 82;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.MinList.ordinal()] = 83;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.MaxList.ordinal()] = 84;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.EDITABLE.ordinal()] = 85;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.HIGHESTBARS.ordinal()] = 86;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LOWESTBARS.ordinal()] = 87;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.SUM.ordinal()] = 88;
      } catch (NoSuchFieldError e) {}
      // HHV and LLV (89, 90) and their BARS variants (91, 92) are four constants with four labels.
      // Each lookup gives back exactly one of these numbers, never a combination.
      try {
         functionTypeMap[FunctionType.HHV.ordinal()] = 89;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LLV.ordinal()] = 90;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.HHVBARS.ordinal()] = 91;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LLVBARS.ordinal()] = 92;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.HIGHESTSINCE.ordinal()] = 93;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LOWESTSINCE.ordinal()] = 94;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.HIGHESTSINCEBARS.ordinal()] = 95;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.LOWESTSINCEBARS.ordinal()] = 96;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.BarsSinceEntry.ordinal()] = 97;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.BarsSinceExit.ordinal()] = 98;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.MarketPosition.ordinal()] = 99;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.EntryPrice.ordinal()] = 100;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ExitPrice.ordinal()] = 101;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.EntryDate.ordinal()] = 102;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.EntryTime.ordinal()] = 103;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ExitDate.ordinal()] = 104;
      } catch (NoSuchFieldError e) {}
      try {
         functionTypeMap[FunctionType.ExitTime.ordinal()] = 105;
      } catch (NoSuchFieldError e) {}
      // This is the last and highest label. Until it is given its own try block and an unused
      // number such as 107, any FunctionType constant added after sys_MovingAverage keeps the
      // default 0 in this table.
      try {
         functionTypeMap[FunctionType.sys_MovingAverage.ordinal()] = 106;
      } catch (NoSuchFieldError e) {}
   }
}
