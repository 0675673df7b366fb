/*
 * Gathers static helpers for the chart module: number and date formatting for prices and axis
 * values, localized labels and icon paths for drawing tools, indicators, periods and intervals,
 * default indicator colours, dashed pen strokes, and a saved right-click menu setting. Most
 * methods are stateless lookups from an enum or a number to a language key, theme key or resource
 * path. State is shared through static fields. These are a pattern-keyed cache of decimal formats,
 * a scratch decimal format and a date format that some methods re-pattern on each call, and the
 * right-click menu type, held in memory and copied as JSON into the workspace's
 * chart_commonSettings component.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class ChartUtils3 {
    /**
     * Fixed formats used by formatPriceField: grouped two decimals for normal and bond prices,
     * grouped whole numbers when decimals are suppressed, and ungrouped four or six decimals for
     * small fractional prices.
     */
    static final DfnDecimalFormat twoDecimalFormat = new DfnDecimalFormat("###,###,##0.00");
    static final DfnDecimalFormat wholeNumberFormat = new DfnDecimalFormat("###,###,###,##0");
    static final DfnDecimalFormat fourDecimalFormat = new DfnDecimalFormat("0.0000");
    static final DfnDecimalFormat sixDecimalFormat = new DfnDecimalFormat("0.000000");
    /**
     * Shared scratch format: getFormattedValue (both overloads) and getNumberFormat(double) apply
     * a new pattern to it on every call, so the pattern it holds is whatever the last of those
     * calls set.
     */
    private static DfnDecimalFormat preciseDecimalFormat = new DfnDecimalFormat("###,###,##0.000000000");
    /**
     * Only getFormattedTime uses this instance, and it overwrites the pattern with the caller's,
     * so it cannot be relied on to still read dd/MM/yyyy afterwards.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Handed out by getObjectDateFormat for tick and intraday charts; nothing in this class
     * re-patterns these two.
     */
    private static SimpleDateFormat dateTimeSecondsFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private static SimpleDateFormat dateTimeMinutesFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Same pattern as dateFormat but kept as its own instance, because getFormattedTime
     * re-patterns dateFormat while this one is returned for history and default chart modes and
     * must keep the day pattern.
     */
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Pattern string to format instance, filled lazily by getDecimalFormat; entries are never
     * removed, so each distinct pattern requested stays cached for the life of the class.
     */
    private static Hashtable<String, DfnDecimalFormat> decimalFormatCache = new Hashtable<String, DfnDecimalFormat>(4);
    /**
     * Zero means "not loaded yet": getRightClickMenuType reads the saved setting only while this
     * is still zero, and setRightClickMenuType overwrites it directly.
     */
    private static int rightClickMenuType = 0;

    /**
     * The two non-zero values the menu type can take; getRightClickMenuType returns whatever
     * integer was saved, without checking it against these.
     */
    public static final int RIGHT_CLICK_POPUP = 1;
    public static final int RIGHT_CLICK_MENU = 2;

    /**
     * Returns one shared instance per pattern string, so two callers asking for the same pattern
     * get the same object and any pattern change one makes is seen by the other.
     */
    public static DfnDecimalFormat getDecimalFormat(String format){
        // A miss builds the format, applies the pattern again and stores it; the Hashtable rejects
        // a null key, so a null pattern throws here.
        if (decimalFormatCache.get(format) != null)
            return decimalFormatCache.get(format);

        DfnDecimalFormat decimalFormat = new DfnDecimalFormat(format);
        decimalFormat.applyPattern(format);
        decimalFormatCache.put(format, decimalFormat);
        return decimalFormat;
    }

    /**
     * Picks the timestamp format for chart objects from the graph mode: TICK shows seconds,
     * INTRADAY shows minutes, and HISTORY and any other mode show the date only.
     */
    public static DateFormat getObjectDateFormat(StockGraph graph) {
        switch (graph.getMode()) {
            case TICK:
                return dateTimeSecondsFormat;
            case INTRADAY:
                return dateTimeMinutesFormat;
            case HISTORY:
                return dayFormat;
            default:
                return dayFormat;
        }
    }

    /**
     * Loads the setting lazily from the workspace's chart_commonSettings component, whose content
     * is JSON for ChartMenuParams, and caches it in rightClickMenuType.
     */
    public static int getRightClickMenuType() {
        // While the cached value is zero the workspace is read again on every call, so a missing
        // component, empty content or a stored zero each cost a fresh lookup and parse.
        if (rightClickMenuType == 0) {
            try {
                WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("chart_commonSettings");
                if(comp != null && comp.getContent() !=  null) {
                    Gson gson = new Gson();
                    ChartMenuParams beanObj = gson.fromJson(comp.getContent(), ChartMenuParams.class);
                    // If parsing yields no object the dereference throws, and like any other
                    // failure in this block it is only logged, leaving zero to be returned.
                    rightClickMenuType = beanObj.getRightClickMenuType();
                }
            } catch (Exception e) {
                DFNLogger.log(ChartUtils3.class,"chart: can't find existing common settings");
            }
        }
        return rightClickMenuType;
    }

    /**
     * Updates the in-memory value first, so later reads see the new type even if saving to the
     * workspace fails or no settings component exists.
     */
    public static void setRightClickMenuType(int rightClickMenuType) {
        ChartUtils3.rightClickMenuType = rightClickMenuType;
        try {
            WorkSpaceComponent comp = WorkspaceContext.getCustomSettingsComponent("chart_commonSettings");
            if(comp != null) {
                // Parses the existing JSON so any other fields already saved in the component are
                // kept when the menu type is written back.
                ChartMenuParams beanObj = null;
                if (comp.getContent() !=  null) {
                    try {
                        Gson gson = new Gson();
                         beanObj = gson.fromJson(comp.getContent(), ChartMenuParams.class);
                    }catch (Exception ex){
                        // A parse failure is logged and the code continues with a fresh
                        // ChartMenuParams, so only the menu type survives in the rewritten
                        // content.
                        DFNLogger.error(ChartUtils3.class,"", ex);
                    }
                  }
                // Covers a component with no content and a failed parse alike; in both cases a new
                // bean holds only the new menu type.
                if(beanObj == null){
                    beanObj = new ChartMenuParams();
                }
                beanObj.setRightClickMenuType(rightClickMenuType);
                Gson gson = new Gson();
                String content = gson.toJson(beanObj);
                comp.setContent(content);

                // The saved JSON is handed on by one of two loader calls depending on the
                // workspace-split setting; when the split is off the component id and content go
                // to saveExistingPlugin with -1 as its third argument.
                if (Settings.isIsWorkspaceSplitEnabled()) {
                    WorkSpaceLoader.getSharedInstance().isChartCommonSettingsSaved(comp);
                } else {
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(comp.getId(), comp.getContent(), -1);
                }
            }
        } catch (Exception e) {
            // Any failure while locating, serializing or saving is logged, and the in-memory value
            // set above stays in place.
            DFNLogger.log(ChartUtils3.class,"chart: can't find existing common settings");
        }
    }

    /**
     * Same as the two-argument form with no forced minimum, so the symbol's own decimal places
     * decide the pattern.
     */
    public static String getOHLCNumberFormatForSymbol(String symbol){
       return getOHLCNumberFormatForSymbol(symbol, 0);
    }

    /**
     * Uses the larger of forcedDecimal and the symbol's decimal places from the stock data store;
     * e.g. a symbol with 3 places and forcedDecimal 0 gives "###,###,##0.000", and forcedDecimal 5
     * gives five decimals.
     */
    public static String getOHLCNumberFormatForSymbol(String symbol, int forcedDecimal){
         // The symbol lookup result is dereferenced directly, so the symbol must be known to the
         // data store.
         int decimalPlace = Math.max(forcedDecimal, ((StockDataStore)DataStoreContext.get(3)).get(symbol).getDecimalPlaces());
        // Index i of numberFormatPatterns holds i decimals, so counts 0 to 6 map straight to a
        // pattern; 7 or more drop back to two decimals rather than being clamped to six.
        if (decimalPlace < ChartUtils3.numberFormatPatterns.length)
        return ChartUtils3.numberFormatPatterns[decimalPlace];
        else
            return "###,###,##0.00";
     }

    /**
     * Grouped patterns with 0 to 6 decimal places, indexed by the decimal count; shared by
     * getOHLCNumberFormatForSymbol and getNumberFormat(int).
     */
    private static final String[] numberFormatPatterns = new String[] { "###,###,##0", "###,###,##0.0", "###,###,##0.00", "###,###,##0.000", "###,###,##0.0000", "###,###,##0.00000", "###,###,##0.000000" };

    /**
     * Clamps large counts to the last entry, so 9 yields six decimals; a negative count indexes
     * below zero and throws.
     */
    public static String getNumberFormat(int decimalPlace){
      return numberFormatPatterns[Math.min(decimalPlace , numberFormatPatterns.length - 1)];
    }

    /**
     * Re-patterns the shared scratch format and formats with it, so the pattern stays applied for
     * the next user of preciseDecimalFormat.
     */
    public static String getFormattedValue(double value, String pattern){
        preciseDecimalFormat.applyPattern(pattern);
        return preciseDecimalFormat.format(value);
    }

    /**
     * Derives a display format from how many decimals the value really has, by formatting it to
     * nine places and counting what is left after trailing zeros are stripped.
     */
    public static DfnDecimalFormat getNumberFormat(double value){
        preciseDecimalFormat.applyPattern("###,###,##0.000000000");
        String patternStr = preciseDecimalFormat.format(value);
        // Starts from the nine decimals of the probe pattern and counts down once per trailing
        // zero removed.
        int decimalPlace = 9;
        // count the significant decimal places by stripping trailing zeros
        while (patternStr.lastIndexOf("0") == (patternStr.length() -1)) {
             patternStr = patternStr.substring(0,patternStr.length()-1);
             decimalPlace--;
         }
        // Reuses patternStr for the result pattern once counting is done; the probe text is no
        // longer needed.
        patternStr = "###,###,##0";
        // Any fractional value gets at least two decimals, then one more for each place above two;
        // for 1.2345 (decimalPlace 4) the loop adds two zeros giving "###,##0.0000", and 1.5 stays
        // at "###,##0.00".
        if(decimalPlace > 0) {
            patternStr = "###,##0.00";
            for(int i=2; i < decimalPlace; i++) {
                 patternStr += "0";
            }
        }
        // The returned object is the shared scratch format, so a later call to getFormattedValue
        // or getNumberFormat(double) changes the pattern under a caller still holding it.
        preciseDecimalFormat.applyPattern(patternStr);
        return preciseDecimalFormat;
    }

    /**
     * Shortcut with no custom format and decimals allowed, so non-bond prices fall to the
     * small-value formats or two decimals.
     */
    public static String formatPriceField(double price, boolean isBond){
        return formatPriceField(null, price, isBond, false);
    }
    /**
     * Chooses a format by case in priority order: bond first, then suppressed decimals, then small
     * fractional prices, then the caller's format or two decimals.
     */
    public static String formatPriceField(DfnDecimalFormat decimalFormat, double price, boolean isBond, boolean isDecimalPlaceZero){
        if (isBond) {
            // Bond prices are shown divided by 1000 with two decimals; e.g. 98500 becomes "98.50".
            return twoDecimalFormat.format(price / 1000);
        }else{
            if(isDecimalPlaceZero){
                return wholeNumberFormat.format(price);
            }else {
                // Fractional prices strictly between -1 and 1, zero excluded, ignore the caller's
                // format so small values keep their significant digits.
                if (price < 1 && price > -1 && price != 0) {
                    // Values under 0.0001 in size get six decimals, e.g. 0.00005 shows as
                    // "0.000050"; otherwise four, e.g. 0.5 shows as "0.5000".
                    if (price < 0.0001 && price > -0.0001) {
                        return sixDecimalFormat.format(price);
                    } else {
                        return fourDecimalFormat.format(price);
                    }
                }
                // Zero and values of size 1 or more reach this point and use the caller's format
                // when one is given.
                if (decimalFormat != null) {
                    return decimalFormat.format(price);
                } else {
                    return twoDecimalFormat.format(price);
                }
            }
        }
    }

    /**
     * Returns a fixed English three-letter month abbreviation whatever the active language,
     * indexed by the zero-based Calendar.MONTH.
     */
    public static String getMonthLocaleForDate(Date date){
        try {
            String[] months = "Jan,Feb,Mar,Apr,May,Jun,Jul,Aug,Sep,Oct,Nov,Dec".split(",");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return months[calendar.get(Calendar.MONTH)];
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Loads the bundled Lucida Sans TrueType file from the classpath on every call and sizes it;
     * no font is cached here.
     */
    public static Font getSymbolFont(int size){
        Font font = null;
        try {
           font = Font.createFont(Font.TRUETYPE_FONT, ChartUtils3.class.getClassLoader().getResourceAsStream("xml/chart/LucidaSansRegular.ttf")).deriveFont(Font.PLAIN, size);
        } catch (Exception e) {
            // If the resource is missing or cannot be parsed, the theme's default font at the
            // requested size is used instead, so a font is always returned unless the theme call
            // itself fails.
            font = Theme.getSharedInstance().getDefaultFont().deriveFont((float) size);
        }
        return font;
    }

    /**
     * Localized labels for every graph style; the array order is the order callers receive them
     * in.
     */
    public static String[] getGraphStyles(){
        return new String[]{Language.getString("CHART_LINE"),Language.getString("CHART_BAR"),Language.getString("CHART_HLC"),Language.getString("CHART_OHLC"),Language.getString("CHART_CANDLE_TREND"),Language.getString("CHART_AREA")};
    }

    /**
     * Tick charts are offered only line, bar and area; every other mode gets the list that begins
     * with area.
     */
    public static String[] getGraphStyles(GraphMode mode){
        if(mode == GraphMode.TICK)
            return new String[]{Language.getString("CHART_LINE"),Language.getString("CHART_BAR"), Language.getString("CHART_AREA")};
        else
            return new String[]{Language.getString("CHART_AREA"),Language.getString("CHART_LINE"),Language.getString("CHART_BAR"),Language.getString("CHART_HLC"),Language.getString("CHART_OHLC"),Language.getString("CHART_CANDLE_TREND"),Language.getString("CHART_AREA")};
    }


    /**
     * Builds a stroke whose dash lengths grow with the pen width, so thick lines keep visible
     * gaps; miter limit 10 and dash phase 0 are shared by all dashed styles.
     */
    public static BasicStroke getBasicStroke(ChartConstants.PenStyle currentStyle, float penSize) {
        float[] penPattern = null;
        switch (currentStyle) {
            case PEN_DOTTED:
                // Dots and gaps alternate as penSize and penSize + 2; e.g. penSize 2 gives {2, 4,
                // 2, 4}.
                penPattern = new float[]{penSize, penSize + 2, penSize, penSize + 2};
                return new BasicStroke(penSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, penPattern, 0.0f);
            case PEN_DASH:
                // One long dash of 2·penSize + 4 and a gap of penSize + 4; e.g. penSize 2 gives
                // {8, 6}.
                penPattern = new float[]{penSize * 2 + 4, penSize + 4};
                return new BasicStroke(penSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, penPattern, 0.0f);
            case PEN_DASH_DOT:
                // Long dash, gap, dot, gap; e.g. penSize 2 gives {8, 4, 2, 4}.
                penPattern = new float[]{penSize * 2 + 4, penSize + 2, penSize, penSize + 2};
                return new BasicStroke(penSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, penPattern, 0.0f);
            case PEN_DASH_DOT_DOT:
                // Long dash followed by two dot-and-gap pairs; e.g. penSize 2 gives {8, 4, 2, 4,
                // 2, 4}.
                penPattern = new float[]{penSize * 2 + 4, penSize + 2, penSize, penSize + 2, penSize, penSize + 2};
                return new BasicStroke(penSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, penPattern, 0.0f);
            case PEN_SOLID:
                // no need to set any of the fields
                return new BasicStroke(penSize);
            // Any style not listed above is drawn as a plain solid line of the given width.
            default:
                return new BasicStroke(penSize);
        }
    }

    /**
     * Maps each drawing-tool id to its localized full name; ids without a case, such as the
     * harmonic patterns and Elliott waves, get the generic line-study label.
     */
    public static String getObjectName(ChartConstants.LineStudyID id){
        switch (id){
            case NONE:
                return Language.getString("LS_NONE");
            case LINE_SLOPE:
                return Language.getString("LS_LINE_SLOPE");
            case LINE_HORIZ:
                return Language.getString("LS_LINE_HORIZ");
            case LINE_VERTI:
                return Language.getString("LS_LINE_VERTI");
            case SYMBOL:
                return Language.getString("LS_SYMBOL");
            case ELLIOT_SYMBOL:
                return Language.getString("LS_ELLIOT_SYMBOL");
            case RECT:
                return Language.getString("LS_RECT");
            case TEXT:
                return Language.getString("LS_TEXT");
            case ELLIPSE:
                return Language.getString("LS_ELLIPSE");
            case POLYGON:
                return Language.getString("LS_POLYGON");
            case REGRESSION:
                return Language.getString("LS_REGRESSION");
            case FIBONACCI_ARCS:
                return Language.getString("LS_FIBONACCI_ARCS");
            case FIBONACCI_FANS:
                return Language.getString("LS_FIBONACCI_FANS");
            case FIBONACCI_RETRACEMENTS:
                return Language.getString("LS_FIBONACCI_RETRACEMENTS");
            case FIBONACCI_ZONES:
                return Language.getString("LS_FIBONACCI_ZONES");
            case STD_ERROR_CHANNEL:
                return Language.getString("LS_STD_ERROR_CHANNEL");
            case GANN_LINE:
                return Language.getString("LS_GANN_LINE");
            case GANN_FAN:
                return Language.getString("LS_GANN_FAN");
            case GANN_GRID:
                return Language.getString("LS_GANN_GRID");
            case RAFF_REGRESSION:
                return Language.getString("LS_RAFF_REGRESSION");
            case STD_DEV_CHANNEL:
                return Language.getString("LS_STD_DEV_CHANNEL");
            case EQUI_DIST_CHANNEL:
                return Language.getString("LS_EQUI_DIST_CHANNEL");
            case DATA_LINE_VERTI:
                return Language.getString("LS_DATA_LINE_VERTI");
            case RECT_SELECTION:
                return Language.getString("LS_RECT_SELECTION");
            case FIBONACCI_EXTENSIONS:
                return Language.getString("LS_FIBONACCI_EXTENSIONS");
            case ARROW_LINE_SLOPE:
                return Language.getString("LS_ARROW_LINE_SLOPE");
            case ZIG_ZAG:
                return Language.getString("LS_ZIG_ZAG");
            case CYCLE_LINES:
                return Language.getString("LS_CYCLE_LINES");
            case ARC:
                return Language.getString("LS_ARC");
            case ANDREWS_PITCHFORK:
                return Language.getString("LS_ANDREWS_PITCHFORK");
            case SPEED_RESISTANCE_LINES:
                return Language.getString("LS_SPEED_RESISTANCE_LINES");
            case QUADRANT_LINES:
                return Language.getString("LS_QUADRANT_LINES");
            case SEMI_LOG_LINE:
                return Language.getString("LS_SEMI_LOG_LINE");
            case TIRONE_LEVELS:
                return Language.getString("LS_TIRONE_LEVELS");
            case TRENDLINE_BY_ANGLE:
                return Language.getString("LS_TRENDLINE_BY_ANGLE");
            case ODDS_PROB_CONE:
                return Language.getString("LS_ODDS_PROB_CONE");
            case TRIANGLE:
                return Language.getString("LS_TRIANGLE");
            case PRICE_LINE:
                return Language.getString("LS_PRICE_LINE");
            default:
                return Language.getString("LS_LINE_STUDY");
        }
    }


    /**
     * Short names for drawing tools; unlike getObjectName this also covers harmonic patterns
     * through their own language keys.
     */
    public static String getObjectShortName(ChartConstants.LineStudyID id){
        return switch (id){
            case NONE -> Language.getString("LS_SHORT_NONE");
            case LINE_SLOPE -> Language.getString("LS_SHORT_LINE_SLOPE");
            case LINE_HORIZ -> Language.getString("LS_SHORT_LINE_HORIZ");
            case LINE_VERTI -> Language.getString("LS_SHORT_LINE_VERTI");
            case SYMBOL -> Language.getString("LS_SHORT_SYMBOL");
            case ELLIOT_SYMBOL -> Language.getString("LS_SHORT_ELLIOT_SYMBOL");
            case RECT -> Language.getString("LS_SHORT_RECT");
            case TEXT -> Language.getString("LS_SHORT_TEXT");
            case ELLIPSE -> Language.getString("LS_SHORT_ELLIPSE");
            case POLYGON -> Language.getString("LS_SHORT_POLYGON");
            case REGRESSION -> Language.getString("LS_SHORT_REGRESSION");
            case FIBONACCI_ARCS -> Language.getString("LS_SHORT_FIBONACCI_ARCS");
            case FIBONACCI_FANS -> Language.getString("LS_SHORT_FIBONACCI_FANS");
            case FIBONACCI_RETRACEMENTS -> Language.getString("LS_SHORT_FIBONACCI_RETRACEMENTS");
            case FIBONACCI_ZONES -> Language.getString("LS_SHORT_FIBONACCI_ZONES");
            case STD_ERROR_CHANNEL -> Language.getString("LS_SHORT_STD_ERROR_CHANNEL");
            case GANN_LINE -> Language.getString("LS_SHORT_GANN_LINE");
            case GANN_FAN -> Language.getString("LS_SHORT_GANN_FAN");
            case GANN_GRID -> Language.getString("LS_SHORT_GANN_GRID");
            case RAFF_REGRESSION -> Language.getString("LS_SHORT_RAFF_REGRESSION");
            case STD_DEV_CHANNEL -> Language.getString("LS_SHORT_STD_DEV_CHANNEL");
            case EQUI_DIST_CHANNEL -> Language.getString("LS_SHORT_EQUI_DIST_CHANNEL");
            case DATA_LINE_VERTI -> Language.getString("LS_SHORT_DATA_LINE_VERTI");
            case RECT_SELECTION -> Language.getString("LS_SHORT_RECT_SELECTION");
            case FIBONACCI_EXTENSIONS -> Language.getString("LS_SHORT_FIBONACCI_EXTENSIONS");
            case ARROW_LINE_SLOPE -> Language.getString("LS_SHORT_ARROW_LINE_SLOPE");
            case ZIG_ZAG -> Language.getString("LS_SHORT_ZIG_ZAG");
            case CYCLE_LINES -> Language.getString("LS_SHORT_CYCLE_LINES");
            case ARC -> Language.getString("LS_SHORT_ARC");
            case ANDREWS_PITCHFORK -> Language.getString("LS_SHORT_ANDREWS_PITCHFORK");
            case SPEED_RESISTANCE_LINES -> Language.getString("LS_SHORT_SPEED_RESISTANCE_LINES");
            case QUADRANT_LINES -> Language.getString("LS_SHORT_QUADRANT_LINES");
            case SEMI_LOG_LINE -> Language.getString("LS_SHORT_SEMI_LOG_LINE");
            case TIRONE_LEVELS -> Language.getString("LS_SHORT_TIRONE_LEVELS");
            case TRENDLINE_BY_ANGLE -> Language.getString("LS_SHORT_TRENDLINE_BY_ANGLE");
            case ODDS_PROB_CONE -> Language.getString("LS_SHORT_ODDS_PROB_CONE");
            case TRIANGLE -> Language.getString("LS_SHORT_TRIANGLE");
            case PRICE_LINE -> Language.getString("LS_SHORT_PRICE_LINE");
            case HARMONIC_ABCD -> Language.getString("ABCD_PATTERN");
            case HARMONIC_ABCDabcd -> Language.getString("ABCD_abcd_PATTERN");
            case HARMONIC_XABCD -> Language.getString("XABCD_PATTERN");
            case HARMONIC_THREE_DRIVES -> Language.getString("THREE_DRIVES_PATTERN");
            case HARMONIC_OXABC -> Language.getString("OXABC_PATTER");
            case HARMONIC_OXABCD -> Language.getString("OXABCD_PATTERN");
            // Elliott wave tools are labelled with literal wave sequences that are not looked up
            // in the language table.
            case ELLIOT_WAVE_12345 -> "1-2-3-4-5";
            case ELLIOT_WAVE_ABC -> "A-B-C";
            case ELLIOT_WAVE_1234567 -> "1-2-3-4-5-6-7";
            case ELLIOT_WAVE_123456789 -> "1-2-3-4-5-6-7-8-9";
            default -> Language.getString("LS_SHORT_LINE_STUDY");
        };
    }

    /**
     * Localized full indicator names; unlisted ids fall through to an English literal that is not
     * looked up in the language table.
     */
    public static String getIndicatorName(ChartConstants.ChartID id){
        return switch (id) {
            case ID_NET_VOLUME -> Language.getString("NET_VOLUME");
            case ID_NET_TURNOVER -> Language.getString("NET_TURNOVER");
            case ID_NET_ORDERS -> Language.getString("NET_ORDERS");

            case ID_ACCU_DISTRI -> Language.getString("ACCU_DISTRI");
            case ID_ADX -> Language.getString("ADX");
            case ID_ADXR -> Language.getString("ADXR");
            case ID_ALLIGATOR -> Language.getString("ALLIGATOR");
            case ID_AROON -> Language.getString("AROON");
            case ID_AVG_TRUE_RANGE -> Language.getString("AVG_TRUE_RANGE");
            case ID_BOLLINGER_BANDS -> Language.getString("BOLLINGER_BANDS");
            case ID_CHAIKINS_OSCILL -> Language.getString("CHAIKINS_OSCILL");
            case ID_CHAIKIN_MONEY_FLOW -> Language.getString("CHAIKIN_MONEY_FLOW");
            case ID_CHANDE_MOMENTUM_OSCILLATOR -> Language.getString("CHANDE_MOMENTUM_OSCILLATOR");
            case ID_COMMODITY_CHANNEL_INDEX -> Language.getString("COMMODITY_CHANNEL_INDEX");
            case ID_COPP_CURVE -> Language.getString("COPP_CURVE");
            case ID_CUSTOM_INDICATOR -> Language.getString("CUSTOM_INDICATOR");
            case ID_DEMA -> Language.getString("DEMA");
            case ID_DPO -> Language.getString("DPO");

            case ID_DX -> Language.getString("DX");
            case ID_EASE_OF_MOVEMENT -> Language.getString("EASE_OF_MOVEMENT");
            case ID_ENVILOPES -> Language.getString("ENVILOPES");
            case ID_FO -> Language.getString("FO");
            case ID_ICHIMOKU_KINKO_HYO -> Language.getString("ICHIMOKU_KINKO_HYO");

            case ID_INTRADAY_MOMENTUM_INDEX -> Language.getString("INTRADAY_MOMENTUM_INDEX");
            case ID_KLINGER_OSCILL -> Language.getString("KLINGER_OSCILL");
            case ID_LINEAR_REGRESSION -> Language.getString("LINEAR_REGRESSION");

            case ID_MACD -> Language.getString("MACD");
            case ID_MACD_HISTOGRAM -> Language.getString("MACD_HISTOGRAM");
            case ID_MACD_VOLUME -> Language.getString("MACD_VOLUME");

            case ID_MARKET_FACILITATION_INDEX -> Language.getString("MARKET_FACILITATION_INDEX");
            case ID_MASS_INDEX -> Language.getString("MASS_INDEX");
            case ID_MEDIAN_PRICE -> Language.getString("MEDIAN_PRICE");
            case ID_MINUS_DI -> Language.getString("MINUS_DI");
            case ID_MOMENTUM -> Language.getString("MOMENTUM");
            case ID_MONEY_FLOW_INDEX -> Language.getString("MONEY_FLOW_INDEX");
            case ID_MOVING_AVERAGE -> Language.getString("MOVING_AVERAGE");
            case ID_NEGATIVE_VOLUME_INDEX -> Language.getString("NEGATIVE_VOLUME_INDEX");
            case ID_ON_BALANCE_VOLUME -> Language.getString("ON_BALANCE_VOLUME");
            case ID_PARABOLIC_SAR -> Language.getString("PARABOLIC_SAR");
            case ID_PERFORMANCE -> Language.getString("PERFORMANCE");
            case ID_PLUS_DI -> Language.getString("PLUS_DI");
            case ID_POSITIVE_VOLUME_INDEX -> Language.getString("POSITIVE_VOLUME_INDEX");
            case ID_PRICE_CHANNELS -> Language.getString("PRICE_CHANNELS");
            case ID_PRICE_OSCILL -> Language.getString("PRICE_OSCILL");
            case ID_PRICE_ROC -> Language.getString("PRICE_ROC");
            case ID_PRICE_VOLUME_TREND -> Language.getString("PRICE_VOLUME_TREND");
            case ID_QSTICK -> Language.getString("QSTICK");
            case ID_RELATIVE_VOLATILITY_INDEX -> Language.getString("RELATIVE_VOLATILITY_INDEX");
            case ID_RMI -> Language.getString("RMI");
            case ID_RSI -> Language.getString("RSI");
            case ID_SMO -> Language.getString("SMO");
            case ID_STANDARD_DEVIATION -> Language.getString("STANDARD_DEVIATION");
            case ID_STD_ERR -> Language.getString("STD_ERR");
            case ID_STOCHAST_OSCILL -> Language.getString("STOCHAST_OSCILL");
            case ID_SWING_INDEX -> Language.getString("SWING_INDEX");

            case ID_TEMA -> Language.getString("TEMA");

            case ID_TIME_SERIES_FORECAST -> Language.getString("TIME_SERIES_FORECAST");
            case ID_TRIX -> Language.getString("TRIX");
            case ID_TURNOVER -> Language.getString("TURNOVER_INDICATOR");
            case ID_TYPICAL_PRICE -> Language.getString("TYPICAL_PRICE");
            case ID_VERT_HORI_FILTER -> Language.getString("VERT_HORI_FILTER");
            case ID_VOLATILITY -> Language.getString("VOLATILITY");
            case ID_VOLUME -> Language.getString("VOLUME_INDICATOR");
            case ID_VOLUME_OSCILL -> Language.getString("VOLUME_OSCILL");
            case ID_VOLUME_ROC -> Language.getString("VOLUME_ROC");
            case ID_WEIGHTED_CLOSE -> Language.getString("WEIGHTED_CLOSE");
            case ID_WILDERS_SMOOTHING -> Language.getString("WILDERS_SMOOTHING");
            case ID_WILLS_ACCU_DISTRI -> Language.getString("WILLS_ACCU_DISTRI");
            case ID_WILLS_R -> Language.getString("WILLS_R");
            case ID_ZIGZAG -> Language.getString("ZIGZAG");
            case ID_ZIGZAG_SLOPE -> Language.getString("ZIGZAG_SLOPE");
            // Both traded-volume ids resolve to the same label, so the two cannot be told apart by
            // name.
            case ID_TRADED_VOLUME -> Language.getString("TRADED_VOLUME_BREAK_DOWN");
            case ID_TRADED_OUT_VOLUME -> Language.getString("TRADED_VOLUME_BREAK_DOWN");
            case ID_KELTNER_CHANNELS -> Language.getString("IND_KELTNER_CHANNEL");
            case ID_DISPARITY_INDEX -> Language.getString("IND_DISPARITY_INDEX");
            case ID_HULL_MOVING_AVERAGE -> Language.getString("HULL_MOVING_AVERAGE");

            default -> "Custom Indicator";
        };
    }

    /**
     * Colour for an indicator drawn inside a parent indicator: MACD and MACD volume change colour
     * when the parent is a moving average, a few ids use fixed RGB values, and the rest come from
     * the theme.
     */
    public static Color getDefaultIndicatorColor(ChartConstants.ChartID parentID, ChartConstants.ChartID id){
        switch (id) {
            case ID_MACD -> {
                // Under a moving-average parent MACD gets 0x00ff00; under any other parent,
                // including null, it gets 0x33cccc.
                if (parentID == ChartConstants.ChartID.ID_MOVING_AVERAGE) {
                    return new Color(0x00ff00);
                } else {
                    return new Color(0x33cccc);
                }
            }
            case ID_MACD_VOLUME -> {
                if (parentID == ChartConstants.ChartID.ID_MOVING_AVERAGE) {
                    return new Color(0x3366ff);
                } else {
                    return new Color(0x33cccc);
                }
            }
            case ID_AROON -> {
                return new Color(0x3366ff);
            }
            // The traded-volume pair take their colours from the cash map theme keys, the same
            // mapping the one-argument overload uses.
            case ID_TRADED_VOLUME -> {
                return Theme.getColor("CASH_MAP_SELECTED_BG_TOP");
            }
            case ID_TRADED_OUT_VOLUME -> {
                return Theme.getColor("CASH_MAP_BG_TOP");
            }
            case ID_STOCHAST_OSCILL -> {
                return new Color(0x00ff00);
            }
            // Every id without a case uses the theme's default indicator line colour.
            default -> {
                return Theme.getColor("IND_DEFAULT_LINE_COLOR");
            }
        }

    }

    /**
     * Stand-alone default colours, each read from the theme under "IND_" plus the id's name, apart
     * from the traded-volume pair, which use cash map keys.
     */
    public static Color getDefaultIndicatorColor(ChartConstants.ChartID id){
        return switch (id) {
            case ID_ACCU_DISTRI -> Theme.getColor("IND_ACCU_DISTRI");
            case ID_ADX -> Theme.getColor("IND_ADX");
            case ID_ADXR -> Theme.getColor("IND_ADXR");
            case ID_ALLIGATOR -> Theme.getColor("IND_ALLIGATOR");
            case ID_AROON -> Theme.getColor("IND_AROON");
            case ID_AVG_TRUE_RANGE -> Theme.getColor("IND_AVG_TRUE_RANGE");
            case ID_BOLLINGER_BANDS -> Theme.getColor("IND_BOLLINGER_BANDS");
            case ID_CHAIKINS_OSCILL -> Theme.getColor("IND_CHAIKINS_OSCILL");
            case ID_CHAIKIN_MONEY_FLOW -> Theme.getColor("IND_CHAIKIN_MONEY_FLOW");
            case ID_CHANDE_MOMENTUM_OSCILLATOR -> Theme.getColor("IND_CHANDE_MOMENTUM_OSCILLATOR");
            case ID_COMMODITY_CHANNEL_INDEX -> Theme.getColor("IND_COMMODITY_CHANNEL_INDEX");
            case ID_COPP_CURVE -> Theme.getColor("IND_COPP_CURVE");
            case ID_CUSTOM_INDICATOR -> Theme.getColor("IND_CUSTOM_INDICATOR");
            case ID_DEMA -> Theme.getColor("IND_DEMA");
            case ID_DPO -> Theme.getColor("IND_DPO");
            case ID_DX -> Theme.getColor("IND_DX");
            case ID_EASE_OF_MOVEMENT -> Theme.getColor("IND_EASE_OF_MOVEMENT");
            case ID_ENVILOPES -> Theme.getColor("IND_ENVILOPES");
            case ID_FO -> Theme.getColor("IND_FO");
            case ID_ICHIMOKU_KINKO_HYO -> Theme.getColor("IND_ICHIMOKU_KINKO_HYO");

            case ID_INTRADAY_MOMENTUM_INDEX -> Theme.getColor("IND_INTRADAY_MOMENTUM_INDEX");
            case ID_KLINGER_OSCILL -> Theme.getColor("IND_KLINGER_OSCILL");
            case ID_LINEAR_REGRESSION -> Theme.getColor("IND_LINEAR_REGRESSION");
            case ID_TURNOVER -> Theme.getColor("IND_TURNOVER");

            case ID_MACD -> Theme.getColor("IND_MACD");
            case ID_MACD_HISTOGRAM -> Theme.getColor("IND_MACD_HISTOGRAM");
            case ID_MACD_VOLUME -> Theme.getColor("IND_MACD_VOLUME");

            case ID_MARKET_FACILITATION_INDEX -> Theme.getColor("IND_MARKET_FACILITATION_INDEX");
            case ID_VOLUME_OSCILL -> Theme.getColor("IND_VOLUME_OSCILL");
            case ID_MASS_INDEX -> Theme.getColor("IND_MASS_INDEX");
            case ID_MEDIAN_PRICE -> Theme.getColor("IND_MEDIAN_PRICE");
            case ID_MINUS_DI -> Theme.getColor("IND_MINUS_DI");
            case ID_MOMENTUM -> Theme.getColor("IND_MOMENTUM");
            case ID_MONEY_FLOW_INDEX -> Theme.getColor("IND_MONEY_FLOW_INDEX");
            case ID_MOVING_AVERAGE -> Theme.getColor("IND_MOVING_AVERAGE");
            case ID_NEGATIVE_VOLUME_INDEX -> Theme.getColor("IND_NEGATIVE_VOLUME_INDEX");
            case ID_ON_BALANCE_VOLUME -> Theme.getColor("IND_ON_BALANCE_VOLUME");
            case ID_PARABOLIC_SAR -> Theme.getColor("IND_PARABOLIC_SAR");
            case ID_PERFORMANCE -> Theme.getColor("IND_PERFORMANCE");
            case ID_PLUS_DI -> Theme.getColor("IND_PLUS_DI");
            case ID_POSITIVE_VOLUME_INDEX -> Theme.getColor("IND_POSITIVE_VOLUME_INDEX");
            case ID_PRICE_CHANNELS -> Theme.getColor("IND_PRICE_CHANNELS");
            case ID_PRICE_OSCILL -> Theme.getColor("IND_PRICE_OSCILL");
            case ID_PRICE_ROC -> Theme.getColor("IND_PRICE_ROC");
            case ID_PRICE_VOLUME_TREND -> Theme.getColor("IND_PRICE_VOLUME_TREND");
            case ID_QSTICK -> Theme.getColor("IND_QSTICK");
            case ID_RELATIVE_VOLATILITY_INDEX -> Theme.getColor("IND_RELATIVE_VOLATILITY_INDEX");
            case ID_RMI -> Theme.getColor("IND_RMI");
            case ID_RSI -> Theme.getColor("IND_RSI");
            case ID_SMO -> Theme.getColor("IND_SMO");
            case ID_STANDARD_DEVIATION -> Theme.getColor("IND_STANDARD_DEVIATION");
            case ID_STD_ERR -> Theme.getColor("IND_STD_ERR");
            case ID_STOCHAST_OSCILL -> Theme.getColor("IND_STOCHAST_OSCILL");
            case ID_SWING_INDEX -> Theme.getColor("IND_SWING_INDEX");

            case ID_TEMA -> Theme.getColor("IND_TEMA");

            case ID_TIME_SERIES_FORECAST -> Theme.getColor("IND_TIME_SERIES_FORECAST");
            case ID_TRIX -> Theme.getColor("IND_TRIX");
            case ID_TYPICAL_PRICE -> Theme.getColor("IND_TYPICAL_PRICE");
            case ID_VERT_HORI_FILTER -> Theme.getColor("IND_VERT_HORI_FILTER");
            case ID_VOLATILITY -> Theme.getColor("IND_VOLATILITY");
            case ID_VOLUME -> Theme.getColor("IND_VOLUME");
            case ID_VOLUME_ROC -> Theme.getColor("IND_VOLUME_ROC");
            case ID_WEIGHTED_CLOSE -> Theme.getColor("IND_WEIGHTED_CLOSE");
            case ID_WILDERS_SMOOTHING -> Theme.getColor("IND_WILDERS_SMOOTHING");
            case ID_WILLS_ACCU_DISTRI -> Theme.getColor("IND_WILLS_ACCU_DISTRI");
            case ID_WILLS_R -> Theme.getColor("IND_WILLS_R");
            case ID_ZIGZAG -> Theme.getColor("IND_ZIGZAG");
            case ID_ZIGZAG_SLOPE -> Theme.getColor("IND_ZIGZAG_SLOPE");
            case ID_TRADED_VOLUME -> Theme.getColor("CASH_MAP_SELECTED_BG_TOP");
            case ID_TRADED_OUT_VOLUME -> Theme.getColor("CASH_MAP_BG_TOP");
            default -> Theme.getColor("IND_DEFAULT_LINE_COLOR");
        };

    }

    /**
     * Localized short indicator names using "SHORT_" keys; unlisted ids get the English literal
     * "Custom".
     */
    public static String getIndicatorShortName(ChartConstants.ChartID id){

        return switch (id) {
            case ID_NET_VOLUME -> Language.getString("SHORT_NET_VOLUME");
            case ID_NET_TURNOVER -> Language.getString("SHORT_NET_TURNOVER");
            case ID_NET_ORDERS -> Language.getString("SHORT_NET_ORDERS");
            case ID_ACCU_DISTRI -> Language.getString("SHORT_ACCU_DISTRI");
            case ID_ADX -> Language.getString("SHORT_ADX");
            case ID_ADXR -> Language.getString("SHORT_ADXR");
            case ID_ALLIGATOR -> Language.getString("SHORT_ALLIGATOR");
            case ID_AROON -> Language.getString("SHORT_AROON");
            case ID_AVG_TRUE_RANGE -> Language.getString("SHORT_AVG_TRUE_RANGE");
            case ID_BOLLINGER_BANDS -> Language.getString("SHORT_BOLLINGER_BANDS");
            case ID_CHAIKINS_OSCILL -> Language.getString("SHORT_CHAIKINS_OSCILL");
            case ID_CHAIKIN_MONEY_FLOW -> Language.getString("SHORT_CHAIKIN_MONEY_FLOW");
            case ID_CHANDE_MOMENTUM_OSCILLATOR -> Language.getString("SHORT_CHANDE_MOMENTUM_OSCILLATOR");
            case ID_COMMODITY_CHANNEL_INDEX -> Language.getString("SHORT_COMMODITY_CHANNEL_INDEX");
            case ID_COPP_CURVE -> Language.getString("SHORT_COPP_CURVE");
            case ID_CUSTOM_INDICATOR -> Language.getString("SHORT_CUSTOM_INDICATOR");
            case ID_DEMA -> Language.getString("SHORT_DEMA");
            case ID_DPO -> Language.getString("SHORT_DPO");
            case ID_DX -> Language.getString("SHORT_DX");
            case ID_EASE_OF_MOVEMENT -> Language.getString("SHORT_EASE_OF_MOVEMENT");
            case ID_ENVILOPES -> Language.getString("SHORT_ENVILOPES");
            case ID_FO -> Language.getString("SHORT_FO");
            case ID_ICHIMOKU_KINKO_HYO -> Language.getString("SHORT_ICHIMOKU_KINKO_HYO");

            case ID_INTRADAY_MOMENTUM_INDEX -> Language.getString("SHORT_INTRADAY_MOMENTUM_INDEX");
            case ID_KLINGER_OSCILL -> Language.getString("SHORT_KLINGER_OSCILL");
            case ID_LINEAR_REGRESSION -> Language.getString("SHORT_LINEAR_REGRESSION");

            case ID_MACD -> Language.getString("SHORT_MACD");
            case ID_MACD_HISTOGRAM -> Language.getString("SHORT_MACD_HISTOGRAM");
            case ID_MACD_VOLUME -> Language.getString("SHORT_MACD_VOLUME");

            case ID_MARKET_FACILITATION_INDEX -> Language.getString("SHORT_MARKET_FACILITATION_INDEX");
            case ID_MASS_INDEX -> Language.getString("SHORT_MASS_INDEX");
            case ID_MEDIAN_PRICE -> Language.getString("SHORT_MEDIAN_PRICE");
            case ID_MINUS_DI -> Language.getString("SHORT_MINUS_DI");
            case ID_MOMENTUM -> Language.getString("SHORT_MOMENTUM");
            case ID_MONEY_FLOW_INDEX -> Language.getString("SHORT_MONEY_FLOW_INDEX");
            case ID_MOVING_AVERAGE -> Language.getString("SHORT_MOVING_AVERAGE");
            case ID_NEGATIVE_VOLUME_INDEX -> Language.getString("SHORT_NEGATIVE_VOLUME_INDEX");
            case ID_ON_BALANCE_VOLUME -> Language.getString("SHORT_ON_BALANCE_VOLUME");
            case ID_PARABOLIC_SAR -> Language.getString("SHORT_PARABOLIC_SAR");
            case ID_PERFORMANCE -> Language.getString("SHORT_PERFORMANCE");
            case ID_PLUS_DI -> Language.getString("SHORT_PLUS_DI");
            case ID_POSITIVE_VOLUME_INDEX -> Language.getString("SHORT_POSITIVE_VOLUME_INDEX");
            case ID_PRICE_CHANNELS -> Language.getString("SHORT_PRICE_CHANNELS");
            case ID_PRICE_OSCILL -> Language.getString("SHORT_PRICE_OSCILL");
            case ID_PRICE_ROC -> Language.getString("SHORT_PRICE_ROC");
            case ID_PRICE_VOLUME_TREND -> Language.getString("SHORT_PRICE_VOLUME_TREND");
            case ID_QSTICK -> Language.getString("SHORT_QSTICK");
            case ID_RELATIVE_VOLATILITY_INDEX -> Language.getString("SHORT_RELATIVE_VOLATILITY_INDEX");
            case ID_RMI -> Language.getString("SHORT_RMI");
            case ID_RSI -> Language.getString("SHORT_RSI");
            case ID_SMO -> Language.getString("SHORT_SMO");
            case ID_STANDARD_DEVIATION -> Language.getString("SHORT_STANDARD_DEVIATION");
            case ID_STD_ERR -> Language.getString("SHORT_STD_ERR");
            case ID_STOCHAST_OSCILL -> Language.getString("SHORT_STOCHAST_OSCILL");
            case ID_SWING_INDEX -> Language.getString("SHORT_SWING_INDEX");

            case ID_TEMA -> Language.getString("SHORT_TEMA");

            case ID_TIME_SERIES_FORECAST -> Language.getString("SHORT_TIME_SERIES_FORECAST");
            case ID_TRIX -> Language.getString("SHORT_TRIX");
            case ID_TURNOVER -> Language.getString("SHORT_TURNOVER");
            case ID_TYPICAL_PRICE -> Language.getString("SHORT_TYPICAL_PRICE");
            case ID_VERT_HORI_FILTER -> Language.getString("SHORT_VERT_HORI_FILTER");
            case ID_VOLATILITY -> Language.getString("SHORT_VOLATILITY");
            case ID_VOLUME -> Language.getString("SHORT_VOLUME");
            case ID_VOLUME_OSCILL -> Language.getString("SHORT_VOLUME_OSCILL");
            case ID_VOLUME_ROC -> Language.getString("SHORT_VOLUME_ROC");
            case ID_WEIGHTED_CLOSE -> Language.getString("SHORT_WEIGHTED_CLOSE");
            case ID_WILDERS_SMOOTHING -> Language.getString("SHORT_WILDERS_SMOOTHING");
            case ID_WILLS_ACCU_DISTRI -> Language.getString("SHORT_WILLS_ACCU_DISTRI");
            case ID_WILLS_R -> Language.getString("SHORT_WILLS_R");
            case ID_ZIGZAG -> Language.getString("SHORT_ZIGZAG");
            case ID_ZIGZAG_SLOPE -> Language.getString("SHORT_ZIGZAG_SLOPE");
            // Both traded-volume ids share one short label.
            case ID_TRADED_VOLUME,
                    ID_TRADED_OUT_VOLUME -> Language.getString("SHORT_TRADED_VOLUME_BREAK_DOWN");
            default -> "Custom";
        };
    }

    /**
     * Replaces the destination's contents with the source's; the elements themselves are shared,
     * not copied.
     */
    public static void CopyArrayList(ArrayList source, ArrayList destination){
        // Clearing runs before copying, so passing the same list as both arguments leaves it
        // empty.
        destination.clear();
        destination.addAll(source);
    }

    /**
     * Picks a pattern from the value's order of magnitude; zero is returned as "0.00" directly
     * because log10 of zero is negative infinity.
     */
    public static String getFormattedValue(double value, int decimalPlaces){
        if(value == 0){
            return "0.00";
        }
        // order is log10 of the absolute value, so sign plays no part in the pattern choice.
        double order = Math.log10(Math.abs(value));
        // Above 4, i.e. magnitudes over 10,000, whole numbers are shown grouped; e.g. 12345 gives
        // "12,345", while exactly 10000 (order 4) goes to the two-decimal branch as "10,000.00".
        if(order > 4){
            preciseDecimalFormat.applyPattern("###,###,##0");
        }else if(order > 0){
            preciseDecimalFormat.applyPattern("#,##0.00");
        } else {
            // e.g. 0.0025 with decimalPlaces 2: order is about -2.6, rounding gives 3, so decimal
            // is 5.
            int decimal = (int)Math.round(Math.abs(order)) + decimalPlaces;
            StringBuilder pattern = new StringBuilder();
            pattern.append("0.");
            // For decimal 5 this adds one "000" group, so with the final group the pattern is
            // "0.000000" and 0.0025 prints as "0.002500"; a value of 1 with decimalPlaces 2 gets
            // only "0.000".
            for(int i=0; i < decimal /3; i++){
                pattern.append("000");
            }
            pattern.append("000");
            preciseDecimalFormat.applyPattern(pattern.toString());
        }
        return preciseDecimalFormat.format(value);
    }

    /**
     * Applies the caller's pattern to the shared dateFormat, so the pattern stays set until the
     * next call here; an invalid pattern makes applyPattern throw.
     */
    public static String getFormattedTime(Date timeStamp, String pattern){
        dateFormat.applyPattern(pattern);
        return dateFormat.format(timeStamp);
    }

    /**
     * Copies the base colour's RGB with a new alpha; java.awt.Color rejects an alpha outside 0 to
     * 255 with an IllegalArgumentException.
     */
    public static Color getColor(Color baseColor, int alpha){
        return new Color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), alpha);
    }

    /**
     * Same data-store lookup as getOHLCNumberFormatForSymbol, returning the raw count without a
     * forced minimum.
     */
    public static int getDecimalPlaces(String symbol) {
        return ((StockDataStore)DataStoreContext.get(3)).get(symbol).getDecimalPlaces();
    }

    /**
     * Only type 5 is handled; any other type returns the point at (0, 0).
     */
    public static Point getAlignedPosition(int type, int containerWidth, int containerHeight, int objectWidth, int objectHeight, int margin) {
        Point point = new Point();
        switch (type) {
            // centred in the container, shifted down by the margin
            case 5:
                // Integer division centres the object; e.g. a 400×300 container, a 100×50 object
                // and margin 10 give (150, 135).
                point.x = (containerWidth - objectWidth)/2;
                point.y = (containerHeight - objectHeight)/2 + margin;
                break;
        }
        return point;
    }

    /**
     * Localized intraday interval labels, one minute up to sixty minutes, then an entry for other
     * intervals.
     */
    public static String[] getCurrentIntervals() {
        return new String[]{Language.getString("EVERY_MINUTE"), Language.getString("5_MIN"), Language.getString("CHART_EVERY_10_MINUTES"),Language.getString("15_MIN"),
                Language.getString("30_MIN"), Language.getString("60_MIN"), Language.getString("OTHER_INTERVALS")};
    }
    /**
     * Reduced interval list holding only the 15, 30 and 60 minute labels.
     */
    public static String[] get15Min2YearsIntrasIntervals() {
        return new String[]{Language.getString("15_MIN"), Language.getString("30_MIN")
                , Language.getString("60_MIN")};
    }
    /**
     * Localized history intervals from daily to yearly, then an entry for other intervals.
     */
    public static String[] getHistoryIntervals() {
        return new String[]{Language.getString("DAILY"), Language.getString("WEEKLY"), Language.getString("MONTHLY"),
                Language.getString("TXT_PER_YEAR"), Language.getString("OTHER_INTERVALS")};
    }
    /**
     * History period labels from one month to all history, ending with an entry for other periods.
     */
    public static String[] getHistoryPeriods() {
        return new String[]{Language.getString("1_MONTH"), Language.getString("3_MONTH"),
                Language.getString("6_MONTH"), Language.getString("YTD"), Language.getString("1_YEAR"),
                Language.getString("2_YEAR"),  Language.getString("3_YEAR"), Language.getString("5_YEAR"),
                Language.getString("10_YEAR"), Language.getString("ALL"), Language.getString("OTHER_PERIODS")};

    }

    /**
     * Intraday period labels from one day to six months, ending with an entry for other periods.
     */
    public static String[] getCurrentPeriods() {
        return new String[]{Language.getString("CHART_ONE_DAY"), Language.getString("CHART_TWO_DAYS"),
                Language.getString("CHART_1_WEEK"), Language.getString("1_MONTH"),
                Language.getString("3_MONTH"), Language.getString("6_MONTH"), Language.getString("OTHER_PERIODS")};
    }

    /**
     * Period labels starting at one week and going up to two years, without the one- and two-day
     * entries.
     */
    public static String[] get15PeriodMinSet() {
        return new String[]{Language.getString("CHART_1_WEEK"), Language.getString("1_MONTH"),
                Language.getString("3_MONTH"), Language.getString("6_MONTH"),
                Language.getString("1_YEAR"), Language.getString("2_YEAR"), Language.getString("OTHER_PERIODS")};
    }

    /**
     * Maps a period to its localized toolbar label; getPeriodFromString reverses this mapping.
     */
    public static String getPeriodString(ChartConstants.Period period) {
        return switch (period) {
            case ONE_DAY -> Language.getString("CHART_ONE_DAY");
            case TWO_DAYS -> Language.getString("CHART_TWO_DAYS");
            case ONE_WEEK -> Language.getString("CHART_1_WEEK");
            case ONE_MONTH -> Language.getString("CHART_1_MONTH");
            case THREE_MONTHS -> Language.getString("CHART_3_MONTHS");
            case SIX_MONTHS -> Language.getString("CHART_6_MONTHS");
            case YTD -> Language.getString("CHART_YTD");
            case ONE_YEAR -> Language.getString("CHART_1_YEAR");
            case TWO_YEARS -> Language.getString("CHART_2_YEARS");
            case THREE_YEARS -> Language.getString("CHART_3_YEARS");
            case FIVE_YEARS -> Language.getString("CHART_5_YEARS");
            case TEN_YEARS -> Language.getString("CHART_10_YEARS");
            case ALL_HISTORY -> Language.getString("CHART_ALL");
            case CUSTOM -> Language.getString("CHART_TOOLBAR_OTHER");
            default -> "";
        };
    }

    /**
     * Matches the text case-insensitively against the localized labels; a null argument throws.
     */
    public static ChartConstants.Period getPeriodFromString(String period){
        // Matching is by localized text, so a label built from a different key matches only if its
        // translation is identical to one tested here.
        if (period.equalsIgnoreCase(Language.getString("CHART_ONE_DAY")))
            return ChartConstants.Period.ONE_DAY;
        else if (period.equalsIgnoreCase(Language.getString("CHART_TWO_DAYS")))
            return ChartConstants.Period.TWO_DAYS;
        else if (period.equalsIgnoreCase(Language.getString("CHART_1_WEEK")))
            return ChartConstants.Period.ONE_WEEK;
        else if (period.equalsIgnoreCase(Language.getString("CHART_1_MONTH")))
            return ChartConstants.Period.ONE_MONTH;
        else if (period.equalsIgnoreCase(Language.getString("CHART_3_MONTHS")))
            return ChartConstants.Period.THREE_MONTHS;
        else if (period.equalsIgnoreCase(Language.getString("CHART_6_MONTHS")))
            return ChartConstants.Period.SIX_MONTHS;
        else if (period.equalsIgnoreCase(Language.getString("CHART_YTD")))
            return ChartConstants.Period.YTD;
        else if (period.equalsIgnoreCase(Language.getString("CHART_1_YEAR")))
            return ChartConstants.Period.ONE_YEAR;
        else if (period.equalsIgnoreCase(Language.getString("CHART_2_YEARS")))
            return ChartConstants.Period.TWO_YEARS;
        else if (period.equalsIgnoreCase(Language.getString("CHART_3_YEARS")))
            return ChartConstants.Period.THREE_YEARS;
        else if (period.equalsIgnoreCase(Language.getString("CHART_5_YEARS")))
            return ChartConstants.Period.FIVE_YEARS;
        else if (period.equalsIgnoreCase(Language.getString("CHART_10_YEARS")))
            return ChartConstants.Period.TEN_YEARS;
        else if (period.equalsIgnoreCase(Language.getString("CHART_TOOLBAR_OTHER")) || period.equalsIgnoreCase(Language.getString("OTHER_PERIODS")))
            return ChartConstants.Period.CUSTOM;
        else
            return ChartConstants.Period.ALL_HISTORY;
    }

    /**
     * Compares the interval with the intraday values first and the history values second, so if a
     * history value equalled an intraday one the intraday label would win.
     */
    public static String getIntervalString(long interval){
        if(ChartConstants.IntradayInterval.EVERYMINUTE.Value() == interval)
            return Language.getString("CHART_EVERY_MINUTE");
        else if(ChartConstants.IntradayInterval.EVERY5MINUTES.Value() == interval)
            return Language.getString("CHART_EVERY_5_MINUTES");
        else if(ChartConstants.IntradayInterval.EVERY10MINUTES.Value() == interval)
            return Language.getString("CHART_EVERY_10_MINUTES");
        else if(ChartConstants.IntradayInterval.EVERY15MINUTES.Value() == interval)
            return Language.getString("CHART_EVERY_15_MINUTES");
        else if(ChartConstants.IntradayInterval.EVERY30MINUTES.Value() == interval)
            return Language.getString("CHART_EVERY_30_MINUTES");
        else if(ChartConstants.IntradayInterval.EVERY60MINUTES.Value() == interval)
            return Language.getString("CHART_EVERY_60_MINUTES");
        else if(ChartConstants.HistoryInterval.DAILY.Value() == interval)
            return Language.getString("CHART_DAILY");
        else if(ChartConstants.HistoryInterval.WEEKLY.Value() == interval)
            return Language.getString("CHART_WEEKLY");
        else if(ChartConstants.HistoryInterval.MONTHLY.Value() == interval)
            return Language.getString("CHART_MONTHLY");
        else if(ChartConstants.HistoryInterval.QUARTERLY.Value() == interval)
            return Language.getString("CHART_QUARTERLY");
        else if(ChartConstants.HistoryInterval.YEARLY.Value() == interval)
            return Language.getString("CHART_YEARLY");
        else
            return Language.getString("CHART_TOOLBAR_OTHER");
    }

    /**
     * Icon resource names without a file extension; several tools share one icon, and unlisted ids
     * get the sloped-line icon.
     */
    public static String getCompactIconPathForObject(ChartConstants.LineStudyID id) {
        return switch (id) {
            case LINE_SLOPE -> "chart/chart_drw_line_slope";
            case LINE_HORIZ -> "chart/chart_drw_line_horiz";
            case LINE_VERTI -> "chart/chart_drw_line_vert";
            case RECT -> "chart/chart_drw_rect";
            case TEXT -> "chart/chart_drw_text";
            case ELLIPSE -> "chart/chart_drw_ellipse";
            case POLYGON -> "chart/chart_drw_fib_extensions";
            case REGRESSION -> "chart/chart_drw_regression";
            case FIBONACCI_ARCS -> "chart/chart_drw_fib_arc";
            case FIBONACCI_FANS -> "chart/chart_drw_fib_fans";
            case FIBONACCI_RETRACEMENTS -> "chart/chart_drw_fib_retracement";
            case FIBONACCI_ZONES -> "chart/chart_drw_fib_zones";
            case STD_ERROR_CHANNEL -> "chart/chart_drw_std_error";
            case GANN_LINE -> "chart/chart_drw_gann_line";
            case GANN_FAN -> "chart/chart_drw_gann_fan";
            case GANN_GRID -> "chart/chart_drw_gann_grid";
            case RAFF_REGRESSION -> "chart/chart_drw_raff_regression";
            case STD_DEV_CHANNEL -> "chart/chart_drw_std_deviation";
            case EQUI_DIST_CHANNEL -> "chart/chart_drw_equidistance";
            case RECT_SELECTION -> "chart/chart_drw_fib_extensions";
            case FIBONACCI_EXTENSIONS -> "chart/chart_drw_fib_extensions";
            case ARROW_LINE_SLOPE -> "chart/chart_drw_line_arrow";
            case ZIG_ZAG -> "chart/graph_zig_zag";
            case CYCLE_LINES -> "chart/graph_cycle";
            case ARC -> "chart/graph_arc";
            case ANDREWS_PITCHFORK -> "chart/graph_pitchfork";
            default -> "chart/chart_drw_line_slope";
        };
    }

    /**
     * Same icons as getCompactIconPathForObject but with the .png extension; ZIG_ZAG, CYCLE_LINES
     * and ANDREWS_PITCHFORK are not listed here and so get the sloped-line icon.
     */
    public static String getIconPathForObject(ChartConstants.LineStudyID id){
        return switch (id) {
            case LINE_SLOPE -> "chart/chart_drw_line_slope.png";
            case LINE_HORIZ -> "chart/chart_drw_line_horiz.png";
            case LINE_VERTI -> "chart/chart_drw_line_vert.png";
            case RECT -> "chart/chart_drw_rect.png";
            case TEXT -> "chart/chart_drw_text.png";
            case ELLIPSE -> "chart/chart_drw_ellipse.png";
            case POLYGON -> "chart/chart_drw_fib_extensions.png";
            case REGRESSION -> "chart/chart_drw_regression.png";
            case FIBONACCI_ARCS -> "chart/chart_drw_fib_arc.png";
            case FIBONACCI_FANS -> "chart/chart_drw_fib_fans.png";
            case FIBONACCI_RETRACEMENTS -> "chart/chart_drw_fib_retracement.png";
            case FIBONACCI_ZONES -> "chart/chart_drw_fib_zones.png";
            case STD_ERROR_CHANNEL -> "chart/chart_drw_std_error.png";
            case GANN_LINE -> "chart/chart_drw_gann_line.png";
            case GANN_FAN -> "chart/chart_drw_gann_fan.png";
            case GANN_GRID -> "chart/chart_drw_gann_grid.png";
            case RAFF_REGRESSION -> "chart/chart_drw_raff_regression.png";
            case STD_DEV_CHANNEL -> "chart/chart_drw_std_deviation.png";
            case EQUI_DIST_CHANNEL -> "chart/chart_drw_equidistance.png";
            case RECT_SELECTION -> "chart/chart_drw_fib_extensions.png";
            case FIBONACCI_EXTENSIONS -> "chart/chart_drw_fib_extensions.png";
            case ARROW_LINE_SLOPE -> "chart/chart_drw_line_arrow.png";
            case ARC -> "chart/graph_arc.png";
            default -> "chart/chart_drw_line_slope.png";
        };
    }

    /**
     * Images for the cursor while a tool is selected; unlisted ids get the sloped-line image.
     */
    public static String getCursorIconPathForObject(ChartConstants.LineStudyID id){
        return switch (id) {
            case LINE_SLOPE -> "chart/chart_selected_line_slope.png";
            case LINE_HORIZ -> "chart/chart_selected_line_horiz.png";
            case LINE_VERTI -> "chart/chart_selected_line_vert.png";
            case RECT -> "chart/chart_selected_rect.png";
            case TEXT -> "chart/chart_selected_text.png";
            case ELLIPSE -> "chart/chart_selected_ellipse.png";
            case POLYGON -> "chart/chart_selected_fib_extensions.png";
            case REGRESSION -> "chart/chart_selected_regression.png";
            case FIBONACCI_ARCS -> "chart/chart_selected_fib_arc.png";
            case FIBONACCI_FANS -> "chart/chart_selected_fib_fans.png";
            case FIBONACCI_RETRACEMENTS -> "chart/chart_selected_fib_zones.png";
            case FIBONACCI_ZONES -> "chart/chart_selected_fib_zones.png";
            case STD_ERROR_CHANNEL -> "chart/chart_selected_std_error.png";
            case GANN_LINE -> "chart/chart_selected_gann_line.png";
            case GANN_FAN -> "chart/chart_selected_gann_fan.png";
            case GANN_GRID -> "chart/chart_selected_gann_grid.png";
            case RAFF_REGRESSION -> "chart/chart_selected_raff_regression.png";
            case STD_DEV_CHANNEL -> "chart/chart_selected_std_deviation.png";
            case EQUI_DIST_CHANNEL -> "chart/chart_selected_equidistance.png";
            case RECT_SELECTION -> "chart/chart_selected_fib_extensions.png";
            case FIBONACCI_EXTENSIONS -> "chart/chart_selected_fib_extensions.png";
            case ARROW_LINE_SLOPE -> "chart/chart_selected_line_arrow.png";
            case ARC -> "chart/chart_selected_fib_extensions.png";
            default -> "chart/chart_selected_line_slope.png";
        };
    }

    /**
     * Theme icon for each custom study type; buy/sell alerts and strategies share one icon, and an
     * unlisted type returns null, so callers must handle a missing icon.
     */
    public static ImageIcon getStudyIcon(ClassTemplateType type){
        return switch (type){
            case INDICATOR -> Theme.getImageIcon("chart/customIDE/indicator.png");
            case BUY_SELL_ALERT, STRATEGY -> Theme.getImageIcon("chart/customIDE/strategy.png");
            case PATTERN -> Theme.getImageIcon("chart/customIDE/pattern.png");
            case SHOW_ME -> Theme.getImageIcon("chart/customIDE/show_me.png");
            case PAINT_BAR -> Theme.getImageIcon("chart/customIDE/paint_bar.png");
            default -> null;
        };

    }

    /**
     * Asks the feature registry whether feature 231 is enabled for the symbol; the name ties it to
     * the six-month period.
     */
    public static boolean isSixMonthEnable(String symbol) {
        return FeatureRegistry.getSharedInstance().isFeatureEnable(symbol, 231);
    }

    /**
     * Asks the feature registry whether feature 118 is enabled for the symbol; the name ties it to
     * 15-minute data.
     */
    public static boolean is15MinEnable(String symbol) {
        return FeatureRegistry.getSharedInstance().isFeatureEnable(symbol, 118);
    }

    /**
     * Period labels from one day up to two years, so it covers the ranges of both
     * getCurrentPeriods and get15PeriodMinSet.
     */
    public static String[] get15PeriodAnd6Months() {
        return new String[]{Language.getString("CHART_ONE_DAY"), Language.getString("CHART_TWO_DAYS"),
                Language.getString("CHART_1_WEEK"), Language.getString("1_MONTH"),
                Language.getString("3_MONTH"), Language.getString("6_MONTH"),
                Language.getString("1_YEAR"), Language.getString("2_YEAR"), Language.getString("OTHER_PERIODS")};
    }

    /**
     * Short period list of one day to one month, with no "other" entry.
     */
    public static String[] getDefaultPeriods() {
        return new String[]{Language.getString("CHART_ONE_DAY"), Language.getString("CHART_TWO_DAYS"),
                Language.getString("CHART_1_WEEK"), Language.getString("1_MONTH")};
    }

    /**
     * Draws text line by line, since Graphics.drawString does not break on newlines.
     */
    public static void drawString(Graphics bufferGraphics, String text, int x, int y) {
        String[] lines = text.split("\n");
        for (var line : lines) {
            // y is raised by the font height before each line is drawn, so the first baseline sits
            // one line below y; e.g. y 10 and height 15 put lines at 25 and 40.
            bufferGraphics.drawString(line, x, y += bufferGraphics.getFontMetrics().getHeight());
        }
    }
}
